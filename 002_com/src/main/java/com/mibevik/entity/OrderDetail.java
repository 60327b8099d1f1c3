/*
 * Holds one line of a purchase order: currency id, detail id, price, software id, name, version
 * and icon. The numeric and string fields are protected, so subclasses and classes in the same
 * package can reach them without the accessors. Only icon is private. Each string stays null until
 * it is set, and each number starts at zero.
 */
package com.mibevik.entity;

public class OrderDetail {

	protected int currencyId;
	protected int orderDetailId;
	/**
	 * Stored as a binary double, so decimal amounts such as 0.1 are held only approximately.
	 */
	protected double price;
	protected int softId;
	protected String softName;
	protected String version;
	private String icon;

	public String getIcon() {
		return icon;
	}
	
	public void setIcon(String icon) {
		this.icon = icon;
	}

	public int getCurrencyId() {
		return currencyId;
	}

	/**
	 * @param value
	 * @see #getCurrencyId()
	 */
	public void setCurrencyId(int value) {
		this.currencyId = value;
	}

	public int getOrderDetailId() {
		return orderDetailId;
	}

	/**
	 * @param value
	 * @see #getOrderDetailId()
	 */
	public void setOrderDetailId(int value) {
		this.orderDetailId = value;
	}

	public double getPrice() {
		return price;
	}

	/**
	 * @param value
	 * @see #getPrice()
	 */
	public void setPrice(double value) {
		this.price = value;
	}

	public int getSoftId() {
		return softId;
	}

	/**
	 * @param value
	 * @see #getSoftId()
	 */
	public void setSoftId(int value) {
		this.softId = value;
	}

	public String getSoftName() {
		return softName;
	}

	/**
	 * @param value
	 * @see #getSoftName()
	 */
	public void setSoftName(String value) {
		this.softName = value;
	}

	public String getVersion() {
		return version;
	}

	/**
	 * @param value
	 * @see #getVersion()
	 */
	public void setVersion(String value) {
		this.version = value;
	}

}
