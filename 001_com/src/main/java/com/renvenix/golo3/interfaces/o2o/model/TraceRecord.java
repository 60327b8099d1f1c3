package com.renvenix.golo3.interfaces.o2o.model;

import com.renvenix.golo3.interfaces.im.mine.model.UserInfo;
import com.renvenix.golo3.interfaces.o2o.model.orderdetail.Subscribe;
import java.io.Serializable;

/**
 * One served order in a shop's trace record list.
 */
public class TraceRecord implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String amount;
    private UserInfo buyer;
    private String car_logo_url;
    private String car_name;
    private String create_date;
    private Goods goods;
    private OrderComment orderComment;
    private String sellerId;
    private String status;
    private Subscribe sub;
    private String type;

    public void setId(String id) {
        this.id = id;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setBuyer(UserInfo buyer) {
        this.buyer = buyer;
    }

    public void setCar_logo_url(String car_logo_url) {
        this.car_logo_url = car_logo_url;
    }

    public void setCar_name(String car_name) {
        this.car_name = car_name;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    public void setGoods(Goods goods) {
        this.goods = goods;
    }

    public void setOrderComment(OrderComment orderComment) {
        this.orderComment = orderComment;
    }

    public void setSellerId(String sellerId) {
        this.sellerId = sellerId;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSub(Subscribe sub) {
        this.sub = sub;
    }

    public void setType(String type) {
        this.type = type;
    }

}
