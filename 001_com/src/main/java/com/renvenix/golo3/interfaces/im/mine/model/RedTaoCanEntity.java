/*
 * Stores one Serializable record of eight string fields behind getter and setter pairs that pass
 * values through unchanged. Beyond the six fields it shares with RedSoftwareEntity, it adds type
 * and name_js.
 */
package com.renvenix.golo3.interfaces.im.mine.model;

import java.io.Serializable;

public class RedTaoCanEntity implements Serializable {
    private String amount;
    private String trade_title;
    private String created;
    private String img_url;
    private String order_id;
    private String target;
    /**
     * Any string is accepted here, including null or empty, and no list of allowed values is
     * checked, so that rule, if needed, belongs to the callers.
     */
    private String type;
    private String name_js;
    
    public String getType()
    {
        return type;
    }

    public void setType(String type)
    {
        this.type = type;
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

    public String getOrder_id()
    {
        return order_id;
    }

    public void setOrder_id(String order_id)
    {
        this.order_id = order_id;
    }

    public String getTarget()
    {
        return target;
    }

    public void setTarget(String target)
    {
        this.target = target;
    }

    public String getName_js()
    {
        return name_js;
    }

    public void setName_js(String name_js)
    {
        this.name_js = name_js;
    }

}
