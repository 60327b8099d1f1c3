package com.renvenix.golo3.interfaces.car.archives.model;

import java.io.Serializable;
import java.util.List;

/**
 * A car brand or series of the brand list: its name, the key it is sorted and grouped by (its
 * first letter heads a section of the list) and the series under it.
 */
public class CarSeries implements Serializable {

	private static final long serialVersionUID = 1L;

	private String carSeriesId;
	private String carSeriesName;
	private String sortKey;
	private List<CarSeries> subList;

	public String getCarSeriesId() {
		return carSeriesId;
	}

	public void setCarSeriesId(String carSeriesId) {
		this.carSeriesId = carSeriesId;
	}

	public String getCarSeriesName() {
		return carSeriesName;
	}

	public void setCarSeriesName(String carSeriesName) {
		this.carSeriesName = carSeriesName;
	}

	public String getSortKey() {
		return sortKey;
	}

	public void setSortKey(String sortKey) {
		this.sortKey = sortKey;
	}

	public List<CarSeries> getSubList() {
		return subList;
	}

	public void setSubList(List<CarSeries> subList) {
		this.subList = subList;
	}
}
