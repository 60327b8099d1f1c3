/*
 * Wraps one SharedPreferences file with typed getters and setters for per-user app state. This
 * state includes the selected car, data-stream units, map zoom per page, dialog flags, find
 * filters and third-party WiFi settings. The file is fixed when the object is built: the user ID,
 * "user_info", or a given name. Every setter writes with commit, which saves synchronously. A
 * small Yongdu GPS list is packed into one comma-separated string that the three list methods
 * rebuild on each change.
 */
package com.renvenix.golo3.tools;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.renvenix.golo3.config.ApplicationConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * SharedPreferences存储工具类
 * 
 */
public class SharePreferenceUtils {
	/**
	 * Created lazily by getInstance.
	 */
	private static SharePreferenceUtils mSharePreferenceUtils = null;
	/**
	 * All instance getters and setters read and write this file. The two getString overloads are
	 * the exception and open their own file.
	 */
	SharedPreferences spInfo = null;

	/**
	 * The file is named after the user ID returned at construction time. A later change of user
	 * does not rebind this object.
	 */
	public SharePreferenceUtils() {
		spInfo = ApplicationConfig.context.getSharedPreferences(
				ApplicationConfig.getUserId(), Activity.MODE_PRIVATE);
	}

	public SharePreferenceUtils(Context context) {
		spInfo = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
	}

	public SharePreferenceUtils(Context context, String userid) {
		spInfo = context.getSharedPreferences(userid, Context.MODE_PRIVATE);
	}

	/**
	 * 获取SharePreferenceUtils单例
	 * 
	 * @return SharePreferenceUtils的单例实例
	 */
	public static SharePreferenceUtils getInstance() {
		// The first call builds the instance with the no-argument constructor, so the singleton
		// stays tied to the user ID of that moment.
		if (mSharePreferenceUtils == null) {
			mSharePreferenceUtils = new SharePreferenceUtils();
		}
		return mSharePreferenceUtils;
	}

	/**
	 * 存储序列号临时
	 * 
	 * @param serialno
	 *            序列号
	 */
	public void setSerialNo(String serialno) {
		spInfo.edit().putString("serialno", serialno).commit();
	}

	/**
	 * 获取序列号临时
	 * 
	 * @return 序列号
	 */
	public String getSerialNo() {
		// An unset serial number yields null, while most other string getters here return "".
		return spInfo.getString("serialno", null);
	}

	/**
	 * 存储所选车ID
	 * 
	 * @param mine_car_id
	 *            所选车ID
	 */
	public void setMineCarId(String mine_car_id) {
		spInfo.edit().putString("mine_car_id", mine_car_id).commit();
	}

	/**
	 * 获取所绑定车ID
	 * 
	 * @return 所绑定车ID
	 */
	public String getMineCarId() {
		return spInfo.getString("mine_car_id", "");
	}

	/**
	 * 存储车的图标url
	 * 
	 * @param logo_url
	 */
	public void setCarLogoUrl(String logo_url) {
		spInfo.edit().putString("logo_url", logo_url).commit();
	}

	/**
	 * 获取车的图标url
	 * 
	 * @return 车的图标url路径
	 */
	public String getCarLogoUrl() {
		return spInfo.getString("logo_url", "");
	}

	/**
	 * 存储数据流数据车牌与序列号是否绑定标识符
	 * 
	 * @param belong
	 */
	public void setIsBelong(String belong) {
		spInfo.edit().putString("belong", belong).commit();
	}

	/**
	 * 获取数据流数据车牌与序列号是否绑定标识符，默认"0"
	 * 
	 * @return 数据流数据车牌与序列号绑定状态
	 */
	public String getIsBelong() {
		return spInfo.getString("belong", "0");
	}

	/**
	 * 存储数据流数据单位选择标识符
	 * 
	 * @param unit
	 */
	public void setUnitStandards(int unit) {
		spInfo.edit().putInt("data_stream_unit", unit).commit();
	}

	/**
	 * 获取数据流数据单位选择标识符
	 * 
	 * @param unit
	 *            若获取不到对应值时的默认值
	 * @return 数据流数据单位选择标识符
	 */
	public int getUnitStandards(int unit) {
		return spInfo.getInt("data_stream_unit", unit);
	}

	/**
	 * 获取数据流数据单位选择标识符
	 * 
	 * @return 数据流数据单位选择标识符
	 */
	public int getUnitStandards() {
		// Parses the default unit-length string from UnitManager as the fallback value. A
		// non-numeric value makes Integer.parseInt throw NumberFormatException.
		return getUnitStandards(Integer.parseInt(UnitManager.getInstance()
				.getDefaultUnitLength()));
	}

	/**
	 * 获取用户自己的选项设置信息
	 * 
	 * @param activity
	 * @param key
	 *            具体设置哪个参数的对应的key
	 * @return 具体参数
	 */
	public String getString(Activity activity, String key) {
		// Reads from a separate file named user ID + "setting", not from spInfo, and returns ""
		// when the key is missing.
		SharedPreferences sp = activity.getSharedPreferences(ApplicationConfig.getUserId()
				+ "setting", Context.MODE_PRIVATE);
		return sp.getString(key, "");
	}

	/**
	 * 获取用户自己的选项设置信息
	 * 
	 * @param context
	 * @param key
	 *            具体设置哪个参数的对应的key
	 * @return 具体参数
	 */
	public String getString(Context context, String key) {
		SharedPreferences sp = context.getSharedPreferences(ApplicationConfig.getUserId()
				+ "setting", Context.MODE_PRIVATE);
		return sp.getString(key, "");
	}

	/**
	 * 存储地图缩放比例值
	 * 
	 * @param pageName
	 *            缩放比例值作用页面，如道路救援，服务搜索
	 * @param value
	 *            缩放值
	 * @return 存储是否成功
	 */
	public boolean setMapZoomValue(String pageName, float value) {
		boolean saveResult = false;
		// The key is the page name followed by "mapzoomvalue", for example "rescue" gives
		// "rescuemapzoomvalue". An empty name writes nothing and returns false.
		if (!StringUtils.isEmpty(pageName)) {
			String key = pageName + "mapzoomvalue";
			spInfo.edit().putFloat(key, value).commit();
			saveResult = true;
		}
		return saveResult;
	}

	/**
	 * 获取地图缩放值，默认值17
	 * 
	 * @param pageName
	 *            比例值作用页面，如道路救援，服务搜索
	 * @return 比例值
	 */
	public float getMapZoomValue(String pageName) {
		String key = pageName + "mapzoomvalue";
		// Builds the same key as the setter without checking the name. A page that was never saved
		// gets a zoom of 17.
		return spInfo.getFloat(key, 17);
	}

	/**
	 * 设置实时跟踪弹窗状态
	 * 
	 * @param value
	 */
	public void setRealtimeTrackDialogState(Boolean value) {
		spInfo.edit().putBoolean("realtimetrackdiag", value).commit();
	}

	/**
	 * 获取实时跟踪弹窗状态
	 * 
	 * @return
	 */
	public Boolean getRealtimeTrackDialogState() {
		return spInfo.getBoolean("realtimetrackdiag", false);
	}

	/**
	 * 设置分享轨迹弹窗状态
	 * 
	 * @param value
	 */
	public void setShareTrackDialogState(Boolean value) {
		spInfo.edit().putBoolean("sharetrackdiag", value).commit();
	}

	/**
	 * 获取分享轨迹弹窗状态
	 * 
	 * @return
	 */
	public Boolean getShareTrackDialogState() {
		return spInfo.getBoolean("sharetrackdiag", false);
	}

	/**
	 * 分享车辆方向角信息
	 * 
	 * @param serialno
	 *            序列号
	 * @param dirangle
	 *            角度值
	 */
	public void setShareCarDirecAngle(String serialno, float dirangle) {
		// A null serial number stores nothing. The getter returns 0 for a serial number with no
		// stored angle.
		if (serialno != null) {
			String key = serialno + "cardirectangle";
			spInfo.edit().putFloat(key, dirangle).commit();
		}
	}

	/**
	 * 获取车辆方向角，配合分享车辆方向角信息使用
	 * 
	 * @param serialno
	 *            序列号
	 * @return 车辆方向角
	 */
	public float getShareCarDirecAngle(String serialno) {
		String key = serialno + "cardirectangle";
		return spInfo.getFloat(key, 0);
	}

	/**
	 * 存储永都车GPS定位查询的对象的ID和GPS定位结果
	 * 
	 * @param objid
	 *            对象ID
	 * @param lon
	 * @param lat
	 */
	public void setYongduGpsPos(String objid, String lon, String lat) {
		// Entries are stored as "objid&lat&lon" joined by commas; lat comes before lon even though
		// the parameters are given as lon, lat. A null objid changes nothing.
		if (objid != null) {
			String result = spInfo.getString("yongdugps", "");
			StringBuffer gpsdata = new StringBuffer(result);
			if ("".equals(gpsdata.toString())) {
				spInfo.edit()
						.putString(
								"yongdugps",
								gpsdata.append(objid + "&" + lat + "&" + lon)
										.toString()).commit();
			} else {
				// This is a substring test, so an ID found only inside another ID also takes the
				// rebuild branch. In that case nothing is dropped and the new entry is still
				// appended.
				if (!result.contains(objid)) {
					spInfo.edit()
							.putString(
									"yongdugps",
									gpsdata.append(
											"," + objid + "&" + lat + "&" + lon)
											.toString()).commit();
				} else {
					// Rebuilds the list without entries whose first field equals objid, then
					// appends the new entry last. For example, "a&1&2,b&3&4" with ("a","5","6")
					// becomes "b&3&4,a&6&5".
					StringBuffer sb = new StringBuffer();
					String[] result_list = result.split(",");
					for (int i = 0; i < result_list.length; i++) {
						if (!result_list[i].split("&")[0].equals(objid)) {
							sb.append(result_list[i] + ",");
						}
					}
					sb.append(objid + "&" + lat + "&" + lon);
					spInfo.edit()
							.putString("yongdugps",
									sb.substring(0, sb.length())).commit();
				}
			}
		}
	}

	/**
	 * 删除存储的一辆永都车的对象ID和GPS数据
	 * 
	 * @param objid
	 *            永都车的对象ID
	 */
	public void removeYongduGpsPos(String objid) {
		if (objid != null) {
			String result = spInfo.getString("yongdugps", "");
			StringBuffer sb = new StringBuffer();
			// When objid does not occur in the stored string, nothing is written.
			if (result.contains(objid)) {
				String[] result_list = result.split(",");
				for (int i = 0; i < result_list.length; i++) {
					if (!result_list[i].split("&")[0].equals(objid)) {
						sb.append(result_list[i] + ",");
					}
				}
				// Drops the trailing comma left by the loop. If no entries remain, an empty string
				// is stored instead of removing the key.
				if (sb.length() > 0) {
					spInfo.edit()
							.putString("yongdugps",
									sb.substring(0, sb.length() - 1)).commit();
				} else {
					spInfo.edit().putString("yongdugps", "").commit();
				}
			}
		}
	}

	/**
	 * 清除所有存储的永都车GPS数据
	 */
	public void removeAllYongduGpsPos() {
		spInfo.edit().remove("yongdugps").commit();
	}

	/**
	 * 获取所有存储的永都车GPS数据
	 * 
	 * @return 永都车列表
	 */
	public List<String> getAllYongduGpsPos() {
		// Each element is a raw "objid&lat&lon" entry; an unset or empty value gives an empty
		// list.
		String result = spInfo.getString("yongdugps", "");
		List<String> list = new ArrayList<String>();
		if (!"".equals(result)) {
			String[] result_list = result.split(",");
			for (int i = 0; i < result_list.length; i++) {
				list.add(result_list[i]);
			}
		}
		return list;
	}

	/**
	 * 保存查找用户过滤条件（性别）
	 * 
	 * @param sex
	 */
	public void setFindFilterSex(int sex) {
		spInfo.edit().putInt("findFilterSex", sex).commit();
	}

	/**
	 * 获取查找用户过滤条件（性别）
	 * 
	 * @return
	 */
	public int getFindFilterSex() {
		// The seller app defaults the sex filter to 2, and every other app defaults it to 0.
		if (ApplicationConfig.APP_ID.equals(ApplicationConfig.SELLER_APP_ID)) {
			return spInfo.getInt("findFilterSex", 2);
		}
		return spInfo.getInt("findFilterSex", 0);
	}

	/**
	 * 保存查找用户过滤条件（距离）
	 * 
	 * @param dis
	 */
	public void setFindFilterDis(int dis) {
		spInfo.edit().putInt("findFilterDis", dis).commit();
	}

	/**
	 * 获取查找用户过滤条件（距离）
	 * 
	 * @return
	 */
	public int getFindFilterDis() {
		return spInfo.getInt("findFilterDis", 10);
	}

	/**
	 * 保存查找页面tab位置
	 * 
	 * @param dis
	 */
	public void setFindTabIndex(int dis) {
		spInfo.edit().putInt("findTabIndex", dis).commit();
	}

	/**
	 * 获取查找页面tab位置
	 * 
	 * @return
	 */
	public int getFindTabIndex() {
		return spInfo.getInt("findTabIndex", 0);
	}
	public void setDriveReject(Boolean value) {
		spInfo.edit().putBoolean("drivereject", value).commit();
	}

	public Boolean getDriveReject() {
		return spInfo.getBoolean("drivereject", false);
	}

	/**
	 * The caller supplies the key, and it shares spInfo with all fixed keys. An empty or null key
	 * writes nothing.
	 */
	public void putDriveRejectCall(String key, boolean value) {
		if (!TextUtils.isEmpty(key)) {
			spInfo.edit().putBoolean(key, value).commit();
		}
	}
    /**
     * An empty or null key returns false without reading the file.
     */
    public Boolean getDriveRejectCall(String key) {
        if (TextUtils.isEmpty(key)) {
            return false;
        } else {
            return spInfo.getBoolean(key, false);
        }
    }
	
    /** 
     * 保存第三方WIFI的IP地址
     * @param ip
     */
	public void setThirdPartyWiFiIp(String ip) {
		spInfo.edit().putString("third_party_wifi", ip).commit();
	}
	 /** 
     * 获取保存的第三方WIFI的IP地址
     * @return
     */
	public String getThirdPartyWiFiIp() {
		return spInfo.getString("third_party_wifi", "");
	}

	/** The TCP port of the connector's WiFi end (the live monitor and the WiFi settings); the given port when unset. */
	public int getThirdPartyWiFiPort(int port) {
		return spInfo.getInt("third_party_wifi_port", port);
	}

	public void setThirdPartyWiFiPort(int port) {
		spInfo.edit().putInt("third_party_wifi_port", port).commit();
	}
	
	   /**
     * 保存第三方WIFI匹配的名称
     * @param wifiname
     */
	public void setThirdPartyWiFiName(String wifiname) {
		spInfo.edit().putString("third_party_wifi_name", wifiname).commit();
	}
	 /** 
     * 获取保存第三方WIFI匹配的名称
     * @return
     */
	public String getThirdPartyWiFiName() {
		return spInfo.getString("third_party_wifi_name", "");
	}
	

}
