/*
 * Holds a car-group activity's status, id and subject, the group's id, name and icon path, and the
 * list of users sharing tracks in it, as a Serializable bean. Values go in and out through plain
 * getter and setter pairs, and clear() resets the whole object so it can be filled again.
 */
package com.renvenix.golo3.interfaces.map.model;

import java.io.Serializable;
import java.util.List;

/**
 * 组车队里面，有人的轨迹共享的信息
 * 
 */
public class ActivityShareTrackInfo implements Serializable {

	/**
	 * Kept fixed so serialized instances stay readable after compatible changes to the class.
	 */
	private static final long serialVersionUID = 6921379576726999838L;

	/**
	 * 车队当前状态
	 */
	private String actStatus;

	/**
	 * 车队的id
	 */
	private String actId;

	/**
	 * 车队主题
	 */
	private String actSubject;

	/**
	 * 所在车队的ID
	 */
	private String groupId;

	/**
	 * 所在车队的名称
	 */
	private String groupName;

	/**
	 * 车队头像路径
	 */
	private String groupIconPath;

	/**
	 * 分享轨迹的用户信息
	 */
	private List<TrackModeUserInfo> shareTrackUserInfos;

	public String getActStatus() {
		return actStatus;
	}

	public void setActStatus(String actStatus) {
		this.actStatus = actStatus;
	}

	public String getActId() {
		return actId;
	}

	public void setActId(String actId) {
		this.actId = actId;
	}

	public String getActSubject() {
		return actSubject;
	}

	public void setActSubject(String actSubject) {
		this.actSubject = actSubject;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getGroupIconPath() {
		return groupIconPath;
	}

	public void setGroupIconPath(String groupIconPath) {
		this.groupIconPath = groupIconPath;
	}

	/**
	 * Returns the held list itself, so any change a caller makes to it changes this object too.
	 */
	public List<TrackModeUserInfo> getShareTrackUserInfos() {
		return shareTrackUserInfos;
	}

	public void setShareTrackUserInfos(
			List<TrackModeUserInfo> shareTrackUserInfos) {
		this.shareTrackUserInfos = shareTrackUserInfos;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public void clear() {
		actStatus = null;
		actId = null;
		actSubject = null;
		groupId = null;
		groupName = null;
		groupIconPath = null;
		// Empties the list in place instead of dropping it, so any other holder of the same list
		// sees it emptied. The null check avoids a NullPointerException when no list was ever set.
		if (shareTrackUserInfos != null && shareTrackUserInfos.size() > 0)
			shareTrackUserInfos.clear();
	}
}
