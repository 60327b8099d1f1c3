package com.renvenix.golo3.interfaces.o2o.model.orderdetail;

import java.io.Serializable;

/**
 * A shop where an order's service can be taken.
 */
public class ShopInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String public_id;
    private String name;
    private String address;
    private String lon;
    private String lat;
    private String distance;

    public void setPublic_id(String public_id) {
        this.public_id = public_id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

}
