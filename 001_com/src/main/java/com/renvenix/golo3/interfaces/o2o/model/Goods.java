package com.renvenix.golo3.interfaces.o2o.model;

import java.io.Serializable;

/**
 * A goods item of a shop (pub_id/pub_name), as listed, put in the shopping cart (goodsCount) or ordered.
 */
public class Goods implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private String img_url;
    private String price;
    private String market_price;
    private String currency;
    private String descrip;
    private String pub_id;
    private String pub_name;
    private int goodsCount;
    private int goodsType;
    private float rebate;
    private String hongbaoLimit;
    private float redPacPrice;
    private String brokerage;
    private int soldCount;
    private String type;
    private String status;
    private String count;
    private String deviceSer;
    private String term;
    private String adapt_auto;
    private String end_time;
    private String edate;
    private String address;
    private String score;
    private String oilBrand;
    private String oilFilter;
    private String oilSize;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getMarket_price() {
        return market_price;
    }

    public void setMarket_price(String market_price) {
        this.market_price = market_price;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getDescrip() {
        return descrip;
    }

    public void setDescrip(String descrip) {
        this.descrip = descrip;
    }

    public String getPub_id() {
        return pub_id;
    }

    public void setPub_id(String pub_id) {
        this.pub_id = pub_id;
    }

    public String getPub_name() {
        return pub_name;
    }

    public void setPub_name(String pub_name) {
        this.pub_name = pub_name;
    }

    public int getGoodsCount() {
        return goodsCount;
    }

    public void setGoodsCount(int goodsCount) {
        this.goodsCount = goodsCount;
    }

    public int getGoodsType() {
        return goodsType;
    }

    public void setGoodsType(int goodsType) {
        this.goodsType = goodsType;
    }

    public float getRebate() {
        return rebate;
    }

    public void setRebate(float rebate) {
        this.rebate = rebate;
    }

    public String getHongbaoLimit() {
        return hongbaoLimit;
    }

    public void setHongbaoLimit(String hongbaoLimit) {
        this.hongbaoLimit = hongbaoLimit;
    }

    public float getRedPacPrice() {
        return redPacPrice;
    }

    public void setRedPacPrice(float redPacPrice) {
        this.redPacPrice = redPacPrice;
    }

    public String getBrokerage() {
        return brokerage;
    }

    public void setBrokerage(String brokerage) {
        this.brokerage = brokerage;
    }

    public int getSoldCount() {
        return soldCount;
    }

    public void setSoldCount(int soldCount) {
        this.soldCount = soldCount;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getDeviceSer() {
        return deviceSer;
    }

    public void setDeviceSer(String deviceSer) {
        this.deviceSer = deviceSer;
    }

    public String getTerm() {
        return term;
    }

    public void setTerm(String term) {
        this.term = term;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getEdate() {
        return edate;
    }

    public void setEdate(String edate) {
        this.edate = edate;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getOilBrand() {
        return oilBrand;
    }

    public void setOilBrand(String oilBrand) {
        this.oilBrand = oilBrand;
    }

    public String getOilFilter() {
        return oilFilter;
    }

    public void setOilFilter(String oilFilter) {
        this.oilFilter = oilFilter;
    }

    public String getOilSize() {
        return oilSize;
    }

    public void setOilSize(String oilSize) {
        this.oilSize = oilSize;
    }

    public String getAdapt_auto() {
        return adapt_auto;
    }

    public void setAdapt_auto(String adapt_auto) {
        this.adapt_auto = adapt_auto;
    }
}
