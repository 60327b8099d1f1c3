package com.renvenix.golo3.interfaces.map.model;

import java.io.Serializable;

/**
 * The car of an emergency request.
 */
public class EmergencyMyCarInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String car_brand;
    private String car_series;

    public String getCar_brand() {
        return car_brand;
    }

    public void setCar_brand(String car_brand) {
        this.car_brand = car_brand;
    }

    public String getCar_series() {
        return car_series;
    }

    public void setCar_series(String car_series) {
        this.car_series = car_series;
    }

}
