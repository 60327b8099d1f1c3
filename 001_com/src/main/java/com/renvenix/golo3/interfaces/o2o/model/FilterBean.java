/*
 * Holds one chosen filter as a title, an array of tag names, an array of condition strings and an
 * image resource id. The arrays are stored and returned as the same references, with no copying.
 */
package com.renvenix.golo3.interfaces.o2o.model;

import java.io.Serializable;

/**
 * 已选条件的实体类
 *
 */
public class FilterBean implements Serializable {

	private String titleName;
	
	private String[] stringTagName;
	
	private String[] stringCondition;
	
	private int imgResouceId;
	
	
	/**
	 * The field imgResouceId is read and written through getImg and setImg.
	 */
	public int getImg() {
		return imgResouceId;
	}


	public void setImg(int img) {
		this.imgResouceId = img;
	}


	public String getTitleName() {
		return titleName;
	}


	public void setTitleName(String titleName) {
		this.titleName = titleName;
	}


	public String[] getStringTagName() {
		return stringTagName;
	}


	public void setStringTagName(String[] stringTagName) {
		this.stringTagName = stringTagName;
	}


	public String[] getStringCondition() {
		return stringCondition;
	}


	public void setStringCondition(String[] stringCondition) {
		this.stringCondition = stringCondition;
	}


}
