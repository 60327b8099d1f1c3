/*
 * Holds one group member as strings, keyed by a member id and a group id that both constructors
 * require to be non-null. Most fields are plain get/set pairs. Sex is stored as "1" or "0" but
 * read and written as a Boolean. The sort key is derived from rename or name the first time
 * getSort_key is called and then kept.
 */
package com.renvenix.golo3.business.im.message.model;

import com.renvenix.golo3.tools.StringUtils;

public class NewMemberEntity {
	/** 组id */
	private String groupId;
	/** 成员id, required */
	private String id;
	/** 成员名称 */
	private String name;
	/** 签名 */
	private String signature;

	/** 头像地址 */
	private String car_url;
	/** 车标地址 */
	private String face;
	/** 拒绝理由 */
	private String refuse;
	/** 车型名称 */
	private String car_name;
	/** 角色 1:管理员 0:普通成员 按需要来定义 */
	private String role;
	/** 性别 1:男 0:女 */
	private String sex; // 默认1(男)
	/** 车ID */
	private String car_id;
	/** 系统用户管理权限 */
	private String user_manage;
	/** 车辆总数 */
	private String total;
	/** 地址 */
	private String address; // 默认Null
	/** 群成员备注 */
	private String rename;
	
	/** 拼音分组键,自动生成 */
	private String sort_key;
	
	/** 车辆 */
	private String car;
	/**
	 * Throws NullPointerException when either id or groupId is null; role and user_manage start at
	 * "0", sex at "1", and every other field at null.
	 */
	public NewMemberEntity(String id, String groupId) {
		if (id == null || groupId == null)
			throw new NullPointerException("member id must not be null!");
		this.groupId = groupId;
		this.id = id;
		name = null;
		signature = null;
		car_url = null;
		face = null;
		refuse = null;
		car_name = null;
		role = "0";
		sex = "1";
		car_id = null;
		user_manage = "0";
		total = null;
		address = null;
		rename = null;
		// sort_key由getSort_key首次调用时生成
		car = null;
	}

	/**
	 * Same null check and defaults as the two-argument constructor, except that name, car_url,
	 * face, car_name and sex come from the arguments; sex is stored exactly as passed, so any
	 * value other than "1" later reads as false from getSex.
	 */
	public NewMemberEntity(String id, String groupId, String name,
			String car_url, String face, String car_name, String sex) {
		if (id == null || groupId == null)
			throw new NullPointerException("member id must not be null!");
		this.groupId = groupId;
		this.id = id;
		this.name = name;
		signature = null;
		this.car_url = car_url;
		this.face = face;
		refuse = null;
		this.car_name = car_name;
		role = "0";
		this.sex = sex;
		car_id = null;
		user_manage = "0";
		total = null;
		address = null;
		rename = null;
		// sort_key由getSort_key首次调用时生成
		car = null;
	}

	public String getGroupId() {
		return groupId;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getCar_url() {
		return car_url;
	}

	public void setCar_url(String car_url) {
		this.car_url = car_url;
	}

	public String getFace() {
		return face;
	}

	public void setFace(String face) {
		this.face = face;
	}

	public String getRefuse() {
		return refuse;
	}

	public void setRefuse(String refuse) {
		this.refuse = refuse;
	}

	public String getCar_name() {
		return car_name;
	}

	public void setCar_name(String car_name) {
		this.car_name = car_name;
	}

	public String getRole() {
		return role;
	}

	public void setRole(String role) {
		this.role = role;
	}

	/**
	 * True stores "1" and false stores "0"; a null argument throws NullPointerException when it is
	 * unboxed.
	 */
	public void setSex(Boolean sex) {
		this.sex = sex ? "1" : "0";
	}

	/**
	 * True only when the stored value is exactly "1"; null or any other string gives false.
	 */
	public Boolean getSex() {
		return "1".equals(sex);
	}

	public String getCar_id() {
		return car_id;
	}

	public void setCar_id(String car_id) {
		this.car_id = car_id;
	}

	public String getUser_manage() {
		return user_manage;
	}

	public void setUser_manage(String user_manage) {
		this.user_manage = user_manage;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getRename() {
		return rename;
	}

	public void setRename(String rename) {
		this.rename = rename;
	}
	/** 获取拼音首字母 */
	public String getSort_key() {
		// The key is computed once and cached, so a later setName or setRename does not change
		// what this returns. Only the first character of the uppercased, trimmed key is returned;
		// for example, a member with neither rename nor name gets "#".
		if (sort_key == null)
			updateSortKey();
		char c = sort_key.toUpperCase().trim().charAt(0);
		return String.valueOf(c);
	}
	/** 从rename或name属性生成拼音 */
	private void updateSortKey() {
		// A non-blank rename wins over name, and a rename made only of spaces falls through to
		// name; when both are null or blank the key is "#".
		if (rename != null && rename.trim().length() > 0)
			sort_key = StringUtils.getPingYin(rename.trim());
		else if (name != null && name.trim().length() > 0)
			sort_key = StringUtils.getPingYin(name.trim());
		else
			sort_key = "#";
	}

    public String getCar() {
        return car;
    }

    public void setCar(String car) {
        this.car = car;
    }
}
