package com.renvenix.golo3.interfaces.im.mine.model;

import java.io.Serializable;

/**
 * 一次转账: 对象、金额、支付密码与留言; 服务器回填交易号、时间与状态码.
 * transType 1 transfers red packets, 2 cash; transTarget 1 is a friend picked from the list.
 */
public class TransRed implements Serializable {

	private static final long serialVersionUID = 1L;

	private String targetId;// 转账对象id
	private String targetName;// 转账对象昵称
	private String targetImg;// 转账对象头像
	private int transTarget;
	private int transType;// 1 红包 2 现金
	private String amount;// 转账金额
	private String paypwd;// 支付密码
	private String comment;// 转账留言
	private int stateCode;// 服务器返回码
	private String tansDate;// 交易时间
	private String transcode;// 交易号

	public String getTargetId() {
		return targetId;
	}

	public void setTargetId(String targetId) {
		this.targetId = targetId;
	}

	public String getTargetName() {
		return targetName;
	}

	public void setTargetName(String targetName) {
		this.targetName = targetName;
	}

	public String getTargetImg() {
		return targetImg;
	}

	public void setTargetImg(String targetImg) {
		this.targetImg = targetImg;
	}

	public int getTransTarget() {
		return transTarget;
	}

	public void setTransTarget(int transTarget) {
		this.transTarget = transTarget;
	}

	public int getTransType() {
		return transType;
	}

	public void setTransType(int transType) {
		this.transType = transType;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getPaypwd() {
		return paypwd;
	}

	public void setPaypwd(String paypwd) {
		this.paypwd = paypwd;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public int getStateCode() {
		return stateCode;
	}

	public void setStateCode(int stateCode) {
		this.stateCode = stateCode;
	}

	public String getTansDate() {
		return tansDate;
	}

	public void setTansDate(String tansDate) {
		this.tansDate = tansDate;
	}

	public String getTranscode() {
		return transcode;
	}

	public void setTranscode(String transcode) {
		this.transcode = transcode;
	}
}
