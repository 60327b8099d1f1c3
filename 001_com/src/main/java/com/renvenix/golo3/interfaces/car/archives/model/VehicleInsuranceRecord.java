/*
 * Holds one insurance record for a car as text: ids, a type, the insurer's id, name and phone,
 * several date and time values, a number, an amount and a remark.
 * VehicleInsuranceAnnualTotalRecord keeps one of these for the compulsory kind and one for the
 * commercial kind in a year. Each setter only stores its argument, and nothing is parsed or
 * validated.
 */
package com.renvenix.golo3.interfaces.car.archives.model;

import java.io.Serializable;

public class VehicleInsuranceRecord implements Serializable {

    /**
     * A fixed serialVersionUID keeps earlier serialized records readable. A negative value is as
     * valid as a positive one.
     */
    private static final long serialVersionUID = -1955039945684598567L;

    private String id;

    private String mine_car_id;

    /**
     * insurance_type is free text. This class defines and checks no values for it.
     */
    private String insurance_type;

    /**
     * insurance_company_id, insurance_company and insurance_company_phone are set separately, so
     * nothing keeps the name or phone in step with the id.
     */
    private String insurance_company_id;

    private String insurance_company;

    private String insurance_company_phone;

    /**
     * insurance_date, create_time and insurance_time are separate strings in whatever format the
     * caller supplies, and none is derived from another.
     */
    private String insurance_date;

    private String create_time;

    private String insurance_no;

    /**
     * insurance_money is text and must be parsed before any arithmetic. Empty or non-numeric
     * values are kept as given.
     */
    private String insurance_money;

    private String insurance_time;

    private String remark;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMine_car_id() {
        return mine_car_id;
    }

    public void setMine_car_id(String mine_car_id) {
        this.mine_car_id = mine_car_id;
    }

    public String getInsurance_type() {
        return insurance_type;
    }

    public void setInsurance_type(String insurance_type) {
        this.insurance_type = insurance_type;
    }

    public String getInsurance_company_id() {
        return insurance_company_id;
    }

    public void setInsurance_company_id(String insurance_company_id) {
        this.insurance_company_id = insurance_company_id;
    }

    public String getInsurance_date() {
        return insurance_date;
    }

    public void setInsurance_date(String insurance_date) {
        this.insurance_date = insurance_date;
    }

    public String getInsurance_no() {
        return insurance_no;
    }

    public void setInsurance_no(String insurance_no) {
        this.insurance_no = insurance_no;
    }

    public String getInsurance_money() {
        return insurance_money;
    }

    public void setInsurance_money(String insurance_money) {
        this.insurance_money = insurance_money;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getInsurance_company() {
        return insurance_company;
    }

    public void setInsurance_company(String insurance_company) {
        this.insurance_company = insurance_company;
    }

    public String getInsurance_company_phone() {
        return insurance_company_phone;
    }

    public void setInsurance_company_phone(String insurance_company_phone) {
        this.insurance_company_phone = insurance_company_phone;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getInsurance_time() {
        return insurance_time;
    }

    public void setInsurance_time(String insurance_time) {
        this.insurance_time = insurance_time;
    }
}
