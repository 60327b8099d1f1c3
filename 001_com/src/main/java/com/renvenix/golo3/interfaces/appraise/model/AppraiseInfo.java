package com.renvenix.golo3.interfaces.appraise.model;

/**
 * One rating that a user gave (a shop, technician or service): the rater and the car, the scores (total, skill, serve, attitude), the text and its pictures, the extra data of the rated service (json); created is the server's time text.
 */
public class AppraiseInfo extends BaseAppraise {

	private static final long serialVersionUID = 1L;
	private String created;

	public String getCreated() {
		return created;
	}

	public void setCreated(String created) {
		this.created = created;
	}
}
