/*
 * Gives android.os.Handler subclasses one shared set of int codes for Message.what, covering chat
 * input actions and two home-page prompts. The class adds nothing but these constants, so every
 * subclass has to do its own dispatch on them in handleMessage.
 */
package com.renvenix.golo3.business.im.message.event;

import android.os.Handler;

/**
 * The chat codes run without gaps from 100000 to 100021, while the two home-page codes sit apart
 * at 1001 and 2001. A new chat code should therefore take 100022 so that it does not land on an
 * existing value.
 */
public abstract class GoloHandler extends Handler {

	
	//聊天中请求插入表情
	public final static int CHAT_INSERT_FACE = 100000;
	
	//聊天中请求删除表情
	public final static int CHAT_DELETE_FACE = 100001;
	
	//聊天中请求显示表情
	public final static int CHAT_SELECT_FACE = 100002;
	
	//聊天中请求显示图片
	public final static int CHAT_SELECT_PICTURE = 100003;
	
	//聊天中请求显示文件
	public final static int CHAT_SELECT_FILE = 100004;
	
	//聊天中请求显示地点
	public final static int CHAT_SELECT_PLACE = 100005;
	
	//聊天中请求加载数据
	public final static int CHAT_REQUEST_LOAD = 100006;
	
	//有新的聊天内容到达
	public final static int CHAT_NEW_MESSAGE = 100007;
	
	//收到其他设备的请求，更新聊天列表
	public final static int CHAT_REQUEST_UPDATE = 100008;
	
	
	//聊天中请求显示名片
	public final static int CHAT_SELECT_CARD = 100009;
	
	//聊天中请求显示被远程协助
	public final static int CHAT_SELECT_REMOTE = 100010;
	
	//聊天中请求显示视频
	public final static int CHAT_SELECT_VIDEO = 100011;
	
	//聊天中插入图片表情
	public final static int CHAT_INSERT_PIC_FACE = 100012;
	
	//聊天中显示表情的时候隐藏下边的功能区域
	public final static int CHAT_HIDDEN_BOTTOM = 100013;
	
	//聊天中请求插入自定义表情
	public final static int CHAT_INSERT_CUSTOM_FACE = 100014;
	
	//聊天中请求显示常用语
	public final static int CHAT_SELECT_COMMON = 100015;
	
	//聊天中发送常用语（文字）
	public final static int CHAT_SEND_COMMON_TEXT = 100016;
	
	//聊天中退出常用语
	public final static int CHAT_COMMON_BACK = 100017;
	
	//聊天中请求编辑常用语
	public final static int CHAT_COMMON_EDIT = 100018;
	
	//聊天中请求显示对讲
	public final static int CHAT_SELECT_TALK = 100019;
	
	//聊天中请求显示轨迹回放
	public final static int CHAT_TRACK = 100020;
	
	//聊天中请求显示传输文件
	public final static int CHAT_TRANSFERS = 100021;
	
	//首页消息提示
	public final static int LAST_CHAT_LOG = 1001;
	
	//首页发现消息提示
	public final static int LAST_SHARE_LOG = 2001;
	
}
