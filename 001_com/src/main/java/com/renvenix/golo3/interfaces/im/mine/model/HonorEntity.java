/*
 * Describes one honor record: name, type, score, date and image URL as strings, plus a long
 * timestamp and an int data type. The DATA_ constants give the statistic kinds the codes 1 to 10.
 * setDataType stores any int without checking it against them, and the other accessors pass values
 * through unchanged.
 */
package com.renvenix.golo3.interfaces.im.mine.model;

public class HonorEntity {
	/**里程*/
	public static final int DATA_MILEAGE=1;
	/**时长*/
	public static final int DATA_DURATION=2;
	/**平均速度*/
	public static final int DATA_AVERAGE_SPEED=3;
	/**平均每公里加速度*/
	public static final int DATA_CREDIT=4;
	/**平均油耗*/
	public static final int DATA_AVERAGE_FUEL_CONSUMPTION=5;
	/**活跃度*/
	public static final int DATA_ACTIVE_DEGREE=6;
	/**优秀驾驶率*/
	public static final int DATA_GOOD_DRIVING_RATE=7;
	/**平均航迹积分*/
	public static final int DATA_AVERAGE_CREDIT=8;
	/**平均时长*/
	public static final int DATA_AVERAGE_DURATION=9;
	/**平均里程*/
	public static final int DATA_AVERAGE_MILEAGE=10;
	private String honor_name;// 名称
	private String honor_type;// 荣誉类型
	/**
	 * The score is text, so ordering honors by score needs a numeric parse first; compared as
	 * strings, "9" sorts after "10".
	 */
	private String honor_score;// 分数
	private String honor_date;// 时间
	private String honor_img_url;//图片
	private long mDate;//时间戳
	private int mDataType;//数据来源

	public String getHonor_name() {
		return honor_name;
	}
	public void setHonor_name(String honor_name) {
		this.honor_name = honor_name;
	}
	public String getHonor_type() {
		return honor_type;
	}
	public void setHonor_type(String honor_type) {
		this.honor_type = honor_type;
	}
	public String getHonor_score() {
		return honor_score;
	}
	public void setHonor_score(String honor_score) {
		this.honor_score = honor_score;
	}
	public String getHonor_date() {
		return honor_date;
	}
	public void setHonor_date(String honor_date) {
		this.honor_date = honor_date;
	}
	public String getHonor_img_url() {
		return honor_img_url;
	}

	public void setHonor_img_url(String honor_img_url) {
		this.honor_img_url = honor_img_url;
	}

	/**
	 * getDate and setDate read and write the long mDate field, not the honor_date string.
	 */
	public long getDate() {
		return mDate;
	}

	public void setDate(long mDate) {
		this.mDate = mDate;
	}

	public int getDataType() {
		return mDataType;
	}

	public void setDataType(int mDataType) {
		this.mDataType = mDataType;
	}
}
