/*
 * Runs the add-friend flows and reports their results only as FriendsEventManager events.
 * addFriend and ensureAddFriend each run a FriendsInterface call on a pooled worker thread. On
 * success, both build a ContactEntity from the returned FriendInfo and save it through the contact
 * DAO before firing ADD_FRIEND_SUCCESS; addFriend fires ADD_FRIEND_CONFIRM instead when the server
 * asks for verification. addFriendsRequest sends a type-9 chat message carrying the user's note,
 * and when the target's new-friend entry has type "3" it then calls ensureAddFriend to complete
 * the add.
 */
package com.renvenix.golo3.business.im.friends.logic;

import android.content.Context;

import com.renvenix.golo3.business.im.message.task.SendMessageTask;
import com.renvenix.golo3.business.im.mine.logic.UserInfoManager;
import com.renvenix.golo3.db.DaoMaster;
import com.renvenix.golo3.db.dao.NewFriendsDao;
import com.renvenix.golo3.interfaces.im.friends.interfaces.FriendsInterface;
import com.renvenix.golo3.interfaces.im.friends.model.ContactEntity;
import com.renvenix.golo3.interfaces.im.friends.model.NewFriendsEntity;
import com.renvenix.golo3.interfaces.im.mine.model.FriendInfo;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.tools.GoloLog;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.golo3.tools.ThreadPoolManager;
import com.renvenix.golo3.tools.UserFaceUtils;

import message.business.MessageParameters;
import message.model.ChatMessage;
import message.model.ChatRoom;
import message.task.SendTask;

/**
 * 添加好友请求类
 */
public class FriendsRequest {
	/**
	 * 加好友请求
	 */
	public void addFriend(final Context context, final String targetId,
			final String nickName, final Object... data) {
		// Checked on the caller's thread, so a missing id throws to the caller instead of inside
		// the pooled task.
		if (targetId == null) {
			throw new NullPointerException("targetId should not be null!");

		}

		// The pool is looked up by this class's name; the network call, the DAO writes and the
		// event firing below all run off the calling thread.
		ThreadPoolManager.getInstance(FriendsRequest.class.getName())
				.startTaskThread(new Runnable() {
					@Override
					public void run() {
						// A task interrupted before it starts still reports ADD_FRIEND_FAIL, so
						// listeners always get an outcome.
						if (Thread.currentThread().isInterrupted()) {
							Singlton.getInstance(FriendsEventManager.class)
									.fireEvent(
											FriendsEventManager.ADD_FRIEND_FAIL);
							return;
						}
						
						FriendsInterface friendsInterface = new FriendsInterface(context);
						// Success needs storageState 4 and state 0 together; any other pair fires
						// ADD_FRIEND_FAIL without reading result.
						friendsInterface.addFriendsRequest(targetId,new HttpResponseEntityCallBack<FriendInfo>() {
									@Override
									public void onResponse(int storageState, int stateCode,int state, String message,
									final FriendInfo result) {
										if (storageState == 4
												&& state == 0) {
											// Within a successful reply, ecode "1" means the
											// friend was added at once, "100101" means the other
											// user must verify, and any other value is a failure.
											if ("1".equals(result.getEcode())) {
												ContactEntity contact = new ContactEntity(targetId);
												contact.setRoles(result.getRole());
												contact.setLogo(result.getCarLogo());
											
												contact.setCountry(result.getCountry());
												contact.setProvince(result.getProvince());
												contact.setCity(result.getCity());
												// msg_rank becomes the notify/refuse flags: "0"
												// gives notify 1 and refuse 0, "1" gives 0 and 0,
												// "2" gives 0 and 1, and any other value falls back
												// to the same flags as "0". The value is
												// dereferenced, so it must be non-null.
												String rank = result.getMsg_rank();
												// setRank（0:未设置屏蔽讯息，1:接受讯息，2：屏蔽讯息）
												if (rank.equals("0")) {
													contact.setNotify("1");
													contact.setRefuse("0");
												} else if(rank.equals("1")){
													contact.setNotify("0");
													contact.setRefuse("0");
												}else if(rank.equals("2")){
													contact.setNotify("0");
													contact.setRefuse("1");													
												}else{
													contact.setRefuse("0");
													contact.setNotify("1");
												}
												
												// New contacts always start unpinned.
												contact.setTop("0");
												contact.setNick_name(result.getNick_name());
												contact.setUser_name(result.getUser_name());
												contact.setSignature(result.getSignature());
												contact.setRename(result.getMemoname());
												// face_ver and reg_zone feed both avatar URLs, the
												// thumbnail and the HD one, each built for targetId.
												String face_ver=result.getFace_ver();
												String reg=result.getReg_zone();
												contact.setFace_url(UserFaceUtils.getFaceThumbnailUrl(targetId, face_ver, reg));
												contact.setFace_large(UserFaceUtils.getFaceHDUrl(targetId, face_ver, reg));
												contact.setSeries_name(result.getDrive_car_name());
												contact.setEmail(result.getEmail());
												contact.setMobile(result.getMobile());
												// Saved before the event fires, so listeners that
												// reload contacts on ADD_FRIEND_SUCCESS see the new
												// entry.
												DaoMaster.getInstance().getSession().getContactDao().saveContact(contact);

												Singlton.getInstance(FriendsEventManager.class).fireEvent(
														FriendsEventManager.ADD_FRIEND_SUCCESS,
														targetId, nickName,data);
											} else if ("100101".equals(result.getEcode())) {// 好友需要验证
												// No contact is saved on this path; listeners get
												// the same arguments as on success.
												Singlton.getInstance(FriendsEventManager.class)
														.fireEvent(FriendsEventManager.ADD_FRIEND_CONFIRM,targetId, nickName,data);
											} else {
												Singlton.getInstance(FriendsEventManager.class)
														.fireEvent(FriendsEventManager.ADD_FRIEND_FAIL);
											}

										} else {
											Singlton.getInstance(FriendsEventManager.class)
													.fireEvent(FriendsEventManager.ADD_FRIEND_FAIL);
										}

									}
								});
					}
				});
	}
	/**
	 * 确认添加好友
	 * 
	 * @param context
	 * @param targetId
	 */
	public void ensureAddFriend(final Context context, final String targetId,
			final Object... data) {
		// Same fail-fast check as addFriend, made before any work is queued.
		if (targetId == null) {
			throw new NullPointerException("targetId should not be null!");

		}

		ThreadPoolManager.getInstance(FriendsRequest.class.getName())
				.startTaskThread(new Runnable() {
					@Override
					public void run() {
						// Same interrupt guard as addFriend: report failure and stop.
						if (Thread.currentThread().isInterrupted()) {
							Singlton.getInstance(FriendsEventManager.class)
									.fireEvent(
											FriendsEventManager.ADD_FRIEND_FAIL);
							return;
						}
						FriendsInterface friendsInterface = new FriendsInterface(
								context);
						// This reply is judged only on storageState 4 and state 0; unlike
						// addFriend there is no ecode check, so any such reply counts as an
						// accepted friend.
						friendsInterface
								.addFriendNoConfirm(
										targetId,
										new HttpResponseEntityCallBack<FriendInfo>() {

											@Override
											public void onResponse(int storageState,
													int stateCode, int state,
													String message,
													final FriendInfo result) {
												if (storageState == 4
														&& state == 0) {
													// The contact is built with the same field mapping
													// as in addFriend, including the msg_rank to
													// notify/refuse table.
													ContactEntity contact = new ContactEntity(
															targetId);
													contact.setRoles(result
															.getRole());
													contact.setLogo(result
															.getCarLogo());
													contact.setCountry(result
															.getCountry());
													contact.setProvince(result
															.getProvince());
													contact.setCity(result
															.getCity());
													String rank = result
															.getMsg_rank();
													// setRank（0:未设置屏蔽讯息，1:接受讯息，2：屏蔽讯息）
													if (rank.equals("0")) {
														contact.setNotify("1");
														contact.setRefuse("0");
													} else if(rank.equals("1")){
														contact.setNotify("0");
														contact.setRefuse("0");
													}else if(rank.equals("2")){
														contact.setNotify("0");
														contact.setRefuse("1");													
													}else{
														contact.setRefuse("0");
														contact.setNotify("1");
													}

													contact.setTop("0");
													contact.setNick_name(result
															.getNick_name());
													contact.setUser_name(result
															.getUser_name());
													contact.setSignature(result
															.getSignature());
													contact.setRename(result
															.getMemoname());
													String face_ver=result.getFace_ver();
													String reg=result.getReg_zone();
													contact.setFace_url(UserFaceUtils.getFaceThumbnailUrl(targetId, face_ver, reg));
													contact.setFace_large(UserFaceUtils.getFaceHDUrl(targetId, face_ver, reg));
													contact.setSeries_name(result
															.getDrive_car_name());
													contact.setEmail(result
															.getEmail());
													contact.setMobile(result
															.getMobile());
													
													DaoMaster.getInstance()
															.getSession()
															.getContactDao()
															.saveContact(
																	contact);
													/**
													 * 将条目状态改为已同意
													 */
													NewFriendsDao newFriendsDao=DaoMaster.getInstance().getSession().getNewFriendsDao();
													// If the target has a pending new-friend entry, it
													// is set to type "5", marked checked and stamped
													// with the current time in milliseconds; with no
													// entry, only the contact is saved.
													NewFriendsEntity entity=newFriendsDao.queryFriend(targetId);
													if(entity!=null){
														entity.setType("5");
														entity.setIsCheck("1");
														entity.setCreate_time(System.currentTimeMillis());
													newFriendsDao
														.saveNewFriends(entity);
													}
													// Unlike addFriend, the success event carries only
													// targetId and data, with no nickname.
													Singlton.getInstance(
															FriendsEventManager.class)
															.fireEvent(
																	FriendsEventManager.ADD_FRIEND_SUCCESS,
																	targetId,data);
												} else {
													Singlton.getInstance(
															FriendsEventManager.class)
															.fireEvent(
																	FriendsEventManager.ADD_FRIEND_FAIL);
												}

											}

										});
					}
				});
	}

	/**
	 * 确认加好友
	 */
	public void addFriendsRequest(final Context context, final String targetId,
			final String nickName, final String addFriendInput,
			final Object... data) {
		if (targetId == null) {
			throw new NullPointerException("targetId should not be null!");

		}
		// This DAO lookup runs on the calling thread, and the entry it returns picks which of the
		// two flows follows.
		NewFriendsEntity entity = DaoMaster.getInstance().getSession().getNewFriendsDao().queryFriend(targetId);
		// With a type "3" entry, the message goes to the entry's stored friend id and nickname
		// with subtype 1, and the friend is then added directly through ensureAddFriend without
		// waiting for the send.
		if(entity!=null&&"3".equals(entity.getType())){
			GoloLog.i("yb", "id"+targetId+"----name---"+nickName+"---content---"+addFriendInput);
			ChatRoom toIdChatRoom = new ChatRoom(entity.getFriend_id(),
					entity.getNickName(), MessageParameters.Type.single);
			// Type 9 message with the current user's id as sender; the text is the user's note and
			// subContent is their nickname.
			ChatMessage msg = toIdChatRoom.createMessage(
					9,
					Singlton.getInstance(
							UserInfoManager.class)
							.getUserId());

			msg.setSubType(1);
			msg.setText(addFriendInput);
			msg.setSubContent(Singlton.getInstance(UserInfoManager.class)
					.getNickname());
			SendMessageTask sendMessageTask = new SendMessageTask();
			// Sent without a callback, so this branch fires no confirm event; its outcome arrives
			// only as ensureAddFriend's ADD_FRIEND_SUCCESS or ADD_FRIEND_FAIL.
			sendMessageTask.resendMessage(msg);
			ensureAddFriend(context, entity.getFriend_id(),data);
		}else{
			GoloLog.i("yb", "id"+targetId+"----name---"+nickName+"---content---"+addFriendInput);
			// Otherwise the message goes to the given targetId and nickName with subtype 0, and
			// nothing is stored locally until the other side responds.
			ChatRoom toIdChatRoom = new ChatRoom(targetId, nickName, MessageParameters.Type.single);
			ChatMessage msg = toIdChatRoom.createMessage(
					9,
					Singlton.getInstance(UserInfoManager.class)
							.getUserId());

			msg.setSubType(0);
			msg.setText(addFriendInput);
			msg.setSubContent(Singlton.getInstance(UserInfoManager.class)
					.getNickname());
			SendMessageTask sendMessageTask = new SendMessageTask();
			// The send result is the only outcome of this branch: ADD_FRIEND_CONFIRM_SUCCESS or
			// ADD_FRIEND_CONFIRM_FAILED, both with no arguments.
			sendMessageTask.resendMessage(msg, new SendTask.Callback() {
				@Override
				public void sendSuccessfully() {
					Singlton.getInstance(
							FriendsEventManager.class)
							.fireEvent(
									FriendsEventManager.ADD_FRIEND_CONFIRM_SUCCESS);

				}

				@Override
				public void sendFailed() {
					Singlton.getInstance(
							FriendsEventManager.class)
							.fireEvent(
									FriendsEventManager.ADD_FRIEND_CONFIRM_FAILED);
				}
			});
		}

	}

}
