/*
 * Serializable record of a single repair or maintenance entry, used as the list element in
 * MaintenanceRepairQuery and MaintenanceRepairQueryTwo. It holds the items with their ids, a
 * description, price, remark and image addresses, and both the entry's mileage and the current
 * mileage, all as Strings.
 */
package com.renvenix.golo3.interfaces.car.maintenance.model;

import java.io.Serializable;

public class MaintenanceRepairQueryInfo implements Serializable {
	/**
	 * 维修保养项目
	 */
	private String items;

	/**
	 * 里程数
	 */
	private String mileage;

	/**
	 * 维修保养描述
	 */
	private String maintenance_desc;

	/**
	 * 维修保养费用
	 */
	private String price;

	/**
	 * id
	 */
	private String id;

	/**
	 * 当前里程数
	 */
	private String current_mileage;

	/**
	 * "维修保养备注",
	 */
	private String remark;
	/**
	 * "维修保养项目ID<>分割",
	 */
	private String itemids;
	/**
	 * "维修保养单图片地址<>分割"
	 */
	private String img_urls;

	public String getItems() {
		return items;
	}

	public void setItems(String items) {
		this.items = items;
	}

	public String getMileage() {
		return mileage;
	}

	/**
	 * mileage and current_mileage are separate values; nothing here compares or converts them.
	 */
	public void setMileage(String mileage) {
		this.mileage = mileage;
	}

	public String getMaintenance_desc() {
		return maintenance_desc;
	}

	public void setMaintenance_desc(String maintenance_desc) {
		this.maintenance_desc = maintenance_desc;
	}

	public String getPrice() {
		return price;
	}

	/**
	 * The price text is stored without currency or number checks.
	 */
	public void setPrice(String price) {
		this.price = price;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCurrent_mileage() {
		return current_mileage;
	}

	public void setCurrent_mileage(String current_mileage) {
		this.current_mileage = current_mileage;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getItemids() {
		return itemids;
	}

	/**
	 * Several ids share this one string, joined by "<>", the same way as img_urls. This class
	 * never splits either string, so callers must.
	 */
	public void setItemids(String itemids) {
		this.itemids = itemids;
	}

	public String getImg_urls() {
		return img_urls;
	}

	public void setImg_urls(String img_urls) {
		this.img_urls = img_urls;
	}

}
