/*
 * Serializable record of one abnormal data-stream item. It holds the item's name, id, car and
 * language, three positional value/unit string pairs (left, middle, right) plus a general unit and
 * type, and float minimum, current and maximum readings. The twelve-argument constructor fills
 * only the strings, so the floats stay at 0.0f until their setters run. toString lists every field
 * for logging.
 */
package com.renvenix.golo3.interfaces.car.statistication.model;

import java.io.Serializable;

/**
 * 异常数据流信息
 *
 * */
public class ExceptionStream implements Serializable {
    private String flow_name;
    private String flow_id;
    private String car_id;
    private String lan;
    /**
     * valueLeft, valueMiddle and valueRight are separate text fields, each set only through the
     * constructor or its setter; no code here derives them from the float readings.
     */
    private String valueLeft;
    private String valueMiddle;
    private String valueRight;
    private String unitLeft;
    private String unitRight;
    private String unitMiddle;
    private String unit;
    private String type;


    /**
     * These floats default to 0.0f, so an item whose range was never set reads min = value = max =
     * 0 rather than appearing missing.
     */
    private float valueMin;
    private float value;
    private float valueMax;

    /**
     * Leaves every string null and every float at 0.0f; all fields are then filled through
     * setters.
     */
    public ExceptionStream() {}

    /**
     * Arguments are positional, and unitRight comes before unitMiddle, unlike the left, middle,
     * right order of the values, so callers must match this order exactly; mFlowName and mFlowId
     * feed flow_name and flow_id.
     */
    public ExceptionStream(String mFlowName,String mFlowId,String car_id,String lan,String valueLeft,String valueMiddle,String valueRight,
                           String unitLeft,String unitRight,String unitMiddle,String unit,String type) {
        this.flow_name = mFlowName;
        this.flow_id = mFlowId;
        this.car_id = car_id;
        this.lan = lan;
        this.valueLeft = valueLeft;
        this.valueMiddle = valueMiddle;
        this.valueRight = valueRight;
        this.unitLeft = unitLeft;
        this.unitRight = unitRight;
        this.unitMiddle = unitMiddle;
        this.unit = unit;
        this.type = type;
    }

    public String getFlow_name() {
        return flow_name;
    }

    public void setFlow_name(String flow_name) {
        this.flow_name = flow_name;
    }

    public String getFlow_id() {
        return flow_id;
    }

    public void setFlow_id(String flow_id) {
        this.flow_id = flow_id;
    }

    public String getCar_id() {
        return car_id;
    }

    public void setCar_id(String car_id) {
        this.car_id = car_id;
    }

    public String getLan() {
        return lan;
    }

    public void setLan(String lan) {
        this.lan = lan;
    }

    public String getValueLeft() {
        return valueLeft;
    }

    public void setValueLeft(String valueLeft) {
        this.valueLeft = valueLeft;
    }

    public String getValueMiddle() {
        return valueMiddle;
    }

    public void setValueMiddle(String valueMiddle) {
        this.valueMiddle = valueMiddle;
    }

    public String getValueRight() {
        return valueRight;
    }

    public void setValueRight(String valueRight) {
        this.valueRight = valueRight;
    }

    public String getUnitLeft() {
        return unitLeft;
    }

    public void setUnitLeft(String unitLeft) {
        this.unitLeft = unitLeft;
    }

    public String getUnitRight() {
        return unitRight;
    }

    public void setUnitRight(String unitRight) {
        this.unitRight = unitRight;
    }

    public String getUnitMiddle() {
        return unitMiddle;
    }

    public void setUnitMiddle(String unitMiddle) {
        this.unitMiddle = unitMiddle;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Nothing ties the three readings together, so nothing enforces valueMin <= value <= valueMax.
     */
    public float getValueMin() {
        return valueMin;
    }

    public void setValueMin(float valueMin) {
        this.valueMin = valueMin;
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }

    public float getValueMax() {
        return valueMax;
    }

    public void setValueMax(float valueMax) {
        this.valueMax = valueMax;
    }

    /**
     * Float fields are also wrapped in quotes, so a value of 3.5f appears as value='3.5', and null
     * strings appear as 'null'.
     */
    @Override
    public String toString() {
        return "ExceptionStream{" +
                "flow_name='" + flow_name + '\'' +
                ", flow_id='" + flow_id + '\'' +
                ", car_id='" + car_id + '\'' +
                ", lan='" + lan + '\'' +
                ", valueLeft='" + valueLeft + '\'' +
                ", valueMiddle='" + valueMiddle + '\'' +
                ", valueRight='" + valueRight + '\'' +
                ", unitLeft='" + unitLeft + '\'' +
                ", unitRight='" + unitRight + '\'' +
                ", unitMiddle='" + unitMiddle + '\'' +
                ", unit='" + unit + '\'' +
                ", type='" + type + '\'' +
                ", valueMin='" + valueMin + '\'' +
                ", value='" + value + '\'' +
                ", valueMax='" + valueMax + '\'' +
                '}';
    }
}
