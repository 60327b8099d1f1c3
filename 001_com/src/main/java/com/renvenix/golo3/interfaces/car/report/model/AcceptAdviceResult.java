/*
 * Serializable holder for an accepted piece of advice: four string fields plus an optional
 * PostReportInfo, filled either through one of the constructors or through setters.
 * ReportProblemDetailResult carries one of these, and that result travels in the
 * PROBLEM_REPORT_REQUEST events.
 */
package com.renvenix.golo3.interfaces.car.report.model;

import java.io.Serializable;

public class AcceptAdviceResult implements Serializable{
	private static final long serialVersionUID = 1L;
	public AcceptAdviceResult() {
		super();
	}
	/**
	 * Leaves reportInfo null; use the five-argument form or setReportInfo to attach one.
	 */
	public AcceptAdviceResult(String id, String uid, String created, String ring) {
		super();
		this.id = id;
		this.uid = uid;
		this.created = created;
		this.ring = ring;
	}
	public AcceptAdviceResult(String id, String uid, String created,
			String ring, PostReportInfo reportInfo) {
		super();
		this.id = id;
		this.uid = uid;
		this.created = created;
		this.ring = ring;
		this.reportInfo = reportInfo;
	}
	private String id;
	private String uid;
	private String created;
	private String ring;
	private PostReportInfo reportInfo;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public String getCreated() {
		return created;
	}
	public void setCreated(String created) {
		this.created = created;
	}
	public String getRing() {
		return ring;
	}
	public void setRing(String ring) {
		this.ring = ring;
	}
	public PostReportInfo getReportInfo() {
		return reportInfo;
	}
	public void setReportInfo(PostReportInfo reportInfo) {
		this.reportInfo = reportInfo;
	}
	/**
	 * Returns the fixed serialVersionUID of 1.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
}
