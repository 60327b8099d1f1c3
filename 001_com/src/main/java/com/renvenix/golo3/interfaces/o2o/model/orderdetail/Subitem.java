package com.renvenix.golo3.interfaces.o2o.model.orderdetail;

import java.io.Serializable;

/**
 * One item of a service package: its name, how many times it holds and how many remain.
 */
public class Subitem implements Serializable {

    private static final long serialVersionUID = 1L;

    private int item_id;
    private String name;
    private String total;
    private String remain;

    public void setItem_id(int item_id) {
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

}
