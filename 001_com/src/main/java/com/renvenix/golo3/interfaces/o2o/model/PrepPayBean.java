/*
 * Holds the three strings a payment step needs, the payment parameters, the payment URL and the
 * back URL, each with a plain getter and setter.
 */
package com.renvenix.golo3.interfaces.o2o.model;

public class PrepPayBean {

	private String payParam;
	private String payUrl;
	private String backUrl;

	public String getPayParam() {
		return payParam;
	}

	public void setPayParam(String payParam) {
		this.payParam = payParam;
	}

	public String getPayUrl() {
		return payUrl;
	}

	public void setPayUrl(String payUrl) {
		this.payUrl = payUrl;
	}

	public String getBackUrl() {
		return backUrl;
	}

	public void setBackUrl(String backUrl) {
		this.backUrl = backUrl;
	}

}
