package com.renvenix.golo3.interfaces.o2o.model;

import android.util.SparseArray;

import java.io.Serializable;

/**
 * The goods of one shop in the shopping cart or an order, with their total fee.
 */
public class GoodsGoup implements Serializable {

    private static final long serialVersionUID = 1L;

    private String shopId;
    private String shopName;
    private String goupTotalFee;
    private String currency;
    private SparseArray<Object> goodsList;

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getGoupTotalFee() {
        return goupTotalFee;
    }

    public void setGoupTotalFee(String goupTotalFee) {
        this.goupTotalFee = goupTotalFee;
    }

    public SparseArray<Object> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(SparseArray<Object> goodsList) {
        this.goodsList = goodsList;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }
}
