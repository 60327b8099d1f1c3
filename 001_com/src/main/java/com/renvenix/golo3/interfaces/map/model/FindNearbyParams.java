/*
 * Collects the inputs of a nearby search: a location plus optional paging, sex and type filters.
 * Each constructor fills only its own subset and leaves the other wrapper fields null. dis, status
 * and is_force are set only through setters.
 */
package com.renvenix.golo3.interfaces.map.model;

import com.renvenix.golo3.map.logic.mode.LocationResult;

public class FindNearbyParams {
	private LocationResult location;
	/**
	 * Integer rather than int, so null here means "not given", as it does for the other Integer
	 * fields.
	 */
	private Integer dis;// 查询范围
	private Integer offset;// 起始页
	private Integer length;// 分页数
	private Integer sex;// 性别
	private Integer status;
	private String  type;
	private String  is_force;

	/**
	 * This overload and the next differ only in the type of the fourth argument. A call that
	 * passes a bare null there does not compile because it is ambiguous, so cast the null to
	 * String or Integer.
	 */
	public FindNearbyParams(LocationResult location,Integer offset, Integer length, String  type) {
		this.location = location;
		this.offset = offset;
		this.length = length;
		this.type=type;
	}
	public FindNearbyParams(LocationResult location,Integer offset, Integer length, Integer sex) {
		this.location = location;
		this.offset = offset;
		this.length = length;
		this.sex = sex;
	}
	public FindNearbyParams(LocationResult location, Integer offset,
							Integer length) {
		this.location = location;
		this.offset = offset;
		this.length = length;
	}

	/**
	 * Same as above: with a bare null as the second argument, this constructor and the String
	 * overload below are ambiguous.
	 */
	public FindNearbyParams(LocationResult location, Integer sex) {
		this.location = location;
		this.sex = sex;
	}
	public FindNearbyParams(LocationResult location, String type) {
		this.location = location;
		this.type = type;
	}
	public FindNearbyParams(LocationResult location) {
		this.location = location;
	}

	public LocationResult getLocation() {
		return location;
	}

	public void setLocation(LocationResult location) {
		this.location = location;
	}

	public Integer getDis() {
		return dis;
	}

	public void setDis(Integer dis) {
		this.dis = dis;
	}
    
	public Integer getOffset() {
		return offset;
	}

	public void setOffset(Integer offset) {
		this.offset = offset;
	}

	public Integer getLength() {
		return length;
	}

	public void setLength(Integer length) {
		this.length = length;
	}

	public Integer getSex() {
		return sex;
	}

	public void setSex(Integer sex) {
		this.sex = sex;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
	public String getIs_force() {
		return is_force;
	}

	public void setIs_force(String is_force) {
		this.is_force = is_force;
	}
}
