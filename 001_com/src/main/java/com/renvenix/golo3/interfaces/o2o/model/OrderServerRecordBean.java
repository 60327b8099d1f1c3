/*
 * Serializable record of one service entry for an order: shop name and address, item and goods
 * details, status, time, an ID for rescue cases and an attached OrderComment. Values go in through
 * setters and come out through getters, with no logic between them.
 */
package com.renvenix.golo3.interfaces.o2o.model;

import java.io.Serializable;

public class OrderServerRecordBean implements Serializable {

    /**
     * A fixed version ID lets serialized records still be read after compatible changes to the
     * field list.
     */
    private static final long serialVersionUID = -3917893931439736479L;
    private String id;
    private String item_name;
    private String shop_name;
    private String shop_addr;
    private String status;
    private String time;
    private String pub_id;
    private String goods_id;
    /**
     * A flag kept as a string rather than a boolean.
     */
    private String is_golo_goods;
    private String goods_name;
    /**
     * Public as well as behind getEmerId/setEmerId, so it can be changed without the setter.
     */
    public String emerId;
    /**
     * Primitive, so it reads 0 when never set.
     */
    private int goodsType;
    /**
     * Serializing a record whose orderComment is non-null needs OrderComment to be Serializable;
     * otherwise writeObject throws NotSerializableException.
     */
    private OrderComment orderComment;

    public int getGoodsType() {
        return goodsType;
    }

    public String getEmerId() {
        return emerId;
    }

    public void setEmerId(String emerId) {
        this.emerId = emerId;
    }

    public void setGoodsType(int goodsType) {
        this.goodsType = goodsType;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getIs_golo_goods() {
        return is_golo_goods;
    }

    public void setIs_golo_goods(String is_golo_goods) {
        this.is_golo_goods = is_golo_goods;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getPub_id() {
        return pub_id;
    }

    public void setPub_id(String pub_id) {
        this.pub_id = pub_id;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getItem_name() {
        return item_name;
    }

    public void setItem_name(String item_name) {
        this.item_name = item_name;
    }

    public String getShop_name() {
        return shop_name;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public String getShop_addr() {
        return shop_addr;
    }

    public void setShop_addr(String shop_addr) {
        this.shop_addr = shop_addr;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public OrderComment getOrderComment() {
        return orderComment;
    }

    public void setOrderComment(OrderComment orderComment) {
        this.orderComment = orderComment;
    }
}
