/*
 * Holds three process-wide listener lists, for message handlers, track listeners and car mode
 * listeners, each with add, remove and a getter. The getters return the live list, not a copy, so
 * callers see later changes and must not add or remove while iterating it.
 */
package com.renvenix.golo3.business.im.message.provider;

import com.renvenix.golo3.business.im.message.event.MessageDealHandlerCustom;

import java.util.ArrayList;

import message.event.CarModeChangeListener;
import message.event.lineTrackListener;
import message.handler.MessageDealHandler;

public class MessageListenerProvider {
	/** 消息监听者 **/
	private static ArrayList<MessageDealHandlerCustom> messageHandlers = new ArrayList<>();

	/** 实时位置监听者 **/
	private static ArrayList<lineTrackListener> lineTrackListener = new ArrayList<>();

	private static ArrayList<CarModeChangeListener> carModeListener = new ArrayList<>();

	public static ArrayList<MessageDealHandlerCustom> getMessageHandlers() {
		return messageHandlers;
	}

	/**
	 * Appends without checking, so a handler added twice is registered twice and one remove drops
	 * only one copy.
	 */
	public static void addMessageHandlers(MessageDealHandlerCustom messageHandler) {
		MessageListenerProvider.messageHandlers.add(messageHandler);
	}

	/**
	 * Accepts the broader MessageDealHandler type; remove matches by equals, so only an instance
	 * already in the list is removed.
	 */
	public static void removeMessageHandlers(MessageDealHandler messageHandler) {
		MessageListenerProvider.messageHandlers.remove(messageHandler);
	}

	/**
	 * Clears only the message handlers; the track and car mode lists are left as they are.
	 */
	public static void clearMessageHandlers() {
		MessageListenerProvider.messageHandlers.clear();
	}

	public static ArrayList<lineTrackListener> getLineTrackListener() {
		return lineTrackListener;
	}

	public static void addLineTrackListener(lineTrackListener listener) {
		MessageListenerProvider.lineTrackListener.add(listener);
	}

	public static void removeLineTrackListener(lineTrackListener listener) {
		MessageListenerProvider.lineTrackListener.remove(listener);
	}

	public static ArrayList<CarModeChangeListener> getCarModeListener() {
		return carModeListener;
	}

	public static void addCarModeListener(CarModeChangeListener listener) {
		MessageListenerProvider.carModeListener.add(listener);
	}

	public static void removeCarModeListener(CarModeChangeListener listener) {
		MessageListenerProvider.carModeListener.remove(listener);
	}
}
