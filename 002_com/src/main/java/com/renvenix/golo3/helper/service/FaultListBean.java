/*
 * Parcelable fault report holding a version string, a report kind (examination, local diagnosis or
 * fault clearing, per the constants), a language and a list of per-system fault groups. Fields are
 * read back purely by position, so writeToParcel and the Parcel constructor must stay in step.
 */
package com.renvenix.golo3.helper.service;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class FaultListBean implements Parcelable{
	/*版本号*/
	public String versionCode = "1";
	public static final String CURR_VERSION = "1";
	
	/*存放诊断还是体检*/
	public String type= "";	 //1,体检； 2，本地诊断 ； 3, 本地清除故障码
	public static final String EXAMINATION = "1";
	public static final String LOCAL_DIAGNOSE = "2";
	public static final String CLEAN_FAULT = "3";

	/*诊断语言*/
	public String language = ""; //诊断的语言
	public List<FaultSysBean> fault_sys_list = new ArrayList<FaultSysBean>();//系统
	
	/**
	 * Reads in exactly the order writeToParcel writes. The list entries are rebuilt through
	 * FaultSysBean.CREATOR into the list made by the field initializer.
	 */
	public FaultListBean(Parcel in) {
		this.versionCode = in.readString();
		this.type = in.readString();
		this.language = in.readString();
		in.readTypedList(this.fault_sys_list, FaultSysBean.CREATOR);
	}
	
	public FaultListBean(String _versionCode, String _type, String _language,
			List<FaultSysBean> _fault_sys_list) {
		this.versionCode = _versionCode;
		this.type = _type;
		this.language = _language;
		// Stores the caller's list reference, not a copy; getFault_sys_list likewise returns that
		// live list.
		this.fault_sys_list = _fault_sys_list;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.versionCode);
		dest.writeString(this.type);
		dest.writeString(this.language);
		dest.writeTypedList(fault_sys_list);
	}

	/**
	 * Parcel and Intent extras use this to rebuild instances. The Android Parcelable contract
	 * requires the field to be named CREATOR.
	 */
	public static final Parcelable.Creator<FaultListBean> CREATOR = new Parcelable.Creator<FaultListBean>() {

		@Override
		public FaultListBean[] newArray(int length) {
			return new FaultListBean[length];
		}

		@Override
		public FaultListBean createFromParcel(Parcel in) {
			return new FaultListBean(in);
		}
	};
	
	public String getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(String versionCode) {
		this.versionCode = versionCode;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public List<FaultSysBean> getFault_sys_list() {
		return fault_sys_list;
	}

	public void setFault_sys_list(List<FaultSysBean> fault_sys_list) {
		this.fault_sys_list = fault_sys_list;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

}
