/*
 * Keeps one listener per command-code string and hands each decoded message to the listener for
 * its command on the Android main thread. Registration and removal act on a Hashtable keyed by
 * those strings, and every method returns 0.
 */
package com.renvenix.golo3.socket.message;

import android.os.Handler;
import android.os.Looper;

import com.renvenix.golo3.tools.CodeUtils;
import com.renvenix.golo3.tools.GoloLog;

import java.util.Hashtable;

public class MsgListenerContainer implements IMsgListenerContainer {
	
	/**
	 * A later registration for the same code replaces the earlier listener; Hashtable rejects null
	 * codes and null listeners with NullPointerException.
	 */
	public Hashtable<String, IMsgListener> listenerContainer = new Hashtable<String, IMsgListener>();
	
	private Handler handler = new Handler(Looper.getMainLooper());
	@Override
	public int addMsgListener(String[] commandCode, IMsgListener msgListener) {
		// A null or empty array registers nothing.
		if(commandCode != null && commandCode.length >0){
			for(int i = 0,size= commandCode.length;i<size;i++){
				listenerContainer.put(commandCode[i], msgListener);
			}
		}
		return 0;
	}
	@Override
	public int addMsgListener(String commandCode, IMsgListener msgListener) {
		listenerContainer.put(commandCode, msgListener);
		return 0;
	}
	@Override
	public int removeMsgListener(String[] commandCode) {
		if(commandCode != null && commandCode.length >0){
			for(int i = 0,size= commandCode.length;i<size;i++){
				listenerContainer.remove(commandCode[i]);
			}
		}
		return 0;
	}
	@Override
	public int removeMsgListener(String commandCode) {
		listenerContainer.remove(commandCode);
		return 0;
	}

	@Override
	public void doMsgListenerProcess(final Msg msg,Boolean isWifi) {
		MsgHead head = msg.getHead();
		String cmdCode = CodeUtils.bytesToHexString(head.getCommand());
		GoloLog.v("golo","doMsgListenerProcess cmdCode0000="+cmdCode);
		// A null isWifi throws NullPointerException when unboxed.
		if(isWifi){
			//WiFi模式下去掉命令的第一个字节再匹配监听
			cmdCode = cmdCode.substring(2);
		}
		GoloLog.v("golo","doMsgListenerProcess cmdCode1111="+cmdCode);
		// The lookup happens on the calling thread, so a listener removed after this point still
		// receives the message.
		final IMsgListener listener = listenerContainer.get(cmdCode);

		handler.post(new Runnable() {
			@Override
			public void run() {
				if(listener != null){
					GoloLog.v("golo","doMsgListenerProcess cmdCode2222=");
					listener.msgProcess(msg);
				}
			}
		});

	}

}
