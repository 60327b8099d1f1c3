package com.renvenix.golo3.interfaces.map.model;

import java.io.Serializable;
import java.util.List;

/**
 * A place of the life footprint that the car often goes to (address, tag, how often, where),
 * or one page of the trips that went there (page_no of page_count, records, trip_ids).
 */
public class LiftFootOfenGoInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String address;
	private String tag;
	private String count;
	private String latitude;
	private String longitude;
	private String page_no;
	private String page_count;
	private List<RecordInfo> records;
	private List<String> trip_ids;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getPage_no() {
		return page_no;
	}

	public void setPage_no(String page_no) {
		this.page_no = page_no;
	}

	public String getPage_count() {
		return page_count;
	}

	public void setPage_count(String page_count) {
		this.page_count = page_count;
	}

	public List<RecordInfo> getRecords() {
		return records;
	}

	public void setRecords(List<RecordInfo> records) {
		this.records = records;
	}

	public void setTrip_ids(List<String> trip_ids) {
		this.trip_ids = trip_ids;
	}
}
