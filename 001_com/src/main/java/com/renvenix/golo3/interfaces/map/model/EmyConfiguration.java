package com.renvenix.golo3.interfaces.map.model;

import java.io.Serializable;

/**
 * One kind of emergency service with its price.
 */
public class EmyConfiguration implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private String add_time;
    private String em_price;
    private String info;
    private String pic;
    private float price;

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public void setEm_price(String em_price) {
        this.em_price = em_price;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public void setPrice(int price) {
        this.price = price;
    }
}
