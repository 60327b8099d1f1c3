package com.renvenix.golo3.interfaces.car.archives.model;

import java.io.Serializable;

/**
 * 保险公司（id，名称，电话）
 */
public class InsuredUnits implements Serializable {
    private static final long serialVersionUID = 1L;
    private String id;
    private String name;
    private String phone;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }
}
