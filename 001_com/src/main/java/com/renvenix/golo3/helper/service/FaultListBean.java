/*
 * Parcelable wrapper around a list of FaultSysBean, written with writeTypedList and rebuilt with
 * readTypedList using FaultSysBean.CREATOR.
 */
package com.renvenix.golo3.helper.service;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class FaultListBean implements Parcelable {
	public List<FaultSysBean> syss = new ArrayList<FaultSysBean>();

	/**
	 * Stores the caller's list reference as given, without copying.
	 */
	public FaultListBean(List<FaultSysBean> syss) {
		super();
		this.syss = syss;
	}
 
	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeTypedList(syss);
	}


	/**
	 * readTypedList fills the ArrayList from the field initializer, which has already run when
	 * this constructor body starts.
	 */
	public FaultListBean(Parcel source){ 
		source.readTypedList(syss, FaultSysBean.CREATOR);
	}
	
	public static final Parcelable.Creator<FaultListBean> CREATOR = new Creator<FaultListBean>() {
	 
		public FaultListBean[] newArray(int size) {
			return new FaultListBean[size];
		} 
		
		public FaultListBean createFromParcel(Parcel source) {
			return new FaultListBean(source);
		}
	};

	public List<FaultSysBean> getFault_sys_list() {
		return syss;
	}

	public void setFault_sys_list(List<FaultSysBean> syss) {
		this.syss = syss;
	}
 
	
}
