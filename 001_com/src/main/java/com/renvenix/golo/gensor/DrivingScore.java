/*
 * Runs a loop about once a second that flags hard acceleration and hard deceleration from
 * Common.speedval, Common.ographJourney and Common.brakeJourney. Other code sets these fields, and
 * this loop consumes them by resetting each to -1. Each value is kept in a five-slot window with
 * the newest at index 4. Four tests on the windows each vote for acceleration or deceleration, and
 * two votes post SEND_ACCELER or SEND_DCCELER to MainService's handler, with a gap of several
 * passes between reports. A deceleration also stamps Common.deceTime and calls
 * CollisionWarning.deceAndCollision so a collision can be paired with it.
 */
package com.renvenix.golo.gensor;

import android.os.SystemClock;

import com.renvenix.golo.MainHandler;
import com.renvenix.golo.MainService;
import com.renvenix.golo.common.Common;
import com.renvenix.golo.tools.GoloLog;
import com.renvenix.golo.tools.Tools;

/**
 * 判断引起分数下降的驾驶行为
 * 
 */
public class DrivingScore extends Thread {

	public static DrivingScore instanceDrivingScore = null;
	/**
	 * -1 marks a slot with no reading; the speed tests skip slots holding -1.
	 */
	private int[] speedVal = null;
	private int[] accelerographJourney = null;
	private int[] brakeJourney = null;
	private int pos = 0; // 数组位置
	private int count = 0; // 间隔数

	private DrivingScore() {
		speedVal = new int[5];
		accelerographJourney = new int[5];
		brakeJourney = new int[5];
		for (int i = 0; i < 5; i++) {
			speedVal[i] = -1;
			accelerographJourney[i] = -1;
			brakeJourney[i] = -1;
		}
	}

	public static DrivingScore getInstance() {
		if (instanceDrivingScore == null)
			instanceDrivingScore = new DrivingScore();
		return instanceDrivingScore;
	}

	@Override
	public void run() {
		// 标志置零
		for(int i = 0; i < 5; i++) {
			speedVal[i] = -1;
			accelerographJourney[i] = -1;
			brakeJourney[i] = -1;
		}
		pos = 0;
		count = 0;
		while (Common.flag) {
			// 获取速度、加速里程、减速里程
			if (pos <= 4) {
				// 获取速度
				if (Common.speedval == -1) {
					speedVal[pos] = Common.speedval;
				} else {
					// A new value also fills every earlier slot that is still empty. For example,
					// at pos 1 with both slots at -1, a speed of 40 gives [40, 40].
					for (int j = 0; j <= pos; j++) {
						if (speedVal[j] == -1) {
							speedVal[j] = Common.speedval;
						}
					}
					Common.speedval = -1;
				}
				// 获取加速里程
				if (Common.ographJourney == -1) {
					accelerographJourney[pos] = Common.ographJourney;
				} else {
					for (int j = 0; j <= pos; j++) {
						if (accelerographJourney[j] == -1) {
							accelerographJourney[j] = Common.ographJourney;
						}
					}
					Common.ographJourney = -1;
				}
				// 获取减速里程
				if (Common.brakeJourney == -1) {
					brakeJourney[pos] = Common.brakeJourney;
				} else {
					for (int j = 0; j <= pos; j++) {
						if (brakeJourney[j] == -1) {
							brakeJourney[j] = Common.brakeJourney;
						}
					}
					Common.brakeJourney = -1;
				}
				pos++; // 自增
			} else {
				// 将当前值赋给数组并设置（丢弃数组前一位，后几位向前移动一位）
				for (int i = 0; i < 4; i++) {
					speedVal[i] = speedVal[i + 1];
					accelerographJourney[i] = accelerographJourney[i + 1];
					brakeJourney[i] = brakeJourney[i + 1];
					speedVal[i + 1] = -1;
					accelerographJourney[i + 1] = -1;
					brakeJourney[i + 1] = -1;
				}
				// 获取速度
				if (Common.speedval == -1) {
					speedVal[4] = Common.speedval;
				} else {
					for (int j = 0; j <= 4; j++) {
						if (speedVal[j] == -1) {
							speedVal[j] = Common.speedval;
						}
					}
					Common.speedval = -1;
				}
				// 获取加速里程
				if (Common.ographJourney == -1) {
					accelerographJourney[4] = Common.ographJourney;
				} else {
					for (int j = 0; j <= 4; j++) {
						if (accelerographJourney[j] == -1) {
							accelerographJourney[j] = Common.ographJourney;
						}
					}
					Common.ographJourney = -1;
				}
				// 获取减速里程
				if (Common.brakeJourney == -1) {
					brakeJourney[4] = Common.brakeJourney;
				} else {
					for (int j = 0; j <= 4; j++) {
						if (brakeJourney[j] == -1) {
							brakeJourney[j] = Common.brakeJourney;
						}
					}
					Common.brakeJourney = -1;
				}
			}
			int flagACC = 0; // 用于标示要上报加速还是减速服务器
			int flagDCC = 0;
			// 判断引起分数下降的驾驶行为
			// 速度变化
			if (speedVal[4] != -1 && speedVal[0] != -1) {
				// Uses integer arithmetic: a rise of 33 gives 330 / 18 = 18 and votes
				// acceleration, and a drop of 63 gives -630 / 18 = -35 and votes deceleration.
				if ((speedVal[4] - speedVal[0]) * 10 / 18 >= 18) {
					flagACC++;
				} else if ((speedVal[4] - speedVal[0]) * 10 / 18 <= -35) {
					flagDCC++;
				}
			}
			// 速度差值
			if (speedVal[4] != -1 && speedVal[0] != -1) {
				// 64 / 2 is 32, so acceleration needs a rise of 33, the same as the previous test,
				// but deceleration already votes at a drop of 36.
				if ((speedVal[4] - speedVal[0]) > 64 / 2) {
					flagACC++;
				} else if ((speedVal[4] - speedVal[0]) < -35) {
					flagDCC++;
				}
			}
			// 速度突变
			if (speedVal[4] != -1 && speedVal[2] != -1) {
				// Compares the newest speed with the one two samples earlier: more than 1.5 times
				// votes acceleration, and less than half votes deceleration.
				if (speedVal[4] * 2 > speedVal[2] * 3) {
					flagACC++;
				} else if (speedVal[2] > speedVal[4] * 2) {
					flagDCC++;
				}
			}
			// 加速度冲量
			if (accelerographJourney[4]  >= 75) {
				flagACC++;
			} else if (brakeJourney[4] >= 75) {
				flagDCC++;
			}
			// 是否要向服务器发送加急减速或加急加速报警
			if (flagACC > 1 && count > 4) {
				count = 1;
				GoloLog.d("【向后台发送急加速】");
				MainService.mHandler.sendEmptyMessage(MainHandler.SEND_ACCELER);
			} else if (flagDCC > (1) && count > 4) {
				count = 1;
				GoloLog.d("【向后台发送急减速】");
				// Stamped before the call so collisionAndDece can pair a collision that arrives
				// within the next 5 s.
				Common.deceTime = SystemClock.elapsedRealtime();
				MainService.mHandler.sendEmptyMessage(MainHandler.SEND_DCCELER);
				if (MainService.collisionWaring != null) {
					MainService.collisionWaring.deceAndCollision();
				}
			}
			// 上报防抖计数
			count++;
			// 延时1s
			Tools.sleep_delay(1000);
		}
	}
}
