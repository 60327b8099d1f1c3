/*
 * Describes one category entry. Its dataType marks it as one of the kinds coded in DataType, and
 * busiType ties it to the codes in BusinessBean.BusinessType. Apart from the plain accessors, the
 * only logic lies in the defaults: cityType starts unset at -1 and isShow starts at 1. The
 * six-argument constructor fills key, name, typeKey, dataType, busiType and version.
 */
package com.renvenix.golo3.interfaces.o2o.model;

import java.io.Serializable;

/**
 * 服务分类实体类
 *
 */
public class Category implements Serializable{
	/**
	 * These are the values dataType takes; codes 4 and 5 go beyond the three documented on the
	 * field.
	 */
	public static class DataType {
		public static final int DATA_TYPE = 1;
		public static final int DATA_ITEM = 2;
		public static final int DATA_DISTANCE = 3;
		public static final int SER_CITY = 4;//服务城市
		public static final int DATA_GOLO_MALL = 5;//goloMall商城分类
	}
	public static class CityType {
		public static final int CITY_TYPE_LIST = 0;//全部城市
		public static final int CITY_TYPE_HOT = 1;//热门城市
	}
	private static final long serialVersionUID = -2710172251907664202L;
	private int id;	//唯一ID
	private String name;	//名称
	private int version; //版本号
	private String strKey; 	//关键字
	/** 
	 * 类型Key，type_key
	 */
	private int typeKey;
	/** 
	 * 分类数据类型，data_type
	 * 1. 表示分类数据
	 * 2. 表示单项数据
	 * 3. 距离排序数据
	 * @see Category.DataType
	 */
	private int dataType;
	
	/**
	 * -1 marks the city type as not set. Only CITY_TYPE_LIST 0 and CITY_TYPE_HOT 1 carry meaning,
	 * and only for SER_CITY entries.
	 */
	private int cityType = -1;//0：全部城市；1：热门城市,只供SER_CITY类型使用
	
	/** 
	 * 业务类型，1：服务 2：套餐 
	 * @see BusinessBean.BusinessType
	 */
	private int busiType;
	
	/** 
	 * 是否显示，默认为 1
	 */
	private int isShow = 1;
	public Category() {
		super();
	}
	/**
	 * Leaves id at 0, cityType at -1 and isShow at 1, which are the field defaults.
	 */
	public Category(String strKey, String name, int typeKey, int dataType, int busiType, int version) {
		super();
		this.strKey = strKey;
		this.name = name;
		this.typeKey = typeKey;
		this.dataType = dataType;
		this.version = version;
		this.busiType= busiType;
	}

	public int getIsShow() {
		return isShow;
	}

	public void setIsShow(int isShow) {
		this.isShow = isShow;
	}

	public int getBusiType() {
		return busiType;
	}
	public void setBusiType(int busiType) {
		this.busiType = busiType;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getVersion() {
		return version;
	}
	public void setVersion(int version) {
		this.version = version;
	}
	public String getStrKey() {
		return strKey;
	}
	public void setStrKey(String strKey) {
		this.strKey = strKey;
	}
	public int getTypeKey() {
		return typeKey;
	}
	public void setTypeKey(int typeKey) {
		this.typeKey = typeKey;
	}
	public int getDataType() {
		return dataType;
	}
	public void setDataType(int dataType) {
		this.dataType = dataType;
	}
	public int getCityType() {
		return cityType;
	}
	public void setCityType(int cityType) {
		this.cityType = cityType;
	}
}
