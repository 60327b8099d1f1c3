/*
 * Holds one integer flag, isMustVin, behind a getter and setter; it reads 0 until a setter call
 * changes it.
 */
package com.renvenix.golo3.interfaces.car.config.model;

public class CarVinIsMustData {

    private int isMustVin;

    public int getIsMustVin() {
        return isMustVin;
    }

    public void setIsMustVin(int isMustVin) {
        this.isMustVin = isMustVin;
    }

}
