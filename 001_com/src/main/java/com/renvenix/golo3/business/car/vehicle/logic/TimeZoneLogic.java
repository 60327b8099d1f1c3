/*
 * Resolves each car's time zone from the server and caches it in a private preferences file keyed
 * by car id, together with the language the names were fetched in. saveTimeZone() lists the user's
 * cars, then for each car turns its time_id into a time_key, and that key into a localized zone
 * and area. These are written under the car id and under the car id plus "golo". Later reads come
 * from that file. getTimeZone() builds a GMT offset string from the device's default zone when a
 * current car exists, and returns DateUtil.GMT8 otherwise.
 */
package com.renvenix.golo3.business.car.vehicle.logic;

import android.content.Context;
import android.content.SharedPreferences;

import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.interfaces.car.archives.model.CarCord;
import com.renvenix.golo3.interfaces.car.connector.interfaces.TimeZonGetInterface;
import com.renvenix.golo3.interfaces.car.connector.model.TimeZoneInfo;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.tools.DateUtil;
import com.renvenix.golo3.tools.LanguageUtils;
import com.renvenix.golo3.tools.PropertyObservable;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.golo3.tools.StringUtils;

import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**  
  * @ClassName: TimeZoneLogic
  * @Description: 时区逻辑处理类
  */
public class TimeZoneLogic extends PropertyObservable {
	
	public static final int TIME_ZONE_GET = 1;
	
	public static final int TIME_ZONE_GET_CAR = 2;
	
	
	/**
	 * Name of the preferences file that holds every cached entry.
	 */
	public static final String MINE_CAR_TIME_ZONE="mine_car_time_zone";
	
	/**
	 * Set at the start of saveTimeZone() and read by the callbacks it chains, which both query in
	 * this language and store it.
	 */
	private String language;
	
	private TimeZonGetInterface timeZoneInterface;

	private SharedPreferences sp;
	
	private static Context mContext;
	
	private static TimeZoneLogic mLogic = null;
	/**
	 * Each call replaces the static context, but only the first call's context builds the shared
	 * instance; the public constructors still allow separate instances.
	 */
	public static TimeZoneLogic getInstance(Context context)
	{
		mContext = context;
	
		if(mLogic == null)
		{
			mLogic = new TimeZoneLogic(mContext);
		}
		
		return mLogic;
	}
	
	
	public TimeZoneLogic(Context mContext){
		timeZoneInterface = new TimeZonGetInterface(mContext);
		
		this.sp = mContext.getSharedPreferences(MINE_CAR_TIME_ZONE, Context.MODE_PRIVATE);
	}
	
	public TimeZoneLogic(){
		timeZoneInterface = new TimeZonGetInterface(ApplicationConfig.context);
		
		this.sp = ApplicationConfig.context.getSharedPreferences(MINE_CAR_TIME_ZONE, Context.MODE_PRIVATE);
	}
	
	/**
	 * 设备进入保存时区逻辑
	 */
	public void saveTimeZone(){
		language = LanguageUtils.getLanguage();
		// With state 4, each car starts its own two-step lookup; other states and empty lists do
		// nothing.
		timeZoneInterface.queryCarArchive(null, null, new HttpResponseEntityCallBack<List<CarCord>>() {

			@Override
			public void onResponse(int stateCode, int cmdCode, int code,
					String msg, List<CarCord> result) {
				switch (stateCode) {
				case 4:
					if(result != null && result.size() > 0){
						for(int i = 0 ; i < result.size() ; i++){
							CarCord carCord = result.get(i);
							String time_id = carCord.getTime_id();
							String mine_car_id=carCord.getMine_car_id();
							getTimeZone(mine_car_id,time_id);
						}
					}
					break;
				default:
					break;
				}
			}
			});
	}
	
	/**
	 * 通过时区标识获取时区
	 * @param mine_car_id
	 * @param time_id
	 */
	private void getTimeZone(final String mine_car_id,String time_id){
		// A car without a time_id is skipped, and only the first returned entry's time_key is
		// used.
		if(!StringUtils.isEmpty(time_id))
			timeZoneInterface.getTimeZoneList(time_id, null, null, 	new HttpResponseEntityCallBack<List<TimeZoneInfo>>() {

				@Override
				public void onResponse(int stateCode, int cmdCode, int code,
						String msg, List<TimeZoneInfo> infos) {
					switch (stateCode) {
					case 4:
						if (infos != null && infos.size() > 0) {
							TimeZoneInfo timeZone = infos.get(0);
							saveTimeZone(mine_car_id,timeZone.getTime_key());
						}
						break;
					}
				}

			});
	}
	
	
	
	/**
	 * 根据时区表识获取时区信息
	 */
	private void saveTimeZone(final String mine_car_id,String time_key){
		
		// Second step: queries by key and language. On success it stores two entries, for example
		// car "7" with zone Z and area A gives "7" → Z and "7golo" → "Z,A".
		if(!StringUtils.isEmpty(time_key))
			timeZoneInterface.getTimeZoneList(null, time_key, language, 	new HttpResponseEntityCallBack<List<TimeZoneInfo>>() {
				@Override
				public void onResponse(int stateCode, int cmdCode, int code,
						String msg, List<TimeZoneInfo> infos) {
					switch (stateCode) {
					case 4:
						if (infos != null && infos.size() > 0) {
							SharedPreferences.Editor editor = sp.edit();
							
							String lan_code=sp.getString(SYS_LANGUAGE, "");
							
							// The language is rewritten only when it differs from the stored one;
							// commit() then writes all changes synchronously.
							if(!lan_code.equals(language))
								editor.putString(SYS_LANGUAGE, language);
						
							TimeZoneInfo timeZone = infos.get(0);
							editor.putString(mine_car_id, timeZone.getTime_zone());
							editor.putString(String.format("%s%s", mine_car_id,"golo"),
									String.format("%s%s%s", timeZone.getTime_zone(),",",timeZone.getArea()));
							editor.commit();
						}
						break;
					}
				}

			});
	}
	
	
	/**
	 * 无购买时区是获取本机时区与时区差
	 */
	public String getTimeZone(String mine_car_id){
		// Example: a device zone with a raw offset of 3600000 ms that is in daylight time with
		// 3600000 ms savings passes 7200000 ms to the formatter.
		TimeZone tz = TimeZone.getDefault();
		boolean daylight = tz.inDaylightTime(new Date());
		int offset = tz.getRawOffset();
		
		if (daylight)
		{
			offset += tz.getDSTSavings();
		}
		
		return DateUtil.createGmtOffsetString(true, true, offset);
	}


	public static final String SYS_LANGUAGE="sys_language";
	public String getTimeZone(){
		VehicleLogic vLogic = Singlton.getInstance(VehicleLogic.class);
		CarCord mCarCord = vLogic.getCurrentCarCord();
		
		if(mCarCord != null)
		{
			return getTimeZone(mCarCord.getMine_car_id());
		}
		else
		{
			return DateUtil.GMT8;
		}
	}
	
	/**
	 * 获取当前车时区信息
	 */
	public String getTimeZoneAndArea(String mine_car_id){
		// Returns "zone,area" as written by the lookup or by updateTimeZone, or an empty string
		// when nothing is stored for the car.
		String areaString=sp.getString(String.format("%s%s", mine_car_id,"golo"), "");
		return areaString;
	}		
	
	/**
	 * 检测语言是否变更 ；返回0为不需要切换时区（为购买时区没插入）；1：需要更新
	 */
	public int getLanCodeType(String language){
		// A missing stored language reads as "", which differs from any non-empty code, so a first
		// run yields 1.
		String lan_code=sp.getString(SYS_LANGUAGE, "");
		if(lan_code.equals(language))
			return 0;
		
		return 1;
	}	
	
	/**
	 * 切换了车之后要更改当前车的时区
	 */
	public void updateTimeZone(String mine_car_id,String time_zone,String area){
		// Both the car id and the zone must be present; area may be null and is then written into
		// the string as "null".
		if(StringUtils.isEmpty(time_zone) || StringUtils.isEmpty(mine_car_id))
			return;
			
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(mine_car_id, time_zone);
		if(!StringUtils.isEmpty(time_zone))
			editor.putString(String.format("%s%s", mine_car_id,"golo"),
				String.format("%s%s%s", time_zone,",",area));
		editor.commit();
	}	
	
	/**
	 * 要更改语言code存入本地
	 */
	public void updateLanCode(String language){

		if(StringUtils.isEmpty(language))
			return;
		
		// Skips the write when the stored language already equals this one.
		int indexCode=getLanCodeType(language);
		
		if(indexCode==0)
			return;

		
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(SYS_LANGUAGE, language);
		editor.commit();
		
	}	
}
