/*
 * Decides when to report a high water temperature through MainService's handler.
 * getWaterTempAlarmValue loads the first-alarm flag and last alarm time and derives a threshold
 * from up to 20 saved trip maxima; until it runs the threshold is 0 and no alarm fires. Each
 * reading given to waterTempAlarmLogic updates the trip maximum, is tested against the threshold
 * and the cooldown, and is sent after three qualifying readings in a row. addTripID saves the trip
 * maximum into a 20-slot ring in preferences and resets it.
 */
package com.renvenix.golo.uart;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import com.renvenix.golo.MainService;
import com.renvenix.golo.tools.GoloLog;
import com.renvenix.golo.tools.SPUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Arrays;
import java.util.Locale;

public class WaterTempAlarm {
	private static WaterTempAlarm mInstance;
	private Context mContext;
	// 判断当前水温是否超过整个行程的平均水温的10度的count
	private int mCount;
	// 标识是否是第一次发送水温报警信息
	private boolean mIsFirst;
	// 行程中最高水温
	private int mMaxWaterTemp;
	// 报警门限值
	private float mWaterTempAlarmValue;
	// 属性通用key
	private static final String KEY = "water_temp_alarm";
	// 检查频率
	private static final int CHECK_FREQUENCY = 300000;
	// 上一次水温报警的时间
	private long mLastAlarmTime;

	/**
	 * Keeps the first context passed; contexts passed on later calls are ignored.
	 */
	public static WaterTempAlarm getInstance(Context context) {
		if (mInstance == null) {
			synchronized (WaterTempAlarm.class) {
				if (mInstance == null) {
					mInstance = new WaterTempAlarm(context);
				}
			}
		}

		return mInstance;
	}

	private WaterTempAlarm(Context context) {
		mContext = context;
	}

	/**
	 * 读取是否第一次报警及上次报警时间，并根据存入的水温值计算报警水温值
	 */
	public void getWaterTempAlarmValue() {
		// Defaults to false when nothing is saved.
		mIsFirst = getIsFirst();
		// 获取上次水温报警时间
		mLastAlarmTime = getLastAlarmTime();
		// Stays 0 when fewer than five trip maxima are saved, which keeps isWaterTempAlarm false.
		mWaterTempAlarmValue = temperatureAverage();
		if(mWaterTempAlarmValue>0){
			GoloLog.e("水温报警临界值 "+mWaterTempAlarmValue);
		}else{		
		Log.e("test", "存入的水温数小于5个");
		}
	}


	/**
	 * 水温报警逻辑
	 * 
	 * @param currentWaterTemp
	 *            当前水温值
	 */
	public void waterTempAlarmLogic(int currentWaterTemp) {
		// The maximum is updated before the test, and isSendToService advances the run counter on
		// every call, so every reading must pass through here in order.
		compareWaterTemp(currentWaterTemp);
		boolean isAlarm = isWaterTempAlarm(currentWaterTemp);
		boolean isSendToService = isSendToService(isAlarm);
		sendLogic(isSendToService, currentWaterTemp);
	}

	/**
	 * 提供给外部获取该次行程最大水温
	 */
	public int getMaxWaterTemp() {
		
		return mMaxWaterTemp;
	}

	/**
	 * 存入该次行程的最大水温，当该次行程不高于78度时不存储，不参与计算
	 * 
	 * @param WaterTemp
	 */
	public void addTripID(int WaterTemp) {
		// Only maxima above 78 are saved, which also keeps 0 free to mean an empty slot.
		if (WaterTemp > 78) {
			int sID = (int) SPUtils.get(KEY, mContext, "ID", 0);
			// ID标记格式:1,2,3,4,5,6...
			if (sID >= 20) {
				SPUtils.put(KEY, mContext, "ID", 1);
			} else {
				SPUtils.put(KEY, mContext, "ID", sID + 1);
			}

			// Reads back the ID just written and uses it as the key for this trip's value.
			SPUtils.put(KEY, mContext,
					String.valueOf((Integer) SPUtils.get(KEY, mContext, "ID", 0)),
					WaterTemp);
			GoloLog.e("这段行程存入的水温值为：" + WaterTemp);
			// 存完之后清零最大水温值
			mMaxWaterTemp = 0;
		} else {
			GoloLog.i("本段行程最高水温小于78度不予以存储");
		}
	}

	/**
	 * 比较当前行程最大值
	 * 
	 * @param currentWaterTemp
	 */
	private void compareWaterTemp(int currentWaterTemp) {
		// Readings of 78 or below never touch the maximum, so a cool trip leaves it at 0.
		if (currentWaterTemp > 78) {
			if (currentWaterTemp > mMaxWaterTemp
					|| currentWaterTemp == mMaxWaterTemp) {
				mMaxWaterTemp = currentWaterTemp;
			}
		}

	}

	/**
	 * 检查当前水温是否达到报警条件
	 * 
	 * @param currentWaterTemp
	 * @return 返回报警标识（已达上报报警条件为true，否则为false）
	 */
	private boolean isWaterTempAlarm(int currentWaterTemp) {
		// With threshold 90.0 the reading must exceed both 100 and 100.0, so 101; with 92.5 it
		// needs 103. Except for the first alarm or after a reboot, 300000 ms must pass since the last send.
		long now = SystemClock.elapsedRealtime();
		// A threshold of 0 means too few saved trips, which blocks any alarm.
		return (mIsFirst || now < mLastAlarmTime || (now
				- mLastAlarmTime >= CHECK_FREQUENCY))
				&& currentWaterTemp > 100
				&& mWaterTempAlarmValue != 0
				&& (currentWaterTemp > (10 + mWaterTempAlarmValue));
	}

	/**
	 * 设置是否第一次发送水温报警
	 */

	public void setIsFirst(boolean isFirst) {
		// Writes only the preference; the caller must also update mIsFirst, as isSendToService
		// does.
		SPUtils.put("settings", mContext, "isFirst", isFirst);
	}

	/**
	 * 获取是否第一次发送水温报警（默认是false）
	 */

	private boolean getIsFirst() {
		boolean isFirst = (boolean) SPUtils.get("settings", mContext,
				"isFirst", false);
		return isFirst;
	}

	/**
	 * 获取上一次报警的时间
	 * 
	 * @return 上一次报警时的系统运行时间
	 */
	private long getLastAlarmTime() {
		// Reads the key that sendLogic writes, defaulting to 0 when nothing is saved.
		SharedPreferences sp = mContext.getSharedPreferences("settings",
				Context.MODE_PRIVATE);
		return sp.getLong("lastAlarmTime", 0);
	}

	/**
	 * 判断报警是否是第一次后用于发送是否达到发送条件
	 * 
	 * @return 发送水温报警标识（假如发送为true否则false）
	 */
	private boolean isSendToService(boolean isAlarm) {
		boolean isSend = false;
		if (isAlarm) {
			// Counts consecutive qualifying readings; any reading that fails resets the run to 0.
			mCount++;
			GoloLog.i("检查水温,符合水温报警条件");
		} else {
			mCount = 0;
		}
		// After a send, sendLogic resets the cooldown clock, so the next reading fails the
		// cooldown and resets mCount.
		if (mCount >= 3) {
			// 第一次告警且达到三次
			if (mIsFirst) {
				setIsFirst(false);
				mIsFirst = false;
			}

			isSend = true;

		}
		return isSend;
	}

	/**
	 * 发送报警信息到服务器的判断逻辑
	 * 
	 * @param isSendToService
	 * @param currentWaterTemp
	 */
	private void sendLogic(boolean isSendToService, int currentWaterTemp) {
		if (isSendToService) {
			send(currentWaterTemp);
			// 记录下当前系统运行时间，防止重复报警
			mLastAlarmTime = SystemClock.elapsedRealtime();
			Log.i("test",
					"发送水温报警到服务器时的系统运行时间记录" + mLastAlarmTime + "秒");
			// Saved so that getLastAlarmTime can restore the cooldown the next time the value is
			// loaded.
			SPUtils.put("settings", mContext, "lastAlarmTime",
					mLastAlarmTime);
			GoloLog.d("发送到服务器的水温报警值：" + currentWaterTemp);
		}
	}

	/**
	 * 发送水温报警信息
	 */
	private void send(int currentWaterTemp) {
		Message msg = MainService.mHandler.obtainMessage();
		msg.what = 39;
		// The temperature travels as decimal text in the message object.
		msg.obj = String.valueOf(currentWaterTemp);
		MainService.mHandler.sendMessage(msg);

	}

	/**
	 * 通用代码，获取前次行程的水温值，去掉最大值和最小值后取平均值用于计算新的报警值
	 */
	private float temperatureAverage() {

		// Slots are keys "1" to "20"; a value of 0 marks an empty slot and is left out.
		int[] waterTempSum = new int[20];
		int sum = 0;
		for (int i = 0; i < 20; i++) {
			if (((int) SPUtils.get(KEY, mContext, String.valueOf(i + 1), 0)) != 0) {
				waterTempSum[i] = (int) SPUtils.get(KEY, mContext,
						String.valueOf(i + 1), 0);				
				sum = sum + waterTempSum[i];
			}
		}

		int[] tempWaterArray = nonZeroArray(waterTempSum);
		float temperatureAlarm = 0;

		
		// E.g. saved 80, 85, 90, 95, 100: sum 450, minus max 100 and min 80 gives 270, divided by
		// 3 gives 90.0.
		if (tempWaterArray.length >= 5 && tempWaterArray.length <= 20) {
			Arrays.sort(tempWaterArray);
			int min = tempWaterArray[0];
			int max = tempWaterArray[tempWaterArray.length - 1];
			temperatureAlarm = (float) (sum - max - min)
					/ (tempWaterArray.length - 2);
		}
		return keepTwoDecimalPlaces(temperatureAlarm);

	}
	/*
	 * 小数点位数控制
	 */
	public float keepTwoDecimalPlaces(double a) {
		
		// Rounds to one decimal place with the pattern "#.0", e.g. 92.3333 becomes 92.3; an input
		// of 0 returns 0 without formatting.
		String str =null;
		if (a != 0) {
			// 固定使用'.'作小数点，保证Float.parseFloat能解析
			DecimalFormat dd = new DecimalFormat("#.0", DecimalFormatSymbols.getInstance(Locale.US));
				str = dd.format(a);
		}
		float rs = a == 0 ? 0 : Float.parseFloat(str);
		return rs;
	}
	/**
	 * 去除数组中为零的元素（避免计算时计入为零的条数）
	 */
	private int[] nonZeroArray(int[] array) {
		// Counts the non-zero values first to size the result, then copies them in their original
		// order.
		int length = 0;
		for (int i = 0; i < array.length; i++) {
			if (array[i] != 0) {
				length++;
			}
		}
		int[] newArray = new int[length];
		int i = 0;
		for (int j = 0; j < array.length; j++) {
			if (array[j] != 0) {
				newArray[i] = array[j];
				i++;
			}
		}
		return newArray;
	}

}
