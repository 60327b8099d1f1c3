package com.renvenix.golo3.business.im.message.task;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.renvenix.golo3.business.R;
import com.renvenix.golo3.business.car.vehicle.logic.VehicleLogic;
import com.renvenix.golo3.business.im.friends.logic.FriendsEventManager;
import com.renvenix.golo3.business.im.friends.logic.FriendsResponse;
import com.renvenix.golo3.business.im.message.event.MessageDealHandlerCustom;
import com.renvenix.golo3.business.im.message.event.Notifications;
import com.renvenix.golo3.business.im.message.model.GroupEntity;
import com.renvenix.golo3.business.im.message.model.HistoryEntity;
import com.renvenix.golo3.business.im.message.model.NewMemberEntity;
import com.renvenix.golo3.business.im.message.provider.MessageContent;
import com.renvenix.golo3.business.im.message.provider.MessageListenerProvider;
import com.renvenix.golo3.business.im.mine.logic.UserInfoManager;
import com.renvenix.golo3.business.push.EmergencyPushMsg;
import com.renvenix.golo3.business.push.TechnicianPushMsg;
import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.config.InterfaceConfig;
import com.renvenix.golo3.config.InterfaceDao;
import com.renvenix.golo3.config.SearchCallBack;
import com.renvenix.golo3.db.DaoMaster;
import com.renvenix.golo3.db.dao.RosterDao;
import com.renvenix.golo3.http.HttpMsgCenter;
import com.renvenix.golo3.http.HttpParamsUtils;
import com.renvenix.golo3.interfaces.im.friends.model.RosterEntity;
import com.renvenix.golo3.interfaces.im.group.interfaces.GroupInterface;
import com.renvenix.golo3.interfaces.im.group.model.GroupFriendsEntity;
import com.renvenix.golo3.interfaces.im.message.interfaces.ChatInterface;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.message.MessageEventCodeManager;
import com.renvenix.golo3.tools.ContactEvent;
import com.renvenix.golo3.tools.GoloLog;
import com.renvenix.golo3.tools.LanguageUtils;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.golo3.tools.StringUtils;
import com.renvenix.golo3.tools.WindowUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import message.business.MessageParameters;
import message.business.MessageParameters.Type;
import message.business.UnReadMsg;
import message.handler.MessageDealHandler;
import message.model.ChatMessage;
import message.provider.FaceProvider;
import message.service.GoloService;
import message.task.ReceiveTask;
import message.task.SharePreferenceMsgUtils;
import message.tools.LogUtilMsg;
import message.tools.MessageThreadPoolManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 消息接收及处理封装
 */
public class ReceiveMessageTask extends ReceiveTask {

	/**
	 * 下载卡片
	 */
	private static final int DOWNLOAD_CARD = 17;

	/**
	 * 下载卡片成功
	 */
	private static final int DOWNLOAD_CARD_SUC = 18;

	/**
	 * 下载卡片失败
	 */
	private static final int DOWNLOAD_CARD_FAIL = 19;

	/**
	 * 更新通知
	 */
	public static final int UPDATE_NOTIFICATION = 20;

	/**
	 * All handlers read the message through getMessage(), which is set from msg here.
	 */
	public ReceiveMessageTask(ChatMessage msg) {
		super(msg);
		setMessage(msg);
	}

	@Override
	public void receive() {
		// Work runs on a pool thread keyed by this class name, so receive() returns at once. Any
		// exception inside is printed and dropped.
		MessageThreadPoolManager.getInstance(ReceiveMessageTask.class.getName())
				.startTaskThread(new Runnable() {
					@Override
					public void run() {
						try {
							if(!Thread.currentThread().isInterrupted()){
								// friendRequest gets the original room id, text and type. The
								// rewrite to NEW_FRIEND and type 8 happens only afterwards.
								if (getMessage().getType() == 9) {
									FriendsResponse.friendRequest(getMessage().getSubType(),getMessage().getRoomId(), getMessage().getText(),getMessage().getTime(), getMessage().getSubContent());
									if (getMessage().getSubType() == 1 || getMessage().getSubType() == 2) {
										getMessage().setRoomId(MessageParameters.NEW_FRIEND);
										getMessage().setText(getMessage().getText());
										getMessage().setType(8);
										long id = DaoMaster.getInstance().getSession()
												.getMessageDao().insertDB(getMessage());
										getMessage().setId(id);
										// insertDB returns -1 when nothing was stored. The recent
										// list is then left as it was.
										if (id != -1) {
											updateRecent(getMessage());
										}
									}else if (getMessage().getSubType() == 0) {
										getMessage().setRoomId(MessageParameters.NEW_FRIEND);
										getMessage().setText(
												getMessage().getText()
														+ ApplicationConfig.context.getString(R.string.add_friend_tips));
										getMessage()
												.setType(8);
										long id = DaoMaster.getInstance().getSession()
												.getMessageDao().insertDB(getMessage());
										getMessage().setId(id);
										if (id != -1) {
											updateRecent(getMessage());
										}
									} else if (getMessage().getSubType() == 5) {
										getMessage().setType(8);
										long id = DaoMaster.getInstance().getSession()
												.getMessageDao().insertDB(getMessage());
										getMessage().setId(id);
										if (id != -1) {
											updateRecent(getMessage());
										}
										// Only subtype 5 also reaches message listeners. Any
										// subtype other than 0, 1, 2 or 5 is stored nowhere after
										// friendRequest.
										notifyMessageListener(getMessage());
									}
								} else {
									String id = getMessage().getRoomId();
									try {
										// A non-empty diag_uid replaces both room and speaker id.
										// From here on, everything routes by that id. A JSON error
										// keeps the original room id.
										if (getMessage().getContentJsonObject().has("diag_id") && getMessage().getContentJsonObject().has("diag_uid")) {
											if(!StringUtils.isEmpty(getMessage().getContentJsonObject().getString("diag_uid"))){
												id = getMessage().getContentJsonObject().getString("diag_uid");
												getMessage().setRoomId(id);
												getMessage().setSpeakerId(id);
											}
										} 
									} catch (Exception e) {
										e.printStackTrace();
									}
									if (MessageParameters.GOLO_GROUP.equals(id)|| MessageParameters.LITTLE_HELP_MSG.equals(id)|| MessageParameters.GOLO_NEWS.equals(id)) {
										// golo1车型下的电子围栏开关消息不再处理
										if (MessageParameters.LITTLE_HELP_MSG.equals(id)
												&& getMessage().getItemId() != null
												&& (getMessage().getItemId().equals(33)
														|| getMessage().getItemId().equals(34))
												&& Singlton.getInstance(VehicleLogic.class)
														.isCurrentCarGolo1OrGolo1s()) {
											return;
										}
										// showType "0" always ends processing without storing the
										// message. Only item_type "quxiao" fires an event. A JSON
										// error falls through to normal handling.
										if (getMessage().getContentJsonObject().has("showType")) {
											try {
												if (getMessage().getContentJsonObject().getString("showType").equals("0")) {
													if (getMessage().getContentJsonObject().has("item_type")) {
														if (getMessage().getContentJsonObject()
																.getString("item_type").equals("quxiao")) {
															Singlton.getInstance(
																	MessageEventCodeManager.class)
																	.fireEvent(
																			131076,new Object[] {getMessage()});
														}
													}
													return;
												}
											} catch (JSONException e) {
												e.printStackTrace();
											}
										}
										// A sharetrack message only closes the track in history
										// and is never stored.
										if (getMessage().getContentJsonObject().has("sharetrack")) {
											LogUtilMsg.e("golo_sys------------end track----------->","sharetrack-"+ getMessage().getContentJsonObject().toString());
											DaoMaster.getInstance().getSession().getHistoryDao().sendOverTrack(getMessage().getOverTrackId(), getMessage().getOverTrackSn());
											return;
										} else {
											// The interrupt flag is checked again here, so a
											// cancelled task skips the roster lookup and
											// initMessage.
											if(!Thread.currentThread().isInterrupted()){
												RosterEntity re = MessageContent
														.getRoster(id);
												// An unknown roster lets the message through. A
												// known one must have refuse exactly "0".
												if (re != null) {
													if (!re.getRefuse().equals("0")) {
														return;
													}
												}
												initMessage();
											}
										}

									} else {
										// Any roomType other than "single" counts as a group. A
										// null roomType throws and ends in the outer catch.
										Type type = Type.group;
										if (getMessage().getRoomType().equals(Type.single.name()))
											type = Type.single;
										if (type.equals(Type.single)) {
											int i = getIsRefuse(id,getMessage());
											// Only ROSTER_NULL or ROSTER_NOT_REFUSE proceed. Since
											// getIsRefuse fetches unknown rosters asynchronously,
											// a first message from a stranger normally passes as
											// ROSTER_NULL.
											if (i == MessageParameters.ROSTER_NULL|| i == MessageParameters.ROSTER_NOT_REFUSE) {
												initMessage();
											}
										} else {
											getGroupEntity(id);
										}

									}
								}
							}

						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});

	}
	
	
	
	
	/**
	 * Synchronous variant on the caller's thread. It does nothing unless UserInfoManager reports a
	 * login, has no interrupt checks and no showType handling, and runs updateRecent whatever
	 * insertDB returned.
	 */
	@Override
	public void receiveNoThread() {
		
		boolean isLogin=Singlton.getInstance(UserInfoManager.class).checkIsLogin();
		try{
			if (isLogin) {
				if (getMessage().getType() == 9) {
					FriendsResponse.friendRequest(getMessage().getSubType(),getMessage().getRoomId(), getMessage().getText(),getMessage().getTime(), getMessage().getSubContent());
					if (getMessage().getSubType() == 1 || getMessage().getSubType() == 2) {
						getMessage().setRoomId(MessageParameters.NEW_FRIEND);
						getMessage().setText(getMessage().getText());
						getMessage().setType(8);
						long id = DaoMaster.getInstance().getSession().getMessageDao().insertDB(getMessage());
						getMessage().setId(id);
						updateRecent(getMessage());
					}else if (getMessage().getSubType() == 0) {
						getMessage().setRoomId(MessageParameters.NEW_FRIEND);
						getMessage().setText(
								getMessage().getText()
										+ ApplicationConfig.context.getString(R.string.add_friend_tips));
						getMessage()
								.setType(8);
						long id = DaoMaster.getInstance().getSession()
								.getMessageDao().insertDB(getMessage());
						getMessage().setId(id);
						updateRecent(getMessage());
					} else if (getMessage().getSubType() == 5) {
							getMessage().setType(8);
							long id = DaoMaster.getInstance().getSession()
									.getMessageDao().insertDB(getMessage());
							getMessage().setId(id);
							updateRecent(getMessage());
							notifyMessageListener(getMessage());
					}
				} else {
					String id = getMessage().getRoomId();
					try {
						if (getMessage().getContentJsonObject().has("diag_id") && getMessage().getContentJsonObject().has("diag_uid")) {
							if(!StringUtils.isEmpty(getMessage().getContentJsonObject().getString("diag_uid"))){
								id = getMessage().getContentJsonObject().getString("diag_uid");
								getMessage().setRoomId(id);
								getMessage().setSpeakerId(id);
							}
						} 
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (MessageParameters.GOLO_GROUP.equals(id)|| MessageParameters.LITTLE_HELP_MSG.equals(id)|| MessageParameters.GOLO_NEWS.equals(id)) {
						// golo1车型下的电子围栏开关消息不再处理
						if (MessageParameters.LITTLE_HELP_MSG.equals(id)
								&& getMessage().getItemId() != null
								&& (getMessage().getItemId().equals(33)
										|| getMessage().getItemId().equals(34))
								&& Singlton.getInstance(VehicleLogic.class)
										.isCurrentCarGolo1OrGolo1s()) {
							return;
						}
							if (getMessage().getContentJsonObject().has("sharetrack")) {
								LogUtilMsg.e("golo_sys","sharetrack-"+ getMessage().getContentJsonObject().toString());
								DaoMaster.getInstance().getSession().getHistoryDao().sendOverTrack(getMessage().getOverTrackId(), getMessage().getOverTrackSn());
								return;
							} else {
								RosterEntity re = MessageContent
										.getRoster(id);
								if (re != null) {
									if (!re.getRefuse().equals("0")) {
										return;
									}
								}
								initMessage();
							}

					} else {
						Type type = Type.group;
						if (getMessage().getRoomType().equals(Type.single.name()))
							type = Type.single;
						if (type.equals(Type.single)) {
							int i = getIsRefuse(id,getMessage());
							if (i == MessageParameters.ROSTER_NULL|| i == MessageParameters.ROSTER_NOT_REFUSE) {
								initMessage();
							}
						} else {
							getGroupEntity(id);
						}

					}
				}
			}
		}	catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The base handling runs before the per-type handling below. Any exception in the switch is
	 * printed and swallowed, which leaves the rest of that case undone.
	 */
	@Override
	public void dealCustomMessage() throws Exception {
		super.dealCustomMessage();
		try {
			switch (getMessage().getType()) {
			// 文字
			case 1:
				// Lane track messages record the sharer per room. A group message with share
				// status "1" marks that car group's track as unread.
				if (getMessage().getContentJsonObject().has("lanetrack")) {
					SharePreferenceMsgUtils.getInstance().saveSharetrack(
							getMessage());
					
					MessageParameters.Type type =  Type.group;
					if(getMessage().getRoomType().equals(Type.single.name())) type = Type.single;
					SharePreferenceMsgUtils.getInstance().saveLaneTrackUsersIDbyRoomId(getMessage().getRoomId(),getMessage().getSpeakerId(),getMessage().getLanetrackShareStatus(),getMessage().getTime(),type); 
					if(getMessage().getRoomType().equals(MessageParameters.Type.group.name()) && getMessage().getLanetrackShareStatus().equals("1")){
						SharePreferenceMsgUtils.getInstance().setCarGroupTrackRead(getMessage().getRoomId(), false);
					}
					LogUtilMsg.e("dealCustomMessage","saveLaneTrackUsersIDbyRoomId");
					Singlton.getInstance(UnReadMsg.class).fireEvent(147,new Object[]{getMessage()});
					WorkTask.notifyMessageGetHistoryListener();
				}
				if (getMessage().getContentJsonObject().has("news")) {
					getMessage().setType(12);
					// The text "null" stops case 1 entirely, so help, blind and order keys in the
					// same message are ignored.
					if(getMessage().getContentJsonObject().getString("news") == null 
							|| "null".equals(getMessage().getContentJsonObject().getString("news"))){
						break;
					}else{
						JSONArray array = new JSONArray(
								getMessage().getContentJsonObject().getString(
										"news"));
						JSONArray path = new JSONArray();
						// Each news item contributes its pic_url in order. For example,
						// [{pic_url:"a"},{pic_url:"b"}] gives path ["a","b"]. A missing pic_url
						// throws and aborts the case.
						for (int i = 0; i < array.length(); i++) {
							String thumbUrl = array.getJSONObject(i)
									.getString("pic_url");
							path.put(i, thumbUrl);
						}
						getMessage().setPath(path.toString());
						initMessageEnd(getMessage());
					}
				}

				// A help message always returns without initMessageEnd. Events fire only for a
				// logged-in user and an APP_ID other than 121 and 122.
				if (getMessage().getContentJsonObject().has("help")) {
					if (GoloService.isLogin) {
						if (!"121".equals(ApplicationConfig.APP_ID) && !"122".equals(ApplicationConfig.APP_ID)) {
							Singlton.getInstance(MessageEventCodeManager.class).fireEvent(151, new Object[]{getMessage()});
							Singlton.getInstance(EmergencyPushMsg.class).fireEvent(151, new Object[]{getMessage()});
						}
					}
					return;
				} else {
					if (getMessage().getContentJsonObject().has("blind")) {
						// 停车绑定成功，修改是否可临停
						if (null != Singlton.getInstance(VehicleLogic.class)) {
							Singlton.getInstance(VehicleLogic.class).updateShare();
						}
					}
					if (getMessage().getContentJsonObject().has("order")) {
						JSONObject json = getMessage().getContentJsonObject()
								.getJSONObject("order");
						if (null != json && json.has("type")) {
							String type = json.getString("type");
							if ("6".equals(type) || "7".equals(type)) {// 支付状态变更，修改订单详情
								Singlton.getInstance(TechnicianPushMsg.class).fireEvent(1);
							}
						}
					}
					if (MessageParameters.LITTLE_HELP_MSG.equals(getMessage().getRoomId())) {
						if (getMessage().getContentJsonObject().has(
								"sharetrack")) {
							return;
						}
						// A null or non-numeric item id throws NumberFormatException here, which
						// only the outer catch handles.
						switch (Integer.parseInt(getMessage().getItemId())) {
						case 33:
						case 34:
							try {
								if (getMessage().getContentJsonObject().has("amount")) {
									if (getMessage().getContentJsonObject().getString("amount") != null) {
										MessageContent.carSnOwnList.contains(getMessage().getSerialNo());
									}
								}
							} catch (NumberFormatException e) {
								e.printStackTrace();
							} catch (JSONException e) {
								e.printStackTrace();
							}

							break;

						default:
							break;
						}

					}
				}
				// In case 1, only the news branch calls initMessageEnd.
				break;
			case 4:
				initMessageEnd(getMessage());
				break;
			// 卡片
			case 5:
				// A card with its own url uses it as thumbnail. Otherwise the roster face is used,
				// and only an unknown target triggers the network fetch that finishes through
				// mHandler.
				if (getMessage().getContentJsonObject().has("url")) {
					getMessage().setThumbPath(getMessage().getURL());
					initMessageEnd(getMessage());
					return;
				}
				String targetID = getMessage().getText();
				RosterEntity entity = DaoMaster.getInstance().getSession()
						.getRosterDao()
						.queryRoster(targetID, RosterDao.Type.single);
				if (entity != null) {
					getMessage().setThumbPath(entity.getFace_url());

					initMessageEnd(getMessage());
					return;
				}
				getFaceUrl(getMessage());
				break;
			case 8:
				int subType = getMessage().getSubType();
				// A subType of -1 means no group change is applied.
				if (subType != -1) {
					updateGroup(subType);
				}
				break;
			case 10:
				if (getMessage().getContentText().contains("askfor")) {
					// The last '-' separated part is stored under userId + roomId. For example,
					// "askfor-a-b" stores "b". Text with no '-' stores the whole text.
					String[] item = getMessage().getContentText().split("-");
					String remoteSNKey = item[item.length - 1];
					SharePreferenceMsgUtils.getInstance().putRemoterequestString(
							ApplicationConfig.getUserId()
									+ getMessage().getRoomId(), remoteSNKey);
					SharePreferenceMsgUtils.getInstance().putRemoterequestString(
							"carName", getMessage().getCarName());
				}
				if (getMessage().getContentText().contains("stop")
						|| getMessage().getContentText().contains("fail")
						|| getMessage().getContentText().equals("refuse")) {
					SharePreferenceMsgUtils.getInstance().putRemoterequestString(
							ApplicationConfig.getUserId()
									+ getMessage().getRoomId(), "");
					ApplicationConfig.context.sendBroadcast(new Intent(
							"remote_refuse_stop_dismiss_dialog"));

				}
				if (getMessage().getContentText().equals("invite")) {
					if(!StringUtils.isEmpty(getMessage().getRoomId())){
						// With no serial number, the literal text "null" is stored. It is
						// non-empty, so a later history row still gets diag true.
						String serialnoKey="null";
						if(!StringUtils.isEmpty(getMessage().getSerialNo())){
							serialnoKey=getMessage().getSerialNo();
						}
						SharePreferenceMsgUtils.getInstance().putRemoterequestString(
								ApplicationConfig.getUserId()
										+ getMessage().getRoomId(), serialnoKey);
					}
				}
				initMessageEnd(getMessage());
				break;

			// 新闻通知
			case 12:
					// The news list comes from the "news" field when present, otherwise from the
					// message text itself, which must then be a JSON array.
					if (getMessage().getContentJsonObject().has("news")) {
						getMessage().setType(12);
						JSONArray array = new JSONArray(getMessage()
								.getContentJsonObject().getString("news"));
						JSONArray path = new JSONArray();
						for (int i = 0; i < array.length(); i++) {
							String thumbUrl = array.getJSONObject(i)
									.getString("pic_url");
							path.put(i, thumbUrl);
						}
						getMessage().setPath(path.toString());
					} else {
						JSONArray array = new JSONArray(getMessage().getText());
						JSONArray path = new JSONArray();
						for (int i = 0; i < array.length(); i++) {
							String thumbUrl = array.getJSONObject(i)
									.getString("pic_url");
							path.put(i, thumbUrl);
						}
						getMessage().setPath(path.toString());
					}
					initMessageEnd(getMessage());
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onReceiveMessageEnd(ChatMessage message) {
		LogUtilMsg.e("onReceiveMessageEnd", "onReceiveMessageEnd");
		// The recent-chat row is refreshed before the base end handling runs.
		updateRecent(message);
		super.onReceiveMessageEnd(message);
	}

	@Override
	public void notifyMessageListener(ChatMessage message) {
		// After the base notification, every registered custom handler gets the message with 0 as
		// the second argument.
		super.notifyMessageListener(message);
		ArrayList<MessageDealHandlerCustom> handlers = MessageListenerProvider
				.getMessageHandlers();
		for (MessageDealHandler handler : handlers) {
			handler.notifyMessageAdd(message, 0);
		}
	}

	@Override
	public void getGroupEntity(String id) {
		LogUtilMsg.e("getGroupEntity", id);
		// initMessage runs whether or not the group is cached. When it is not cached, initMessage
		// waits for the detail request and runs on success and failure alike.
		GroupEntity temp = MessageContent.getGroup(id);
		if (temp == null) {
			LogUtilMsg.e("getGroupEntity", "getGroupDetail");
			GroupInterface friendsInterface = new GroupInterface(
					ApplicationConfig.context);
			friendsInterface.getGroupDetailNoThread(getMessage().getRoomId(),
					new HttpResponseEntityCallBack<GroupEntity>() {

						public void onResponse(int stateCode, int cmd,
								int errorCode, String msg, GroupEntity result) {
							try {
								if (stateCode == 4) {
									initMessage();
								} else {
									initMessage();
								}

							} catch (Exception e) {
								e.printStackTrace();
							}
						}

					});
		} else {
			try {
				initMessage();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
	
	/*
	 * 获取好友拒绝状态
	 */
	@Override
	public int getIsRefuse(String id,ChatMessage message) {
		int i = 0;
		// Help messages skip the roster check and count as ROSTER_NULL.
		if (getMessage().getContentJsonObject().has("help")) {
			return MessageParameters.ROSTER_NULL;
		}
		RosterEntity temp = MessageContent.getRoster(id);
		if (temp == null) {
			// The flag stays true until the stranger info response arrives. The response then
			// posts UPDATE_NOTIFICATION so the notification is raised on the main thread.
			Notifications.isFristnoti=true;
			ChatInterface chatInterface = new ChatInterface(
					ApplicationConfig.context);
			chatInterface.getStrangerInfo(id,message, new HttpResponseEntityCallBack<String>() {
				
				@Override
				public void onResponse(int stateCode, int cmd, int errorCode,
						String msg, String result) {
					Notifications.isFristnoti=false;
					Message handlerMessage=new Message();
					handlerMessage.obj=message;
					handlerMessage.what=UPDATE_NOTIFICATION;
					mHandler.sendMessage(handlerMessage);
					
				}
			});
		}
		// The result reflects the roster at return time and not the asynchronous fetch above. Only
		// refuse "1" counts as refused; any other value counts as not refused.
		if (MessageContent.getRoster(id) == null) {
			i = MessageParameters.ROSTER_NULL;
		} else {
			if (MessageContent.getRoster(id).getRefuse().equals("1")) {
				i = MessageParameters.ROSTER_REFUSE;
			} else {
				i = MessageParameters.ROSTER_NOT_REFUSE;
			}
		}
		return i;
	}

	@SuppressWarnings("unused")
	private void updateRecent(ChatMessage msg) {
		// Notification and light only happen while GoloService reports a login. The history update
		// below runs regardless.
		if (GoloService.isLogin) {
			boolean notify=true;
			if (new WorkTask().getIsNoti()) {
				Type type = Type.group;
				if (getMessage().getRoomType().equals(Type.single.name()))
					type = Type.single;
				if (type.equals(Type.single)) {
					//GOLO142添加推送开关；
					if (MessageParameters.LITTLE_HELP_MSG.equals(getMessage().getRoomId())) {
						// Little-help messages follow the alarm switch. With APP_ID 142, the
						// switch is chosen by item id, and a non-numeric item id throws.
						notify = SharePreferenceMsgUtils.getInstance().getNotiAlarmSetting();
						if("142" .equals(ApplicationConfig.APP_ID)){
							switch (Integer.parseInt(getMessage().getItemId())) {
							case 31:
							case 32:
								notify = SharePreferenceMsgUtils.getInstance().getNotiFenceSetting();
								break;
							case 33:
							case 34:
							case 107:
								notify = SharePreferenceMsgUtils.getInstance().getNotiTripSetting();
								break;
							case 199:
								notify = SharePreferenceMsgUtils.getInstance().getNotiMySetting();
								break;
							default:
								notify = SharePreferenceMsgUtils.getInstance().getNotiAlarmSetting();
								break;
							}
					    }
						
					} else {
						// A roster notify of "1" enables notification and any other value disables
						// it. With no roster found, the default true stays.
						if (MessageContent.rosterList.containsKey(getMessage().getRoomId())) {
							if (MessageContent.rosterList.get(getMessage().getRoomId())!=null) {
								if(MessageContent.rosterList.get(getMessage().getRoomId()).getNotify().equals("1")){
									notify=true;
								}else {
									notify=false;
								}
							}
						}else {
							RosterEntity re=DaoMaster.getInstance().getSession().getRosterDao().queryRoster(getMessage().getRoomId(), RosterDao.Type.single);
							if (re!=null) {
								if(re.getNotify().equals("1")){
									notify=true;
								}else {
									notify=false;
								}
							}
						}
					}
				
				} else {
					if (MessageContent.groupList.containsKey(getMessage().getRoomId())) {
						if (MessageContent.groupList.get(getMessage().getRoomId()) != null) {
							notify=MessageContent.groupList.get(getMessage().getRoomId()).getNotify();
						}                                           
					} else {
						GroupEntity nre = DaoMaster.getInstance()
								.getSession().getGroupDao()
								.queryGroup(getMessage().getRoomId());
						if (nre != null) {
							notify=nre.getNotify();
						}
					}
					
				}
				if (notify) {
					MessageParameters.rec_msg_current_time = System.currentTimeMillis();
					// The 2000 ms throttle is static and shared by every room. With messages at 0,
					// 1500 and 2100 ms, only the ones at 0 and 2100 ring, because the skipped one
					// moves current_time but not last_time.
					if (MessageParameters.rec_msg_current_time - MessageParameters.rec_msg_last_time >= 2000) {
						WorkTask.startNoti(getMessage());
						MessageParameters.rec_msg_last_time = MessageParameters.rec_msg_current_time;
					}
				}
			}
			// The light is shown for every message of a logged-in user, even when notify is false
			// or the throttle suppressed the sound.
			Notifications.getInstance().showLight();
		}
		LogUtilMsg.e("updateRecent", msg.getText() + "-");
		
		// The preview is built from the newest stored row of the room, not necessarily this
		// message. NEW_FRIEND keeps the incoming message because it has no such lookup.
		if (msg.getRoomId().equals(MessageParameters.LITTLE_HELP_MSG)) {
			msg = DaoMaster.getInstance().getSession().getLittleHelpDao()
					.getLastMessage();
		} else if (!msg.getRoomId().equals(MessageParameters.NEW_FRIEND)) {
			msg = DaoMaster.getInstance().getSession().getMessageDao()
					.getLastMessage(msg.getRoomId(), msg.getRoomType());
		}
		// A null last row or type 13 stops here, so no history row is saved and no unread count
		// changes.
		if (msg == null || msg.getType() == 13) {
			return;
		}
		String chatRoom = msg.getRoomId();
		Type chatType = Type.group;
		if (msg.getRoomType().equals(Type.single.name()))
			chatType = Type.single;
		HistoryEntity entity = null;
		if (GoloService.isLogin) {
			entity = DaoMaster.getInstance().getSession().getHistoryDao()
					.queryHistory(chatRoom, chatType);
		}

		if (entity == null) {
			// A new history row takes its track flag from stored lane track users and its diag
			// flag from the remote-request key.
			entity = new HistoryEntity(chatRoom, chatType.name());
			if (GoloService.isLogin) {
				if (!"".equals(SharePreferenceMsgUtils.getInstance()
						.getLaneTrackUsers(chatRoom))) {
					LogUtilMsg.e("updateRecent", "setTrack(true)");
					entity.setTrack(true);
				} else {
					LogUtilMsg.e("updateRecent", "setTrack(false)");
					entity.setTrack(false);
				}
			}
			// This key is the one case 10 of dealCustomMessage writes. Clearing it to "" after
			// stop, fail or refuse makes new history rows come out with diag false.
			if (SharePreferenceMsgUtils.getInstance().getRemoterequestString(
					ApplicationConfig.getUserId() + chatRoom).length() > 0) {
				entity.setDiag(true);
			} else {
				entity.setDiag(false);
			}

		}
			if (GoloService.isLogin) {
				if (chatType == Type.single) {
					// Roster and group are attached to the row, and put into the in-memory cache,
					// only the first time the room is missing from that cache.
					if (!MessageContent.rosterList.containsKey(chatRoom)) {
						RosterEntity re = DaoMaster.getInstance().getSession()
								.getRosterDao()
								.queryRoster(entity.getChatRoom(), RosterDao.Type.single);
						if (re != null) {
							entity.setRoster(re);
							MessageContent.rosterList.put(chatRoom, re);
						}
					}
				} else {
					if (!MessageContent.groupList.containsKey(chatRoom)) {
						GroupEntity nge = DaoMaster.getInstance().getSession()
								.getGroupDao().queryGroup(entity.getChatRoom());
						if (nge != null) {
							entity.setGroup(nge);
							MessageContent.groupList.put(chatRoom, nge);
						}
					}
				}
			}
		String member_name = "";
		if (chatType == Type.group) {
			ChatInterface chatInterface = new ChatInterface(ApplicationConfig.context);
			NewMemberEntity memberEntity = chatInterface.queryMemberWithDelete(msg.getRoomId(), msg.getSpeakerId());
			if (memberEntity != null) {
				// Group previews are prefixed with the speaker's name and a colon; for example,
				// member A sending "hi" shows "A:hi".
				member_name = memberEntity.getName() + ":";
			}
			if (msg.getText() != null && !"".equals(msg.getText()) && msg.getText().contains("@")) {
				// Text containing "@" plus the user's own nickname marks the room as mentioning
				// the user.
				if (msg.getText().contains("@"+Singlton.getInstance(UserInfoManager.class).getNickname())) {
					//发来的消息含有@我的信息
					SharePreferenceMsgUtils.getInstance().saveSomeOneNotiMe(msg.getRoomId(), true);
				}
			}
		}

		entity.setUpdateTime(msg.getTime());
		switch (msg.getType()) {
		case 1:
			entity.setText(member_name + msg.getText());
			break;
		case 4:
			entity.setText(member_name + "["
					+ ApplicationConfig.context.getString(R.string.position) + "]");
			break;
		case 3:
			entity.setText(member_name + "["
					+ ApplicationConfig.context.getString(R.string.favor_picture) + "]");
			break;
		case 2:
			entity.setText(member_name + "[" + ApplicationConfig.context.getString(R.string.share_void_read) + "]");
			break;
		case 7:
			entity.setText(member_name+"["+ApplicationConfig.context.getString(R.string.chat_select_vedio)+"]");
			break;
		case 5:
			entity.setText(member_name+"["+ApplicationConfig.context.getString(R.string.card)+"]");
			break;
		case 6:
			entity.setText(member_name+"["+ApplicationConfig.context.getString(R.string.file)+"]");
			break;
		case 8:
			if(!StringUtils.isEmpty(msg.getText())){
				entity.setText(msg.getText());
			}else{
				entity.setText(member_name + ApplicationConfig.context.getString(R.string.notification));
			}
			break;
		case 10:
			entity.setText(member_name + msg.getText());
			break;
		case 12:
			entity.setText(member_name + "["
					+ ApplicationConfig.context.getString(R.string.news) + "]");
			break;
		// Types without a preview text return here without saving history or touching unread
		// counts.
		default:
			return;
		}
		entity.ssb = FaceProvider.toSpannableString(
				ApplicationConfig.context, entity.getText(),
				WindowUtils.dip2px(10));

		DaoMaster.getInstance().getSession().getHistoryDao()
				.saveHistory(entity);
		// Little-help messages count under a category picked by item id. All other rooms add 1 to
		// their own room key, and event 153 fires only when unread display is on.
		if (isShowUnReadMsg) {
			if (entity.getChatRoom().equals(MessageParameters.LITTLE_HELP_MSG)) {
				updateUnreadMsg(isShowUnReadMsg);
				notifyMessageHistoryListener(entity);
			} else {
				Singlton.getInstance(UnReadMsg.class).putMsgCount(entity.getChatRoom(), Singlton.getInstance(UnReadMsg.class).getCurTypeUnReadMsgCount4key(153, entity.getChatRoom())+1);
				notifyMessageHistoryListener(entity);
				Singlton.getInstance(UnReadMsg.class).fireEvent(153);
			}
		} else {
			if (entity.getChatRoom().equals(MessageParameters.LITTLE_HELP_MSG)) {
				updateUnreadMsg(isShowUnReadMsg);
			}else {
				Singlton.getInstance(UnReadMsg.class).putMsgCount(entity.getChatRoom(), Singlton.getInstance(UnReadMsg.class).getCurTypeUnReadMsgCount4key(153, entity.getChatRoom())+1);
			}
			notifyMessageHistoryListener(entity);
		}
	}

	private void updateUnreadMsg(boolean isShowUnReadMsg) {
		// Item ids 31/32, 33/34 and 199 pick their counters, and anything else counts as alarm. A
		// non-numeric item id throws to the caller.
		switch (Integer.parseInt(getMessage().getItemId())) {
		case 31:// 围栏通知
		case 32:
			if (isShowUnReadMsg) {
				Singlton.getInstance(UnReadMsg.class).putMsgCount(MessageContent.TYPE_FENCE_UNREAD_MSG, Singlton.getInstance(UnReadMsg.class).getCurTypeUnReadMsgCount4key(153, MessageContent.TYPE_FENCE_UNREAD_MSG)+1,isShowUnReadMsg);
			}else {
				Singlton.getInstance(UnReadMsg.class).putMsgCount(MessageContent.TYPE_FENCE_UNREAD_MSG, Singlton.getInstance(UnReadMsg.class).getCurTypeUnReadMsgCount4key(153, MessageContent.TYPE_FENCE_UNREAD_MSG)+1);
			}
			break;
		case 33:// 行车提醒
		case 34:
			if (isShowUnReadMsg) {
				Singlton.getInstance(UnReadMsg.class).putMsgCount(MessageContent.TYPE_TRIP_UNREAD_MSG, Singlton.getInstance(UnReadMsg.class).getCurTypeUnReadMsgCount4key(153, MessageContent.TYPE_TRIP_UNREAD_MSG)+1,isShowUnReadMsg);
			}else {
				Singlton.getInstance(UnReadMsg.class).putMsgCount(MessageContent.TYPE_TRIP_UNREAD_MSG, Singlton.getInstance(UnReadMsg.class).getCurTypeUnReadMsgCount4key(153, MessageContent.TYPE_TRIP_UNREAD_MSG)+1);
			}
			break;
		case 199:// 我的服务
			if (isShowUnReadMsg) {
				Singlton.getInstance(UnReadMsg.class).putMsgCount(MessageContent.TYPE_SUBSCRIPTIONS_UNREAD_MSG, Singlton.getInstance(UnReadMsg.class).getCurTypeUnReadMsgCount4key(153, MessageContent.TYPE_SUBSCRIPTIONS_UNREAD_MSG)+1,isShowUnReadMsg);
			}else {
				Singlton.getInstance(UnReadMsg.class).putMsgCount(MessageContent.TYPE_SUBSCRIPTIONS_UNREAD_MSG, Singlton.getInstance(UnReadMsg.class).getCurTypeUnReadMsgCount4key(153, MessageContent.TYPE_SUBSCRIPTIONS_UNREAD_MSG)+1);
			}
			break;
		default:
			if (isShowUnReadMsg) {
				Singlton.getInstance(UnReadMsg.class).putMsgCount(MessageContent.TYPE_ALARM_UNREAD_MSG, Singlton.getInstance(UnReadMsg.class).getCurTypeUnReadMsgCount4key(153, MessageContent.TYPE_ALARM_UNREAD_MSG)+1,isShowUnReadMsg);
			}else {
				Singlton.getInstance(UnReadMsg.class).putMsgCount(MessageContent.TYPE_ALARM_UNREAD_MSG, Singlton.getInstance(UnReadMsg.class).getCurTypeUnReadMsgCount4key(153, MessageContent.TYPE_ALARM_UNREAD_MSG)+1);
			}
			break;
		}
		
	}
	public void notifyMessageHistoryListener(HistoryEntity he) {
		// History listeners are told only while logged in.
		if (GoloService.isLogin) {
			ArrayList<MessageDealHandlerCustom> handlers = MessageListenerProvider
					.getMessageHandlers();
			for (MessageDealHandlerCustom handler : handlers) {
				handler.notifyMessageHistoryUpdate(he, 0);
			}
		}

	}

	protected void updateGroup(int type) {
		LogUtilMsg.e("updateGroup", getMessage().getContentJsonObject()
				.toString());
		GroupInterface groupInterface = new GroupInterface(
				ApplicationConfig.context);
		switch (type) {
		case 2:
			// A change made by the user is stored and finished here, with no group detail refresh.
			if (getMessage().getSpeakerId().equals(ApplicationConfig.getUserId())) {
				long id = DaoMaster.getInstance().getSession().getMessageDao()
						.insertDB(getMessage());
				if (id != -1) {
					getMessage().setId(id);
					onReceiveMessageEnd(getMessage());
					notifyMessageListener(getMessage());
				}
				return;
			}
			break;
		case 3:
			if (getMessage().getSpeakerId().equals(ApplicationConfig.getUserId())) {
				long id = DaoMaster.getInstance().getSession().getMessageDao()
						.insertDB(getMessage());
				if (id != -1) {
					getMessage().setId(id);
					onReceiveMessageEnd(getMessage());
					notifyMessageListener(getMessage());
				}
				return;
			} else if (!ApplicationConfig.getUserId()
					.equals(getMessage().getTarget())) {
				if (!getMessage().getSpeakerId().equals(
						ApplicationConfig.getUserId())) {
					DaoMaster.getInstance().getSession().getGroupDao()
							.deleteMember(getMessage().getRoomId(),
									getMessage().getTarget());
					LogUtilMsg.e("SUB_TYPE_NOTIFICATION_KICK", DaoMaster
							.getInstance().getSession().getGroupDao()
							.queryGroup(getMessage().getRoomId())
							.getDelete_roles()
							+ "-");
					Singlton.getInstance(MessageEventCodeManager.class).fireEvent(2453);
				}
				break;
			} else {
				// The user was the one removed: after a throttled sound, the group, its messages
				// and its history row are deleted and listeners are told.
				MessageParameters.rec_msg_current_time = System.currentTimeMillis();
				if (MessageParameters.rec_msg_current_time - MessageParameters.rec_msg_last_time >= 2000) {
					Notifications.getInstance().SoundAndVibrate(R.raw.notificationsound);
					MessageParameters.rec_msg_last_time = MessageParameters.rec_msg_current_time;
				}
				
				DaoMaster.getInstance().getSession().getGroupDao()
						.deleteGroup(getMessage().getRoomId());
				Singlton.getInstance(MessageEventCodeManager.class).fireEvent(2453);
				DaoMaster.getInstance()
						.getSession()
						.getMessageDao()
						.clearMessageByRoom(getMessage().getRoomId(),
								getMessage().getRoomType());
				DaoMaster.getInstance()
						.getSession()
						.getHistoryDao()
						.deleteHistory(getMessage().getRoomId(),Type.group);
				notifyMessageListener(getMessage());
				return;
			}
		case 4:
			DaoMaster.getInstance().getSession().getGroupDao()
					.deleteGroup(getMessage().getRoomId());
			DaoMaster
					.getInstance()
					.getSession()
					.getHistoryDao()
					.deleteHistory(getMessage().getRoomId(), Type.group);
			DaoMaster
					.getInstance()
					.getSession()
					.getMessageDao()
					.clearMessageByRoom(getMessage().getRoomId(),
							getMessage().getRoomType());
			notifyMessageListener(getMessage());
			Singlton.getInstance(MessageEventCodeManager.class).fireEvent(2453, new Object[]{getMessage().getRoomId()});
			return;
		case 5:
			DaoMaster.getInstance().getSession().getGroupDao()
					.deleteMember(getMessage().getRoomId(),
							getMessage().getTarget());
			break;

		case 7:
			//收到的是群成员加入通知，则拉取新加群友请求响应
			GroupFriendsEntity entity = DaoMaster.getInstance().getSession().getGroupFriendsDao().getMaxStampData();
			// Only group friends newer than the latest stored create_time are fetched, and "0"
			// fetches all when none are stored.
			groupInterface.getGroupFriends(null, null, null, entity == null ? "0" : String.valueOf(entity.getCreate_time()), new HttpResponseEntityCallBack<List<GroupFriendsEntity>>() {
				
				@Override
				public void onResponse(int stateCode, int cmd, int code, String msg,
						List<GroupFriendsEntity> result) {
					if (4 == stateCode && code == 0 && result != null) {
						GoloLog.i("ynb", "请求新群友数量：" + result.size());
						DaoMaster.getInstance().getSession().getGroupFriendsDao().saveGroupFriendsList(result);
					}
				}
			});
			break;
		case 8:
			if (getMessage().getGroupChangeClass() == 2) {
				Singlton.getInstance(FriendsEventManager.class).fireEvent(4403, new Object[]{getMessage().getRoomId()});
			}
			break;
		case 9:
			if (getMessage().getGroupChangeClass() == 2) {
				Singlton.getInstance(FriendsEventManager.class).fireEvent(4404, new Object[]{getMessage().getRoomId()});
			}
			break;
		default:
			break;
		}
		// Subtype 1 skips the detail refresh. On success, subtypes 5, 6 and 7 also fire event
		// 4391.
		if (1 != getMessage().getSubType()) {
			groupInterface.getGroupDetail(getMessage().getRoomId(),
					new HttpResponseEntityCallBack<GroupEntity>() {

						@Override
						public void onResponse(int stateCode, int cmd,
								int errorCode, String msg, GroupEntity result) {
							if (stateCode == 4 && result != null) {
								if (type == 7
										|| type == 6 
										|| type == 5) {
									Singlton.getInstance(FriendsEventManager.class)
											.fireEvent(4391, new Object[] { result.getGroup_id() });
								}
								ChatInterface.sendEvent(
										ContactEvent.Code.updateGroupList,
										ContactEvent.Result.successfully,
										getMessage().getRoomId());
								WorkTask.notifyMessageHistoryListener();
							}
						}
					});

		}
		try {
			// Subtype 2 with laneshareinfo saves each member's share status and returns without
			// storing the message.
			if (type == 2) {
				if (getMessage().getContentJsonObject().has("laneshareinfo")) {
					Type roomType = Type.group;
					if (getMessage().getRoomType().equals(Type.single.name()))
						roomType = Type.single;
					String groupid = getMessage().getRoomId();
					String array = getMessage().getLaneShareInfo();
					JSONArray textArray = new JSONArray(array);
					for (int i = 0; i < textArray.length(); i++) {
						SharePreferenceMsgUtils.getInstance()
								.saveinviteLaneTrackUser(textArray.getJSONObject(i),groupid);
						SharePreferenceMsgUtils.getInstance()
								.saveLaneTrackUsersIDbyRoomId(groupid,textArray.getJSONObject(i).getString("member"),textArray.getJSONObject(i).getString("sharestatus"),getMessage().getTime(),roomType);
						SharePreferenceMsgUtils.getInstance().saveAllSharedLaneTrackUserInfo(getMessage().getRoomId(),getMessage().getLanetrackShareStatus(),roomType,getMessage().getTime());
					}
					return;
				}
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		long id = DaoMaster.getInstance().getSession().getMessageDao()
				.insertDB(getMessage());
		// A failed insert (-1) skips end handling and listeners.
		if (id != -1) {
			getMessage().setId(id);
			onReceiveMessageEnd(getMessage());
			notifyMessageListener(getMessage());
		}
	}

	/**
	 * 下载卡片缩略图
	 */
	protected void getFaceUrl(final ChatMessage message) throws Exception {

		InterfaceDao configDao = new InterfaceDao();
		configDao.requetConfigUrl(InterfaceConfig.USER_GET_BASE_INFO,
				new SearchCallBack() {

					@Override
					public void searchActionSuccess(String url) {
						// 正常获得到了接口地址,封装请求参数.
						Map<String, String> params = new HashMap<String, String>();
						params.put("lan", LanguageUtils.getLanguage());
						params.put("target_id", message.getRoomId());
						String reqUrl = HttpParamsUtils.getRequestUrl(1, url,
								params);
						HttpMsgCenter
								.builder(ApplicationConfig.context)
								.getHttpUtils()
								.send(HttpRequest.HttpMethod.POST,
										reqUrl,
										HttpParamsUtils.getRequestParams(params),
										new RequestCallBack<String>() {

											@Override
											public void onSuccess(
													ResponseInfo<String> responseInfo) {
												try {
													JSONObject json = new JSONObject(
															responseInfo.result);
													if (json.has("code")) {
														int code = json
																.getInt("code");
														// FAIL is posted and then the exception is thrown.
														// Because it is caught just below, DOWNLOAD_CARD is
														// never posted for this response.
														if (code != 0) {
															mHandler.obtainMessage(
																	DOWNLOAD_CARD_FAIL,
																	getMessage())
																	.sendToTarget();
															throw new Exception(
																	json.getString("msg"));
														}
														JSONObject data = json
																.getJSONObject("data");
														if (data.has("thumb")) {

															data.getString("thumb");
															getMessage()
																	.setThumb(
																			data.getString("thumb"));
														}
														// DOWNLOAD_CARD is posted even when no thumb came
														// back. A response without "code" posts nothing.
														mHandler.obtainMessage(
																DOWNLOAD_CARD,
																message)
																.sendToTarget();
													}
												} catch (JSONException e) {
													e.printStackTrace();
												} catch (Exception e) {
													e.printStackTrace();
												}

											}

											@Override
											public void onFailure(
													HttpException error,
													String msg) {
												mHandler.obtainMessage(
														DOWNLOAD_CARD_FAIL,
														message).sendToTarget();
											}
										});
					}

					@Override
					public void searchActionFaile() {
						mHandler.obtainMessage(DOWNLOAD_CARD_FAIL, message)
								.sendToTarget();
					}
				});

	}

	/**
	 * The handler is built when the task is constructed, so ApplicationConfig.context must already
	 * be set. Its callbacks run on the main thread.
	 */
	private Handler mHandler = new Handler(
			ApplicationConfig.context.getMainLooper()) {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWNLOAD_CARD_SUC:

				break;
			case DOWNLOAD_CARD_FAIL:
				ChatMessage message_fail = (ChatMessage) msg.obj;
				receiveMsgFailure(message_fail);
				break;
			case DOWNLOAD_CARD:
				ChatMessage message = (ChatMessage) msg.obj;
				try {
					LogUtilMsg.e("TYPE_VOICE", message.getURL());

					initMessageEnd(message);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case UPDATE_NOTIFICATION:
				WorkTask.startNoti((ChatMessage) msg.obj);
				break;
			default:
				break;
			}
		};
	};

	@Override
	public int inertMsgToDb(ChatMessage message) {
		boolean isLogin=Singlton.getInstance(UserInfoManager.class).checkIsLogin();
		// Nothing is stored when logged out or when the current message carries "help", and -1
		// signals that.
		if (!isLogin||getMessage().getContentJsonObject().has("help")) {
			return -1;
		}
		if (message.getRoomId().equals(MessageParameters.LITTLE_HELP_MSG)) {
			// Integer.parseInt(String.valueOf(id)) throws NumberFormatException once a row id
			// passes the int range; for example, 2147483648 fails while 2147483647 still parses.
			return Integer.parseInt(String.valueOf(DaoMaster.getInstance()
					.getSession().getLittleHelpDao().insertDB(message)));
		} else {
			return Integer.parseInt(String.valueOf(DaoMaster.getInstance()
					.getSession().getMessageDao().insertDB(message)));
		}
	}

	@Override
	public void updateMsgToDb(ChatMessage message) {
		// Little-help rows live in their own table, so updates are routed the same way as inserts.
		if (message.getRoomId().equals(MessageParameters.LITTLE_HELP_MSG)) {
			DaoMaster.getInstance().getSession().getLittleHelpDao()
					.updateDB(message);
		} else {
			DaoMaster.getInstance().getSession().getMessageDao()
					.updateDB(message);
		}
	}

	@Override
	public void receiveMsgFailure(ChatMessage message) {
		// The failed status is set before the insert, so the stored row, the listeners and the
		// preview all see it.
		message.setStatus(ChatMessage.STATUS.failed.name());
		inertMsgToDb(message);
		notifyMessageListener(message);
		updateRecent(message);
	}

}
