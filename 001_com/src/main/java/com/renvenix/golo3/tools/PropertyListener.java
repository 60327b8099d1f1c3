package com.renvenix.golo3.tools;

/**
 * 自定义监听接口，用于接收消息动作
 * 
 */
public interface PropertyListener {
	/**
	 * 消息被接收的处理
	 * 
	 * @param sender
	 *            消息发送的Object
	 * @param msgID
	 *            消息ID
	 * @param object
	 *            其它参数，多个
	 */
	public void onMessageReceive(Object sender, int msgID, Object... object);
}
