package com.renvenix.golo3.interfaces.map.model;

import android.text.SpannableStringBuilder;

import java.util.List;

/**
 * One row of the trip report: its label (plain or styled), its value (plain or styled) and,
 * for a row that opens, the trips behind it and whether it is open now.
 */
public class TripReportTextItem {

	private String content;
	private SpannableStringBuilder contentSp;
	private String value;
	private SpannableStringBuilder sp;
	private List<TripInfo> items;
	private boolean expand;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public SpannableStringBuilder getContentSp() {
		return contentSp;
	}

	public void setContentSp(SpannableStringBuilder contentSp) {
		this.contentSp = contentSp;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public SpannableStringBuilder getSp() {
		return sp;
	}

	public void setSp(SpannableStringBuilder sp) {
		this.sp = sp;
	}

	public List<TripInfo> getItems() {
		return items;
	}

	public void setItems(List<TripInfo> items) {
		this.items = items;
	}

	public boolean isExpand() {
		return expand;
	}

	public void setExpand(boolean expand) {
		this.expand = expand;
	}
}
