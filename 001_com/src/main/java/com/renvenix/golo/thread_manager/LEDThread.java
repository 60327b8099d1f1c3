package com.renvenix.golo.thread_manager;

import android.content.Context;

import com.renvenix.golo.led_power.LedAndPower4;

/**
 * 执行LED工作模式调度
 * 
 */
public class LEDThread extends Thread {
	public static LEDThread ledthreadInstance = null;

	public static LedAndPower4 ledAndPower4 = null;

	/**
	 * LED启动中 
	 */
	public static final int         LED_START           =   1;
	
	/**
	 * LED运行中
	 */
	public static final int			LED_RUN				=	2;

	/**
	 * LED结束
	 */
	public static final int			LED_END				=	3;
	
	/**
	 * LED升级中
	 */
	public static final int			LED_UPDATE          =   4;
	
	/**
	 * 开机电源键
	 */
	public static final int			LED_KEY				=    5;
	
	
	
	/**
	 * 睡眠模式
	 */
	public static final int			LED_SLEEP			=    6;
	
	/**
	 * 老化模式
	 */
	public static final int			LED_AGING			=    7;

	
	/**
	 * The instance is built once; mContext on later calls has no effect.
	 */
	public static LEDThread getInstance(Context mContext) {
		if (ledthreadInstance == null) {
			ledthreadInstance = new LEDThread(mContext);
		}
		return ledthreadInstance;
	}

	/**
	 * LED调度 工作线程 初始化
	 * 
	 * @param mContext
	 */
	private LEDThread(Context mContext) {

		// ledAndPower4 is static but assigned here, so it stays null until the first getInstance
		// call.
		ledAndPower4 = new LedAndPower4();
	}


	@Override
	public void run() {

	}

	public void openDPU(){
		
	}
	public void closeDPU(){
		
	}
	
}
