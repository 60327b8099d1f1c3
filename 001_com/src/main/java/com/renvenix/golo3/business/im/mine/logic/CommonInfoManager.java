/*
 * Keeps the user's general settings both in an in-memory CommonInfo and in a SharedPreferences
 * file named after the current user id plus "setting", which is looked up again on every call.
 * setCommonInfos must run first, because every single-value setter returns without writing
 * anything while commonInfo is null. Setters update the in-memory field and then commit one key.
 * Getters read only the preference file, each with its own default, so they work even before
 * setCommonInfos. Only setCommonInfos fires COMMON_INFO_SETTED, and the locale-based default
 * currency is worked out once and cached in unit.
 */
package com.renvenix.golo3.business.im.mine.logic;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.interfaces.im.mine.model.CommonInfo;
import com.renvenix.golo3.interfaces.im.mine.model.NotDisturbTime;
import com.renvenix.golo3.tools.PropertyObservable;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.golo3.tools.StringUtils;
import com.renvenix.golo3.tools.UnitManager;

import java.util.ArrayList;
import java.util.Currency;
import java.util.Locale;

/**
 * 
 * desc:关于数据存储和获取
 * 
 */
public class CommonInfoManager extends PropertyObservable{
	/**CommonInfo中的成员已改变 **/
	public static final int COMMON_INFO_SETTED = 0x00001001;
	
	/**
	 * Stays null until setCommonInfos receives a non-null value; it gates every setter and
	 * getNotDisturbTimes.
	 */
	private CommonInfo commonInfo = null;
	/**
	 * Cache for getDefaultMonetaryUnit; setUnit can replace it, and setting it back to null makes
	 * the next call recompute it from the locale.
	 */
	private String unit=null;
	/**
	 * 用于保存数据
	 * 
	 * @return
	 */
	public SharedPreferences getCommonInfoPreferences() {
		
		// The file is chosen from the user id at call time, so after the user id changes the
		// getters read a different file and return defaults until that file is written.
		return ApplicationConfig.context
				.getSharedPreferences(Singlton.getInstance(UserInfoManager.class)
						.getUserId() + "setting", Context.MODE_PRIVATE);
	}
	
	/**
	 * 
	 * desc:设置通用信息
	 * 
	 * @param commonInfo
	 */
	public void setCommonInfos(CommonInfo commonInfo) {
		// A null argument keeps the old commonInfo and stored values, and fires no event.
		if (commonInfo == null) 
			return;
		this.commonInfo = commonInfo;
		// 保存数据
		Editor editor = getCommonInfoPreferences().edit();
		editor.putString("sharePoint", commonInfo.getSharePoint());
		editor.putString("fontsize", commonInfo.getFontsize());
		editor.putString("sound", commonInfo.getSound());
		editor.putString("isShock", commonInfo.getIsShock());
		editor.putString("gsound", commonInfo.getGsound());
		editor.putString("isAccept", commonInfo.getIsAccept());
		editor.putString("earpiece", commonInfo.getEarpiece());
		editor.putString("unit_length", commonInfo.getUnit_length());
		// Stored under monetary_unit, the key that getCurrency, getMonetaryUnit and
		// getInternationalMonetaryUnit all read.
		editor.putString("monetary_unit", commonInfo.getCurrency());
		editor.putString("not_disturb_time", commonInfo.getNotDisturbTimeString());
		editor.putString("help", commonInfo.getHelp());
		editor.putString("driver", commonInfo.getAuto_driver());
		// commit writes synchronously before the event fires, so listeners that call the getters
		// see the new values.
		editor.commit();
		fireEvent(COMMON_INFO_SETTED);
	}

	/**
	 * 
	 * desc:设置分摊额
	 * 
	 * @param sharePoint
	 *            分摊额
	 */
	public void setsharePoint(String sharePoint) {
		// Nothing is saved while commonInfo is null, even though the value is a plain string; each
		// setter below has the same guard.
		if (commonInfo == null) 
			return;
		commonInfo.setSharePoint(sharePoint);
		// 保存数据
		getCommonInfoPreferences().edit().putString("sharePoint", sharePoint).commit();
	}

	/**
	 * 
	 * desc:获取分摊额
	 * 
	 * @return
	 */
	public String getsharePoint() {
		return getCommonInfoPreferences().getString("sharePoint", "1");
	}

	/**
	 * 
	 * desc:设置字体大小
	 * 
	 * @param fontsize
	 */
	public void setFontsize(String fontsize) {
		if (commonInfo == null) 
			return;
		commonInfo.setFontsize(fontsize);
		// 保存数据
		getCommonInfoPreferences().edit().putString("fontsize", fontsize).commit();
	}

	/**
	 * 
	 * desc:设置震动
	 * 
	 * @param isShock
	 */
	public void setIsShock(String isShock) {
		if (commonInfo == null) 
			return;
		commonInfo.setIsShock(isShock);
		// 保存数据
		getCommonInfoPreferences().edit().putString("isShock", isShock).commit();
	}

	/**
	 * 
	 * desc:设置声音
	 * 
	 * @param sound
	 */
	public void setSound(String sound) {
		if (commonInfo == null)
			return;
		commonInfo.setSound(sound);
		// 保存数据
		getCommonInfoPreferences().edit().putString("sound", sound).commit();
	}
	
	/**
	 * 
	 * desc:设置群消息提醒
	 * @param gsound
	 */
	public void setGsound(String gsound) {
		if (commonInfo == null)
			return;
		commonInfo.setGsound(gsound);
		// 保存数据
		getCommonInfoPreferences().edit().putString("gsound", gsound).commit();
	}
	
	/**
	 * 
	 * desc:设置是否接受陌生人
	 * @param isAccept
	 */
	public void setIsAccept(String isAccept) {
		if (commonInfo == null)
			return;
		commonInfo.setIsAccept(isAccept);
		// 保存数据
		getCommonInfoPreferences().edit().putString("isAccept", isAccept).commit();
	}

	/**
	 * 
	 * desc:设置免提
	 * 
	 * @param earpiece
	 */
	public void setEarpiece(String earpiece) {
		if (commonInfo == null)
			return;
		commonInfo.setEarpiece(earpiece);
		// 保存数据
		getCommonInfoPreferences().edit().putString("earpiece", earpiece).commit();
	}
	
	/**
	 * 
	 * desc:设置币种信息
	 * 
	 * @param currency
	 */
	public void setCurrency(String currency){
		if (commonInfo == null)
			return;
		commonInfo.setCurrency(currency);
		// 保存数据
		getCommonInfoPreferences().edit().putString("monetary_unit", currency).commit();
	}
	/**
	 * 
	 * desc:设置单位
	 * 
	 * @param unitLength
	 */
	public void setUnitLength(String unitLength){
		if (commonInfo == null)
			return;
		commonInfo.setUnit_length(String.valueOf(unitLength));
		// 保存数据
		getCommonInfoPreferences().edit().putString("unit_length", unitLength).commit();
	}

	/**
	 * 
	 * desc:获取字体大小
	 * 
	 * @return
	 */
	public String getFontsize() {
		// Returns null rather than the default when the stored string is empty; with no stored
		// value it returns "13".
		return StringUtils.isEmpty(getCommonInfoPreferences().getString("fontsize", "13"))?null:getCommonInfoPreferences().getString("fontsize", "13");
	}

	/**
	 * 
	 * desc:获取震动
	 * 
	 * @return
	 */
	public String getIsShock() {
		return getCommonInfoPreferences().getString("isShock", "0");
	}

	/**
	 * 
	 * desc:获取声音
	 * 
	 * @return
	 */
	public String getSound() {
		return getCommonInfoPreferences().getString("sound", "1");
	}
	
	/**
	 * 
	 * desc:获取群消息提醒
	 * @return
	 */
	public String getGsound () {
		return getCommonInfoPreferences().getString("gsound", "1");
	}
	
	/**
	 * 
	 * desc:获取是否接受陌生人
	 * @return
	 */
	public String getIsAccept() {
		return getCommonInfoPreferences().getString("isAccept", "1");
	}

	/**
	 * 
	 * desc:获取免提
	 * 
	 * @return
	 */
	public String getEarpiece() {
		// An empty stored value becomes null; with no stored value the result is "0".
		return StringUtils.isEmpty(getCommonInfoPreferences().getString("earpiece", "0"))?null:getCommonInfoPreferences().getString("earpiece", "0");
	}
	
	/**
	 * 
	 * desc:获取币种
	 * 
	 * @return
	 */
	public String getCurrency() {
		// Falls back to "RMB" whatever the locale, whereas getInternationalMonetaryUnit falls back
		// to the locale-based code.
		return getCommonInfoPreferences().getString("monetary_unit", "RMB");
	}
	/**
	 * 
	 * desc:获取单位
	 * 
	 * @return
	 */
	public String getUnitLength(){
		// The default comes from UnitManager and applies only while no unit_length has been saved.
		return getCommonInfoPreferences().getString("unit_length",
				UnitManager.getInstance().getDefaultUnitLength());
	}
	/**
	 * 
	 * desc:设置是否自动应答
	 * 
	 * @param driver
	 */
	public void setDriver(String driver){
		if (commonInfo == null)
			return;
		commonInfo.setAuto_driver(driver);
		// 保存数据
		getCommonInfoPreferences().edit().putString("driver", driver).commit();
	}
	
	/**
	 * 
	 * desc:获取是否自动应答
	 * 
	 * @return
	 */
	public String getDriver() {
		return getCommonInfoPreferences().getString("driver", "1");
	}
	
	/**
	 * desc:获取系统的默认货币单位
	 * @return
	 */
	public String getDefaultMonetaryUnit(){
		if(unit==null){
			try{
				// Currency.getInstance throws when the default locale has no supported country,
				// and the catch below turns that into "USD".
				String code = Currency.getInstance(Locale.getDefault()).getCurrencyCode();
				// For example, a CNY locale gives "RMB", a JPY locale keeps "JPY" because it is in
				// the list, and a locale whose code is absent from the list, such as VND, gives
				// "USD".
				if(code.equals("CNY"))
					unit="RMB";
				else{
					String []currencies=new String[]{"EUR","JPY","AUD","CAD","GBP","AED","BHD","BRL","CHF",
							"CLP","CZK","DKK","DZD","EGP","HKD","HUF","IDR","INR","ISK","JOD","KRW","KWD","LBP",
							"MXN","MYR","NOK","NZD","OMR","PLN","QAR","RUB","SAR","SEK","SGD","THB","TWD","ZAR"};
					boolean done=false;
					for(int i=0;i<currencies.length;i++){
						if(currencies[i].equals(code)){
							unit=code;
							done=true;
							break;
						}
					}
					if(!done)
						unit="USD";
				}
					
			}catch(Exception e){
				unit="USD";
			}
		}
		return unit;
	}
	
	/**
	 * desc:获取国际兼容的货币单位,中文人民币是RMB,外国的USD,EUR等
	 * @return
	 */
	public String getInternationalMonetaryUnit(){
		// Reads the same key as getCurrency, but a missing value yields the locale-based code (for
		// example "EUR" on a euro locale) instead of "RMB".
		return getCommonInfoPreferences().getString("monetary_unit",
				getDefaultMonetaryUnit());
	}
	
	/**
	 * desc:获取货币单位,默认为RMB
	 * @return
	 */
	public String getMonetaryUnit(){
		return getCommonInfoPreferences().getString("monetary_unit", "RMB");
	}
	/**
	 * @return the unit
	 */
	public String getUnit() {
		return unit;
	}

	/**
	 * @param unit the unit to set
	 */
	public void setUnit(String unit) {
		this.unit = unit;
	}

	/**
	 * desc:保存免打扰时间
	 * @param notDisturbTimeString
	 */
	public void saveNotDisturbTime(String notDisturbTimeString) {
		// Updates commonInfo as well as the file, and saves nothing while commonInfo is null,
		// whereas getNotDisturbTime reads only the file.
		if(commonInfo==null) return;
		commonInfo.setDisturb_time(notDisturbTimeString);
		getCommonInfoPreferences().edit().putString("not_disturb_time", notDisturbTimeString).commit();
	}
	
	
	public String getNotDisturbTime() {
		// Returns null when no value has been stored.
		return getCommonInfoPreferences().getString("not_disturb_time",
				null);
	}
	

	/**
	 * Reads the in-memory commonInfo rather than the preference file, so it returns null until
	 * setCommonInfos has run, even when a not_disturb_time value is stored.
	 */
	public ArrayList<NotDisturbTime> getNotDisturbTimes(){
		if(commonInfo!=null)
			return commonInfo.getNotDisturbTimes();
		return null;
	}
	
	public String getHelpMessage() {
		// Returns an empty string when no help text has been stored.
		return getCommonInfoPreferences().getString("help",
				"");
	}
	
	
	public void setHelpMessage(String help) {
		if(commonInfo==null) return;
		commonInfo.setHelp(help);
		getCommonInfoPreferences().edit().putString("help", help).commit();
	}
}
