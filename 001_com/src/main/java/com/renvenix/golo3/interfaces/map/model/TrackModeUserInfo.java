/*
 * Holds one shared user's or car group member's state for the track map: identity, room and trip,
 * car, share and online status, speed, and a map position as LcLatlng. It is a plain mutable bean
 * with no validation or parsing. TrackModeUserInfoResp fills only the serial number or user ID and
 * the position. Every other field keeps its default (null, 0, false, or -1 for markerRes) until
 * other code sets it.
 */
package com.renvenix.golo3.interfaces.map.model;

import com.renvenix.golo3.map.logic.mode.LcLatlng;

/**
 * 接收用户临时分享经度、纬度信息
 */
public class TrackModeUserInfo {

	private String sn;									//序列号（主机序列号或者用户车组ID）
	private String roomId;								//房间号
	private String userId;								//用户ID（共享用户ID）
	private String userRoles;							//用户角色
	private String username;							//用户名字（共享用户名字）
	private String userIconPath;						//用户头像（共享用户头像）
	/**
	 * Null when the decoder found no usable lat/lon pair for this entry, so readers must check it
	 * before placing a marker.
	 */
	private LcLatlng userPoint;							//用户经纬度（共享用户经纬度）
	private String shareState; 							//共享用户终端状态
	private String tripId; 								//此会话(trip)ID
	private String startTime;  							//会话开始时间
	private String carId; 								//车ID
	private String carPlate; 							//车牌号码
	private String shareTrackType; 						//用户共享轨迹类型
	private int chatType;								//用户当前组队类型
	/**
	 * The field name starts with a capital letter, which is why setTrackType assigns it without
	 * this; the accessors still use the usual getTrackType/setTrackType names.
	 */
	private int TrackType;								//获取车组轨迹类型或者搜索获取的用户轨迹类型
	private boolean isOpen; 							//是否开启了用户或车组的轨迹分享
	private String onLineStatus; 						//用户车组成员在线离线状态
	private String carSpeed; 							//用户轨迹速度
	private int markerRes = -1; 						//标记图标资源，-1表示未设置
	/**
	 * This flag and needShowNaviBtn are kept as strings, not booleans, and nothing here parses
	 * them, so their accepted values are whatever the filling code writes.
	 */
	private String needcorrectFlag;						//用户终端状态发生变化后，是否需要更新地图
	private String needShowNaviBtn;						//是否需要显示快速导航按钮
	public int getChatType() {
		return chatType;
	}
	public void setChatType(int chatType) {
		this.chatType = chatType;
	}
	public int getTrackType() {
		return TrackType;
	}
	public void setTrackType(int trackType) {
		TrackType = trackType;
	}
	public String getSn() {
		return sn;
	}
	public void setSn(String sn) {
		this.sn = sn;
	}
	public String getRoomId() {
		return roomId;
	}
	public void setRoomId(String roomId) {
		this.roomId = roomId;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getUserRoles() {
		return userRoles;
	}
	public void setUserRoles(String userRoles) {
		this.userRoles = userRoles;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getUserIconPath() {
		return userIconPath;
	}
	public void setUserIconPath(String userIconPath) {
		this.userIconPath = userIconPath;
	}
	public LcLatlng getUserPoint() {
		return userPoint;
	}
	public void setUserPoint(LcLatlng userpoint) {
		this.userPoint = userpoint;
	}
	public String getShareState() {
		return shareState;
	}
	public void setShareState(String shareState) {
		this.shareState = shareState;
	}
	public String getTripId() {
		return tripId;
	}
	public void setTripId(String tripId) {
		this.tripId = tripId;
	}
	public String getStartTime() {
		return startTime;
	}
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
	public String getCarId() {
		return carId;
	}
	public void setCarId(String carId) {
		this.carId = carId;
	}
	public String getCarPlate() {
		return carPlate;
	}
	public void setCarPlate(String carPlate) {
		this.carPlate = carPlate;
	}
	public String getShareTrackType() {
		return shareTrackType;
	}
	public void setShareTrackType(String shareTrackType) {
		this.shareTrackType = shareTrackType;
	}

	public String getOnLineStatus() { return onLineStatus; }
	public void setOnLineStatus(String onLineStatus) { this.onLineStatus = onLineStatus; }

	/**
	 * Following the JavaBeans rule for booleans, these accessors define a property named open, not
	 * isOpen.
	 */
	public boolean isOpen() { return isOpen; }
	public void setOpen(boolean open) { isOpen = open; }

	public String getCarSpeed() { return carSpeed; }
	public void setCarSpeed(String carSpeed) { this.carSpeed = carSpeed; }

	/**
	 * Returns -1 until setMarkerRes is called; nothing here checks the value against real
	 * resources.
	 */
	public int getMarkerRes() { return markerRes; }
	public void setMarkerRes(int markerRes) { this.markerRes = markerRes; }

	public String getNeedcorrectFlag() {
		return needcorrectFlag;
	}

	public void setNeedcorrectFlag(String needcorrectFlag) {
		this.needcorrectFlag = needcorrectFlag;
	}

	public String getNeedShowNaviBtn() {
		return needShowNaviBtn;
	}

	public void setNeedShowNaviBtn(String needShowNaviBtn) {
		this.needShowNaviBtn = needShowNaviBtn;
	}

	@Override
	public String toString() {
		// Lists every field except markerRes, needcorrectFlag and needShowNaviBtn, so those three
		// never appear in this output.
		return "TrackModeUserInfo{" +
				"chatType=" + chatType +
				", TrackType=" + TrackType +
				", sn='" + sn + '\'' +
				", roomId='" + roomId + '\'' +
				", userId='" + userId + '\'' +
				", userRoles='" + userRoles + '\'' +
				", username='" + username + '\'' +
				", userIconPath='" + userIconPath + '\'' +
				", userPoint=" + userPoint +
				", shareState='" + shareState + '\'' +
				", tripId='" + tripId + '\'' +
				", startTime='" + startTime + '\'' +
				", carId='" + carId + '\'' +
				", carPlate='" + carPlate + '\'' +
				", shareTrackType='" + shareTrackType + '\'' +
				", isOpen=" + isOpen +
				", onLineStatus='" + onLineStatus + '\'' +
				", carSpeed='" + carSpeed + '\'' +
				'}';
	}
}
