/*
 * Holds six string fields as a Serializable record, each exposed through a getter and setter that
 * store and return the value unchanged. Its fields are the same six as RedRechargeEntity, which
 * adds snstring, and nothing here validates or converts them.
 */
package com.renvenix.golo3.interfaces.im.mine.model;

import java.io.Serializable;

public class RedSoftwareEntity implements Serializable {
    private String amount;
    private String trade_title;
    private String created;
    private String img_url;
    private String target;
    private String order_id;

    public String getAmount()
    {
        return amount;
    }

    public String getTrade_title()
    {
        return trade_title;
    }

    public String getCreated()
    {
        return created;
    }

    public String getImg_url()
    {
        return img_url;
    }

    public void setAmount(String amount)
    {
        this.amount = amount;
    }

    public void setTrade_title(String trade_title)
    {
        this.trade_title = trade_title;
    }

    public void setCreated(String created)
    {
        this.created = created;
    }

    public void setImg_url(String img_url)
    {
        this.img_url = img_url;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }
}
