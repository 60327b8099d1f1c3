package com.renvenix.golo3.interfaces.event.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * An event (activity) of a car group: who made it (uid) in which group (gid, group_name), its
 * subject, description, label, time span, place and pictures ([thumb, url] pairs), its state, and
 * the comments (replys = their count). Apply tips and reply messages come as events too.
 */
public class EventInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String uid;
	private String gid;
	private String group_name;
	private String subject;
	private String description;
	private String label;
	private String address;
	private String chat_id;
	private int state;
	private int replys;
	private long created;
	private long start_date;
	private long end_date;
	private List<List<String>> images;
	private ArrayList<EventCommentInfo> comments;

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

	public String getGid() {
		return gid;
	}

	public void setGid(String gid) {
		this.gid = gid;
	}

	public String getGroup_name() {
		return group_name;
	}

	public void setGroup_name(String group_name) {
		this.group_name = group_name;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getChat_id() {
		return chat_id;
	}

	public void setChat_id(String chat_id) {
		this.chat_id = chat_id;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getReplys() {
		return replys;
	}

	public void setReplys(int replys) {
		this.replys = replys;
	}

	public long getCreated() {
		return created;
	}

	public void setCreated(long created) {
		this.created = created;
	}

	public long getStart_date() {
		return start_date;
	}

	public void setStart_date(long start_date) {
		this.start_date = start_date;
	}

	public long getEnd_date() {
		return end_date;
	}

	public void setEnd_date(long end_date) {
		this.end_date = end_date;
	}

	public List<List<String>> getImages() {
		return images;
	}

	public void setImages(List<List<String>> images) {
		this.images = images;
	}

	public ArrayList<EventCommentInfo> getComments() {
		return comments;
	}

	public void setComments(ArrayList<EventCommentInfo> comments) {
		this.comments = comments;
	}
}
