package com.mibevik.entity;

import java.io.Serializable;

/** A message box of the diagnosis engine: its type (DiaLogController's dialog types), title and text. */
public class SptMessageBoxText implements Serializable {
	private static final long serialVersionUID = 1L;
	private int dialogType;
	private String dialogTitle = "";
	private String dialogContent = "";

	public int getDialogType() {
		return dialogType;
	}

	public void setDialogType(int dialogType) {
		this.dialogType = dialogType;
	}

	public String getDialogTitle() {
		return dialogTitle;
	}

	public void setDialogTitle(String dialogTitle) {
		this.dialogTitle = dialogTitle;
	}

	public String getDialogContent() {
		return dialogContent;
	}

	public void setDialogContent(String dialogContent) {
		this.dialogContent = dialogContent;
	}
}
