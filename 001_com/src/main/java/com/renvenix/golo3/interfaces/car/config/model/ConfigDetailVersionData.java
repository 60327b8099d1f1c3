/*
 * Data holder for one configuration version detail: an integer id and force-upgrade flag, plus the
 * version number and upload time kept as strings, each with a plain getter and setter.
 */
package com.renvenix.golo3.interfaces.car.config.model;

public class ConfigDetailVersionData {

	private int versionDetailId;
	private int forceUpgrade;
	private String versionNo;
	/**
	 * Kept as the text it was given; nothing here parses it into a date.
	 */
	private String uploadTime;

	public int getVersionDetailId() {
		return versionDetailId;
	}

	public void setVersionDetailId(int versionDetailId) {
		this.versionDetailId = versionDetailId;
	}

	public int getForceUpgrade() {
		return forceUpgrade;
	}

	public void setForceUpgrade(int forceUpgrade) {
		this.forceUpgrade = forceUpgrade;
	}

	public String getVersionNo() {
		return versionNo;
	}

	public void setVersionNo(String versionNo) {
		this.versionNo = versionNo;
	}

	public String getUploadTime() {
		return uploadTime;
	}

	public void setUploadTime(String uploadTime) {
		this.uploadTime = uploadTime;
	}

}
