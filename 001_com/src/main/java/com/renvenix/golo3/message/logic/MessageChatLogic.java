package com.renvenix.golo3.message.logic;

/**
 * The logic of the chat page. isRecording is true while the page records a voice message;
 * MessageDeal holds incoming voice messages back meanwhile instead of playing them.
 */
public class MessageChatLogic {

	public static boolean isRecording = false;
}
