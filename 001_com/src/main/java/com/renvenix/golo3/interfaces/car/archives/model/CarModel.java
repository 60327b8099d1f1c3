/*
 * Serializable bean of six string fields describing a car model entry, with plain accessors and no
 * equals override, so two instances are equal only when they are the same object.
 */
package com.renvenix.golo3.interfaces.car.archives.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape, and adding or
 * removing a field changes it.
 */
public class CarModel implements Serializable {

    private String detailName;
    private String lanId;
    private String detailId;
    private String id;// 车自己的id
    private String carType;
    private String diagCarModel;

    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDiagCarModel() {
        return diagCarModel;
    }

    public void setDiagCarModel(String diagCarModel) {
        this.diagCarModel = diagCarModel;
    }

    public String getDetailName() {
        return detailName;
    }

    public void setDetailName(String detailName) {
        this.detailName = detailName;
    }

    public String getLanId() {
        return lanId;
    }

    public void setLanId(String lanId) {
        this.lanId = lanId;
    }

    public String getDetailId() {
        return detailId;
    }

    public void setDetailId(String detailId) {
        this.detailId = detailId;
    }
}
