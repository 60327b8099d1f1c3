/*
 * Serializable record of one maintenance entry: an id, a date and a mileage, each held as an
 * unchecked String.
 */
package com.renvenix.golo3.interfaces.car.maintenance.model;

import java.io.Serializable;

public class MaintenanceRecordTypeList implements Serializable {
	private String id;
	/**
	 * The date is kept in whatever text format the source used, because nothing here parses it.
	 */
	private String maintenance_date;
	private String maintenance_mileage;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getMaintenance_date() {
		return maintenance_date;
	}

	public void setMaintenance_date(String maintenance_date) {
		this.maintenance_date = maintenance_date;
	}

	public String getMaintenance_mileage() {
		return maintenance_mileage;
	}

	public void setMaintenance_mileage(String maintenance_mileage) {
		this.maintenance_mileage = maintenance_mileage;
	}

}
