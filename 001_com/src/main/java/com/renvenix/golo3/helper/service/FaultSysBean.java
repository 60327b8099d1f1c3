/*
 * Parcelable group of faults under one system name. It is the element type of FaultListBean and of
 * the list sent in DiagnoseCallBackService's diagnose-result broadcast. The name is written first,
 * followed by the fault list as a typed list.
 */
package com.renvenix.golo3.helper.service;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class FaultSysBean implements Parcelable {
	public String sys = ""; //设置系统名字
	public List<FaultBean> faults = new ArrayList<FaultBean>(); // 设置故障集合列表

	/**
	 * Keeps the caller's list reference as given, without copying.
	 */
	public FaultSysBean(String sys, List<FaultBean> fault_list) {
		super();
		this.sys = sys;
		this.faults = fault_list;
	}
 
	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(sys);
		dest.writeTypedList(faults);
	}

	/**
	 * sys is read before the list to match the write order. faults already holds the empty
	 * ArrayList from its initializer, and readTypedList fills that list.
	 */
	public FaultSysBean(Parcel source){
		sys = source.readString();
		source.readTypedList(faults, FaultBean.CREATOR);
	}
	
	public static final Parcelable.Creator<FaultSysBean> CREATOR = new Creator<FaultSysBean>() {
	 
		public FaultSysBean[] newArray(int size) {
			return new FaultSysBean[size];
		} 
		
		public FaultSysBean createFromParcel(Parcel source) {
			return new FaultSysBean(source);
		}
	};

	public String getSys() {
		return sys;
	}

	public void setSys(String sys) {
		this.sys = sys;
	}

	public List<FaultBean> getFault_list() {
		return faults;
	}

	public void setFault_list(List<FaultBean> fault_list) {
		this.faults = fault_list;
	}
	
	
}
