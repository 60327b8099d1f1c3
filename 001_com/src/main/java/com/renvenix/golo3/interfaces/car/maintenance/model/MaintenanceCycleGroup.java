package com.renvenix.golo3.interfaces.car.maintenance.model;

import java.io.Serializable;
import java.util.List;

/**
 * A group of maintenance items (e.g. engine, brakes) with the interval of each item.
 */
public class MaintenanceCycleGroup implements Serializable {

	private String mGroupName;
	private List<MaintenanceCycleChild> childitem;

	public String getmGroupName() {
		return mGroupName;
	}

	public List<MaintenanceCycleChild> getChilditem() {
		return childitem;
	}
}
