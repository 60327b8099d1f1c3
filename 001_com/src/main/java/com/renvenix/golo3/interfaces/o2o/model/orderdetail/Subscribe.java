package com.renvenix.golo3.interfaces.o2o.model.orderdetail;

import com.renvenix.golo3.interfaces.o2o.model.ServiceUser;
import java.util.List;
import java.io.Serializable;

/**
 * The booking of an order's service: where and when, the buyer's phone and comment, and who serves.
 */
public class Subscribe implements Serializable {

    private static final long serialVersionUID = 1L;

    private String address;
    private String comment;
    private String door_price;
    private String holderID;
    private String lat;
    private String lon;
    private String phone;
    private String time;
    private String code;
    private String serTime;
    private String service_type;
    private String door_region;
    private String is_serviced;
    private List<String> service_date;
    private ServiceUser serviceUser;
    private ServiceUser buyerUser;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getDoor_price() {
        return door_price;
    }

    public void setDoor_price(String door_price) {
        this.door_price = door_price;
    }

    public String getHolderID() {
        return holderID;
    }

    public void setHolderID(String holderID) {
        this.holderID = holderID;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setSerTime(String serTime) {
        this.serTime = serTime;
    }

    public void setService_type(String service_type) {
        this.service_type = service_type;
    }

    public void setDoor_region(String door_region) {
        this.door_region = door_region;
    }

    public void setIs_serviced(String is_serviced) {
        this.is_serviced = is_serviced;
    }

    public void setService_date(List<String> service_date) {
        this.service_date = service_date;
    }

    public void setServiceUser(ServiceUser serviceUser) {
        this.serviceUser = serviceUser;
    }

    public void setBuyerUser(ServiceUser buyerUser) {
        this.buyerUser = buyerUser;
    }

}
