/*
 * Runs a background loop that decides whether the vehicle is moving or stopped from GPS speed and
 * vibration readings that other code leaves in shared Common fields. Each nonzero reading is
 * copied into a sliding window of 5 GPS or 15 vibration samples, and the shared field is reset to
 * 0 so the reading counts once; 6 s with no reading records a 0 instead. Once both windows are
 * full, it counts samples above the thresholds about once a second and updates
 * Common.GPSMoveState. Start messages go to MainService's handler only when the state changes from
 * stopped to moving. The loop ends when Common.flag turns false.
 */
package com.renvenix.golo.gensor;

import android.os.SystemClock;

import com.renvenix.golo.MainHandler;
import com.renvenix.golo.MainService;
import com.renvenix.golo.common.Common;
import com.renvenix.golo.tools.GoloLog;
import com.renvenix.golo.tools.Tools;

/**
 * 车辆静止运动状态判断线程
 *
 */
public class CarMoveState extends Thread{
	// 定义成员变量
	public static CarMoveState instaCarMoveState = null;
	public float[] gpsData = null;
	public double[] gensorData = null;
	/**
	 * Window sizes: the constructor uses them for the array lengths and run uses them as index
	 * limits, so they must stay equal to those lengths.
	 */
	public int GPS_NUM = 5; // gps数据存储数量
	public int GENSOR_NUM = 15; // 震动数据存储数量
	public int gpsData_pos = 0; // GPS数组position
	public int gensorData_pos = 0; // 震动数组position
	public long gpsData_time = 0;// 对GPS处理上次存储时间
	public long gensorData_time = 0;// 对震动处理上次存储时间
	/**
	 * The thresholds leave a dead band. Moving needs 3 of 5 GPS samples above 1.0 and 10 of 15
	 * vibration samples above 0.2. Stopped needs all 5 GPS samples at or below 1.0 and fewer than
	 * 5 vibration samples above 0.2. Anything between leaves the state unchanged.
	 */
	public float S_GPS_DATA = 1.0f;// GPS速度>1.0则计为运动，反之为静止
	public double S_GENSOR_DATA = 0.2;// 震动数据>0.2则计为运动，反之为静止
	public int MOVE_GENSOR_COUNT = 10;// 震动数据大于0.2的次数达到10次才判断为运动
	public int MOVE_GPS_COUNT = 3;// GPS速度大于1.0的次数达到3次才判断为运动
	
	// 构造
	private CarMoveState(){
		/** 创建数组空间 */
		gpsData = new float[GPS_NUM];
		gensorData = new double[GENSOR_NUM];
		/** 初始化数组数据 */
		for (int i = 0; i < GPS_NUM; i++) {
			gpsData[i] = 0.0f;
		}
		for (int i = 0; i < GENSOR_NUM; i++) {
			gensorData[i] = 0.0;
		}
	}
	
	/**
	 * Lazily creates the single instance; as a Thread it can be started only once, and run resets
	 * positions and timers when it begins.
	 */
	public static CarMoveState getInstance(){
		if(instaCarMoveState == null)
			instaCarMoveState = new CarMoveState();
		return instaCarMoveState;
	}
	
	@Override
	public void run() {
		// Starts both 6 s no-data timers now; with no data at all the GPS window takes 30 s (5 × 6
		// s) and the vibration window 90 s (15 × 6 s) to fill.
		this.gpsData_time = SystemClock.elapsedRealtime();
		this.gensorData_time = SystemClock.elapsedRealtime();
		this.gpsData_pos = 0;
		this.gensorData_pos = 0;
		// The loop has no pause until both windows are full, so until then it polls the shared
		// fields continuously; the 1 s sleep below runs only after that.
		while (Common.flag) {
			// GPS速度获取数组长度判断
			// 数组未满
			if (gpsData_pos < GPS_NUM) {
				if (Common.currentGPSSpeed != 0) {
					try {
						gpsData[gpsData_pos++] = Common.currentGPSSpeed;
						// Clearing the shared value makes each reading count once, since 0 serves
						// as the no-new-reading marker.
						Common.currentGPSSpeed = 0;
						gpsData_time = SystemClock.elapsedRealtime();
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					// 6S内无速度，则自动填写为0
					long current_time = SystemClock.elapsedRealtime();
					// 3 * 2000 is 6000 ms. gpsData_time is refreshed after each stored sample,
					// real or filled, so a silent source adds one 0 every 6 s.
					if (current_time - gpsData_time >= 3 * 2000) {
						try {
							gpsData[gpsData_pos++] = 0;
							gpsData_time = SystemClock.elapsedRealtime();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			} 
			// 数组已满
			else {
				if (Common.currentGPSSpeed != 0) {
					// 将当前值赋给数组并设置（丢弃数组前一位，后几位向前移动一位）
					for (int i = 0; i < GPS_NUM - 1; i++) {
						gpsData[i] = gpsData[i + 1];
					}
					gpsData[GPS_NUM - 1] = Common.currentGPSSpeed;
					Common.currentGPSSpeed = 0;
					gpsData_time = SystemClock.elapsedRealtime();
				} else {
					// 6S内无速度，则自动填写为0
					long current_time = SystemClock.elapsedRealtime();
					if (current_time - gpsData_time >= 3 * 2000) {
						// 将当前值赋给数组并设置（丢弃数组前一位，后几位向前移动一位）
						for (int i = 0; i < GPS_NUM - 1; i++) {
							gpsData[i] = gpsData[i + 1];
						}
						gpsData[GPS_NUM - 1] = 0;
						gpsData_time = SystemClock.elapsedRealtime();
					}
				}
			}
			// gensor获取数组长度判断
			// 数组未满
			if (gensorData_pos < GENSOR_NUM) {
				if (Common.currentGensor != 0) {
					try {
						gensorData[gensorData_pos++] = Common.currentGensor;
						Common.currentGensor = 0;
						gensorData_time = SystemClock.elapsedRealtime();
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					// 6S内无震动数据，则自动填写为0
					long current_time = SystemClock.elapsedRealtime();
					if (current_time - gensorData_time >= 3 * 2000) {
						gensorData[gensorData_pos++] = 0;
						gensorData_time = SystemClock.elapsedRealtime();
					}
				}
			} 
			// 数组已满
			else {
				if (Common.currentGensor != 0) {
					// 将当前值赋给数组并设置（丢弃数组前一位，后几位向前移动一位）
					for (int i = 0; i < GENSOR_NUM - 1; i++) {
						gensorData[i] = gensorData[i + 1];
					}
					gensorData[GENSOR_NUM - 1] = Common.currentGensor;
					Common.currentGensor = 0;
					gensorData_time = SystemClock.elapsedRealtime();
				} else {
					// 6S内无震动数据，则自动填写为0
					long current_time = SystemClock.elapsedRealtime();
					if (current_time - gensorData_time >= 3 * 2000) {
						// 将当前值赋给数组并设置（丢弃数组前一位，后几位向前移动一位）
						for (int i = 0; i < GENSOR_NUM - 1; i++) {
							gensorData[i] = gensorData[i + 1];
						}
						gensorData[GENSOR_NUM - 1] = 0;
						gensorData_time = SystemClock.elapsedRealtime();
					}
				}
			}
			
			// 数组都已填满后判断运动状态
			if(gpsData_pos == GPS_NUM && gensorData_pos == GENSOR_NUM) {
				int move_gpsCount = 0;// 大于阈值的数目
				int static_gpsCount = 0;
				// 统计GPS速度大于阈值的次数
				for (int i = 0; i < GPS_NUM; i++) {
					if (gpsData[i] > S_GPS_DATA) {
						move_gpsCount++;
					} else {
						static_gpsCount++;
					}
				}
				int move_gensorCount = 0; // 大于0.2g的数据数目
				// 统计震动大于0.2g的次数
				for (int i = 0; i < GENSOR_NUM; i++) {
					if (gensorData[i] > S_GENSOR_DATA) { 
						move_gensorCount++;
					}
				}
				// 若震动和GPS速度都符合才认为车辆运动
				if (move_gpsCount >= MOVE_GPS_COUNT && move_gensorCount >= MOVE_GENSOR_COUNT) {
					// 判断标识本车辆运动
					if(!Common.OBDFlag && !Common.GPSMoveState) {
						// GPS速度获取到车辆为启动状态
		    			MainService.accumulatedMileage.setCarMoveForGpsFlag(true);
		    			// Reached only while GPSMoveState is still false, because it is set true
		    			// after these checks. The start package (sent only without OBD) and the
		    			// delayed SEND_ACC are therefore posted once per change to moving.
		    			GoloLog.w("<车辆启动--GPS>");
		            	MainService.mHandler.sendEmptyMessage(MainHandler.SEND_START_PACKAGE);
					}
					// 首次判断为车辆启动
					if(!Common.GPSMoveState) {
		    			GoloLog.w("<车辆启动--ACC>");
						// 延时1s发送ACC启动消息
						MainService.mHandler.sendEmptyMessageDelayed(MainHandler.SEND_ACC, 1000);
					}
					// 标识车辆运动
					Common.GPSMoveState = true;
					
				} else if (static_gpsCount == GPS_NUM
						&& move_gensorCount < MOVE_GENSOR_COUNT - 5) {
					// 取消标识运动为非运动车辆
					if(!Common.OBDFlag && Common.GPSMoveState) {
		    			// GPS速度获取到车辆为熄火状态
	    				GoloLog.w("<车辆停止--GPS>");
					}
					// 标识车辆停止
					Common.GPSMoveState = false;
				}
				// 延时1s
				Tools.sleep_delay(1000);
			}
		}
	}
	
    /**
     * Sends the trip-start time in seconds: plain epoch seconds when Common.TimeSyncFlag is set,
     * otherwise epoch seconds minus Common.APKStartTime.
     */
    public void sendToDpuStartGpsPackage() {
		// 判断当前日期是否和设备同步
    	if(Common.TimeSyncFlag) {
    		time = System.currentTimeMillis() / 1000;
    	} else {
    		time = System.currentTimeMillis() / 1000 - Common.APKStartTime;
    	}
    	MainService.uart.sendStartGpsTrip(time);
    }
    
    private long time;
}
