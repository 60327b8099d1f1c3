/*
 * Acts as the single exchange point between the app and a server connection held in mWlanClient.
 * Outgoing packages are either posted to the main handler for sending or, before login or when
 * caching is asked for, stored in a database table or an in-memory list; the flush methods drain
 * these stores in batches once loginSuccess is true. sendData blocks on sendLock for business IDs
 * that need an answer, until onReceive sees the matching reply ID (the request ID ORed with
 * 0x1000) and sets acked. onReceive also handles login replies and configuration commands, and
 * reschedules the ping and timeout messages on every packet. onReceiveState drives login and
 * reconnect when the network comes and goes.
 */
package com.renvenix.golo.wlan;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Message;

import com.renvenix.golo.MainHandler;
import com.renvenix.golo.MainService;
import com.renvenix.golo.Settings;
import com.renvenix.golo.common.Common;
import com.renvenix.golo.database.GoloDataBase;
import com.renvenix.golo.tools.GoloLog;
import com.renvenix.golo.tools.GoloUtils;
import com.renvenix.golo.tools.Tools;
import com.renvenix.golo3.business.map.logic.Constant;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通迅数据交换管理类
 */
public class WlanDataExchange implements WlanClient.OnWlanCallback {

	/**
	 * Business IDs are carried in bytes 2 and 3 of each package as a little-endian short. A server
	 * reply uses the same ID with bit 0x1000 set; for example, a login reply is 0x1002.
	 */
	public static final int BUSINESS_ID_PING = 0x0001;
	public static final int BUSINESS_ID_LOGIN = 0x0002;
	public static final int BUSINESS_ID_GPS = 0x0003;			// GPS滴答信息
	public static final int BUSINESS_ID_DATA_STREAM = 0x0004;	// 数据流
	public static final int BUSINESS_ID_ERROR = 0x0005;			// 故障码
	public static final int BUSINESS_ID_CONFIG = 0x0006;        // 配置信息
	public static final int BUSINESS_ID_PUSH_MSG = 0x0007;      // 推送信息
	public static final int BUSINESS_ID_TRIP = 0x0008;          // 行程信息
	public static final int BUSINESS_ID_MULTI_PKG = 0x0009;          // 组包信息
	public static final int BUSINESS_ID_KEY_DATA = 0x000A;          // 关键数据
	public static final int BUSINESS_ID_NEW_CONFIG = 0x000B;        //新配置信息
	public static final int BUSINESS_NEW_ID_PING = 0x000C;          //新心跳
	/**
	 * Created lazily by getInstance; only the first caller's Context is kept.
	 */
	private static WlanDataExchange instance;

	/**
	 * Set true only by a login reply with result 1, and cleared when the network drops. While it
	 * is false, packages are saved instead of sent and every flush method returns at once.
	 */
	public static boolean loginSuccess = false;
	public WlanClient mWlanClient;
	public Context mContext;
	/**
	 * Business ID of the package currently awaiting a reply; sendData writes it under sendLock and
	 * onReceive compares against it. It starts at -1, and -1 | 0x1000 is still -1, so no reply ID
	 * matches before the first send.
	 */
	private Integer sendID = -1;
	// 应答可能在开始等待之前到达：发送前清除标志，收到应答时置位
	private final Object sendLock = new Object();
	private boolean acked = false;
	/**
	 * In-memory FIFO of raw packages saved before time sync. addPkgList bounds it, and
	 * sendCachedPackages drains it from the front.
	 */
	private final List<byte[]> mPkgList = new ArrayList<byte[]>();
	/**
	 * Counts sendDatabasedPackage calls since the last batch send; reaching twice the data stream
	 * cycle forces a send.
	 */
	private long SendPkgDataTime = 0;

	/**
	 * Table 1 rows collected by sendDatabasedPackage between batch sends. They are kept as maps so
	 * that a failed send can reinsert each row with its type.
	 */
	private final ArrayList<HashMap<String, Object>> pkgList = new ArrayList<HashMap<String, Object>>();
	private SharedPreferences emergencyAlarmPreferences = null;

	/**
	 * Cycles are read from Settings in seconds and stored in milliseconds. The listener registered
	 * on the "settings" preferences re-reads them when their keys change.
	 */
	private WlanDataExchange(Context context) {
		mContext = context;
		mWlanClient = new WlanClient(this);
		mWlanClient.setOnWlanMessageReceive(this);

		pingCycle = Settings.getInstance(mContext).getPingCycle() * 1000;
		dataStreamCycle = Settings.getInstance(mContext).getDataStreamCycle() * 1000;
		mSharedPreferences = mContext.getSharedPreferences("settings", Context.MODE_PRIVATE);
		mSharedPreferences.registerOnSharedPreferenceChangeListener(mChangeListener);
		mDatabase = new GoloDataBase(mContext);

		emergencyAlarmPreferences = mContext.getSharedPreferences("emergencyAlarm", Context.MODE_PRIVATE);
	}

	/**
	 * Later calls ignore their context argument and return the existing instance.
	 */
	public static WlanDataExchange getInstance(Context context) {
		if (instance == null) {
			synchronized (WlanDataExchange.class) {
				if (instance == null) {
					instance = new WlanDataExchange(context);
				}
			}
		}

		return instance;
	}
	/**
	 * Sends the package's serialized bytes under its own business ID.
	 */
	public void sendWlanPackage(WlanPackage pkg, boolean cache) {
		sendWlanPackage(pkg.getBytes(), pkg.businessId, cache);
	}
	/**
	 * 发送包
	 *
	 * @param cache 是否先缓存
	 */
	public void sendWlanPackage(byte[] pkgData, int id, boolean cache) {
		// When not logged in, or when cache is true, the bytes go to savePackage. Otherwise they
		// are posted as MSG_SEND_PACKAGE with the ID in arg1, so the send itself runs on the
		// handler's thread.
		if (cache || !loginSuccess) {
			savePackage(pkgData,id);
			return;
		}
		Message msg = MainService.mHandler.obtainMessage(MainHandler.MSG_SEND_PACKAGE, id, -1,pkgData);
		msg.sendToTarget();
	}
	/**
	 * Tries the send up to three times. A failed send, or an ID for which shouldWaitSendComplete
	 * is false, returns the send result at once, so only reply-bearing IDs are retried. If all
	 * three waits time out, onTimeout posts MSG_STOP and false is returned.
	 */
	public boolean sendData(byte[] senddata, int id) {
		// 连接3次
		boolean result = false;
		for (int i = 0; i < 3; i++) {
			// The ID and flag are reset before sending, not after, because onReceive may set acked
			// as soon as the reply arrives.
			synchronized (sendLock) {
				sendID = id;
				acked = false;
			}
			result = mWlanClient.sendPackage(senddata);
			boolean iswait = shouldWaitSendComplete(id);
			if (!result || !iswait)
				return result;
			if (waitComlete(id)) { // 根据业务判断是否需要等待
				return true;
			}
		}

		// 连接次数超过3次则重连
		onTimeout();
		return false;
	}

	/**
	 * Once Common.TimeSyncFlag is set, packages go to database table 1 or 2 as chosen by
	 * findTableById, and IDs with no table (such as ping and login, which map to -1) are dropped.
	 * Before that, they go to the in-memory list, whose timestamps sendCachedPackages later shifts
	 * by APKRealStartTime.
	 */
	public void savePackage(byte[] pkg, int id) {
		if (Common.TimeSyncFlag) {
			GoloLog.i("<保存到数据库>");
			int tableId = findTableById(id);
			if (tableId > 0) {
				mDatabase.insert(tableId, pkg, id);
			}
		} else {
			GoloLog.i("<插入缓冲队列>");
			addPkgList(pkg);
		}
	}

	//当缓存区过大时将老包按先进先出的顺序删除
	private int pkgListStart = 0;
	/**
	 * When the list holds more than 100 entries, the scan from the front finds the first package
	 * whose ID is not in table 2 (for example GPS or data stream) and removes it, so table 2
	 * packages are kept. If every entry is in table 2, nothing is removed. The new package is
	 * always appended.
	 */
	private void addPkgList(byte[] data) {
		int size = mPkgList.size();
		if (size > 100) {
			pkgListStart = 0;
			for (; pkgListStart < size; pkgListStart++) {
				byte[] bytes = mPkgList.get(pkgListStart);
				int id = GoloUtils.parseShortFromArrayAsLittle(bytes, 2);
				if(findTableById(id) != 2) {
						break;
				}
			}

			if (pkgListStart < size) {
				mPkgList.remove(pkgListStart);
			}
		}
		mPkgList.add(data);
	}

	/**
	 * Maps a business ID to its database table: 1 for GPS, data stream and multi-packages, which
	 * are batched; 2 for items that are sent one at a time; and -1 for anything else, such as ping
	 * and login.
	 */
	public int findTableById(int id) {
		switch (id) {
			case BUSINESS_ID_DATA_STREAM:
			case BUSINESS_ID_GPS:
			case BUSINESS_ID_MULTI_PKG:
				return 1;
			case BUSINESS_ID_CONFIG:
			case BUSINESS_ID_ERROR:
			case BUSINESS_ID_PUSH_MSG:
			case BUSINESS_ID_TRIP:
			case BUSINESS_ID_KEY_DATA:
			case BUSINESS_ID_NEW_CONFIG:
				return 2;

			default:
				break;
		}
		return -1;
	}
	/**
	 *发送1表数据
	 */
	public void sendPreDatabased() {
		// Repeatedly reads table 1, packs rows into MultiPackages and sends each one as it fills;
		// sendMultiPackageBlock2 deletes the sent rows. The loop ends when read returns null, when
		// a read yields one row or none, or on the first failed send, which leaves the unsent rows
		// in the table.
		if(!loginSuccess) {
			return;
		}
		while (true) {
			ArrayList<HashMap<String, Object>> list = mDatabase.read(1);    //读取数据

			if (list == null) {
				break;
			}

			int number = list.size();
			if(number <= 1) {
				return;
			}

			MultiPackage pkg = new MultiPackage();
			while (list.size() > 0) {
				HashMap<String, Object> map = list.remove(0);
				byte[] bytes = (byte[]) map.get(GoloDataBase.DATA);
				// 校验CRC
				bytes = GoloUtils.checkCrc(bytes);

				// 如果包已满
				if (!pkg.addPackage(bytes)) {
					// 发送、并删除已发项
					if (sendMultiPackageBlock2(pkg)) {

						// The row that did not fit starts the next package, so no row is skipped.
						pkg = new MultiPackage();
						pkg.addPackage(bytes);
					} else {
						// 发送失败，返回直接跳出发送1表
						return;
					}

				}
			}

			// Sends the last, partly filled package. A failure ends the method; on success the
			// table is read again.
			if(!sendMultiPackageBlock2(pkg)) {
				return;
			}
		}
	}

	/***
	 * 发送缓存区中的包
	 */
	public void sendCachedPackages() {
		// Drains mPkgList from the front. Table 2 packages are sent alone and saved again if the
		// send fails. The others are packed into a MultiPackage of up to getGpsCycle() * 32 bytes,
		// while pkgItems tracks its contents so that a failed send can save them back.
		if (!loginSuccess) {
			return;
		}
		if (mPkgList.size() > 0) {
			GoloLog.i("【发送缓存区数据包】：" + mPkgList.size());
			MultiPackage pkg = new MultiPackage();
			List<byte[]> pkgItems = new ArrayList<byte[]>();
			while (mPkgList.size() > 0) {
				byte[] bytes = mPkgList.get(0);
				// Each package's time field is a little-endian int 6 bytes before its end, and it
				// is offset by adding Common.APKRealStartTime.
				int start = bytes.length - 6;
				long oldTime = GoloUtils.parseIntFromArrayAsLittle(bytes, start);
				long newTime = Common.APKRealStartTime + oldTime;
				// The cast keeps the low 32 bits of the sum. For example, a stored 60 with a start
				// time of 1000000 is written back as 1000060.
				GoloUtils.appendInt((int) (newTime & 0xFFFFFFFF), bytes, start);

				//行程的开始、结束时间
				int id = GoloUtils.parseShortFromArrayAsLittle(bytes, 2);
				if (id == BUSINESS_ID_TRIP) {
					// Trip packages carry a second time at byte offset 10, which gets the same
					// shift.
					int timeIndex = 10;
					long time = GoloUtils.parseIntFromArrayAsLittle(bytes, timeIndex);
					long newT = Common.APKRealStartTime + time;
					GoloUtils.appendInt((int) (newT & 0xFFFFFFFF), bytes, timeIndex);
				}
				if (findTableById(id) == 2) {
					mPkgList.remove(0);
					// checkCrc runs after the time bytes have been rewritten, so it sees the final
					// contents.
					bytes = GoloUtils.checkCrc(bytes);
					if (!sendData(bytes, id)) {
						// A failed single send goes back through savePackage, so where it is
						// stored follows the current TimeSyncFlag.
						savePackage(bytes, id);
					}
				} else {
					mPkgList.remove(0);
					bytes = GoloUtils.checkCrc(bytes);
					int size = pkg.buffer.position() + bytes.length;
					// The size counts the bytes already in the buffer plus this package. For
					// example, a getGpsCycle() of 10 allows 320 bytes.
					if (size <= Settings.getInstance(MainService.mContext).getGpsCycle() * 32) {
						pkg.addPackage(bytes);
						pkgItems.add(bytes);
					} else {
						// On overflow the current package is sent first. If that fails, its items
						// and the new package are saved and draining stops, leaving the rest in
						// mPkgList.
						if (!sendData(pkg.getBytes(), pkg.getBusinessId())) {
							pkgItems.add(bytes);
							saveCachedItems(pkgItems);
							break;
						}
						pkg = new MultiPackage();
						pkgItems.clear();
						pkg.addPackage(bytes);
						pkgItems.add(bytes);
					}
					// Once the list is empty, the pending multi-package is sent even if it is not
					// full.
					if (mPkgList.size() == 0) {
						// 发送最后一包
						if (!sendData(pkg.getBytes(), pkg.getBusinessId())) {
							saveCachedItems(pkgItems);
							break;
						}
					}
				}
			}
		}
	}

	/**
	 * Re-saves each item under the business ID read from its bytes 2 and 3.
	 */
	private void saveCachedItems(List<byte[]> items) {
		for (byte[] item : items) {
			savePackage(item, GoloUtils.parseShortFromArrayAsLittle(item, 2));
		}
	}

	/**
	 * 组包发送1表数据库数据
	 */
	public void sendDatabasedPackage() {
		// Moves one table 1 row per call into pkgList, then sends everything collected as one
		// MultiPackage when a flush is due. A flush is due when Common.sendflag was set, when
		// SendPkgDataTime reaches twice the data stream cycle, or when Common.PkgTotalLen reaches
		// getGpsCycle() * 32. In that last case, the row just read is written back to table 1 and
		// waits for a later call.
		if(!loginSuccess) {
			return;
		}
		boolean sendPkgFlag = false;

		HashMap<String, Object> map = null;

		if (Common.sendflag) {
			sendPkgFlag = true;
		}
		// sendflag is consumed here, so it triggers only one flush.
		Common.sendflag = false;

		map = mDatabase.readTable1();
		if (map != null) {
			// The row is deleted right after reading. From here on it lives only in pkgList,
			// unless it is reinserted.
			mDatabase.delete(1, 1, 0);
		}

		// The post-increment compares the old count. With a data stream cycle of 5, the flush
		// comes on the eleventh call after a reset, when the count of 10 is >= 10.
		if (SendPkgDataTime++ >= (Settings.getInstance(MainService.mContext).getDataStreamCycle() * 2)) {
			sendPkgFlag = true;
		}

		if (map != null) {
			// This method only reads PkgTotalLen and resets it after a flush.
			if (Common.PkgTotalLen < (Settings.getInstance(MainService.mContext).getGpsCycle() * 32)) {
				pkgList.add(map);
			} else {
				mDatabase.insert(1, (byte[]) map.get(GoloDataBase.DATA), (Integer) map.get(GoloDataBase.TYPE));
				sendPkgFlag = true;
			}
		}

		if (sendPkgFlag) {
			if (pkgList != null && pkgList.size() > 0) {
				MultiPackage pkg = new MultiPackage();
				// 保留列表内容，发送失败时需要重新保存
				for (HashMap<String, Object> item : pkgList) {
					byte[] bytes = (byte[]) item.get(GoloDataBase.DATA);
					// 校验CRC
					bytes = GoloUtils.checkCrc(bytes);
					pkg.addPackage(bytes);
				}

				// On failure, sendMultiPackageBlock reinserts the rows into table 1. Either way,
				// the list is cleared afterwards.
				sendMultiPackageBlock(pkg, pkgList);
				pkgList.clear();
			}
			SendPkgDataTime = 0;
			Common.PkgTotalLen = 0;
		}
	}

	/**
	 * 发送数据包
	 */
	private boolean sendMultiPackageBlock(MultiPackage pkg, ArrayList<HashMap<String, Object>> pkgList) {
		boolean ret = false;
		// 如果发送成功
		if (sendData(pkg.getBytes(), pkg.getBusinessId())) {
			ret = true;
		} else {
			// 如果发送失败，则全部需要保存
			while (pkgList.size() > 0) {
				HashMap<String, Object> map = pkgList.remove(0);
				byte[] bytes = (byte[]) map.get(GoloDataBase.DATA);
				int type = (Integer) map.get(GoloDataBase.TYPE);
				mDatabase.insert(1, bytes, type);
			}
		}

		return ret;
	}

	/**
	 * On success, deletes as many table 1 rows as the package holds. On failure nothing is
	 * deleted, so the rows stay for a later try.
	 */
	private boolean sendMultiPackageBlock2(MultiPackage pkg) {
		boolean ret = false;
		// 如果发送成功
		if (sendData(pkg.getBytes(), pkg.getBusinessId())) {
			mDatabase.delete(1, pkg.getSize(), 0);
			ret = true;
		}

		return ret;
	}

	//发送2表数据
	public void sendFailedPackage() {
		// Sends table 2 rows one at a time and deletes each row by its ID only after sendData
		// succeeds. The first failure stops the loop with the row still stored, and a null read
		// ends it.
		if(!loginSuccess) {
			return;
		}
		while (true) {
			ArrayList<HashMap<String, Object>> list = mDatabase.readTable2();
			if (list == null) {
				return;
			}
			byte[] bytes;
			bytes = (byte[]) list.get(0).get(GoloDataBase.DATA);
			int id = (Integer) list.get(0).get(GoloDataBase.ID);
			int type = (Integer) list.get(0).get(GoloDataBase.TYPE);
			// The logged type values match the business ID constants; for example, 5 is
			// BUSINESS_ID_ERROR and 11 is BUSINESS_ID_NEW_CONFIG.
			switch (type) {
				case 5:
					GoloLog.w("【补传故障码信息】");
					break;
				case 6:
					GoloLog.w("【补传配置信息】");
					break;
				case 7:
					GoloLog.w("【补传报警信息】");
					break;
				case 8:
					GoloLog.w("【补传行程信息】");
					break;
				case 11:
					GoloLog.w("【补传新配置信息】");
					break;

				default:
					break;
			}
			// 校验CRC
			bytes = GoloUtils.checkCrc(bytes);
			// The row's type is used as the business ID, so sendData waits for a reply wherever
			// shouldWaitSendComplete requires one.
			if (!sendData(bytes, type)) {
				break;
			}
			mDatabase.delete(2, 0, id);
		}
	}

	public void Ping() {
		GoloLog.i("【发送正常心跳........................】");
		Tools.sendPingToServer();
	}

	public void newPing() {
		GoloLog.i("【发送长连接心跳........................】");
		Tools.sendNewPingToServer();
		// Unless Common.SLEEP_FLAG or Common.wakeupflag is set, clears reconnectFlag and schedules
		// MSG_STOP five seconds later.
		if (!Common.SLEEP_FLAG && !Common.wakeupflag) {
			Common.reconnectFlag = false;
			MainService.mHandler.sendEmptyMessageDelayed(MainHandler.MSG_STOP, 5000);
		}
	}

	/**
	 * Lists the IDs that block for a server reply in sendData. All other IDs, including config and
	 * ping, are sent without waiting.
	 */
	private boolean shouldWaitSendComplete(int id) {
		boolean ret = false;

		switch (id) {
			case BUSINESS_ID_LOGIN:
			case BUSINESS_ID_ERROR:
			case BUSINESS_ID_PUSH_MSG:
			case BUSINESS_ID_TRIP:
			case BUSINESS_ID_MULTI_PKG:
			case BUSINESS_ID_KEY_DATA:
				ret = true;
				break;
			default:

				break;
		}

		return ret;
	}

	/**
	 * Called by sendData after three unanswered attempts.
	 */
	public void onTimeout() {
		// 发信息重连
		GoloLog.e("【连接超时30秒后重新连接】");
		MainService.mHandler.sendEmptyMessage(MainHandler.MSG_STOP);
	}

	// 等待信息发送完成，专门用于需要重发的信息
	private boolean waitComlete(int id) {
		// Blocks for at most Common.TIME_OUT unless acked is already set. The result is judged by
		// elapsed time, not by acked: an elapsed time from TIME_OUT up to TIME_OUT + 10000 ms
		// counts as failure, and any other duration returns true. With a TIME_OUT of 30000, a wake
		// after 2000 ms is success and one after 30005 ms is failure.
		long start = System.currentTimeMillis();
		synchronized (sendLock) {

			try {
				// The flag is checked under the lock, so a notify from onReceive that came earlier
				// is not missed.
				if (!acked) {
					sendLock.wait(Common.TIME_OUT);
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		long end = System.currentTimeMillis();
		long use = end - start; // 判断被唤醒的时间是否过长
		if (use >= Common.TIME_OUT && use < Common.TIME_OUT + 10000) {
			return false;
		} else {
			return true;
		}

	}

	/**
	 * Last link state seen by onReceiveState, used to detect the change from off to on.
	 */
	private boolean wlanState = false;

	@Override
	public void onReceiveState(boolean s) {
		// A change from false to true replaces any pending MSG_LOGIN with one due in one second.
		// Any false report sets the tracking status to "0", clears loginSuccess so that new
		// packages are cached, schedules MSG_START after Common.TIME_RECONNECT, and cancels
		// pending timeout and ping messages. A repeated true does nothing.
		if (!wlanState && s) {
			// 从无网络到有网络
			MainService.mHandler.removeMessages(MainHandler.MSG_LOGIN);
			MainService.mHandler.sendEmptyMessageDelayed(MainHandler.MSG_LOGIN, 1000);
		} else if (!s) {
			if (Constant.trackRealTimeGpsInfo != null) {
				Constant.trackRealTimeGpsInfo.setStatus("0");
				GoloLog.i("jdoe Common.trackRealTimeGpsInfo.setStatus = 0");
			}
			loginSuccess = false;
			MainService.mHandler.sendEmptyMessageDelayed(MainHandler.MSG_START, Common.TIME_RECONNECT);  //延时重连
			MainService.mHandler.removeMessages(MainHandler.MSG_TIME_OUT);
			MainService.mHandler.removeMessages(MainHandler.MSG_PING);
		}
		wlanState = s;
	}

	/**
	 * Milliseconds between pings, refreshed on login and when preferences change.
	 */
	private int pingCycle;
	public int dataStreamCycle;

	@Override
	public void onReceive(WlanPackage p) {

		MainService.mHandler.removeMessages(MainHandler.MSG_TIME_OUT); // 删除无返回信息超过时间的消息
		MainService.mHandler.removeMessages(MainHandler.MSG_PING); // 删除timeout的消息
		// With a pingCycle of 60000 ms, a ping is due 60 s after this packet, and MSG_TIME_OUT
		// fires at 90 s unless another packet arrives first.
		MainService.mHandler.sendEmptyMessageDelayed(MainHandler.MSG_TIME_OUT, pingCycle + 30000); // 30秒后，无回应
		MainService.mHandler.sendEmptyMessageDelayed(MainHandler.MSG_PING, pingCycle); // 发送心跳的定时

		// 在此处理业务
		int id = p.getBusinessId();
		switch (id) {
			case (BUSINESS_ID_LOGIN | 0x1000):
				//处理登录返回
				LoginResponse r = LoginResponse.fromData(p.getData());
				// Result 1 is a successful login; results 2 and 3 carry a new host and port to
				// redirect to.
				if (r.getResult() == 1) {
					if (Constant.trackRealTimeGpsInfo != null) {
						Constant.trackRealTimeGpsInfo.setStatus("1");
						GoloLog.i("jdoe Common.trackRealTimeGpsInfo.setStatus = 1");
					}
					// A null or empty token keeps the one already stored.
					if (r.getToken() != null && !"".equals(r.getToken())) {
						GoloLog.i("【设置 crc校验令牌】");
						Settings.getInstance(mContext).setToken(r.getToken());
					}

					r.saveToSettings(mContext);
					// Re-read after saveToSettings, so any values it wrote are used for the next
					// timers.
					pingCycle = Settings.getInstance(mContext).getPingCycle() * 1000;
					dataStreamCycle = Settings.getInstance(mContext).getDataStreamCycle() * 1000;
					int dataStreamsampleCycle = Settings.getInstance(mContext).getDataStreamSampleCycle() * 1000;
					int gpsSampleCycle = Settings.getInstance(mContext).getGpsSampleCycle() * 1000;
					int packageCapacity = Settings.getInstance(mContext).getGpsCycle();
					GoloLog.i("【数据采集周期】：" + dataStreamsampleCycle + "\r\n"
							+ "【数据流传输周期】：" + dataStreamCycle + "\r\n"
							+ "【GPS采样周期】：" + gpsSampleCycle + "\r\n"
							+ "【组包大小】：" + 32 * packageCapacity);
					loginSuccess = true;
					// p.time is in seconds; multiplying by a long literal keeps the millisecond
					// value from overflowing an int.
					long time = p.time * 1000L;
					// Before time sync, the current log file is renamed to keep the part before
					// its first underscore and add the server time; for example, a name starting
					// with "3_" becomes "3_yyyyMMddHHmmss.log".
					if(!Common.TimeSyncFlag) {    //保存日志按中心时间区分
						SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
						String logName = formatter.format(new Date(time));
						GoloLog.i("【同步日志名称】");
						String path = MainService.mContext.getFilesDir().getAbsolutePath() + File.separator + "mlee";  //存放路径
						File oldFile = new File(path, Common.currentLogName);
						String numString = oldFile.getName().split("_")[0];
						File newFile = new File(path, numString + "_" + logName + ".log");  //文件名
						oldFile.renameTo(newFile);  //重命名
					}

					// The login time travels to the handler as msg.obj, and any pending
					// MSG_SEND_TICK is replaced by one due in two seconds.
					MainService.mHandler.obtainMessage(MainHandler.MSG_LOGIN_SUCCESS, time).sendToTarget();  //保存时间
					MainService.mHandler.removeMessages(MainHandler.MSG_SEND_TICK);
					MainService.mHandler.sendEmptyMessageDelayed(MainHandler.MSG_SEND_TICK, 2000);  //同步中心时间
				} else if (r.getResult() == 2 || r.getResult() == 3) {
					//重定向
					String host = r.getDomain();
					int port = r.getPort();
					// Stores the new address through HostAddress.reDirect, then posts MSG_STOP.
					HostAddress.reDirect(host, port);
					MainService.mHandler.sendEmptyMessage(MainHandler.MSG_STOP);
					MainService.mHandler.sendEmptyMessageDelayed(2000, 5);
				}
				break;
			case (BUSINESS_ID_CONFIG | 0x1000):
				// The first data byte selects the command. Commands 0x01, 0x05, 0x06 and 0x07 are
				// answered with that command byte followed by 0x30; 0x04 gets no reply here.
				byte[] data = p.getData();
				if (data == null || data.length < 1) {
					break;
				}
				switch (data[0]) {
					case 0x01:
						// Needs the command byte plus a four-byte little-endian car ID at offset
						// 1.
						if (data.length < 5) {
							break;
						}

						int carId = (int) Tools.readlittleu32(data, 1);
						GoloLog.e("【收到配置下发指令】cardid=" + carId);

						// The command byte and the car ID, five bytes in all, are copied into
						// Common.serviceCarId.
						System.arraycopy(data, 0, Common.serviceCarId, 0, 5);
						MainService.uart.getCarId();

						Tools.sendToServer(BUSINESS_ID_CONFIG, new byte[]{0x01, 0x30}, false);
						break;
					case 0x04:      //上传日志
						// isUploadLogFlag stops a second upload thread from starting while the
						// flag is set.
						if (!Common.isUploadLogFlag) {
							GoloLog.e("【收到上传日志指令】");
							Common.isUploadLogFlag = true;
							new UploadLogThread(mContext).start();
						}
						break;
					case 0x05:      //GPS开关
						if (data.length < 2) {
							break;
						}
						SharedPreferences wifiConfigPreferences = mContext.getSharedPreferences("wifiConfig", Context.MODE_PRIVATE);
						// 0x00 switches GPS off and any other value switches it on. The stored
						// gpsFlag (default true) keeps a repeated command from posting the handler
						// message again, but the reply is sent either way.
						if (data[1] == 0x00) {     //关闭GPS
							GoloLog.e("【接收到关闭GPS指令】");
							if (wifiConfigPreferences.getBoolean("gpsFlag", true)) {
								GoloLog.e("【即将关闭GPS】");
								Common.GPSstate = false;
								MainService.mHandler.sendEmptyMessage(MainHandler.CLOSE_GPS);
								wifiConfigPreferences.edit().putBoolean("gpsFlag", false).commit();
							}
						} else {                   //打开GPS
							GoloLog.e("【接收到开启GPS指令】");
							if (!wifiConfigPreferences.getBoolean("gpsFlag", true)) {
								GoloLog.e("【即将开启GPS】");
								MainService.mHandler.sendEmptyMessage(MainHandler.OPEN_GPS);
								wifiConfigPreferences.edit().putBoolean("gpsFlag", true).commit();
							}
						}
						Tools.sendToServer(BUSINESS_ID_CONFIG, new byte[]{0x05, 0x30}, false);
						break;
					case 0x06:      //Gensor阀值设置
						if (data.length < 2) {
							break;
						}
						GoloLog.e("【收到Gensor阀值设置指令】");
						GoloLog.e("【Gensor阀值】: " + data[1]);
						Tools.sendToServer(BUSINESS_ID_CONFIG, new byte[]{0x06, 0x30}, false);
						break;
					case 0x07:		//远程唤醒广播
						GoloLog.e("【远程唤醒广播】");
						Tools.sendToServer(BUSINESS_ID_CONFIG, new byte[]{0x07, 0x30}, false);
						break;

					default:
						break;
				}

				break;
			case (BUSINESS_ID_NEW_CONFIG | 0x1000):
				// Layout: an 8-byte package serial, a command byte at offset 8, then the payload,
				// so at least 9 bytes are required.
				byte[] newdata = p.getData();
				if (newdata == null || newdata.length < 9) {
					break;
				}
				byte[] PackageSN = new byte[8];
				System.arraycopy(newdata, 0, PackageSN, 0, 8); //包序列号
				byte[] noteData = new byte[newdata.length - 9];     //包内容
				System.arraycopy(newdata, 9, noteData, 0, newdata.length - 9); //有效载荷数据

				switch (newdata[8]) {
					case 0x01:
						try {
							String noteDataString = new String(noteData, "UTF-8");
							GoloLog.e("新配置信息通道 【转换之后url】" + noteDataString);

							if (noteDataString.indexOf("ttp") == 1) {//判断是否为http地址
								String result = Tools.sendGet(noteDataString);          //http请求
								// The response is accepted only if "code":0, starts at index 1.
								// The content is taken from after "content":" with its last three
								// characters cut off.
								int code = result.indexOf("\"code\":0,");
								if (code == 1) {
									GoloLog.e("新配置信息通道 http请求成功");

									String[] k = result.split("\"content\":\"");
									if (k.length > 1) {
										String content = k[1].substring(0, k[1].length() - 3);
										GoloLog.e("新配置信息通道 http请求内容" + content);
										mContext.getSharedPreferences("DPU", Context.MODE_PRIVATE).edit()
												.putString("vehicle", content)
												.commit();
										MainService.mHandler.sendEmptyMessage(MainHandler.VEHICLE_PROTOCOL);
									}
								}
							}
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						break;
					case 0x02:
						// The OBD switch is read from offset 9, the first payload byte, and
						// diag_obd_flag is set for every such command.
						if (newdata.length < 10) {
							break;
						}
						SharedPreferences dpuPreferences = MainService.mContext.getSharedPreferences("DPU", Context.MODE_PRIVATE);
						dpuPreferences.edit().putBoolean("diag_obd_flag", true).commit();
						if (newdata[9] == 0x00) {
							GoloLog.d("<收到(关闭)OBD命令>");
							dpuPreferences.edit().putBoolean("diag_obd", false).commit();
						} else {
							GoloLog.d("<收到(开启)OBD命令>");
							dpuPreferences.edit().putBoolean("diag_obd", true).commit();
						}
						MainService.mHandler.sendEmptyMessage(MainHandler.OBD_DIAG);
						break;
					case 0x0d:
						// The leading payload bytes are read as an int count of minutes and stored
						// as a string.
						int daytime = Tools.bytesToInt(noteData, 0);
						GoloLog.w("收到车辆自动体检频率下发值:" + String.valueOf(daytime) + "分钟");
						MainService.mContext.getSharedPreferences("testdaytime",
								Context.MODE_PRIVATE).edit().putString("daytime", String.valueOf(daytime))
								.commit();
						break;
					case 0x14:
						// The threshold is parsed as a double from the hex text of the payload,
						// then both saved and kept in Common.receiveCollValue.
						double receivedata = Double.valueOf(Tools.bytesToHexString(noteData));
						GoloLog.w("【服务器下发碰撞报警阀值】:" + receivedata);

						String threshold = String.valueOf(receivedata);
						emergencyAlarmPreferences.edit().putString("threshold", threshold).commit();
						Common.receiveCollValue = receivedata;
						break;

					case 0x15:
						String noteDataString = new String(noteData);
						try {
							GoloLog.d("<连接第三方WIFI指令>");

							SharedPreferences sleepConfigPreferences = mContext.getSharedPreferences("sleepConfig", Context.MODE_PRIVATE);

							// The payload is JSON with name, password and permanent. A permanent
							// value of 0 means temporary and any other value means long-term; this
							// is stored as G3_WIFI_FLAG.
							JSONObject dataJson = new JSONObject(noteDataString);
							String ssid = dataJson.getString("name");
							String password = dataJson.getString("password");
							int Effectivetime = Integer.valueOf(dataJson.getString("permanent"));
							if (Effectivetime == 0) {
								GoloLog.d("<临时有效>");
								sleepConfigPreferences.edit().putBoolean("G3_WIFI_FLAG", false).commit();
							} else {
								GoloLog.d("<长期有效>");
								sleepConfigPreferences.edit().putBoolean("G3_WIFI_FLAG", true).commit();
							}
							sleepConfigPreferences.edit().putString("G3_WIFI_SSID", ssid).commit();
							sleepConfigPreferences.edit().putString("G3_WIFI_PWD", password).commit();
							GoloLog.d("<连接WIFI名称>:" + sleepConfigPreferences.getString("G3_WIFI_SSID", null));
							GoloLog.d("<连接WIFI密码>:******");
							// A reconnect is requested only when Common.CURRENT_NETWORK_TYPE is
							// not 1, and any pending G3_WIFI message is removed first.
							if (Common.CURRENT_NETWORK_TYPE != 1) {
								if (MainService.mHandler.hasMessages(MainHandler.G3_WIFI)) {
									MainService.mHandler.removeMessages(MainHandler.G3_WIFI);
								}
								Message msg = Message.obtain();
								msg.what = 8;
								msg.obj = true;
								MainService.mHandler.sendMessage(msg);
							} else {
								GoloLog.d("<不用重连>");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

						break;
					default:
						break;
				}


				// Every 0x000B command, handled or not, gets this 9-byte reply: the echoed serial
				// followed by 1.
				byte[] temp = new byte[9];
				System.arraycopy(PackageSN, 0, temp, 0, 8);
				boolean resultFlag = true;
				if (resultFlag) {
					temp[8] = (byte) 1;
				} else {
					temp[8] = (byte) 0;
				}
				Tools.sendToServer(BUSINESS_ID_NEW_CONFIG, temp, false);//应答
				GoloLog.e("【应答新配置信息】" + Tools.bytesToHexString(temp));
				break;
			default:
				break;
		}

		// Matches only the reply to the ID set by the latest sendData; notify then wakes
		// waitComlete.
		if (id == (sendID | 0x1000)) {
			switch (id) {
				case (BUSINESS_ID_ERROR | 0x1000):
					GoloLog.d("<故障码应答>...............................");
					break;
				case (BUSINESS_ID_CONFIG | 0x1000):
					GoloLog.d("<配置信息应答>.............................");
					break;
				case (BUSINESS_ID_PUSH_MSG | 0x1000):
					GoloLog.d("<报警信息应答>.............................");
					break;
				case (BUSINESS_ID_TRIP | 0x1000):
					GoloLog.d("<行程统计应答>.............................");
					break;
				case (BUSINESS_ID_KEY_DATA | 0x1000):
					GoloLog.d("<关键数据应答>.............................");
					break;
				case (BUSINESS_NEW_ID_PING | 0x1000):
					GoloLog.d("<新心跳业务应答>.............................");
					break;
				case (BUSINESS_ID_NEW_CONFIG | 0x1000):
					GoloLog.d("<新配置信息应答>.............................");
					break;
				default:
					break;
			}
			synchronized (sendLock) {
				acked = true;
				sendLock.notify();// 唤醒
			}
		}

	}

	//连接长连接初始化发送
	public void start() {
		// Drops any queued MSG_START before posting a new one.
		MainService.mHandler.removeMessages(MainHandler.MSG_START);
		MainService.mHandler.sendEmptyMessage(MainHandler.MSG_START);
	}

	public GoloDataBase mDatabase;
	public SharedPreferences mSharedPreferences;

	/**
	 * Keeps the millisecond cycles in step with the ping_cycle and data_stream_cycle preference
	 * keys; other keys are ignored.
	 */
	public SharedPreferences.OnSharedPreferenceChangeListener mChangeListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
		@Override
		public void onSharedPreferenceChanged(
				SharedPreferences sharedPreferences, String key) {
			if ("ping_cycle".equals(key)) {
				pingCycle = Settings.getInstance(mContext).getPingCycle() * 1000;
			} else if ("data_stream_cycle".equals(key)) {
				dataStreamCycle = Settings.getInstance(mContext).getDataStreamCycle() * 1000;
			}
		}
	};
}
