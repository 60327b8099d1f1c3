/*
 * Registers listeners by command-code string and dispatches a decoded message to the listener that
 * matches its command.
 */
package com.renvenix.golo3.socket.message;

public interface IMsgListenerContainer {

	int addMsgListener(String[] commandCode, IMsgListener msgListener);
	int addMsgListener(String commandCode, IMsgListener msgListener);
	int removeMsgListener(String[] commandCode);
	int removeMsgListener(String commandCode);
	 void doMsgListenerProcess(Msg msg,Boolean isWifi);
	
}
