package com.mibevik.entity;

import java.io.Serializable;
import java.util.ArrayList;

/** An active test of the diagnosis engine: its live values and its buttons. */
public class SptActiveTest implements Serializable {
	private static final long serialVersionUID = 1L;
	private ArrayList<SptActiveTestStream> streams = new ArrayList<SptActiveTestStream>();
	private ArrayList<String> buttons = new ArrayList<String>();

	public ArrayList<SptActiveTestStream> getStreams() {
		return streams;
	}

	public void setStreams(ArrayList<SptActiveTestStream> streams) {
		this.streams = streams;
	}

	public ArrayList<String> getButtons() {
		return buttons;
	}

	public void setButtons(ArrayList<String> buttons) {
		this.buttons = buttons;
	}
}
