/*
 * Keeps the user's privacy settings in two places: an in-memory PrivacyInfo and a per-user
 * SharedPreferences file, so the values outlast the process. setPrivacyInfos, called from the
 * login flow, fills both. getPrivacyInfos rebuilds the in-memory copy from the file alone. Each
 * field getter prefers the cached value and falls back to the file; each field setter updates the
 * cache and the file together but does nothing until a cache exists. Group ids and the group
 * notice live only in the file.
 */
package com.renvenix.golo3.business.im.mine.logic;

import android.content.Context;
import android.content.SharedPreferences;

import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.interfaces.im.mine.model.PrivacyInfo;
import com.renvenix.golo3.tools.PropertyObservable;
import com.renvenix.golo3.tools.StringUtils;

public class PrivacyInfoManager extends PropertyObservable {
	/**
	 * Null until setPrivacyInfos or getPrivacyInfos has run. The field getters dereference it, so
	 * one of those two must be called first.
	 */
	private PrivacyInfo privacyInfo = null;

	/**
	 * The file name is the current user id plus "setting", so each user gets separate values. The
	 * id is read on every call, so after a user switch, later reads and writes go to the new
	 * user's file.
	 */
	public SharedPreferences getPrivacyInfoPreferences() {
		return ApplicationConfig.context.getSharedPreferences(
				ApplicationConfig.getUserId() + "setting",
				Context.MODE_PRIVATE);
	}

	/**
	 * A null argument is ignored and leaves both the cache and the file unchanged. All eleven keys
	 * go through one editor and are committed synchronously together.
	 */
	public void setPrivacyInfos(PrivacyInfo privacyInfo) {
		if (privacyInfo != null) {
			this.privacyInfo = privacyInfo;
			SharedPreferences.Editor editor = getPrivacyInfoPreferences()
					.edit();
			editor.putString("find_by_tel", privacyInfo.getFind_by_tel());
			editor.putString("find_by_mail", privacyInfo.getFind_by_mail());
			editor.putString("find_by_car", privacyInfo.getFind_by_car());
			editor.putString("car_local", privacyInfo.getCar_local());
			editor.putString("find_by_sn", privacyInfo.getFind_by_sn());
			editor.putString("find_by_uname", privacyInfo.getFind_by_uname());
			editor.putString("is_verify", privacyInfo.getIs_verify());
			editor.putString("car_verify", privacyInfo.getCar_verify());
			editor.putString("show_all", privacyInfo.getShow_all());
			editor.putString("stealth_strange",
					privacyInfo.getStealth_strange());
			editor.putString("g_friend", privacyInfo.getG_friend());
			editor.commit();
		}

	}

	public PrivacyInfo getPrivacyInfos() {
		// Always replaces the cache with a new object built from the file. Keys that were never
		// written become "", which the field getters treat as empty, so they read the file again.
		privacyInfo = new PrivacyInfo();
		privacyInfo.setFind_by_tel(getPrivacyInfoPreferences().getString(
				"find_by_tel", ""));
		privacyInfo.setFind_by_mail(getPrivacyInfoPreferences().getString(
				"find_by_mail", ""));
		privacyInfo.setFind_by_car(getPrivacyInfoPreferences().getString(
				"find_by_car", ""));
		privacyInfo.setCar_local(getPrivacyInfoPreferences().getString(
				"car_local", ""));
		privacyInfo.setFind_by_sn(getPrivacyInfoPreferences().getString(
				"find_by_sn", ""));
		privacyInfo.setFind_by_uname(getPrivacyInfoPreferences().getString(
				"find_by_uname", ""));
		privacyInfo.setIs_verify(getPrivacyInfoPreferences().getString(
				"is_verify", ""));
		privacyInfo.setCar_verify(getPrivacyInfoPreferences().getString(
				"car_verify", ""));
		privacyInfo.setShow_all(getPrivacyInfoPreferences().getString(
				"show_all", ""));
		privacyInfo.setStealth_strange(getPrivacyInfoPreferences().getString(
				"stealth_strange", ""));
		privacyInfo.setG_friend(getPrivacyInfoPreferences().getString(
				"g_friend", ""));
		return privacyInfo;

	}

	/**
	 * 获取隐私设置_电话
	 * 
	 * @return
	 */
	public String getFindByTel() {
		// A non-empty cached value wins. Otherwise the file value is used, defaulting to "1" when
		// the key was never written, and null is returned when the file holds an empty string.
		// Examples: cache "" with the key absent gives "1"; cache "" with the key stored as ""
		// gives null; cache "0" gives "0" without reading the file.
		return (!StringUtils.isEmpty(privacyInfo.getFind_by_tel())) ? privacyInfo
				.getFind_by_tel() : (!StringUtils.isEmpty(getPrivacyInfoPreferences()
				.getString("find_by_tel", "1")))?getPrivacyInfoPreferences().getString("find_by_tel", "1"):null;
	}

	/**
	 * 获取隐私设置_邮箱
	 * 
	 * @return
	 */
	public String getFindByMail() {
		// Resolved in the same order as getFindByTel: cache first, then the find_by_mail key with
		// default "1", then null.
		return (!StringUtils.isEmpty(privacyInfo.getFind_by_mail())) ? privacyInfo
				.getFind_by_mail() : (!StringUtils.isEmpty(getPrivacyInfoPreferences()
						.getString("find_by_mail", "1")))?getPrivacyInfoPreferences().getString("find_by_mail", "1"):null;
	}

	/**
	 * 获取隐私设置_车场辆
	 * 
	 * @return
	 */
	public String getFindByCar() {
		return (!StringUtils.isEmpty(privacyInfo.getFind_by_car())) ? privacyInfo
				.getFind_by_car() : (!StringUtils.isEmpty(getPrivacyInfoPreferences()
						.getString("find_by_car", "1")))?getPrivacyInfoPreferences().getString("find_by_car", "1"):null;
	}

	/**
	 * 获取隐私设置_ 在附近（同城用户）可以找到我
	 * 
	 * @return
	 */
	public String getCarLocal() {
		return (!StringUtils.isEmpty(privacyInfo.getCar_local())) ? privacyInfo
				.getCar_local() : (!StringUtils.isEmpty(getPrivacyInfoPreferences()
				.getString("car_local", "1")))?getPrivacyInfoPreferences().getString("car_local", "1"):null;
	}

	/**
	 * 获取隐私设置_ 通过序列号查找
	 * 
	 * @return
	 */
	public String getFindBySn() {
		return (!StringUtils.isEmpty(privacyInfo.getFind_by_sn())) ? privacyInfo
				.getFind_by_sn() : (!StringUtils.isEmpty(getPrivacyInfoPreferences()
				.getString("find_by_sn", "1")))?getPrivacyInfoPreferences().getString("find_by_sn", "1"):null;
	}

	/**
	 * 获取隐私设置_ 通过用户名查找
	 * 
	 * @return
	 */
	public String getFindByUname() {
		return (!StringUtils.isEmpty(privacyInfo.getFind_by_uname())) ? privacyInfo
				.getFind_by_uname() : (!StringUtils.isEmpty(getPrivacyInfoPreferences()
				.getString("find_by_uname", "1")))?getPrivacyInfoPreferences().getString("find_by_uname", "1"):null;
	}

	/**
	 * Resolved like getFindByTel, with default "1" for is_verify when the key is absent.
	 */
	public String getIsVerify() {
		return (!StringUtils.isEmpty(privacyInfo.getIs_verify())) ? privacyInfo
				.getIs_verify() : (!StringUtils.isEmpty(getPrivacyInfoPreferences()
				.getString("is_verify", "1")))?getPrivacyInfoPreferences().getString("is_verify", "1"):null;
	}

	public String getCarVerify() {
		return (!StringUtils.isEmpty(privacyInfo.getCar_verify())) ? privacyInfo
				.getCar_verify() : (!StringUtils.isEmpty(getPrivacyInfoPreferences()
				.getString("car_verify", "1")))?getPrivacyInfoPreferences().getString("car_verify", "1"):null;
	}

	/**
	 * Unlike the getters above, the file default here is "", so an unwritten key yields null
	 * instead of "1". The same holds for stealth_strange below.
	 */
	public String getShowAll() {
		return (!StringUtils.isEmpty(privacyInfo.getShow_all())) ? privacyInfo
				.getShow_all() : (!StringUtils.isEmpty(getPrivacyInfoPreferences()
				.getString("show_all", "")))?getPrivacyInfoPreferences().getString("show_all", ""):null;
	}
	
	public String getStealthStrange(){
		return (!StringUtils.isEmpty(privacyInfo.getStealth_strange())) ? privacyInfo
				.getStealth_strange() : (!StringUtils.isEmpty(getPrivacyInfoPreferences()
				.getString("stealth_strange", "")))?getPrivacyInfoPreferences().getString("stealth_strange", ""):null;
	}

	/**
	 * Writes the cache and the file together, but only when a cache exists. Before setPrivacyInfos
	 * or getPrivacyInfos has run, the value is dropped and not saved to the file either. Every
	 * field setter below follows the same rule.
	 */
	public void setFindByTel(String find_by_tel) {
		if (privacyInfo != null) {
			privacyInfo.setFind_by_tel(find_by_tel);
			getPrivacyInfoPreferences().edit()
					.putString("find_by_tel", find_by_tel).commit();
		}

	}

	public void setFindByMail(String find_by_mail) {
		if (privacyInfo != null) {
			privacyInfo.setFind_by_mail(find_by_mail);
			getPrivacyInfoPreferences().edit()
					.putString("find_by_mail", find_by_mail).commit();
		}

	}

	public void setFindByCar(String find_by_car) {
		if (privacyInfo != null) {
			privacyInfo.setFind_by_car(find_by_car);
			getPrivacyInfoPreferences().edit()
					.putString("find_by_car", find_by_car).commit();
		}

	}

	public void setCarLocal(String car_local) {
		if (privacyInfo != null) {
			privacyInfo.setCar_local(car_local);
			getPrivacyInfoPreferences().edit()
					.putString("car_local", car_local).commit();
		}

	}

	public void setFindBySn(String find_by_sn) {
		if (privacyInfo != null) {
			privacyInfo.setFind_by_sn(find_by_sn);
			getPrivacyInfoPreferences().edit()
					.putString("find_by_sn", find_by_sn).commit();
		}

	}

	public void setFindByUname(String find_by_uname) {
		if (privacyInfo != null) {
			privacyInfo.setFind_by_uname(find_by_uname);
			getPrivacyInfoPreferences().edit()
					.putString("find_by_uname", find_by_uname).commit();
		}

	}

	public void setIsVerify(String is_verify) {
		if (privacyInfo != null) {
			privacyInfo.setIs_verify(is_verify);
			getPrivacyInfoPreferences().edit()
					.putString("is_verify", is_verify).commit();
		}

	}

	public void setCarVerify(String car_verify) {
		if (privacyInfo != null) {
			privacyInfo.setCar_verify(car_verify);
			getPrivacyInfoPreferences().edit()
					.putString("car_verify", car_verify).commit();
		}

	}

	public void setShowAll(String show_all) {
		if (privacyInfo != null) {
			privacyInfo.setShow_all(show_all);
			getPrivacyInfoPreferences().edit()
					.putString("show_all", show_all).commit();
		}

	}
	
	/**
	 * Same rule as the other field setters: with no cache present, nothing is written.
	 */
	public void setStealthStrange(String stealth_strange){
		if (privacyInfo != null) {
			privacyInfo.setStealth_strange(stealth_strange);
			getPrivacyInfoPreferences().edit()
					.putString("stealth_strange", stealth_strange).commit();
		}
	}

	/**
	 * Kept only in the file, never in PrivacyInfo. Both branches read the same key, so the result
	 * is the stored string, or "" when the key is unset.
	 */
	public String getGroup_ids() {
		return (!StringUtils.isEmpty(getPrivacyInfoPreferences().getString("group_ids_name", ""))) ? getPrivacyInfoPreferences()
						.getString("group_ids_name", "")
				: getPrivacyInfoPreferences().getString("group_ids_name", "");
	}

	/**
	 * Works without a cache, unlike the field setters, and commits immediately.
	 */
	public void setGroup_ids(String group_ids_name) {
		getPrivacyInfoPreferences().edit()
				.putString("group_ids_name", group_ids_name).commit();
	}

	/**
	 * Reads the g_friend key, which setPrivacyInfos also writes, so whichever of setPrivacyInfos
	 * and setGroup_notice ran last decides the value. The cached PrivacyInfo is not consulted.
	 */
	public String getGroup_notice() {
		return (!StringUtils.isEmpty(getPrivacyInfoPreferences().getString("g_friend", ""))) ? getPrivacyInfoPreferences()
						.getString("g_friend", "")
				: getPrivacyInfoPreferences().getString("g_friend", "");
	}

	/**
	 * Updates only the file, so an existing cached PrivacyInfo keeps its old g_friend value until
	 * getPrivacyInfos reloads it.
	 */
	public void setGroup_notice(String g_friend) {
		getPrivacyInfoPreferences().edit().putString("g_friend", g_friend)
				.commit();
	}
}
