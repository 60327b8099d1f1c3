package com.renvenix.golo3.interfaces.car.maintenance.model;

import java.io.Serializable;
import java.util.List;

/**
 * The maintenance records of one year, as the server groups them: the year and the records of
 * each day (maintenance_date holds month and day).
 */
public class MaintenanceRepair implements Serializable {

	private String year;
	private List<MaintenanceRepairQuery> sublist;

	public String getYear() {
		return year;
	}

	public List<MaintenanceRepairQuery> getSublist() {
		return sublist;
	}
}
