/*
 * Serializable pairing of a maintenance date string with its list of MaintenanceRepairQueryInfo
 * entries, like MaintenanceRepairQuery but with no cached time.
 */
package com.renvenix.golo3.interfaces.car.maintenance.model;

import java.io.Serializable;
import java.util.List;

/**
 * 维修查询
 */
public class MaintenanceRepairQueryTwo implements Serializable {
	private String maintenance_date;

	private List<MaintenanceRepairQueryInfo> sublist;

	/**
	 * The fixed id keeps stored forms readable while the field layout stays compatible.
	 */
	private static final long serialVersionUID = -7169481093853351117L;

	public String getMaintenance_date() {
		return maintenance_date;
	}

	public void setMaintenance_date(String maintenance_date) {
		this.maintenance_date = maintenance_date;
	}

	public List<MaintenanceRepairQueryInfo> getSublist() {
		return sublist;
	}

	public void setSublist(List<MaintenanceRepairQueryInfo> sublist) {
		this.sublist = sublist;
	}

}
