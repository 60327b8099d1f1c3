package com.renvenix.golo3.interfaces.o2o.model;

import java.io.Serializable;

/**
 * The order that the server creates for a group purchase.
 */
public class GroupOrderEntry implements Serializable {

    private static final long serialVersionUID = 1L;


}
