/*
 * Groups two VehicleInsuranceRecord entries under one year text key. compareTo sorts such groups
 * by that key.
 */
package com.renvenix.golo3.interfaces.car.archives.model;

import java.io.Serializable;

/**
 * 一年记录的总和
 */
public class VehicleInsuranceAnnualTotalRecord implements Serializable, Comparable<VehicleInsuranceAnnualTotalRecord> {

    /**
     * The fixed serialVersionUID keeps earlier serialized groups readable after compatible changes
     * to the class.
     */
    private static final long serialVersionUID = 2589246402163298182L;
    /**
     * 年份
     */
    private String year;

    /**
     * 交强险
     */
    private VehicleInsuranceRecord compulsoryInsuranceRecord;

    /**
     * 商业险
     */
    private VehicleInsuranceRecord commercialInsuranceRecord;

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public VehicleInsuranceRecord getCompulsoryInsuranceRecord() {
        return compulsoryInsuranceRecord;
    }

    /**
     * Each record stays null until its setter is called, so readers must check both.
     */
    public void setCompulsoryInsuranceRecord(VehicleInsuranceRecord compulsoryInsuranceRecord) {
        this.compulsoryInsuranceRecord = compulsoryInsuranceRecord;
    }

    public VehicleInsuranceRecord getCommercialInsuranceRecord() {
        return commercialInsuranceRecord;
    }

    public void setCommercialInsuranceRecord(VehicleInsuranceRecord commercialInsuranceRecord) {
        this.commercialInsuranceRecord = commercialInsuranceRecord;
    }

    /**
     * Compares the year text, so four-digit years sort in numeric order. A null year on either
     * side throws NullPointerException.
     */
    @Override
    public int compareTo(VehicleInsuranceAnnualTotalRecord vehicleInsurance) {
        return this.year.compareTo(vehicleInsurance.getYear());
    }
}
