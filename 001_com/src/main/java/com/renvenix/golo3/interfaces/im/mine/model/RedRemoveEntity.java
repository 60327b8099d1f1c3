/*
 * Carries one record of eight string fields through getter and setter pairs that copy values in
 * and out unchanged. Being Serializable lets it travel as one object under Java serialization, and
 * any field that was never set stays null.
 */
package com.renvenix.golo3.interfaces.im.mine.model;

import java.io.Serializable;

public class RedRemoveEntity implements Serializable {
    private String target;
    private String amount;
    private String trade_title;
    private String created;
    private String img_url;
    private String order_id;
    private String re_name;
    /**
     * The field name starts with capitals, so its accessors are getSN_red and setSN_red, and the
     * setter can assign without this because its parameter is spelled sN_red and, Java being
     * case-sensitive, does not shadow the field.
     */
    private String SN_red;
    
    public String getTarget() {
		return target;
	}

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

    public String getOrder_id()
    {
        return order_id;
    }

    public String getRe_name()
    {
        return re_name;
    }

    public void setTarget(String target)
    {
        this.target = target;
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

    public void setOrder_id(String order_id)
    {
        this.order_id = order_id;
    }

    public void setRe_name(String re_name)
    {
        this.re_name = re_name;
    }

	public String getSN_red() {
		return SN_red;
	}

	public void setSN_red(String sN_red) {
		SN_red = sN_red;
	}
    
}
