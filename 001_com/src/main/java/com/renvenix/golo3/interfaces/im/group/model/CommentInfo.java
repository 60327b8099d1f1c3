package com.renvenix.golo3.interfaces.im.group.model;

import java.io.Serializable;

/**
 * A comment on a car group square post (ListAbleEntity): who wrote it (send_id, send_name), to whom it
 * answers (to_id, to_name; "0" and "" for a top-level comment), its content ({"text":{"words":...}})
 * and its time in milliseconds.
 */
public class CommentInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String data_id;
	private String send_id;
	private String send_name;
	private String to_id;
	private String to_name;
	private String content;
	private long time;

	public String getData_id() {
		return data_id;
	}

	public void setData_id(String data_id) {
		this.data_id = data_id;
	}

	public String getSend_id() {
		return send_id;
	}

	public void setSend_id(String send_id) {
		this.send_id = send_id;
	}

	public String getSend_name() {
		return send_name;
	}

	public void setSend_name(String send_name) {
		this.send_name = send_name;
	}

	public String getTo_id() {
		return to_id;
	}

	public void setTo_id(String to_id) {
		this.to_id = to_id;
	}

	public String getTo_name() {
		return to_name;
	}

	public void setTo_name(String to_name) {
		this.to_name = to_name;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}
}
