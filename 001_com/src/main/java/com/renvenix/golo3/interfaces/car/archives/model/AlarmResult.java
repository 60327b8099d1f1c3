/*
 * Serializable holder for two lists, with CarNoticEntity entries in types and integer ids in
 * set_item_ids, exposed through plain reference accessors.
 */
package com.renvenix.golo3.interfaces.car.archives.model;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape.
 */
public class AlarmResult implements Serializable {

    private List<CarNoticEntity> types;

    public List<CarNoticEntity> getTypes() {
        return types;
    }

    public void setTypes(List<CarNoticEntity> types) {
        this.types = types;
    }

    private List<Integer> set_item_ids;

    public List<Integer> getSet_item_ids() {
        return set_item_ids;
    }

    public void setSet_item_ids(List<Integer> set_item_ids) {
        this.set_item_ids = set_item_ids;
    }

}
