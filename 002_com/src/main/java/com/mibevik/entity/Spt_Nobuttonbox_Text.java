package com.mibevik.entity;

import java.io.Serializable;

/** A message of the diagnosis engine without buttons (a wait box) or an input box's texts. */
public class Spt_Nobuttonbox_Text implements Serializable {
	private static final long serialVersionUID = 1L;
	private String title = "";
	private String content = "";

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
