/*
 * Groups the repair entries recorded on one date and lazily turns that date text into epoch
 * milliseconds, which it caches in mTime.
 */
package com.renvenix.golo3.interfaces.car.maintenance.model;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class MaintenanceRepairQuery implements Serializable {

	private String maintenance_date;

	private List<MaintenanceRepairQueryInfo> sublist;

	private long mTime;

	public String getMaintenance_date() {
		return maintenance_date;
	}

	public void setMaintenance_date(String maintenance_date) {
		this.maintenance_date = maintenance_date;
	}

	public List<MaintenanceRepairQueryInfo> getSublist() {
		return sublist;
	}

	public void setSublist(List<MaintenanceRepairQueryInfo> sublist) {
		this.sublist = sublist;
	}

	/**
	 * Parsing runs only while mTime is 0 and then caches the result. Text containing a dash is
	 * read as yyyy-MM-dd and any other text as MM/dd/yyyy, at midnight in the default time zone.
	 */
	public long getmTime() {
		if (mTime == 0 && maintenance_date != null) {
			SimpleDateFormat format = new SimpleDateFormat(
					maintenance_date.contains("-") ? "yyyy-MM-dd"
							: "MM/dd/yyyy", Locale.getDefault());
			try {
				mTime = format.parse(maintenance_date).getTime();
			} catch (ParseException e) {
				// On a parse failure mTime stays 0, so every later call tries again and returns 0
				// again.
				e.printStackTrace();
			}
		}
		return mTime;
	}

	/**
	 * A nonzero value set here wins over the date text, because parsing runs only while mTime is
	 * 0.
	 */
	public void setmTime(long mTime) {
		this.mTime = mTime;
	}

}
