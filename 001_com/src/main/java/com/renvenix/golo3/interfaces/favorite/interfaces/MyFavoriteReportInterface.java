package com.renvenix.golo3.interfaces.favorite.interfaces;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.renvenix.golo3.config.SearchCallBack;
import com.renvenix.golo3.http.BaseInterface;
import com.renvenix.golo3.http.HttpParamsUtils;
import com.renvenix.golo3.interfaces.favorite.model.favorite.FavPath;
import com.renvenix.golo3.interfaces.favorite.model.favorite.FavorParent;
import com.renvenix.golo3.interfaces.favorite.model.report.ReportItem;
import com.renvenix.golo3.message.HttpResponseCallBack;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.message.JSONMsg;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The user's diagnosis reports and favourites on the server: a page of a car's reports, delete a
 * report, keep something (a report, a trip ...) as a favourite.
 *
 * The entity callbacks get the state (4 the server answered with code 0, 5 another code or a body
 * that does not parse, 3 the request failed, 8 the action is unknown), 0, the server's code, its
 * message and the result.
 */
public class MyFavoriteReportInterface extends BaseInterface {

	public static final String REPORT_GET_REPORT_LIST = "report.get_report_list";
	public static final String REPORT_DELETE_REPORT = "report.delete_report";
	public static final String COLLECT_ADD = "collect.add";
	public static final String COLLECT_GET_LIST = "collect.get_list";

	/** The demo report list of the experience mode (no account), in the assets. */
	private static final String EXPERIENCE_REPORT_LIST = "GOReportListTest.json";

	public MyFavoriteReportInterface(Context context) {
		super(context);
	}

	/**
	 * A page (page from 1, size) of the car's reports (serial_no, else car_id), newest first: all
	 * of them, those of one type (type) or of several (n_type, "1,4"), or the one with reportId.
	 * enabled is the callers' "force a new load" flag: the list always comes from the server.
	 * An empty page is an empty list.
	 */
	public void getReportList(String reportId, String carId, String serialNo, String type, String page,
			String size, boolean enabled, String nType, final HttpResponseEntityCallBack<List<ReportItem>> callBack) {
		Map<String, String> params = new HashMap<String, String>();
		put(params, "id", reportId);
		put(params, "car_id", carId);
		put(params, "serial_no", serialNo);
		put(params, "type", type);
		put(params, "n_type", nType);
		put(params, "page", page);
		put(params, "size", size);
		post(REPORT_GET_REPORT_LIST, params, new HttpResponseEntityCallBack<JSONMsg>() {
			@Override
			public void onResponse(int stateCode, int cmdCode, int code, String msg, JSONMsg result) {
				callBack.onResponse(stateCode, cmdCode, code, msg, reports(result));
			}
		});
	}

	/** The demo reports of the experience mode. */
	public void getExperienceReportList(HttpResponseEntityCallBack<List<ReportItem>> callBack) {
		JSONMsg msg = new JSONMsg();
		int state = 5;
		try {
			msg.decode(new JSONObject(readLocalJson(EXPERIENCE_REPORT_LIST)));
			if (msg.getCode() == 0) {
				state = 4;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		callBack.onResponse(state, 0, msg.getCode(), msg.getMsg(), reports(msg));
	}

	/** Deletes the report (of any type); the result is the id of the deleted report. */
	public void deleteReport(final String reportId, final HttpResponseEntityCallBack<String> callBack) {
		Map<String, String> params = new HashMap<String, String>();
		put(params, "id", reportId);
		post(REPORT_DELETE_REPORT, params, new HttpResponseEntityCallBack<JSONMsg>() {
			@Override
			public void onResponse(int stateCode, int cmdCode, int code, String msg, JSONMsg result) {
				callBack.onResponse(stateCode, cmdCode, code, msg, stateCode == 4 ? reportId : null);
			}
		});
	}

	/** Deletes the report of that type; the callback gets the state, 0, the server's code and message. */
	public void deleteReport(String reportId, String type, final HttpResponseCallBack callBack) {
		Map<String, String> params = new HashMap<String, String>();
		put(params, "id", reportId);
		put(params, "type", type);
		post(REPORT_DELETE_REPORT, params, new HttpResponseEntityCallBack<JSONMsg>() {
			@Override
			public void onResponse(int stateCode, int cmdCode, int code, String msg, JSONMsg result) {
				callBack.onResponse(stateCode, cmdCode, code, msg);
			}
		});
	}

	/**
	 * Keeps the favourite of the user (its type and its payload as JSON). The result is the
	 * favourite with the server's id and flag: "0" it was a favourite already, "1" it was added.
	 * isRes: every caller passes false. A trip (favPath) keeps its places and times (seconds) in the
	 * remark as the favourites' trip row reads them: [from]..[/from][to]..[/to][start]..[/start][end]..[/end].
	 */
	public void collectAdd(final FavorParent favorite, boolean isRes,
			final HttpResponseEntityCallBack<FavorParent> callBack) {
		FavPath trip = favorite.getFavPath();
		if (trip != null) {
			favorite.setRemark("[from]" + text(trip.getStartPosition()) + "[/from][to]" + text(trip.getDestination())
					+ "[/to][start]" + trip.getStrStartTime() + "[/start][end]" + trip.getStrEndTime() + "[/end]");
		}
		Map<String, String> params = new HashMap<String, String>();
		put(params, "type", favorite.getType());
		params.put("content", new Gson().toJson(favorite));
		post(COLLECT_ADD, params, new HttpResponseEntityCallBack<JSONMsg>() {
			@Override
			public void onResponse(int stateCode, int cmdCode, int code, String msg, JSONMsg result) {
				FavorParent added = null;
				JSONObject data = result == null ? null : result.getJsonObject();
				if (stateCode == 4 && data != null) {
					added = favorite;
					added.setId(data.optString("id"));
					added.setFlag(data.optString("flag"));
				}
				callBack.onResponse(stateCode, cmdCode, code, msg, added);
			}
		});
	}

	/**
	 * A page (from 1) of the user's favourites, newest first: each with its id, and the payload
	 * that collectAdd kept (content). An empty page is an empty list.
	 */
	public void getFavoriteList(String page, final HttpResponseEntityCallBack<List<FavorParent>> callBack) {
		Map<String, String> params = new HashMap<String, String>();
		put(params, "page", page);
		post(COLLECT_GET_LIST, params, new HttpResponseEntityCallBack<JSONMsg>() {
			@Override
			public void onResponse(int stateCode, int cmdCode, int code, String msg, JSONMsg result) {
				List<FavorParent> list = new ArrayList<FavorParent>();
				JSONArray array = result == null ? null : result.getJsonArray();
				for (int i = 0; array != null && i < array.length(); i++) {
					JSONObject o = array.optJSONObject(i);
					FavorParent favorite = o == null ? null : new Gson().fromJson(o.optString("content", "{}"), FavorParent.class);
					if (favorite != null) {
						favorite.setId(o.optString("id"));
						favorite.setCreated(o.optString("created"));
						list.add(favorite);
					}
				}
				callBack.onResponse(stateCode, cmdCode, code, msg, list);
			}
		});
	}

	/** The reports of the answer's data array (an empty list when there are none). */
	private static List<ReportItem> reports(JSONMsg msg) {
		JSONArray array = msg == null ? null : msg.getJsonArray();
		if (array == null) {
			return new ArrayList<ReportItem>();
		}
		return new Gson().fromJson(array.toString(), new TypeToken<List<ReportItem>>() {
		}.getType());
	}

	private static String text(String value) {
		return value == null ? "" : value;
	}

	private static void put(Map<String, String> params, String key, String value) {
		if (!TextUtils.isEmpty(value)) {
			params.put(key, value);
		}
	}

	/** Posts to the action and calls back once with the state, the server's code and message, and the decoded answer. */
	private void post(String action, final Map<String, String> params,
			final HttpResponseEntityCallBack<JSONMsg> callBack) {
		searchAction(action, new SearchCallBack() {

			@Override
			public void searchActionSuccess(String url) {
				if (TextUtils.isEmpty(url)) {
					callBack.onResponse(8, 0, -1, null, null);
					return;
				}
				http.send(context, HttpRequest.HttpMethod.POST, HttpParamsUtils.getRequestUrl(1, url, params),
						HttpParamsUtils.getRequestParams(params), new RequestCallBack<String>() {

							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								int state = 5;
								JSONMsg msg = new JSONMsg();
								msg.setCode(-1);
								try {
									msg.decode(new JSONObject(responseInfo.result));
									if (msg.getCode() == 0) {
										state = 4;
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
								callBack.onResponse(state, 0, msg.getCode(), msg.getMsg(), msg);
							}

							@Override
							public void onFailure(HttpException error, String msg) {
								callBack.onResponse(3, 0, -1, msg, null);
							}
						});
			}

			@Override
			public void searchActionFaile() {
				callBack.onResponse(8, 0, -1, null, null);
			}
		});
	}
}
