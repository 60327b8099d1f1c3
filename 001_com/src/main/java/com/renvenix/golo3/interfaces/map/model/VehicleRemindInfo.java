package com.renvenix.golo3.interfaces.map.model;

import java.io.Serializable;

/** One alarm reminder of an electronic fence (EfenceInterface.getRemindList): its type and user. */
public class VehicleRemindInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String typeId;
	private String userId;

	public String getTypeId() {
		return typeId;
	}

	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
