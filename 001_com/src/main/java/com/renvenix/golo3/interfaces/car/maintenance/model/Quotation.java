/*
 * Serializable repair quote: ids, creation time, name, signature and face image, four fee strings,
 * a remark, a currency and a quote id. Each fee setter makes sure the value ends with the shared
 * static unit suffix before storing it. equals and hashCode use the same twelve fields, so the two
 * always agree.
 */
package com.renvenix.golo3.interfaces.car.maintenance.model;

import com.renvenix.golo3.tools.Utils;

import java.io.Serializable;

public class Quotation implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * This is static, so every Quotation checks against and appends this one suffix.
	 */
	private static String unit = "";
	private String id;
	private String createTime;
	private String pub_id;
	private String tech_id;
	/**
	 * 公司名称
	 */
	private String name;
	private String signature;
	private String company_face;
	/**
	 * 工时费用
	 */
	private String time_fee;
	/**
	 * 其他费用
	 */
	private String other_fee;
	/**
	 * 维修用料
	 */
	private String parts_fee;
	/**
	 * 总费用
	 */
	private String total_fee;
	/**
	 * 备注
	 */
	private String mark;
	/**
	 * 报价ID
	 */
	private String quotes_id;
	/**
	 * 货币符号
	 */
	private String currency;
	private String uid;

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTime_fee() {
		return time_fee;
	}

	public void setTime_fee(String time_fee) {
		// The fee must not be null, since endsWith is called on it. With unit U, "120" is stored
		// as "120"+U, while a value already ending in U is kept as is, so setting it again never
		// doubles the suffix; the other fee setters follow the same rule.
		if (!time_fee.endsWith(unit)) {
			this.time_fee = time_fee + unit;
		}
		else {
			this.time_fee = time_fee;
		}
	}

	public String getOther_fee() {
		return other_fee;
	}

	public void setOther_fee(String other_fee) {
		if (!other_fee.endsWith(unit)) {
			this.other_fee = other_fee + unit;
		}
		else {
			this.other_fee = other_fee;
		}
	}

	public String getParts_fee() {
		return parts_fee;
	}

	public void setParts_fee(String parts_fee) {
		if (!parts_fee.endsWith(unit)) {
			this.parts_fee = parts_fee + unit;
		}
		else {
			this.parts_fee = parts_fee;
		}
	}

	public String getTotal_fee() {
		return total_fee;
	}

	/**
	 * total_fee is not computed from the other three fees; it is whatever the caller passes, with
	 * the suffix rule applied.
	 */
	public void setTotal_fee(String total_fee) {
		if (!total_fee.endsWith(unit)) {
			this.total_fee = total_fee + unit;
		}
		else {
			this.total_fee = total_fee;
		}
	}

	public String getMark() {
		return mark;
	}

	public void setMark(String mark) {
		this.mark = mark;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getCompany_face() {
		return company_face;
	}

	public void setCompany_face(String company_face) {
		this.company_face = company_face;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPub_id() {
		return pub_id;
	}

	public void setPub_id(String pub_id) {
		this.pub_id = pub_id;
	}

	public String getTech_id() {
		return tech_id;
	}

	public void setTech_id(String tech_id) {
		this.tech_id = tech_id;
	}

	public String getQuotes_id() {
		return quotes_id;
	}

	public void setQuotes_id(String quotes_id) {
		this.quotes_id = quotes_id;
	}

	public String getCurrency() {
		// Callers never get null: a missing currency comes back as an empty string, and any other
		// value is unchanged.
		return currency == null || "".equals(currency) ? "" : currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	/**
	 * Two quotes are equal when all twelve compared fields match, with null matching only null.
	 * createTime, currency and uid are ignored, and because getClass is used, a subclass instance
	 * never equals a plain Quotation.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;

		Quotation quotation = (Quotation) o;

		if (id != null ? !id.equals(quotation.id) : quotation.id != null)
			return false;
		if (pub_id != null ? !pub_id.equals(quotation.pub_id)
				: quotation.pub_id != null)
			return false;
		if (tech_id != null ? !tech_id.equals(quotation.tech_id)
				: quotation.tech_id != null)
			return false;
		if (name != null ? !name.equals(quotation.name) : quotation.name != null)
			return false;
		if (signature != null ? !signature.equals(quotation.signature)
				: quotation.signature != null)
			return false;
		if (company_face != null ? !company_face.equals(quotation.company_face)
				: quotation.company_face != null)
			return false;
		if (time_fee != null ? !time_fee.equals(quotation.time_fee)
				: quotation.time_fee != null)
			return false;
		if (other_fee != null ? !other_fee.equals(quotation.other_fee)
				: quotation.other_fee != null)
			return false;
		if (parts_fee != null ? !parts_fee.equals(quotation.parts_fee)
				: quotation.parts_fee != null)
			return false;
		if (total_fee != null ? !total_fee.equals(quotation.total_fee)
				: quotation.total_fee != null)
			return false;
		if (mark != null ? !mark.equals(quotation.mark) : quotation.mark != null)
			return false;
		return !(quotes_id != null ? !quotes_id.equals(quotation.quotes_id)
				: quotation.quotes_id != null);

	}

	@Override
	public int hashCode() {
		// Folds the same fields in the same order as equals, multiplying by 31 and using 0 for
		// null. For example, with only id "a" set the result is 97 times 31^11, wrapped by int
		// overflow.
		int result = id != null ? id.hashCode() : 0;
		result = 31 * result + (pub_id != null ? pub_id.hashCode() : 0);
		result = 31 * result + (tech_id != null ? tech_id.hashCode() : 0);
		result = 31 * result + (name != null ? name.hashCode() : 0);
		result = 31 * result + (signature != null ? signature.hashCode() : 0);
		result = 31 * result
				+ (company_face != null ? company_face.hashCode() : 0);
		result = 31 * result + (time_fee != null ? time_fee.hashCode() : 0);
		result = 31 * result + (other_fee != null ? other_fee.hashCode() : 0);
		result = 31 * result + (parts_fee != null ? parts_fee.hashCode() : 0);
		result = 31 * result + (total_fee != null ? total_fee.hashCode() : 0);
		result = 31 * result + (mark != null ? mark.hashCode() : 0);
		result = 31 * result + (quotes_id != null ? quotes_id.hashCode() : 0);
		return result;
	}

	/**
	 * The value is derived: tech_id when Utils.isEmpty reports it is not empty, otherwise pub_id.
	 */
	public String getUid() {
		return !Utils.isEmpty(tech_id) ? tech_id : pub_id;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}
}
