/*
 * Holds a car group's profile: group identity, level, place and description, the owner's nickname,
 * sex and signature, avatar lists for members and shared cars, recent activities, messages and tag
 * fields. Apart from getGroup_level(), which trims the stored level, every accessor reads or
 * writes its field directly, with no parsing, validation or copying. Counts such as member_number,
 * activity_num and message_num are kept as strings, so any numeric conversion is left to callers.
 */
package com.renvenix.golo3.interfaces.im.group.model;

import com.renvenix.golo3.interfaces.im.mine.model.UserFace;
import com.renvenix.golo3.interfaces.im.mine.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupInfo {
    /**--二维码--*/
    private String qr_code;
    
    /**
     * Stored and returned exactly as set. Nothing in this class derives it from the size of the
     * messages list.
     */
    private String message_num;
    
	/** 群员的头像 */
	private ArrayList<UserInfo> member_image;

	/** 车主好车的头像 */
	private ArrayList<UserFace> des_image;

	/** 群主好车的头像 */
	private ArrayList<UserFace> car_share;

	/** 群成员的头像 */
	private String user_face;

	/** 车主的昵称 */
	private String nick_name;
	/** 车主的性别 */
	private String sex;
	/** 车主的个性签名 */
	private String signatrue;
	/** 最近的活动*/
	private ArrayList<HashMap<String, String>> activities;
	/**活动的记录数量*/
	private String activity_num;
	
	/**
	 * is_apply and is_member are flag text, not booleans, and this class gives no meaning to their
	 * values.
	 */
	private String is_apply;

    private String is_member;
    
	/**
	 * Like activities, each message is a string-to-string map whose keys are chosen by whoever
	 * fills this object, since nothing here reads them.
	 */
	private List<Map<String, String>> messages;
	
	/**
	 * The field name starts with a capital letter, unlike the others. getRoles and setRoles are
	 * its only accessors in this class.
	 */
	private String Roles;
	
	private String type;
	private String honor;
	
	/**标签字段(亮点，目标)*/
	private List<String> mRequiredShareContents;
	
	/**所拥有的好车(品牌)*/
	private List<String> mCarBrandNames;
	/**亮点*/
	private String tag_mileage;
	/**目标*/
	private String tag_speed;
	/**挂牌时间*/
	private String time_tag;
	/**行驶区域*/
	private String time_range_tag;
	
	

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getRoles() {
		return Roles;
	}

	/**
	 * Assigns the capitalized field directly. The parameter name differs in case, so no "this." is
	 * needed to tell the two apart.
	 */
	public void setRoles(String roles) {
		Roles = roles;
	}

	public String getIs_member() {
		return is_member;
	}

	public void setIs_member(String is_member) {
		this.is_member = is_member;
	}

	public String getIs_apply() {
		return is_apply;
	}

	public void setIs_apply(String is_apply) {
		this.is_apply = is_apply;
	}

	/**
	 * member_image holds UserInfo objects while des_image and car_share hold UserFace objects, so
	 * the two kinds of avatar list cannot be swapped for each other.
	 */
	public ArrayList<UserInfo> getMember_image() {
		return member_image;
	}

	/**
	 * Stores the caller's list itself, not a copy, so later changes to that list show through
	 * getMember_image().
	 */
	public void setMember_image(ArrayList<UserInfo> member_image) {
		this.member_image = member_image;
	}

	public ArrayList<UserFace> getDes_image() {
		return des_image;
	}

	public void setDes_image(ArrayList<UserFace> des_image) {
		this.des_image = des_image;
	}

	public ArrayList<UserFace> getCar_share() {
		return car_share;
	}

	public void setCar_share(ArrayList<UserFace> car_share) {
		this.car_share = car_share;
	}


	/** 群等级 */
	private String group_level;
	/** 群主划车数量 */
	private String car_number;
	/** 群ID */
	private String group_id;
	/** 群名 */
	private String group_name;
	/** 群标签 */
	private String group_tag;
	/** 群主的用户ID */
	private String user_id;
	/** 群描述 */
	private String group_des;
	/** 群所在地区 */
	private String group_place;
	/** 群人数 */
	private String member_number;
	/** 群主头像略缩图 */
	private String avatar_thumb;
	/** 群主头像 */
	private String avatar_drive;
	/** 创建时间 */
	private String create_time;
	/** 更新时间 */
	private String update_time;
	/** 群分类 */
	private String group_classify;

	/**
	 * Cuts the level at its first "(" and writes the shorter text back into the field, so
	 * "Lv3(top)" is both returned and stored as "Lv3". Later calls find no "(" and return the
	 * value unchanged. If "(" is the first character, the result is an empty string. A following
	 * setGroup_level() call restores the full text until the next get.
	 */
	public String getGroup_level() {
		if(null !=group_level && group_level.contains("(")){
			group_level=group_level.substring(0, group_level.indexOf("("));
		}
		return group_level;
	}

	public void setGroup_level(String group_level) {
		this.group_level = group_level;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getGroup_place() {
		return group_place;
	}

	public void setGroup_place(String group_place) {
		this.group_place = group_place;
	}

	public String getGroup_tag() {
		return group_tag;
	}

	public void setGroup_tag(String group_tag) {
		this.group_tag = group_tag;
	}

	public String getAvatar_thumb() {
		return avatar_thumb;
	}

	public void setAvatar_thumb(String avatar_thumb) {
		this.avatar_thumb = avatar_thumb;
	}

	public void setQr_code(String qr_code){
	    this.qr_code=qr_code;
	}
	
	public String getQr_code(){
	    return qr_code;
	}
	
	public String getNick_name() {
		return nick_name;
	}

	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getSignatrue() {
		return signatrue;
	}

	public void setSignatrue(String signatrue) {
		this.signatrue = signatrue;
	}

	public String getGroup_des() {
		return group_des;
	}

	public void setGroup_des(String group_des) {
		this.group_des = group_des;
	}

	public String getMember_number() {
		return member_number;
	}

	public void setMember_number(String member_number) {
		this.member_number = member_number;
	}

	public String getUser_face() {
		return user_face;
	}

	public void setUser_face(String user_face) {
		this.user_face = user_face;
	}

	public String getAvatar_drive() {
		return avatar_drive;
	}

	public void setAvatar_drive(String avatar_drive) {
		this.avatar_drive = avatar_drive;
	}

	public String getUpdate_time() {
		return update_time;
	}

	public void setUpdate_time(String update_time) {
		this.update_time = update_time;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getCar_number() {
		return car_number;
	}

	public void setCar_number(String car_number) {
		this.car_number = car_number;
	}

	public String getGroup_id() {
		return group_id;
	}

	public void setGroup_id(String group_id) {
		this.group_id = group_id;
	}

	public String getGroup_name() {
		return group_name;
	}

	public void setGroup_name(String group_name) {
		this.group_name = group_name;
	}
	
	/**
	 * Returns the stored list itself, so a caller that modifies it changes this object's state.
	 * Each activity map's keys come from whoever filled the list.
	 */
	public ArrayList<HashMap<String,String>> getActivities() {
		return activities;
	}

	public void setActivities(ArrayList<HashMap<String,String>> activities) {
		this.activities = activities;
	}

	public String getActivity_num() {
		return activity_num;
	}

	public void setActivity_num(String activity_num) {
		this.activity_num = activity_num;
	}
	public String getGroup_classify() {
		return group_classify;
	}

	public void setGroup_classify(String group_classify) {
		this.group_classify = group_classify;
	}

	public List<Map<String, String>> getMessages() {
		return messages;
	}

	public void setMessages(List<Map<String, String>> messages) {
		this.messages = messages;
	}

	public String getMessage_num() {
		return message_num;
	}

	public void setMessage_num(String message_num) {
		this.message_num = message_num;
	}

	public void setHonor(String honor) {
		this.honor = honor;
	}
	
	public String getHonor() {
		return honor;
	}

    public String getTag_mileage() {
        return tag_mileage;
    }

    public void setTag_mileage(String tag_mileage) {
        this.tag_mileage = tag_mileage;
    }

    public String getTag_speed() {
        return tag_speed;
    }

    public void setTag_speed(String tag_speed) {
        this.tag_speed = tag_speed;
    }

    public String getTime_tag() {
        return time_tag;
    }

    public void setTime_tag(String time_tag) {
        this.time_tag = time_tag;
    }

    public String getTime_range_tag() {
        return time_range_tag;
    }

    public void setTime_range_tag(String time_range_tag) {
        this.time_range_tag = time_range_tag;
    }

    /**
     * The tag lists and the single tag strings such as tag_mileage and tag_speed are stored
     * separately, so setting one does not update the others.
     */
    public List<String> getRequiredShareContents() {
        return mRequiredShareContents;
    }

    public void setRequiredShareContents(List<String> requiredShareContents) {
        this.mRequiredShareContents = requiredShareContents;
    }

    public List<String> getCarBrandNames() {
        return mCarBrandNames;
    }

    /**
     * Keeps the given list reference, and passing null clears the brand names.
     */
    public void setCarBrandNames(List<String> carBrandNames) {
        this.mCarBrandNames = carBrandNames;
    }
}
