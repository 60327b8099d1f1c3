/*
 * Wraps a GroupOrderEntry payload in a BaseResult subclass, with a plain getter and setter.
 */
package com.renvenix.golo3.interfaces.o2o.model;

import com.renvenix.golo3.message.BaseResult;

/**
 * 
 * 新版拼装结果
 */
public class GroupOrderResult extends BaseResult {

	private GroupOrderEntry data;

	public GroupOrderEntry getData() {
		return data;
	}

	public void setData(GroupOrderEntry data) {
		this.data = data;
	}

}
