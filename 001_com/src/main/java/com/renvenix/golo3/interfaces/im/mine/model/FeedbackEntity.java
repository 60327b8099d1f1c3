package com.renvenix.golo3.interfaces.im.mine.model;

import java.io.Serializable;

/**
 * 一条意见反馈: 问题类型, 标题, 内容, 时间与处理状态.
 */
public class FeedbackEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private int type;// problem_type
	private String title;
	private String content;
	private String created;// create_time
	private int status;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	/** The time it was sent (ms), from the server's create_time; 0 when absent or not a number. */
	public long getCreated() {
		try {
			return created == null ? 0 : Long.parseLong(created.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public void setCreated(String created) {
		this.created = created;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
