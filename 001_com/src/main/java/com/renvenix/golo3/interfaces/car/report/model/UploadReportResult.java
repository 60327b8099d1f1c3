package com.renvenix.golo3.interfaces.car.report.model;

import java.io.Serializable;

/**
 * What the server answers to an uploaded check-up report: the report's id, its score, the URL of
 * its web page, and whether a red envelope was built for it (is_build) with the amount (account).
 */
public class UploadReportResult implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private int score;
	private String url;
	private boolean is_build;
	private String account;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public boolean isIs_build() {
		return is_build;
	}

	public void setIs_build(boolean is_build) {
		this.is_build = is_build;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}
}
