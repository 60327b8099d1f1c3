package com.renvenix.golo3.helper.service;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One data stream item (id, name, value) as the diagnosis app hands it to the phone app.
 * Written and read in the same order: id, name, value.
 */
public class DataStreamModel implements Parcelable {
	private String id;
	private String name;
	private String value;

	public DataStreamModel(String id, String name, String value) {
		this.id = id;
		this.name = name;
		this.value = value;
	}

	public DataStreamModel(Parcel in) {
		id = in.readString();
		name = in.readString();
		value = in.readString();
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(name);
		dest.writeString(value);
	}

	public static final Parcelable.Creator<DataStreamModel> CREATOR = new Parcelable.Creator<DataStreamModel>() {
		@Override
		public DataStreamModel createFromParcel(Parcel in) {
			return new DataStreamModel(in);
		}

		@Override
		public DataStreamModel[] newArray(int size) {
			return new DataStreamModel[size];
		}
	};
}
