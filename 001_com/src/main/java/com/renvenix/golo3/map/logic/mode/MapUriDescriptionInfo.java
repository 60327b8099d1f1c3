/*
 * Serializable value holder describing a map request: start and end points with their addresses, a
 * mode, a city name, a zoom and three more text fields (src, lineType, serialNo). It only stores
 * what callers set, with no parsing or checking, so every field stays null until its setter runs.
 */
package com.renvenix.golo3.map.logic.mode;

import java.io.Serializable;

/**
 * Java serialization of an instance succeeds only if LcLatlng is itself Serializable, since both
 * point fields are written with the object.
 */
public class MapUriDescriptionInfo implements Serializable {

    private LcLatlng sPoint;
    private LcLatlng ePoint;
    private String sAddress;
    private String eAddress;
    private String mode;
    private String cityName;
    /**
     * Held as a String, so nothing here checks that it is numeric.
     */
    private String zoom;

    private String src;
    private String lineType;
    private String serialNo;

    public LcLatlng getsPoint() {
        return sPoint;
    }

    public void setsPoint(LcLatlng sPoint) {
        this.sPoint = sPoint;
    }

    public LcLatlng getePoint() {
        return ePoint;
    }

    public void setePoint(LcLatlng ePoint) {
        this.ePoint = ePoint;
    }

    public String getsAddress() {
        return sAddress;
    }

    public void setsAddress(String sAddress) {
        this.sAddress = sAddress;
    }

    public String geteAddress() {
        return eAddress;
    }

    public void seteAddress(String eAddress) {
        this.eAddress = eAddress;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getZoom() {
        return zoom;
    }

    public void setZoom(String zoom) {
        this.zoom = zoom;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public String getLineType() {
        return lineType;
    }

    public void setLineType(String lineType) {
        this.lineType = lineType;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    /**
     * Leaves out sAddress and eAddress, so logged output shows the points but not the addresses.
     */
    @Override
    public String toString() {
        return "MapUriDescriptionInfo{" +
                "sPoint=" + sPoint +
                ", ePoint=" + ePoint +
                ", mode='" + mode + '\'' +
                ", cityName='" + cityName + '\'' +
                ", zoom='" + zoom + '\'' +
                ", src='" + src + '\'' +
                ", lineType='" + lineType + '\'' +
                ", serialNo='" + serialNo + '\'' +
                '}';
    }
}
