package com.renvenix.golo3.interfaces.im.mine.model;

/**
 * 在线诊断消费红包或者链接移动端会员消费红包: 诊断报告 (rid, url) 与其帖子.
 */
public class RedDignosEntity extends RedDefaultEntity {

	private static final long serialVersionUID = 1L;

	private String sn;
	private String rid;// 报告id
	private String postid;// 帖子id
	private String url;// 报告地址

	public String getSn() {
		return sn;
	}

	public void setSn(String sn) {
		this.sn = sn;
	}

	public String getRid() {
		return rid;
	}

	public void setRid(String rid) {
		this.rid = rid;
	}

	public String getPostid() {
		return postid;
	}

	public void setPostid(String postid) {
		this.postid = postid;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
