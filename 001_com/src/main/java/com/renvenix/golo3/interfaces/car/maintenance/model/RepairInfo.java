package com.renvenix.golo3.interfaces.car.maintenance.model;

import com.renvenix.golo3.interfaces.o2o.model.CommentInfo;
import com.renvenix.golo3.tools.DateUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One repair / maintenance consultation (a post): what the owner asked, about which car and
 * report, where, with its replies (comments), the shops' quotations and the reward offered.
 * Filled by RepairLogic from the server's list; the comment spans (sps) and the name ranges in
 * them (indexs) are built there too, one entry per comment.
 */
public class RepairInfo implements Serializable {
	private static final long serialVersionUID = 4800L;

	private String id;
	private String uid;
	/** 1 car consultation ... 4 enquiry for a price. */
	private String consult_type;
	private String content;
	/** Seconds of the post, kept in milliseconds. */
	private long created;
	private String car_info;
	private String car_logo;
	private String place;
	private double latitude;
	private double longitude;
	private String distance;
	private int look;
	private int is_checked;
	private String is_solved;
	private String reward;
	private String adopt_comment_id;
	private String applyCount;
	private String report;
	private String report_url;
	private List<String> voice;
	private String voiceUrl;
	private String voiceLong;
	private List<List<String>> image;
	private MaintenanceShared maintenanceShared;
	private ArrayList<CommentInfo> comments;
	private List<Quotation> quotations;
	private transient List<Object> sps;
	private transient ArrayList<int[][]> indexs;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getUid() { return uid; }
	public void setUid(String uid) { this.uid = uid; }
	public String getConsult_type() { return consult_type; }
	public void setConsult_type(String consult_type) { this.consult_type = consult_type; }
	public String getContent() { return content; }
	public void setContent(String content) { this.content = content; }
	public long getCreated() { return created; }
	public void setCreated(long created) { this.created = created; }
	public String getCar_info() { return car_info; }
	public void setCar_info(String car_info) { this.car_info = car_info; }
	public String getCar_logo() { return car_logo; }
	public void setCar_logo(String car_logo) { this.car_logo = car_logo; }
	public String getPlace() { return place; }
	public void setPlace(String place) { this.place = place; }
	public double getLatitude() { return latitude; }
	public void setLatitude(double latitude) { this.latitude = latitude; }
	public double getLongitude() { return longitude; }
	public void setLongitude(double longitude) { this.longitude = longitude; }
	public String getDistance() { return distance; }
	public void setDistance(String distance) { this.distance = distance; }
	public int getLook() { return look; }
	public void setLook(int look) { this.look = look; }
	public int getIs_checked() { return is_checked; }
	public void setIs_checked(int is_checked) { this.is_checked = is_checked; }
	public String getIs_solved() { return is_solved; }
	public void setIs_solved(String is_solved) { this.is_solved = is_solved; }
	public String getReward() { return reward; }
	public void setReward(String reward) { this.reward = reward; }
	public String getAdopt_comment_id() { return adopt_comment_id; }
	public void setAdopt_comment_id(String adopt_comment_id) { this.adopt_comment_id = adopt_comment_id; }
	public String getApplyCount() { return applyCount; }
	public void setApplyCount(String applyCount) { this.applyCount = applyCount; }
	public String getReport() { return report; }
	public void setReport(String report) { this.report = report; }
	public String getReport_url() { return report_url; }
	public void setReport_url(String report_url) { this.report_url = report_url; }
	public List<String> getVoice() { return voice; }
	public void setVoice(List<String> voice) { this.voice = voice; }
	public String getVoiceUrl() { return voiceUrl; }
	public void setVoiceUrl(String voiceUrl) { this.voiceUrl = voiceUrl; }
	public String getVoiceLong() { return voiceLong; }
	public void setVoiceLong(String voiceLong) { this.voiceLong = voiceLong; }
	public List<List<String>> getImage() { return image; }
	public void setImage(List<List<String>> image) { this.image = image; }
	public MaintenanceShared getMaintenanceShared() { return maintenanceShared; }
	public void setMaintenanceShared(MaintenanceShared maintenanceShared) { this.maintenanceShared = maintenanceShared; }
	public ArrayList<CommentInfo> getComments() { return comments; }
	public void setComments(ArrayList<CommentInfo> comments) { this.comments = comments; }
	public List<Quotation> getQuotations() { return quotations; }
	public void setQuotations(List<Quotation> quotations) { this.quotations = quotations; }
	public List<Object> getSps() { return sps; }
	public void setSps(List<Object> sps) { this.sps = sps; }
	public ArrayList<int[][]> getIndexs() { return indexs; }
	public void setIndexs(ArrayList<int[][]> indexs) { this.indexs = indexs; }

	/** The day heading of the list (KJListView.initTimeItem reads it by name). */
	public String getList_time_title() {
		return DateUtil.getShortDate(created);
	}
}
