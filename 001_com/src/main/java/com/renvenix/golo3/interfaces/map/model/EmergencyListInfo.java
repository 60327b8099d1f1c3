package com.renvenix.golo3.interfaces.map.model;

import java.util.List;
import com.renvenix.golo3.map.logic.mode.LcLatlng;

/**
 * The emergency requests of one kind (type) near the user: the requests, their points on the map\nand their number.
 */
public class EmergencyListInfo implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private String type;
	private int count;
	private List<EmergencyInfo> infos;
	private List<LcLatlng> points;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public List<EmergencyInfo> getInfos() {
		return infos;
	}

	public void setInfos(List<EmergencyInfo> infos) {
		this.infos = infos;
	}

	public List<LcLatlng> getPoints() {
		return points;
	}

	public void setPoints(List<LcLatlng> points) {
		this.points = points;
	}
}
