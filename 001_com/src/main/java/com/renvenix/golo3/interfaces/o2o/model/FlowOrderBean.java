package com.renvenix.golo3.interfaces.o2o.model;

import java.io.Serializable;

/**
 * A data flow recharge order as the server creates it: its id, the signed order info and the currency.
 */
public class FlowOrderBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String orderId;
    private String orderInfo;
    private String orderSign;
    private String orderTime;
    private String currency;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(String orderInfo) {
        this.orderInfo = orderInfo;
    }

    public String getOrderSign() {
        return orderSign;
    }

    public void setOrderSign(String orderSign) {
        this.orderSign = orderSign;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

}
