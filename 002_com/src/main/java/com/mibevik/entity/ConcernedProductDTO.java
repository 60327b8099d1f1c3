/*
 * Holds one serializable record that pairs a serial number with a count of unresolved messages,
 * both kept as strings. Callers copy it and pass it around.
 */
package com.mibevik.entity;

import java.io.Serializable;

/**
 * 设备
 */
public class ConcernedProductDTO implements Serializable {
    private static final long serialVersionUID = 1L;
    private String serialNo;
    /**
     * The count is stored as text, so callers must parse it before doing any arithmetic, and it
     * stays null until it is set.
     */
    private String unResolvedMessageCount;

    public String getSerialNo() {
        return serialNo;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public String getUnResolvedMessageCount() {
        return unResolvedMessageCount;
    }

    public void setUnResolvedMessageCount(String unResolvedMessageCount) {
        this.unResolvedMessageCount = unResolvedMessageCount;
    }

}
