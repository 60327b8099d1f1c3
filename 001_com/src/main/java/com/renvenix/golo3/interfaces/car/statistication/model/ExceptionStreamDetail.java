/*
 * Serializable detail payload for one abnormal stream, holding a list of String-to-Double maps
 * plus description and suggestion text; StatisticLogic delivers it as the entity of a "suc" event.
 */
package com.renvenix.golo3.interfaces.car.statistication.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

/**
 * 异常数据流详情信息
 *
 * */
public class ExceptionStreamDetail implements Serializable {
    /**
     * The getter hands back the stored list itself, so changes made through it alter this object.
     */
    private ArrayList<Map<String, Double>> datas;
    private String desc;
    private String suggest;

    public ArrayList<Map<String, Double>> getDatas() {
        return datas;
    }

    public void setDatas(ArrayList<Map<String, Double>> datas) {
        this.datas = datas;
    }

    public String getSuggest() {
        return suggest;
    }

    public void setSuggest(String suggest) {
        this.suggest = suggest;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    @Override
    public String toString() {
        return "ExceptionStreamDetail{" +
                "datas=" + datas +
                ", desc='" + desc + '\'' +
                ", suggest='" + suggest + '\'' +
                '}';
    }
}
