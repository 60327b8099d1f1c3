/*
 * Serializable attachment record with public fields. The ids default to "0" and dateline and ext
 * to "", so an unset value reads as those rather than null, except uid, description, imagename and
 * dbdateline.
 */
package com.renvenix.golo3.interfaces.event.model;

import java.io.Serializable;

public class PostAttachment implements Serializable, Comparable<PostAttachment> {

	private static final long serialVersionUID = 112313123414515L;
	public String aid = "0";
	public String tid = "0";
	public String pid = "0";
	public String dateline = "";
	public String uid, isimage = "0", description, imagename;
	public String dbdateline;
	public String ext = "";

	/**
	 * Always returns 0, so every attachment compares equal. A stable sort such as Collections.sort
	 * therefore leaves the list in its existing order.
	 */
	@Override
	public int compareTo(PostAttachment another) {
		return 0;
	}

}
