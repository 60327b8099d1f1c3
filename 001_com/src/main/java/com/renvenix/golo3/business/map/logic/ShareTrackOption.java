/*
 * Extends RouteOption with int icon resource ids for online and offline car pins, online and
 * offline person pins, and a label background, each exposed through a plain getter and setter with
 * no checks.
 */
package com.renvenix.golo3.business.map.logic;

import com.renvenix.golo3.map.manager.RouteOption;

public class ShareTrackOption extends RouteOption{
	/**
	 * 线上大头针图标
	 */
	private int carAllOnLineIcon;
	/**
	 * 线下大头针图标
	 */
	private int carAllOffLineIcon;

	/**
	 * Person counterpart of the car online pin icon; like every field here it stays 0 until its
	 * setter is called.
	 */
	private int personAllOnLineIcon;

	private int personAllOffLineIcon;

	/**
	 * 标签背景
	 */
	private int markBackgroundIcon;

	public int getCarAllOnLineIcon() {
		return carAllOnLineIcon;
	}

	public void setCarAllOnLineIcon(int carAllOnLineIcon) {
		this.carAllOnLineIcon = carAllOnLineIcon;
	}

	public int getCarAllOffLineIcon() {
		return carAllOffLineIcon;
	}

	public void setCarAllOffLineIcon(int carAllOffLineIcon) {
		this.carAllOffLineIcon = carAllOffLineIcon;
	}

	public int getPersonAllOnLineIcon() {
		return personAllOnLineIcon;
	}

	public void setPersonAllOnLineIcon(int personAllOnLineIcon) {
		this.personAllOnLineIcon = personAllOnLineIcon;
	}

	public int getPersonAllOffLineIcon() {
		return personAllOffLineIcon;
	}

	public void setPersonAllOffLineIcon(int personAllOffLineIcon) {
		this.personAllOffLineIcon = personAllOffLineIcon;
	}

	public int getMarkBackgroundIcon() {
		return markBackgroundIcon;
	}
	public void setMarkBackgroundIcon(int markBackgroundIcon) {
		this.markBackgroundIcon = markBackgroundIcon;
	}

}
