package com.renvenix.golo3.interfaces.car.statistication.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import message.model.MessageObj;

/**
 * One analysis that a user wrote for a fault of the check-ups: the writer (id, face, nick name,
 * sex, online state), when (createTime, milliseconds as text), the text and its pictures
 * (messageObjs), the report it comes from, the fault codes it is about, and its praise (count, and
 * whether this user may still praise it).
 */
public class DiagFaultAnalysBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String userId;
	private String faceUrl;
	private String nickName;
	private String createTime;
	private String sex;
	private String onLineState;
	private String content;
	private String contentId;
	private String reportId;
	private String reportUrl;
	private int praise;
	/** Whether the user may still like it: until the server tells that he did (is_praise). */
	private boolean isSupportPraise = true;
	private ArrayList<MessageObj> messageObjs;
	private List<ReportCountFaultCode.ReportCountFaultCodeItem> faultCodeItems;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getFaceUrl() {
		return faceUrl;
	}

	public void setFaceUrl(String faceUrl) {
		this.faceUrl = faceUrl;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getOnLineState() {
		return onLineState;
	}

	public void setOnLineState(String onLineState) {
		this.onLineState = onLineState;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getContentId() {
		return contentId;
	}

	public void setContentId(String contentId) {
		this.contentId = contentId;
	}

	public String getReportId() {
		return reportId;
	}

	public void setReportId(String reportId) {
		this.reportId = reportId;
	}

	public String getReportUrl() {
		return reportUrl;
	}

	public void setReportUrl(String reportUrl) {
		this.reportUrl = reportUrl;
	}

	public int getPraise() {
		return praise;
	}

	public void setPraise(int praise) {
		this.praise = praise;
	}

	public boolean isSupportPraise() {
		return isSupportPraise;
	}

	public void setIsSupportPraise(boolean isSupportPraise) {
		this.isSupportPraise = isSupportPraise;
	}

	public ArrayList<MessageObj> getMessageObjs() {
		return messageObjs;
	}

	public void setMessageObjs(ArrayList<MessageObj> messageObjs) {
		this.messageObjs = messageObjs;
	}

	public List<ReportCountFaultCode.ReportCountFaultCodeItem> getFaultCodeItems() {
		return faultCodeItems;
	}

	public void setFaultCodeItems(List<ReportCountFaultCode.ReportCountFaultCodeItem> faultCodeItems) {
		this.faultCodeItems = faultCodeItems;
	}
}
