/*
 * Turns chat messages from the MessageParameters.LITTLE_HELP_MSG room into CarGroupShareEntity
 * objects, whose content is a JSON string, and hands them to the registered callback. It also
 * draws and removes "yongdu" markers on the map from positions kept in SharePreferenceUtils. init
 * must run before the listeners or marker methods, because they use its context, map manager and
 * preferences. The two message paths share yongduFlag, which every converted entity copies into
 * its JSON.
 */
package com.renvenix.golo3.business.map.logic;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.renvenix.golo3.business.im.message.event.MessageDealHandlerCustom;
import com.renvenix.golo3.business.im.message.model.HistoryEntity;
import com.renvenix.golo3.business.im.message.provider.MessageListenerProvider;
import com.renvenix.golo3.business.im.mine.logic.UserInfoManager;
import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.interfaces.im.group.model.CarGroupShareEntity;
import com.renvenix.golo3.map.logic.mode.LcLatlng;
import com.renvenix.golo3.map.manager.MapManager;
import com.renvenix.golo3.map.manager.MarkerOption;
import com.renvenix.golo3.message.MessageEventCodeManager;
import com.renvenix.golo3.tools.PropertyListener;
import com.renvenix.golo3.tools.SharePreferenceUtils;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.golo3.tools.StringUtils;

import java.util.List;

import message.business.MessageParameters;
import message.business.UnReadMsg;
import message.model.ChatMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class TrackAlarmNotifyLogic {
	public interface AlarmNotifyCallback{
		public void getMessageEntity(CarGroupShareEntity entity);
	}
	/**
	 * Item id the handlers compare against the parsed message item id to pick out subscription
	 * messages.
	 */
	public static final int MY_SUBSCRIPTIONS 		= 199;//我的订阅
	private static final String target = MessageParameters.LITTLE_HELP_MSG;
	private Context mcontext;
	private MapManager mMapManager;
	private SharePreferenceUtils SP;
	/**
	 * Starts at "-1". A yongdu message sets it to "1" and a quxiao message sets it to "0". It is
	 * written into every later entity, including entities for unrelated messages.
	 */
	private String yongduFlag = "-1";
	/**
	 * Keeps iniShowAllYongduMarker from drawing stored markers twice; start, stop and
	 * removeAllYongduMarker reset it.
	 */
	private boolean isHasIniShowYongduMarker = false;
	private int yongduIconRes;
	public AlarmNotifyCallback alarmNotifyCallback;

	/**
	 * The context is later cast to Activity in the event listener, so it must be an Activity.
	 * Preferences are scoped to the current user id.
	 */
	public void init(Context mcontext, MapManager mMapManager,int yongduIcon){
		this.mcontext = mcontext;
		this.mMapManager = mMapManager;
		SP = new SharePreferenceUtils(mcontext, Singlton.getInstance(UserInfoManager.class).getUserId());
		this.yongduIconRes = yongduIcon;
	}

	/**
	 * Subscribes to event 131076 and to added messages, then resets the marker flag so stored
	 * markers can be drawn again.
	 */
	public void startMessageListener(AlarmNotifyCallback innalarmNotifyCallback){
		MessageEventCodeManager messageEventCodeManager = Singlton.getInstance(MessageEventCodeManager.class);
		messageEventCodeManager.addListener(unReadMsgCountListener, 131076);
		MessageListenerProvider.addMessageHandlers(messageDealHandler);
		alarmNotifyCallback = innalarmNotifyCallback;
		isHasIniShowYongduMarker = false;
	}
	public void stopMessageListener(){
		Singlton.getInstance(UnReadMsg.class).removeListener(unReadMsgCountListener);
		MessageListenerProvider.removeMessageHandlers(messageDealHandler);
		isHasIniShowYongduMarker = false;
	}
	/**
	 * Hops to the UI thread and acts only on event 131076 from MessageEventCodeManager. For a
	 * subscription message whose item_type is quxiao, it sets the flag to "0" before converting,
	 * so the entity carries "0". A non-numeric item id throws NumberFormatException.
	 */
	private PropertyListener unReadMsgCountListener = new PropertyListener() {
		@Override
		public void onMessageReceive(Object sender, int eventID, Object... arg) {
			Activity context = (Activity)mcontext;
			context.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					if (sender instanceof MessageEventCodeManager) {
						switch (eventID) {
							case 131076: {
								ChatMessage message = (ChatMessage) arg[0];
								if(message!=null&&message.getRoomId().equals(target)&&message.getItemId()!=null){
									if(Integer.parseInt(message.getItemId())==MY_SUBSCRIPTIONS){
										try {
											JSONObject msg_object = message.getContentJsonObject();
											if (msg_object.has("item_type")){
												String itemType=msg_object.getString("item_type");
												if (!StringUtils.isEmpty(itemType)&&itemType.equals("quxiao")){
													if (alarmNotifyCallback!=null){
														try {
															yongduFlag = "0";
															alarmNotifyCallback.getMessageEntity(transMessageToCarGroup(message));
														} catch (JSONException e) {
															e.printStackTrace();
														}
													}
												}
											}
										} catch (JSONException e) {
											e.printStackTrace();
										}
									}
								}
							}
							break;
						}
					}
				}
			});

		}
	};
	/**
	 * Bound to the looper of the thread that constructs this object. In onMessageAdd, subscription
	 * messages are forwarded only when item_type is yongdu, with the flag set to "1" first. Other
	 * subscription types are dropped, and any other item id from the room is forwarded with the
	 * flag unchanged.
	 */
	private MessageDealHandlerCustom messageDealHandler = new MessageDealHandlerCustom(Looper.myLooper()) {

		@Override
		public void onMessageAdd(ChatMessage message, int messageDirection) {
			if(message!=null&&message.getRoomId().equals(target)&&message.getItemId()!=null){
				if(Integer.parseInt(message.getItemId())==MY_SUBSCRIPTIONS){
					try {
						JSONObject msg_object = message.getContentJsonObject();
						if (msg_object.has("item_type")){
							String itemType=msg_object.getString("item_type");
							if (!StringUtils.isEmpty(itemType)&&itemType.equals("yongdu")){
								if (alarmNotifyCallback!=null){
									try {
										yongduFlag = "1";
										alarmNotifyCallback.getMessageEntity(transMessageToCarGroup(message));
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else {
					if (alarmNotifyCallback!=null){
						try {
							alarmNotifyCallback.getMessageEntity(transMessageToCarGroup(message));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			}

		}

		@Override
		public void onMessageUpdate(ChatMessage message) {
		}

		@Override
		public void onHistoryListRefresh(int messageType) {
		}

		@Override
		public void onMessageHistoryUpdate(HistoryEntity history, int count) {
		}
	};
	//将消息转换为车队实体类
	public CarGroupShareEntity transMessageToCarGroup(ChatMessage message) throws JSONException{
		JSONObject json = new JSONObject();
		if(Integer.parseInt(message.getItemId())==33||Integer.parseInt(message.getItemId())==34) {
			String[] redpackage_text = message.getText().replaceAll("\\\\n", "\n").split("\n");
			if(redpackage_text.length>1) {
				json.put("alarm_msg",redpackage_text[0]);
				json.put("hongbao_text",redpackage_text[1]);
			}else{
				json.put("alarm_msg",message.getText());
			}
		}else{
			json.put("alarm_msg",message.getText());
		}
		// A JSONException here is printed, fields copied before it stay, and the fixed fields
		// below are still added.
		try {
			JSONObject msg_object = message.getContentJsonObject();
			// plate_num wins over city when both are present.
			if(msg_object.has("plate_num")){
				json.put("car_no",msg_object.getString("plate_num"));
			}else if(msg_object.has("city")){
				json.put("car_no", msg_object.getString("city"));
			}
			if(msg_object.has("item_remark")){
				// For APP_ID "721" the remark is stored as shop_nickname; otherwise it is stored
				// as remark.
				if("721".equals(ApplicationConfig.APP_ID)){
					json.put("shop_nickname",msg_object.getString("item_remark"));
				}else{
					json.put("remark", msg_object.getString("item_remark"));
				}
			}
			if(msg_object.has("amount")){
				json.put("amount",  msg_object.getString("amount"));
			}
			if(msg_object.has("s_time")){
				json.put("s_time",msg_object.getString("s_time"));
			}
			if(msg_object.has("mileage_id")){
				json.put("mileage_id", message.getMileageID());
			}
			if(msg_object.has("hongbao_text")){
				json.put("hongbao_text", msg_object.getString("hongbao_text"));
			}
			if(msg_object.has("hongbao_id")){
				json.put("hongbao_id", msg_object.getString("hongbao_id"));
			}
			if(msg_object.has("mobile")){
				json.put("mobile", msg_object.getString("mobile"));
			}
			if(msg_object.has("report_id")){
				json.put("report_id", msg_object.getString("report_id"));
			}
			if(msg_object.has("serial_no_flow")){
				json.put("serial_no_flow", msg_object.getString("serial_no_flow"));
			}
			if(msg_object.has("report_url")){
				json.put("report_url", msg_object.getString("report_url"));
			}
			if(msg_object.has("post_id")){
				json.put("post_id", msg_object.getString("post_id"));
			}
			json.put("yongdu_flag", yongduFlag);
			// Builds "bid&lat&lon", e.g. "7&22.5&114.1". Without coordinates it becomes "7&&",
			// which String.split turns into just ["7"]. That entry is then skipped by
			// addShowYongduMarker but still removable by id.
			if (msg_object.has("bid")){
				String yongduInfo = null;
				if (msg_object.has("lat")&&msg_object.has("lon")){
					yongduInfo=msg_object.getString("bid")+"&"+msg_object.getString("lat")+"&"+msg_object.getString("lon");
					json.put("yongdu_info", yongduInfo);

				}else {
					yongduInfo=msg_object.getString("bid")+"&"+"&";
					json.put("yongdu_info", yongduInfo);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// These keys are written on every path; mileage_id overwrites any earlier value with the
		// same message getter.
		json.put("item_id", message.getItemId());
		json.put("mileage_id", message.getMileageID());
		json.put("serial_no", message.getSerialNo());
		json.put("time", message.getCarNoTime());
		json.put("type", message.getType());
		CarGroupShareEntity cgse = new CarGroupShareEntity();
		cgse.setCreate_time(message.getTime());
		cgse.setContent(json.toString());
		return cgse;
	}
	/**
	 * Draws each stored position once. The flag is set only when the store is non-empty, so an
	 * empty store lets a later call try again.
	 */
	public void iniShowAllYongduMarker(){
		if (!isHasIniShowYongduMarker){
			if (SP==null){
				SP = new SharePreferenceUtils(mcontext, Singlton.getInstance(UserInfoManager.class).getUserId());
			}
			List<String> mAllData=SP.getAllYongduGpsPos();
			if (mAllData!=null&&mAllData.size()>0){
				for (int i = 0; i < mAllData.size(); i++) {
					addShowYongduMarker(mAllData.get(i));
				}
				isHasIniShowYongduMarker = true;
			}
		}
	}
	/**
	 * Expects exactly "id&lat&lon"; any other shape draws nothing. The id becomes the point's
	 * description, and the removal methods pass that same id to removeFlagMarker. The marker is
	 * centred on the point at zIndex 0, with needcorrect set.
	 */
	public void addShowYongduMarker(String posInfo){
		if (!StringUtils.isEmpty(posInfo)){
			String[] posInfoArray=posInfo.split("&");
			if (posInfoArray.length==3){
				String id=posInfoArray[0];
				LcLatlng mPos = new LcLatlng(posInfoArray[1], posInfoArray[2]);
				mPos.setDescription(id);

				MarkerOption mStartMarkerOption = new MarkerOption();
				mStartMarkerOption.setMarkerIcon(yongduIconRes);
				mStartMarkerOption.setMarkerPoint(mPos);
				mStartMarkerOption.setNeedcorrect(true);
				mStartMarkerOption.setAnchorX(0.5f);
				mStartMarkerOption.setAnchorY(0.5f);
				mStartMarkerOption.setzIndex(0);
				mMapManager.addMarker(mStartMarkerOption);
			}
		}
	}
	/**
	 * Only the id before the first "&" is used, so "7&&" and "7&22.5&114.1" remove the same
	 * marker.
	 */
	public void removeYongduMarker(String posInfo){
		if (!StringUtils.isEmpty(posInfo)){
			String[] posInfoArray=posInfo.split("&");
			if (posInfoArray.length>0){
				String id=posInfoArray[0];
				mMapManager.removeFlagMarker(id);
			}
		}
	}
	/**
	 * Removes markers for all stored positions but leaves the store intact. Resetting the flag
	 * lets iniShowAllYongduMarker redraw them later.
	 */
	public void removeAllYongduMarker(){
		if (SP==null){
			SP = new SharePreferenceUtils(mcontext, Singlton.getInstance(UserInfoManager.class).getUserId());
		}
		List<String> mAllData=SP.getAllYongduGpsPos();
		if (mAllData!=null&&mAllData.size()>0){
			for (int i = 0; i < mAllData.size(); i++) {
				String id=mAllData.get(i).split("&")[0];
				mMapManager.removeFlagMarker(id);
			}
		}
		isHasIniShowYongduMarker = false;
	}
}
