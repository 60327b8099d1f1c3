/*
 * Extends the message handler with two history events. The notify methods post a message carrying
 * code 3 or 4 plus an int flag. CustomDealMessage first lets the base class handle the message,
 * then unpacks it and calls the matching abstract callback that a subclass implements.
 */
package com.renvenix.golo3.business.im.message.event;

import android.os.Looper;
import android.os.Message;

import com.renvenix.golo3.business.im.message.model.HistoryEntity;

import message.handler.MessageDealHandler;
import message.model.ChatMessage;

public abstract class MessageDealHandlerCustom extends MessageDealHandler {

	public final static int GET_HISTORY = 1;
	
	public final static int NOT_GET_HISTORY = 0;
	
	/**
	 * 通知历史消息列表更新;
	 */
	public final static int ON_MESSAGE_HISTORY_UPDATE = 3;
	
	/**
	 * 通知历史消息列表刷新;
	 */
	public final static int ON_HISTORY_LIST_REFRESH = 4;
	
	
	public MessageDealHandlerCustom(Looper looper) {
		super(looper);
	}

	/**
	 * These two overrides are empty, so a subclass only has to implement the two history
	 * callbacks.
	 */
	@Override
	public void onMessageAdd(ChatMessage message,int message_direction) {

	}
	
	@Override
	public void onMessageUpdate(ChatMessage message) {
		
	}
	
	/**
	 * 通知跟新历史记录
	 * @param he
	 */
	public void notifyMessageHistoryUpdate(HistoryEntity he,int isShow){
		// isShow goes in the first int slot and the entity in the object slot, which are the
		// positions CustomDealMessage reads back as arg1 and obj; the second int is always 0.
		sendMessage(ON_MESSAGE_HISTORY_UPDATE,isShow,0, he);
	}
	
	/**
	 * 通知更新历史消息列表
	 */
	public void notifyHistoryListRefresh(int isGetHistory){
		sendMessage(ON_HISTORY_LIST_REFRESH,isGetHistory,0, null);
	}
	
	@Override
	public void CustomDealMessage(Message msg) {
		// The base handling runs before this switch, and any code other than 3 or 4 hits the empty
		// default, so those codes are left entirely to the base class.
		super.CustomDealMessage(msg);
		switch (msg.what) {
		case ON_MESSAGE_HISTORY_UPDATE:
			onMessageHistoryUpdate((HistoryEntity)msg.obj,msg.arg1);
			break;
		case ON_HISTORY_LIST_REFRESH:
			onHistoryListRefresh(msg.arg1);
			break;

		default:
			break;
		}
	}
	
	/**
	 * 历史记录更新;
	 * @param he
	 * @param isShow 是否显示 0 不显示;
	 */
	public abstract void onMessageHistoryUpdate(HistoryEntity he,int isShow);
	
	/**
	 * 历史消息列表更新;
	 */
	public abstract void onHistoryListRefresh(int isGetHistroy);
	

}
