/*
 * Decides whether a strong acceleration reading should end in a collision report, working with the
 * hard-deceleration detector in DrivingScore through shared Common fields. collisionAndDece
 * reports each reading above the configured threshold. For readings of at least 39.2, it also
 * pairs the collision with a hard deceleration seen up to 5 s earlier, and deceAndCollision pairs
 * it with one seen up to 5 s later. Each pairing bumps Common.collCount and stamps
 * Common.collisionDeceTime. warningJudge then collects speeds from 10 s to 60 s after that stamp,
 * and sendWarningJudge decides after 60 s, on a new thread, whether to send the final report.
 */
package com.renvenix.golo.gensor;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Message;
import android.os.SystemClock;

import com.renvenix.golo.MainService;
import com.renvenix.golo.common.Common;
import com.renvenix.golo.tools.GoloLog;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 车辆碰撞急减速报警判断
 * 
 */
public class CollisionWarning {
	/**
	 * 39.2 is 4 × 9.8, the fixed 4 g level in the same units as the input readings.
	 */
	private static final double THRESHOLD = 39.2;
	private static double threshold = 0.0;// 碰撞包含急减速报警阈值
	private static double receiveData = 0.0;// 保存配置阈值（单位g）
	private static CollisionWarning instanceCollisionWarning = null;
	private static SharedPreferences emergencyAlarmPreferences = null;
	private boolean speedFlag = true; // 标示是否上报碰撞报警信息
	private long currentSpeedTime = 0; // 存储碰撞后最近存储的速度值时间
	private long noSpeedTime = 0; // 存储碰撞后最近一次无速度值时间

	private CollisionWarning() {
		// Replaces Common.speedList with an empty list; MainService.mContext must already be set,
		// because the next line reads it.
		Common.speedList = new ArrayList<Integer>();// 初始化速度集合
		emergencyAlarmPreferences = MainService.mContext.getSharedPreferences(
				"emergencyAlarm", Context.MODE_PRIVATE);
	}

	public static CollisionWarning getInstance() {
		if (instanceCollisionWarning == null)
			instanceCollisionWarning = new CollisionWarning();
		// Rereads the threshold on every call, not only on creation. It is stored as a string in g
		// under "threshold" with default 2.0 and is scaled by 9.8, so the default gives 19.6. Text
		// that is not a number makes Double.valueOf throw NumberFormatException.
		receiveData = Double.valueOf(emergencyAlarmPreferences.getString(
				"threshold", String.valueOf(2.0)));
		threshold = receiveData * 9.8;
		return instanceCollisionWarning;
	}

	/**
	 * 判断碰撞急减速
	 * @param gensorData
	 */
	public void collisionAndDece(double gensorData) {
		// 接收配置信息
		if (Common.receiveCollValue != 0) {
			receiveData = Double.valueOf(emergencyAlarmPreferences.getString(
					"threshold", String.valueOf(2.0)));
			threshold = receiveData * 9.8;
			// Clearing the flag limits the preference reread to once per change signal rather than
			// once per sample.
			Common.receiveCollValue = 0;
		}
		// 配置才作急减速报警判断
		if(receiveData != 0) {
			if (gensorData >= threshold) {
				// Formats in g with up to two decimals, for example 24.5 / 9.8 gives "2.5"; each
				// reading at or above the threshold is sent, whether or not it reaches 4 g.
				String gsensorString = new DecimalFormat("#.##").format(gensorData / 9.8);
				sendCollision2Server(gsensorString);
				GoloLog.w("【剧烈碰撞报警GENSOR(" + gsensorString + "g 大于" + receiveData + "g，进一步判断是否大于" + 4.0
						+ "g?)】:" + (gensorData >= THRESHOLD));
				// 判断是否大于急减速
				if (gensorData >= THRESHOLD) {
					// 记录碰撞时刻
					Common.collisionTime = SystemClock.elapsedRealtime();
					Common.collisionValue = gensorData;
					// DrivingScore sets deceTime on a hard deceleration; it is cleared once
					// compared, so one deceleration pairs with at most one collision.
					if (Common.deceTime != 0) {
						long beforeDece = SystemClock.elapsedRealtime() - Common.deceTime;
						if (beforeDece > 0 && beforeDece <= 5000) {// 碰撞前急减速
							Common.collCount++;
							GoloLog.e("【发生碰撞前 " + beforeDece + "ms 出现急减速 】");
							Common.collisionDeceTime = SystemClock
									.elapsedRealtime();
							currentSpeedTime = SystemClock.elapsedRealtime();
						}
						// 发生碰撞前的急减速完成了碰撞前急减速的判断，置零
						Common.deceTime = 0;
					}
				}
			}
		}
	}

	/**
	 * 判断碰撞后急减速
	 */
	public void deceAndCollision() {
		// DrivingScore calls this right after setting deceTime, so this catches a collision up to
		// 5 s before the deceleration, and collisionAndDece catches one after it.
		if (Common.collisionTime != 0) {
			long afterDece = SystemClock.elapsedRealtime()
					- Common.collisionTime;
			if (afterDece > 0 && afterDece <= 5000) {// 碰撞后急减速
				Common.collCount++;
				GoloLog.e("【发生碰撞后 " + afterDece + " ms发送急减速】");
				Common.collisionDeceTime = SystemClock.elapsedRealtime();
				currentSpeedTime = SystemClock.elapsedRealtime();
			}
			// 当发生碰撞后的急减速完成了碰撞后急减速的判断，置零
			Common.collisionTime = 0;
		}
	}

	/**
	 * 发送碰撞信息给服务器
	 */
	private static void sendCollision2Server(String data) {
        Message msg = Message.obtain();
        msg.what = 31;
        msg.obj = data;
        MainService.mHandler.sendMessage(msg);
	}

	/**
	 * 碰撞后保存10~60秒内车速数据
	 * @param speedValue 速度信息
	 */
	public void warningJudge(int speedValue) {
		// 碰撞后10~60S内的车速判断
		Common.afterEmergencyTime = SystemClock.elapsedRealtime()
				- Common.collisionDeceTime;
		// 碰撞后10~60秒对车速数据进行保存
		if (Common.collCount > 0 && Common.afterEmergencyTime >= 10 * 1000
				&& Common.afterEmergencyTime < 60 * 1000 && Common.collisionValue >= THRESHOLD) {
			// -2 marks a missing speed. A real speed is stored; -2 clears the list once 3 s have
			// passed since the last stored speed or the pairing.
			if (speedValue != -2) {
				// 碰撞后重新采集速度数据
				if (Common.collCount > 1) {
					Common.collCount = 1;
					if (!Common.speedList.isEmpty()) {
						Common.speedList.clear();
					}
				}
				GoloLog.w("【检测到满足发生碰撞条件，保存10到60秒车速】 " + speedValue);
				Common.speedList.add(speedValue);
				// 得到碰撞后最近一次存储速度时间
				currentSpeedTime = SystemClock.elapsedRealtime();
			} else {
				// 碰撞后超过3秒未采集到速度，则清除原有保存
				noSpeedTime = SystemClock.elapsedRealtime()
						- currentSpeedTime;
				if (noSpeedTime >= 3 * 1000) {
					GoloLog.w("【碰撞后超过3秒钟未读到车速，清除原有保存】");
					if (Common.speedList != null) {
						Common.speedList.clear();
					}
				}
			}
		}
	}

    /**
     * 碰撞后60秒外进行判断时间读取／计算操作
     */
    public void sendWarningJudge() {
        // 碰撞后60S外的车速判断
        Common.afterEmergencyTime = SystemClock.elapsedRealtime()
                - Common.collisionDeceTime;
		// 碰撞60秒后再做判断
		if (Common.collCount > 0 && Common.afterEmergencyTime >= 6000 * 10
				&& Common.collisionValue >= THRESHOLD) {
			// 100 plus the peak in g, to four decimals; for example 39.2 gives "104".
			final String gsensorValuestring = new DecimalFormat("#.####")
					.format((100 + Common.collisionValue / 9.8));
			// 新建线程判断并处理
			new Thread(new Runnable() {
				@Override
				public void run() {
					if (Common.speedList != null) {
						GoloLog.i("【打印获取发生碰撞后的速度】 "
								+ Common.speedList.toString());
					}
					// 车速数据小于6个，直接报警
					if (Common.speedList != null && Common.speedList.size() < 6) {
						GoloLog.d("【碰撞后车速个数小于6个，上报服务器】"
								+ gsensorValuestring);
						Common.speedList.clear();
						sendCollision2Server(gsensorValuestring);
					} else if (Common.speedList != null
							&& Common.speedList.size() >= 6) {
						// 判断连续6次车速大于10，不报警
						int[] speedArray = new int[Common.speedList.size()];
						for (int i = 0; i < speedArray.length; i++) {
							speedArray[i] = Common.speedList.get(i);
						}
						speedFlag = getFlagAbove10(speedArray, 6);
						GoloLog.i("【 判断碰撞后10到60秒内是否有连续6次车速大于10? 】 " + speedFlag);
						if (!speedFlag) {
							GoloLog.d("【满足碰撞报警条件，向服务器发送碰撞报警】"
									+ gsensorValuestring);
							sendCollision2Server(gsensorValuestring);
							speedFlag = true;
						} else {
							GoloLog.d("【不满足碰撞报警条件】");
						}
						// 判断完成，状态置零
						Common.collisionValue = 0;
						Common.speedList.clear();
					}
					// 置零所有数据
					Common.collCount = 0;
					Common.collisionDeceTime = 0;
				}
			}).start();
		}
	}

	/**
	 * 碰撞后10到60秒内有连续6次车速大于10就返回true
	 */
	private boolean getFlagAbove10(int[] speed, int n) {
		// Checks each window of n consecutive entries; count reaches n only when every entry in
		// the window is above 10. Example: [12, 15, 9, 11, 13, 14, 16, 18, 20] with n = 6 fails
		// for windows starting at 0 to 2, which contain the 9, and succeeds at 3. Arrays shorter
		// than n return false.
		if (speed.length >= n) {
			for (int i = 0; i < speed.length - n + 1; i++) {
				int index = 0;
				int[] temp = new int[n];
				for (int j = i; j < i + n; j++) {
					temp[index++] = speed[j];
				}
				// 判断车速数组里大于10的是否到达n次
				int count = 0;
				for (int j = 0; j < n; j++) {
					if (temp[j] > 10) {
						if (++count >= n) {
							return true;
						}
					}
				}
			}
		}
		return false;
	}
}
