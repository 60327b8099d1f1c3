/*
 * Bean for one maintenance item from VINInterface.queryMaintenance. It holds the item code, advice
 * and remark as raw strings copied from the byxmdm, bydz and remake keys, and a key absent from
 * the reply leaves its field null.
 */
package com.renvenix.golo3.interfaces.vin.model;

import java.io.Serializable;

/** 
 * 获取VIN保养
 */

public class VINPTInfo implements Serializable {

	/** 保养项目代码 **/
	private String byxmdm;
	/** 保养建议 **/
	private String bydz;
	/** 备注 **/
	private String remake;

	public String getByxmdm() {
	    return byxmdm;
    }

	public void setByxmdm(String byxmdm) {
	    this.byxmdm = byxmdm;
    }

	public String getBydz() {
	    return bydz;
    }

	public void setBydz(String bydz) {
	    this.bydz = bydz;
    }

	public String getRemake() {
	    return remake;
    }

	public void setRemake(String remake) {
	    this.remake = remake;
    }

}
