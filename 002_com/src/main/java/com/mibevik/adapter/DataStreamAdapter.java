package com.mibevik.adapter;

import android.content.Context;

import com.mibevik.entity.SptExDataStreamIdItem;

import java.util.ArrayList;

/** Rows of the diagnosis data stream screen (as on the OBD screen: name, value, unit). */
public class DataStreamAdapter extends OBDStreamAdapter {
	public DataStreamAdapter(ArrayList<SptExDataStreamIdItem> list, Context context) {
		super(list == null ? new ArrayList<SptExDataStreamIdItem>() : list, context);
	}
}
