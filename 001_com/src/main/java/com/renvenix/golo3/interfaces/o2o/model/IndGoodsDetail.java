/*
 * Holds the details of one goods item offered by a shop: the shop's ID and name, a Goods object,
 * color options, and free-shipping, picture-text, parameter, sell-status and reason strings.
 * Fields are private and reached through plain getters and setters with no checks or defaults, so
 * each one reads null until it is set.
 */
package com.renvenix.golo3.interfaces.o2o.model;

import android.util.SparseArray;

public class IndGoodsDetail {
    private String shopID;
    private String shopName;
    private Goods goods;
    /**
     * The SparseArray keys each color string by an int. getColors returns this same instance, so a
     * caller's changes to it show up here.
     */
    private SparseArray<String> colors;
    private String freeShip;
    private String txtPic;
    private String params;
    private String shopSellStatus;
    private String reason;
    private String shopIco;

    public String getShopID() {
        return shopID;
    }

    public void setShopID(String shopID) {
        this.shopID = shopID;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public Goods getGoods() {
        return goods;
    }

    public void setGoods(Goods goods) {
        this.goods = goods;
    }

    public SparseArray<String> getColors() {
        return colors;
    }

    public void setColors(SparseArray<String> colors) {
        this.colors = colors;
    }

    public String getFreeShip() {
        return freeShip;
    }

    public void setFreeShip(String freeShip) {
        this.freeShip = freeShip;
    }

    public String getTxtPic() {
        return txtPic;
    }

    public void setTxtPic(String txtPic) {
        this.txtPic = txtPic;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public String getShopSellStatus() {
        return shopSellStatus;
    }

    public void setShopSellStatus(String shopSellStatus) {
        this.shopSellStatus = shopSellStatus;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

}
