package com.renvenix.golo3.interfaces.map.model;

import java.io.Serializable;

/**
 * Whether the connector sn shares its car in the car group groupId ("1" shared), as
 * TrackInterface.getCarGroupUserIsShareCarData reads it.
 */
public class TrackGroupUserShareCarInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String sn;
	private String groupId;
	private String isShare;

	public String getSn() {
		return sn;
	}

	public void setSn(String sn) {
		this.sn = sn;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getIsShare() {
		return isShare;
	}

	public void setIsShare(String isShare) {
		this.isShare = isShare;
	}
}
