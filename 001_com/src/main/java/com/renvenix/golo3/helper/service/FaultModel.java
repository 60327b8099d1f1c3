/*
 * Parcelable fault record with string fields for id, code, detail, system and fault state. When
 * they are not assigned, sys defaults to empty and fault_state to "-100". All five fields are
 * written and read back in the same order.
 */
package com.renvenix.golo3.helper.service;

import android.os.Parcel;
import android.os.Parcelable;

public class FaultModel implements Parcelable{
	public String id;
	public String code ;
	public String detail ;
	public String sys = "";  
	public String fault_state = "-100";
	
	/**
	 * The second parameter, sysName, is stored in code; sys comes from the fourth parameter.
	 */
	public FaultModel(String id, String sysName, String detail, String sys, String fault_state) {
		this.id = id;
		this.code = sysName;
		this.detail = detail;
		this.sys = sys;
		this.fault_state = fault_state;
	}
	
	
	public int describeContents() {
		return 0;
	}

	/**
	 * The Parcel constructor reads these five strings in exactly this order, so both sides must
	 * change together.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(code);
		dest.writeString(detail);
		dest.writeString(sys);
		dest.writeString(fault_state);
	}

	/**
	 * The field defaults are overwritten by whatever was written to the parcel, including null.
	 */
	public FaultModel(Parcel source){
		id = source.readString();
		code = source.readString();
		detail = source.readString();
		sys = source.readString();
		fault_state = source.readString();
	}
	public static final Parcelable.Creator<FaultModel> CREATOR = new Creator<FaultModel>() {
	 
		public FaultModel[] newArray(int size) {
			return new FaultModel[size];
		}
		
		public FaultModel createFromParcel(Parcel source) {
			return new FaultModel(source);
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
	public String getDetail() {
		return detail;
	}
	public void setDetail(String detail) {
		this.detail = detail;
	}
	public String getSys() {
		return sys;
	}
	public void setSys(String sys) {
		this.sys = sys;
	}
	public String getFault_state() {
		return fault_state;
	}
	public void setFault_state(String fault_state) {
		this.fault_state = fault_state;
	}
	
	
	
}
