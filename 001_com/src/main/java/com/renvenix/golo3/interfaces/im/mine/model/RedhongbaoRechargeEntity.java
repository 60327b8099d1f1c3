/*
 * Holds one Serializable record of ten string fields, each passed through a getter and setter with
 * no checks. Alongside the amount, title, created, image, order and target fields used by the
 * other records in this package, it adds name, type, littleAmount and hbAmount, so three separate
 * amount values are carried side by side.
 */
package com.renvenix.golo3.interfaces.im.mine.model;

import java.io.Serializable;

public class RedhongbaoRechargeEntity implements Serializable {
    private String amount;
    private String trade_title;
    private String created;
    private String img_url;
    private String order_id;
    private String target;
    private String name;
    private String type;
    /**
     * littleAmount and hbAmount are independent strings; nothing here keeps them consistent with
     * amount, for example as a sum or a difference, so callers that need such a rule must enforce
     * it.
     */
    private String littleAmount;
    private String hbAmount;

    public String getHbAmount() {
		return hbAmount;
	}

	public void setHbAmount(String hbAmount) {
		this.hbAmount = hbAmount;
	}

	public String getLittleAmount() {
		return littleAmount;
	}

	public void setLittleAmount(String littleAmount) {
		this.littleAmount = littleAmount;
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

    public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
    
}
