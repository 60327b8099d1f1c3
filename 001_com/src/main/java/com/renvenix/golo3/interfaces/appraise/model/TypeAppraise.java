package com.renvenix.golo3.interfaces.appraise.model;

/**
 * One rating of a kind (the type list of a shop's ratings, NewBusinessEvaluateInfo.typeContent): as AppraiseInfo, with created in seconds.
 */
public class TypeAppraise extends BaseAppraise {

	private static final long serialVersionUID = 1L;
	private long created;

	public long getCreated() {
		return created;
	}

	public void setCreated(long created) {
		this.created = created;
	}
}
