package com.renvenix.golo3.interfaces.o2o.shops.interfaces;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renvenix.golo3.config.InterfaceConfig;
import com.renvenix.golo3.http.BaseInterface;
import com.renvenix.golo3.interfaces.im.mine.model.TechnicianInfo;
import com.renvenix.golo3.interfaces.o2o.model.BusinessBean;
import com.renvenix.golo3.interfaces.o2o.shops.model.BaseShopEntity;
import com.renvenix.golo3.interfaces.o2o.shops.model.ShopInformationEntity;
import com.renvenix.golo3.interfaces.o2o.shops.model.ShopSystemCardEntity;
import com.renvenix.golo3.interfaces.o2o.shops.model.UnfamiliarShopEntity;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The server requests of the shops (public accounts): a shop's information, its goods and
 * services, its technicians, the shops the user follows and the shops recommended near a point.
 * Callbacks get the state of BaseInterface (4 answered, 3 send failed, 5 unreadable, 8 no URL),
 * the server's code and message, and the parsed data (null when there is none).
 */
public class ShopsInterface extends BaseInterface {

	public ShopsInterface(Context context) {
		super(context);
	}

	/** The information page of the shop with that id. */
	public void getShopInformation(String shop_id,
			final HttpResponseEntityCallBack<ShopInformationEntity> callBack) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("pub_id", shop_id);
		getServerJson(InterfaceConfig.PUB_GET_INFO, params, new HttpResponseEntityCallBack<JSONObject>() {
			@Override
			public void onResponse(int stateCode, int cmdCode, int code, String msg, JSONObject data) {
				ShopInformationEntity entity = data == null ? null
						: new Gson().fromJson(data.toString(), ShopInformationEntity.class);
				callBack.onResponse(stateCode, cmdCode, code, msg, entity);
			}
		});
	}

	/** The card of the shop: its fans, clients, ratings, diagnoses, services and last login. */
	public void getShopSystemCard(String shop_id, final HttpResponseEntityCallBack<ShopSystemCardEntity> callBack) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("pub_id", shop_id);
		getServerJson(InterfaceConfig.PUB_GET_CARD, params, new HttpResponseEntityCallBack<JSONObject>() {
			@Override
			public void onResponse(int stateCode, int cmdCode, int code, String msg, JSONObject data) {
				ShopSystemCardEntity entity = data == null ? null
						: new Gson().fromJson(data.toString(), ShopSystemCardEntity.class);
				callBack.onResponse(stateCode, cmdCode, code, msg, entity);
			}
		});
	}

	/**
	 * Binds the user's car (mine_car_id, its connector serial_no) to the shop as its maintenance
	 * shop; the callback gets the server's answer.
	 */
	public void bindCar(String shop_id, String mine_car_id, String serial_no,
			final HttpResponseEntityCallBack<JSONObject> callBack) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("pub_id", shop_id);
		params.put("mine_car_id", mine_car_id);
		params.put("serial_no", serial_no);
		postServerJson(InterfaceConfig.PUB_BIND_CAR, params, callBack);
	}

	/**
	 * The goods (goods_type 1) and the services and packages that the shop sells; each row has
	 * the keys of the mall list (goods_id, goods_name, discounts, original_price, level, ...).
	 */
	public void getShopCommerce(String shop_id, final HttpResponseEntityCallBack<List<BusinessBean>> callBack) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("pub_id", shop_id);
		getServerJsonArray(InterfaceConfig.PUB_GET_GOODS, params, new HttpResponseEntityCallBack<JSONArray>() {
			@Override
			public void onResponse(int stateCode, int cmdCode, int code, String msg, JSONArray data) {
				List<BusinessBean> list = null;
				if (data != null) {
					list = new ArrayList<BusinessBean>();
					try {
						for (int i = 0; i < data.length(); i++) {
							list.add(toBusinessBean(data.getJSONObject(i)));
						}
					} catch (JSONException e) {
						e.printStackTrace();
						stateCode = 5;
						list = null;
					}
				}
				callBack.onResponse(stateCode, cmdCode, code, msg, list);
			}
		});
	}

	/** One page (offset from 0, length rows) of the technicians of the shop, in the language lan. */
	public void getShopTechList(String shop_id, int offset, int length, String lan,
			final HttpResponseEntityCallBack<List<TechnicianInfo>> callBack) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("pub_id", shop_id);
		params.put("offset", String.valueOf(offset));
		params.put("length", String.valueOf(length));
		params.put("lan", lan);
		getServerJsonArray(InterfaceConfig.PUB_TECH_LIST, params,
				listCallBack(new TypeToken<List<TechnicianInfo>>() {}.getType(), callBack));
	}

	/** The shops that the logged-in user follows. */
	public void getAttentionShopList(final HttpResponseEntityCallBack<List<BaseShopEntity>> callBack) {
		getServerJsonArray(InterfaceConfig.PUB_ATTENTION_LIST, new HashMap<String, String>(),
				listCallBack(new TypeToken<List<BaseShopEntity>>() {}.getType(), callBack));
	}

	/** The shops whose name or address holds the keyword. */
	public void searchShops(String keyword, final HttpResponseEntityCallBack<List<BaseShopEntity>> callBack) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("keyword", keyword);
		getServerJsonArray(InterfaceConfig.PUB_SEARCH, params,
				listCallBack(new TypeToken<List<BaseShopEntity>>() {}.getType(), callBack));
	}

	/** One page of the shops recommended around lon/lat, of the service tag when it is set. */
	public void getRecommendShopList(String lon, String lat, String tag, String offset, String length,
			final HttpResponseEntityCallBack<ArrayList<UnfamiliarShopEntity>> callBack) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("lon", lon);
		params.put("lat", lat);
		if (tag != null) {
			params.put("tag", tag);
		}
		params.put("offset", offset);
		params.put("length", length);
		getServerJsonArray(InterfaceConfig.RECOMMEND_SHOPS, params,
				listCallBack(new TypeToken<ArrayList<UnfamiliarShopEntity>>() {}.getType(), callBack));
	}

	private static <T> HttpResponseEntityCallBack<JSONArray> listCallBack(final Type type,
			final HttpResponseEntityCallBack<T> callBack) {
		return new HttpResponseEntityCallBack<JSONArray>() {
			@Override
			public void onResponse(int stateCode, int cmdCode, int code, String msg, JSONArray data) {
				T list = data == null ? null : new Gson().<T>fromJson(data.toString(), type);
				callBack.onResponse(stateCode, cmdCode, code, msg, list);
			}
		};
	}

	private static BusinessBean toBusinessBean(JSONObject o) throws JSONException {
		BusinessBean bean = new BusinessBean();
		bean.setGoodsId(o.getString("goods_id"));
		bean.setGoodsName(o.getString("goods_name"));
		bean.setSerDiscountsPrice(o.optString("discounts"));
		bean.setSerOriginalPrice(o.optString("original_price"));
		bean.setLevel(o.optInt("level"));
		bean.setFacId(o.optString("shop_id"));
		bean.setFacName(o.optString("shop_name"));
		bean.setFacAddress(o.optString("address"));
		bean.setFacIcoPath(o.optString("face"));
		bean.setFacThumbIcoPath(o.optString("face_h"));
		bean.setSoldCount(o.optInt("saled_count"));
		bean.setRemainDays(o.optInt("surplus"));
		bean.setGoodType(o.optInt("goods_type"));
		bean.setType(o.optInt("type"));
		bean.setTypeName(o.optString("type_name"));
		return bean;
	}
}
