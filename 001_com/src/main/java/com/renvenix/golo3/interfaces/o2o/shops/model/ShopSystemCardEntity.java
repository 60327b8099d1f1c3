/*
 * Holds a shop's statistics card. It carries counts of fans, clients, comments and stars, remote
 * and local diagnoses, service sales and uses, and emergencies, mostly paired as overall and
 * monthly figures. It also keeps login and registration times and lists of activity and group
 * maps, and has no logic of its own.
 */
package com.renvenix.golo3.interfaces.o2o.shops.model;

import java.util.ArrayList;
import java.util.Map;

/**
 * Not Serializable, unlike the other shop models, so ObjectOutputStream cannot write it and it
 * cannot be passed as a Serializable extra.
 */
public class ShopSystemCardEntity
{
	/**
	 * Reference fields start null, but the int counters start at 0, so an unset count cannot be
	 * told apart from a real zero.
	 */
	private String shop_id;

	/**
	 * 粉丝数
	 */
	private int shop_fans;
	/**
	 * 客户数
	 */
	private int shop_clients;
	/**
	 * 总评论
	 */
	private int shop_comment_total;
	/**
	 * 总评星
	 */
	private int shop_comment_star;
	/**
	 * 月总评
	 */
	private int shop_comment_mth_total;
	/**
	 * 月总评星
	 */
	private int shop_comment_mth_star;
	/**
	 * 远程诊断次数
	 */
	private int shop_remote_diag;
	/**
	 * 远程诊断月次数
	 */
	private int shop_remote_diag_mth;
	/**
	 * 本地诊断次数
	 */
	private int shop_local_diag;
	/**
	 * 本地诊断月次数
	 */
	private int shop_local_diag_mth;
	/**
	 * 出售服务次数
	 */
	private int shop_service_saled;
	/**
	 * 被使用次数
	 */
	private int shop_service_used;
	/**
	 * 总应急数
	 */
	private int shop_emergency_total;
	/**
	 * 月应急数
	 */
	private int shop_emergency_mth;

	/**
	 * Times are kept as text exactly as set; no format is checked or parsed here.
	 */
	private String shop_login_time;

	private String shop_reg_time;

	/**
	 * Each element maps string keys to string values; the list is null until set.
	 */
	private ArrayList<Map<String, String>> activityMaps;

	private ArrayList<Map<String, String>> groupMaps;

	public String getShop_id()
	{
		return shop_id;
	}

	public void setShop_id(String shop_id)
	{
		this.shop_id = shop_id;
	}

	/**
	 * Primitive getters never return null, so callers can do arithmetic on their results directly.
	 */
	public int getShop_fans()
	{
		return shop_fans;
	}

	public void setShop_fans(int shop_fans)
	{
		this.shop_fans = shop_fans;
	}

	public int getShop_clients()
	{
		return shop_clients;
	}

	public void setShop_clients(int shop_clients)
	{
		this.shop_clients = shop_clients;
	}

	public int getShop_comment_total()
	{
		return shop_comment_total;
	}

	public void setShop_comment_total(int shop_comment_total)
	{
		this.shop_comment_total = shop_comment_total;
	}

	public int getShop_comment_star()
	{
		return shop_comment_star;
	}

	/**
	 * The star figure is a plain int; any average per comment must be computed by the caller, and
	 * an int division by a shop_comment_total of 0 throws ArithmeticException.
	 */
	public void setShop_comment_star(int shop_comment_star)
	{
		this.shop_comment_star = shop_comment_star;
	}

	public int getShop_comment_mth_total()
	{
		return shop_comment_mth_total;
	}

	public void setShop_comment_mth_total(int shop_comment_mth_total)
	{
		this.shop_comment_mth_total = shop_comment_mth_total;
	}

	public int getShop_comment_mth_star()
	{
		return shop_comment_mth_star;
	}

	public void setShop_comment_mth_star(int shop_comment_mth_star)
	{
		this.shop_comment_mth_star = shop_comment_mth_star;
	}

	public int getShop_remote_diag()
	{
		return shop_remote_diag;
	}

	public void setShop_remote_diag(int shop_remote_diag)
	{
		this.shop_remote_diag = shop_remote_diag;
	}

	public int getShop_remote_diag_mth()
	{
		return shop_remote_diag_mth;
	}

	public void setShop_remote_diag_mth(int shop_remote_diag_mth)
	{
		this.shop_remote_diag_mth = shop_remote_diag_mth;
	}

	public int getShop_local_diag()
	{
		return shop_local_diag;
	}

	public void setShop_local_diag(int shop_local_diag)
	{
		this.shop_local_diag = shop_local_diag;
	}

	public int getShop_local_diag_mth()
	{
		return shop_local_diag_mth;
	}

	public void setShop_local_diag_mth(int shop_local_diag_mth)
	{
		this.shop_local_diag_mth = shop_local_diag_mth;
	}

	public int getShop_service_saled()
	{
		return shop_service_saled;
	}

	public void setShop_service_saled(int shop_service_saled)
	{
		this.shop_service_saled = shop_service_saled;
	}

	public int getShop_service_used()
	{
		return shop_service_used;
	}

	public void setShop_service_used(int shop_service_used)
	{
		this.shop_service_used = shop_service_used;
	}

	public int getShop_emergency_total()
	{
		return shop_emergency_total;
	}

	public void setShop_emergency_total(int shop_emergency_total)
	{
		this.shop_emergency_total = shop_emergency_total;
	}

	public int getShop_emergency_mth()
	{
		return shop_emergency_mth;
	}

	public void setShop_emergency_mth(int shop_emergency_mth)
	{
		this.shop_emergency_mth = shop_emergency_mth;
	}

	public String getShop_login_time()
	{
		return shop_login_time;
	}

	public void setShop_login_time(String shop_login_time)
	{
		this.shop_login_time = shop_login_time;
	}

	/**
	 * Returns the stored list, not a copy, so changes made through it alter this entity.
	 */
	public ArrayList<Map<String, String>> getActivityMaps() {
		return activityMaps;
	}

	public void setActivityMaps(ArrayList<Map<String, String>> activityMaps) {
		this.activityMaps = activityMaps;
	}

	public String getShop_reg_time() {
		return shop_reg_time;
	}

	public void setShop_reg_time(String shop_reg_time) {
		this.shop_reg_time = shop_reg_time;
	}

	public ArrayList<Map<String, String>> getGroupMaps() {
		return groupMaps;
	}

	/**
	 * Stores the caller's list without copying, so the caller's later changes appear here.
	 */
	public void setGroupMaps(ArrayList<Map<String, String>> groupMaps) {
		this.groupMaps = groupMaps;
	}
}
