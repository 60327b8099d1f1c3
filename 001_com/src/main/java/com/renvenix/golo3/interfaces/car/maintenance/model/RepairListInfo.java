package com.renvenix.golo3.interfaces.car.maintenance.model;

import java.io.Serializable;
import java.util.LinkedHashMap;

/**
 * The consultations of one list (one tab of PublishSerActivity), keyed by post id, newest first
 * in insertion order; pages that load later are appended.
 */
public class RepairListInfo implements Serializable {
	private static final long serialVersionUID = 4801L;

	private LinkedHashMap<String, RepairInfo> repairInfos = new LinkedHashMap<String, RepairInfo>();

	public LinkedHashMap<String, RepairInfo> getRepairInfos() {
		return repairInfos;
	}

	public void setRepairInfos(LinkedHashMap<String, RepairInfo> repairInfos) {
		this.repairInfos = repairInfos;
	}
}
