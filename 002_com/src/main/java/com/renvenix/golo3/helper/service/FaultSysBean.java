/*
 * Parcelable group of FaultBean entries under one system ID, nested in FaultListBean.
 * writeToParcel writes the system string first and the fault list second, and the Parcel
 * constructor reads them back in that same order.
 */
package com.renvenix.golo3.helper.service;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class FaultSysBean implements Parcelable {
	public String sys = ""; // 系统ID
	public List<FaultBean> fault = new ArrayList<FaultBean>();

	public FaultSysBean(Parcel in) {
		this.sys = in.readString();
		in.readTypedList(this.fault, FaultBean.CREATOR);
	}

	public FaultSysBean(String _sys, List<FaultBean> fault_list) {
		this.sys = _sys;
		// Keeps the caller's list reference rather than copying it, so getFault_list returns that
		// same list.
		this.fault = fault_list;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.sys);
		dest.writeTypedList(fault);
	}

	public static final Creator<FaultSysBean> CREATOR = new Creator<FaultSysBean>() {

		@Override
		public FaultSysBean[] newArray(int length) {
			return new FaultSysBean[length];
		}

		@Override
		public FaultSysBean createFromParcel(Parcel in) {
			return new FaultSysBean(in);
		}
	};

	public String getSys() {
		return sys;
	}

	public void setSys(String sys) {
		this.sys = sys;
	}

	public List<FaultBean> getFault_list() {
		return fault;
	}

	public void setFault_list(List<FaultBean> fault_list) {
		this.fault = fault_list;
	}

}
