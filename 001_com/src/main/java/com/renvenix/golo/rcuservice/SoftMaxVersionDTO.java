/*
 * Holds the result of a version check. DownLoadAPK.getPublicSoftMaxVersionByName fills
 * versionDetailId, versionNo and forceUpgrade from the reply, and leaves softDescription unset.
 */
package com.renvenix.golo.rcuservice;

/**
 * 版本信息类 
 */
public class SoftMaxVersionDTO {

	/**
	 * 软件更新版本ID
	 */
	Integer versionDetailId;

	/**
	 * 版本号
	 */
	String versionNo;
	
	/**
	 * 描述
	 */
	String softDescription;
	
	/**
	 * 是否强制升级
	 */
	int forceUpgrade;

	/**
	 * Null if the reply had no versionDetailId element.
	 */
	public Integer getVersionDetailId() {
		return versionDetailId;
	}

	public void setVersionDetailId(Integer versionDetailId) {
		this.versionDetailId = versionDetailId;
	}

	public String getVersionNo() {
		return versionNo;
	}

	public void setVersionNo(String versionNo) {
		this.versionNo = versionNo;
	}

	public String getSoftDescription() {
		return softDescription;
	}

	public void setSoftDescription(String softDescription) {
		this.softDescription = softDescription;
	}

	/**
	 * Stays 0 if the reply had no forceUpgrade element.
	 */
	public int getForceUpgrade() {
		return forceUpgrade;
	}

	public void setForceUpgrade(int forceUpgrade) {
		this.forceUpgrade = forceUpgrade;
	}
	
	
}
