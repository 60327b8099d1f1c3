/*
 * Serializable node with String attributes whose subList holds children of the same type, so
 * instances can form a tree of any depth. isAbroad and isHot are plain Strings, not booleans, and
 * are stored without parsing or validation.
 */
package com.renvenix.golo3.interfaces.favorite.model.report;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java computes one from the class shape and any change to the
 * fields alters it.
 */
public class CarSeriesNew implements Serializable {

	private String parentId;
	private String carBrandId;
    private String carBrandName;
    private String detailId;
	private String configId;
	private String autoCode;
	private String isAbroad;
	private String isHot;
	/**
	 * sortKey and isCheck are public, so callers can change them directly without the setters;
	 * both routes write the same field.
	 */
	public String sortKey;
	public boolean isCheck;

	/**
	 * Child nodes, stored by reference exactly as passed to setSubList and null until then.
	 */
	private List<CarSeriesNew> subList;

	public String getIsHot() {
		return isHot;
	}

	public void setIsHot(String isHot) {
		this.isHot = isHot;
	}

	public String getIsAbroad() {
		return isAbroad;
	}

	public void setIsAbroad(String isAbroad) {
		this.isAbroad = isAbroad;
	}

	public String getCarBrandId() {
		return carBrandId;
	}

	public void setCarBrandId(String carBrandId) {
		this.carBrandId = carBrandId;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

    public String getCarBrandName() {
        return carBrandName;
    }

    public void setCarBrandName(String carBrandName) {
        this.carBrandName = carBrandName;
    }

    public String getDetailId() {
        return detailId;
    }

    public void setDetailId(String detailId) {
        this.detailId = detailId;
    }

	public String getConfigId() {
		return configId;
	}

	public void setConfigId(String configId) {
		this.configId = configId;
	}

	public String getAutoCode() {
		return autoCode;
	}

	public void setAutoCode(String autoCode) {
		this.autoCode = autoCode;
	}

	public List<CarSeriesNew> getSubList() {
		return subList;
	}

	public void setSubList(List<CarSeriesNew> subList) {
		this.subList = subList;
	}


	public boolean isCheck() {
		return isCheck;
	}

	public void setCheck(boolean check) {
		isCheck = check;
	}

	public String getSortKey() {
		return sortKey;
	}

	public void setSortKey(String sortKey) {
		this.sortKey = sortKey;
	}
}
