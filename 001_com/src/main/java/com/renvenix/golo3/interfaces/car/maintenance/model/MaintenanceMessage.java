/*
 * Plain data holder for one maintenance-and-repair message. It pairs a question post (its id,
 * content, reward and creation time) with one reply comment and the replying user's profile
 * fields. Every field is a String with a plain getter and setter and no checks, so values keep
 * whatever text was set, including ids and amounts that read like numbers.
 */
package com.renvenix.golo3.interfaces.car.maintenance.model;

/**
 * 保养维修消息实体类
 * 
 * 
 */
public class MaintenanceMessage {

	// comment_id": "评论ID"
	private String comment_id;
	// adopt_comment_id":"被采用的评论ID，0表示评论人尚未被采用，大于0表示评论已经被采用（评论ID）"
	private String adopt_comment_id;
	/**
	 * content": "评论内容" >>>回复内容
	 */
	private String content;
	/**
	 * 评论时间
	 */
	private String comment_created;
	/**
	 * 提问时间
	 */
	private String created;
	/**
	 * "from_face_ver":"用户头像版本号"
	 */
	private String from_face_ver;
	/**
	 * from_nick_name": "用户昵称"
	 */
	private String from_nick_name;
	/**
	 * "from_reg_zone":"用户所在的域（大区）"
	 */
	private String from_reg_zone;
	/**
	 * from_user_id": "用户id"
	 */
	private String from_user_id;
	/**
	 * from_face_thumb": "头像缩略图"
	 */
	private String from_face_thumb;
	/**
	 * from_roles": "角色"
	 */
	private String from_roles;
	/**
	 * from_sex": "性别"
	 */
	private String from_sex;
	/**
	 * post_content": "帖子内容" >>>提问内容
	 */
	private String post_content;
	/**
	 * post_id": "帖子id"
	 */
	private String post_id;
	/**
	 * post_reward": "悬赏金额"
	 */
	private String post_reward;

	/**
	 * comment_created holds the reply's time and is kept apart from created, which holds the
	 * question's time; nothing here compares the two.
	 */
	public String getComment_created() {
		return comment_created;
	}

	public void setComment_created(String comment_created) {
		this.comment_created = comment_created;
	}

	public String getComment_id() {
		return comment_id;
	}

	public void setComment_id(String comment_id) {
		this.comment_id = comment_id;
	}

	public String getAdopt_comment_id() {
		return adopt_comment_id;
	}

	/**
	 * This is stored as text, so a caller testing whether the comment was adopted must parse it;
	 * this class never compares it to zero or to comment_id.
	 */
	public void setAdopt_comment_id(String adopt_comment_id) {
		this.adopt_comment_id = adopt_comment_id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreated() {
		return created;
	}

	public void setCreated(String created) {
		this.created = created;
	}

	public String getFrom_face_ver() {
		return from_face_ver;
	}

	public void setFrom_face_ver(String from_face_ver) {
		this.from_face_ver = from_face_ver;
	}

	public String getFrom_nick_name() {
		return from_nick_name;
	}

	public void setFrom_nick_name(String from_nick_name) {
		this.from_nick_name = from_nick_name;
	}

	public String getFrom_reg_zone() {
		return from_reg_zone;
	}

	public void setFrom_reg_zone(String from_reg_zone) {
		this.from_reg_zone = from_reg_zone;
	}

	public String getFrom_user_id() {
		return from_user_id;
	}

	public void setFrom_user_id(String from_user_id) {
		this.from_user_id = from_user_id;
	}

	public String getFrom_face_thumb() {
		return from_face_thumb;
	}

	public void setFrom_face_thumb(String from_face_thumb) {
		this.from_face_thumb = from_face_thumb;
	}

	public String getFrom_roles() {
		return from_roles;
	}

	public void setFrom_roles(String from_roles) {
		this.from_roles = from_roles;
	}

	public String getFrom_sex() {
		return from_sex;
	}

	public void setFrom_sex(String from_sex) {
		this.from_sex = from_sex;
	}

	/**
	 * post_content holds the question text, while content holds the reply, so a message carries
	 * both sides of one exchange.
	 */
	public String getPost_content() {
		return post_content;
	}

	public void setPost_content(String post_content) {
		this.post_content = post_content;
	}

	public String getPost_id() {
		return post_id;
	}

	public void setPost_id(String post_id) {
		this.post_id = post_id;
	}

	public String getPost_reward() {
		return post_reward;
	}

	/**
	 * The reward comes back exactly as it was set, with no currency or number format applied.
	 */
	public void setPost_reward(String post_reward) {
		this.post_reward = post_reward;
	}

}
