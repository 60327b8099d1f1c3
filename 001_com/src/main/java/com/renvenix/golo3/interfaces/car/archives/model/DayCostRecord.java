package com.renvenix.golo3.interfaces.car.archives.model;

import java.io.Serializable;
import java.util.List;

/**
 * The cost records of one day: the group that the cost record list shows under one date.
 */
public class DayCostRecord implements Serializable {

	private String date;
	private List<CostRecordEntity> costRecords;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public List<CostRecordEntity> getCostRecords() {
		return costRecords;
	}

	public void setCostRecords(List<CostRecordEntity> costRecords) {
		this.costRecords = costRecords;
	}
}
