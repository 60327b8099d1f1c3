/*
 * Serializable pair that the getProblemReportDetail callbacks pass to listeners: the accepted
 * advice and a list of comment entries. Both start null until set through the plain accessors.
 */
package com.renvenix.golo3.interfaces.car.report.model;

import com.renvenix.golo3.interfaces.event.model.EventCommentInfo;

import java.io.Serializable;
import java.util.List;

public class ReportProblemDetailResult implements Serializable{
	private static final long serialVersionUID = 1L;
	private AcceptAdviceResult acceptAdviceResult;
	/**
	 * Not copied: the getter returns and the setter stores the same list reference.
	 */
	private List<EventCommentInfo> commentInfos;
	public AcceptAdviceResult getAcceptAdviceResult() {
		return acceptAdviceResult;
	}
	public void setAcceptAdviceResult(AcceptAdviceResult acceptAdviceResult) {
		this.acceptAdviceResult = acceptAdviceResult;
	}
	public List<EventCommentInfo> getCommentInfos() {
		return commentInfos;
	}
	public void setCommentInfos(List<EventCommentInfo> commentInfos) {
		this.commentInfos = commentInfos;
	}
}
