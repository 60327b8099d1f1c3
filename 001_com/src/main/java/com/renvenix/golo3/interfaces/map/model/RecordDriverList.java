/*
 * Aggregates a driving-behaviour report: three scores, two counts and a list of per-item
 * RecordDriver entries, all filled by RecordDriverListResp.decode. Fields that decode does not set
 * stay 0, or null in the case of driver.
 */
package com.renvenix.golo3.interfaces.map.model;

import java.io.Serializable;
import java.util.List;

public class RecordDriverList implements Serializable {
    /**
     * decode fills myScore from p_avg_score, currentScore from score and natScore from
     * n_avg_score.
     */
    private int myScore;
    private int currentScore;
    private int natScore;
    private List<RecordDriver> driver;
    /**
     * These two counts repeat the num of the matching entries in driver.
     */
    private int emergency_gear_count;
    private int speeding_count;

    public List<RecordDriver> getDriver() {
        return driver;
    }

    public void setDriver(List<RecordDriver> driver) {
        this.driver = driver;
    }

    public int getNatScore() {
        return natScore;
    }

    public void setNatScore(int natScore) {
        this.natScore = natScore;
    }

    public int getMyScore() {
        return myScore;
    }

    public void setMyScore(int myScore) {
        this.myScore = myScore;
    }

    public int getCurrentScore() {
        return currentScore;
    }

    public void setCurrentScore(int currentScore) {
        this.currentScore = currentScore;
    }

    public int getEmergency_gear_count() {
        return emergency_gear_count;
    }

    public void setEmergency_gear_count(int emergency_gear_count) {
        this.emergency_gear_count = emergency_gear_count;
    }

    public int getSpeeding_count() {
        return speeding_count;
    }

    public void setSpeeding_count(int speeding_count) {
        this.speeding_count = speeding_count;
    }
}
