/*
 * Holds one product's details as plain Serializable fields. Prices, counts and flags are kept as
 * text, so any arithmetic must parse them first. Only getRedPacPrice derives a value: it parses
 * price and scales it by the rebate percentage. A product can nest further instances through its
 * recommendation list and can carry shop entries and combo sub-items. These stay null until they
 * are set.
 */
package com.renvenix.golo3.interfaces.o2o.model;

import com.renvenix.golo3.interfaces.o2o.model.orderdetail.Subitem;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.List;

public class ProductDetailInfo implements Serializable {
	/**
	 * Fixed version id for Java serialization; changing it makes earlier serialized instances fail
	 * to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 4610904863888190807L;
	/**
	 * Most string fields start as an empty string or a fixed code instead of null, so their
	 * getters return non-null text until a setter passes null; img_url, grade, is_golo and
	 * service_process have no initializer and start null.
	 */
	private String product_id = "";
	private String product_name = "";
	private String img_url;
	private String market_price = "";
	private String price = "";
	/**
	 * Starts as "-1" rather than empty, so a caller that parses it gets -1 when no value was ever
	 * set.
	 */
	private String limit_inventory = "-1";
	private String saled_count = "0";
	private String grade;
	private String contact_phone = "";
	private String surplus = "";
	private String description = "";
	private String general_rules = "";
	/**
	 * Holds further ProductDetailInfo objects, so one instance can form a tree and serializing it
	 * writes every nested product too; the list must be a serializable implementation or
	 * writeObject fails with NotSerializableException.
	 */
	private List<ProductDetailInfo> recommend_list = null;
	/**
	 * LinkedHashMap keeps entries in insertion order, so iterating it reproduces the order in
	 * which they were put.
	 */
	private LinkedHashMap<String, String> limit_used = null;
	private String adapt_auto = "";
	private List<BusinessBean> shop_info = null;
	private String shop_count = "1";
	private String status = "0";
	/**
	 * 是否为组合商品
	 */
	private String is_combo = "0";
	/** 如果is_combo为true（1），则有该字段；存储组合商品详情 */
	private List<Subitem> combo_item;
	/** 0非golo商品
	 1 golo商品
	 */
	private String is_golo;
	/** 店铺返佣商品的比例（百分比）
	 */
	public float rebate;

	/** 1=支持分销，0=不支持分销
	 */
	public float brokerage;

	/**
	 * 1.1非核销
	 * 非核销商品，需要支付，需要预约
	 * 2.1核销
	 * 核销商品，需要支付，需要预约
	 * 3.1优惠劵
	 * 优惠劵商品，需要支付，不需要预约
	 */
	private int type;

	/** 是否需要支付  0不需要支付，1需要支付
	 */
	private String need_pay = "0";
	/** 是否需要预约  0不需要预约，1需要预约
	 */
	private String need_subscribe = "0";
	/** 服务流程
	 */
	private String service_process;


	/**
	 * Returns price scaled by rebate as a percentage: price "200" with rebate 5 gives 200 * (5 /
	 * 100) = 10.0. Any parse failure is swallowed and yields 0, including the default empty price
	 * or a null price.
	 */
	public float getRedPacPrice() {
		float result = 0;
		try {
			// rebate / 100 is float division because rebate is a float, so a rebate of 5 becomes
			// 0.05, not 0.
			result = Float.valueOf(price)*(rebate/100);
		}catch (Exception e){}
		return result;
	}

	/**
	 * rebate and brokerage are public, so other code can change them without going through these
	 * setters.
	 */
	public float getRebate() {
		return rebate;
	}
	public void setRebate(float rebate) {
		this.rebate = rebate;
	}
	public float getBrokerage() {
		return brokerage;
	}
	public void setBrokerage(float brokerage) {
		this.brokerage = brokerage;
	}
	/**
	 * Defaults to 0 when never set.
	 */
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public String getProduct_id() {
		return product_id;
	}
	public void setProduct_id(String product_id) {
		this.product_id = product_id;
	}
	public String getProduct_name() {
		return product_name;
	}
	public void setProduct_name(String product_name) {
		this.product_name = product_name;
	}
	public String getImg_url() {
		return img_url;
	}
	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}
	public String getMarket_price() {
		return market_price;
	}
	public void setMarket_price(String market_price) {
		this.market_price = market_price;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getLimit_inventory() {
		return limit_inventory;
	}
	public void setLimit_inventory(String limit_inventory) {
		this.limit_inventory = limit_inventory;
	}
	public String getSaled_count() {
		return saled_count;
	}
	public void setSaled_count(String saled_count) {
		this.saled_count = saled_count;
	}
	public String getContact_phone() {
		return contact_phone;
	}
	public void setContact_phone(String contact_phone) {
		this.contact_phone = contact_phone;
	}
	public String getSurplus() {
		return surplus;
	}
	public void setSurplus(String surplus) {
		this.surplus = surplus;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getGeneral_rules() {
		return general_rules;
	}
	public void setGeneral_rules(String general_rules) {
		this.general_rules = general_rules;
	}
	/**
	 * Returns the stored list itself, not a copy, so changes made through it alter this object;
	 * the same holds for the other list and map getters.
	 */
	public List<ProductDetailInfo> getRecommend_list() {
		return recommend_list;
	}
	public void setRecommend_list(List<ProductDetailInfo> recommend_list) {
		this.recommend_list = recommend_list;
	}
	public LinkedHashMap<String, String> getLimit_used() {
		return limit_used;
	}
	public void setLimit_used(LinkedHashMap<String, String> limit_used) {
		this.limit_used = limit_used;
	}
	public String getAdapt_auto() {
		return adapt_auto;
	}
	public void setAdapt_auto(String adapt_auto) {
		this.adapt_auto = adapt_auto;
	}
	public List<BusinessBean> getShop_info() {
		return shop_info;
	}
	public void setShop_info(List<BusinessBean> shop_info) {
		this.shop_info = shop_info;
	}
	public String getShop_count() {
		return shop_count;
	}
	public void setShop_count(String shop_count) {
		this.shop_count = shop_count;
	}
	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
	public String getIs_combo() {
		return is_combo;
	}
	public void setIs_combo(String is_combo) {
		this.is_combo = is_combo;
	}
	/**
	 * Stays null unless set, whatever is_combo holds, so callers that check is_combo still need a
	 * null check here.
	 */
	public List<Subitem> getCombo_item() {
		return combo_item;
	}
	public void setCombo_item(List<Subitem> combo_item) {
		this.combo_item = combo_item;
	}
	public String getIs_golo() {
		return is_golo;
	}
	public void setIs_golo(String is_golo) {
		this.is_golo = is_golo;
	}
	public String getGrade() {
		return grade;
	}
	public void setGrade(String grade) {
		this.grade = grade;
	}
	public String getNeed_pay() {
		return need_pay;
	}
	public void setNeed_pay(String need_pay) {
		this.need_pay = need_pay;
	}
	public String getNeed_subscribe() {
		return need_subscribe;
	}
	public void setNeed_subscribe(String need_subscribe) {
		this.need_subscribe = need_subscribe;
	}
	public String getService_process() {
		return service_process;
	}
	public void setService_process(String service_process) {
		this.service_process = service_process;
	}
}
