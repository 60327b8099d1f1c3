package com.renvenix.golo3.interfaces.im.mine.model;

/**
 * 联合激活或者信息费抽成收入红包.
 */
public class RedJointActivationEntity extends RedDefaultEntity {

	private static final long serialVersionUID = 1L;

	private String type;
	private String rid;// 报告id
	private String postid;// 帖子id
	private String post_id;
	private String url;// 报告地址
	private String re_name;
	private String hbAmount;// 红包总额
	private String littleAmount;// 奖励

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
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

	public String getPost_id() {
		return post_id;
	}

	public void setPost_id(String post_id) {
		this.post_id = post_id;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getRe_name() {
		return re_name;
	}

	public void setRe_name(String re_name) {
		this.re_name = re_name;
	}

	public String getHbAmount() {
		return hbAmount;
	}

	public void setHbAmount(String hbAmount) {
		this.hbAmount = hbAmount;
	}

	public String getLittleAmount() {
		return littleAmount;
	}

	public void setLittleAmount(String littleAmount) {
		this.littleAmount = littleAmount;
	}
}
