/*
 * Holds one maintenance package: its ID, name, image, oil capacity, brand and filter, price,
 * currency, parameters, picture-text, booking flag, rebate fields and a Goods object. Every value
 * except goods is a string, including the price, so any numeric use needs parsing by the caller.
 * Values go in through setters and come out through getters, and toString renders a subset of
 * them.
 */
package com.renvenix.golo3.interfaces.o2o.model;

public class MaintSetDeatail {
	private String setId;
	private String setName;
	private String imgUr;
	private String oilCapcity;
	private String oilBrand;
	private String oilFilter;
	/**
	 * The price is kept as text, and its currency sits separately in the currency field.
	 */
	private String setPricre;
	private Goods goods;
	private String currency;
	private String params;
	private String txtPic;
	private String appointment;// 是否需要预约

	private String rebate;
	/**
	 * Paired with rebate; both are stored and returned as strings without any checks.
	 */
	private String rebate_limit;

	public Goods getGoods() {
		return goods;
	}

	public void setGoods(Goods goods) {
		this.goods = goods;
	}

	public String getAppointment() {
		return appointment;
	}

	public void setAppointment(String appointment) {
		this.appointment = appointment;
	}

	public String getRebate() {
		return rebate;
	}

	public void setRebate(String rebate) {
		this.rebate = rebate;
	}

	public String getRebate_limit() {
		return rebate_limit;
	}

	public void setRebate_limit(String rebate_limit) {
		this.rebate_limit = rebate_limit;
	}

	public String getImgUr() {
		return imgUr;
	}

	public void setImgUr(String imgUr) {
		this.imgUr = imgUr;
	}

	public String getSetId() {
		return setId;
	}

	public void setSetId(String setId) {
		this.setId = setId;
	}

	public String getSetName() {
		return setName;
	}

	public void setSetName(String setName) {
		this.setName = setName;
	}

	public String getOilCapcity() {
		return oilCapcity;
	}

	public void setOilCapcity(String oilCapcity) {
		this.oilCapcity = oilCapcity;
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

	public String getSetPricre() {
		return setPricre;
	}

	public void setSetPricre(String setPricre) {
		this.setPricre = setPricre;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public String getParams() {
		return params;
	}

	public void setParams(String params) {
		this.params = params;
	}

	public String getTxtPic() {
		return txtPic;
	}

	public void setTxtPic(String txtPic) {
		this.txtPic = txtPic;
	}

	@Override
	public String toString() {
		// Covers the ten string fields from setId to txtPic; goods, appointment, rebate and
		// rebate_limit do not appear. A null field prints as the word null inside the quotes, e.g.
		// setName='null'.
		return "MaintSetDeatail{" + "setId='" + setId + '\'' + ", setName='" + setName + '\'' + ", imgUr='" + imgUr + '\'' + ", oilCapcity='" + oilCapcity + '\'' + ", oilBrand='" + oilBrand + '\'' + ", oilFilter='" + oilFilter + '\'' + ", setPricre='" + setPricre + '\'' + ", currency='" + currency + '\'' + ", params='" + params + '\'' + ", txtPic='" + txtPic + '\'' + '}';
	}
}
