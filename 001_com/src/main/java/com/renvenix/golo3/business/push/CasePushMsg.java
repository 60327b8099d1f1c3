package com.renvenix.golo3.business.push;

/**
 * 案例更新: the counts of ForumPushMsg, kept under their own key.
 */
public class CasePushMsg extends ForumPushMsg {

	public CasePushMsg() {
		super();
		file_key = "case";
	}
}
