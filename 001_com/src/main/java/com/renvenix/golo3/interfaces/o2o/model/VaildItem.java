package com.renvenix.golo3.interfaces.o2o.model;

import java.io.Serializable;

/**
 * One item of a consume code's service package.
 */
public class VaildItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private String item_id;
    private String name;
    private String total;
    private String remain;
    private String unit_price;

    public String getItem_id() {
        return item_id;
    }

    public void setItem_id(String item_id) {
        this.item_id = item_id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public void setRemain(String remain) {
        this.remain = remain;
    }

    public void setUnit_price(String unit_price) {
        this.unit_price = unit_price;
    }

}
