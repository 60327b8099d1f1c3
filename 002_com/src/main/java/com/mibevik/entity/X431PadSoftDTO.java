package com.mibevik.entity;

import java.io.Serializable;

/** A diagnosis software offered by the vendor's web service: its name and newest version. */
public class X431PadSoftDTO implements Serializable {
	private static final long serialVersionUID = 1L;
	private final String softName;
	private final String versionNo;

	public X431PadSoftDTO(String softName, String versionNo) {
		this.softName = softName;
		this.versionNo = versionNo;
	}

	public String getSoftName() {
		return softName;
	}

	public String getVersionNo() {
		return versionNo;
	}
}
