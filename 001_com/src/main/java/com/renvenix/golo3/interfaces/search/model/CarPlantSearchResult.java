/*
 * A serializable search condition (id, name and included ids, with equality by id and name) that
 * also carries a brand type string.
 */
package com.renvenix.golo3.interfaces.search.model;

import java.io.Serializable;

public class CarPlantSearchResult extends SearchCondition implements Serializable {
    
    private static final long serialVersionUID = -870698291907402858L;
    /** 品牌类型 */
    public String type;
}
