/*
 * Serializable holder for a user's average check score and national ranks, alongside the same
 * figures for matching car models and series, with every value kept as a String.
 */
package com.renvenix.golo3.interfaces.car.statistication.model;

import java.io.Serializable;

public class ExaminationAverageScore implements Serializable {
    /**
     * Scores and ranks are strings, not numbers, so callers must parse them before comparing or
     * sorting; an unset field is null.
     */
    private String average_score;//用户平均得分
    private String same_car_type_score;//同车型平均得分
    private String same_car_brand_score;//同车系平均得分
    private String nation_rank;//全国用户体检排名
    private String same_car_nation_rank;//全国同车型体检排名
    private String same_brand_nation_rank;//全国同车系体检排名

    /**
     * Each accessor only reads or writes its field; nothing here checks range or format.
     */
    public String getAverage_score() {
        return average_score;
    }

    public void setAverage_score(String average_score) {
        this.average_score = average_score;
    }

    public String getSame_car_type_score() {
        return same_car_type_score;
    }

    public void setSame_car_type_score(String same_car_type_score) {
        this.same_car_type_score = same_car_type_score;
    }

    public String getSame_car_brand_score() {
        return same_car_brand_score;
    }

    public void setSame_car_brand_score(String same_car_brand_score) {
        this.same_car_brand_score = same_car_brand_score;
    }

    public String getNation_rank() {
        return nation_rank;
    }

    public void setNation_rank(String nation_rank) {
        this.nation_rank = nation_rank;
    }

    public String getSame_car_nation_rank() {
        return same_car_nation_rank;
    }

    public void setSame_car_nation_rank(String same_car_nation_rank) {
        this.same_car_nation_rank = same_car_nation_rank;
    }

    public String getSame_brand_nation_rank() {
        return same_brand_nation_rank;
    }

    public void setSame_brand_nation_rank(String same_brand_nation_rank) {
        this.same_brand_nation_rank = same_brand_nation_rank;
    }
}
