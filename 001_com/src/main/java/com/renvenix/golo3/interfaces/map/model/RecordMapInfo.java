package com.renvenix.golo3.interfaces.map.model;

/**
 * One metric row of a trip's map screen: its kind (the RECORD_* types of RecordMapActivity), name,
 * value and unit, the value's colour, whether the unit stands on a line of its own and whether the
 * row opens a detail screen.
 */
public class RecordMapInfo {

	private int type;
	private String name;
	private String value;
	private String unit;
	private int color;
	private boolean isUnitOnlyLine;
	private boolean isEnableClick;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public boolean isUnitOnlyLine() {
		return isUnitOnlyLine;
	}

	public void setIsUnitOnlyLine(boolean isUnitOnlyLine) {
		this.isUnitOnlyLine = isUnitOnlyLine;
	}

	public boolean isEnableClick() {
		return isEnableClick;
	}

	public void setIsEnableClick(boolean isEnableClick) {
		this.isEnableClick = isEnableClick;
	}
}
