package com.renvenix.golo3.interfaces.map.model;

import java.io.File;
import java.util.List;
import com.renvenix.golo3.map.logic.mode.LocationResult;

/**
 * What a call for help sends: kind, text, voice, pictures, where the user is (location and\naddress), the car, the contact number, the reward and its currency, the tags of the chosen\nconfiguration and a diagnosis report that goes with it.
 */
public class EmergencyInputParams implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private int type;
	private String msg_txt;
	private File voiceFile;
	private String voiceLong;
	private List<String> imgList;
	private LocationResult result;
	private String addr;
	private String carId;
	private String mobile;
	private String money;
	private String currency;
	private String confTag;
	private String reportName;
	private String reportUrl;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getMsg_txt() {
		return msg_txt;
	}

	public void setMsg_txt(String msg_txt) {
		this.msg_txt = msg_txt;
	}

	public File getVoiceFile() {
		return voiceFile;
	}

	public void setVoiceFile(File voiceFile) {
		this.voiceFile = voiceFile;
	}

	public String getVoiceLong() {
		return voiceLong;
	}

	public void setVoiceLong(String voiceLong) {
		this.voiceLong = voiceLong;
	}

	public List<String> getImgList() {
		return imgList;
	}

	public void setImgList(List<String> imgList) {
		this.imgList = imgList;
	}

	public LocationResult getResult() {
		return result;
	}

	public void setResult(LocationResult result) {
		this.result = result;
	}

	public String getAddr() {
		return addr;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public String getCarId() {
		return carId;
	}

	public void setCarId(String carId) {
		this.carId = carId;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public String getConfTag() {
		return confTag;
	}

	public void setConfTag(String confTag) {
		this.confTag = confTag;
	}

	public String getReportName() {
		return reportName;
	}

	public void setReportName(String reportName) {
		this.reportName = reportName;
	}

	public String getReportUrl() {
		return reportUrl;
	}

	public void setReportUrl(String reportUrl) {
		this.reportUrl = reportUrl;
	}
}
