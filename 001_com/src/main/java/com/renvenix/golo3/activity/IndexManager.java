/*
 * Loads the home screen's data from network interfaces and from a private SharedPreferences file,
 * then passes each result to observers through fireEvent with one of the LOAD_ message ids. The
 * data covers weather, adverts, recommended services, hot events, car groups, and car state with
 * red packets. Each cache entry is a JSON object with the payload as a string under "data" and the
 * save time in milliseconds under "time". isLoadData compares that time with a per-key interval to
 * decide whether to call the network, and updateData both fires the event and rewrites the entry.
 * loadData replays cached weather once and then requests a location, whose listener builds lon/lat
 * params and starts the weather load. The static login flag forces one reload, and openHongBao
 * blocks further red packet pages until setOpenHongBao clears it.
 */
package com.renvenix.golo3.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.renvenix.golo3.GoloApplication;
import com.renvenix.golo3.business.car.vehicle.logic.VehicleLogic;
import com.renvenix.golo3.business.im.message.model.GroupEntity;
import com.renvenix.golo3.business.im.mine.logic.UserInfoManager;
import com.renvenix.golo3.business.push.EmergencyPushMsg;
import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.config.InterfaceConfig;
import com.renvenix.golo3.config.InterfaceDao;
import com.renvenix.golo3.config.SearchCallBack;
import com.renvenix.golo3.interfaces.car.archives.model.CarCord;
import com.renvenix.golo3.interfaces.event.interfaces.ActivityInterfaces;
import com.renvenix.golo3.interfaces.im.group.interfaces.GroupInterface;
import com.renvenix.golo3.interfaces.im.mine.interfaces.CommonInterface;
import com.renvenix.golo3.interfaces.im.mine.interfaces.RedEnvelopesInterfaces;
import com.renvenix.golo3.interfaces.o2o.interfaces.BusinessInterface;
import com.renvenix.golo3.interfaces.o2o.model.BusinessBean;
import com.renvenix.golo3.map.logic.mode.LocationResult;
import com.renvenix.golo3.map.manager.GoloMapListener;
import com.renvenix.golo3.map.manager.MapLocation;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.message.view.RedPackageShowActivity;
import com.renvenix.golo3.tools.DateUtil;
import com.renvenix.golo3.tools.PropertyObservable;
import com.renvenix.golo3.tools.SharedPreference;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.oversea.golo3.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Observers registered through PropertyObservable get each event with a LOAD_ constant as message
 * id and a one-element Object array as payload.
 */
public class IndexManager extends PropertyObservable {
	/** 加载天气 */
	public static final int LOAD_WEATHER = 1;
	/** 加载广告 */
	public static final int LOAD_ADVERT = 2;
	/** 加载推荐服务 */
	public static final int LOAD_RECOMMEND_SERVICE = 3;
	/** 加载热点活动 */
	public static final int LOAD_HOT_EVENTS = 5;
	/** 加载车友会 */
	public static final int LOAD_CAR_GROUP = 6;
	/** 加载当前城市是否有服务 */
	public static final int LOAD_HAVE_SERVICE_OR_PACKAGE = 7;
	/** 加载车辆状态和获取红包 */
	public static final int LOAD_CAR_STATE_RED_PACKET = 8;
	
	/**
	 * Public static, so every instance shares it; while true, weather and recommended service
	 * loads skip the cache check, and the location listener sets it back to false after every
	 * result.
	 */
	public static boolean login = false;

	/** 保存首页数据的文件名 */
	private final String FILE_NAME = "index";
	/** 根据经纬度获取天气服务成功保存数据的key */
	private final String WEATHER = "weather";
	/** 获取广告成功保存数据的key */
	private final String ADVERT = "advert";
	/** 获取推荐服务成功保存数据的key */
	private final String SERVICE = "service";
	/** 获取用户收藏的商户成功保存数据的key */
	private final String SHOP = "shop";
	/** 推荐活动成功保存数据的key */
	private final String EVENT = "event";
	/** 车友会成功保存数据的key */
	private final String CAR_GROUP = "car_group";
	/** 车辆状态和获取红包 */
	private final String CAR_STATE_RED_PACKET = "car_state_red_packet";
	/** 解析成功保存数据的数据的key */
	private final String DATA = "data";
	/** 保存数据成功保存时间的key */
	private final String TIME = "time";

	/**
	 * Freshness interval for weather and recommended services: 5 * 60 * 1000 = 300,000 ms.
	 */
	public static final long HOUR_TIME = 5 * 60 * 1000; // 五分钟
	/**
	 * The 6L keeps the product in long: 6*60*60*1000*1200 = 25,920,000,000 ms, which is above the
	 * int maximum of 2,147,483,647, so int arithmetic would overflow; only adverts use it.
	 */
	public static final long DAY_TIME = 6L * 60 * 60 * 1000 * 1200; // 三百天

	/**
	 * Network clients created once in the constructor and released in destory; each reports back
	 * through a HttpResponseEntityCallBack.
	 */
	private CommonInterface commonInterface;
	private ActivityInterfaces activityInterfaces;
	private BusinessInterface businessInterface;
	private GroupInterface groupInterface;
	private RedEnvelopesInterfaces redEnvelopesInterfaces;
	/**
	 * Location source; its results arrive in locationListener.
	 */
	private MapLocation mapLocation;

	/** 作用用来判断要不要每次都取用本地保存数据 */
	private boolean isLoadLocalData;

	/** 是否打开了红包 */
	private boolean openHongBao;

	@SuppressWarnings("deprecation")
	public IndexManager(Context context) {
		// The context argument is not used here; each client is given GoloApplication.context
		// instead.
		commonInterface = new CommonInterface(GoloApplication.context);
		activityInterfaces = new ActivityInterfaces(GoloApplication.context);
		businessInterface = new BusinessInterface(GoloApplication.context);
		groupInterface = new GroupInterface(GoloApplication.context);
		redEnvelopesInterfaces = new RedEnvelopesInterfaces(GoloApplication.context);
		mapLocation = new MapLocation();
		// locationListener is a field initializer, so it is already assigned when the constructor
		// body runs and a non-null listener is registered.
		mapLocation.setRequestLocationListener(locationListener);
	}

	/**
	 * 获取首页相关数据的Preference
	 * 
	 * @return
	 */
	private SharedPreferences getIndexPreferences() {
		// All home screen cache entries share one private preferences file named by FILE_NAME,
		// keyed by the string constants above.
		return GoloApplication.context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * 更新首页相关数据的Preference
	 * 
	 * @param key
	 * @param result
	 */
	private void updateIndexPreferences(String key, String result) {
		SharedPreferences sp = getIndexPreferences();
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(key, result);
		// commit writes before returning and reports success as a boolean, which is ignored here.
		editor.commit();
	}

	public void loadData(Context context) {
		// Only the first call replays cached weather to observers, so it can be shown before the
		// network answers; every call still requests a fresh location.
		if (!isLoadLocalData) {// 判断一下，防止多次调用
			String weather_data = getIndexPreferences().getString(WEATHER, "");
			if (!TextUtils.isEmpty(weather_data)) {
				try {
					JSONObject jsonObject = new JSONObject(weather_data);
					if (jsonObject.has(DATA) && !jsonObject.isNull(DATA)) {
						// The data value was stored as a string via toString in updateData, so it
						// is parsed again into a JSONObject.
						fireEvent(LOAD_WEATHER, new Object[] { new JSONObject(jsonObject.getString(DATA)) });
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			isLoadLocalData = true;
		}
		// The result reaches locationListener, which then decides whether to load weather.
		mapLocation.requestLocation(context);
	}

	/**
	 * Returns the cached car group array, or an empty array when nothing is cached, data is
	 * missing or null, or parsing fails; it serves as the fallback when the server sends nothing.
	 */
	private JSONArray getGroupJSONArray() {
		JSONArray jsonArray = new JSONArray();
		String recommend_car_group = getIndexPreferences().getString(CAR_GROUP, "");
		if (!TextUtils.isEmpty(recommend_car_group)) {
			try {
				JSONObject jsonObject = new JSONObject(recommend_car_group);
				if (jsonObject.has(DATA) && !jsonObject.isNull(DATA)) {
					jsonArray = new JSONArray(jsonObject.getString(DATA));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return jsonArray;
	}

	/**
	 * Same lookup as getGroupJSONArray, for the hot events entry.
	 */
	private JSONArray getHotEventJSONArray() {
		JSONArray jsonArray = new JSONArray();
		String event_data = getIndexPreferences().getString(EVENT, "");
		if (!TextUtils.isEmpty(event_data)) {
			try {
				JSONObject jsonObject = new JSONObject(event_data);
				if (jsonObject.has(DATA) && !jsonObject.isNull(DATA)) {
					jsonArray = new JSONArray(jsonObject.getString(DATA));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return jsonArray;
	}

	/**
	 * Same lookup as getGroupJSONArray, for the car state and red packet entry.
	 */
	private JSONArray getCarStateRedPacketJSONArray() {
		JSONArray jsonArray = new JSONArray();
		String car_state_red_packet_data = getIndexPreferences().getString(CAR_STATE_RED_PACKET, "");
		if (!TextUtils.isEmpty(car_state_red_packet_data)) {
			try {
				JSONObject jsonObject = new JSONObject(car_state_red_packet_data);
				if (jsonObject.has(DATA) && !jsonObject.isNull(DATA)) {
					jsonArray = new JSONArray(jsonObject.getString(DATA));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return jsonArray;
	}

	/**
	 * 是否需要加载数据
	 * 
	 * @param key
	 * @param isLoad
	 * @param interval_time
	 * @return
	 */
	private boolean isLoadData(String key, boolean isLoad, Long interval_time) {
		boolean result = false;
		// A forced load returns true without reading the cache.
		if (isLoad) {
			return true;
		}
		String old_result = getIndexPreferences().getString(key, "");
		if (TextUtils.isEmpty(old_result)) {// 之前没有在本地缓存过
			result = true;
		} else {
			try {
				JSONObject jsonObject = new JSONObject(old_result);
				String data = "";
				if (jsonObject.has(DATA)) {
					data = jsonObject.getString(DATA);
				}
				if (!TextUtils.isEmpty(data)) {// 之前缓存过数据
					if (jsonObject.has(TIME) && !jsonObject.isNull(TIME)) {
						long oldTime = jsonObject.getLong(TIME);// 缓存时间
						long newTime = System.currentTimeMillis();// 当前时间
						// Example with HOUR_TIME: saved at 1,000,000 and now 1,200,000 gives
						// 200,000 < 300,000, so false and the cache stands; at 1,300,000 the gap
						// equals 300,000 and a reload starts. With interval 0 any cached entry
						// counts as stale unless the clock went backwards.
						if (newTime - oldTime >= interval_time) {// 当前时间与缓存时间差大于间隔时间
							result = true;
						}
					} else {
						result = true;
					}
				} else {
					// updateData stores "" for a null result, so an entry written from a null
					// response always causes a reload.
					result = true;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// An unparsable entry is treated as if nothing were cached.
				result = true;
			}
		}
		return result;
	}

	/**
	 * 更新数据
	 * 
	 * @param key
	 * @param result
	 * @param messageId
	 */
	private void updateData(String key, Object result, int messageId) {
		// An empty key does nothing: no event and no cache write.
		if (!TextUtils.isEmpty(key)) {
			// SHOP and SERVICE payloads are turned into BusinessBean lists before firing, while
			// the raw JSONArray still goes to the cache.
			if (key.equals(SHOP) || key.equals(SERVICE)) {
				fireEvent(messageId, new Object[] { result == null ? null : getBusinesses((JSONArray) result) });
			} else if (messageId == LOAD_CAR_GROUP) {
				List<GroupEntity> emList = null;
				if (result != null) {
					emList = getGroupEntities((JSONArray) result);
				}
				fireEvent(messageId, new Object[] { emList });
			} else {
				// Other payloads go out as received: a JSONObject for weather, a JSONArray for the
				// rest.
				fireEvent(messageId, new Object[] { result });
			}
			try {
				// Firing happens before caching, and the new time is now, so a fallback array
				// saved again here is stamped as fresh.
				String cacheResult = new JSONObject().put(DATA, result == null ? "" : result.toString()).put(TIME, System.currentTimeMillis()).toString();
				updateIndexPreferences(key, cacheResult);// 缓存
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Adverts stay cached for DAY_TIME; a null response fires nothing and leaves the old entry in
	 * place.
	 */
	public void loadAdvert(Map<String, String> params, boolean isLoad) {
		if (isLoadData(ADVERT, isLoad, DAY_TIME)) {
			commonInterface.getAdvert(params, new HttpResponseEntityCallBack<JSONArray>() {
				@Override
				public void onResponse(int error_code, int messageId, int flag, String info, JSONArray result) {
					if (result != null) {
						updateData(ADVERT, result, LOAD_ADVERT);
					}
				}
			});
		}
	}

	/**
	 * Only the location listener calls this; a null response leaves the cache untouched.
	 */
	private void loadWeather(Map<String, String> params, boolean isLoad) {
		if (isLoadData(WEATHER, isLoad, HOUR_TIME)) {
			commonInterface.getLifeWeather(params, new HttpResponseEntityCallBack<JSONObject>() {

				@Override
				public void onResponse(int error_code, int messageId, int flag, String info, JSONObject result) {
					if (result != null) {
						updateData(WEATHER, result, LOAD_WEATHER);
					}
				}
			});
		}
	}

	/**
	 * Unlike weather and adverts, a null response still goes through updateData: observers get
	 * null and the entry is cached with empty data, which forces the next call to reload.
	 */
	private void loadRecommendService(Map<String, String> params, boolean isLoad) {
		if (isLoadData(SERVICE, isLoad, HOUR_TIME)) {
			businessInterface.getRecommenService(params, new HttpResponseEntityCallBack<JSONArray>() {
				@Override
				public void onResponse(int error_code, int messageId, int flag, String info, JSONArray result) {
					updateData(SERVICE, result, LOAD_RECOMMEND_SERVICE);
				}
			});
		}
	}

	/**
	 * JSON转业务对象集合
	 * 
	 * @param jsonArray
	 * @return
	 */
	private List<BusinessBean> getBusinesses(JSONArray jsonArray) {
		List<BusinessBean> businesses = null;
		// Null or empty input gives null, not an empty list, so LOAD_RECOMMEND_SERVICE observers
		// must handle null.
		if (jsonArray == null || jsonArray.length() <= 0) {
			return null;
		}
		int length = jsonArray.length();
		businesses = new ArrayList<BusinessBean>(length);
		try {
			for (int i = 0; i < length; i++) {
				JSONObject object = jsonArray.getJSONObject(i);
				// 保存商家信息
				BusinessBean businessBean = new BusinessBean();
				// goods_id through surplus are read with get methods, so a missing or mistyped
				// field throws JSONException and the catch drops the whole list, returning null
				// rather than the items parsed so far.
				businessBean.setGoodsId(object.getString("goods_id"));
				businessBean.setGoodsName(object.getString("goods_name"));// 商品名称
				businessBean.setFacThumbIcoPath(object.getString("face"));// 门店缩略图
				businessBean.setFacIcoPath(object.getString("face_h"));// 门店真实图
				businessBean.setFacName(object.getString("shop_name"));// 店铺名称
				businessBean.setFacAddress(object.getString("address"));// 店铺地址
				businessBean.setLevel(object.getInt("level"));// 星级
				businessBean.setSerOriginalPrice(object.getString("original_price"));// 原价
				businessBean.setSerDiscountsPrice(object.getString("discounts"));// 优惠价
				businessBean.setIsGoloGoods(object.getInt("is_golo_goods"));// 判断是否为GOLO商品
				businessBean.setSoldCount(object.getInt("saled_count"));
				businessBean.setGoodType(object.getInt("type"));// 商品类型
				businessBean.setRemainDays(object.getInt("surplus")); // 剩余天数和剩余次数
				// needPay, distance and rebate are optional; distance and rebate also skip
				// explicit JSON nulls.
				if (object.has("needPay")) {
					businessBean.setIsNeedPay(object.getString("needPay"));// 是否需要支付
				}
				if (object.has("distance") && !object.isNull("distance")) {
					// 距离
					businessBean.setDistance(object.getString("distance"));
				}
				if (object.has("rebate") && !object.isNull("rebate")) {
					// 返点率
					businessBean.setRebate(Float.valueOf(object.getString("rebate")));
				}
				businesses.add(businessBean);
			}
		} catch (JSONException e) {
			businesses = null;
		}
		return businesses;
	}

	/**
	 * 描述 将JSONArray转成外部对象
	 * 
	 * @param jsonArray
	 * @return
	 */
	private List<GroupEntity> getGroupEntities(JSONArray jsonArray) {
		// Starts empty and is returned even on failure: any exception ends the loop with the
		// entities parsed so far, so one bad item cuts the list short.
		List<GroupEntity> groupEntities = new ArrayList<GroupEntity>();
		try {
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);

				// Every entity gets 2 as its second constructor argument; the "type" value that
				// loadRecommendCarGroup caches is not read back.
				GroupEntity temp_entity = new GroupEntity(jsonObject.optString("id"), 2);
				temp_entity.setGroup_name(jsonObject.optString("name"));
				// 取出标签
				JSONArray label_Arrays = jsonObject.optJSONArray("lable");
				if (label_Arrays != null && label_Arrays.length() > 0) {
					StringBuilder builder = new StringBuilder();
					for (int j = 0; j < label_Arrays.length(); j++) {
						// Joins labels with commas and no trailing comma: ["a","b","c"] becomes
						// "a,b,c".
						if (j != (label_Arrays.length() - 1)) {
							builder.append(label_Arrays.get(j)).append(",");
						} else {
							builder.append(label_Arrays.get(j));
						}
					}
					temp_entity.setLabel(builder.toString());
				}
				// standard is read with getInt and no has check, so a group lacking it stops the
				// loop there.
				temp_entity.setMax(jsonObject.getInt("standard"));
				temp_entity.setDes(jsonObject.optString("des"));
				temp_entity.setGroup_url(jsonObject.optString("avatar_thumb"));
				temp_entity.setLat(jsonObject.optString("lat"));
				temp_entity.setLon(jsonObject.optString("lon"));
				temp_entity.setAddress(jsonObject.optString("address"));
				temp_entity.setDistance(jsonObject.optString("dis"));
				temp_entity.setLevel(jsonObject.optString("level"));
				temp_entity.setClassify(jsonObject.optString("classify"));
				if (jsonObject.has("count_member")) {
					temp_entity.setNumber(jsonObject.getInt("count_member"));
				}
				if (jsonObject.has("count_car_share")) {
					temp_entity.setCount_car_share(jsonObject.getInt("count_car_share"));
				}
				groupEntities.add(temp_entity);
			}
		} catch (Exception e) {

		}
		return groupEntities;
	}

	private void loadRecommendCarGroup(Map<String, String> params, boolean isLoad) {
		// These paging values are written into the caller's map before the cache check, so they
		// are added even when no request is sent.
		params.put("is_force", "1");
		params.put("offset", "0");
		params.put("length", "2");
		// brand_id and model_id are added only for a logged-in user with a current car, and
		// model_id only when it is non-empty.
		if (Singlton.getInstance(UserInfoManager.class).checkIsLogin()) {
			CarCord cord = Singlton.getInstance(VehicleLogic.class).getCurrentCarCord();
			if (cord != null) {
				params.put("brand_id", cord.getCar_series_id());
				if (!TextUtils.isEmpty(cord.getCar_type_id())) {
					params.put("model_id", cord.getCar_type_id());
				}
			}
		}
		// With interval 0 any cached value is stale, so this fetches whenever a cache entry
		// exists; the cache mainly serves as a fallback.
		if (isLoadData(CAR_GROUP, isLoad, 0L)) {
			groupInterface.getRecommendCarGroup(params, new HttpResponseEntityCallBack<List<GroupEntity>>() {
				@Override
				public void onResponse(int error_code, int messageId, int flag, String info, List<GroupEntity> result) {
					// Entities are turned back into JSON under the keys getGroupEntities reads, so
					// the cached array can be rebuilt into entities; labels are stored as an array
					// and later rejoined with commas.
					JSONArray jsonArray = new JSONArray();
					if (result != null && result.size() > 0) {
						try {
							for (int i = 0; i < result.size(); i++) {
								GroupEntity groupEntity = result.get(i);
								JSONObject jsonObject = new JSONObject();
								jsonObject.put("id", groupEntity.getGroup_id());
								jsonObject.put("type", groupEntity.getType());
								jsonObject.put("name", groupEntity.getGroup_name());
								jsonObject.put("standard", groupEntity.getMax());
								jsonObject.put("des", groupEntity.getDes());
								jsonObject.put("avatar_thumb", groupEntity.getGroup_url());
								jsonObject.put("address", groupEntity.getAddress());
								jsonObject.put("lon", groupEntity.getLon());
								jsonObject.put("lat", groupEntity.getLat());
								jsonObject.put("dis", groupEntity.getDistance());
								jsonObject.put("level", groupEntity.getLevel());
								jsonObject.put("classify", groupEntity.getClassify());
								jsonObject.put("count_car_share", groupEntity.getCount_car_share());
								jsonObject.put("count_member", groupEntity.getNumber());
								JSONArray labJsonArray = new JSONArray();
								String[] labels = groupEntity.getLabel();
								if (labels != null && labels.length > 0) {
									for (String lab : labels) {
										labJsonArray.put(lab);
									}
									jsonObject.put("lable", labJsonArray);
								}
								jsonArray.put(jsonObject);
							}
						} catch (Exception e) {
						}
					} else {
						// A null or empty reply falls back to the last cached array, which
						// updateData then saves again with a new time.
						jsonArray = getGroupJSONArray();
					}
					updateData(CAR_GROUP, jsonArray, LOAD_CAR_GROUP);
				}
			});
		}
	}

	/**
	 * 加载热点活动
	 * 
	 * @param params
	 * @param isLoad
	 */
	private void loadHotEvents(Map<String, String> params, boolean isLoad) {
		// Also interval 0; brand and model params are added only when a request will actually be
		// sent, unlike in the car group load.
		if (isLoadData(EVENT, isLoad, 0L)) {
			if (Singlton.getInstance(UserInfoManager.class).checkIsLogin()) {
				CarCord cord = Singlton.getInstance(VehicleLogic.class).getCurrentCarCord();
				if (cord != null) {
					params.put("brand_id", cord.getCar_series_id());
					if (!TextUtils.isEmpty(cord.getCar_type_id())) {
						params.put("model_id", cord.getCar_type_id());
					}
				}
			}
			activityInterfaces.getHotEvents(params, new HttpResponseEntityCallBack<JSONArray>() {
				@Override
				public void onResponse(int error_code, int messageId, int flag, String info, JSONArray result) {
					// An empty reply falls back to the cache, so observers get the previous events
					// rather than nothing.
					if (result == null || result.length() <= 0) {
						result = getHotEventJSONArray();
					}
					updateData(EVENT, result, LOAD_HOT_EVENTS);
				}
			});
		}
	}

	/**
	 * 加载首页车辆状态和红包
	 */
	private void loadCarStateAndRedPacket() {
		// isLoad is passed as true, so isLoadData always returns true and every call fetches.
		if (isLoadData(CAR_STATE_RED_PACKET, true, 0L)) {
			HashMap<String, String> params = new HashMap<String, String>();
			if (Singlton.getInstance(UserInfoManager.class).checkIsLogin()) {
				CarCord cord = Singlton.getInstance(VehicleLogic.class).getCurrentCarCord();
				if (cord != null) {
					// Without login or a current car, the request goes out with no sn.
					params.put("sn", cord.getSerial_no());
				}
			}
			commonInterface.getCarStateAndRedPacket(params, new HttpResponseEntityCallBack<JSONArray>() {
				@Override
				public void onResponse(int error_code, int messageId, int flag, String info, JSONArray result) {
					// Same fallback as the hot events load: an empty reply resends the cached
					// array.
					if (result == null || result.length() <= 0) {
						result = getCarStateRedPacketJSONArray();
					}
					updateData(CAR_STATE_RED_PACKET, result, LOAD_CAR_STATE_RED_PACKET);
				}
			});
		}
	}
	
	/**
	 * 加载车辆状态和获取红包，--模拟数据
	 */
	private void loadCarStateRedPacket4Experience() {
		// A fixed sample array goes through the same updateData path, so it overwrites the real
		// cached car state entry and is fired to observers.
		String jsonStr = "[{\"unit\":\"km\",\"icon\":\"http:\\/\\/icons.example\\/icon\\/1.png\",\"sum\":\"17.3km\",\"rank\":\"9238\",\"type\":\"1\",\"arrow\": \"-1\",\"name\":\"今日行驶里程\"},{\"unit\":\"h,min\",\"icon\":\"http:\\/\\/icons.example\\/icon\\/2.png\",\"sum\":\"0h46min\",\"rank\":\"10235\",\"type\":\"2\",\"arrow\": \"-1\",\"name\":\"今日行驶时间\"},{\"unit\":\"L\\/100km\",\"icon\":\"http:\\/\\/icons.example\\/icon\\/3.png\",\"sum\":\"4.68L\\/100km\",\"rank\":\"8\",\"type\":\"3\",\"arrow\": \"1\",\"name\":\"今日平均油耗\"},{\"unit\":\"km\\/h\",\"icon\":\"http:\\/\\/icons.example\\/icon\\/5.png\",\"sum\":\"22.6km\\/h\",\"rank\":\"6549\",\"type\":\"5\",\"arrow\": \"-1\",\"name\":\"今日平均速度\"},{\"unit\":\"¥\",\"icon\":\"http:\\/\\/icons.example\\/icon\\/4.png\",\"sum\":\"¥2.00\",\"rank\":\"225\",\"type\":\"4\",\"arrow\": \"1\",\"name\":\"今日获得红包\"}]";
		JSONArray result = null;
		try {
			result = new JSONArray(jsonStr);
			if (result == null || result.length() <= 0) {
				result = getCarStateRedPacketJSONArray();
			}
			updateData(CAR_STATE_RED_PACKET, result, LOAD_CAR_STATE_RED_PACKET);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取当前城市是否有服务或者套餐 同时也获取推荐服务
	 */
	private void loadHaveServiceOrPackages(final Map<String, String> mapCoord, boolean isLoad) {
		commonInterface.getCurrentCityOpenService(mapCoord, new HttpResponseEntityCallBack<JSONObject>() {
			@Override
			public void onResponse(int error_code, int messageId, int flag, String info, JSONObject result) {
				// Observers get the raw result, null included, before status is checked.
				fireEvent(LOAD_HAVE_SERVICE_OR_PACKAGE, new Object[] { result });
				if (result != null) {
					try {
						int status = result.getInt("status");// 0:不支持服务或套餐
																// 1:支持服务或套餐
						if (status == 1) {// 如果支持加载推荐服务
							// Only lon and lat are copied into a fresh map, so other entries of
							// mapCoord are not sent to the recommended service request.
							Map<String, String> params = new HashMap<String, String>();
							params.put("lon", mapCoord.get("lon"));
							params.put("lat", mapCoord.get("lat"));
							// The static login flag, not this method's isLoad argument, decides
							// whether the cache check is skipped.
							loadRecommendService(params, login);
						}
					} catch (Exception e) {
					}
				}
			}
		});
	}

	/**
	 * Turns each location result into lon/lat params, starts the emergency message check for
	 * logged-in users and the weather load, then clears login.
	 */
	private GoloMapListener.OnGoloMapLocationListener locationListener = new GoloMapListener.OnGoloMapLocationListener() {

		@SuppressWarnings("deprecation")
		@Override
		public void onLocationResult(int errorCode, LocationResult locationResultList) {
			// Stops location updates first, so one request produces one result. Code 2 only tells
			// that one provider is switched off, and the others go on locating.
			if (errorCode != 2) {
				finishRequestLocation();
			}
			Map<String, String> params = new HashMap<String, String>(2);
			// errorCode 0 means success; the coordinates become strings by concatenation with "".
			if (errorCode == 0) {// 定位成功
				params.put("lon", "" + locationResultList.getLclatlng().getLongitude());
				params.put("lat", "" + locationResultList.getLclatlng().getLatitude());

				if (Singlton.getInstance(UserInfoManager.class).checkIsLogin()) {
					Singlton.getInstance(EmergencyPushMsg.class).getEmergencyNew(params.get("lat"), params.get("lon"));
				}
			} else {// 定位失败，就用以前的经纬度
				// On failure, only the seller app reads the stored latitude and longitude, each
				// defaulting to "-1"; in other apps params stays empty, and the weather request
				// goes out without coordinates.
				if (ApplicationConfig.APP_ID.equals(ApplicationConfig.SELLER_APP_ID)) {
					String latitude = SharedPreference.getInstance().getString(ApplicationConfig.context, "latitude", "-1");
					String longitude = SharedPreference.getInstance().getString(ApplicationConfig.context, "longitude", "-1");
					params.put("lon", longitude);
					params.put("lat", latitude);
				}
			}
			if (!ApplicationConfig.APP_ID.equals(ApplicationConfig.SELLER_APP_ID)) {// 只有非商户版本才需要加载天气
				loadWeather(params, login);
			}
			// Cleared after every result, including errorCode 2, so a forced reload applies only
			// to the first weather load after login is set.
			login = false;
		}
	};

	/**
	 * 领取现在未阅读的红包列表
	 */
	public void getUnReadHongBaoList() {
		// Skipped when the user is not logged in or a red packet page has already been opened by
		// this manager.
		if (Singlton.getInstance(UserInfoManager.class).checkIsLogin() && !openHongBao) {
			redEnvelopesInterfaces.getUnReadHongBaoList(new HttpResponseEntityCallBack<JSONArray>() {
				@Override
				public void onResponse(int error_code, int messageId, int flag, String info, JSONArray result) {
					// Both flag 0 and a non-empty array are required; any exception below drops
					// the remaining entries.
					if (flag == 0 && result != null && result.length() > 0) {
						try {
							for (int i = 0, length = result.length(); i < length; i++) {
								JSONObject jsonObject = result.getJSONObject(i);
								final String id = jsonObject.getString("id");// 红包id
								final String amount = jsonObject.getString("amount"); // 领取金额
								// Entries without a non-empty ext are skipped; trip_id and start
								// default to empty strings.
								if (jsonObject.has("ext") && !TextUtils.isEmpty(jsonObject.get("ext").toString())) {
									String tripIdTemp = ""; // 行程id
									String startTimeTemp = ""; // 开始领取时间
									JSONObject obj = jsonObject.getJSONObject("ext");
									if (obj.has("trip_id")) {
										tripIdTemp = obj.getString("trip_id");

									}
									if (obj.has("start")) {
										startTimeTemp = obj.getString("start");
									}
									final String tripId = tripIdTemp;
									final String startTime = startTimeTemp;
									// 红包点击地址
									new InterfaceDao().requetConfigUrl(InterfaceConfig.GET_RED_PACKAGE_ADDRESS, new SearchCallBack() {

										@Override
										public void searchActionSuccess(String data) {
											if (data != null) {
												Intent intent = new Intent(GoloApplication.context, RedPackageShowActivity.class);
												// The trip id is appended as a query parameter to
												// the fetched address; an empty trip id gives a
												// trailing "&trip_id=".
												intent.putExtra("web_url", data + "&trip_id=" + tripId);

												intent.putExtra("amount", amount);
												// start is parsed as epoch milliseconds; an empty
												// value fills the tip's placeholder with an empty
												// string.
												intent.putExtra("text", String.format(GoloApplication.context.getString(R.string.red_package_tips), TextUtils.isEmpty(startTime) ? "" : DateUtil.getTimeByTimeStampMillis(Long.parseLong(startTime))));
												intent.putExtra("hongbao_id", id);// 红包id
												// NEW_TASK is required because the activity is
												// started from the application context rather than
												// from an activity.
												intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
												GoloApplication.context.startActivity(intent);

												// Set after opening, so later calls return early
												// until setOpenHongBao clears it.
												openHongBao = true;
											}
										}

										@Override
										public void searchActionFaile() {

										}
									});
								}
							}
						} catch (Exception e) {
						}
					}
				}
			});
		}
	}

	/**
	 * 设置红包的打开状态
	 */
	public void setOpenHongBao() {
		// Sets openHongBao to false, which lets the next getUnReadHongBaoList call fetch again.
		openHongBao = false;
	}

	/**
	 * Called by locationListener after every result except code 2, and by destory.
	 */
	public void finishRequestLocation() {
		if (mapLocation != null) {
			mapLocation.locationFinish();
		}
	}

	/**
	 * Stops location before releasing the clients, since a later location result would call
	 * loadWeather on commonInterface.
	 */
	public void destory() {
		finishRequestLocation();
		commonInterface.destroy();
		groupInterface.destroy();
		activityInterfaces.destroy();
		businessInterface.destroy();
		redEnvelopesInterfaces.destroy();
	}

}
