package com.renvenix.golo3.interfaces.car.archives.model;

import java.io.Serializable;

/** One reminder item of a car (alarm settings, speech settings): its id, name and set value. */
public class CarNoticEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	private String itemId;
	private String itemName;
	private String fvalue;

	public String getItemId() {
		return itemId;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public String getFvalue() {
		return fvalue;
	}

	public void setFvalue(String fvalue) {
		this.fvalue = fvalue;
	}
}
