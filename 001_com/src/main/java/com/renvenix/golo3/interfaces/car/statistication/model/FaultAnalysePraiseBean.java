/*
 * Plain holder of a praise record's ids, a praise count and a self-praised flag; unlike its
 * sibling models it is not Serializable, and its fields are package-private.
 */
package com.renvenix.golo3.interfaces.car.statistication.model;

/**
 * 分析资料点赞数据信息
 * 
 * */
public class FaultAnalysePraiseBean {
	String praiseId;
	String seriousId;
	String praiseUserId;
	/**
	 * An unset count reads 0 and the flag reads false, the primitive defaults.
	 */
	int praiseCount;
	boolean isPraiseBySelf;
	
	public String getPraiseId() {
		return praiseId;
	}

	public void setPraiseId(String praiseId) {
		this.praiseId = praiseId;
	}

	public String getSeriousId() {
		return seriousId;
	}

	public void setSeriousId(String seriousId) {
		this.seriousId = seriousId;
	}

	public String getPraiseUserId() {
		return praiseUserId;
	}

	public void setPraiseUserId(String praiseUserId) {
		this.praiseUserId = praiseUserId;
	}

	public int getPraiseCount() {
		return praiseCount;
	}

	public void setPraiseCount(int praiseCount) {
		this.praiseCount = praiseCount;
	}

	public boolean isPraiseBySelf() {
		return isPraiseBySelf;
	}

	public void setIsPraiseBySelf(boolean isPraiseBySelf) {
		this.isPraiseBySelf = isPraiseBySelf;
	}
}
