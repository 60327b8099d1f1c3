/*
 * Adds technician details to whatever FriendInfo holds, as string fields for work time, grades,
 * evaluations, remote and local diagnose values, repair car type, factory, level and type. Each
 * field has a plain getter and setter that store the value unchanged; no grade or count is parsed,
 * so any numeric work is left to callers. Because it inherits from FriendInfo, an instance can be
 * used wherever a FriendInfo is expected.
 */
package com.renvenix.golo3.interfaces.im.mine.model;

public class TechnicianInfo extends FriendInfo {
    
    /**
     * These accessors use remote_diagnose_month and local_diagnose_month before the fields are
     * declared below; Java resolves fields by class, not by position, so the order is only layout.
     */
    public String getRemote_diagnose_month() {
        return remote_diagnose_month;
    }

    public void setRemote_diagnose_month(String remote_diagnose_month) {
        this.remote_diagnose_month = remote_diagnose_month;
    }

    public String getLocal_diagnose_month() {
        return local_diagnose_month;
    }

    public void setLocal_diagnose_month(String local_diagnose_month) {
        this.local_diagnose_month = local_diagnose_month;
    }

    private String work_time;
    private String total_grade;
    private String month_grade;
    /**
     * The monthly diagnose fields are separate from the overall remote_diagnose and local_diagnose
     * fields further down; all are independent strings, so nothing keeps a monthly value within
     * its overall value.
     */
    private String remote_diagnose_month;
    private String local_diagnose_month;
    // 维修车型
    private String repair_car_type;

    public String getWork_time() {
        return work_time;
    }

    public void setWork_time(String work_time) {
        this.work_time = work_time;
    }
    
    public String getRepair_car_type() {
        return repair_car_type;
    }

    // 总等级评价
    public String getTotal_grade() {
        return total_grade;
    }

    public void setTotal_grade(String total_grade) {
        this.total_grade = total_grade;
    }

    // 月度等级评价
    public String getMonth_grade() {
        return month_grade;
    }

    public void setMonth_grade(String month_grade) {
        this.month_grade = month_grade;
    }

    /**
     * This setter sits apart from its getter above, after the grade accessors, but it writes the
     * same repair_car_type field.
     */
    public void setRepair_car_type(String repair_car_type) {
        this.repair_car_type = repair_car_type;
    }

    // 所属商家
    private String repair_factory;

    public String getRepair_factory() {
        return repair_factory;
    }

    public void setRepair_factory(String repair_factory) {
        this.repair_factory = repair_factory;
    }

    // 总评价
    private String total_evaluate;

    public String getTotal_evaluate() {
        return total_evaluate;
    }

    public void setTotal_evaluate(String total_evaluate) {
        this.total_evaluate = total_evaluate;
    }

    // 月度评价
    private String month_evaluate;

    public String getMonth_evaluate() {
        return month_evaluate;
    }

    public void setMonth_evaluate(String month_evaluate) {
        this.month_evaluate = month_evaluate;
    }

    // 远程诊断
    private String remote_diagnose;

    public String getRemote_diagnose() {
        return remote_diagnose;
    }

    public void setRemote_diagnose(String remote_diagnose) {
        this.remote_diagnose = remote_diagnose;
    }

    // 上门诊断
    private String local_diagnose;

    public String getLocal_diagnose() {
        return local_diagnose;
    }

    public void setLocal_diagnose(String local_diagnose) {
        this.local_diagnose = local_diagnose;
    }

    // 维修等级
    private String repair_level;

    public String getRepair_level() {
        return repair_level;
    }

    public void setRepair_level(String repair_level) {
        this.repair_level = repair_level;
    }

    // 维修类型
    private String repair_type;

    public String getRepair_type() {
        return repair_type;
    }

    public void setRepair_type(String repair_type) {
        this.repair_type = repair_type;
    }
}
