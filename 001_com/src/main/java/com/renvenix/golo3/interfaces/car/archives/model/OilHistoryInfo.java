/*
 * Stores one refuelling entry as text. It also keeps a millisecond time that getTime derives from
 * add_date on first use and then caches.
 */
package com.renvenix.golo3.interfaces.car.archives.model;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class OilHistoryInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String add_date;// 加油日期
	private String oil_price;// 油价/升
	private String id;
	private String oil_number;
	private String total_price;// 加油总价
	private String remark;
	/**
	 * Cache for getTime. 0 means not yet computed, and setTime can fill it or reset it to 0 so
	 * that getTime parses again.
	 */
	private long mTime;

	public String getAdd_date() {
		return add_date;
	}

	public void setAdd_date(String add_date) {
		this.add_date = add_date;
	}

	public String getOil_price() {
		return oil_price;
	}

	public void setOil_price(String oil_price) {
		this.oil_price = oil_price;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getOil_number() {
		return oil_number;
	}

	public void setOil_number(String oil_number) {
		this.oil_number = oil_number;
	}

	public String getTotal_price() {
		return total_price;
	}

	public void setTotal_price(String total_price) {
		this.total_price = total_price;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public long getTime() {
		// Parses only while the cache is 0. A date containing a dash is read as year-month-day,
		// and any other date as month/day/year, in the default time zone.
		if (mTime == 0 && add_date != null) {
			SimpleDateFormat format = new SimpleDateFormat(add_date.contains("-") ? "yyyy-MM-dd"
					: "MM/dd/yyyy", Locale.getDefault());
			try {
				mTime = format.parse(add_date).getTime();
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return mTime;
	}

	public void setTime(long time) {
		mTime = time;
	}
}
