/*
 * Manages one link to a connector over Wi-Fi or Bluetooth, frames outgoing commands into messages
 * and routes decoded replies to listeners registered by command code. It extends ConnectCallBack
 * so the chosen IConnect reports received bytes and link status back to it. The shared state field
 * gates every send. A background heartbeat thread reads that field and probes the link when no
 * send has succeeded recently. Callers must run init before start, and start before any send.
 * Status events are re-posted to an outer callback on the main thread unless stop has been called.
 */
package com.renvenix.golo3.socket.connect.center;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.renvenix.golo3.socket.bluetooth.BlueToothSocketConnect;
import com.renvenix.golo3.socket.connect.ConnectCallBack;
import com.renvenix.golo3.socket.connect.ConnectParameters;
import com.renvenix.golo3.socket.connect.IConnect;
import com.renvenix.golo3.socket.connect.SocketConnect;
import com.renvenix.golo3.socket.message.IMsgListener;
import com.renvenix.golo3.socket.message.IMsgListenerContainer;
import com.renvenix.golo3.socket.message.Msg;
import com.renvenix.golo3.socket.message.MsgHead;
import com.renvenix.golo3.socket.message.MsgListenerContainer;
import com.renvenix.golo3.tools.CodeUtils;
import com.renvenix.golo3.tools.GoloLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;
import java.util.concurrent.Executor;

public class SocketMsgCenter extends ConnectCallBack
{
	public static final int STATE_AVAILABLE = 0;
	
	public static final int STATE_UNCONNECT = 1;
	
	public static final int STATE_UNAVAILABLE = 2;
	
	public static final int STATE_DISCONNECT = 3;
	
	public static final int STATE_CONNECT_ERROR = 4;
	
	/**
	 * Heartbeat intervals in milliseconds, compared against the time since the last successful
	 * framed send: 10 s for Wi-Fi and 30 s for Bluetooth.
	 */
	private long PALPITANT_TIME = 10000;
	
	private long BLUETOOTH_PALPITANT_TIME = 30000;
	
	/**
	 * Time of the last framed send that returned 0. A value of 0 means none yet, so the first pass
	 * while available always runs a heartbeat.
	 */
	private long lastTime = 0;
	
	private IConnect connect = null;
	
	private MsgCenterLoop msgCenterLoop = null;
	
	private ConnectCallBack callBack;
	
	/**
	 * Starts as STATE_CONNECT_ERROR. Only a 0 status in onConnectStatus or a good heartbeat sets
	 * STATE_AVAILABLE, which send, sendContent and action require.
	 */
	private int state = STATE_CONNECT_ERROR;
	
	private Executor msgPoster;
	
	private Handler handler;
	
	public static IMsgListenerContainer listenerContainer = new MsgListenerContainer();
	
	/**
	 * Raised only by send() on success. getMsg writes it into each header, while sendContent
	 * leaves it untouched.
	 */
	private int counter = 0;
	
	/**
	 * Set by stop() and cleared by init and start. While set, status is not forwarded to callBack
	 * and Bluetooth retries are skipped.
	 */
	private boolean stop = false;
	
	private int connectType = 0;
	private ConnectParameters conParams;
	/**
	 * Counts consecutive Bluetooth connect errors and is reset on a 0 status. Retries run while it
	 * is at most 5.
	 */
	private int connectCount=0;
	
	/**
	 * Picks the transport from connectType, resets counter and stop, and registers this object as
	 * the transport's callback so onSuccess and onConnectStatus receive its events.
	 */
	public void init(int connectType)
	{
		GoloLog.v("SocketMsgCenter", "SocketMsgCenter99999999999999:connectType:" + connectType);
		this.connectType = connectType;
		if(this.connectType == ConnectCallBack.TYPE_WIFI)
		{
			this.connect = new SocketConnect();
		}
		else
		{
			this.connect = new BlueToothSocketConnect();
		}
		this.counter = 0;
		this.stop = false;
		handler = new Handler(Looper.getMainLooper());
		msgPoster = new Executor()
		{
			
			@Override
			public void execute(Runnable command)
			{
				handler.post(command);
			}
		};
		this.connect.setConnectCallBack(this);
	}
	
	/**
	 * Holder idiom: the single instance is created when getInstance first touches this class, and
	 * JVM class initialization makes that creation happen once.
	 */
	private static final class SocketMsgCenterHolder
	{
		public static final SocketMsgCenter instance = new SocketMsgCenter();
	}
	
	public static SocketMsgCenter getInstance()
	{
		GoloLog.v("SocketMsgCenter", "SocketMsgCenter888888888888888:");
		return SocketMsgCenterHolder.instance;
	}
	
	/**
	 * These four methods delegate to the static container and return -1 only if it is null.
	 */
	public int addMsgListener(String[] cmd, IMsgListener listener)
	{
		return listenerContainer != null ? listenerContainer.addMsgListener(cmd, listener) : -1;
	}
	
	public int addMsgListener(String cmd, IMsgListener listener)
	{
		return listenerContainer != null ? listenerContainer.addMsgListener(cmd, listener) : -1;
	}
	
	public int removeMsgListener(String[] cmd)
	{
		return listenerContainer != null ? listenerContainer.removeMsgListener(cmd) : -1;
	}
	
	public int removeMsgListener(String cmd)
	{
		return listenerContainer != null ? listenerContainer.removeMsgListener(cmd) : -1;
	}
	
	/**
	 * Lays out each string as a length prefix followed by its default-charset bytes plus a NUL
	 * terminator. The first pass sizes the array assuming a 2-byte prefix. For example, "ab"
	 * becomes 3 data bytes plus the prefix, 5 bytes in total. An empty argument list yields a
	 * zero-length array.
	 */
	private byte[] encodeData(String... param)
	{
		byte[] bs = null;
		
		if(param != null)
		{
			int len = param.length;
			
			int length = 0;
			for(int i = 0; i < len; i++)
			{
				length += (param[i] + "\0").getBytes().length + 2;
			}
			bs = new byte[length];
			
			int dstPos = 0;
			for(int i = 0; i < len; i++)
			{
				byte[] buffer = (param[i] + "\0").getBytes();
				byte[] bLen = CodeUtils.getPackageLength(buffer.length);
				System.arraycopy(bLen, 0, bs, dstPos, bLen.length);
				dstPos += bLen.length;
				System.arraycopy(buffer, 0, bs, dstPos, buffer.length);
				dstPos += buffer.length;
			}
		}
		return bs;
	}
	
	/**
	 * Builds a request: fixed address bytes, main and sub command bytes, the current counter, the
	 * encoded body, and a one-byte XOR block check.
	 */
	private Msg getMsg(byte cmdMainCode, byte cmdCode, String... param)
	{
		
		MsgHead head = new MsgHead();
		head.setAddr(new byte[]{
				(byte)0xF0, (byte)0xF8
		});
		head.setCommand(new byte[]{
				cmdMainCode, cmdCode
		});
		head.setCounter(CodeUtils.getHexByte(this.getCounter()));
		
		byte[] body = encodeData(param);
		
		// The length field is set to the body length plus 3, so a 5-byte body stores 8.
		byte[] packlen = CodeUtils.getPackageLength(body.length + 3);
		head.setPackLength(packlen);
		
		byte[] bHead = head.compoundMsgHead();
		// If compoundMsgHead returned 8 bytes and the body were 5, data would hold 6 header bytes
		// plus 5 body bytes, 11 bytes in all.
		int length = bHead.length - 2 + body.length;
		byte[] data = new byte[length];
		System.arraycopy(bHead, 2, data, 0, bHead.length - 2);
		System.arraycopy(body, 0, data, bHead.length - 2, body.length);
		
		// 异或校验（跳过包头前两个字节）
		byte bbc = data[0];
		// Folds every byte into the check by XOR. For bytes 0x01, 0x02 and 0x04 the check is 0x07.
		for(int i = 1; i < length; i++)
		{
			bbc = (byte)(data[i] ^ bbc);
		}
		Msg reqMsg = new Msg();
		reqMsg.setHead(head);
		reqMsg.setBody(body);
		reqMsg.setBlockCheck(new byte[]{
				bbc
		});
		GoloLog.v("golo", "send msg:" + CodeUtils.bytesToHexString(bHead) + CodeUtils.bytesToHexString(body) + CodeUtils.bytesToHexString(new byte[]{
				bbc
		}));
		return reqMsg;
	}
	
	public void sendMsg(byte cmdMainCode, byte cmdCode,IMsgListener callBack , String... param)
	{
		Msg reqMsg = getMsg(cmdMainCode, cmdCode, param);
		this.sendMessage(reqMsg, callBack, 0);
	}
	
	/**
	 * Registers the listener before sending so an early reply still finds it. The key is the
	 * command hex string with its first two characters dropped. A send that returns 0 refreshes
	 * lastTime, which postpones the next heartbeat.
	 */
	public int sendMessage(Msg msg, IMsgListener listener, int timeout)
	{
		MsgHead head = msg.getHead();
		String cmdCode = CodeUtils.bytesToHexString(head.getCommand()).substring(2);
		listenerContainer.addMsgListener(cmdCode, listener);
		
		int errorCode = send(msg);
		if(errorCode == 0)
		{
			lastTime = System.currentTimeMillis();
		}
		return errorCode;
	}
	
	/**
	 * Blocking variant. It registers a SynMsgListener under the full command hex string, sends,
	 * then waits for the first reply and copies its head, body and check into respMsg. It returns
	 * 1009 when nothing arrived, and it returns the send error without waiting.
	 */
	public int sendMessage(Msg msg, Msg respMsg, int timeout)
	{
		Vector<Msg> recvMsg = new Vector<Msg>();
		
		IMsgListener listener = new SynMsgListener(recvMsg);
		MsgHead head = msg.getHead();
		String cmdCode = CodeUtils.bytesToHexString(head.getCommand());
		listenerContainer.addMsgListener(cmdCode, listener);
		int errorCode = send(msg);
		if(errorCode == 0)
		{
			lastTime = System.currentTimeMillis();
			synchronized (recvMsg)
			{
				try
				{
					// A timeout of 0 makes Object.wait block until notified. The wait is skipped
					// when a reply arrived before the lock was taken.
					if(recvMsg.isEmpty())
					{
						recvMsg.wait(timeout);
					}
				}
				catch (InterruptedException e)
				{
					e.printStackTrace();
				}
			}
			if(recvMsg.size() > 0)
			{
				Msg tRespmsg = recvMsg.get(0);
				respMsg.setHead(tRespmsg.getHead());
				respMsg.setBody(tRespmsg.getBody());
				respMsg.setBlockCheck(tRespmsg.getBlockCheck());
			}
			else
			{
				errorCode = 1009;
			}
		}
		
		return errorCode;
	}
	
	/**
	 * Signals any previous heartbeat thread to end, starts a fresh one, then calls action. Returns
	 * 0 only if the link is already available and passes checkConnect. Otherwise it returns 1003
	 * and starts a connect whose result arrives through onConnectStatus.
	 */
	public int start(ConnectParameters params)
	{
		GoloLog.v("golo", " start()");
		this.conParams=params;
		if(msgCenterLoop != null)
		{
			try
			{
				msgCenterLoop.setLoopRunflag(false);
				msgCenterLoop = null;
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		stop = false;
		msgCenterLoop = new MsgCenterLoop();
		msgCenterLoop.setLoopRunflag(true);
		GoloLog.v("golo", "msgCenterLoop.start()");
		msgCenterLoop.start();
		int errorCode = action(params);
		return errorCode;
	}
	
	/**
	 * stop is set before deactivate, so any status reported during release is not forwarded.
	 * Clearing the loop flag also wakes the thread at once.
	 */
	public void stop()
	{
		GoloLog.v("golo", " stop()");
		stop = true;
		deactivate();
		if(msgCenterLoop != null)
		{
			try
			{
				Log.d("golo", " msgCenterLoop.stop()");
				msgCenterLoop.setLoopRunflag(false);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			msgCenterLoop = null;
		}
	}
	
	public boolean isStoped()
	{
		return stop;
	}
	
	/**
	 * Releases the transport and marks the state STATE_UNCONNECT, so later sends return 1003 until
	 * a 0 status arrives.
	 */
	private void deactivate()
	{
		if(connect != null)
		{
			connect.release();
		}
		state = STATE_UNCONNECT;
	}
	
	private int action(ConnectParameters params)
	{
		GoloLog.v("golo", "msgCenterLoop:" + state);
		int errorCode = 1003;
		if(
		state == STATE_AVAILABLE
						&& connect != null
						&& connect.isValid()
						&& connect.checkConnect(params))
		{
			errorCode = 0;
			if(!stop)
			{
				postMessage(errorCode, "connect to golo3 connector success.");
			}
		}
		GoloLog.v("golo", "action00000:" + state + ": " + errorCode);
		// A connect attempt starts whenever the availability check did not yield 0.
		if(errorCode != 0 || state == STATE_UNCONNECT)
		{
			
			GoloLog.v("golo", "action11111:" + state);
			if(connect != null)
			{
				GoloLog.v("golo", "action22222:" + params.getSerialNo());
				connect.connect(params);
			}
			
		}
		return errorCode;
	}
	
	/**
	 * Serializes msg through Msg.encode into a buffer and sends it whole. Returns 1003 when not
	 * available and 1008 if encoding throws. The counter advances only when the transport returns
	 * 0.
	 */
	private int send(Msg msg)
	{
		
		int errorCode = 1003;
		if(connect != null && state == STATE_AVAILABLE)
		{
			ByteArrayOutputStream sbos = new ByteArrayOutputStream();
			DataOutputStream sdos = new DataOutputStream(sbos);
			try
			{
				msg.encode(sdos);
				errorCode = connect.send(sbos.toByteArray());
				
				if(errorCode == 0)
				{
					counter++;
				}
			}
			catch (IOException e)
			{
				e.printStackTrace();
				errorCode = 1008;
			}
			finally
			{
				try
				{
					sdos.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}
		return errorCode;
	}
	
	/**
	 * Sends raw bytes as given. The counter and lastTime are not updated, so these sends do not
	 * postpone heartbeats.
	 */
	public int sendContent(byte[] b)
	{
		int errorCode = 1003;
		if(connect != null && state == STATE_AVAILABLE)
		{
			errorCode = connect.send(b);
		}
		return errorCode;
	}
	
	/**
	 * Decodes one message from the whole buffer and dispatches it. The boolean passed to the
	 * container is true for Wi-Fi. A null or empty buffer throws instead of being decoded.
	 */
	@Override
	public void onSuccess(byte[] b) throws IOException
	{
		
		if(b == null || b.length <= 0)
		{
			throw new IOException("byte[] b is null");
		}
		ByteArrayInputStream bais = new ByteArrayInputStream(b);
		DataInputStream dis = new DataInputStream(bais);
		Msg msg = new Msg();
		msg.decode(dis);
		GoloLog.v("golo", "onSuccess msg=" + msg);
		listenerContainer.doMsgListenerProcess(msg, connectType == ConnectCallBack.TYPE_WIFI);
		
		dis.close();
	}
	
	/**
	 * 0 makes the link available and clears the retry count. -1 marks an error, and for Bluetooth
	 * it deactivates (leaving STATE_UNCONNECT) and retries after a 1 s sleep on the calling
	 * thread. So failures 1 to 5 retry and the 6th does not. Other codes leave state unchanged.
	 * Every status is forwarded unless stopped.
	 */
	@Override
	public void onConnectStatus(int errorCode, String msg)
	{
		GoloLog.v("golo", "connectException() errorCode=" + errorCode + " msg:" + msg);
		if(errorCode == 0)
		{
			state = STATE_AVAILABLE;
			connectCount=0;
		}
		else if(errorCode == -1)
		{
			state = STATE_CONNECT_ERROR;
			if(connectType == ConnectCallBack.TYPE_BLUETOOTH && !stop && connect != null)
			{
				GoloLog.v("golo", "onConnectStatus getSerialNo22222:" + conParams.getSerialNo());
				connectCount++;
				deactivate();
				if(connectCount<=5){
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					connect.connect(conParams);
				}
			}
		}
		if(!stop)
		{
			postMessage(errorCode, msg);
		}
	}
	
	public int getCounter()
	{
		return counter;
	}
	
	/**
	 * Ensures callBack runs on the main thread: off it, the call is posted through msgPoster; on
	 * it, the call is made directly.
	 */
	private void postMessage(final int errorCode, final String msg)
	{
		if(Looper.getMainLooper() != Looper.myLooper())
		{
			msgPoster.execute(new Runnable()
			{
				
				@Override
				public void run()
				{
					if(callBack != null)
					{
						callBack.onConnectStatus(errorCode, msg);
					}
				}
			});
		}
		else
		{
			if(callBack != null)
			{
				callBack.onConnectStatus(errorCode, msg);
			}
		}
	}
	
	/**
	 * 心跳线程，定时检测连接（默认10秒）
	 */
	private class MsgCenterLoop extends Thread
	{
		/**
		 * Cleared by setLoopRunflag, by heartBeat on failure, or by run itself after the link
		 * drops.
		 */
		private boolean loopRunflag = true;
		
		private Object lockObj = new Object();
		
		private int currState = -1;
		
		/**
		 * Keeps the loop polling through the initial connect phase, so it ends on an error state
		 * only after the link has once been available.
		 */
		private boolean wasAvailable = false;
		
		@Override
		public void run()
		{
			// Wakes every 5 s, or early when setLoopRunflag(false) is called. Once the link has
			// been available, the loop ends on disconnect or connect error; until then it polls.
			while (loopRunflag)
			{
				GoloLog.v("golo", " loop Run000=" + state + " loop Run begin time = " + System.currentTimeMillis());
				currState = state;
				GoloLog.v("golo", "  loop Run currState = " + state);
				if(state == STATE_AVAILABLE)
				{
					wasAvailable = true;
					long now = System.currentTimeMillis();
					GoloLog.v("golo", "  loop Run lastTime= " + lastTime);
					GoloLog.v("golo", "  loop Run (now - lastTime)= " + (now - lastTime));
					long intervalMaxTime = 0;
					if(connectType == ConnectCallBack.TYPE_WIFI)
					{
						intervalMaxTime = PALPITANT_TIME;
					}
					else
					{
						if(connectType == ConnectCallBack.TYPE_BLUETOOTH)
						{
							intervalMaxTime = BLUETOOTH_PALPITANT_TIME;
						}
					}
					// On Wi-Fi with the last send 20,000 ms ago, 20,000 > 10,000 triggers a
					// heartbeat; at 4,000 ms none runs. Because of the 5 s wait, a probe can run
					// up to about 5 s after the interval passes.
					if((lastTime == 0 || now - lastTime > intervalMaxTime) && state == STATE_AVAILABLE)
					{
						heartBeat();
					}
				}
				else if(wasAvailable && (state == STATE_DISCONNECT || state == STATE_CONNECT_ERROR))
				{
					this.loopRunflag = false;
				}
				synchronized (lockObj)
				{
					try
					{
						lockObj.wait(5000);
						GoloLog.v("golo", "  loop Run wait ok time = " + System.currentTimeMillis());
						// Checked after waking, so a stop during the wait exits without running
						// another pass.
						if(!loopRunflag)
						{
							return;
						}
					}
					catch (InterruptedException e)
					{
						e.printStackTrace();
					}
				}
			}
		}
		
		/**
		 * Clearing the flag also notifies the waiting thread, so it need not sit out the rest of
		 * its 5 s wait.
		 */
		public void setLoopRunflag(boolean loopRunflag)
		{
			this.loopRunflag = loopRunflag;
			if(!this.loopRunflag)
			{
				synchronized (lockObj)
				{
					lockObj.notifyAll();
				}
			}
		}
		
		/**
		 * Asks the transport for its link status. On Bluetooth every result is forwarded to
		 * callBack, including failures. A nonzero result sets STATE_DISCONNECT and ends the loop
		 * without starting a reconnect.
		 */
		private void heartBeat()
		{
			int errorCode = connect.isConnect();
			if(connectType == ConnectCallBack.TYPE_WIFI)
			{
				GoloLog.v("golo", "  heartBeat00000= " + errorCode);
			}
			else
			{
				if(!stop)
				{
					postMessage(errorCode, "connect to golo3 connector success.");
				}
				GoloLog.v("golo", "  heartBeat11111= " + errorCode);
			}
			GoloLog.v("golo", "  heartBeat22222= " + errorCode);
			if(errorCode == 0)
			{
				state = STATE_AVAILABLE;
			}
			else
			{
				state = STATE_DISCONNECT;
				this.loopRunflag = false;
			}
		}
	}
	
	/**
	 * Collects replies for the blocking sendMessage. It adds the reply before notifying under the
	 * vector's lock. Together with the isEmpty check there, a reply that arrives before the wait
	 * is not lost.
	 */
	private class SynMsgListener implements IMsgListener
	{
		Vector<Msg> recvV;
		
		public SynMsgListener(Vector<Msg> recvV)
		{
			this.recvV = recvV;
		}
		
		@Override
		public void msgProcess(Msg msg)
		{
			recvV.add(msg);
			synchronized (recvV)
			{
				recvV.notifyAll();
			}
		}
	}
	
	/**
	 * Receives the status events that postMessage forwards to the main thread.
	 */
	public void setConnectCallBack(ConnectCallBack callBack)
	{
		this.callBack = callBack;
	}
	
	public ConnectCallBack getConnectCallBack()
	{
		return this.callBack;
	}
	
}
