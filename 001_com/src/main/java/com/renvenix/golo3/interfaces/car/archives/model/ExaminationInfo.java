/*
 * Holds one examination result, which ArchivesLogic passes to listeners as the data of an
 * EXAMINATION_INFO event. It does not implement Serializable, so Java serialization rejects it.
 */
package com.renvenix.golo3.interfaces.car.archives.model;

public class ExaminationInfo {
    /**
     * id is an int, so an id that was never set reads 0.
     */
    private int id;
    private String examination_time;
    private String url;
    /**
     * Starts at -1, so a score that was never set reads differently from a real score of 0.
     */
    private int score = -1;
    private String car_plate_num;
    private String conclusion;
    private String car_mine_id;
    private String hongbao;
    /**
     * faultCount defaults to 0, which cannot be told apart from a report that has no faults.
     */
    private int faultCount;


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getExamination_time() {
        return examination_time;
    }

    public void setExamination_time(String examination_time) {
        this.examination_time = examination_time;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getCar_plate_num() {
        return car_plate_num;
    }

    public void setCar_plate_num(String car_plate_num) {
        this.car_plate_num = car_plate_num;
    }

    public String getConclusion() {
        return conclusion;
    }

    public void setConclusion(String conclusion) {
        this.conclusion = conclusion;
    }

    public String getCar_mine_id() {
        return car_mine_id;
    }

    public void setCar_mine_id(String car_mine_id) {
        this.car_mine_id = car_mine_id;
    }

    public String getHongbao() {
        return hongbao;
    }

    public void setHongbao(String hongbao) {
        this.hongbao = hongbao;
    }

    public int getFaultCount() {
        return faultCount;
    }

    public void setFaultCount(int faultCount) {
        this.faultCount = faultCount;
    }
}
