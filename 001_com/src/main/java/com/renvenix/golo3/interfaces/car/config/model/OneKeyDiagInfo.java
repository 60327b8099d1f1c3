/*
 * Public-field form of a one-key diagnosis step, whose constants hold the key texts conditionId,
 * value and endFlag, matching its own field names.
 */
package com.renvenix.golo3.interfaces.car.config.model;

public class OneKeyDiagInfo {
    /** conditionId*/
    public static final String CONDITION_ID = "conditionId";
    /** value*/
    public static final String VALUE = "value";
    /** endFlag*/
    public static final String END_FLAG = "endFlag";

    /** conditionId*/
    public String conditionId;
    /** value*/
    public String value;
    /** endFlag*/
    public int endFlag;

}
