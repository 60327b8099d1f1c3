package com.renvenix.golo3.interfaces.im.mine.model;

import java.io.Serializable;

/**
 * 车辆购置咨询消费红包或者回答问题收入红包: post_id is the consultation.
 */
public class RedVehicleConsultingEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private String target;// 交易对象
	private String amount;// 交易金额(元)
	private String trade_title;// 交易标题
	private String created;// 交易时间
	private String img_url;// 交易图片
	private String order_id;// 交易单号
	private String name;// 交易名称
	private String type;
	private String rid;// 报告id
	private String postid;// 帖子id
	private String post_id;
	private String url;// 报告地址
	private String re_name;
	private String hbAmount;// 红包总额
	private String littleAmount;// 奖励

	public String getTarget() {
		return target;
	}

	public void setTarget(String target) {
		this.target = target;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getTrade_title() {
		return trade_title;
	}

	public void setTrade_title(String trade_title) {
		this.trade_title = trade_title;
	}

	public String getCreated() {
		return created;
	}

	public void setCreated(String created) {
		this.created = created;
	}

	public String getImg_url() {
		return img_url;
	}

	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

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
