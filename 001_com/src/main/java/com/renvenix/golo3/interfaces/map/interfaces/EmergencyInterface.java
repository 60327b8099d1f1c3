/*
 * Wraps the emergency and roadside-rescue HTTP endpoints: each public method builds a parameter
 * map, sends it through the inherited http client, decodes the JSON reply with JSONMsg and hands a
 * model object to an HttpResponseEntityCallBack or FileDownloadCallback. Apart from
 * downloadVoiceFile and emergencyServiceConfirm, a request is sent only after the inherited
 * searchAction resolves a host for an InterfaceConfig key, and a failed lookup is reported through
 * searchActionFaile. Private parsers such as resolveResult, analyseJsonMyNew, parseEmergencyMy and
 * parseUserInfo turn reply objects into EmergencyListInfo, EmergencyMy and EmergencyUserInfo
 * models and are shared by several requests. Publishing runs in two steps: attached media is
 * uploaded through ActivityInterfaces, and the JSON it returns is extended and sent as the extends
 * parameter. Every URL built with HttpParamsUtils.getRequestUrl uses mode 0 for GET requests and
 * mode 1 for POST ones.
 */
package com.renvenix.golo3.interfaces.map.interfaces;

import android.content.Context;
import android.text.TextUtils;

import com.renvenix.golo3.config.InterfaceConfig;
import com.renvenix.golo3.config.SearchCallBack;
import com.renvenix.golo3.http.BaseInterface;
import com.renvenix.golo3.http.HttpParamsUtils;
import com.renvenix.golo3.interfaces.appraise.model.NewSetAppraise;
import com.renvenix.golo3.interfaces.car.archives.model.VehicleInsuranceRecord;
import com.renvenix.golo3.interfaces.car.config.callback.FileDownloadCallback;
import com.renvenix.golo3.interfaces.event.interfaces.ActivityInterfaces;
import com.renvenix.golo3.interfaces.im.mine.model.UserFace;
import com.renvenix.golo3.interfaces.map.model.EmergencyInfo;
import com.renvenix.golo3.interfaces.map.model.EmergencyInputParams;
import com.renvenix.golo3.interfaces.map.model.EmergencyListInfo;
import com.renvenix.golo3.interfaces.map.model.EmergencyMy;
import com.renvenix.golo3.interfaces.map.model.EmergencyMyCarInfo;
import com.renvenix.golo3.interfaces.map.model.EmergencyUserInfo;
import com.renvenix.golo3.interfaces.map.model.EmyConfiguration;
import com.renvenix.golo3.interfaces.map.model.LBSNearByUserInfo;
import com.renvenix.golo3.interfaces.map.model.Receiver;
import com.renvenix.golo3.interfaces.map.model.ReceiverEmergency;
import com.renvenix.golo3.map.logic.mode.LcLatlng;
import com.renvenix.golo3.map.logic.mode.LocationResult;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.message.JSONMsg;
import com.renvenix.golo3.tools.GoloLog;
import com.renvenix.golo3.tools.LanguageUtils;
import com.renvenix.golo3.tools.SharedPreference;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.golo3.tools.StringUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import message.tools.LogUtilMsg;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Besides what BaseInterface supplies (the context and http fields used throughout), the only
 * instance state is activityInterfaces; each request's callbacks close over that method's final
 * arguments, so no state is carried from one call to the next here.
 */
public class EmergencyInterface extends BaseInterface {
	/**
	 * Log tag built from the simple class name; in this class it is used only when getEmergencyMy
	 * fails to parse a reply.
	 */
	private static final String TAG = EmergencyInterface.class.getSimpleName();
	/**
	 * Media uploader used by publishEmergency and publishEmergencyNeo before the publish request
	 * itself; it is built in the constructor from the same Context.
	 */
	private ActivityInterfaces activityInterfaces;

	/**
	 * Passes the Context to BaseInterface and builds the ActivityInterfaces helper from it, so
	 * activityInterfaces is set for every method once construction completes.
	 */
	public EmergencyInterface(Context mContext) {
		super(mContext);
		activityInterfaces = new ActivityInterfaces(mContext);
	}

	/**
	 * 获取附救车，救援，道路救援的商家、类型、接口
	 */
	public void getEmergencyPublic(final String lon, final String lat,final HttpResponseEntityCallBack<Map<String, EmergencyListInfo>> callBack) {
		// Nothing is sent until searchActionSuccess supplies the host for this key; a failed
		// lookup reports state 3 with code -1 and no data.
		searchAction(InterfaceConfig.NEARBY_BUSINESSES_TECHS_NEO
				, new SearchCallBack() {

					@Override
					public void searchActionSuccess(String HOST) {
						// lon and lat are passed through as the caller's strings, without parsing
						// or range checks, so their format is whatever the caller produced.
						Map<String, String> params = new HashMap<String, String>();
						params.put("lon", lon);
						params.put("lat", lat);
						// The map is handed only to getRequestUrl; the GET below carries no
						// separate request parameters.
						String url = HttpParamsUtils.getRequestUrl(0, HOST,
							params);
						http.send(context, HttpMethod.GET, url,
								new RequestCallBack<String>() {

									@Override
									public void onSuccess(
											ResponseInfo<String> responseInfo) {
										JSONMsg jsonMsg = new JSONMsg();
										try {
											// A body that is not a JSON object throws here, so the
											// reply goes to the state-5 branch below with jsonMsg
											// still holding its initial values.
											jsonMsg.decode(new JSONObject(responseInfo.result));
											if (jsonMsg.getCode() == 0) {
												// Result keyed by section name; a section missing
												// from the reply is simply absent from the map, so
												// callers must check each of businesses, techs and
												// golos before use.
												Map<String,EmergencyListInfo> map=new HashMap<String, EmergencyListInfo>();
												JSONObject jsonObject=jsonMsg.getJsonObject();
												if (jsonObject!=null) {
													// The section is named businesses but resolveResult
													// is given type business, so the array inside must
													// be keyed business; that type string also ends up
													// on the EmergencyListInfo. Example:
													// {"businesses":{"count":2,"business":[...]}} yields
													// map key businesses holding an info of type
													// business.
													if (jsonObject.has("businesses")&&jsonObject.getJSONObject("businesses")!=null) {
														EmergencyListInfo businesses=resolveResult(jsonObject.getJSONObject("businesses"),"business");
														if (businesses!=null) {
															map.put("businesses", businesses);
														}
													}
													if (jsonObject.has("techs")&&jsonObject.getJSONObject("techs")!=null) {
														// For techs the section key and the inner array key
														// are the same, so the reply must look like
														// {"techs":{"techs":[...]}}.
														EmergencyListInfo techs=resolveResult(jsonObject.getJSONObject("techs"),"techs");
														if (techs!=null) {
															map.put("techs", techs);
														}
													}
													// golos is read like the other sections;
													// getJSONObject throws when a section's value is not
													// an object, which sends the whole reply to state 5
													// and drops the sections already parsed.
													if (jsonObject.has("golos")) {
														EmergencyListInfo golos=resolveResult(jsonObject.getJSONObject("golos"),"golos");
														if (golos!=null) {
															map.put("golos", golos);
														}
													}
												}
												// State 4 is sent even when the map is empty, for
												// example when the data object is missing or holds
												// none of the three sections.
												callBack.onResponse(4, 0,
														jsonMsg.getCode(), jsonMsg.getMsg(), map);
											} else {
												// A non-zero server code gives state 3 with that
												// code and message and null data.
												callBack.onResponse(3,
														0, jsonMsg.getCode(),
														jsonMsg.getMsg(), null);
											}
										} catch (JSONException e) {
											e.printStackTrace();
											// Any JSONException, from the body or from
											// resolveResult, reports state 5; code and message are
											// whatever jsonMsg held when parsing stopped.
											callBack.onResponse(5,
													0, jsonMsg.getCode(),
													jsonMsg.getMsg(), null);
										}

									}

									@Override
									public void onFailure(HttpException error,
											String msg) {
										// Transport failure reports state 3, code -1, no message
										// and no data; the HttpException and its message are not
										// passed on.
										callBack.onResponse(3,
												0, -1, null, null);
									}
								});
					}

					@Override
					public void searchActionFaile() {
						// Host lookup failure uses the same arguments as transport failure, so the
						// caller cannot tell the two apart from the callback alone.
						callBack.onResponse(3, 0, -1, null,
								null);
					}
				});
	}

	/**
	 * 救援，道路救援的列表接口
	 */
	public void getEmergencyPublicList(final Map<String, String> params,final HttpResponseEntityCallBack<List<LBSNearByUserInfo>> callBack) {
		// The caller's params map is used as is; nothing is added, so every query key must already
		// be in the map.
		searchAction(InterfaceConfig.EMERGENCY_NEARBY_PUBS_TECHS_LIST
				, new SearchCallBack() {

					@Override
					public void searchActionSuccess(String HOST) {
						String url = HttpParamsUtils.getRequestUrl(0, HOST,
								params);
						http.send(
								context,
								HttpMethod.GET,
								url,
								new RequestCallBack<String>() {

									@Override
									public void onSuccess(
											ResponseInfo<String> responseInfo) {
										JSONMsg jsonMsg = new JSONMsg();
										try {
											// The raw reply is logged before decoding, so it is
											// logged even when decoding then fails.
											LogUtilMsg.e("getEmergencyPublicList--------------------------", responseInfo.result);
											jsonMsg.decode(new JSONObject(
													responseInfo.result));
											if (jsonMsg.getCode() == 0) {
												List<LBSNearByUserInfo> userlist=new ArrayList<LBSNearByUserInfo>();
												// resolveEmergencyListResult returns an empty list
												// for a null data array, so the list passed on is
												// never null; one malformed element throws and turns
												// the whole reply into state 5.
												userlist=resolveEmergencyListResult(jsonMsg.getJsonArray());
												
												// State 4 with the server code and message; the list
												// may be empty.
												callBack.onResponse(4, 0,
														jsonMsg.getCode(), jsonMsg.getMsg(), userlist);
											} else {
												callBack.onResponse(3,
														0, jsonMsg.getCode(),
														jsonMsg.getMsg(), null);
											}
										} catch (JSONException e) {
											e.printStackTrace();
											callBack.onResponse(5,
													0, jsonMsg.getCode(),
													jsonMsg.getMsg(), null);
										}
									}

									@Override
									public void onFailure(HttpException error,
											String msg) {
										callBack.onResponse(3, 0,
												-1, null, null);
									}
								});
					}

					@Override
					public void searchActionFaile() {
						callBack.onResponse(3, 0, -1, null, null);
					}
				});
	}

	/**
	 * 发布救援内容接口
	 */
	public void publishEmergency(final EmergencyInputParams inputParams,
			final HttpResponseEntityCallBack<EmergencyInfo> callBack) {
		// Upload is needed when at least one image or a voice file is present; with a null or
		// empty image list and no voice the publish request goes out at once with an empty extends
		// object.
		if ((inputParams.getImgList()!=null&&inputParams.getImgList().size() > 0)
				||inputParams.getVoiceFile()!=null) {
			// The images, voice file and voice length go to getExtendsParams, which answers
			// through onResult; the JSONObject it reports becomes the base of the extends
			// parameter.
			activityInterfaces.getExtendsParams(inputParams.getImgList(), inputParams.getVoiceFile(), inputParams.getVoiceLong(),
					new ActivityInterfaces.UpLoadFileCallBack() {

						@Override
						public void onResult(JSONObject json) {
							// A null upload result ends the publish with state 3, code 100 and an
							// empty message; no publish request is sent.
							if (json == null) {
								callBack.onResponse(3, 0, 100, "",
										null);
							} else {
								publishEmergencyHelp(inputParams, callBack,
										json);
							}
						}
					});
		} else {
			// Without media an empty JSONObject is used, so extends still carries configuration
			// and car_id.
			JSONObject json=new JSONObject();
			publishEmergencyHelp(inputParams, callBack, json);
		}
	}
	
	/**
	 * Second step of publishEmergency: adds configuration, an optional file and car_id to json,
	 * serialises it as extends and POSTs it with location, phone, reward, content and currency;
	 * the json passed in is modified in place.
	 */
	private void publishEmergencyHelp(final EmergencyInputParams inputParams,
			final HttpResponseEntityCallBack<EmergencyInfo> callBack,
			final JSONObject json) {

		searchAction(InterfaceConfig.EMERGENCY_UPLOAD
				, new SearchCallBack() {

					@Override
					public void searchActionSuccess(String HOST) {

						Map<String, String> params = new HashMap<String, String>();
						// The location comes from the input params, not from a fresh fix taken
						// here.
						LocationResult location = inputParams
								.getResult();
						// Without a LocationResult both coordinates are sent as
						// Double.toString(0), which is "0.0"; otherwise each coordinate is joined
						// with an empty string, so 22.5 is sent as "22.5".
						params.put("lat", location == null ? Double.toString(0)
								: location.getLclatlng().getLatitude() + "");
						params.put("lon", location == null ? Double.toString(0)
								: location.getLclatlng().getLongitude() + "");
						JSONObject jsonObject;
						try {
							// configuration is always an array of exactly one element, the confTag
							// value as given; a configuration key already returned by the upload
							// step is overwritten by put.
							JSONArray jsonArray = new JSONArray();
							jsonArray.put(inputParams.getConfTag());
							json.put("configuration",
									jsonArray);
							// A report attachment is added only when both name and url are
							// non-empty; it is sent as a one-element file array holding an object
							// with name and url.
							if (!TextUtils.isEmpty(inputParams.getReportName())
									&& !TextUtils.isEmpty(inputParams
											.getReportUrl())) {
								jsonObject = new JSONObject();
								jsonObject.put("name",
										inputParams.getReportName());
								jsonObject.put("url",
										inputParams.getReportUrl());
								JSONArray array = new JSONArray();
								array.put(jsonObject);
								json.put("file", array);
							}
							// With a null car id, JSONObject.put removes any car_id key rather
							// than storing a null value.
							json.put("car_id", inputParams.getCarId());
						} catch (JSONException e1) {
							e1.printStackTrace();
							callBack.onResponse(3, 0, 0, null, null);
							return;
						}
						// extends is the JSON text of the whole object, including any keys the
						// upload step put into it.
						params.put("extends", json.toString());

						// mobile and currency are put without checks, money is turned into text by
						// concatenation, and content is added only for non-empty text.
						params.put("mobile", inputParams.getMobile());
						params.put("money", inputParams.getMoney() + "");

						if (!StringUtils.isEmpty(inputParams.getMsg_txt())) {
							params.put("content", inputParams.getMsg_txt());
						}

						params.put("currency", inputParams.getCurrency());

						// The same map is passed both to getRequestUrl and as the POST body
						// parameters.
						String url = HttpParamsUtils.getRequestUrl(1, HOST,
								params);
						http.send(
								context,
								HttpMethod.POST,
								url,
								HttpParamsUtils.getRequestParams(params),
								new RequestCallBack<String>() {

									@Override
									public void onSuccess(
											ResponseInfo<String> responseInfo) {
										JSONMsg jsonMsg = new JSONMsg();
										try {
											jsonMsg.decode(new JSONObject(responseInfo.result));
											if (jsonMsg.getCode()==0) {
												EmergencyInfo info=new EmergencyInfo();
												JSONObject jsonObject=jsonMsg.getJsonObject();
												// On success the new record's id goes into
												// EmergencyInfo.user_id and count into count; either
												// is skipped when absent, leaving that field at its
												// default.
												if (jsonObject!=null&&jsonObject.has("id")) {
													info.setUser_id(jsonObject.getString("id"));
												}
												if (jsonObject!=null&&jsonObject.has("count")) {
													info.setCount(jsonObject.getInt("count"));
												}
												// State 4 even when neither id nor count was in the
												// reply.
												callBack.onResponse(4, 0, jsonMsg.getCode(), jsonMsg.getMsg(), info);
											} else {
												callBack.onResponse(3, 0, jsonMsg.getCode(), jsonMsg.getMsg(), null);
											}
										} catch (JSONException e) {
											// A parse failure reports state 5 with the code
											// decoded so far.
											callBack.onResponse(5, 0, jsonMsg.getCode(), jsonMsg.getMsg(), null);
											e.printStackTrace();
										}
									}

									@Override
									public void onFailure(HttpException error,
											String msg) {
										callBack.onResponse(3, 0, -1,
												null, null);
									}
								});
					}

					@Override
					public void searchActionFaile() {
						callBack.onResponse(3, 0, -1, null, null);
					}
				});
	}

	/**
	 * Fetches the configuration list by POST, keeps entries with a non-zero price and a name, and
	 * caches each id and name pair in SharedPreference along the way.
	 */
	public void getEmyConfiguration(final HttpResponseEntityCallBack<List<EmyConfiguration>> callBack) {
		searchAction(InterfaceConfig.EMERGENCY_CONFIGURATION, new SearchCallBack() {
			@Override
			public void searchActionSuccess(String HOST) {
				Map<String, String> params = new HashMap<String, String>();
				// The language goes only into the body parameters; the URL below is built without
				// any parameters.
				params.put("lan", LanguageUtils.getLanguage());
				String url = HttpParamsUtils.getRequestUrl(1, HOST,
						null);
				http.send(context, HttpMethod.POST, url,
						HttpParamsUtils.getRequestParams(params),
						new RequestCallBack<String>() {
							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								JSONMsg jsonMsg = new JSONMsg();
								try {
									jsonMsg.decode(new JSONObject(responseInfo.result));
									if (jsonMsg.getCode() == 0) {
										List<EmyConfiguration> list=new ArrayList<EmyConfiguration>();
										JSONArray array=jsonMsg.getJsonArray();
										// A missing data array gives an empty list with state 4,
										// not an error.
										if (array!=null) {
											for (int i=0;i<array.length();i++) {
												EmyConfiguration conf=new EmyConfiguration();
												// getJSONObject throws for an element that is not an
												// object, which fails the whole reply with state 5.
												JSONObject object=array.getJSONObject(i);
												if (object!=null) {
													// id and name are copied only when present and
													// non-empty.
													if (object.has("id")&&!StringUtils.isEmpty(object.getString("id"))) {
														conf.setId(object.getString("id"));}
													if (object.has("name")&&!StringUtils.isEmpty(object.getString("name"))) {
														conf.setName(object.getString("name"));
													}
													// The pair is saved, keyed by id, in a store named
													// after this class whenever both keys exist, even
													// for entries the filters below drop and even when
													// name is empty; a later entry with the same id
													// overwrites the earlier name.
													if (object.has("id")&&object.has("name")) {
														SharedPreference pre=Singlton.getInstance(SharedPreference.class);
														pre.saveString(context, EmergencyInterface.class.getName(), object.getString("id"), object.getString("name"));
													}
													// getInt also accepts numeric strings such as "15";
													// a non-numeric price throws and the whole reply
													// goes to state 5.
													if (object.has("price")&&!StringUtils.isEmpty(object.getString("price"))) {
														conf.setPrice(object.getInt("price"));
													}
													// Entries whose price reads as 0 are left out, for
													// example price "0"; the check after it drops
													// entries without a name, so an entry must pass both
													// to be added.
													if (conf.getPrice()==0) {
														continue;
													}
													if (StringUtils.isEmpty(conf.getName())) {
														continue;
													}
													list.add(conf);
													
												}
											}
										}
										// State 4 with the filtered list, which may be empty when
										// every entry was dropped.
										callBack.onResponse(4, 0,
												jsonMsg.getCode(), jsonMsg.getMsg(), list);
									} else {
										callBack.onResponse(3, 0,
												jsonMsg.getCode(), jsonMsg.getMsg(), null);
									}
								} catch (JSONException e) {
									// Unlike most methods here, the exception is neither printed
									// nor logged before the state-5 report.
									callBack.onResponse(5, 0,
											jsonMsg.getCode(), jsonMsg.getMsg(), null);
								}

							}

							@Override
							public void onFailure(HttpException error, String msg) {
								callBack.onResponse(3, 0, -1,
										null, null);
							}
						});
			}

			@Override
			public void searchActionFaile() {
				callBack.onResponse(3, 0, -1, null, null);
			}
		});
	}
	/**
	 * GET variant keyed by a service type: reads the list from data.data and keeps every entry
	 * that has a help_name, whatever its price.
	 */
	public void getEmyConfigurationNeo(final int type,final HttpResponseEntityCallBack<List<EmyConfiguration>> callBack) {
		searchAction(InterfaceConfig.HELP_SERVICE_GET_LIST, new SearchCallBack() {
			@Override
			public void searchActionSuccess(String HOST) {
				Map<String,String> params=new HashMap<String, String>();
				// type is sent as its decimal text, so 2 becomes "2".
				params.put("type", String.valueOf(type));
				String url = HttpParamsUtils.getRequestUrl(0, HOST,
						params);
				http.send(context, HttpMethod.GET, url,
						new RequestCallBack<String>() {
							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								JSONMsg jsonMsg = new JSONMsg();
								try {
									LogUtilMsg.e("getEmyConfigurationNeo------------", responseInfo.result);
									jsonMsg.decode(new JSONObject(responseInfo.result));
									// The body is parsed a second time to reach the outer data
									// object directly; getJSONObject throws when it is missing or
									// not an object, so such a reply ends in state 5 whatever its
									// code, and getJSONArray does the same for a missing inner
									// data array.
									JSONObject jsonObject=new JSONObject(responseInfo.result);
									JSONObject object_data=jsonObject.getJSONObject("data");
									if (jsonMsg.getCode() == 0) {
										List<EmyConfiguration> list=new ArrayList<EmyConfiguration>();
										JSONArray array=object_data.getJSONArray("data");
										if (array!=null) {
											for (int i=0;i<array.length();i++) {
												EmyConfiguration conf=new EmyConfiguration();
												JSONObject object=array.getJSONObject(i);
												if (object!=null) {
													if (object.has("id")&&!StringUtils.isEmpty(object.getString("id"))) {
														conf.setId(object.getString("id"));}
													// The display name comes from help_name, not from
													// name as in getEmyConfiguration.
													if (object.has("help_name")&&!StringUtils.isEmpty(object.getString("help_name"))) {
														LogUtilMsg.e("getEmyConfigurationNeo------------", object.getString("help_name"));
														conf.setName(object.getString("help_name"));
													}
													if (object.has("price")&&!StringUtils.isEmpty(object.getString("price"))) {
														// Price is parsed as a float from its string, so
														// "12.5" becomes 12.5, unlike the whole-number
														// getInt in getEmyConfiguration.
														conf.setPrice(Float.parseFloat(object.getString("price")));
													}
													if (object.has("info")&&!StringUtils.isEmpty(object.getString("info"))) {
														conf.setInfo(object.getString("info"));
													}
													if (object.has("pic")&&!StringUtils.isEmpty(object.getString("pic"))) {
														conf.setPic(object.getString("pic"));
													}
													if (object.has("add_time")&&!StringUtils.isEmpty(object.getString("add_time"))) {
														conf.setAdd_time(object.getString("add_time"));
													}
													// Only a missing or empty help_name drops an entry;
													// zero-priced entries are kept here.
													if (StringUtils.isEmpty(conf.getName())) {
														continue;
													}
													list.add(conf);
													
												}
											}
										}
										// Logs how many entries survived the name filter.
										LogUtilMsg.e("getEmyConfigurationNeo------------", list.size()+"");
										callBack.onResponse(4, 0,
												jsonMsg.getCode(), jsonMsg.getMsg(), list);
									} else {
										callBack.onResponse(3, 0,
												jsonMsg.getCode(), jsonMsg.getMsg(), null);
									}
								} catch (JSONException e) {
									callBack.onResponse(5, 0,
											jsonMsg.getCode(), jsonMsg.getMsg(), null);
								}

							}

							@Override
							public void onFailure(HttpException error, String msg) {
								callBack.onResponse(3, 0, -1,
										null, null);
							}
						});
			}

			@Override
			public void searchActionFaile() {
				callBack.onResponse(3, 0, -1, null, null);
			}
		});
	}
	
	
	/**
	 * POSTs the caller's filters and returns the emergencies found under data.my, each filled by
	 * analyseJsonMyNew.
	 */
	public void getEmergencyMy(final Map<String,String> params,final HttpResponseEntityCallBack<List<EmergencyMy>> callBack) {
		searchAction(InterfaceConfig.EMERGENCY_MY, new SearchCallBack() {
			@Override
			public void searchActionSuccess(String HOST) {
				// lan is written into the caller's own map, so the caller sees it after the call
				// and a reused map keeps it.
				params.put("lan", LanguageUtils.getLanguage());
				String url = HttpParamsUtils.getRequestUrl(1, HOST,
						params);
				http.send(context, HttpMethod.POST, url,
						HttpParamsUtils.getRequestParams(params),
						new RequestCallBack<String>() {
							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								JSONMsg jsonMsg = new JSONMsg();
								try {
									jsonMsg.decode(new JSONObject(responseInfo.result));
									if (jsonMsg.getCode() == 0) {
										List<EmergencyMy> list=new ArrayList<EmergencyMy>();
										JSONObject jsonObject=jsonMsg.getJsonObject();
										// A reply without a my array gives an empty list with
										// state 4.
										if (jsonObject!=null&&jsonObject.has("my")) {
											JSONArray myArray=jsonObject.getJSONArray("my");
											if (myArray!=null) {
												for (int i=0;i<myArray.length();i++) {
													JSONObject jObj=myArray.getJSONObject(i);
													// Null elements are skipped, but a non-object
													// element already made getJSONObject throw.
													if (jObj!=null) {
														EmergencyMy eMy=new EmergencyMy();
														// analyseJsonMyNew may throw on a malformed field,
														// which abandons the whole list and reports state 5.
														analyseJsonMyNew(jObj, eMy);
														list.add(eMy);
													}
												}
											}
										}
										callBack.onResponse(4, 0,
												jsonMsg.getCode(), jsonMsg.getMsg(), list);
									} else {
										callBack.onResponse(3, 0,
												jsonMsg.getCode(), jsonMsg.getMsg(), null);
									}
								} catch (JSONException e) {
									// The exception is logged with TAG before the state-5 report.
									GoloLog.e(TAG, e);
									callBack.onResponse(5, 0,
											jsonMsg.getCode(), jsonMsg.getMsg(), null);
								}

							}

							@Override
							public void onFailure(HttpException error, String msg) {
								callBack.onResponse(3, 0, -1,
										null, null);
							}
						});
			}

			@Override
			public void searchActionFaile() {
				callBack.onResponse(3, 0, -1, null, null);
			}
		});
	}
	
	public void getEmergencyNew(final Map<String,String> params,final Integer page,final Integer size,final HttpResponseEntityCallBack<List<EmergencyMy>> callBack) {
		// A null params map sends no request and makes no callBack call, so the map is required
		// for any result.
		if (params!=null) {
			searchAction(InterfaceConfig.EMERGENCY_EMERGENCY_NEWS, new SearchCallBack() {
				@Override
				public void searchActionSuccess(String HOST) {
					// page and size go in as decimal text only when given, and lan is always
					// added; all three are written into the caller's map.
					if (page!=null) {
						params.put("page", page+"");
					}
					if (size!=null) {
						params.put("size", size+"");
					}
					params.put("lan", LanguageUtils.getLanguage());
					String url = HttpParamsUtils.getRequestUrl(1, HOST,
							params);
					http.send(context, HttpMethod.POST, url,
							HttpParamsUtils.getRequestParams(params),
							new RequestCallBack<String>() {
								@Override
								public void onSuccess(ResponseInfo<String> responseInfo) {
									JSONMsg jsonMsg = new JSONMsg();
									try {
										jsonMsg.decode(new JSONObject(responseInfo.result));
										if (jsonMsg.getCode() == 0) {
											List<EmergencyMy> list=new ArrayList<EmergencyMy>();
											JSONObject jsonObject=jsonMsg.getJsonObject();
											// Without a list array the result is an empty list
											// with state 4.
											if (jsonObject!=null&&jsonObject.has("list")) {
												JSONArray jsonArray=jsonObject.getJSONArray("list");
												if (jsonArray!=null) {
													for (int i=0;i<jsonArray.length();i++) {
														EmergencyMy eMy=new EmergencyMy();
														// total belongs to the outer data object, yet it is
														// copied onto every EmergencyMy in the page; with
														// total 37 and 10 items each item reports 37.
														if (jsonObject.has("total")) {
															eMy.setTotal(jsonObject.getInt("total"));
														}
														// getJSONObject throws for a non-object element,
														// failing the whole page with state 5; there is no
														// per-element skip as in getEmergencyMy.
														JSONObject jObj=jsonArray.getJSONObject(i);
														analyseJsonMyNew(jObj, eMy);
														list.add(eMy);
													}
												}
											}
											callBack.onResponse(4, 0,
													jsonMsg.getCode(), jsonMsg.getMsg(), list);
										} else {
											callBack.onResponse(3, 0,
													jsonMsg.getCode(), jsonMsg.getMsg(), null);
										}
									} catch (JSONException e) {
										callBack.onResponse(5, 0,
												jsonMsg.getCode(), jsonMsg.getMsg(), null);
									}

								}

								@Override
								public void onFailure(HttpException error, String msg) {
									callBack.onResponse(3, 0, -1,
											null, null);
								}
							});
				}

				@Override
				public void searchActionFaile() {
					callBack.onResponse(3, 0, -1, null, null);
				}
			});
		}
	}
	
	
	/**
	 * Raises the reward of emergency emy_id; each optional argument is sent only when non-null,
	 * currency only when non-empty.
	 */
	public void addMoney(final String currency,final String emy_id,final Double money,final String type,final HttpResponseEntityCallBack<EmergencyInfo> callBack) {
		searchAction(InterfaceConfig.EMERGENCY_INCREASE_REWARD, new SearchCallBack() {
			@Override
			public void searchActionSuccess(String HOST) {
				Map<String,String> params=new HashMap<String, String>();
				if (emy_id!=null) {
					// emy_id is already a String, so the empty-string join leaves it unchanged.
					params.put("id", emy_id+"");
				}
				if (money!=null) {
					// money is sent in Double's text form, so a reward of 5 goes out as "5.0".
					params.put("money", money+"");
				}
				if (type!=null) {
					params.put("type", type+"");
				}
				if (!StringUtils.isEmpty(currency)) {
					params.put("currency", currency);
				}
				// lan is always added to the body.
				params.put("lan", LanguageUtils.getLanguage());
				String url = HttpParamsUtils.getRequestUrl(1, HOST,
						params);
				http.send(context, HttpMethod.POST, url,
						HttpParamsUtils.getRequestParams(params),
						new RequestCallBack<String>() {
							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								JSONMsg jsonMsg = new JSONMsg();
								try {
									jsonMsg.decode(new JSONObject(responseInfo.result));
									if (jsonMsg.getCode() == 0) {
										EmergencyInfo info=new EmergencyInfo();
										JSONObject jsonObject=jsonMsg.getJsonObject();
										// Only the returned id is read, stored in
										// EmergencyInfo.user_id.
										if (jsonObject!=null&&jsonObject.has("id")) {
											info.setUser_id(jsonObject.getString("id"));
										}
										callBack.onResponse(4, 0,
												jsonMsg.getCode(), jsonMsg.getMsg(), info);
									} else {
										callBack.onResponse(3, 0,
												jsonMsg.getCode(), jsonMsg.getMsg(), null);
									}
								} catch (JSONException e) {
									// Here a parse failure reports state 3, not the 5 used by most
									// other methods.
									callBack.onResponse(3, 0,
											jsonMsg.getCode(), jsonMsg.getMsg(), null);
								}

							}

							@Override
							public void onFailure(HttpException error, String msg) {
								callBack.onResponse(3, 0, -1,
										null, null);
							}
						});
			}

			@Override
			public void searchActionFaile() {
				callBack.onResponse(3, 0, -1, null, null);
			}
		});
	}
	
	/**
	 * Reads the latest insurance record of one car and returns only id, company and company phone
	 * from the first array element.
	 */
	public void getInsuranceNum(final String mine_car_id,final HttpResponseEntityCallBack<VehicleInsuranceRecord> callBack) {
		searchAction(InterfaceConfig.MINE_CAR_QUERY_LATEST_MINE_CAR_INSURANCE, new SearchCallBack() {
			@Override
			public void searchActionSuccess(String HOST) {
				Map<String,String> params=new HashMap<String, String>();
				// A null car id sends the request without mine_car_id.
				if (mine_car_id!=null) {
					params.put("mine_car_id", mine_car_id);
				}
				String url = HttpParamsUtils.getRequestUrl(0, HOST,
						params);
				// This GET passes the parameter map both to getRequestUrl and as request
				// parameters.
				http.send(context, HttpMethod.GET, url,
						HttpParamsUtils.getRequestParams(params),
						new RequestCallBack<String>() {
							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								JSONMsg jsonMsg = new JSONMsg();
								try {
									jsonMsg.decode(new JSONObject(responseInfo.result));
									if (jsonMsg.getCode() == 0) {
										VehicleInsuranceRecord insurance=new VehicleInsuranceRecord();
										
										JSONArray jsonArray=jsonMsg.getJsonArray();
										// An empty or missing array still reports state 4 with an
										// empty VehicleInsuranceRecord rather than null; elements
										// after the first are ignored.
										if (jsonArray!=null&&jsonArray.length()>0) {
											JSONObject jsonObject=jsonArray.getJSONObject(0);
											if (jsonObject!=null) {
												// Each field is copied only when present and
												// non-empty, so a record without a company phone
												// leaves that field at its default.
												if (jsonObject.has("id")&&!StringUtils.isEmpty(jsonObject.getString("id"))) {
													insurance.setId(jsonObject.getString("id"));
												}
												if (jsonObject.has("insurance_company")&&!StringUtils.isEmpty(jsonObject.getString("insurance_company"))) {
													insurance.setInsurance_company(jsonObject.getString("insurance_company"));
												}
												if (jsonObject.has("insurance_company_phone")&&!StringUtils.isEmpty(jsonObject.getString("insurance_company_phone"))) {
													insurance.setInsurance_company_phone(jsonObject.getString("insurance_company_phone"));
												}
											}
										}
										callBack.onResponse(4, 0,
												jsonMsg.getCode(), jsonMsg.getMsg(), insurance);
									} else {
										callBack.onResponse(3, 0,
												jsonMsg.getCode(), jsonMsg.getMsg(), null);
									}
								} catch (JSONException e) {
									// A parse failure reports state 3.
									callBack.onResponse(3, 0,
											jsonMsg.getCode(), jsonMsg.getMsg(), null);
								}

							}

							@Override
							public void onFailure(HttpException error, String msg) {
								callBack.onResponse(3, 0, -1,
										null, null);
							}
						});
			}

			@Override
			public void searchActionFaile() {
				callBack.onResponse(3, 0, -1, null, null);
			}
		});
	}
	
	/**
	 * Claims emergency emy_id for sender send_id at the given position and reads back either the
	 * claimer's details or a bare numeric status.
	 */
	public void grabOrder(final String emy_id,final String send_id,final String location,final HttpResponseEntityCallBack<ReceiverEmergency> callBack) {
		searchAction(InterfaceConfig.EMERGENCY_RECEIVER_EMERGENCY, new SearchCallBack() {
			@Override
			public void searchActionSuccess(String HOST) {
				Map<String,String> params=new HashMap<String, String>();
				if (emy_id!=null) {
					params.put("id", emy_id+"");
				}
				if (send_id!=null) {
					params.put("send_id", send_id);
				}
				if (location!=null) {
					// location is sent unchanged under the key position.
					params.put("position", location);
				}
				// lan is always added to the body.
				params.put("lan", LanguageUtils.getLanguage());
				String url = HttpParamsUtils.getRequestUrl(1, HOST,
						params);
				http.send(context, HttpMethod.POST, url,
						HttpParamsUtils.getRequestParams(params),
						new RequestCallBack<String>() {
							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								JSONMsg jsonMsg = new JSONMsg();
								try {
									jsonMsg.decode(new JSONObject(responseInfo.result));
									if (jsonMsg.getCode() == 0) {
										ReceiverEmergency receiver=new ReceiverEmergency();
										// Three reply shapes are handled: a data object, a data
										// string made only of digits, or anything else, which
										// gives state 6.
										if (jsonMsg.getJsonObject()!=null) {
											JSONObject jsonObject=jsonMsg.getJsonObject();
											if (jsonObject!=null) {
												if (jsonObject.has("user_id")&&!TextUtils.isEmpty(jsonObject.getString("user_id"))) {
													receiver.setUser_id(jsonObject.getString("user_id"));
												}
												// The key is spelled moblie in the reply and must
												// match exactly for the phone to be copied.
												if (jsonObject.has("moblie")&&!TextUtils.isEmpty(jsonObject.getString("moblie"))) {
													receiver.setMoblie(jsonObject.getString("moblie"));
												}
												// position must be non-empty and must then be a JSON
												// object; a plain string value makes getJSONObject
												// throw and the reply becomes state 3.
												if (jsonObject.has("position")&&!TextUtils.isEmpty(jsonObject.getString("position"))) {
													JSONObject jObj=jsonObject.getJSONObject("position");
													if (jObj!=null) {
														// lon and lat are each optional inside position and
														// are read as doubles.
														if (jObj.has("lon")) {
															receiver.setLon(jObj.getDouble("lon"));
														}
														if (jObj.has("lat")) {
															receiver.setLat(jObj.getDouble("lat"));
														}
													}
												}
												if (jsonObject.has("status")&&!StringUtils.isEmpty(jsonObject.getString("status"))) {
													// status is read with getInt, which also takes
													// numeric strings.
													receiver.setStatus(jsonObject.getInt("status"));
												}
												callBack.onResponse(4, 0,
														jsonMsg.getCode(), jsonMsg.getMsg(), receiver);
											}else {
												callBack.onResponse(6, 0,
														jsonMsg.getCode(), jsonMsg.getMsg(), null);
											}
										}else if(!StringUtils.isEmpty(jsonMsg.getData())&&StringUtils.isNumeric(jsonMsg.getData())){
											// A numeric data string such as "2" becomes status 2
											// on an otherwise empty ReceiverEmergency, reported as
											// state 4.
											receiver.setStatus(Integer.parseInt(jsonMsg.getData()));
											callBack.onResponse(4, 0,
													jsonMsg.getCode(), jsonMsg.getMsg(), receiver);
										}else {
											callBack.onResponse(6, 0,
													jsonMsg.getCode(), jsonMsg.getMsg(), null);
										}
									} else {
										// A non-zero server code gives state 3 with that code and
										// message.
										callBack.onResponse(3, 0,
												jsonMsg.getCode(), jsonMsg.getMsg(), null);
									}
								} catch (JSONException e) {
									// A parse failure reports state 3 with the code decoded so
									// far.
									callBack.onResponse(3, 0,
											jsonMsg.getCode(), jsonMsg.getMsg(), null);
								}

							}

							@Override
							public void onFailure(HttpException error, String msg) {
								callBack.onResponse(3, 0, -1,
										null, null);
							}
						});
			}

			@Override
			public void searchActionFaile() {
				callBack.onResponse(3, 0, -1, null, null);
			}
		});
	}


	/**
	 * Asks for the result text of one emergency and passes the result string of the reply's data
	 * object.
	 */
	public void findResultByEmergencyId(final String emy_id,final HttpResponseEntityCallBack<String> callBack) {
		searchAction(InterfaceConfig.EMERGENCY_FIND_RESULT, new SearchCallBack() {
			@Override
			public void searchActionSuccess(String HOST) {
				Map<String,String> params=new HashMap<String, String>();
				if (emy_id!=null) {
					params.put("id", emy_id+"");
				}
				String url = HttpParamsUtils.getRequestUrl(1, HOST,
						params);
				http.send(context, HttpMethod.POST, url,
						HttpParamsUtils.getRequestParams(params),
						new RequestCallBack<String>() {
							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								JSONMsg jsonMsg = new JSONMsg();
								try {
									jsonMsg.decode(new JSONObject(responseInfo.result));
									if (jsonMsg.getCode() == 0) {
										JSONObject jsonObject=jsonMsg.getJsonObject();
										if (jsonObject!=null) {
											
											// getString throws when result is missing, which
											// reports state 3.
											String result=jsonObject.getString("result");
											callBack.onResponse(4, 0,
													jsonMsg.getCode(), jsonMsg.getMsg(), result);
										}
									} else {
										callBack.onResponse(3, 0,
												jsonMsg.getCode(), jsonMsg.getMsg(), null);
									}
								} catch (JSONException e) {
									callBack.onResponse(3, 0,
											jsonMsg.getCode(), jsonMsg.getMsg(), null);
								}

							}

							@Override
							public void onFailure(HttpException error, String msg) {
								callBack.onResponse(3, 0, -1,
										null, null);
							}
						});
			}

			@Override
			public void searchActionFaile() {
				callBack.onResponse(3, 0, -1, null, null);
			}
		});
	}
	

	/**
	 * Downloads url to filePath directly, without searchAction; on success the saved file's
	 * absolute path is passed, on failure the library's message.
	 */
	public void downloadVoiceFile(String url,final String filePath,final FileDownloadCallback callback) {
		http.download(url, filePath, null, false, false, new RequestCallBack<File>() {

			@Override
			public void onSuccess(ResponseInfo<File> responseInfo) {
				// Success passes 4, 0, 0 and the absolute path of the file the download produced.
				callback.onResponse(4, 0,0,  responseInfo.result.getAbsolutePath());
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// Failure passes -1 in both numeric slots and the failure message in the slot
				// where success passes the path.
				callback.onResponse(3, -1, -1, msg);
			}
		});
	}

	/**
	 * Builds car info from car_brand and car_series only; other keys are ignored and a null object
	 * yields null, which every caller checks before setting car_info.
	 */
	private EmergencyMyCarInfo resolveCarInfo(JSONObject jsonObject) throws JSONException {
		if (jsonObject==null) return null;
		EmergencyMyCarInfo carInfo = new EmergencyMyCarInfo();
		// Empty strings are skipped, leaving the field at its default.
		if (jsonObject.has("car_brand")&&!TextUtils.isEmpty(jsonObject.getString("car_brand"))) {
			carInfo.setCar_brand(jsonObject.getString("car_brand"));
		}
		if (jsonObject.has("car_series")&&!TextUtils.isEmpty(jsonObject.getString("car_series"))) {
			carInfo.setCar_series(jsonObject.getString("car_series"));
		}

		return carInfo;
	}
	
	/**
	 * Fills the pictures and voice of eMy from an extends object; a null object leaves eMy
	 * untouched. Used by parseEmergencyMy.
	 */
	private void resolveExtends(JSONObject ext, EmergencyMy eMy) throws JSONException{
		if (ext!=null) {
			if (ext.has("img")) {
				// img is an array of arrays; each inner array becomes one list of strings, so
				// [["a","b"],["c"]] gives two lists of two and one entries. A flat array of
				// strings makes getJSONArray throw.
				JSONArray array = ext.getJSONArray("img");
				if (array!=null) {
					List<List<String>> list=new ArrayList<List<String>>();
					for (int i=0;i<array.length();i++) {
						JSONArray ja=array.getJSONArray(i);
						if (ja!=null) {
							List<String> img = new ArrayList<String>();
							for (int j=0;j<ja.length();j++) {
								img.add(ja.getString(j));
							}
							list.add(img);
						}
					}
					// pictures is set even when img is an empty array, giving an empty list.
					eMy.setPictures(list);
				}
			}
			if (ext.has("voice")) {
				JSONArray array = ext.getJSONArray("voice");
				if (array!=null) {
					// Every voice entry is visited, so with several entries the last one's time
					// and url are kept.
					for (
							int i=0;i<array.length();i++) {
						JSONObject jObj = array.getJSONObject(i);
						if (jObj!=null) {
							if (jObj.has("time")) {
								eMy.setVoiceLong(jObj.getString("time"));
							}
							if (jObj.has("url")) {
								eMy.setVoice(jObj.getString("url"));
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Turns one section of the nearby reply into an EmergencyListInfo: the server's count plus the
	 * entries of the array named type, together with their coordinates.
	 */
	private EmergencyListInfo resolveResult(JSONObject jsonObject,String type) throws JSONException {
		EmergencyListInfo info=new EmergencyListInfo();
		info.setType(type);
		// count is the server's figure and is not recomputed, so it can differ from the list size
		// after entries are skipped.
		if (jsonObject.has("count")) {
			info.setCount(jsonObject.getInt("count"));
		}
		// points and infos are filled in step, so points.get(i) is the position of infos.get(i).
		List<LcLatlng> ponits=new ArrayList<LcLatlng>();
		// When the type array is absent, infos and points are never set on the result, leaving the
		// EmergencyListInfo defaults.
		if (jsonObject.has(type)) {
			JSONArray jArray=jsonObject.getJSONArray(type);
			if (jArray!=null) {
				List<EmergencyInfo> list=new ArrayList<EmergencyInfo>();
				for (int i=0;i<jArray.length();i++) {
					// getJSONObject throws for a non-object element, which fails the whole section
					// and with it the whole reply.
					JSONObject jObject=jArray.getJSONObject(i);
					EmergencyInfo emg=new EmergencyInfo();
					if (jObject.has("face")) {
						emg.setFace(jObject.getString("face"));
					}
					if (jObject.has("user_id")&&!StringUtils.isEmpty(jObject.getString("user_id"))) {
						emg.setUser_id(jObject.getString("user_id"));
					}
					// An entry without a non-empty lat, or without a non-empty lon below, is
					// skipped entirely and added to neither list. Example: three entries with the
					// second lacking lon give two infos and two points.
					if (jObject.has("lat")&&!StringUtils.isEmpty(jObject.getString("lat"))) {
						emg.setLat(jObject.getDouble("lat"));
					}else{
						continue;
					}
					if (jObject.has("lon")&&!StringUtils.isEmpty(jObject.getString("lon"))) {
						emg.setLon(jObject.getDouble("lon"));
					}else{
						continue;
					}
					// The LcLatlng is built only after both coordinates were read, from the values
					// stored on emg.
					LcLatlng latlng=new LcLatlng(emg.getLat(),emg.getLon());
					// name is copied whenever present, even when empty.
					if (jObject.has("name")) {
						emg.setName(jObject.getString("name"));
					}
					
					list.add(emg);
					if (latlng!=null) {
						ponits.add(latlng);
					}
				}
				info.setInfos(list);
				info.setPoints(ponits);
			}
		}
		return info;
	}
	
	/**
	 * Maps each element of the data array to an LBSNearByUserInfo; face, user_id and name are
	 * optional, the other fields are required.
	 */
	private List<LBSNearByUserInfo> resolveEmergencyListResult(JSONArray jsonObject) throws JSONException {
		List<LBSNearByUserInfo> list=new ArrayList<LBSNearByUserInfo>();
		if (jsonObject!=null) {
				for (int i=0;i<jsonObject.length();i++) {
					JSONObject jObject=jsonObject.getJSONObject(i);
					LBSNearByUserInfo emg=new LBSNearByUserInfo();
					if (jObject.has("face")) {
						emg.setFace(jObject.getString("face"));
					}
					if (jObject.has("user_id")&&!StringUtils.isEmpty(jObject.getString("user_id"))) {
						emg.setUser_id(jObject.getString("user_id"));
					}

					if (jObject.has("name")) {
						// The reply's name fills nick_name.
						emg.setNick_name(jObject.getString("name"));
					}

					// mobile, dis, address, signature and sex are read with getString and no has
					// check, so a missing key throws JSONException and the caller reports state 5
					// for the whole list.
					emg.setPhone(jObject.getString("mobile"));

					// dis is parsed from its text, so "1.25" gives 1.25; sex is likewise parsed
					// into an int.
					emg.setDis(Double.parseDouble(jObject.getString("dis")));
					
					emg.setAddress(jObject.getString("address"));
					
					emg.setSignature(jObject.getString("signature"));
					
					emg.setSex(Integer.parseInt(jObject.getString("sex")));
					
					list.add(emg);
					
				}
		}
		return list;
	}
	
	/**
	 * Fills an EmergencyMy from one list item for getEmergencyMy and getEmergencyNew; a null item
	 * leaves eMy untouched. Later keys can overwrite earlier ones, as noted at each step.
	 */
	private void analyseJsonMyNew(JSONObject jsonObject,EmergencyMy eMy) throws JSONException{
		if (jsonObject!=null) {
			// created must be present, non-empty and not the text null; it is parsed as a long
			// from its string, so "123" gives 123.
			if (jsonObject.has("created")&&!TextUtils.isEmpty(jsonObject.getString("created"))&&!"null".equals(jsonObject.getString("created"))) {
				eMy.setTime(Long.parseLong(jsonObject.getString("created")));
			}
			
			// address is copied even when empty; a non-empty addr further down replaces it.
			if (jsonObject.has("address")) {
				eMy.setAddr(jsonObject.getString("address"));
			}

			// id and user_id are copied only when non-empty.
			if (jsonObject.has("id")&&!TextUtils.isEmpty(jsonObject.getString("id"))) {
				eMy.setId(jsonObject.getString("id"));
			}

			if (jsonObject.has("user_id")&&!TextUtils.isEmpty(jsonObject.getString("user_id"))) {
				eMy.setUser_id(jsonObject.getString("user_id"));
			}

			if (jsonObject.has("nick_name")&&!TextUtils.isEmpty(jsonObject.getString("nick_name"))) {
				eMy.setNick_name(jsonObject.getString("nick_name"));
			}

			if (jsonObject.has("sex")&&!TextUtils.isEmpty(jsonObject.getString("sex"))) {
				eMy.setSex(jsonObject.getString("sex"));
			}
			
			// distance is kept as text in the dis field.
			if (jsonObject.has("distance")&&!TextUtils.isEmpty(jsonObject.getString("distance"))) {
				eMy.setDis(jsonObject.getString("distance"));
			}

			// face_param must be an object when present; the set_face_time read here decides later
			// whether user_face is used.
			if (jsonObject.has("face_param")) {
				JSONObject face_param = jsonObject.getJSONObject("face_param");
				if (face_param.has("set_face_time")&&!StringUtils.isEmpty(face_param.getString("set_face_time"))) {
					eMy.setSet_face_time(face_param.getString("set_face_time"));
				}
				if (face_param.has("reg_zone")&&!StringUtils.isEmpty(face_param.getString("reg_zone"))) {
					eMy.setReg_zone(face_param.getString("reg_zone"));
				}
			}
            // The reply key is mobile, stored through setMoblie.
            if (jsonObject.has("mobile")&&!TextUtils.isEmpty(jsonObject.getString("mobile"))) {
                eMy.setMoblie(jsonObject.getString("mobile"));
            }
            if (jsonObject.has("money")&&!TextUtils.isEmpty(jsonObject.getString("money"))) {
                eMy.setMoney(jsonObject.getString("money"));
            }
            // An empty value or the literal string "null" is skipped. When this runs, its value
            // replaces the one set from created above.
            if (jsonObject.has("created")&&!TextUtils.isEmpty(jsonObject.getString("created"))&&!"null".equals(jsonObject.getString("created"))) {
                eMy.setTime(jsonObject.getLong("created"));
            }
            if (jsonObject.has("content")&&!TextUtils.isEmpty(jsonObject.getString("content"))) {
                eMy.setContent(jsonObject.getString("content"));
            }
            if (jsonObject.has("car_info")) {
            	// resolveCarInfo returns null only for a null object, and getJSONObject already
            	// throws for a non-object car_info, failing the whole item.
            	EmergencyMyCarInfo carInfo=resolveCarInfo(jsonObject.getJSONObject("car_info"));
				if (carInfo!=null) {
					eMy.setCar_info(carInfo);
				}
            }
            if (jsonObject.has("car_logo")&&!TextUtils.isEmpty(jsonObject.getString("car_logo"))) {
                eMy.setCar_logo(jsonObject.getString("car_logo"));
            }
            // A non-empty addr wins over the address set earlier.
            if (jsonObject.has("addr")&&!TextUtils.isEmpty(jsonObject.getString("addr"))) {
                eMy.setAddr(jsonObject.getString("addr"));
            }
			if (jsonObject.has("status")&&!StringUtils.isEmpty(jsonObject.getString("status"))) {
                // status, grab_count and is_grabed are copied only when non-empty; status and
                // is_grabed go through getInt.
                eMy.setStatus(jsonObject.getInt("status"));
            }
			if (jsonObject.has("grab_count")&&!StringUtils.isEmpty(jsonObject.getString("grab_count"))) {
                eMy.setGrab_num(jsonObject.getString("grab_count"));
            }

			if (jsonObject.has("is_grabed")&&!StringUtils.isEmpty(jsonObject.getString("is_grabed"))) {
                eMy.setIs_grab(jsonObject.getInt("is_grabed"));
            }

			// user_face becomes the face URL only when no set_face_time was read from face_param.
			if (StringUtils.isEmpty(eMy.getSet_face_time())) {
				if (jsonObject.has("user_face")&&!StringUtils.isEmpty(jsonObject.getString("user_face"))) {
					eMy.setFaceUrl(jsonObject.getString("user_face"));
				}
			}
			
			// The reply key roles is stored through setRolse.
			if (jsonObject.has("roles")&&!StringUtils.isEmpty(jsonObject.getString("roles"))) {
				eMy.setRolse(jsonObject.getString("roles"));
			}

			if (jsonObject.has("currency")&&!TextUtils.isEmpty(jsonObject.getString("currency"))) {
				eMy.setCurrency(jsonObject.getString("currency"));
			}
			
			// extend holds JSON as text: it is read as a string and parsed again, so an extend
			// that is not valid JSON text throws and fails the whole item.
			if (jsonObject.has("extend")) {
				String extString=jsonObject.getString("extend");
				JSONObject ext=new JSONObject(extString);
				if (ext.has("configuration")) {
					JSONArray array=ext.getJSONArray("configuration");
					if (array!=null) {
						// The raw configuration array is kept as text besides the parsed list.
						eMy.setConfString(array.toString());
						List<EmyConfiguration> list=new ArrayList<EmyConfiguration>();
						for (int j=0;j<array.length();j++) {
							JSONObject job=array.getJSONObject(j);
							if (job!=null) {
								EmyConfiguration conf=new EmyConfiguration();
								// Each configuration entry copies whichever of id, help_name,
								// price, info and pic exist; price goes to em_price as text, and
								// an entry is kept even when all of these keys are missing.
								if (job.has("id")) {
									conf.setId(job.getString("id"));
								}
								if (job.has("help_name")) {
									conf.setName(job.getString("help_name"));
								}
								if (job.has("price")) {
									conf.setEm_price(job.getString("price"));
								}
								if (job.has("info")) {
									conf.setInfo(job.getString("info"));
								}
								if (job.has("pic")) {
									conf.setPic(job.getString("pic"));
								}
								list.add(conf);
							}
						}
						eMy.setConfiguration(list);
					}
				}
			}
			
			if (jsonObject.has("receiver")) {
				// receiver must be an object; its id, name, mobile and roles are copied when
				// non-empty, and an empty Receiver is still set when none are.
				JSONObject receJson=jsonObject.getJSONObject("receiver");
				if (receJson!=null) {
					Receiver receiver=new Receiver();
					if (receJson.has("id")&&!StringUtils.isEmpty(receJson.getString("id"))) {
						receiver.setId(receJson.getString("id"));
					}
					if (receJson.has("name")&&!StringUtils.isEmpty(receJson.getString("name"))) {
						receiver.setName(receJson.getString("name"));
					}
					if (receJson.has("mobile")&&!StringUtils.isEmpty(receJson.getString("mobile"))) {
						receiver.setMobile(receJson.getString("mobile"));
					}
					if (receJson.has("roles")&&!StringUtils.isEmpty(receJson.getString("roles"))) {
						receiver.setRoles(receJson.getString("roles"));
					}
					
					eMy.setReceiver(receiver);
				}
			}
			
			if (jsonObject.has("reviews")) {
				// 评价对象
				JSONObject jsonObj = jsonObject.getJSONObject("reviews");
				// A review is built only when it carries a non-empty user_id, stored as holder id;
				// total, serve, attitude and skill use getInt and are each optional.
				if (jsonObj != null
						&&jsonObj.has("user_id")&&!StringUtils.isEmpty(jsonObj.getString("user_id"))) {
					NewSetAppraise appraise = new NewSetAppraise();
					appraise.setHolder_id(jsonObj.getString("user_id"));
					if (jsonObj.has("content")&&!StringUtils.isEmpty(jsonObj.getString("content"))) {
						appraise.setContent(jsonObj
								.getString("content"));
					}
					if (jsonObj.has("total")&&!StringUtils.isEmpty(jsonObj.getString("total"))) {
						appraise.setTotal(jsonObj.getInt("total"));
					}
					if (jsonObj.has("serve")&&!StringUtils.isEmpty(jsonObj.getString("serve"))) {
						appraise.setServe(jsonObj.getInt("serve"));
					}
					if (jsonObj.has("attitude")&&!StringUtils.isEmpty(jsonObj.getString("attitude"))) {
						appraise.setAttitude(jsonObj
								.getInt("attitude"));
					}
					if (jsonObj.has("skill")&&!StringUtils.isEmpty(jsonObj.getString("skill"))) {
						appraise.setSkill(jsonObj.getInt("skill"));
					}
					eMy.setReviews(appraise);
				}
			}
			
			if (jsonObject.has("position")) {
				/* 经纬度 */
				String lonLatString = jsonObject.getString("position");
				JSONObject lonLat = new JSONObject(lonLatString);
				if (lonLat != null) {
					if (lonLat.has("lon")) {
						eMy.setLon(lonLat
								.getDouble("lon"));
					}

					if (lonLat.has("lat")) {
						eMy.setLat(lonLat
								.getDouble("lat"));
					}
				}
			}
			
			// can_rob is kept as text.
			if (jsonObject.has("can_rob")&&!StringUtils.isEmpty(jsonObject.getString("can_rob"))) {
				eMy.setCan_rob(jsonObject.getString("can_rob"));
			}
		}
		
	}
	
	
	
	/**
	 * Builds an EmergencyUserInfo from one grab or accept record, copying only non-empty fields;
	 * used by getGrabUsers and getAcceptMessages.
	 */
	private EmergencyUserInfo parseUserInfo(JSONObject item) throws JSONException{
		EmergencyUserInfo userInfo = new EmergencyUserInfo();
		if (item.has("emergency_id")&&!StringUtils.isEmpty(item.getString("emergency_id"))) {
			userInfo.setEmergency_id(item.getString("emergency_id"));
		}
		// receiver_id sets user_id first; a non-empty send_id further down overwrites it, so for a
		// record with both, user_id ends as send_id.
		if (item.has("receiver_id")&&!StringUtils.isEmpty(item.getString("receiver_id"))) {
			userInfo.setUser_id(item.getString("receiver_id"));
		}
		if (item.has("user_name")&&!StringUtils.isEmpty(item.getString("user_name"))) {
			// user_name fills nick_name.
			userInfo.setNick_name(item.getString("user_name"));
		}
		if (item.has("sex")&&!StringUtils.isEmpty(item.getString("sex"))) {
			userInfo.setSex(item.getString("sex"));
		}
		if (item.has("mobile")&&!StringUtils.isEmpty(item.getString("mobile"))) {
			userInfo.setMobile(item.getString("mobile"));
		}
		if (item.has("signature")&&!StringUtils.isEmpty(item.getString("signature"))) {
			userInfo.setSignature(item.getString("signature"));
		}
		if (item.has("grab_count")&&!StringUtils.isEmpty(item.getString("grab_count"))) {
			userInfo.setGrab_count(item.getString("grab_count"));
		}
		// appraise is read with getInt, so "4" becomes 4; a non-numeric value throws and fails the
		// caller's whole reply.
		if (item.has("appraise")&&!StringUtils.isEmpty(item.getString("appraise"))) {
			userInfo.setAppraise(item.getInt("appraise"));
		}
		if (item.has("order_id")&&!StringUtils.isEmpty(item.getString("order_id"))) {
			userInfo.setOrder_id(item.getString("order_id"));
		}
		// The face URL is wrapped in a new UserFace rather than stored as text.
		if (item.has("user_face")&&!StringUtils.isEmpty(item.getString("user_face"))) {
			UserFace userFace = new UserFace();
			userFace.setFace_url(item.getString("user_face"));
			userInfo.setUserFace(userFace);
		}
		if (item.has("dis")&&!StringUtils.isEmpty(item.getString("dis"))) {
			userInfo.setDis(item.getString("dis"));
		}
		// addr fills the address field.
		if (item.has("addr")&&!StringUtils.isEmpty(item.getString("addr"))) {
			userInfo.setAddress(item.getString("addr"));
		}
		if (item.has("grab_status")&&!StringUtils.isEmpty(item.getString("grab_status"))) {
			userInfo.setGrab_status(item.getString("grab_status"));
		}
		if (item.has("send_id")&&!StringUtils.isEmpty(item.getString("send_id"))) {
			userInfo.setUser_id(item.getString("send_id"));
		}
		// type_name becomes the tag, though getGrabUsers then replaces it with the emergency's own
		// tag.
		if (item.has("type_name")&&!StringUtils.isEmpty(item.getString("type_name"))) {
			userInfo.setTag(item.getString("type_name"));
		}
		if (item.has("created")&&!StringUtils.isEmpty(item.getString("created"))) {
			// created is read as a long through getLong.
			userInfo.setCreated(item.getLong("created"));
		}
		if (item.has("money")&&!StringUtils.isEmpty(item.getString("money"))) {
			userInfo.setMoney(item.getString("money"));
		}
		if (item.has("roles")&&!StringUtils.isEmpty(item.getString("roles"))) {
			userInfo.setRole(item.getString("roles"));
		}
		if (item.has("car_logo")&&!StringUtils.isEmpty(item.getString("car_logo"))) {
			userInfo.setCarLogo(item.getString("car_logo"));
		}
		return userInfo;
	}
	
	/**
	 * Builds an EmergencyMy from one grab-list record for getGrabList and getGrabListNeo; fields
	 * are copied only when present and non-empty.
	 */
	private EmergencyMy parseEmergencyMy(JSONObject object) throws JSONException{
		EmergencyMy emergencyMy=new EmergencyMy();
		if (object.has("car_info")) {
			EmergencyMyCarInfo carInfo=resolveCarInfo(object.getJSONObject("car_info"));
			if (carInfo!=null) {
				emergencyMy.setCar_info(carInfo);
			}
		}
		// Reviews follow the same rule as in analyseJsonMyNew: skipped unless a non-empty user_id
		// is present.
		if (object.has("reviews")) {
			// 评价对象
			JSONObject jsonObj = object.getJSONObject("reviews");
			if (jsonObj != null
					&&jsonObj.has("user_id")&&!StringUtils.isEmpty(jsonObj.getString("user_id"))) {
				NewSetAppraise appraise = new NewSetAppraise();
				appraise.setHolder_id(jsonObj.getString("user_id"));
				if (jsonObj.has("content")&&!StringUtils.isEmpty(jsonObj.getString("content"))) {
					appraise.setContent(jsonObj
							.getString("content"));
				}
				if (jsonObj.has("total")&&!StringUtils.isEmpty(jsonObj.getString("total"))) {
					appraise.setTotal(jsonObj.getInt("total"));
				}
				if (jsonObj.has("serve")&&!StringUtils.isEmpty(jsonObj.getString("serve"))) {
					appraise.setServe(jsonObj.getInt("serve"));
				}
				if (jsonObj.has("attitude")&&!StringUtils.isEmpty(jsonObj.getString("attitude"))) {
					appraise.setAttitude(jsonObj
							.getInt("attitude"));
				}
				if (jsonObj.has("skill")&&!StringUtils.isEmpty(jsonObj.getString("skill"))) {
					appraise.setSkill(jsonObj.getInt("skill"));
				}
				emergencyMy.setReviews(appraise);
			}
		}
		// Here the key is extends and it must be a JSON object, unlike the extend text in
		// analyseJsonMyNew; resolveExtends reads its images and voice.
		if (object.has("extends")) {
			JSONObject ext = object.getJSONObject("extends");
			resolveExtends(ext, emergencyMy);
		}

		// emergency_id fills id, which getGrabList uses as the map key.
		if (object.has("emergency_id")&&!StringUtils.isEmpty(object.getString("emergency_id"))) {
			emergencyMy.setId(object.getString("emergency_id"));
		}
		// send_id is stored as user_id.
		if (object.has("send_id")&&!StringUtils.isEmpty(object.getString("send_id"))) {
			emergencyMy.setUser_id(object.getString("send_id"));
		}
		if (object.has("user_name")&&!StringUtils.isEmpty(object.getString("user_name"))) {
			emergencyMy.setNick_name(object.getString("user_name"));
		}
		if (object.has("sex")&&!StringUtils.isEmpty(object.getString("sex"))) {
			emergencyMy.setSex(object.getString("sex"));
		}
		if (object.has("mobile")&&!StringUtils.isEmpty(object.getString("mobile"))) {
			emergencyMy.setMoblie(object.getString("mobile"));
		}
		if (object.has("status")&&!StringUtils.isEmpty(object.getString("status"))) {
			// status is parsed from its string with Integer.parseInt, so "3" gives 3.
			emergencyMy.setStatus(Integer.parseInt(object.getString("status")));
		}
		if (object.has("type_name")&&!StringUtils.isEmpty(object.getString("type_name"))) {
			emergencyMy.setTag(object.getString("type_name"));
		}
		if (object.has("order_id")&&!StringUtils.isEmpty(object.getString("order_id"))) {
			emergencyMy.setOrderId(object.getString("order_id"));
		}
		// created is read as a long through getLong.
		if (object.has("created")&&!StringUtils.isEmpty(object.getString("created"))) {
			emergencyMy.setTime(object.getLong("created"));
		}
		if (object.has("user_face")&&!StringUtils.isEmpty(object.getString("user_face"))) {
			emergencyMy.setFaceUrl(object.getString("user_face"));
		}
		if (object.has("money")&&!StringUtils.isEmpty(object.getString("money"))) {
			emergencyMy.setMoney(object.getString("money"));
		}
		// This record uses the key rolse, not roles as in analyseJsonMyNew.
		if (object.has("rolse")&&!StringUtils.isEmpty(object.getString("rolse"))) {
			emergencyMy.setRolse(object.getString("rolse"));
		}
		// end_status is read with getInt.
		if (object.has("end_status")&&!StringUtils.isEmpty(object.getString("end_status"))) {
			emergencyMy.setEnd_status(object.getInt("end_status"));
		}
		if (object.has("address")&&!StringUtils.isEmpty(object.getString("address"))) {
			emergencyMy.setAddr(object.getString("address"));
		}
		if (object.has("distance")&&!StringUtils.isEmpty(object.getString("distance"))) {
			emergencyMy.setDis(object.getString("distance"));
		}
		if (object.has("car_logo")&&!StringUtils.isEmpty(object.getString("car_logo"))) {
			emergencyMy.setCar_logo(object.getString("car_logo"));
		}
		// emergency_status is kept as text, separate from the numeric status.
		if (object.has("emergency_status")&&!StringUtils.isEmpty(object.getString("emergency_status"))) {
			emergencyMy.setEmergency_status(object.getString("emergency_status"));
		}
		if (object.has("price")&&!StringUtils.isEmpty(object.getString("price"))) {
			emergencyMy.setPrice(object.getString("price"));
		}
		if (object.has("type_name")&&!StringUtils.isEmpty(object.getString("type_name"))) {
			emergencyMy.setTag(object.getString("type_name"));
		}
		// receiver_user_name is stored through setGrab_gay.
		if (object.has("receiver_user_name")&&!StringUtils.isEmpty(object.getString("receiver_user_name"))) {
			emergencyMy.setGrab_gay(object.getString("receiver_user_name"));
		}
		return emergencyMy;
	}
	
	/**
	 * Fetches, for the emergencies listed in ids, the users who grabbed each one; every
	 * EmergencyMy in the result carries its grabbers as EmergencyUserInfo items.
	 */
	public void getGrabUsers(final String ids,final String read_msg,final HttpResponseEntityCallBack<List<EmergencyMy>> callBack) {
		searchAction(InterfaceConfig.GRAB_USER_LIST, new SearchCallBack() {
			@Override
			public void searchActionSuccess(String HOST) {
				Map<String,String> params=new HashMap<String, String>();
				// ids is sent unchanged as emergency_ids; read_msg only when non-empty.
				params.put("emergency_ids", ids);
				if (!StringUtils.isEmpty(read_msg)) {
					params.put("read_msg", read_msg);
				}
				String url = HttpParamsUtils.getRequestUrl(1, HOST,
						params);
				http.send(context, HttpMethod.POST, url,
						HttpParamsUtils.getRequestParams(params),
						new RequestCallBack<String>() {
							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								JSONMsg jsonMsg = new JSONMsg();
								// result is created before parsing and always passed from the
								// finally block, so the callback gets a list, possibly partial or
								// empty, on every onSuccess path.
								List<EmergencyMy> result=new ArrayList<EmergencyMy>();
								try {
									jsonMsg.decode(new JSONObject(responseInfo.result));
									if (jsonMsg.getCode() == 0) {
										if (jsonMsg.getJsonArray()!=null) {
											JSONArray emergencies=jsonMsg.getJsonArray();
											if (emergencies.length()>0) {
												for(int i=0;i<emergencies.length();i++)
												{
													EmergencyMy emergency=new EmergencyMy();
													// getJSONObject throws for a non-object element,
													// failing the reply with state 5 while keeping the
													// emergencies already added.
													JSONObject object=emergencies.getJSONObject(i);
													if (object.has("emergency_id")&&!StringUtils.isEmpty(object.getString("emergency_id"))) {
														emergency.setId(object.getString("emergency_id"));
													}
													if (object.has("money")&&!StringUtils.isEmpty(object.getString("money"))) {
														emergency.setMoney(object.getString("money"));
													}
													if (object.has("currency")&&!StringUtils.isEmpty(object.getString("currency"))) {
														emergency.setCurrency(object.getString("currency"));
													}
													if (object.has("status")&&!StringUtils.isEmpty(object.getString("status"))) {
														emergency.setStatus(object.getInt("status"));
													}
													if (object.has("type_name")&&!StringUtils.isEmpty(object.getString("type_name"))) {
														emergency.setTag(object.getString("type_name"));
													}
													
													// An emergency without a list array keeps no
													// grabbers set at all rather than an empty list.
													if (object.has("list")&&object.getJSONArray("list")!=null) {
														List<EmergencyUserInfo> lists=new ArrayList<EmergencyUserInfo>();
														JSONArray array=object.getJSONArray("list");
														for (int j=0;j<array.length();j++) {
															// optJSONObject returns null for non-object
															// elements, which are skipped instead of failing the
															// reply.
															JSONObject item = array.optJSONObject(j);
															if (item != null) {
																EmergencyUserInfo userInfo = parseUserInfo(item);
																// Each grabber's tag is replaced by the emergency's
																// type_name, or by whatever tag the emergency holds
																// when type_name is absent.
																userInfo.setTag(emergency.getTag());
																lists.add(userInfo);
															}
														}
														emergency.setGrabUsers(lists);
													}
													result.add(emergency);
												}
												// State 4 for a non-empty array, 7 for an empty one,
												// 3 for a missing array or a non-zero code, 5 for a
												// parse error.
												jsonMsg.setStateCode(4);
											}else{
												jsonMsg.setStateCode(7);
											}
										}else {
											jsonMsg.setStateCode(3);
										}
									} else {
										jsonMsg.setStateCode(3);
									}
								} catch (JSONException e) {
									jsonMsg.setStateCode(5);
								}finally{
									// Argument order differs from the earlier methods: the server
									// code comes second and the third slot is the constant 1.
									callBack.onResponse(jsonMsg.getStateCode(), jsonMsg.getCode(),
											1, jsonMsg.getMsg(), result);
								}

							}

							@Override
							public void onFailure(HttpException error, String msg) {
								// Failure paths here pass -1 in the second slot as well.
								callBack.onResponse(3, -1, -1,
										null, null);
							}
						});
			}

			@Override
			public void searchActionFaile() {
				callBack.onResponse(3, -1, -1, null, null);
			}
		});
	}
	
	/**
	 * Accepts receiver_id's grab of emergency_id and passes back the order_id of the resulting
	 * order.
	 */
	public void acceptGrab(final String emergency_id,final String receiver_id,final HttpResponseEntityCallBack<String> callBack) {
		searchAction(InterfaceConfig.ACCEPT_GRAB, new SearchCallBack() {
			@Override
			public void searchActionSuccess(String HOST) {
				Map<String,String> params=new HashMap<String, String>();
				params.put("emergency_id", emergency_id);
				params.put("receiver_id", receiver_id);
				String url = HttpParamsUtils.getRequestUrl(1, HOST,
						params);
				http.send(context, HttpMethod.POST, url,
						HttpParamsUtils.getRequestParams(params),
						new RequestCallBack<String>() {
							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								JSONMsg jsonMsg = new JSONMsg();
								String result = null;
								try {
									jsonMsg.decode(new JSONObject(responseInfo.result));
									if (jsonMsg.getCode() == 0) {
										if (jsonMsg.getJsonObject()!=null) {
											// optString gives an empty string when order_id is
											// absent, so result is non-null whenever state 4 is
											// reported.
											result=jsonMsg.getJsonObject().optString("order_id");
											jsonMsg.setStateCode(4);
										}else {
											// A missing data object or a non-zero code both give
											// state 6 with a null result.
											jsonMsg.setStateCode(6);
										}
									} else {
										jsonMsg.setStateCode(6);
									}
								} catch (JSONException e) {
									jsonMsg.setStateCode(5);
								}finally{
									// The finally block sends exactly one callback for every
									// onSuccess path, parse errors included.
									callBack.onResponse(jsonMsg.getStateCode(), jsonMsg.getCode(),
											0, jsonMsg.getMsg(), result);
								}

							}

							@Override
							public void onFailure(HttpException error, String msg) {
								callBack.onResponse(3, -1, -1,
										null, null);
							}
						});
			}

			@Override
			public void searchActionFaile() {
				callBack.onResponse(3, -1, -1, null, null);
			}
		});
	}
	
	/**
	 * Returns the grab list keyed by emergency id, in reply order, with the caller's params sent
	 * unchanged.
	 */
	public void getGrabList(final Map<String,String> params,final HttpResponseEntityCallBack<LinkedHashMap<String, EmergencyMy>> callBack) {
		searchAction(InterfaceConfig.MY_GRAB_LIST, new SearchCallBack() {
			@Override
			public void searchActionSuccess(String HOST) {
				String url = HttpParamsUtils.getRequestUrl(1, HOST,
						params);
				http.send(context, HttpMethod.POST, url,
						HttpParamsUtils.getRequestParams(params),
						new RequestCallBack<String>() {
							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								JSONMsg jsonMsg = new JSONMsg();
								LinkedHashMap<String, EmergencyMy> lists=new LinkedHashMap<String, EmergencyMy>();
								try {
									jsonMsg.decode(new JSONObject(responseInfo.result));
									if (jsonMsg.getCode() == 0) {
										if (jsonMsg.getJsonArray()!=null) {
											JSONArray array =jsonMsg.getJsonArray();
											if (array.length()>0) {
												for (int i=0; i< array.length();i++) {
													JSONObject item=array.getJSONObject(i);
													if (item!=null) {
														EmergencyMy emergency = parseEmergencyMy(item);
														// LinkedHashMap keeps insertion order; a repeated id
														// replaces the earlier EmergencyMy but keeps its
														// original position.
														lists.put(emergency.getId(),emergency);
													}
												}
												// State 4 for a non-empty array, 7 for an empty one,
												// 6 for a missing array or a non-zero code, 5 for a
												// parse error; the map is always passed.
												jsonMsg.setStateCode(4);
											}else{
												jsonMsg.setStateCode(7);
											}
										}else {
											jsonMsg.setStateCode(6);
										}
									} else {
										jsonMsg.setStateCode(6);
									}
								} catch (JSONException e) {
									jsonMsg.setStateCode(5);
								}finally{
									callBack.onResponse(jsonMsg.getStateCode(), jsonMsg.getCode(),
											0, jsonMsg.getMsg(), lists);
								}

							}

							@Override
							public void onFailure(HttpException error, String msg) {
								callBack.onResponse(3, -1, -1,
										null, null);
							}
						});
			}

			@Override
			public void searchActionFaile() {
				callBack.onResponse(3, -1, -1, null, null);
			}
		});
	}
	
	/**
	 * Same parsing as getGrabList but returns a plain list that keeps every record in reply order,
	 * repeated ids included.
	 */
	public void getGrabListNeo(final Map<String,String> params,final HttpResponseEntityCallBack<List<EmergencyMy>> callBack) {
		searchAction(InterfaceConfig.MY_GRAB_LIST_NEW, new SearchCallBack() {
			@Override
			public void searchActionSuccess(String HOST) {
				String url = HttpParamsUtils.getRequestUrl(1, HOST,
						params);
				// Logs the page value; a map without page logs the text null followed by a dash.
				LogUtilMsg.e("getGrabList---------------------------", params.get("page")+"-");
				http.send(context, HttpMethod.POST, url,
						HttpParamsUtils.getRequestParams(params),
						new RequestCallBack<String>() {
							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								JSONMsg jsonMsg = new JSONMsg();
								List<EmergencyMy> lists=new ArrayList<EmergencyMy>();
								try {
									LogUtilMsg.e("getGrabList---------------------------", responseInfo.result);
									jsonMsg.decode(new JSONObject(responseInfo.result));
									if (jsonMsg.getCode() == 0) {
										if (jsonMsg.getJsonArray()!=null) {
											JSONArray array =jsonMsg.getJsonArray();
											if (array.length()>0) {
												for (int i=0; i< array.length();i++) {
													JSONObject item=array.getJSONObject(i);
													if (item!=null) {
														// parseEmergencyMy may throw, which ends the loop
														// with state 5 and leaves the records already added
														// in the list.
														EmergencyMy emergency = parseEmergencyMy(item);
														lists.add(emergency);
													}
												}
												jsonMsg.setStateCode(4);
											}else{
												jsonMsg.setStateCode(7);
											}
										}else {
											jsonMsg.setStateCode(6);
										}
									} else {
										jsonMsg.setStateCode(6);
									}
								} catch (JSONException e) {
									e.printStackTrace();
									jsonMsg.setStateCode(5);
								}finally{
									callBack.onResponse(jsonMsg.getStateCode(), jsonMsg.getCode(),
											0, jsonMsg.getMsg(), lists);
								}

							}

							@Override
							public void onFailure(HttpException error, String msg) {
								callBack.onResponse(3, -1, -1,
										null, null);
							}
						});
			}

			@Override
			public void searchActionFaile() {
				callBack.onResponse(3, -1, -1, null, null);
			}
		});
	}
	
	
	/**
	 * Fetches accept messages for the emergencies in ids, parsing each record with parseUserInfo.
	 */
	public void getAcceptMessages(final String ids,final HttpResponseEntityCallBack<List<EmergencyUserInfo>> callBack) {
		searchAction(InterfaceConfig.EMERGENCY_ACCEPT_MESSAGES, new SearchCallBack() {
			@Override
			public void searchActionSuccess(String HOST) {
				Map<String,String> params=new HashMap<String, String>();
				params.put("emergency_ids", ids);
				String url = HttpParamsUtils.getRequestUrl(1, HOST,
						params);
				http.send(context, HttpMethod.POST, url,
						HttpParamsUtils.getRequestParams(params),
						new RequestCallBack<String>() {
							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								JSONMsg jsonMsg = new JSONMsg();
								// result stays null unless the reply carries a data array; an
								// empty array gives an empty list with state 4.
								List<EmergencyUserInfo> result=null;
								try {
									jsonMsg.decode(new JSONObject(responseInfo.result));
									if (jsonMsg.getCode() == 0) {
										if (jsonMsg.getJsonArray()!=null) {
											result=new ArrayList<EmergencyUserInfo>();
											JSONArray array=jsonMsg.getJsonArray();
											for (int i=0;i<array.length();i++) {
												// Non-object elements are skipped, since
												// optJSONObject returns null for them.
												if (array.optJSONObject(i)!=null) {
													EmergencyUserInfo userInfo=parseUserInfo(array.optJSONObject(i));
													result.add(userInfo);
												}
											}
											jsonMsg.setStateCode(4);
										}else{
											jsonMsg.setStateCode(6);
										}
									} else {
										jsonMsg.setStateCode(6);
									}
								} catch (JSONException e) {
									jsonMsg.setStateCode(5);
								}finally{
									callBack.onResponse(jsonMsg.getStateCode(), jsonMsg.getCode(),
											0, jsonMsg.getMsg(), result);
								}

							}

							@Override
							public void onFailure(HttpException error, String msg) {
								callBack.onResponse(3, -1, -1,
										null, null);
							}
						});
			}

			@Override
			public void searchActionFaile() {
				callBack.onResponse(3, -1, -1, null, null);
			}
		});
	}
	
	/**
	 * Cancels an order with a reason; success carries no data, only state 4 with the server code
	 * and message.
	 */
	public void emergencyCancel(final String order_id,final String id,final String cancel_reason,final HttpResponseEntityCallBack<Map<String, String>> callBack) {
		searchAction(InterfaceConfig.EMERGENCY_CANCEL_EMERGENCY, new SearchCallBack() {
			@Override
			public void searchActionSuccess(String HOST) {
				Map<String,String> params=new HashMap<String, String>();
				// The id argument goes out as emergency_id alongside order_id and cancel_reason.
				params.put("emergency_id", id);
				params.put("cancel_reason", cancel_reason);
				params.put("order_id", order_id);
				LogUtilMsg.e("emergencyCancel---------------", id+"-"+cancel_reason+"-"+order_id);
				String url = HttpParamsUtils.getRequestUrl(1, HOST,
						params);
				http.send(context, HttpMethod.POST, url,
						HttpParamsUtils.getRequestParams(params),
						new RequestCallBack<String>() {
							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								JSONMsg jsonMsg = new JSONMsg();
								try {
									LogUtilMsg.e("emergencyCancel", responseInfo.result);
									jsonMsg.decode(new JSONObject(responseInfo.result));
									if (jsonMsg.getCode() == 0) {
										
										callBack.onResponse(4, 0,
												jsonMsg.getCode(), jsonMsg.getMsg(), null);
									} else {
										callBack.onResponse(3, 0,
												jsonMsg.getCode(), jsonMsg.getMsg(), null);
									}
								} catch (JSONException e) {
									e.printStackTrace();
									// A parse failure reports state 5 after printing the stack
									// trace.
									callBack.onResponse(5, 0,
											jsonMsg.getCode(), jsonMsg.getMsg(), null);
								}

							}

							@Override
							public void onFailure(HttpException error, String msg) {
								callBack.onResponse(3, 0, -1,
										null, null);
							}
						});
			}

			@Override
			public void searchActionFaile() {
				callBack.onResponse(3, 0, -1, null, null);
			}
		});
	}
	
	/**
	 * Withdraws a sent emergency by id; like emergencyCancel it reports no data on success.
	 */
	public void emergencySendCancel(final String id,final HttpResponseEntityCallBack<String> callBack) {
		searchAction(InterfaceConfig.EMERGENCY_CANCEL_SEND_EMERGENCY, new SearchCallBack() {
			@Override
			public void searchActionSuccess(String HOST) {
				Map<String,String> params=new HashMap<String, String>();
				params.put("id", id);
				LogUtilMsg.e("emergencySendCancel---------------", id+"-");
				String url = HttpParamsUtils.getRequestUrl(1, HOST,
						params);
				http.send(context, HttpMethod.POST, url,
						HttpParamsUtils.getRequestParams(params),
						new RequestCallBack<String>() {
							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								JSONMsg jsonMsg = new JSONMsg();
								try {
									LogUtilMsg.e("emergencySendCancel", responseInfo.result);
									jsonMsg.decode(new JSONObject(responseInfo.result));
									if (jsonMsg.getCode() == 0) {

										callBack.onResponse(4, 0,
												jsonMsg.getCode(), jsonMsg.getMsg(), null);
									} else {
										// A non-zero server code gives state 3 with that code and
										// message.
										callBack.onResponse(3, 0,
												jsonMsg.getCode(), jsonMsg.getMsg(), null);
									}
								} catch (JSONException e) {
									e.printStackTrace();
									callBack.onResponse(5, 0,
											jsonMsg.getCode(), jsonMsg.getMsg(), null);
								}

							}

							@Override
							public void onFailure(HttpException error, String msg) {
								callBack.onResponse(3, 0, -1,
										null, null);
							}
						});
			}

			@Override
			public void searchActionFaile() {
				callBack.onResponse(3, 0, -1, null, null);
			}
		});
	}
	
	/**
	 * Files a complaint about user_id concerning emergency id; user_id is sent as to_complain_uid
	 * and the text as complain_content.
	 */
	public void emergencyComplain(final String user_id,final String id,final String complain_content,final HttpResponseEntityCallBack<Map<String, String>> callBack) {
		searchAction(InterfaceConfig.EMERGENCY_COMPLAIN, new SearchCallBack() {
			@Override
			public void searchActionSuccess(String HOST) {
				Map<String,String> params=new HashMap<String, String>();
				params.put("id", id);
				params.put("complain_content", complain_content);
				params.put("to_complain_uid", user_id);
				LogUtilMsg.e("emergencyComplain---------------", user_id+"-"+id+"-"+complain_content);
				String url = HttpParamsUtils.getRequestUrl(1, HOST,
						params);
				http.send(context, HttpMethod.POST, url,
						HttpParamsUtils.getRequestParams(params),
						new RequestCallBack<String>() {
							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								JSONMsg jsonMsg = new JSONMsg();
								try {
									LogUtilMsg.e("emergencyComplain", responseInfo.result);
									jsonMsg.decode(new JSONObject(responseInfo.result));
									if (jsonMsg.getCode() == 0) {
										
										// Success carries no data, only state 4 with the server
										// code.
										callBack.onResponse(4, 0,
												jsonMsg.getCode(), jsonMsg.getMsg(), null);
									} else {
										callBack.onResponse(3, 0,
												jsonMsg.getCode(), jsonMsg.getMsg(), null);
									}
								} catch (JSONException e) {
									e.printStackTrace();
									callBack.onResponse(5, 0,
											jsonMsg.getCode(), jsonMsg.getMsg(), null);
								}

							}

							@Override
							public void onFailure(HttpException error, String msg) {
								callBack.onResponse(3, 0, -1,
										null, null);
							}
						});
			}

			@Override
			public void searchActionFaile() {
				callBack.onResponse(3, 0, -1, null, null);
			}
		});
	}
	
	/**
	 * Newer publish flow: only a voice file is uploaded before publishing; the image list is not
	 * looked at.
	 */
	public void publishEmergencyNeo(final EmergencyInputParams inputParams,
			final HttpResponseEntityCallBack<EmergencyInfo> callBack) {
		// With no voice file the extends object starts empty and the publish request goes out at
		// once.
		if ((inputParams.getVoiceFile()==null)) {
			JSONObject json=new JSONObject();
			publishEmergencyHelpNeo(inputParams, callBack, json);
		} else {
			// getExtendsParamsNeo receives only the voice file and its length, and its JSONObject
			// result becomes the base of extends.
			activityInterfaces.getExtendsParamsNeo(inputParams.getVoiceFile(), inputParams.getVoiceLong(),
					new ActivityInterfaces.UpLoadFileCallBack() {

						@Override
						public void onResult(JSONObject json) {
							// A null upload result ends with state 3, code 100 and an empty
							// message, and nothing is published.
							if (json == null) {
								callBack.onResponse(3, 0, 100, "",
										null);
							} else {
								publishEmergencyHelpNeo(inputParams, callBack,
										json);
							}
						}
					});
		} 
	}
	
	
	/**
	 * Builds extends from configuration, addr, an optional file and car_id, then POSTs it with
	 * type, phone, reward and content; unlike publishEmergencyHelp it sends no coordinates or
	 * currency.
	 */
	private void publishEmergencyHelpNeo(final EmergencyInputParams inputParams,
			final HttpResponseEntityCallBack<EmergencyInfo> callBack,
			final JSONObject json) {

		searchAction(InterfaceConfig.EMERGENCY_PUT
				, new SearchCallBack() {

					@Override
					public void searchActionSuccess(String HOST) {

						Map<String, String> params = new HashMap<String, String>();
						JSONObject jsonObject;
						try {
							JSONArray jsonArray = new JSONArray();
							// confTag must be JSON object text here; it is parsed into the single
							// configuration element, whereas publishEmergencyHelp stores it as
							// given. Invalid text throws and ends with state 3 before sending.
							jsonArray.put(new JSONObject(inputParams.getConfTag()));
							json.put("configuration",
									jsonArray);
							// addr is also parsed from JSON object text into an object.
							json.put("addr",new JSONObject(inputParams.getAddr()));
							if (!TextUtils.isEmpty(inputParams.getReportName())
									&& !TextUtils.isEmpty(inputParams
											.getReportUrl())) {
								jsonObject = new JSONObject();
								jsonObject.put("name",
										inputParams.getReportName());
								jsonObject.put("url",
										inputParams.getReportUrl());
								JSONArray array = new JSONArray();
								array.put(jsonObject);
								json.put("file", array);
							}
							// car_id is added only when non-null.
							if (inputParams.getCarId() != null) {
								json.put("car_id",
										inputParams.getCarId());
							}
						} catch (JSONException e1) {
							e1.printStackTrace();
							callBack.onResponse(3, 0, 0, null, null);
							return;
						}
						// The server type is one more than the input type: getType() 0 is sent as
						// "1", and 2 as "3".
						params.put("type", (inputParams.getType()+1)+"");
						params.put("extends", json.toString());
						LogUtilMsg.e("extends---------", json.toString()+"-");
						params.put("mobile", inputParams.getMobile());
						// An empty or null money is sent as "0"; otherwise the value is sent as
						// given.
						params.put("money", StringUtils.isEmpty(inputParams.getMoney())?"0":inputParams.getMoney() + "");
						if (!StringUtils.isEmpty(inputParams.getMsg_txt())) {
							params.put("content", inputParams.getMsg_txt());
						}

						String url = HttpParamsUtils.getRequestUrl(1, HOST,
								params);
						http.send(
								context,
								HttpMethod.POST,
								url,
								HttpParamsUtils.getRequestParams(params),
								new RequestCallBack<String>() {

									@Override
									public void onSuccess(
											ResponseInfo<String> responseInfo) {
										JSONMsg jsonMsg = new JSONMsg();
										try {
											LogUtilMsg.e("sendEmergencyHelpNeo--------------------------", responseInfo.result);
											jsonMsg.decode(new JSONObject(responseInfo.result));
											if (jsonMsg.getCode()==0) {
												EmergencyInfo info=new EmergencyInfo();
												JSONObject jsonObject=jsonMsg.getJsonObject();
												if (jsonObject!=null&&jsonObject.has("id")) {
													// Unlike publishEmergencyHelp, the returned id is
													// stored as emergency_id.
													info.setEmergency_id(jsonObject.getString("id"));
												}
												if (jsonObject!=null&&jsonObject.has("count")) {
													info.setCount(jsonObject.getInt("count"));
												}
												callBack.onResponse(4, 0, jsonMsg.getCode(), jsonMsg.getMsg(), info);
											} else {
												callBack.onResponse(3, 0, jsonMsg.getCode(), jsonMsg.getMsg(), null);
											}
										} catch (JSONException e) {
											callBack.onResponse(5, 0, jsonMsg.getCode(), jsonMsg.getMsg(), null);
											e.printStackTrace();
										}
									}

									@Override
									public void onFailure(HttpException error,
											String msg) {
										// The failure message is logged before the state-3 report.
										LogUtilMsg.e("publishEmergencyHelpNeo_onFailure", msg);
										callBack.onResponse(3, 0, -1,
												null, null);
									}
								});
					}

					@Override
					public void searchActionFaile() {
						callBack.onResponse(3, 0, -1, null, null);
					}
				});
	}
	
	/**
	 * Pushes emergency_id out again, sending dis as the stage parameter, and returns the count
	 * from the reply.
	 */
	public void sendEmergency(final String emergency_id,final String dis,final HttpResponseEntityCallBack<EmergencyInfo> callBack) {
		searchAction(InterfaceConfig.EMERGENCY_SEND
				, new SearchCallBack() {

					@Override
					public void searchActionSuccess(String HOST) {
						Map<String,String> params=new HashMap<String, String>();
						params.put("id", emergency_id);
						params.put("stage", dis);
						String url = HttpParamsUtils.getRequestUrl(1, HOST, params);
						http.send(context, HttpMethod.POST, url,
								HttpParamsUtils.getRequestParams(params),
								new RequestCallBack<String>() {
									@Override
									public void onSuccess(ResponseInfo<String> responseInfo) {
										JSONMsg jsonMsg = new JSONMsg();
										try {
											LogUtilMsg.e("sendEmergency--------------------------", responseInfo.result);
											jsonMsg.decode(new JSONObject(responseInfo.result));
											if (jsonMsg.getCode()==0) {
												EmergencyInfo info= new EmergencyInfo();
												JSONObject jsonObject=jsonMsg.getJsonObject();
												// count is read only when non-empty; getInt accepts
												// numeric strings.
												if (jsonObject!=null&&jsonObject.has("count")&&!StringUtils.isEmpty(jsonObject.getString("count"))) {
													info.setCount(jsonObject.getInt("count"));
												}
												// State 4 even when count was absent, with count
												// left at its default.
												callBack.onResponse(4, 0, jsonMsg.getCode(), jsonMsg.getMsg(), info);
											} else {
												callBack.onResponse(3, 0, jsonMsg.getCode(), jsonMsg.getMsg(), null);
											}
										} catch (JSONException e) {
											callBack.onResponse(5, 0, jsonMsg.getCode(), jsonMsg.getMsg(), null);
											e.printStackTrace();
										}
									}
									@Override
									public void onFailure(HttpException error,
											String msg) {
										LogUtilMsg.e("sendEmergency---------------------", msg);
										callBack.onResponse(3, 0, -1,
												null, null);
									}
								});
					}
					@Override
					public void searchActionFaile() {
						LogUtilMsg.e("sendEmergency--------------------------", "searchActionFaile");
						callBack.onResponse(3, 0, -1, null, null);
					}
				});
	}
	
	/**
	 * GETs a caller-supplied URL without searchAction or added parameters, and reads only the
	 * reply's code.
	 */
	public void emergencyServiceConfirm(String url,final HttpResponseEntityCallBack<String> callBack) {
		http.send(context, HttpMethod.GET, url,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(
							ResponseInfo<String> responseInfo) {
						JSONMsg jsonMsg = new JSONMsg();
						String result = null;
						try {
							JSONObject jso = new JSONObject(
									responseInfo.result);
							// The body is not decoded into jsonMsg; only code is read, and a
							// missing code throws and gives state 5.
							int code = jso.getInt("code");
							if (code == 0) {
								// Code 0 maps to state 0 here, not 4; any other code to 6.
								jsonMsg.setStateCode(0);
							} else {
								jsonMsg.setStateCode(6);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							jsonMsg.setStateCode(5);
						} finally {
							// result is never assigned, so the callback always gets a null
							// payload.
							callBack.onResponse(
									jsonMsg.getStateCode(),
									jsonMsg.getCode(), 0,
									jsonMsg.getMsg(), result);
						}

					}

					@Override
					public void onFailure(HttpException error,String msg) {
						callBack.onResponse(3, -1, -1,
								null, null);
					}
				});
	}
	
	/**
	 * Confirms service id for user uid and passes back the order_id when the reply has one.
	 */
	public void emergencyConfirm(final String id,final String uid,final HttpResponseEntityCallBack<String> callBack) {
		searchAction(InterfaceConfig.EMERGENCY_SERVICE_CONFIRM
				, new SearchCallBack() {

					@Override
					public void searchActionSuccess(String HOST) {
						Map<String,String> params=new HashMap<String, String>();
						params.put("id", id);
						params.put("uid", uid);
						String url = HttpParamsUtils.getRequestUrl(1, HOST,
								params);
						http.send(context, HttpMethod.POST, url,
								HttpParamsUtils.getRequestParams(params),
								new RequestCallBack<String>() {
									@Override
									public void onSuccess(ResponseInfo<String> responseInfo) {
										JSONMsg jsonMsg = new JSONMsg();
										// The raw reply is logged before decoding.
										LogUtilMsg.e("emergencyConfirm", responseInfo.result);
										String result = null;
										try {
											jsonMsg.decode(new JSONObject(
													responseInfo.result));
											if (jsonMsg.getCode() == 0) {
												// The catch takes any Exception, so a reply whose
												// data object is missing also ends in state 5.
												if (jsonMsg
														.getJsonObject().has("order_id")) {
													result = jsonMsg.getJsonObject()
															.getString("order_id");
												}
												// Success is state 0 here too, with result null when
												// order_id is absent.
												jsonMsg.setStateCode(0);
											} else {
												jsonMsg.setStateCode(6);
											}
										} catch (Exception e) {
											e.printStackTrace();
											jsonMsg.setStateCode(5);
										} finally {
											callBack.onResponse(
													jsonMsg.getStateCode(),
													jsonMsg.getCode(), 0,
													jsonMsg.getMsg(), result);
										}

									}

									@Override
									public void onFailure(HttpException error,
											String msg) {
										callBack.onResponse(3, 0, -1,
												null, null);
									}
								});
					}

					@Override
					public void searchActionFaile() {
						callBack.onResponse(3, 0, -1, null, null);
					}
				});
	}
	
	/**
	 * Fetches one emergency for the technician view and maps the data object onto an EmergencyMy.
	 */
	public void getTechEmergencyDetail(final String emergency_id,final HttpResponseEntityCallBack<EmergencyMy> callBack) {
		searchAction(InterfaceConfig.TECH_EMERGENCY_DETAIL
				, new SearchCallBack() {

					@Override
					public void searchActionSuccess(String HOST) {
						Map<String,String> params = new HashMap<String, String>();
						// The id is sent under int_emergency_id.
						params.put("int_emergency_id", emergency_id);
						LogUtilMsg.e("getTechEmergencyDetail-----------------------------------", emergency_id+"-");
						String url = HttpParamsUtils.getRequestUrl(0, HOST,
								params);
						http.send(context, HttpMethod.GET, url,
								HttpParamsUtils.getRequestParams(params),
								new RequestCallBack<String>() {

									@Override
									public void onSuccess(
											ResponseInfo<String> responseInfo) {
										JSONMsg jsonMsg = new JSONMsg();
										// emergencyMy is created before parsing and always passed
										// from finally, so the callback gets a non-null object
										// even on error, holding whatever fields were set before
										// the failure.
										EmergencyMy emergencyMy=new EmergencyMy();
										try {
											LogUtilMsg.e("getTechEmergencyDetail---------------------------", responseInfo.result);
											jsonMsg.decode(new JSONObject(
													responseInfo.result));
											if (jsonMsg.getCode() == 0) {
												JSONObject jsonObject=jsonMsg.getJsonObject();
												// Returning inside try still runs finally, so a
												// code-0 reply without data reports state 6 with an
												// empty EmergencyMy.
												if (jsonObject==null) {
													jsonMsg.setStateCode(6);
													return;
												}
                                                // id, uid, type_name, car_logo and the other
                                                // getString reads without has are required; a
                                                // missing key throws and the reply becomes state 5
                                                // with the fields read so far.
                                                emergencyMy.setId(jsonObject.getString("id"));
                                                emergencyMy.setUser_id(jsonObject.getString("uid"));
                                                emergencyMy.setTag(jsonObject.getString("type_name"));
                                                emergencyMy.setCar_logo(jsonObject.getString("car_logo"));
                                                if (jsonObject.has("content")) {
                                                	emergencyMy.setContent(jsonObject.getString("content"));
												}
                                                if (jsonObject.has("distance")) {
													emergencyMy.setDis(jsonObject.getString("distance"));
												}
                                                emergencyMy.setSex(jsonObject.getString("sex"));
                                                emergencyMy.setAddr(jsonObject.getString("address"));
                                                // lat and lon are parsed from text only when
                                                // non-empty, so "30.5" gives 30.5.
                                                if (!StringUtils.isEmpty(jsonObject.getString("lat"))) {
                                                	emergencyMy.setLat(Double.valueOf(jsonObject.getString("lat")));
												}
                                                if (!StringUtils.isEmpty(jsonObject.getString("lon"))) {
                                                	emergencyMy.setLon(Double.valueOf(jsonObject.getString("lon")));
												}
                                                emergencyMy.setPrice(jsonObject.getString("price"));
                                                emergencyMy.setMoblie(jsonObject.getString("mobile"));
                                                if (!StringUtils.isEmpty(jsonObject.getString("created"))) {
                                                	// created is parsed from text only when non-empty,
                                                	// so "123" gives 123.
                                                	emergencyMy.setTime(Long.parseLong(jsonObject.getString("created")));
												}
                                                emergencyMy.setMoney(jsonObject.getString("money"));
                                                if (!StringUtils.isEmpty(jsonObject.getString("status"))) {
                                                	emergencyMy.setStatus(Integer.parseInt(jsonObject.getString("status")));
												}
                                                // face is read as plain text here, unlike the face
                                                // object in the two detail methods below.
                                                emergencyMy.setFaceUrl(jsonObject.getString("face"));
                                                if (jsonObject.has("cancel_reason")) {
                                                	emergencyMy.setCancel_reason(jsonObject.getString("cancel_reason"));
												}
                                                emergencyMy.setNick_name(jsonObject.getString("user_name"));
                                                // type_pic fills the server picture and type_des the
                                                // info text.
                                                emergencyMy.setServer_pic(jsonObject
                                                        .getString("type_pic"));
                                                emergencyMy.setInfo(jsonObject
                                                        .getString("type_des"));
                                                if (jsonObject.has("order_id")) {
                                        			emergencyMy.setOrderId(jsonObject.getString("order_id"));}
                                        		// Each appraisal score is parsed as an int only when
                                        		// present and non-empty, so "5" gives 5.
                                        		if (jsonObject.has("appraise_total")&&!StringUtils.isEmpty(jsonObject.getString("appraise_total"))) {
                                        			emergencyMy.setTotal_star(Integer.parseInt(jsonObject.getString("appraise_total")));}
                                        		if (jsonObject.has("appraise_attitude")&&!StringUtils.isEmpty(jsonObject.getString("appraise_attitude"))) {
                                        			emergencyMy.setAppraise_attitude(Integer.parseInt(jsonObject.getString("appraise_attitude")));}
                                        		if (jsonObject.has("appraise_skill")&&!StringUtils.isEmpty(jsonObject.getString("appraise_skill"))) {
                                        			emergencyMy.setAppraise_skill(Integer.parseInt(jsonObject.getString("appraise_skill")));}
                                        		if (jsonObject.has("appraise_serve")&&!StringUtils.isEmpty(jsonObject.getString("appraise_serve"))) {
                                        			emergencyMy.setAppraise_serve(Integer.parseInt(jsonObject.getString("appraise_serve")));}
                                        		// need_pay_tip and hongbao are kept as text when
                                        		// non-empty.
                                        		if (jsonObject.has("need_pay_tip")&&!StringUtils.isEmpty(jsonObject.getString("need_pay_tip"))) {
                                        			emergencyMy.setCash_pay_tip(jsonObject.getString("need_pay_tip"));}
                                        		if (jsonObject.has("hongbao")&&!StringUtils.isEmpty(jsonObject.getString("hongbao"))) {
                                        			emergencyMy.setHongbao_tip(jsonObject.getString("hongbao"));}
                                        		// extend is JSON text parsed again; only its voice
                                        		// array is used, and the last entry's url and time
                                        		// win.
                                        		if (jsonObject.has("extend")) {
                                        			String extString=jsonObject.getString("extend");
                                                		JSONObject ext=new JSONObject(extString);
                                                		if (ext.has("voice")) {
                                                			JSONArray array = ext.getJSONArray("voice");
                                                			if (array!=null) {
                                                				List<EmergencyMy> picturesXXX=new ArrayList<EmergencyMy>();
                                                				for (
                                                						int j=0;j<array.length();j++) {
                                                					JSONObject job = array.getJSONObject(j);
                                                					if (job!=null) {
                                                						if (job.has("url")) {
                                                							emergencyMy.setVoice(job.getString("url"));
                                                						}
                                                						if (job.has("time")) {
                                                							emergencyMy.setVoiceLong(job.getString("time"));
                                                						}
                                                					}
                                                				}
                                                			}
                                                		}
                                        		}
                                        		// 车辆信息
                                        		if (jsonObject.has("car_info")) {
                                        			// car_info must be an object, otherwise
                                        			// getJSONObject throws and the reply becomes state
                                        			// 5.
                                        			JSONObject carObj = jsonObject.getJSONObject("car_info");
                                        			EmergencyMyCarInfo carInfo = resolveCarInfo(carObj);
                                        			if (carInfo != null) {
                                        				emergencyMy.setCar_info(carInfo);
                                        			}
                                        		}
											} else {
												// A non-zero code gives state 6 with the empty
												// EmergencyMy.
												jsonMsg.setStateCode(6);
											}
										} catch (JSONException e) {
											e.printStackTrace();
											jsonMsg.setStateCode(5);
										}finally{
											callBack.onResponse(
													jsonMsg.getStateCode(),
													jsonMsg.getCode(), 0,
													jsonMsg.getMsg(), emergencyMy);
										}
									}

									@Override
									public void onFailure(HttpException error,
											String msg) {
										callBack.onResponse(3, -1, -1,
												null, null);
									}
								});
					}

					@Override
					public void searchActionFaile() {
						callBack.onResponse(3, -1, -1, null, null);
					}
				});
	}
	
	/**
	 * GETs the technician's client list with the caller's params and maps each record to an
	 * EmergencyMy.
	 */
	public void getMyClientList(final Map<String,String> params,final HttpResponseEntityCallBack<List<EmergencyMy>> callBack) {
		searchAction(InterfaceConfig.TECH_CLIENT_LIST
				, new SearchCallBack() {
					
					@Override
					public void searchActionSuccess(String HOST) {
						String url = HttpParamsUtils.getRequestUrl(0, HOST,
								params);
						http.send(context, HttpMethod.GET, url,
								HttpParamsUtils.getRequestParams(params),
								new RequestCallBack<String>() {
									
									@Override
									public void onSuccess(
											ResponseInfo<String> responseInfo) {
										JSONMsg jsonMsg = new JSONMsg();
										List<EmergencyMy> lists=new ArrayList<EmergencyMy>();
										try {
											LogUtilMsg.e("getMyClientList---------------------------", responseInfo.result);
											jsonMsg.decode(new JSONObject(
													responseInfo.result));
											// Code 0 with a data array is required, otherwise
											// state 6; an empty array gives state 7.
											if (jsonMsg.getCode()==0&&jsonMsg.getJsonArray()!=null) {
												JSONArray array =jsonMsg.getJsonArray();
												if (array.length()>0) {
													for (int i=0;i<array.length();i++) {
														JSONObject jsonObject=array.getJSONObject(i);
														if (jsonObject!=null) {
															EmergencyMy emergencyMy=new EmergencyMy();
															// emergency_id, type_name, car_logo, send_id, sex,
															// address, price, money, user_face, user_name,
															// distance and created are read without has, so a
															// record missing any of them fails the whole list
															// with state 5.
															emergencyMy.setId(jsonObject.getString("emergency_id"));
															emergencyMy.setTag(jsonObject.getString("type_name"));
															emergencyMy.setCar_logo(jsonObject.getString("car_logo"));
															emergencyMy.setUser_id(jsonObject.getString("send_id"));
															emergencyMy.setSex(jsonObject.getString("sex"));
															emergencyMy.setAddr(jsonObject.getString("address"));
															// Coordinates are set only when both lat and lon
															// exist, each parsed from text.
															if (jsonObject.has("lat")&&jsonObject.has("lon")) {
																emergencyMy.setLat(Double.valueOf(jsonObject.getString("lat")));
																emergencyMy.setLon(Double.valueOf(jsonObject.getString("lon")));
															}
															emergencyMy.setPrice(jsonObject.getString("price"));
															emergencyMy.setMoney(jsonObject.getString("money"));
															if (jsonObject.has("emergency_status")&&!StringUtils.isEmpty(jsonObject.getString("emergency_status"))) {
																// emergency_status, not status, fills the numeric
																// status field.
																emergencyMy.setStatus(Integer.parseInt(jsonObject.getString("emergency_status")));
															}
															emergencyMy.setFaceUrl(jsonObject.getString("user_face"));
															emergencyMy.setNick_name(jsonObject.getString("user_name"));
															emergencyMy.setDis(jsonObject.getString("distance"));
															// created is parsed from text into a long, so "123"
															// gives 123.
															emergencyMy.setTime(Long.parseLong(jsonObject.getString("created")));
															if (jsonObject.has("history_data")) {
																// history_data is optional and kept as text.
																emergencyMy.setHistory_data(jsonObject.getString("history_data"));
															}
															if (jsonObject.has("car_info")) {
																EmergencyMyCarInfo carInfo=resolveCarInfo(jsonObject.getJSONObject("car_info"));
																if (carInfo!=null) {
																	emergencyMy.setCar_info(carInfo);
																}
											    			}
															lists.add(emergencyMy);
														}
													}
													// State 4 after the loop; the list may hold fewer
													// records than the array when elements were null.
													jsonMsg.setStateCode(4);
												}else{
													jsonMsg.setStateCode(7);
												}
											} else {
												jsonMsg.setStateCode(6);
											}
										} catch (JSONException e) {
											e.printStackTrace();
											jsonMsg.setStateCode(5);
										}finally{
											callBack.onResponse(
													jsonMsg.getStateCode(),
													jsonMsg.getCode(), 0,
													jsonMsg.getMsg(), lists);
										}
									}
									
									@Override
									public void onFailure(HttpException error,
											String msg) {
										callBack.onResponse(3, -1, -1,
												null, null);
									}
								});
					}
					
					@Override
					public void searchActionFaile() {
						callBack.onResponse(3, -1, -1, null, null);
					}
				});
	}
	
	/**
	 * GETs emergencies near the technician and maps each record to an EmergencyMy, copying only
	 * non-empty values.
	 */
	public void getMyNearbyClientList(final Map<String,String> params,final HttpResponseEntityCallBack<List<EmergencyMy>> callBack) {
		searchAction(InterfaceConfig.EMERGENCY_SERVICE_NEARBY_LIST
				, new SearchCallBack() {
					
					@Override
					public void searchActionSuccess(String HOST) {
						String url = HttpParamsUtils.getRequestUrl(0, HOST,
								params);
						http.send(context, HttpMethod.GET, url,
								HttpParamsUtils.getRequestParams(params),
								new RequestCallBack<String>() {
									
									@Override
									public void onSuccess(
											ResponseInfo<String> responseInfo) {
										JSONMsg jsonMsg = new JSONMsg();
										List<EmergencyMy> lists=new ArrayList<EmergencyMy>();
										try {
											LogUtilMsg.e("getMyNearbyClientList---------------------------", responseInfo.result);
											jsonMsg.decode(new JSONObject(
													responseInfo.result));
											if (jsonMsg.getCode()==0&&jsonMsg.getJsonArray()!=null) {
												JSONArray array =jsonMsg.getJsonArray();
												if (array.length()>0) {
													for (int i=0;i<array.length();i++) {
														JSONObject jsonObject=array.getJSONObject(i);
														if (jsonObject!=null) {
															EmergencyMy emergencyMy=new EmergencyMy();
															// user_id is first set to the emergency id, then
															// replaced by send_id when that is non-empty; with
															// an empty send_id it stays the emergency id.
															emergencyMy.setUser_id(jsonObject.getString("emergency_id"));
															emergencyMy.setId(jsonObject.getString("emergency_id"));
															// getString still needs each key to exist; the
															// emptiness checks skip only empty values, so a
															// missing key fails the list with state 5.
															if (!StringUtils.isEmpty(jsonObject.getString("send_id"))) {
																	emergencyMy.setUser_id(jsonObject.getString("send_id"));
															}
															
															if (!StringUtils.isEmpty(jsonObject.getString("type_name"))) {
																emergencyMy.setTag(jsonObject.getString("type_name"));
															}
															if (!StringUtils.isEmpty(jsonObject.getString("car_logo"))) {
																emergencyMy.setCar_logo(jsonObject.getString("car_logo"));
															}
															if (!StringUtils.isEmpty(jsonObject.getString("sex"))) {
																emergencyMy.setSex(jsonObject.getString("sex"));
															}
															if (!StringUtils.isEmpty(jsonObject.getString("address"))) {
																emergencyMy.setAddr(jsonObject.getString("address"));
															}
															// Coordinates are set only when both lat and lon
															// exist, each parsed from text.
															if (jsonObject.has("lat")&&jsonObject.has("lon")) {
																emergencyMy.setLat(Double.valueOf(jsonObject.getString("lat")));
																emergencyMy.setLon(Double.valueOf(jsonObject.getString("lon")));
															}
															if (!StringUtils.isEmpty(jsonObject.getString("price"))) {
																emergencyMy.setPrice(jsonObject.getString("price"));
															}
															if (!StringUtils.isEmpty(jsonObject.getString("money"))) {
																emergencyMy.setMoney(jsonObject.getString("money"));
															}
															if (!StringUtils.isEmpty(jsonObject.getString("user_face"))) {
																emergencyMy.setFaceUrl(jsonObject.getString("user_face"));
															}
															if (!StringUtils.isEmpty(jsonObject.getString("user_name"))) {
																emergencyMy.setNick_name(jsonObject.getString("user_name"));
															}
															if (!StringUtils.isEmpty(jsonObject.getString("distance"))) {
																emergencyMy.setDis(jsonObject.getString("distance"));
															}
															// created is parsed into a long only when non-empty.
															if (!StringUtils.isEmpty(jsonObject.getString("created"))) {
																emergencyMy.setTime(Long.parseLong(jsonObject.getString("created")));
															}
															if (jsonObject.has("car_info")) {
																EmergencyMyCarInfo carInfo=resolveCarInfo(jsonObject.getJSONObject("car_info"));
																if (carInfo!=null) {
																	emergencyMy.setCar_info(carInfo);
																}
											    			}
															lists.add(emergencyMy);
														}
													}
													// State 4 for a non-empty array, 7 for an empty one,
													// 6 for a missing array or non-zero code, 5 for a
													// parse error.
													jsonMsg.setStateCode(4);
												}else{
													jsonMsg.setStateCode(7);
												}
											} else {
												jsonMsg.setStateCode(6);
											}
										} catch (JSONException e) {
											e.printStackTrace();
											jsonMsg.setStateCode(5);
										}finally{
											callBack.onResponse(
													jsonMsg.getStateCode(),
													jsonMsg.getCode(), 0,
													jsonMsg.getMsg(), lists);
										}
									}
									
									@Override
									public void onFailure(HttpException error,
											String msg) {
										callBack.onResponse(3, -1, -1,
												null, null);
									}
								});
					}
					
					@Override
					public void searchActionFaile() {
						callBack.onResponse(3, -1, -1, null, null);
					}
				});
	}
	
	/**
	 * POSTs without parameters for the current grab info and maps the reply onto an EmergencyMy.
	 */
	public void getEmergencyDetailStatus(final HttpResponseEntityCallBack<EmergencyMy> callBack) {
		searchAction(InterfaceConfig.EMERGENCY_GRAB_INFO
				, new SearchCallBack() {
					
					@Override
					public void searchActionSuccess(String HOST) {
						// No parameters are built, and the POST below carries no body parameters.
						String url = HttpParamsUtils.getRequestUrl(1, HOST,
								null);
						http.send(context, HttpMethod.POST, url,
								new RequestCallBack<String>() {
									
									@Override
									public void onSuccess(
											ResponseInfo<String> responseInfo) {
										JSONMsg jsonMsg = new JSONMsg();
										EmergencyMy emergencyMy=new EmergencyMy();
										// status starts at -1 and stays so unless a non-empty
										// status is read, including on error paths, since
										// emergencyMy is always passed from finally.
										emergencyMy.setStatus(-1);
										try {
											LogUtilMsg.e("getEmergencyDetailStatus---------------------------", responseInfo.result);
											jsonMsg.decode(new JSONObject(
													responseInfo.result));
											if (jsonMsg.getCode()==0) {
												JSONObject jsonObject=jsonMsg.getJsonObject();
												if (jsonObject!=null) {
													// item_help_name becomes the tag, item_price the
													// price and tip the money field; each is required.
													emergencyMy.setTag(jsonObject.getString("item_help_name"));
													emergencyMy.setPrice(jsonObject.getString("item_price"));
													emergencyMy.setMoblie(jsonObject.getString("mobile"));
													emergencyMy.setMoney(jsonObject.getString("tip"));
													if (!StringUtils.isEmpty(jsonObject.getString("status"))) {
														emergencyMy.setStatus(Integer.parseInt(jsonObject.getString("status")));
													}
													// face must be an object holding thumb; its thumb
													// URL is the face URL.
													emergencyMy.setFaceUrl(jsonObject.getJSONObject("face").getString("thumb"));
													emergencyMy.setSign(jsonObject.getString("signature"));
													emergencyMy.setNick_name(jsonObject.getString("nick_name"));
													emergencyMy.setInfo(jsonObject.getString("item_info"));
													emergencyMy.setOrderId(jsonObject.getString("order_id"));
													// total is read with getInt; star is parsed as a
													// float only when non-empty, so "4.5" gives 4.5.
													emergencyMy.setTotal(jsonObject.getInt("total"));
													if (!StringUtils.isEmpty(jsonObject.getString("star"))) {
														emergencyMy.setStar(Float.parseFloat(jsonObject.getString("star")));
													}
													emergencyMy.setServer_pic(jsonObject
															.getString("item_img"));
													emergencyMy.setInfo(jsonObject
															.getString("item_info"));
													emergencyMy.setRolse(jsonObject.getString("roles"));
													emergencyMy.setUser_id(jsonObject.getString("user_id"));
													// emergency_id fills id and user_id comes from
													// user_id.
													emergencyMy.setId(jsonObject.getString("emergency_id"));
													if (jsonObject.has("qrcode")) {
														emergencyMy.setCode2d(jsonObject.getString("qrcode"));
													}

													// receiver_position is optional here; when present
													// its lat and lon are parsed from text.
													if(jsonObject.has("receiver_position")){
														emergencyMy.setLat(Double.parseDouble(jsonObject.getJSONObject("receiver_position").getString("lat")));
														emergencyMy.setLon(Double.parseDouble(jsonObject.getJSONObject("receiver_position").getString("lon")));
													}

													// amount is stored as the total cash to pay.
													emergencyMy.setTotal_pay_cash(jsonObject.getString("amount"));
													if (jsonObject.has("car_info")) {
														EmergencyMyCarInfo carInfo=resolveCarInfo(jsonObject.getJSONObject("car_info"));
														if (carInfo!=null) {
															emergencyMy.setCar_info(carInfo);
														}
								        			}
												}
											} else {
												jsonMsg.setStateCode(6);
											}
										} catch (JSONException e) {
											e.printStackTrace();
											jsonMsg.setStateCode(5);
										}finally{
											callBack.onResponse(
													jsonMsg.getStateCode(),
													jsonMsg.getCode(), 0,
													jsonMsg.getMsg(), emergencyMy);
										}
									}
									
									@Override
									public void onFailure(HttpException error,
											String msg) {
										callBack.onResponse(3, -1, -1,
												null, null);
									}
								});
					}
					
					@Override
					public void searchActionFaile() {
						callBack.onResponse(3, -1, -1, null, null);
					}
				});
	}

	/**
	 * GETs the detail of one order by emergency_id; the mapping is close to
	 * getEmergencyDetailStatus but adds voice, content, appraisal scores and time.
	 */
	public void getEmergencyOrderDetail(final String emergency_id, final HttpResponseEntityCallBack<EmergencyMy> callBack) {
		searchAction(InterfaceConfig.EMERGENCY_ORDER_DETAIL
				, new SearchCallBack() {

					@Override
					public void searchActionSuccess(String HOST) {
						HashMap<String, String> params = new HashMap<String, String>();
						params.put("emergency_id", emergency_id);
						String url = HttpParamsUtils.getRequestUrl(0, HOST,
								params);
						http.send(context, HttpMethod.GET, url,
								new RequestCallBack<String>() {

									@Override
									public void onSuccess(
											ResponseInfo<String> responseInfo) {
										JSONMsg jsonMsg = new JSONMsg();
										EmergencyMy emergencyMy=new EmergencyMy();
										// status starts at -1 as in getEmergencyDetailStatus, and
										// the object is always passed from finally.
										emergencyMy.setStatus(-1);
										try {
											LogUtilMsg.e("getEmergencyOrderDetail---------------------------", responseInfo.result);
											jsonMsg.decode(new JSONObject(
													responseInfo.result));
											if (jsonMsg.getCode()==0) {
												JSONObject jsonObject=jsonMsg.getJsonObject();
												if (jsonObject!=null) {
													if(jsonObject.getString("item_help_name") != null)
														emergencyMy.setTag(jsonObject.getString("item_help_name"));
													if(jsonObject.has("content") && jsonObject.getString("content") != null)
														emergencyMy.setContent(jsonObject.getString("content"));
													// JSONObject.get throws when voice is missing, so
													// voice is required; only its first entry is used.
													if(jsonObject.get("voice") != null){
														JSONArray jsonArray = jsonObject.getJSONArray("voice");
														if(jsonArray.length()>0){
															JSONObject object = jsonArray.getJSONObject(0);
															emergencyMy.setVoice(object.getString("url"));
															emergencyMy.setVoiceLong(object.getString("time"));
														}
													}
													// address, item_price, mobile and tip are required
													// keys.
													emergencyMy.setAddr(jsonObject.getString("address"));
													emergencyMy.setPrice(jsonObject.getString("item_price"));
													emergencyMy.setMoblie(jsonObject.getString("mobile"));
													emergencyMy.setMoney(jsonObject.getString("tip"));
													// Here status and total are parsed from text
													// directly, so "2" gives 2.
													emergencyMy.setStatus(Integer.parseInt(jsonObject.getString("status")));
													emergencyMy.setFaceUrl(jsonObject.getJSONObject("face").getString("thumb"));
													emergencyMy.setSign(jsonObject.getString("signature"));
													if(jsonObject.has("cancel_reason")){
														emergencyMy.setCancel_reason(jsonObject.getString("cancel_reason"));
													}
													emergencyMy.setNick_name(jsonObject.getString("nick_name"));
													emergencyMy.setInfo(jsonObject.getString("item_info"));
													emergencyMy.setTotal(Integer.parseInt(jsonObject.getString("total")));
													// Each optional score is parsed only when its text
													// is non-empty, but the key itself must exist for
													// getString.
													if (!StringUtils.isEmpty(jsonObject.getString("star"))) {
														emergencyMy.setStar(Float.parseFloat(jsonObject.getString("star")));
													}
													if (!StringUtils.isEmpty(jsonObject.getString("appraise_total"))) {
														emergencyMy.setTotal_star(Integer.parseInt(jsonObject.getString("appraise_total")));
													}
													if (!StringUtils.isEmpty(jsonObject.getString("appraise_serve"))) {
														emergencyMy.setAppraise_serve(Integer.parseInt(jsonObject.getString("appraise_serve")));
													}
													if (!StringUtils.isEmpty(jsonObject.getString("appraise_skill"))) {
														emergencyMy.setAppraise_skill(Integer.parseInt(jsonObject.getString("appraise_skill")));
													}
													if (!StringUtils.isEmpty(jsonObject.getString("appraise_attitude"))) {
														emergencyMy.setAppraise_attitude(Integer.parseInt(jsonObject.getString("appraise_attitude")));
													}
													if (!StringUtils.isEmpty(jsonObject.getString("need_pay_tip"))) {
														emergencyMy.setCash_pay_tip(jsonObject.getString("need_pay_tip"));
													}
													if (!StringUtils.isEmpty(jsonObject.getString("hongbao"))) {
														emergencyMy.setHongbao_tip(jsonObject.getString("hongbao"));
													}
													// time is kept as text in create_time.
													emergencyMy.setCreate_time(jsonObject.getString("time"));
													emergencyMy.setServer_pic(jsonObject
															.getString("img"));
													emergencyMy.setInfo(jsonObject
															.getString("item_info"));
													emergencyMy.setRolse(jsonObject.getString("roles"));
													// receiver_id fills user_id.
													emergencyMy.setUser_id(jsonObject.getString("receiver_id"));
													emergencyMy.setId(jsonObject.getString("emergency_id"));
													if (jsonObject.has("qrcode")) {
														emergencyMy.setCode2d(jsonObject.getString("qrcode"));
													}
													// receiver_position is required here, unlike in
													// getEmergencyDetailStatus.
													emergencyMy.setLat(Double.parseDouble(jsonObject.getJSONObject("receiver_position").getString("lat")));
													emergencyMy.setLon(Double.parseDouble(jsonObject.getJSONObject("receiver_position").getString("lon")));
													if (jsonObject.has("car_info")) {
														EmergencyMyCarInfo carInfo=resolveCarInfo(jsonObject.getJSONObject("car_info"));
														if (carInfo!=null) {
															emergencyMy.setCar_info(carInfo);
														}
								        			}
												}
											} else {
												jsonMsg.setStateCode(6);
											}
										} catch (JSONException e) {
											e.printStackTrace();
											jsonMsg.setStateCode(5);
										}finally{
											callBack.onResponse(
													jsonMsg.getStateCode(),
													jsonMsg.getCode(), 0,
													jsonMsg.getMsg(), emergencyMy);
										}
									}

									@Override
									public void onFailure(HttpException error,
											String msg) {
										// The failure is logged before reporting state 3.
										LogUtilMsg.e("getEmergencyOrderDetail---------------------------", "onFailure");
										callBack.onResponse(3, -1, -1,
												null, null);
									}
								});
					}

					@Override
					public void searchActionFaile() {
						callBack.onResponse(3, -1, -1, null, null);
					}
				});
	}

}
