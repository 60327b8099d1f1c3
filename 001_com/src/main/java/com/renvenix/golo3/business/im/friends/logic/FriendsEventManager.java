/*
 * Event hub for the friends feature: a PropertyObservable whose integer constants name the events
 * fired on it. FriendsRequest gets the shared instance through Singlton.getInstance and fires the
 * add-friend success, confirm and failure codes on it, passing the target id and caller data as
 * arguments. The remaining codes cover updates to the contact list, phone contacts, car groups and
 * new friends.
 */
package com.renvenix.golo3.business.im.friends.logic;

import com.renvenix.golo3.tools.PropertyObservable;

public class FriendsEventManager extends PropertyObservable{

	public static final int ADD_FRIEND_REQUEST = 3;// 加好友请求
	public static final int ADD_FRIEND_AGREE = 5;// 加好友同意
	/**
	 * Fired by FriendsRequest.addFriend with targetId, nickName and data, but by ensureAddFriend
	 * with only targetId and data, so listeners must not assume a fixed argument layout.
	 */
	public static final int ADD_FRIEND_SUCCESS = 4377;//加好友成功
	public static final int CREATE_GROUP_SUCCESS=4393;//同意别人加自己为好友的同时创建车友会对话成功
	public static final int CREATE_GROUP_OTHER_SUCCESS=4401;//其他人受邀加好友成功创建车友会对话成功
    /**
     * Fired with no arguments, both when a worker thread was interrupted before starting and on
     * any unsuccessful reply.
     */
    public static final int ADD_FRIEND_FAIL = 4385;// 加好友失败
    /**
     * Fired by addFriend with targetId, nickName and data when the reply's ecode is 100101.
     */
    public static final int ADD_FRIEND_CONFIRM = 4384;// 加好友确认
    /**
     * Fired from the send callback in addFriendsRequest when the verification message goes out;
     * its failure counterpart follows.
     */
    public static final int ADD_FRIEND_CONFIRM_SUCCESS = 4406;// 加好友确认成功
    /**加好友失败*/
    public static final int ADD_FRIEND_CONFIRM_FAILED = 4407;// 加好友确认失败
    
	public static final int FRIENDS_UPDATE_LIST_SUCCESS = 4369;//从网络更新通讯录成功
	public static final int FRIENDS_GET_LIST_SUCCESS = 4371;//从本地获取通讯录成功	
	public static final int FRIENDS_GET_LIST_SUCCESS_REMIND = 4400;//从本地获取通讯录成功(有提示的)
    public static final int FRIENDS_UPDATE_LIST_FAIL  = 4370;//通讯录更新失败	
    
	public static final int GET_NEW_FRIENDS_SUCCESS = 4372;//从本地获取新车友列表成功	
	public static final int GET_MOBILES_SUCCESS = 4373;//从本地获取本地手机通讯录成功
	public static final int GET_MOBILES_FAIL = 4374;//从本地获取本地手机联系人失败	
	public static final int UPDATE_MOBILES_SUCCESS = 4375;//上传网页通讯录成功
	public static final int GET_MOBILES_INFO_SUCCESS = 4376;//从本地获取手机联系人信息成功
	public static final int FRIENDS_MOBILE_GET_CONTACT_SUCCESS = 4386;//获取本地通讯录用户信息成功
	public static final int FRIENDS_MOBILE_GET_CONTACT_FAIL = 4387;//获取本地通讯录用户信息失败
	public static final int FRIENDS_NET_MOBILE_SUCCESS = 4388;//同步网页通讯录成功
	public static final int FRIENDS_NET_MOBILE_FAIL = 4389;//同步网页通讯录失败
	public static final int FRIENDS_GET_CAR_SUCCESS = 4390;//获取车友会成功
	public static final int  UPDATE_GROUP_LIST_SUCCESS=4391;//更新车友会成功
    public static final int UPDATE_GROUP_LIST_FAIL=4392;//更新车友会失败
    //回话切换到车友会
    public static final int MULTI_SESSION_TO_CAR_GROUP=4403;
    //车友会切换到会话列表
    public static final int CAR_GROUP_TO_MULTI_SESSION=4404;
    //车友会删除车友
    public static final int CAR_GROUP_DELETE=4405;
    //受邀入群更新新车友标签
    public static final int UPDATE_NEW_FRIEND_SUCCESS=4402;

}
