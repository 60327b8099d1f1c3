package com.renvenix.golo3.interfaces.map.model;

import java.io.Serializable;

/**
 * The one who takes an emergency request.
 */
public class Receiver implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String mobile;
    private String name;
    private String roles;

    public void setId(String id) {
        this.id = id;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRoles(String roles) {
        this.roles = roles;
    }

}
