/*
 * Holds one chat group's record, with most values kept as strings, and is used as a serializable
 * and sortable model. An entity is built in one of two ways: from a group id and type with fixed
 * defaults, or from the current row of a database cursor whose columns are looked up by the names
 * in GroupDao.Properties. Several flags are stored as "1"/"0" strings but read and written through
 * Boolean accessors, so both constructors make sure those fields start non-null. Member data such
 * as ids, names and avatars stays as comma-joined strings; only the label getter splits its value.
 * Sorting by compareTo puts entities whose manage flag is "1" first.
 */
package com.renvenix.golo3.business.im.message.model;

import android.database.Cursor;

import com.renvenix.golo3.db.dao.GroupDao;

import java.io.Serializable;

/**
 * 群实体类
 */

public class GroupEntity implements Serializable, Comparable<GroupEntity>{
	
	/**
	 * Fixed so that serialized instances stay readable while the class's fields stay compatible.
	 */
	private static final long serialVersionUID = 3498663741584793750L;
	
	//组分类: 车友、经销商
	public static final int CATEGORY_CAR_FELLOW = 6;
	public static final int CATEGORY_AGENCY = 7;
	
	/**
	 * Neither constructor sets this, so it is 0 until setCategory is called; compare it against
	 * CATEGORY_CAR_FELLOW (6) or CATEGORY_AGENCY (7).
	 */
	private int mCategory;
	
	public int getCategory() {
		return mCategory;
	}
	
	public void setCategory(int mCategory) {
		this.mCategory = mCategory;
	}
	/**
	 * Neither constructor assigns the key, so it is null for both new and cursor-built entities
	 * until setId is called.
	 */
	private Long id;
	private String leader;//群主id
	private Integer number;//子群number
	private String level;//群等级
	private Long create_time;//创建时间
	/**
	 * is_save, refuse, notify and top hold "1" or "0" strings; the Boolean getters return true
	 * only for the exact string "1".
	 */
	private String is_save;//1已保存, 0未保存
	private String group_name;//群名
	private String des;//群描述
	private String user_ids;//成员id(按","分割)
	private String user_names;//成员昵称(按","分割)
	private String signatures;//成员签名
	private String user_thumbs;//成员头像地址(按","分割)
	private String face_paths;//成员头像drive路径(按","分割)
	private String car_urls;//成员车标url(按","分割)
	private String refuse;//是否拒绝接收群消息:1表示已拒绝(不接收), 0表示未拒绝(接收)
	private String group_url;//群头像url
	private String group_path;//群头像drive路径
	private String notify;//消息提示: 1消息提示 0关闭提示
	private String top;//是否置顶: 0未置顶 1已置顶
	private String update_stamp;//修改信息时间
	private String group_refuse;//群是否拒绝添加
	private String member_car_name;//群成员车牌
	private String drive_url;
	private String delete_id;
	private String delete_name;
	private String delete_signature;
	private String delete_face;
	private String delete_carurl;
	private String delete_carname;
	private String group_id;//群id
	private String label;//标签
	private String lon;//经度
	private String lat;//纬度
	private Integer type;
	private String distance;//距离
	private String manage;//管理员标志位(1为管理员,其他为成员)
	private Integer max;//成员数最大值
	private String create_address;//地址
	private String roles;//成员身份
	private String sexs;//成员性别
	private String car_ids;//成员车id
	private String user_manage;
	private String total;
	private String address;
	private String delete_roles;
	private String delete_sexs;
	private String delete_car_ids;
	/**
	 * delete_user_manage, delete_total, delete_address and delete_rename are set by neither
	 * constructor and are not read from the cursor, so they stay null until their setters run.
	 */
	private String delete_user_manage;
	private String rename;
	private String delete_total;
	private String delete_address;
	private String delete_rename;
	private String classify;//群标签
	private String cars;//车辆列表
	private String delete_cars;//删除车列表
	private Integer count_car_share;//群车辆数
	/**
	 * Selection state that is not read from the database; the cursor constructor leaves it at
	 * Java's default of false, matching the other constructor.
	 */
	private boolean isChecked;
	public static final String ROLE_CREATOR = "1";
	public static final String ROLE_MEMBER = "0";
	public static final String ROLE_MANAGER = "2";
	public static final String ROLE_APPLICANT = "11";

	/**
	 * Rejects a null group id with NullPointerException before any field is set; type is stored as
	 * given and may be null.
	 */
	public GroupEntity(String group_id, Integer type){
		if(null == group_id){
			throw new NullPointerException("group id must not be null!");
		}
		this.leader = null;
		// These defaults are the same fallbacks the cursor constructor uses for null columns:
		// number, max and count_car_share 0, is_save "0", refuse "0", notify "1", top "0".
		this.number = 0;
		this.create_time = 0l;
		this.is_save = "0";
		this.group_name = null;
		this.des = null;
		this.user_ids = null;
		this.user_names = null;
		this.signatures = null;
		this.user_thumbs = null;
		this.face_paths = null;
		this.car_urls = null;
		this.refuse = "0";
		this.group_url = null;
		this.group_path = null;
		this.notify = "1";
		this.top = "0";
		this.update_stamp = null;
		this.group_refuse = null;
		this.member_car_name = null;
		this.drive_url = null;
		this.delete_id = null;
		this.delete_name = null;
		this.delete_signature = null;
		this.delete_face = null;
		this.delete_carurl = null;
		this.delete_carname = null;
		this.group_id = group_id;
		this.label = null;
		this.lon = null;
		this.lat = null;
		this.type = type;
		this.distance = null;
		this.manage = null;
		this.max = 0;
		this.create_address = null;
		this.roles = null;
		this.sexs = null;
		this.car_ids = null;
		this.user_manage = null;
		this.total = null;
		this.address = null;
		this.delete_roles = null;
		this.delete_sexs = null;
		this.delete_car_ids = null;
		this.rename = null;	
		this.level = null;
		this.classify = null;
		this.count_car_share = 0;
		this.cars = null;
		this.delete_cars = null;
		this.isChecked = false;
	}
	
	/**
	 * Reads the row at the cursor's current position, so the caller must have moved the cursor
	 * onto a row first. Each column is resolved by its name in GroupDao.Properties, so the query's
	 * column order does not matter. The id, category and the four delete_* fields without cursor
	 * columns are not filled.
	 */
	public GroupEntity(Cursor cursor){
		leader = cursor.getString(cursor.getColumnIndex(GroupDao.Properties.leader.columnName));
		Integer number = cursor.getInt(cursor.getColumnIndex(GroupDao.Properties.number.columnName));
		this.number = (null == number) ? 0 : number.intValue();
		Long create_time = cursor.getLong(cursor.getColumnIndex(GroupDao.Properties.create_time.columnName));
		this.create_time = (null == create_time) ? 0 : create_time.longValue();
		String is_save = cursor.getString(cursor.getColumnIndex(GroupDao.Properties.is_save.columnName));
		// A null column falls back to "0" here, and to "1" for notify below, because getIs_save,
		// getNotify and getTop call equals on these fields and would fail on null.
		this.is_save = (null == is_save) ? "0" : is_save;
		group_name = cursor.getString(cursor.getColumnIndex(GroupDao.Properties.group_name.columnName));
		des = cursor.getString(cursor.getColumnIndex(GroupDao.Properties.des.columnName));
		user_ids = cursor.getString(cursor.getColumnIndex(GroupDao.Properties.user_ids.columnName));
		user_names = cursor.getString(cursor.getColumnIndex(GroupDao.Properties.user_names.columnName));
		signatures = cursor.getString(cursor.getColumnIndex(GroupDao.Properties.signatures.columnName));
		user_thumbs = cursor.getString(cursor.getColumnIndex(GroupDao.Properties.user_thumbs.columnName));
		face_paths = cursor.getString(cursor.getColumnIndex(GroupDao.Properties.face_paths.columnName));
		car_urls = cursor.getString(cursor.getColumnIndex(GroupDao.Properties.car_urls.columnName));
		String refuse = cursor.getString(cursor.getColumnIndex(GroupDao.Properties.refuse.columnName));
		this.refuse = (null == refuse) ? "0" : refuse;
		group_url = cursor.getString(cursor.getColumnIndex(GroupDao.Properties.group_url.columnName));
		group_path = cursor.getString(cursor.getColumnIndex(GroupDao.Properties.group_path.columnName));
		String notify = cursor.getString(cursor.getColumnIndex(GroupDao.Properties.notify.columnName));
		this.notify = (null == notify) ? "1" : notify;
		String top = cursor.getString(cursor.getColumnIndex(GroupDao.Properties.top.columnName));
		this.top = (null == top) ? "0" : top;
		update_stamp = cursor.getString(cursor.getColumnIndex(GroupDao.Properties.update_stamp.columnName));
		group_refuse = cursor.getString(cursor.getColumnIndex(GroupDao.Properties.group_refuse.columnName));
		member_car_name = cursor.getString(cursor.getColumnIndex(GroupDao.Properties.member_car_name.columnName));
		drive_url = cursor.getString(cursor.getColumnIndex(GroupDao.Properties.drive_url.columnName));
		delete_id = cursor.getString(cursor.getColumnIndex(GroupDao.Properties.delete_id.columnName));
		delete_name = cursor.getString(cursor.getColumnIndex(GroupDao.Properties.delete_name.columnName));
		delete_signature = cursor.getString(cursor.getColumnIndex(GroupDao.Properties.delete_signature.columnName));
		delete_face = cursor.getString(cursor.getColumnIndex(GroupDao.Properties.delete_face.columnName));
		delete_carurl = cursor.getString(cursor.getColumnIndex(GroupDao.Properties.delete_carurl.columnName));
		delete_carname = cursor.getString(cursor.getColumnIndex(GroupDao.Properties.delete_carname.columnName));
		// Taken straight from the cursor, so unlike the other constructor this path does not
		// reject a null group id.
		group_id = cursor.getString(cursor.getColumnIndex(GroupDao.Properties.group_id.columnName));
		label = cursor.getString(cursor.getColumnIndex(GroupDao.Properties.label.columnName));
		lon = cursor.getString(cursor.getColumnIndex(GroupDao.Properties.lon.columnName));
		lat = cursor.getString(cursor.getColumnIndex(GroupDao.Properties.lat.columnName));
		type = cursor.getInt(cursor.getColumnIndex(GroupDao.Properties.type.columnName));
		distance = cursor.getString(cursor.getColumnIndex(GroupDao.Properties.distance.columnName));
		manage = cursor.getString(cursor.getColumnIndex(GroupDao.Properties.manage.columnName));
		Integer max = cursor.getInt(cursor.getColumnIndex(GroupDao.Properties.max.columnName));
		this.max = (null == max) ? 0 : max.intValue();
		create_address = cursor.getString(cursor.getColumnIndex(GroupDao.Properties.create_address.columnName));
		roles = cursor.getString(cursor.getColumnIndex(GroupDao.Properties.roles.columnName));
		sexs = cursor.getString(cursor.getColumnIndex(GroupDao.Properties.sexs.columnName));
		car_ids = cursor.getString(cursor.getColumnIndex(GroupDao.Properties.car_ids.columnName));
		user_manage = cursor.getString(cursor.getColumnIndex(GroupDao.Properties.user_manage.columnName));
		total = cursor.getString(cursor.getColumnIndex(GroupDao.Properties.total.columnName));
		address = cursor.getString(cursor.getColumnIndex(GroupDao.Properties.address.columnName));
		delete_roles = cursor.getString(cursor.getColumnIndex(GroupDao.Properties.delete_roles.columnName));
		delete_sexs = cursor.getString(cursor.getColumnIndex(GroupDao.Properties.delete_sexs.columnName));
		delete_car_ids = cursor.getString(cursor.getColumnIndex(GroupDao.Properties.delete_car_ids.columnName));
		rename = cursor.getString(cursor.getColumnIndex(GroupDao.Properties.rename.columnName));	
		level = cursor.getString(cursor.getColumnIndex(GroupDao.Properties.level.columnName));
		classify = cursor.getString(cursor.getColumnIndex(GroupDao.Properties.classify.columnName));
		Integer count_car_share = cursor.getInt(cursor.getColumnIndex(GroupDao.Properties.count_car_share.columnName));
		this.count_car_share = (null == count_car_share) ? 0 : count_car_share.intValue();
		cars = cursor.getString(cursor.getColumnIndex(GroupDao.Properties.cars.columnName));
		delete_cars = cursor.getString(cursor.getColumnIndex(GroupDao.Properties.delete_cars.columnName));
	}
	
	public Long getId() {
		return id;
	}
	
	public String getLeader() {
		return leader;
	}


	public void setLeader(String leader) {
		this.leader = leader;
	}
	
	public Integer getNumber() {
		return number;
	}


	public void setNumber(Integer number) {
		this.number = number;
	}


	public Long getCreate_time() {
		return create_time;
	}


	public void setCreate_time(Long create_time) {
		this.create_time = create_time;
	}

	/**
	 * The Boolean is unboxed, so a null argument throws NullPointerException; true stores "1" and
	 * false stores "0".
	 */
	public void setIs_save(Boolean is_save) {
		this.is_save = is_save ? "1" : "0";
	}

	public String getGroup_name() {
		return group_name;
	}


	public void setGroup_name(String group_name) {
		this.group_name = group_name;
	}


	public String getDes() {
		return des;
	}


	public void setDes(String des) {
		this.des = des;
	}


	public String getUser_ids() {
		return user_ids;
	}


	public void setUser_ids(String user_ids) {
		this.user_ids = user_ids;
	}


	public String getUser_names() {
		return user_names;
	}


	public void setUser_names(String user_names) {
		this.user_names = user_names;
	}

	public String getSignatures() {
		return signatures;
	}


	public void setSignatures(String signatures) {
		this.signatures = signatures;
	}

	public String getUser_thumbs() {
		return user_thumbs;
	}


	public void setUser_thumbs(String user_thumbs) {
		this.user_thumbs = user_thumbs;
	}
	
	public String getCar_urls() {
		return car_urls;
	}


	public void setCar_urls(String car_urls) {
		this.car_urls = car_urls;
	}


	public String getRefuse() {
		return refuse;
	}


	public void setRefuse(String refuse) {
		this.refuse = refuse;
	}
	
	public String getGroup_path() {
		return group_path;
	}


	public void setGroup_path(String group_path) {
		this.group_path = group_path;
	}


	public String getUpdate_stamp() {
		return update_stamp;
	}


	public void setUpdate_stamp(String update_stamp) {
		this.update_stamp = update_stamp;
	}


	public String getGroup_url() {
		return group_url;
	}


	public void setGroup_url(String group_url) {
		this.group_url = group_url;
	}


	/**
	 * Same mapping as setIs_save: true becomes "1", false "0", and null throws on unboxing.
	 */
	public void setNotify(Boolean notify){
		this.notify = notify ? "1" : "0";
	}


	/**
	 * True only for the exact string "1"; for example "0" or "2" both give false.
	 */
	public Boolean getTop() {
		return top.equals("1");
	}


	public void setTop(Boolean top) {
		this.top = top ? "1" : "0";
	}



	public String getGroup_refuse() {
		return group_refuse;
	}


	public void setGroup_refuse(String group_refuse) {
		this.group_refuse = group_refuse;
	}


	public String getMember_car_name() {
		return member_car_name;
	}


	public void setMember_car_name(String member_car_name) {
		this.member_car_name = member_car_name;
	}


	public String getDrive_url() {
		return drive_url;
	}


	public void setDrive_url(String drive_url) {
		this.drive_url = drive_url;
	}

	public String getDelete_id() {
		return delete_id;
	}


	public void setDelete_id(String delete_id) {
		this.delete_id = delete_id;
	}


	public String getDelete_name() {
		return delete_name;
	}


	public void setDelete_name(String delete_name) {
		this.delete_name = delete_name;
	}


	public String getDelete_signature() {
		return delete_signature;
	}


	public void setDelete_signature(String delete_signature) {
		this.delete_signature = delete_signature;
	}


	public String getDelete_face() {
		return delete_face;
	}


	public void setDelete_face(String delete_face) {
		this.delete_face = delete_face;
	}


	public String getDelete_carurl() {
		return delete_carurl;
	}


	public void setDelete_carurl(String delete_carurl) {
		this.delete_carurl = delete_carurl;
	}


	public String getDelete_carname() {
		return delete_carname;
	}


	public void setDelete_carname(String delete_carname) {
		this.delete_carname = delete_carname;
	}


	public String getFace_paths() {
		return face_paths;
	}


	public void setFace_paths(String face_paths) {
		this.face_paths = face_paths;
	}

	/**
	 * True only when is_save is exactly "1", as written by setIs_save(true).
	 */
	public Boolean getIs_save(){
		return is_save.equals("1");
	}
	
	public Boolean getNotify(){
		return notify.equals("1");
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getGroup_id() {
		return group_id;
	}

	public void setGroup_id(String group_id) {
		this.group_id = group_id;
	}

	/**
	 * Splits the stored comma-joined text on each call, so "a,b" gives ["a", "b"]; a null label
	 * gives null rather than an empty array, and String.split drops trailing empty parts, so
	 * "a,b," also gives two items.
	 */
	public String[] getLabel() {
		return (null == label) ? null : label.split(",");
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getLon() {
		return lon;
	}

	public void setLon(String lon) {
		this.lon = lon;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getManage() {
		return manage;
	}

	public void setManage(String manage) {
		this.manage = manage;
	}

	public Integer getMax() {
		return max;
	}

	public void setMax(Integer max) {
		this.max = max;
	}

	public String getCreate_address() {
		return create_address;
	}

	public void setCreate_address(String create_address) {
		this.create_address = create_address;
	}

	public String getRoles() {
		return roles;
	}

	public void setRoles(String roles) {
		this.roles = roles;
	}

	public String getSexs() {
		return sexs;
	}

	public void setSexs(String sexs) {
		this.sexs = sexs;
	}

	public String getCar_ids() {
		return car_ids;
	}

	public void setCar_ids(String car_ids) {
		this.car_ids = car_ids;
	}

	public String getDelete_roles() {
		return delete_roles;
	}

	public void setDelete_roles(String delete_roles) {
		this.delete_roles = delete_roles;
	}

	public String getDelete_sexs() {
		return delete_sexs;
	}

	public void setDelete_sexs(String delete_sexs) {
		this.delete_sexs = delete_sexs;
	}

	public String getDelete_car_ids() {
		return delete_car_ids;
	}

	public void setDelete_car_ids(String delete_car_ids) {
		this.delete_car_ids = delete_car_ids;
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

	public String getDelete_user_manage() {
		return delete_user_manage;
	}

	public void setDelete_user_manage(String delete_user_manage) {
		this.delete_user_manage = delete_user_manage;
	}

	public String getDelete_total() {
		return delete_total;
	}

	public void setDelete_total(String delete_total) {
		this.delete_total = delete_total;
	}

	public String getDelete_address() {
		return delete_address;
	}

	public void setDelete_address(String delete_address) {
		this.delete_address = delete_address;
	}

	public String getDelete_rename() {
		return delete_rename;
	}

	public void setDelete_rename(String delete_rename) {
		this.delete_rename = delete_rename;
	}

	/**
	 * Returns the in-memory selection flag set by setChecked; it is never persisted by this class.
	 */
	public boolean getChecked(){
		return isChecked;
	}

	public void setChecked(boolean isChecked){
		this.isChecked = isChecked;
	}
	
	/**
	 * Compares the manage flags of both entities: 0 when both or neither are "1", 1 when only the
	 * argument's flag is "1", otherwise -1. A positive result sorts this entity after the argument,
	 * so managers are placed ahead of other groups.
	 */
	@Override
	public int compareTo(GroupEntity another) {
		// A null or any other value than "1" counts as not a manager.
		boolean thisManage = "1".equals(manage);
		// The argument must not be null, because its getManage is called directly.
		if(another.getManage()!=null&&"1".equals(another.getManage())){
			return thisManage ? 0 : 1;
		}else{
			return thisManage ? -1 : 0;
		}
	}

	public String getLevel() {
		// Cuts the text at the first "(" and writes the shorter value back into the field, so for
		// example "3(x)" is returned as "3" now and on every later call.
		if (level != null && level.contains("(")) {//去掉括号及之后的内容
			level = level.substring(0, level.indexOf("("));
		}
		return level;
	}


	public void setLevel(String level) {
		this.level = level;
	}

	public String getClassify() {
		return classify;
	}


	public void setClassify(String classify) {
		this.classify = classify;
	}

	/**
	 * The Integer field is unboxed here; both constructors set it to 0, so it is non-null unless
	 * setters change it.
	 */
	public int getCount_car_share() {
		return count_car_share;
	}


	public void setCount_car_share(int count_car_share) {
		this.count_car_share = count_car_share;
	}


	public String getCars() {
		return cars;
	}


	public void setCars(String cars) {
		this.cars = cars;
	}


	public String getDelete_cars() {
		return delete_cars;
	}


	public void setDelete_cars(String delete_cars) {
		this.delete_cars = delete_cars;
	}
	
}
