/*
 * Holds one static, process-wide list of message handlers that callers add to, remove from and
 * clear; getMessageHandlers returns the live list itself, so changes made through it change the
 * registry.
 */
package message.provider;

import java.util.ArrayList;

import message.handler.MessageDealHandler;

/**
 * 消息到达监听管理
 * 
 */
public class NewMessageListenerProvider {
	
	private static ArrayList<MessageDealHandler> messageHandlers = new ArrayList<MessageDealHandler>();
	
	public static ArrayList<MessageDealHandler> getMessageHandlers() {
		return messageHandlers;
	}
	
	public static void addMessageHandlers(MessageDealHandler messageHandler){ messageHandlers.add(messageHandler); }

	public static void removeMessageHandlers(MessageDealHandler messageHandler){ messageHandlers.remove(messageHandler); }
	
	public static void clearMessageHandlers(){ messageHandlers.clear(); }
}
