package com.mibevik.entity;

import java.io.Serializable;

/** One sample of a charted data stream: its row and value. */
public class IntData implements Serializable {
	private static final long serialVersionUID = 1L;
	private int site;
	private double value;

	public int getSite() {
		return site;
	}

	public void setSite(int site) {
		this.site = site;
	}

	public double getValue() {
		return value;
	}

	public void setValue(double value) {
		this.value = value;
	}
}
