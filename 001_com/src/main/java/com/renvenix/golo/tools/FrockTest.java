/*
 * Runs a repeating factory test that collects G-sensor, GPS, network ping, Wi-Fi hotspot name and
 * version data, wraps each item in a frame and writes it to the UART. start() stops the aging and
 * sleep schedulers on MainService and schedules a task every 5 seconds. While Common.frockTestCmd
 * is set, each run calls onReceive once per item; items 1–4 go to a cached pool, then
 * broadDataForDpu builds the frame. The cached pool is created at the start of each run and shut
 * down and nulled at its end, so items 1–4 can only be submitted while a run is in progress.
 */
package com.renvenix.golo.tools;

import android.content.Context;
import android.content.SharedPreferences;

import com.renvenix.golo.MainService;
import com.renvenix.golo.common.Common;
import com.renvenix.golo.rcuservice.GetserialNum;
import com.renvenix.golo.wifi.GoloWIFI;

import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class FrockTest {
	private static FrockTest instance;
	/**
	 * Item identifiers passed to onReceive; broadDataForDpu maps each one to a subtype byte equal
	 * to its value (1 to 5).
	 */
	public static final int _ID_GPS=1;
	public static final int _ID_G_SENSOR=2;
	public static final int _ID_WIFI=3;
	public static final int _ID_3G=4;
	public static final int _VERSION=5;
	private Context context = null;
	/**
	 * Logical serial number, fetched once and kept for the life of the process; once it is
	 * non-null it is never requested again.
	 */
	public static String logicalNUM=null;
	public static int logicalNUMFlag=0;//用于记录获取虚拟序列号失败次数，超过5次则不再联网获取
	private FrockTest(Context context){
		this.context = context;
	}
	/**
	 * 保证同一时刻，只有一个该类的实例
	 * @param context
	 * @return
	 */
	public static FrockTest getInstance(Context context){
		// Double-checked creation; only the context from the first call is kept, and later
		// arguments are ignored.
		if (instance == null) {
            synchronized (FrockTest.class) {
                if (instance == null) {
                	instance = new FrockTest(context);
                }
            }
        }
        return instance;
	}
	public void start(){
		try{
			Common.newAgingModeFlag = false;
			
		if(MainService.goloWIFI==null){
			MainService.goloWIFI = GoloWIFI.getInstance(MainService.mContext);//初始化WIFI工具类
		}
		
		// Stops the aging-test pool so it does not run alongside this test; shutdown lets tasks
		// that are already running finish.
		if(MainService.agingTestThreadPool != null && !MainService.agingTestThreadPool.isShutdown()){
			
			MainService.agingTestThreadPool.shutdown();
			
			MainService.agingTestThreadPool = null;
		}
		
		// A single thread means scheduled runs never overlap; a run that takes longer than 5 s
		// delays the next one instead of running in parallel.
		MainService.scheduledThreadPoolForFrockTest = Executors.newScheduledThreadPool(1);// 数量可以根据需要自行更改
		
		// Drops pending handler message 6 and stops the sleep scheduler, as the log line below
		// reports.
		MainService.mHandler.removeMessages(6);
		MainService.scheduledThreadPool.shutdown();
		GoloLog.e("【进入工装测试  】  休眠线程是否关闭："+MainService.scheduledThreadPool.isShutdown());
		Thread FrockTestThread=new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Unless the test command flag is set, a tick does nothing, but the schedule
					// keeps firing every 5 s.
					if(Common.frockTestCmd){
						
						// A fresh pool is needed on each run because the previous one was shut
						// down and nulled at the end of its run.
						MainService.cachedThreadPoolForFrockTest=Executors.newCachedThreadPool();
						GoloLog.e("工装测试----------------------------------");
					// Sent only when all three axes are nonzero; the 12-byte payload holds x, y
					// and z at offsets 0, 4 and 8.
					if (Common.xsensor!=0.0f&&Common.ysensor!=0.0f&&Common.zsensor!=0.0f) {
						byte[] packageData = new byte[12];
						int index = 0;
						Tools.appendFloat(Common.xsensor, packageData, index);
						index += 4;
						Tools.appendFloat(Common.ysensor, packageData, index);
						index += 4;
						Tools.appendFloat(Common.zsensor, packageData, index);
						onReceive(_ID_G_SENSOR, packageData);
					}
					Thread.sleep(100);
					// A value of 999.0 in either coordinate skips GPS; the payload is longitude at
					// offset 0 and latitude at offset 8, each as 8 bytes.
					if (Common.longitude!=999.0&&Common.latitude!=999.0) {
						GoloLog.w("【GPS经度】："+Common.longitude+"【GPS纬度】："+Common.latitude);
						byte[] gPSData=new byte[16];
						int indexGps = 0;
						GoloUtils.appendDouble(Common.longitude, gPSData, indexGps);
						indexGps += 8;
						GoloUtils.appendDouble(Common.latitude, gPSData, indexGps);
						onReceive(_ID_GPS, gPSData);
					}
					Thread.sleep(100);
					
					if (Common.NETWORK_FLAG) {
						onReceive(_ID_3G, null);
					}else {
						GoloLog.e("【工装测试】3G模块无网络 不发送数据");
					}
					Thread.sleep(100);
					// Wi-Fi is always submitted, but its task sends nothing unless it finds a
					// hotspot name.
					onReceive(_ID_WIFI, null);
					Thread.sleep(100);
					onReceive(_VERSION, null);//发送版本号
					// shutdown does not cancel tasks already submitted, so the Wi-Fi and ping
					// tasks still complete after this run ends.
					MainService.cachedThreadPoolForFrockTest.shutdown();
					MainService.cachedThreadPoolForFrockTest=null;
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		});
		
		if(!MainService.scheduledThreadPoolForFrockTest.isShutdown()&&MainService.scheduledThreadPoolForFrockTest!=null){
			MainService.scheduledThreadPoolForFrockTest.scheduleAtFixedRate(FrockTestThread, 0, 5, TimeUnit.SECONDS);
	    }
		
		}catch(Exception e){
			GoloLog.e("工装测试异常：",e);
			e.printStackTrace();
		}
	}
	
	/**
	 * Items 1–4 are wrapped in tasks on the run's cached pool and are skipped if that pool is shut
	 * down; the version item is framed and sent on the calling thread.
	 */
	public void onReceive(int _ID_XXX,byte [] senddata){
				 switch (_ID_XXX) {
				 case _ID_GPS: 
					 GoloLog.e("【GPS "+_ID_XXX+"】="+Tools.bytesToHexString(senddata));
					 Thread doGpsThread=new Thread(new Runnable() {
						 
								@Override
								public void run() {
									 
									broadDataForDpu(_ID_XXX,senddata);
								}
							});
					if (!MainService.cachedThreadPoolForFrockTest.isShutdown()) {
						MainService.cachedThreadPoolForFrockTest.execute(doGpsThread);
					}

					 break;
				 case _ID_G_SENSOR:
					 GoloLog.e("【G_SENSOR "+_ID_XXX+"】="+Tools.bytesToHexString(senddata));
					 Thread doGSensorThread=new Thread(new Runnable() {
						 
							@Override
							public void run() {
								broadDataForDpu(_ID_XXX,senddata);
							}
						});
					if (!MainService.cachedThreadPoolForFrockTest.isShutdown()) {
						MainService.cachedThreadPoolForFrockTest.execute(doGSensorThread);
					}

					 break;
				 case _ID_WIFI:
					 Thread doWifiThread=new Thread(new Runnable() {
								 public void run() {
									 String ssid=null;
										
										// Wi-Fi data needs a physical serial number; without one,
										// nothing is sent or logged.
										if(Common.serialNUM!=null && !"".equals(Common.serialNUM)){
											try{
												SharedPreferences conferPreferencesReady=context.getSharedPreferences("SERIAL_NUM",Context.MODE_PRIVATE);
												// The lookup is retried on later runs until it
												// succeeds. Only thrown exceptions raise the
												// counter, so it stops after six failures (counter
												// values 0 to 5 are allowed), while a null result is
												// retried every time.
												if(logicalNUM==null&&logicalNUMFlag<=5){
													try{
														logicalNUM=GetserialNum.queryHardwareNoReplaceByPhy(Common.serialNUM);
													}catch(Exception e){
														logicalNUMFlag++;
														GoloLog.e("请求换序列号 "+"queryHardwareNoReplaceByPhy异常"+e.getMessage());
														e.printStackTrace();
													}
													if(logicalNUM != null){
														// Persisted so that the default SSID below can read
														// it.
														conferPreferencesReady.edit().putString("serialNUM_logical",logicalNUM).commit();
													}
												}
												
											// Only an enabled hotspot yields a name; otherwise
											// ssid stays null and the else branch logs.
											if(MainService.goloWIFI.isWifiApEnabled()){
												SharedPreferences wifiConfigPreferences = context.getSharedPreferences("wifiConfig", Context.MODE_PRIVATE);
												// A saved "ssidNum" takes priority; otherwise the
												// SSID is "golo" plus the stored logical number, so
												// logical number 123 gives "golo123".
												ssid=wifiConfigPreferences.getString("ssidNum", "golo"+conferPreferencesReady.getString("serialNUM_logical", ""));
												
											}
											}catch(Exception e){
												GoloLog.e("获取ssid异常",e);
												 e.printStackTrace(); 
											}
											
											if(!"<unknown ssid>".equals(ssid) && ssid!=null&&ssid.indexOf("null")<=0){
												// The payload is the SSID's bytes in the platform
												// default charset.
												int _WIFI_Data_LENGTH=ssid.getBytes().length;
												 byte[] wifi_Data=new byte[_WIFI_Data_LENGTH];
												 GoloLog.e("【WIFI "+_ID_XXX+"】="+Tools.bytesToHexString(ssid.getBytes()));
												 System.arraycopy(ssid.getBytes(), 0, wifi_Data, 0, _WIFI_Data_LENGTH);
												 broadDataForDpu(_ID_XXX, wifi_Data);
											}else {
												GoloLog.e("【Common.serialNUM!=null 但获取 ssid==null】");
												}
										}
								 }
							});
						if (!MainService.cachedThreadPoolForFrockTest.isShutdown()) {
							MainService.cachedThreadPoolForFrockTest.execute(doWifiThread);
						}
					 
					 break;
				case _ID_3G:
									 	
									 	Thread thread3G=new Thread(new Runnable() {
											
											@Override
											public void run() {
												// Three 4-byte slots at offsets 0, 4 and 8 hold the
												// ping times for three hosts, with a 500 ms pause
												// between pings.
												int _3G_Data_LENGTH=12;
												 int index=0;
												 byte[] _3G_Data=new byte[_3G_Data_LENGTH];
												 try {
													// PingTool returns its last parsed time, so a failed
													// ping repeats the previous host's value, or -1 if
													// none has succeeded.
													int time=PingTool.execute("www.baidu.com");
													Tools.u32little(_3G_Data, index, time);
													index+=4;
													Thread.sleep(500);
												     time=PingTool.execute("www.sina.com");
														Tools.u32little(_3G_Data, index, time);
													index+=4;
													Thread.sleep(500);
												      time=PingTool.execute("www.sohu.com");
														Tools.u32little(_3G_Data, index, time);
												
												} catch (InterruptedException e) {
													GoloLog.e("ping异常", e);
													e.printStackTrace();
												}
												GoloLog.e("【3G "+_ID_XXX+"】="+Tools.bytesToHexString(_3G_Data));
												 broadDataForDpu(_ID_XXX, _3G_Data);
											}
										});
									 	if (!MainService.cachedThreadPoolForFrockTest.isShutdown()) {
									 		MainService.cachedThreadPoolForFrockTest.execute(thread3G);
										}
									 	
									 	 
							
						break;
				case _VERSION:
									// The payload is the kernel, guard and apk versions joined by
									// hyphens.
									String versionCode=Common.kernelVersion+"-"+Common.guardVersion+"-"+Common.apkVersion;
									int _VERSION_Data_LENGTH=versionCode.getBytes().length;
									 byte[] version_Data=new byte[_VERSION_Data_LENGTH];
									 GoloLog.e("【VERSION "+_ID_XXX+"】="+versionCode);
									 GoloLog.e("【VERSION "+_ID_XXX+"】="+Tools.bytesToHexString(versionCode.getBytes()));
									 System.arraycopy(versionCode.getBytes(), 0, version_Data, 0, _VERSION_Data_LENGTH);
									 broadDataForDpu(_ID_XXX, version_Data);
					break;
					default:
						break;
		}
	}
	/**
	 * Frame layout: four fixed header bytes, a 2-byte length at offset 4 equal to the payload
	 * length plus 4, the sequence at 6, the direction at 7, type 0x03 and the item subtype at 8–9,
	 * the payload from 10, and the checksum last. For example, a 12-byte sensor payload gives a
	 * 23-byte frame with a length field of 16.
	 */
	private void broadDataForDpu(int id,byte[] senddata){
		//将数据进行组分包
		byte seq;
		synchronized (FrockTest.class) {
			Common.countNUM++;
			// The sequence stays within 0 to 127, so a count of 130 gives 2; the lock stops
			// concurrent pool tasks from taking the same count.
			seq=(byte)(Common.countNUM & 0x7F);
		}
		byte[] data=new byte[senddata.length+11];
		data[0]=(byte)0x55;
		data[1]=(byte)0xAA;
		data[2]=(byte)0xF0;
		data[3]=(byte)0xF8;
		Tools.u16endian(data, 4, senddata.length+3+1);
		data[6]=seq;
		data[7]=(byte)0x11;//A->D
		// An unknown id leaves bytes 8–9 as zero.
		switch (id) {
		case _ID_GPS:
			data[8]=(byte)0x03;
			data[9]=(byte)0x01;
			break;
		case _ID_G_SENSOR:
			data[8]=(byte)0x03;
			data[9]=(byte)0x02;
			break;
		case _ID_WIFI:
			data[8]=(byte)0x03;
			data[9]=(byte)0x03;
			break;
		case _ID_3G:
			data[8]=(byte)0x03;
			data[9]=(byte)0x04;
			break;
		case _VERSION:
			data[8]=(byte)0x03;
			data[9]=(byte)0x05;
			break;
		default:
			break;
		}
		
		System.arraycopy(senddata, 0, data, 10, senddata.length);//将应用数据添加到数组中
		
		byte crc32=(byte)0xF0;//异或校验位，从第4个字节开始计算
		// The XOR covers bytes 3 through 9 plus the payload length, which is everything after the
		// third header byte except the checksum slot itself.
		for (int i = 3; i < senddata.length+10; i++) {
			crc32=(byte) (crc32^data[i]);
		}
		data[senddata.length+10]=crc32;
		
		GoloLog.w("apk->dpu【向dpu发送数据】"+Tools.bytesToHexString(data));
		 Tools.sendDateUart(data);
	}
}
