/*
 * One step of a one-key diagnosis configuration, made of a condition id, a value and an end flag.
 * The int constants give the end-flag values, 1 when another configuration step follows and 0 when
 * configuration is complete. The string constants "3" to "8" are the condition ids for producing
 * area, model, year, engine, displacement and gearbox, compared against conditionId.
 */
package com.renvenix.golo3.interfaces.car.config.model;

/**
 * 一键诊断
 */
public class OneKeyDiag {
    /** 有下一条配置标记*/
    public static final int HAS_NEXT_CONFIG_FLAG = 1;
    /** 配置完成标记*/
    public static final int CONFIG_COMPLETE = 0;

    /** 车省份*/
    public static final String CAR_PRODUCING_AREA_NAME = "3";
    /** 车型号*/
    public static final String CAR_MODEL = "4";
    /** 生产年份*/
    public static final String CAR_PRODUCING_YEAR = "5";
    /** 车发动机型号*/
    public static final String CAR_ENGINE_TYPE = "6";
    /** 车排量型号*/
    public static final String CAR_DISPLACEMENT = "7";
    /** 车档位/变速箱型号*/
    public static final String CAR_GEARBOX_TYPE = "8";

    private String conditionId;
    private int endFlag;
    private String value;

    public String getConditionId() {
        return conditionId;
    }

    public void setConditionId(String conditionId) {
        this.conditionId = conditionId;
    }

    public int getEndFlag() {
        return endFlag;
    }

    public void setEndFlag(int endFlag) {
        this.endFlag = endFlag;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
