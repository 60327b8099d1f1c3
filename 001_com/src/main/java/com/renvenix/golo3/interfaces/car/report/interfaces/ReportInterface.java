package com.renvenix.golo3.interfaces.car.report.interfaces;

import android.content.Context;
import android.text.TextUtils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.renvenix.golo3.config.InterfaceConfig;
import com.renvenix.golo3.config.SearchCallBack;
import com.renvenix.golo3.http.BaseInterface;
import com.renvenix.golo3.http.HttpParamsUtils;
import com.renvenix.golo3.interfaces.car.report.model.AcceptAdviceResult;
import com.renvenix.golo3.interfaces.car.report.model.PostReportInfo;
import com.renvenix.golo3.interfaces.car.report.model.ReportProblemDetailResult;
import com.renvenix.golo3.interfaces.car.report.model.UploadReportResult;
import com.renvenix.golo3.interfaces.event.model.EventCommentInfo;
import com.renvenix.golo3.interfaces.favorite.model.report.CarReport;
import com.renvenix.golo3.interfaces.im.mine.model.UserInfo;
import com.renvenix.golo3.map.logic.mode.LocationResult;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.message.JSONMsg;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The diagnosis reports on the server: upload a check-up report (full or fast), send it by e-mail,
 * the e-mail subscription, a remark on a report, share a report to the nearby users, and the
 * replies that a report's help request (its post) gets: the replies, the accepted ones, accepting
 * one and the reward.
 *
 * Every call looks up its action's URL, posts the parameters and calls back exactly once with the
 * state (4 the server answered with code 0, 5 it answered with another code or a body that does
 * not parse, 3 the request failed, 8 the action is unknown), 0, the server's code, its message and
 * the result.
 */
public class ReportInterface extends BaseInterface {

	/** The fast check-up's upload, the action that DiagReportUtils also sends again. */
	public static final String REPORT_FAST_VEHICLE_UPLOAD_REPORT = "report.fast_vehicle_upload_report";
	public static final String REPORT_SEND_EMAIL = "report.send_email";
	public static final String REPORT_ADD_REMARK = "report.add_remark";
	public static final String REPORT_SHARE_NEARBY = "report.share_nearby";
	public static final String REPORT_GET_SUBSCRIBE_EMAIL = "report.get_subscribe_email";
	public static final String REPORT_SUBSCRIBE_EMAIL = "report.subscribe_email";
	public static final String REPORT_SEND_SUBSCRIBE_EMAIL = "report.send_subscribe_email";
	public static final String REPORT_POST_COMMENT_LIST = "report.post_comment_list";
	public static final String REPORT_POST_ACCEPT_LIST = "report.post_accept_list";
	public static final String REPORT_POST_DETAIL = "report.post_detail";
	public static final String REPORT_ACCEPT_ADVICE = "report.accept_advice";
	public static final String REPORT_REWARD_SET = "report.reward_set";

	/** The demo answers of the experience mode (no account), in the assets. */
	private static final String EXPERIENCE_ACCEPT_LIST = "GOReportAcceptListTest.json";
	private static final String EXPERIENCE_PROBLEM_DETAIL = "GOReportProblemDetailTest.json";

	/** Turns the decoded answer into the caller's result. */
	private interface Parser<T> {
		T parse(JSONMsg msg) throws JSONException;
	}

	private static final Parser<String> STRING = new Parser<String>() {
		@Override
		public String parse(JSONMsg msg) {
			if (msg.getJsonObject() != null) {
				return msg.getJsonObject().toString();
			}
			if (msg.getJsonArray() != null) {
				return msg.getJsonArray().toString();
			}
			return msg.getData();
		}
	};

	private static final Parser<UploadReportResult> UPLOAD_RESULT = new Parser<UploadReportResult>() {
		@Override
		public UploadReportResult parse(JSONMsg msg) {
			JSONObject o = msg.getJsonObject();
			if (o == null) {
				return null;
			}
			UploadReportResult result = new UploadReportResult();
			result.setId(o.optString("id"));
			result.setScore(o.optInt("score"));
			result.setUrl(o.optString("url"));
			result.setIs_build(o.optBoolean("is_build"));
			result.setAccount(o.optString("account", "0"));
			return result;
		}
	};

	private static final Parser<List<EventCommentInfo>> COMMENTS = new Parser<List<EventCommentInfo>>() {
		@Override
		public List<EventCommentInfo> parse(JSONMsg msg) {
			return comments(msg.getJsonArray());
		}
	};

	private static final Parser<ReportProblemDetailResult> PROBLEM_DETAIL = new Parser<ReportProblemDetailResult>() {
		@Override
		public ReportProblemDetailResult parse(JSONMsg msg) {
			JSONObject o = msg.getJsonObject();
			if (o == null) {
				return null;
			}
			ReportProblemDetailResult result = new ReportProblemDetailResult();
			JSONObject accept = o.optJSONObject("accept");
			if (accept != null) {
				// The post itself (reward, accepted ids, reply count) rides with the accepted advice.
				JSONObject p = o.optJSONObject("post") == null ? new JSONObject() : o.optJSONObject("post");
				PostReportInfo post = new PostReportInfo(p.optString("sn"), p.optString("report_id"), p.optString("type"),
						p.optString("title"), p.optString("car_lon"), p.optString("car_lat"), p.optString("tech_lon"),
						p.optString("tech_lat"), p.optString("report_url"), p.optString("addr"), p.optString("accept_id"),
						p.optString("accept_uid"));
				post.setMoney(p.optString("money"));
				post.setReportReplyCount(p.optInt("reply_count"));
				result.setAcceptAdviceResult(new AcceptAdviceResult(accept.optString("id"), accept.optString("uid"),
						accept.optString("created"), accept.optString("ring"), post));
			}
			result.setCommentInfos(comments(o.optJSONArray("comments")));
			return result;
		}
	};

	/**
	 * The replies of the array: id, uid, content, content_type, created (seconds), to_uid, whether
	 * it is accepted (is_accept "1"), and the nick names of its user and of the one it answers.
	 */
	private static List<EventCommentInfo> comments(JSONArray array) {
		List<EventCommentInfo> list = new ArrayList<EventCommentInfo>();
		for (int i = 0; array != null && i < array.length(); i++) {
			JSONObject o = array.optJSONObject(i);
			if (o == null) {
				continue;
			}
			EventCommentInfo c = new EventCommentInfo();
			c.setId(o.optLong("id"));
			c.setData_id(o.optString("post_id"));
			c.setUid(o.optString("uid"));
			c.setContent(o.optString("content"));
			c.setContent_type(o.optString("content_type", "0"));
			c.setCreated(o.optLong("created"));
			c.setTo_uid(o.optString("to_uid"));
			c.setIsAccept("1".equals(o.optString("is_accept")));
			UserInfo user = new UserInfo();
			user.setUser_id(o.optString("uid"));
			user.setNick_name(o.optString("nick_name"));
			c.setUserInfo(user);
			c.setTo_user(o.optString("to_nick_name"));
			list.add(c);
		}
		return list;
	}

	public ReportInterface(Context context) {
		super(context);
	}

	/**
	 * Uploads a check-up report (InterfaceConfig.REPORT_UPLOAD, the same parameters that
	 * DiagReportUtils sends again for a report whose upload failed) with the place of the car.
	 * isBuild "1" asks the server to build a red envelope for the report when it offers one.
	 */
	public void uploadReport(CarReport report, LocationResult location, String checkId, String isBuild,
			HttpResponseEntityCallBack<UploadReportResult> callBack) {
		Map<String, String> params = new HashMap<String, String>();
		put(params, "car_id", report.getCar_id());
		put(params, "theme", report.getTheme());
		put(params, "cars", report.getCars());
		put(params, "models", report.getModels());
		put(params, "model_year", report.getModel_year());
		put(params, "displacement", report.getDisplacement());
		put(params, "transmission", report.getTransmission());
		put(params, "vin", report.getVin());
		params.put("fault_codes", report.getFault_codes() == null ? "" : report.getFault_codes());
		params.put("data_flow", report.getData_flow() == null ? "" : report.getData_flow());
		put(params, "examination_time", report.getExamination_time());
		params.put("serial_no", report.getSerial_no() == null ? "" : report.getSerial_no());
		put(params, "versionCode", report.getVersionCode());
		put(params, "type", report.getType());
		put(params, "language", report.getLanguage());
		put(params, "check_id", checkId);
		put(params, "is_build", isBuild);
		if (location != null && location.getLclatlng() != null) {
			params.put("lat", String.valueOf(location.getLclatlng().getLatitude()));
			params.put("lon", String.valueOf(location.getLclatlng().getLongitude()));
		} else {
			put(params, "lat", report.getCar_lat());
			put(params, "lon", report.getCar_lon());
		}
		request(InterfaceConfig.REPORT_UPLOAD, params, UPLOAD_RESULT, callBack);
	}

	/** Uploads the fault codes and data of a fast check-up (type "7") of the connector. */
	public void uploadFastDiagReport(String serialNo, String faultCodes, String dataFlow, String type,
			HttpResponseEntityCallBack<UploadReportResult> callBack) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("serial_no", serialNo == null ? "" : serialNo);
		params.put("fault_codes", faultCodes == null ? "" : faultCodes);
		params.put("data_flow", dataFlow == null ? "" : dataFlow);
		put(params, "type", type);
		request(REPORT_FAST_VEHICLE_UPLOAD_REPORT, params, UPLOAD_RESULT, callBack);
	}

	/** Sends the report (report_id) to the address (email). */
	public void uploadReportEmain(HashMap<String, String> params, HttpResponseEntityCallBack<String> callBack) {
		request(REPORT_SEND_EMAIL, params, STRING, callBack);
	}

	/** Sets the remark of the report (r_id, remark); the result is "1" when it was saved. */
	public void reportAddRemark(HashMap<String, String> params, HttpResponseEntityCallBack<String> callBack) {
		request(REPORT_ADD_REMARK, params, STRING, callBack);
	}

	/** Shares the check-up report to the users near (lat, lon), with an optional reward (money). */
	public void diag2ShareReport(Map<String, String> params, HttpResponseEntityCallBack<JSONObject> callBack) {
		request(REPORT_SHARE_NEARBY, params, new Parser<JSONObject>() {
			@Override
			public JSONObject parse(JSONMsg msg) {
				return msg.getJsonObject();
			}
		}, callBack);
	}

	/**
	 * The user's report subscription: the result is "true" while the user has not chosen yet
	 * (first time), else "false"; the message carries the subscribed address ("-1" none).
	 */
	public void getSubscribeReportEmain(HashMap<String, String> params,
			final HttpResponseEntityCallBack<String> callBack) {
		request(REPORT_GET_SUBSCRIBE_EMAIL, params, new Parser<JSONObject>() {
			@Override
			public JSONObject parse(JSONMsg msg) {
				return msg.getJsonObject();
			}
		}, new HttpResponseEntityCallBack<JSONObject>() {
			@Override
			public void onResponse(int stateCode, int cmdCode, int code, String msg, JSONObject data) {
				if (data == null) {
					callBack.onResponse(stateCode, cmdCode, code, msg, null);
				} else {
					callBack.onResponse(stateCode, cmdCode, code, data.optString("email_addr", "-1"),
							data.optString("first", "true"));
				}
			}
		});
	}

	/** Subscribes (email_addr, if_send) the reports by e-mail. */
	public void subscribeReportEmain(HashMap<String, String> params, HttpResponseEntityCallBack<String> callBack) {
		request(REPORT_SUBSCRIBE_EMAIL, params, STRING, callBack);
	}

	/** Sends a report (report_id) to the subscribed address, or sets whether reports go there (if_send). */
	public void sendSubscribeReportEmain(HashMap<String, String> params, HttpResponseEntityCallBack<String> callBack) {
		request(REPORT_SEND_SUBSCRIBE_EMAIL, params, STRING, callBack);
	}

	/** A page (index, size) of the replies to the report's post (post_id). */
	public void getOwnReportComment(HashMap<String, String> params,
			HttpResponseEntityCallBack<List<EventCommentInfo>> callBack) {
		request(REPORT_POST_COMMENT_LIST, params, COMMENTS, callBack);
	}

	/** The replies to the post (post_id) that can be accepted. */
	public void getPostAcceptList(HashMap<String, String> params,
			HttpResponseEntityCallBack<List<EventCommentInfo>> callBack) {
		request(REPORT_POST_ACCEPT_LIST, params, COMMENTS, callBack);
	}

	public void getPostAcceptListExperience(HttpResponseEntityCallBack<List<EventCommentInfo>> callBack) {
		local(EXPERIENCE_ACCEPT_LIST, COMMENTS, callBack);
	}

	/** The post (post_id) of the report: the accepted reply and the replies. */
	public void getProblemReprotDetail(HashMap<String, String> params,
			HttpResponseEntityCallBack<ReportProblemDetailResult> callBack) {
		request(REPORT_POST_DETAIL, params, PROBLEM_DETAIL, callBack);
	}

	public void getProblemReprotDetailExperience(HttpResponseEntityCallBack<ReportProblemDetailResult> callBack) {
		local(EXPERIENCE_PROBLEM_DETAIL, PROBLEM_DETAIL, callBack);
	}

	/** Accepts the reply (comment_id) of the post (post_id). */
	public void reportAcceptAdvice(HashMap<String, String> params, HttpResponseEntityCallBack<String> callBack) {
		request(REPORT_ACCEPT_ADVICE, params, STRING, callBack);
	}

	/** Sets the reward (money, money_type) of the post (post_id). */
	public void reportRewardSet(HashMap<String, String> params, HttpResponseEntityCallBack<String> callBack) {
		request(REPORT_REWARD_SET, params, STRING, callBack);
	}

	private static void put(Map<String, String> params, String key, String value) {
		if (!TextUtils.isEmpty(value)) {
			params.put(key, value);
		}
	}

	/** The answer of the experience mode, read from the assets. */
	private <T> void local(String file, Parser<T> parser, HttpResponseEntityCallBack<T> callBack) {
		JSONMsg msg = new JSONMsg();
		int state = 5;
		T result = null;
		try {
			msg.decode(new JSONObject(readLocalJson(file)));
			result = parser.parse(msg);
			if (msg.getCode() == 0) {
				state = 4;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		callBack.onResponse(state, 0, msg.getCode(), msg.getMsg(), result);
	}

	private <T> void request(String action, final Map<String, String> params, final Parser<T> parser,
			final HttpResponseEntityCallBack<T> callBack) {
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
								T result = null;
								JSONMsg msg = new JSONMsg();
								msg.setCode(-1);
								try {
									msg.decode(new JSONObject(responseInfo.result));
									result = parser.parse(msg);
									if (msg.getCode() == 0) {
										state = 4;
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
								callBack.onResponse(state, 0, msg.getCode(), msg.getMsg(), result);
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
