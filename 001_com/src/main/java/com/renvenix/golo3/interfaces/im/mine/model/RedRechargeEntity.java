/*
 * Holds one record as seven string fields, each read and written through a plain getter and setter
 * with no checks or conversion. Because it is Serializable, the whole record can be written with
 * standard Java object serialization, and each field is null until it is set.
 */
package com.renvenix.golo3.interfaces.im.mine.model;

import java.io.Serializable;

public class RedRechargeEntity implements Serializable {
    /**
     * Amount is kept as text exactly as set; nothing here parses or rounds it, so callers that
     * calculate with it must parse it themselves.
     */
    private String amount;
    private String trade_title;
    private String created;
    private String img_url;
    private String order_id;
    private String target;
    private String snstring;
    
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

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

	public String getSnstring() {
		return snstring;
	}

	public void setSnstring(String snstring) {
		this.snstring = snstring;
	}
    
}
