/*
 * Holds shared string keys; each value equals its constant's name, except the sharing one, which
 * carries a package-style prefix.
 */
package com.renvenix.golo3.business.im.group;

public class GroupConfig {
    /**新人加群通知未读数*/
    public static final String FRIEND_ADD_GROUP_NOTICE_UNREAD = "FRIEND_ADD_GROUP_NOTICE_UNREAD";
    
    /**未读聊天*/
    public final static String GROUP_FRIENDS_UNREAD = "GROUP_FRIENDS_UNREAD";
	/**
	 * 传递请求的分享内容
	 */
	public final static String EXTRA_REQUIRED_SHARING_CONTENTS = 
			"com.renvenix.golo3.extra.REQUIRED_SHARING_CONTENTS";
}
