/*
 * Parcelable record for one fault, holding five strings: id, code, description, status and clear
 * status. writeToParcel and the Parcel constructor handle the five fields in the same order.
 * CREATOR lets typed lists, such as the one in FaultSysBean, rebuild instances.
 */
package com.renvenix.golo3.helper.service;

import android.os.Parcel;
import android.os.Parcelable;

public class FaultBean implements Parcelable{
	public String id ="";// 设置id
	public String code = "";// 设置故障码
	public String fault_description = ""; // 设置故障描述
	public String status =""; //设置故障状态
	public String clean_status = ""; //设置故障清除状态
	
	/**
	 * fault_status is stored in status and clean_fault_status in clean_status. A null argument
	 * replaces the empty-string default with null, and Parcel writes and reads null back as null.
	 */
	public FaultBean(String id, String code,String fault_description, String fault_status,String clean_fault_status) {
		super();
		this.id = id;
		this.code = code;
		this.fault_description = fault_description;
		this.status = fault_status;
		this.clean_status = clean_fault_status;
	}
	
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This write order must match the read order in the Parcel constructor, so adding a field
		// means inserting it at the same place in both.
		dest.writeString(id);
		dest.writeString(code);
		dest.writeString(fault_description);
		dest.writeString(status);
		dest.writeString(clean_status);
	}

	public FaultBean(Parcel source){
		id = source.readString();
		code = source.readString();
		fault_description = source.readString();
		status = source.readString();
		clean_status = source.readString();
	}
	public static final Parcelable.Creator<FaultBean> CREATOR = new Creator<FaultBean>() {
 
		@Override
		public FaultBean[] newArray(int size) {
			return new FaultBean[size];
		}
		
		@Override
		public FaultBean createFromParcel(Parcel source) {
			return new FaultBean(source);
		}
	};
	
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getFault_description() {
		return fault_description;
	}

	public void setFault_description(String fault_description) {
		this.fault_description = fault_description;
	}

	/**
	 * The getters and setters named fault_status and clean_fault_status read and write the fields
	 * status and clean_status.
	 */
	public String getFault_status() {
		return status;
	}
	public void setFault_status(String fault_status) {
		this.status = fault_status;
	}
	
	public String getClean_fault_status() {
		return clean_status;
	}


	public void setClean_fault_status(String clean_fault_status) {
		this.clean_status = clean_fault_status;
	}
	
	
}
