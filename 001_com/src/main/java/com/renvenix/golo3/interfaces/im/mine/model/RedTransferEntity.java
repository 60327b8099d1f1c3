/*
 * Holds one record of eleven string fields, set and read through accessor pairs that copy values
 * unchanged, and is Serializable for Java object serialization. Besides the amount, trade_no,
 * trade_title and created fields, it carries img, comment, sex, car_logo_url, TransferName and
 * ni_Name; the accessors are grouped out of field order, but each touches only its own field.
 */
package com.renvenix.golo3.interfaces.im.mine.model;

import java.io.Serializable;

public class RedTransferEntity implements Serializable {
    private String target;
    private String amount;
    private String trade_no;
    private String trade_title;
    private String created;
	private String img;
	private String comment;
	private String sex;
	private String car_logo_url;
	/**
	 * The field starts with a capital letter, so its accessors are getTransferName and
	 * setTransferName, and the setter can assign without this because its parameter transferName
	 * differs in case.
	 */
	private String TransferName;
	private String ni_Name;

    public String getTarget()
    {
        return target;
    }

    public String getAmount()
    {
        return amount;
    }

    public String getTrade_no()
    {
        return trade_no;
    }

    public String getTrade_title()
    {
        return trade_title;
    }

    public String getCreated()
    {
        return created;
    }

    public String getImg() {
		return img;
	}

	public String getComment() {
		return comment;
	}


	public String getTransferName() {
		return TransferName;
	}

	public void setTarget(String target)
    {
        this.target = target;
    }

    public void setAmount(String amount)
    {
        this.amount = amount;
    }

    public void setTrade_no(String trade_no)
    {
        this.trade_no = trade_no;
    }

    public void setTrade_title(String trade_title)
    {
        this.trade_title = trade_title;
    }

    public void setCreated(String created)
    {
        this.created = created;
    }

    public void setImg(String img) {
		this.img = img;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}


	public void setTransferName(String transferName) {
		TransferName = transferName;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getCar_logo_url() {
		return car_logo_url;
	}

	public void setCar_logo_url(String car_logo_url) {
		this.car_logo_url = car_logo_url;
	}

	public String getNi_Name() {
		return ni_Name;
	}

	public void setNi_Name(String ni_Name) {
		this.ni_Name = ni_Name;
	}
    
}
