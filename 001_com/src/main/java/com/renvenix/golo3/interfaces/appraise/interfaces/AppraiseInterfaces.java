/*
 * Fetches and submits appraisal records over HTTP and turns the JSON replies into model objects
 * for callers. Each public method passes an InterfaceConfig key to the inherited searchAction. The
 * URL that comes back in searchActionSuccess is used with a string parameter map to build both the
 * request URL and the POST parameters, and the request goes out through the inherited http client.
 * Each reply is decoded into a JSONMsg, copied field by field into models, and each shown path
 * ends in one callBack.onResponse call, mostly from a finally block, with a state code chosen by
 * the path taken. The only state shared across calls is the static xUtils cache switch for POST,
 * which some methods set and the rest inherit.
 */
package com.renvenix.golo3.interfaces.appraise.interfaces;

import android.content.Context;

import com.renvenix.golo3.config.InterfaceConfig;
import com.renvenix.golo3.config.SearchCallBack;
import com.renvenix.golo3.http.BaseInterface;
import com.renvenix.golo3.http.HttpParamsUtils;
import com.renvenix.golo3.interfaces.appraise.model.AppraiseInfo;
import com.renvenix.golo3.interfaces.appraise.model.NewBusinessEvaluateInfo;
import com.renvenix.golo3.interfaces.appraise.model.NewEvaluateContentInfo;
import com.renvenix.golo3.interfaces.appraise.model.NewSetAppraise;
import com.renvenix.golo3.interfaces.appraise.model.Redundancy;
import com.renvenix.golo3.interfaces.appraise.model.TypeAppraise;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.message.JSONMsg;
import com.renvenix.golo3.tools.GoloLog;
import com.renvenix.golo3.tools.StringUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Declares no fields of its own; context and http are not declared here and are used as inherited
 * from BaseInterface. Results reach callers only through HttpResponseEntityCallBack. Its first
 * argument is a state code: 3 after a transport failure, 8 when the URL lookup fails, and 4, 5, 6
 * or 7 from reply parsing, as traced in each method. The models are built with setters, and any
 * key missing from a reply leaves that setter uncalled.
 */
public class AppraiseInterfaces extends BaseInterface
{
	/**
	 * Only hands the context to BaseInterface; no further setup is done, so an instance can issue
	 * requests as soon as it is built.
	 */
	public AppraiseInterfaces(Context context)
	{
		super(context);
	}

	/**
	 * 获取评论列表
	 */
	public void getAppraiseList(final String holder_id, final String type, final boolean is_public,
								final boolean is_type, final String month, final String offset, final String length,
								final boolean enabled, final HttpResponseEntityCallBack<NewBusinessEvaluateInfo> callBack)
	{
		// Requests a page of appraisals for one holder and returns them in a
		// NewBusinessEvaluateInfo whose content list holds one NewEvaluateContentInfo per array
		// element. holder_id and type are always put, even when empty. Each boolean becomes "1" or
		// "0", and month, offset and length are put only when StringUtils.isEmpty reports them as
		// non-empty. The POST cache switch is not touched here, so it keeps whatever another
		// method set last.
		searchAction(InterfaceConfig.APPRAISE_GET_LIST, new SearchCallBack()
		{
			// Runs once a URL for the key is known; every parameter must be in the map before the
			// URL and the request parameters are built from it, or it is not sent.
			@Override
			public void searchActionSuccess(String url)
			{
				Map<String, String> params = new HashMap<String, String>();
				params.put("holder_id", holder_id);
				params.put("type", type);
				if (is_public)
					params.put("is_public", "1");
				else
					params.put("is_public", "0");
				if (is_type)
					params.put("is_type", "1");
				else
					params.put("is_type", "0");
				if (!StringUtils.isEmpty(month))
					params.put("month", month);
				if (!StringUtils.isEmpty(offset))
					params.put("offset", offset);
				if (!StringUtils.isEmpty(length))
					params.put("length", length);
				// The same map feeds both getRequestUrl and getRequestParams, so the URL and the
				// POST body are built from identical keys; the first argument 1 is passed
				// unchanged by every method here.
				String reqUrl = HttpParamsUtils.getRequestUrl(1, url, params);
				http.send(context, HttpRequest.HttpMethod.POST, reqUrl, HttpParamsUtils.getRequestParams(params),
						new RequestCallBack<String>()
						{
							@Override
							public void onSuccess(ResponseInfo<String> responseInfo)
							{
								// Every path through the try replaces the initial 5: the array
								// check sets 4 or 7, and the catch sets 6. evaluateInfo stays null
								// unless the array branch was entered.
								JSONMsg jsonMsg = new JSONMsg();
								int stateCode = 5;
								NewBusinessEvaluateInfo evaluateInfo = null;
								try
								{
									// A body that is not JSON makes the JSONObject constructor
									// throw, which lands in the catch and reports 6 with no data.
									jsonMsg.decode(new JSONObject(responseInfo.result));
									JSONArray jsonArray = jsonMsg.getJsonArray();
									// Results are built only when the reply carries an array and
									// code 0; code 0 without an array, or any other code, reports
									// 7 with evaluateInfo null. An empty array still gives an info
									// object with an empty content list and state 4.
									if (jsonArray != null && jsonMsg.getCode() == 0){
										evaluateInfo = new NewBusinessEvaluateInfo();
										List<NewEvaluateContentInfo> evaluateContentInfos  = new ArrayList<NewEvaluateContentInfo>();
										for (int i = 0; i < jsonArray.length(); i++)
										{
											NewEvaluateContentInfo contentInfo = new NewEvaluateContentInfo();
											JSONObject contentObj = jsonArray.getJSONObject(i);

											// Each field is copied only when the key exists and
											// StringUtils.isEmpty finds its text non-empty, so an
											// absent or blank key leaves the model's own default
											// in place.
											if (contentObj.has("user_id") && !StringUtils.isEmpty(contentObj.getString("user_id"))){
												contentInfo.setUser_id(contentObj.getString("user_id"));
											}
											if (contentObj.has("face_ver") && !StringUtils.isEmpty(contentObj.getString("face_ver"))){
												contentInfo.setFace_ver(contentObj.getString("face_ver"));
											}
											if (contentObj.has("reg_zone") && !StringUtils.isEmpty(contentObj.getString("reg_zone"))){
												contentInfo.setReg_zone(contentObj.getString("reg_zone"));
											}
											if (contentObj.has("nick_name") && !StringUtils.isEmpty(contentObj.getString("nick_name"))){
												contentInfo.setNick_name(contentObj.getString("nick_name"));
											}
											if (contentObj.has("total") && !StringUtils.isEmpty(contentObj.getString("total"))){
												// total may carry a fraction: it is parsed as a
												// float and rounded to the nearest int for the star
												// level, so "4.5" becomes 5 and "4.4" becomes 4.
												// Non-numeric text throws NumberFormatException,
												// which the outer catch turns into state 6 and which
												// discards the whole list.
												contentInfo.setStar_level(Math.round(Float.parseFloat(contentObj.getString("total"))));
											}
											if (contentObj.has("count") && !StringUtils.isEmpty(contentObj.getString("count"))){
												contentInfo.setCount(contentObj.getString("count"));
											}
											if (contentObj.has("serve") && !StringUtils.isEmpty(contentObj.getString("serve"))){
												contentInfo.setServe(contentObj.getString("serve"));
											}
											if (contentObj.has("attitude") && !StringUtils.isEmpty(contentObj.getString("attitude"))){
												contentInfo.setAttitude(contentObj.getString("attitude"));
											}
											if (contentObj.has("skill") && !StringUtils.isEmpty(contentObj.getString("skill"))){
												contentInfo.setSkill(contentObj.getString("skill"));
											}
											if (contentObj.has("content") && !StringUtils.isEmpty(contentObj.getString("content"))){
												// The item's "content" text is stored through
												// setReply_msg; NewEvaluateContentInfo gets no
												// separate content field from this parse.
												contentInfo.setReply_msg(contentObj.getString("content"));
											}
											if (contentObj.has("appraise_id") && !StringUtils.isEmpty(contentObj.getString("appraise_id"))){
												contentInfo.setAppraise_id(contentObj.getString("appraise_id"));
											}
											if (contentObj.has("car_name") && !StringUtils.isEmpty(contentObj.getString("car_name"))){
												contentInfo.setCar_name(contentObj.getString("car_name"));
											}
											if (contentObj.has("car_series") && !StringUtils.isEmpty(contentObj.getString("car_series"))){
												contentInfo.setCar_series(contentObj.getString("car_series"));
											}
											if (contentObj.has("type") && !StringUtils.isEmpty(contentObj.getString("type"))){
												contentInfo.setType(contentObj.getString("type"));
											}
											// The "[]" comparison skips an empty JSON array sent
											// in place of the image object, which getJSONObject
											// would reject. A real object must hold url_prefix and
											// a name array, or the lookup throws and the outer
											// catch ends the whole parse with state 6.
											if (contentObj.has("img") && !StringUtils.isEmpty(contentObj.getString("img"))&&!contentObj.get("img").toString().equals("[]")){
												List<List<String>> imgLists = new ArrayList<List<String>>();
												JSONObject imgObj = contentObj.getJSONObject("img");
												String url_prefix = imgObj.getString("url_prefix");
												JSONArray nameArray = imgObj.getJSONArray("name");
												for (int j = 0; j < nameArray.length(); j++)
												{
													List<String> imgList = new ArrayList<String>();
													// Each name gives a two-element list of the full
													// image URL and the same URL with ".thumb" appended.
													// With url_prefix "p/" and names ["a","b"] the
													// result is
													// [["p/a","p/a.thumb"],["p/b","p/b.thumb"]].
													imgList.add(url_prefix+nameArray.get(j).toString());
													imgList.add(url_prefix+nameArray.get(j).toString()+".thumb");
													imgLists.add(imgList);
												}
												// An empty name array leaves the image list unset
												// instead of storing an empty list, so callers see
												// the same state as when img is absent.
												if (imgLists.size() > 0){
													contentInfo.setImage(imgLists);
												}
											}
											// The nested "json" member carries extra detail that
											// is copied into a Redundancy object attached to the
											// item; it uses the same "[]" guard as the image
											// object.
											if (contentObj.has("json") && !StringUtils.isEmpty(contentObj.getString("json"))&&!contentObj.get("json").toString().equals("[]")){
												JSONObject json = contentObj.getJSONObject("json");
												Redundancy redundancy = new Redundancy();
												if (json.has("public_id") && !StringUtils.isEmpty(json.getString("public_id"))){
													redundancy.setPublic_id(json.getString("public_id"));
												}
												if (json.has("public_name") && !StringUtils.isEmpty(json.getString("public_name"))){
													redundancy.setPublic_name(json.getString("public_name"));
												}
												if (json.has("address") && !StringUtils.isEmpty(json.getString("address"))){
													redundancy.setAddress(json.getString("address"));
												}
												if (json.has("emergency") && !StringUtils.isEmpty(json.getString("emergency"))){
													// emergency holds JSON text in one of two shapes.
													// Text containing "[" is parsed as an array and only
													// the first element's name is kept; any other text
													// is parsed as a single object. Every failure here
													// is caught locally, including an empty array where
													// getJSONObject(0) throws or a missing name key, so
													// the rest of the item still parses with emergency
													// unset.
													try {
														String text = json.getString("emergency");
														if (text.contains("["))
														{
															JSONArray jArray = new JSONArray(text);
															if (jArray != null)
															{
																JSONObject jObject = jArray.getJSONObject(0);
																if (jObject != null && !StringUtils.isEmpty(jObject.getString("name")))
																{
																	redundancy.setEmergency(jObject.getString("name"));
																}
															}
														}
														else
														{
															JSONObject jObject = new JSONObject(text);
															if (jObject != null && !StringUtils.isEmpty(jObject.getString("name")))
															{
																redundancy.setEmergency(jObject.getString("name"));
															}
														}

													} catch (Exception e) {
														e.printStackTrace();
													}
												}
												// serve inside json is stored on the Redundancy; it
												// is separate from the item's own serve score read
												// earlier.
												if (json.has("serve") && !StringUtils.isEmpty(json.getString("serve"))){
													redundancy.setServe(json.getString("serve"));
												}
												contentInfo.setRedundancy(redundancy);
											}
											if (contentObj.has("created") && !StringUtils.isEmpty(contentObj.getString("created"))){
												// created is parsed with Integer.parseInt, so it
												// must be a whole number within the int range, at
												// most 2147483647. Anything else throws, and the
												// outer catch reports state 6 for the whole reply.
												contentInfo.setEvaluate_time(Integer.parseInt(contentObj.getString("created")));
											}
											evaluateContentInfos.add(contentInfo);
										}
										evaluateInfo.setContent(evaluateContentInfos);
										// State 4 is set only after every element has parsed; one
										// bad element makes the whole reply report 6.
										stateCode = 4;
									}else{
										stateCode = 7;
									}
								} catch (Exception e)
								{
									e.printStackTrace();
									stateCode = 6;
								} finally
								{
									// The finally block runs on every exit from the try, so the
									// callback fires once, with the code and message JSONMsg holds
									// at that moment and the evaluateInfo built so far.
									callBack.onResponse(stateCode, 0, jsonMsg.getCode(), jsonMsg.getMsg(), evaluateInfo);
								}
							}

							// A transport failure reports state 3 with code -1 and no message; the
							// HttpException itself is not passed on.
							@Override
							public void onFailure(HttpException error, String msg)
							{
								callBack.onResponse(3, 0, -1, null, null);
							}
						});

			}

			// Reports 8 when no URL could be found for the key; this path sends no request.
			@Override
			public void searchActionFaile()
			{
				callBack.onResponse(8, 0, -1, null, null);
			}
		});

	}

	/**
	 * 获取客户评论
	 */
	public void getCustomerEvaluate(final String holder_id, final String type, final boolean is_public,
									final boolean is_type, final String month, final String length,
									final HttpResponseEntityCallBack<NewBusinessEvaluateInfo> callBack)
	{
		// Fetches a summary object for one holder: three score breakdowns (serve, attitude,
		// skill), a count and a total, plus an optional list of NewEvaluateContentInfo items. It
		// takes no offset, unlike getAppraiseList, and it ignores jsonMsg.getCode() when deciding
		// the state.
		searchAction(InterfaceConfig.APPRAISE_GET_APPRAISE, new SearchCallBack()
		{
			@Override
			public void searchActionSuccess(String url)
			{
				Map<String, String> params = new HashMap<String, String>();
				params.put("holder_id", holder_id);
				params.put("type", type);
				if (is_public)
					params.put("is_public", "1");
				else
					params.put("is_public", "0");
				if (is_type)
					params.put("is_type", "1");
				else
					params.put("is_type", "0");
				if (!StringUtils.isEmpty(month))
					params.put("month", month);
				if (!StringUtils.isEmpty(length))
					params.put("length", length);
				String reqUrl = HttpParamsUtils.getRequestUrl(1, url, params);
				// Turns off the xUtils HTTP cache for POST before sending. sHttpCache is a static
				// field, so the setting stays in force for every later POST through HttpUtils
				// until another call changes it.
				HttpUtils.sHttpCache.setEnabled(HttpRequest.HttpMethod.POST, false);
				http.send(context, HttpRequest.HttpMethod.POST, reqUrl, HttpParamsUtils.getRequestParams(params),
						new RequestCallBack<String>()
						{
							@Override
							public void onSuccess(ResponseInfo<String> responseInfo)
							{
								JSONMsg jsonMsg = new JSONMsg();
								// The catch here does not assign stateCode, so an exception during
								// parsing reports 5 rather than 6, together with whatever part of
								// evaluateInfo had been filled.
								int stateCode = 5;
								NewBusinessEvaluateInfo evaluateInfo = null;
								try
								{
									jsonMsg.decode(new JSONObject(responseInfo.result));
									JSONObject jsonObject = jsonMsg.getJsonObject();
									// A reply with no object skips every check and falls through
									// to state 4 with evaluateInfo still null.
									if (jsonObject != null){
										evaluateInfo = new NewBusinessEvaluateInfo();
										// serve, attitude, skill, count and total are required and
										// checked in that order; the first one missing sets 7 and
										// returns. Because the return is inside the try, the
										// finally block still calls back with the partly filled
										// evaluateInfo. For example, a reply with serve and
										// attitude but no skill gives state 7 with serve and
										// attitude set.
										if (jsonObject.has("serve") && !StringUtils.isEmpty(jsonObject.getString("serve"))){
											LinkedHashMap<String, String> serve = new LinkedHashMap<String, String>();
											JSONObject serveObj = jsonObject.getJSONObject("serve");
											// Each breakdown must hold integer entries under the
											// keys "1", "2" and "3"; getInt throws if one is
											// missing or not numeric, which ends the parse in the
											// catch. The LinkedHashMap keeps the "1", "2", "3"
											// insertion order for callers that iterate it.
											serve.put("1", String.valueOf(serveObj.getInt("1")));
											serve.put("2", String.valueOf(serveObj.getInt("2")));
											serve.put("3", String.valueOf(serveObj.getInt("3")));
											evaluateInfo.setServe(serve);
										}else{
											stateCode = 7;
											return;
										}
										if (jsonObject.has("attitude") && !StringUtils.isEmpty(jsonObject.getString("attitude"))){
											LinkedHashMap<String, String> attitude = new LinkedHashMap<String, String>();
											JSONObject attitudeObj = jsonObject.getJSONObject("attitude");
											attitude.put("1", String.valueOf(attitudeObj.getInt("1")));
											attitude.put("2", String.valueOf(attitudeObj.getInt("2")));
											attitude.put("3", String.valueOf(attitudeObj.getInt("3")));
											evaluateInfo.setAttitude(attitude);
										}else{
											stateCode = 7;
											return;
										}
										if (jsonObject.has("skill") && !StringUtils.isEmpty(jsonObject.getString("skill"))){
											LinkedHashMap<String, String> skill = new LinkedHashMap<String, String>();
											JSONObject skillObj = jsonObject.getJSONObject("skill");
											skill.put("1", String.valueOf(skillObj.getInt("1")));
											skill.put("2", String.valueOf(skillObj.getInt("2")));
											skill.put("3", String.valueOf(skillObj.getInt("3")));
											evaluateInfo.setSkill(skill);
										}else{
											stateCode = 7;
											return;
										}
										if (jsonObject.has("count") && !StringUtils.isEmpty(jsonObject.getString("count"))){
											// count is stored as the text form of whatever JSON
											// value it holds, so a numeric count arrives as its
											// decimal string.
											evaluateInfo.setCount(jsonObject.get("count").toString());
										}else{
											stateCode = 7;
											return;
										}
										if (jsonObject.has("total") && !StringUtils.isEmpty(jsonObject.getString("total"))){
											evaluateInfo.setTotal(jsonObject.getString("total"));
										}else{
											stateCode = 7;
											return;
										}
										// content is optional here: when it is absent, blank or
										// "[]", the content list stays unset and the state still
										// reaches 4.
										if (jsonObject.has("content") && !StringUtils.isEmpty(jsonObject.getString("content"))&&!jsonObject.get("content").toString().equals("[]")){
											List<NewEvaluateContentInfo> evaluateContentInfos  = new ArrayList<NewEvaluateContentInfo>();
											JSONArray contentaArray = jsonObject.getJSONArray("content");
											for (int i = 0; i < contentaArray.length(); i++)
											{
												NewEvaluateContentInfo contentInfo = new NewEvaluateContentInfo();
												JSONObject contentObj = contentaArray.getJSONObject(i);

												if (contentObj.has("appraise_id") && !StringUtils.isEmpty(contentObj.getString("appraise_id"))){
													contentInfo.setAppraise_id(contentObj.getString("appraise_id"));
												}
												if (contentObj.has("user_id") && !StringUtils.isEmpty(contentObj.getString("user_id"))){
													contentInfo.setUser_id(contentObj.getString("user_id"));
												}
												if (contentObj.has("face_ver") && !StringUtils.isEmpty(contentObj.getString("face_ver"))){
													contentInfo.setFace_ver(contentObj.getString("face_ver"));
												}
												if (contentObj.has("reg_zone") && !StringUtils.isEmpty(contentObj.getString("reg_zone"))){
													contentInfo.setReg_zone(contentObj.getString("reg_zone"));
												}
												if (contentObj.has("nick_name") && !StringUtils.isEmpty(contentObj.getString("nick_name"))){
													contentInfo.setNick_name(contentObj.getString("nick_name"));
												}
												if (contentObj.has("attitude") && !StringUtils.isEmpty(contentObj.getString("attitude"))){
													contentInfo.setAttitude(contentObj.getString("attitude"));
												}
												if (contentObj.has("serve") && !StringUtils.isEmpty(contentObj.getString("serve"))){
													contentInfo.setServe(contentObj.getString("serve"));
												}
												if (contentObj.has("skill") && !StringUtils.isEmpty(contentObj.getString("skill"))){
													contentInfo.setSkill(contentObj.getString("skill"));
												}
												if (contentObj.has("type") && !StringUtils.isEmpty(contentObj.getString("type"))){
													contentInfo.setType(contentObj.getString("type"));
												}
												if (contentObj.has("car_series") && !StringUtils.isEmpty(contentObj.getString("car_series"))){
													contentInfo.setCar_series(contentObj.getString("car_series"));
												}
												if (contentObj.has("car_name") && !StringUtils.isEmpty(contentObj.getString("car_name"))){
													contentInfo.setCar_name(contentObj.getString("car_name"));
												}
												if (contentObj.has("total") && !StringUtils.isEmpty(contentObj.getString("total"))){
													// Here total goes through Integer.parseInt with no
													// rounding, so it must be a whole number. A value
													// such as "4.5" throws NumberFormatException, and
													// with this method's catch the reply is reported
													// with state 5.
													contentInfo.setStar_level(Integer.parseInt(contentObj.getString("total")));
												}
												if (contentObj.has("content") && !StringUtils.isEmpty(contentObj.getString("content"))){
													// As in getAppraiseList, the item's content text
													// goes to setReply_msg.
													contentInfo.setReply_msg(contentObj.getString("content"));
												}
												if (contentObj.has("img") && !StringUtils.isEmpty(contentObj.getString("img"))&&!contentObj.get("img").toString().equals("[]")){
													List<List<String>> imgLists = new ArrayList<List<String>>();
													JSONObject imgObj = contentObj.getJSONObject("img");
													String url_prefix = imgObj.getString("url_prefix");
													JSONArray nameArray = imgObj.getJSONArray("name");
													for (int j = 0; j < nameArray.length(); j++)
													{
														List<String> imgList = new ArrayList<String>();
														imgList.add(url_prefix+nameArray.get(j).toString());
														imgList.add(url_prefix+nameArray.get(j).toString()+".thumb");
														imgLists.add(imgList);
													}
													if (imgLists.size() > 0){
														contentInfo.setImage(imgLists);
													}
												}
												if (contentObj.has("json") && !StringUtils.isEmpty(contentObj.getString("json"))&&!contentObj.get("json").toString().equals("[]")){
													JSONObject json = contentObj.getJSONObject("json");
													Redundancy redundancy = new Redundancy();		
													if (json.has("public_id") && !StringUtils.isEmpty(json.getString("public_id"))){
														redundancy.setPublic_id(json.getString("public_id"));
													}
													if (json.has("public_name") && !StringUtils.isEmpty(json.getString("public_name"))){
														redundancy.setPublic_name(json.getString("public_name"));
													}
													if (json.has("address") && !StringUtils.isEmpty(json.getString("address"))){
														redundancy.setAddress(json.getString("address"));
													}
													// emergency uses the same two-shape parse as in
													// getAppraiseList, with failures caught locally so
													// the item is still added.
													if (json.has("emergency") && !StringUtils.isEmpty(json.getString("emergency"))){
														try {
															String text = json.getString("emergency");
															if (text.contains("["))
															{
																JSONArray jArray = new JSONArray(text);
																if (jArray != null)
																{
																	JSONObject jObject = jArray.getJSONObject(0);
																	if (jObject != null && !StringUtils.isEmpty(jObject.getString("name")))
																	{
																		redundancy.setEmergency(jObject.getString("name"));
																	}
																}
															}
															else
															{
																JSONObject jObject = new JSONObject(text);
																if (jObject != null && !StringUtils.isEmpty(jObject.getString("name")))
																{
																	redundancy.setEmergency(jObject.getString("name"));
																}
															}

														} catch (Exception e) {
															e.printStackTrace(); 
														}
													}
													if (json.has("serve") && !StringUtils.isEmpty(json.getString("serve"))){
														redundancy.setServe(json.getString("serve"));
													}
													contentInfo.setRedundancy(redundancy);
												}
												if (contentObj.has("created") && !StringUtils.isEmpty(contentObj.getString("created"))){
													// created must again fit in an int and be a whole
													// number; otherwise the exception ends the parse
													// with state 5.
													contentInfo.setEvaluate_time(Integer.parseInt(contentObj.getString("created")));
												}
												evaluateContentInfos.add(contentInfo);
											}
											evaluateInfo.setContent(evaluateContentInfos);
										}
									}
									// Reached only when all required summary fields were found and
									// every content item parsed without throwing.
									stateCode = 4;
								} catch (Exception e)
								{
									e.printStackTrace();
								} finally
								{
									// The finally block reports state, code, message and
									// evaluateInfo once, whether the try finished, returned early
									// with 7, or threw.
									callBack.onResponse(stateCode, 0, jsonMsg.getCode(), jsonMsg.getMsg(), evaluateInfo);
								}
							}

							@Override
							public void onFailure(HttpException error, String msg)
							{
								callBack.onResponse(3, 0, -1, null, null);
							}
						});

			}

			@Override
			public void searchActionFaile()
			{
				callBack.onResponse(8, 0, -1, null, null);
			}
		});

	}

	/**
	 * 获取单个评论
	 */
	public void getSingleAppraise(final String holder_id, final String target_id, final String type, final boolean enabled,
								  final HttpResponseEntityCallBack<NewBusinessEvaluateInfo> callBack)
	{
		// Fetches the appraisals linking one holder and one target of a given type. They are
		// returned as TypeAppraise entries in evaluateInfo's typeContent list, and the content
		// list is left unset.
		searchAction(InterfaceConfig.APPRAISE__GET_SINGLE_APPRAISE, new SearchCallBack()
		{
			@Override
			public void searchActionSuccess(String url)
			{
				Map<String, String> params = new HashMap<String, String>();
				params.put("holder_id", holder_id);
				params.put("target_id", target_id);
				params.put("type", type);
				String reqUrl = HttpParamsUtils.getRequestUrl(1, url, params);
				// The POST cache switch is set to the caller's enabled flag. Because sHttpCache is
				// static, the choice also holds for later POSTs from other methods that do not set
				// it themselves.
				HttpUtils.sHttpCache.setEnabled(HttpRequest.HttpMethod.POST, enabled);
				http.send(context, HttpRequest.HttpMethod.POST, reqUrl, HttpParamsUtils.getRequestParams(params),
						new RequestCallBack<String>()
						{
							@Override
							public void onSuccess(ResponseInfo<String> responseInfo)
							{
								JSONMsg jsonMsg = new JSONMsg();
								int stateCode = 5;
								NewBusinessEvaluateInfo evaluateInfo = null;
								try
								{
									jsonMsg.decode(new JSONObject(responseInfo.result));
									JSONArray jsonArray = jsonMsg.getJsonArray();
									// Uses the same gate as getAppraiseList: an array plus code 0
									// leads to parsing, anything else gives 7 with evaluateInfo
									// null.
									if (jsonArray != null && jsonMsg.getCode() == 0){
										evaluateInfo = new NewBusinessEvaluateInfo();
										List<TypeAppraise> evaluateContentInfos  = new ArrayList<TypeAppraise>();
										for (int i = 0; i < jsonArray.length(); i++)
										{
											// TypeAppraise carries profile fields that
											// NewEvaluateContentInfo does not (public_id, sex,
											// signature, car_plate, car_logo). It keeps total as
											// text instead of rounding it, and it stores content
											// through setContent.
											TypeAppraise contentInfo = new TypeAppraise();
											JSONObject contentObj = jsonArray.getJSONObject(i);

											if (contentObj.has("appraise_id") && !StringUtils.isEmpty(contentObj.getString("appraise_id"))){
												contentInfo.setAppraise_id(contentObj.getString("appraise_id"));
											}
											if (contentObj.has("user_id") && !StringUtils.isEmpty(contentObj.getString("user_id"))){
												contentInfo.setUser_id(contentObj.getString("user_id"));
											}
											if (contentObj.has("public_id") && !StringUtils.isEmpty(contentObj.getString("public_id"))){
												contentInfo.setPublic_id(contentObj.getString("public_id"));
											}
											if (contentObj.has("type") && !StringUtils.isEmpty(contentObj.getString("type"))){
												contentInfo.setType(contentObj.getString("type"));
											}
											if (contentObj.has("nick_name") && !StringUtils.isEmpty(contentObj.getString("nick_name"))){
												contentInfo.setNick_name(contentObj.getString("nick_name"));
											}
											if (contentObj.has("sex") && !StringUtils.isEmpty(contentObj.getString("sex"))){
												contentInfo.setSex(contentObj.getString("sex"));
											}
											if (contentObj.has("signature") && !StringUtils.isEmpty(contentObj.getString("signature"))){
												contentInfo.setSignature(contentObj.getString("signature"));
											}
											if (contentObj.has("face_ver") && !StringUtils.isEmpty(contentObj.getString("face_ver"))){
												contentInfo.setFace_ver(contentObj.getString("face_ver"));
											}
											if (contentObj.has("reg_zone") && !StringUtils.isEmpty(contentObj.getString("reg_zone"))){
												contentInfo.setReg_zone(contentObj.getString("reg_zone"));
											}
											if (contentObj.has("car_plate") && !StringUtils.isEmpty(contentObj.getString("car_plate"))){
												contentInfo.setCar_plate(contentObj.getString("car_plate"));
											}
											if (contentObj.has("car_logo") && !StringUtils.isEmpty(contentObj.getString("car_logo"))){
												contentInfo.setCar_logo(contentObj.getString("car_logo"));
											}
											if (contentObj.has("car_series") && !StringUtils.isEmpty(contentObj.getString("car_series"))){
												contentInfo.setCar_series(contentObj.getString("car_series"));
											}
											if (contentObj.has("car_name") && !StringUtils.isEmpty(contentObj.getString("car_name"))){
												contentInfo.setCar_name(contentObj.getString("car_name"));
											}
											if (contentObj.has("total") && !StringUtils.isEmpty(contentObj.getString("total"))){
												contentInfo.setTotal(contentObj.getString("total"));
											}
											if (contentObj.has("serve") && !StringUtils.isEmpty(contentObj.getString("serve"))){
												contentInfo.setServe(contentObj.getString("serve"));
											}
											if (contentObj.has("attitude") && !StringUtils.isEmpty(contentObj.getString("attitude"))){
												contentInfo.setAttitude(contentObj.getString("attitude"));
											}
											if (contentObj.has("skill") && !StringUtils.isEmpty(contentObj.getString("skill"))){
												contentInfo.setSkill(contentObj.getString("skill"));
											}
											if (contentObj.has("content") && !StringUtils.isEmpty(contentObj.getString("content"))){
												contentInfo.setContent(contentObj.getString("content"));
											}
											// The image pairs are built exactly as in
											// getAppraiseList but stored through setImg; an empty
											// name array leaves img unset.
											if (contentObj.has("img") && !StringUtils.isEmpty(contentObj.getString("img"))&&!contentObj.get("img").toString().equals("[]")){
												List<List<String>> imgLists = new ArrayList<List<String>>();
												JSONObject imgObj = contentObj.getJSONObject("img");
												String url_prefix = imgObj.getString("url_prefix");
												JSONArray nameArray = imgObj.getJSONArray("name");
												for (int j = 0; j < nameArray.length(); j++)
												{
													List<String> imgList = new ArrayList<String>();
													imgList.add(url_prefix+nameArray.get(j).toString());
													imgList.add(url_prefix+nameArray.get(j).toString()+".thumb");
													imgLists.add(imgList);
												}
												if (imgLists.size() > 0){
													contentInfo.setImg(imgLists);
												}
											}
											if (contentObj.has("json") && !StringUtils.isEmpty(contentObj.getString("json"))&&!contentObj.get("json").toString().equals("[]")){
												JSONObject json = contentObj.getJSONObject("json");
												Redundancy redundancy = new Redundancy();		
												if (json.has("public_id") && !StringUtils.isEmpty(json.getString("public_id"))){
													redundancy.setPublic_id(json.getString("public_id"));
												}
												if (json.has("public_name") && !StringUtils.isEmpty(json.getString("public_name"))){
													redundancy.setPublic_name(json.getString("public_name"));
												}
												if (json.has("address") && !StringUtils.isEmpty(json.getString("address"))){
													redundancy.setAddress(json.getString("address"));
												}
												// emergency uses the same two-shape parse: text
												// containing "[" is read as an array whose first
												// element's name is kept, other text as one object,
												// and errors are caught locally.
												if (json.has("emergency") && !StringUtils.isEmpty(json.getString("emergency"))){
													try {
														String text = json.getString("emergency");
														if (text.contains("["))
														{
															JSONArray jArray = new JSONArray(text);
															if (jArray != null)
															{
																JSONObject jObject = jArray.getJSONObject(0);
																if (jObject != null && !StringUtils.isEmpty(jObject.getString("name")))
																{
																	redundancy.setEmergency(jObject.getString("name"));
																}
															}
														}
														else
														{
															JSONObject jObject = new JSONObject(text);
															if (jObject != null && !StringUtils.isEmpty(jObject.getString("name")))
															{
																redundancy.setEmergency(jObject.getString("name"));
															}
														}

													} catch (Exception e) {
														e.printStackTrace(); 
													}
												}
												if (json.has("serve") && !StringUtils.isEmpty(json.getString("serve"))){
													redundancy.setServe(json.getString("serve"));
												}
												// The Redundancy is stored through setJson on
												// TypeAppraise rather than setRedundancy.
												contentInfo.setJson(redundancy);
											}
											if (contentObj.has("created") && !StringUtils.isEmpty(contentObj.getString("created"))){
												// created is parsed as a long, so values beyond the
												// int range are accepted; non-numeric text still
												// throws and reports 6.
												contentInfo.setCreated(Long.parseLong(contentObj.getString("created")));
											}
											evaluateContentInfos.add(contentInfo);
										}
										evaluateInfo.setTypeContent(evaluateContentInfos);
										// State 4 follows only a complete pass over the array; the
										// list is attached before the state is set.
										stateCode = 4;
									}else{
										stateCode = 7;
									}
								} catch (Exception e)
								{
									e.printStackTrace();
									stateCode = 6;
								} finally
								{
									callBack.onResponse(stateCode, 0, jsonMsg.getCode(), jsonMsg.getMsg(), evaluateInfo);
								}
							}

							@Override
							public void onFailure(HttpException error, String msg)
							{
								callBack.onResponse(3, 0, -1, null, null);
							}
						});

			}

			@Override
			public void searchActionFaile()
			{
				callBack.onResponse(8, 0, -1, null, null);
			}
		});

	}

	/**
	 * 获取点评列表
	 */
	public void getTypeListAppriase(final String holder_id, final String type, final boolean is_public, final String month,
									final String page, final String length, final boolean enabled,
									final HttpResponseEntityCallBack<List<TypeAppraise>> callBack)
	{
		// Returns a plain list of TypeAppraise for one holder instead of a wrapper object. The
		// page argument is sent under the key "offset", and no cache switch is set here.
		searchAction(InterfaceConfig.APPRAISE__GET_TYPE_LIST, new SearchCallBack()
		{
			@Override
			public void searchActionSuccess(String url)
			{
				Map<String, String> params = new HashMap<String, String>();
				params.put("holder_id", holder_id);
				params.put("type", type);
				if (is_public)
					params.put("is_public", "1");
				else
					params.put("is_public", "0");
				if (!StringUtils.isEmpty(month))
					params.put("month", month);
				if (!StringUtils.isEmpty(page))
					params.put("offset", page);
				if (!StringUtils.isEmpty(length))
					params.put("length", length);
				String reqUrl = HttpParamsUtils.getRequestUrl(1, url, params);
				http.send(context, HttpRequest.HttpMethod.POST, reqUrl, HttpParamsUtils.getRequestParams(params),
						new RequestCallBack<String>()
						{
							@Override
							public void onSuccess(ResponseInfo<String> responseInfo)
							{
								JSONMsg jsonMsg = new JSONMsg();
								int stateCode = 5;
								// The list is created before parsing and is always handed to the
								// callback, never null. If parsing fails partway, the list holds
								// the items parsed before the exception, and state 6 is reported
								// with it.
								List<TypeAppraise> typeAppraises = new ArrayList<TypeAppraise>();
								try
								{
									jsonMsg.decode(new JSONObject(responseInfo.result));
									JSONArray contentaArray = jsonMsg.getJsonArray();
									// jsonMsg.getCode() is not checked here. A missing array
									// leaves state 5 with an empty list, while an array, even an
									// empty one, gives 4.
									if (contentaArray != null){
										for (int i = 0; i < contentaArray.length(); i++)
										{
											TypeAppraise tAppraise = new TypeAppraise();
											JSONObject contentObj = contentaArray.getJSONObject(i);
											if (contentObj.has("appraise_id") && !StringUtils.isEmpty(contentObj.getString("appraise_id"))){
												tAppraise.setAppraise_id(contentObj.getString("appraise_id"));
											}
											if (contentObj.has("user_id") && !StringUtils.isEmpty(contentObj.getString("user_id"))){
												tAppraise.setUser_id(contentObj.getString("user_id"));
											}
											if (contentObj.has("type") && !StringUtils.isEmpty(contentObj.getString("type"))){
												tAppraise.setType(contentObj.getString("type"));
											}
											if (contentObj.has("car_logo") && !StringUtils.isEmpty(contentObj.getString("car_logo"))){
												tAppraise.setCar_logo(contentObj.getString("car_logo"));
											}
											if (contentObj.has("car_series") && !StringUtils.isEmpty(contentObj.getString("car_series"))){
												tAppraise.setCar_series(contentObj.getString("car_series"));
											}
											if (contentObj.has("car_name") && !StringUtils.isEmpty(contentObj.getString("car_name"))){
												tAppraise.setCar_name(contentObj.getString("car_name"));
											}
											if (contentObj.has("total") && !StringUtils.isEmpty(contentObj.getString("total"))){
												tAppraise.setTotal(contentObj.getString("total"));
											}
											if (contentObj.has("attitude") && !StringUtils.isEmpty(contentObj.getString("attitude"))){
												tAppraise.setAttitude(contentObj.getString("attitude"));
											}
											if (contentObj.has("serve") && !StringUtils.isEmpty(contentObj.getString("serve"))){
												tAppraise.setServe(contentObj.getString("serve"));
											}
											if (contentObj.has("skill") && !StringUtils.isEmpty(contentObj.getString("skill"))){
												tAppraise.setSkill(contentObj.getString("skill"));
											}
											if (contentObj.has("content") && !StringUtils.isEmpty(contentObj.getString("content"))){
												tAppraise.setContent(contentObj.getString("content"));
											}
											if (contentObj.has("created") && !StringUtils.isEmpty(contentObj.getString("created"))){
												tAppraise.setCreated(Long.parseLong(contentObj.getString("created")));
											}
											// Images are read after created in this method, but
											// the parse is the same: each name becomes a [full
											// URL, URL plus ".thumb"] pair.
											if (contentObj.has("img") && !StringUtils.isEmpty(contentObj.getString("img"))&&!contentObj.get("img").toString().equals("[]")){
												List<List<String>> imgLists = new ArrayList<List<String>>();
												JSONObject imgObj = contentObj.getJSONObject("img");
												String url_prefix = imgObj.getString("url_prefix");
												JSONArray nameArray = imgObj.getJSONArray("name");
												for (int j = 0; j < nameArray.length(); j++)
												{
													List<String> imgList = new ArrayList<String>();
													imgList.add(url_prefix+nameArray.get(j).toString());
													imgList.add(url_prefix+nameArray.get(j).toString()+".thumb");
													imgLists.add(imgList);
												}
												if (imgLists.size() > 0){
													tAppraise.setImg(imgLists);
												}
											}
											if (contentObj.has("json") && !StringUtils.isEmpty(contentObj.getString("json"))&&!contentObj.get("json").toString().equals("[]")){
												JSONObject json = contentObj.getJSONObject("json");
												Redundancy redundancy = new Redundancy();		
												if (json.has("public_id") && !StringUtils.isEmpty(json.getString("public_id"))){
													redundancy.setPublic_id(json.getString("public_id"));
												}
												if (json.has("public_name") && !StringUtils.isEmpty(json.getString("public_name"))){
													redundancy.setPublic_name(json.getString("public_name"));
												}
												if (json.has("address") && !StringUtils.isEmpty(json.getString("address"))){
													redundancy.setAddress(json.getString("address"));
												}
												// This copy of the emergency parse checks length > 0
												// before reading the first element and needs only a
												// name key to be present. An empty name string is
												// therefore stored here, where the other methods
												// skip it.
												if (json.has("emergency") && !StringUtils.isEmpty(json.getString("emergency"))){
													try {
														if (json.getString("emergency").contains("["))
														{
															JSONArray jsonArray = new JSONArray(json.getString("emergency"));
															if (jsonArray != null && jsonArray.length() > 0)
															{
																JSONObject jObject = jsonArray.getJSONObject(0);
																if(jObject != null && jObject.has("name")){
																	redundancy.setEmergency(jObject.getString("name"));
																}
															}
														}
														else
														{
															JSONObject jObject = new JSONObject(json.getString("emergency"));
															if(jObject != null && jObject.has("name")){
																redundancy.setEmergency(jObject.getString("name"));
															}
														}
													} catch (Exception e) {
														e.printStackTrace();
													}

												}
												if (json.has("serve") && !StringUtils.isEmpty(json.getString("serve"))){
													redundancy.setServe(json.getString("serve"));
												}
												tAppraise.setJson(redundancy);
											}
											typeAppraises.add(tAppraise);
										}
										stateCode = 4;
									}
								} catch (Exception e)
								{
									e.printStackTrace();
									stateCode = 6;
								} finally
								{
									callBack.onResponse(stateCode, 0, jsonMsg.getCode(), jsonMsg.getMsg(), typeAppraises);
								}
							}

							@Override
							public void onFailure(HttpException error, String msg)
							{
								// Unlike most methods here, the failure path forwards the xUtils
								// exception code and message rather than -1 and null.
								callBack.onResponse(3, 0
										, error.getExceptionCode(), msg, null);
							}
						});

			}

			@Override
			public void searchActionFaile()
			{
				callBack.onResponse(8, 0, -1, null, null);
			}
		});

	}

	/**
	 * 获点评
	 */
	public void getTypeAppraise(final String holder_id, final String type, final boolean is_public, final String month,
								final String serial_no, final String length, final boolean enabled,
								final HttpResponseEntityCallBack<NewBusinessEvaluateInfo> callBack)
	{
		// Fetches a summary with score breakdowns and a list of TypeAppraise entries; serial_no is
		// sent under the key "sn". It uses the same required serve, attitude, skill, count and
		// total chain as getCustomerEvaluate, but the content list is also required and the catch
		// sets 6.
		searchAction(InterfaceConfig.APPRAISE__GET_TYPE_APPRAISE, new SearchCallBack()
		{
			@Override
			public void searchActionSuccess(String url)
			{
				Map<String, String> params = new HashMap<String, String>();
				params.put("holder_id", holder_id);
				params.put("type", type);
				if (is_public)
					params.put("is_public", "1");
				else
					params.put("is_public", "0");
				if (!StringUtils.isEmpty(month))
					params.put("month", month);
				if (!StringUtils.isEmpty(serial_no))
					params.put("sn", serial_no);
				if (!StringUtils.isEmpty(length))
					params.put("length", length);
				String reqUrl = HttpParamsUtils.getRequestUrl(1, url, params);
				http.send(context, HttpRequest.HttpMethod.POST, reqUrl, HttpParamsUtils.getRequestParams(params),
						new RequestCallBack<String>()
						{
							@Override
							public void onSuccess(ResponseInfo<String> responseInfo)
							{
								JSONMsg jsonMsg = new JSONMsg();
								int stateCode = 5;
								NewBusinessEvaluateInfo evaluateInfo = null;
								try
								{
									jsonMsg.decode(new JSONObject(responseInfo.result));
									JSONObject jsonObject = jsonMsg.getJsonObject();
									// State 4 is set only inside the content branch, so a reply
									// with no object leaves state 5 and evaluateInfo null.
									if (jsonObject != null){
										evaluateInfo = new NewBusinessEvaluateInfo();
										if (jsonObject.has("serve") && !StringUtils.isEmpty(jsonObject.getString("serve"))){
											LinkedHashMap<String, String> serve = new LinkedHashMap<String, String>();
											JSONObject serveObj = jsonObject.getJSONObject("serve");
											serve.put("1", String.valueOf(serveObj.getInt("1")));
											serve.put("2", String.valueOf(serveObj.getInt("2")));
											serve.put("3", String.valueOf(serveObj.getInt("3")));
											evaluateInfo.setServe(serve);
										}else{
											stateCode = 7;
											return;
										}
										// Each missing breakdown sets 7 and returns; the finally
										// block still reports the fields filled so far, for
										// example serve alone when attitude is absent.
										if (jsonObject.has("attitude") && !StringUtils.isEmpty(jsonObject.getString("attitude"))){
											LinkedHashMap<String, String> attitude = new LinkedHashMap<String, String>();
											JSONObject attitudeObj = jsonObject.getJSONObject("attitude");
											attitude.put("1", String.valueOf(attitudeObj.getInt("1")));
											attitude.put("2", String.valueOf(attitudeObj.getInt("2")));
											attitude.put("3", String.valueOf(attitudeObj.getInt("3")));
											evaluateInfo.setAttitude(attitude);
										}else{
											stateCode = 7;
											return;
										}
										if (jsonObject.has("skill") && !StringUtils.isEmpty(jsonObject.getString("skill"))){
											LinkedHashMap<String, String> skill = new LinkedHashMap<String, String>();
											JSONObject skillObj = jsonObject.getJSONObject("skill");
											skill.put("1", String.valueOf(skillObj.getInt("1")));
											skill.put("2", String.valueOf(skillObj.getInt("2")));
											skill.put("3", String.valueOf(skillObj.getInt("3")));
											evaluateInfo.setSkill(skill);
										}else{
											stateCode = 7;
											return;
										}
										if (jsonObject.has("count") && !StringUtils.isEmpty(jsonObject.getString("count"))){
											evaluateInfo.setCount(jsonObject.get("count").toString()); 
										}else{
											stateCode = 7;
											return;
										}
										if (jsonObject.has("total") && !StringUtils.isEmpty(jsonObject.getString("total"))){
											// total is kept as the text form of its JSON value,
											// like count, so a numeric total reaches the caller as
											// a string.
											evaluateInfo.setTotal(jsonObject.get("total").toString());
										}else{
											stateCode = 7;
											return;
										}
										// content is required here: when it is absent, blank or
										// "[]", the method sets 7 and returns, and the summary
										// parsed so far is still reported.
										if (jsonObject.has("content") && !StringUtils.isEmpty(jsonObject.getString("content"))&&!jsonObject.get("content").toString().equals("[]")){
											List<TypeAppraise> typeAppraises = new ArrayList<TypeAppraise>();
											JSONArray contentaArray = jsonObject.getJSONArray("content");
											for (int i = 0; i < contentaArray.length(); i++)
											{
												TypeAppraise tAppraise = new TypeAppraise();
												JSONObject contentObj = contentaArray.getJSONObject(i);
												if (contentObj.has("appraise_id") && !StringUtils.isEmpty(contentObj.getString("appraise_id"))){
													tAppraise.setAppraise_id(contentObj.getString("appraise_id"));
												}
												if (contentObj.has("user_id") && !StringUtils.isEmpty(contentObj.getString("user_id"))){
													tAppraise.setUser_id(contentObj.getString("user_id"));
												}
												if (contentObj.has("type") && !StringUtils.isEmpty(contentObj.getString("type"))){
													tAppraise.setType(contentObj.getString("type"));
												}
												if (contentObj.has("car_logo") && !StringUtils.isEmpty(contentObj.getString("car_logo"))){
													tAppraise.setCar_logo(contentObj.getString("car_logo"));
												}
												if (contentObj.has("car_series") && !StringUtils.isEmpty(contentObj.getString("car_series"))){
													tAppraise.setCar_series(contentObj.getString("car_series"));
												}
												if (contentObj.has("car_name") && !StringUtils.isEmpty(contentObj.getString("car_name"))){
													tAppraise.setCar_name(contentObj.getString("car_name"));
												}
												if (contentObj.has("total") && !StringUtils.isEmpty(contentObj.getString("total"))){
													tAppraise.setTotal(contentObj.getString("total"));
												}
												if (contentObj.has("attitude") && !StringUtils.isEmpty(contentObj.getString("attitude"))){
													tAppraise.setAttitude(contentObj.getString("attitude"));
												}
												if (contentObj.has("serve") && !StringUtils.isEmpty(contentObj.getString("serve"))){
													tAppraise.setServe(contentObj.getString("serve"));
												}
												if (contentObj.has("skill") && !StringUtils.isEmpty(contentObj.getString("skill"))){
													tAppraise.setSkill(contentObj.getString("skill"));
												}
												if (contentObj.has("content") && !StringUtils.isEmpty(contentObj.getString("content"))){
													tAppraise.setContent(contentObj.getString("content"));
												}
												if (contentObj.has("created") && !StringUtils.isEmpty(contentObj.getString("created"))){
													// created is parsed as a long; a non-numeric value
													// throws and the catch reports 6.
													tAppraise.setCreated(Long.parseLong(contentObj.getString("created")));
												}
												if (contentObj.has("img") && !StringUtils.isEmpty(contentObj.getString("img"))&&!contentObj.get("img").toString().equals("[]")){
													List<List<String>> imgLists = new ArrayList<List<String>>();
													JSONObject imgObj = contentObj.getJSONObject("img");
													String url_prefix = imgObj.getString("url_prefix");
													JSONArray nameArray = imgObj.getJSONArray("name");
													for (int j = 0; j < nameArray.length(); j++)
													{
														List<String> imgList = new ArrayList<String>();
														imgList.add(url_prefix+nameArray.get(j).toString());
														imgList.add(url_prefix+nameArray.get(j).toString()+".thumb");
														imgLists.add(imgList);
													}
													if (imgLists.size() > 0){
														tAppraise.setImg(imgLists);
													}
												}
												if (contentObj.has("json") && !StringUtils.isEmpty(contentObj.getString("json"))&&!contentObj.get("json").toString().equals("[]")){
													JSONObject json = contentObj.getJSONObject("json");
													Redundancy redundancy = new Redundancy();		
													if (json.has("public_id") && !StringUtils.isEmpty(json.getString("public_id"))){
														redundancy.setPublic_id(json.getString("public_id"));
													}
													if (json.has("public_name") && !StringUtils.isEmpty(json.getString("public_name"))){
														redundancy.setPublic_name(json.getString("public_name"));
													}
													if (json.has("address") && !StringUtils.isEmpty(json.getString("address"))){
														redundancy.setAddress(json.getString("address"));
													}
													// emergency uses the same two-shape parse with local
													// error handling, so a bad emergency value does not
													// stop the item.
													if (json.has("emergency") && !StringUtils.isEmpty(json.getString("emergency"))){
														try {
															String text = json.getString("emergency");
															if (text.contains("["))
															{
																JSONArray jArray = new JSONArray(text);
																if (jArray != null)
																{
																	JSONObject jObject = jArray.getJSONObject(0);
																	if (jObject != null && !StringUtils.isEmpty(jObject.getString("name")))
																	{
																		redundancy.setEmergency(jObject.getString("name"));
																	}
																}
															}
															else
															{
																JSONObject jObject = new JSONObject(text);
																if (jObject != null && !StringUtils.isEmpty(jObject.getString("name")))
																{
																	redundancy.setEmergency(jObject.getString("name"));
																}
															}

														} catch (Exception e) {
															e.printStackTrace(); 
														}
													}
													if (json.has("serve") && !StringUtils.isEmpty(json.getString("serve"))){
														redundancy.setServe(json.getString("serve"));
													}
													tAppraise.setJson(redundancy);
												}
												typeAppraises.add(tAppraise);
											}
											evaluateInfo.setTypeContent(typeAppraises);
											// State 4 needs all five summary fields and a content
											// list that parsed item by item without an exception.
											stateCode = 4;
										}else{
											stateCode = 7;
											return;
										}
									}
								} catch (Exception e)
								{
									e.printStackTrace();
									stateCode = 6;
								} finally
								{
									callBack.onResponse(stateCode, 0, jsonMsg.getCode(), jsonMsg.getMsg(), evaluateInfo);
								}
							}

							@Override
							public void onFailure(HttpException error, String msg)
							{
								callBack.onResponse(3, 0, -1, null, null);
							}
						});

			}

			@Override
			public void searchActionFaile()
			{
				callBack.onResponse(8, 0, -1, null, null);
			}
		});

	}

	/**
	 * 提交评论
	 */
	public void submitReview(final NewSetAppraise appraise, final HttpResponseEntityCallBack<String> callBack)
	{
		// Validates and posts one new appraisal, optionally with image files, and returns the id
		// found in the reply. The checks run inside searchActionSuccess, after the URL lookup, so
		// a null appraise still triggers the lookup first. Each rejected input reports state 6
		// with code 0 and a message, and sends nothing.
		searchAction(InterfaceConfig.APPRAISE_SET_APPRAISE, new SearchCallBack()
		{
			@Override
			public void searchActionSuccess(String url)
			{
				if (appraise == null)
				{
					callBack.onResponse(6, 0
							,0, "appraise is null", null);
					return;
				}
				// Optional text fields are added only when non-empty; the map is fully built
				// before the type checks run, and it is simply dropped if a check rejects the
				// input.
				Map<String, String> params = new HashMap<String, String>();
				if (!StringUtils.isEmpty(appraise.getHolder_id()))
					params.put("holder_id", appraise.getHolder_id());
				if (!StringUtils.isEmpty(appraise.getTarget_id()))
					params.put("target_id", appraise.getTarget_id());
				if (!StringUtils.isEmpty(appraise.getType()))
					params.put("type", appraise.getType());
				// The four scores are always sent, turned into text by string concatenation
				// whatever their values.
				params.put("total", "" + appraise.getTotal());
				params.put("serve", "" + appraise.getServe());
				params.put("attitude", "" + appraise.getAttitude());
				params.put("skill", "" + appraise.getSkill());

				if (!StringUtils.isEmpty(appraise.getPublic_id()))
					params.put("public_id", appraise.getPublic_id());
				if (!StringUtils.isEmpty(appraise.getPublic_name()))
					params.put("public_name", appraise.getPublic_name());
				if (!StringUtils.isEmpty(appraise.getContent()))
					params.put("content", appraise.getContent());
				if (!StringUtils.isEmpty(appraise.getCar_id()))
					params.put("car_id", appraise.getCar_id());
				if (!StringUtils.isEmpty(appraise.getAuto_code()))
					params.put("auto_code", appraise.getAuto_code());
				// Type "1" needs either auto_code or car_id, and type "3" needs car_id; other
				// types have no car requirement. Both checks report "no car_id" with state 6.
				if(appraise != null && "1".equals(appraise.getType()) && StringUtils.isEmpty(appraise.getAuto_code())
						&& StringUtils.isEmpty(appraise.getCar_id())){
					callBack.onResponse(6, 0
							, 0, "no car_id", null);
					return;
				}
				if(appraise != null && "3".equals(appraise.getType()) && StringUtils.isEmpty(appraise.getCar_id())){
					callBack.onResponse(6, 0
							, 0, "no car_id", null);
					return;
				}
				// Non-empty Redundancy fields are gathered into a JSON object that becomes the
				// "json" parameter; only address, emergency, public_name, serve and public_id are
				// copied.
				JSONObject js = new JSONObject();
				Redundancy redu = appraise.getRedundancy();
				if (redu != null)
				{
					try
					{
						if (!StringUtils.isEmpty(redu.getAddress()))
							js.put("address", redu.getAddress());
						if (!StringUtils.isEmpty(redu.getEmergency()))
							js.put("emergency", redu.getEmergency());
						if (!StringUtils.isEmpty(redu.getPublic_name()))
							js.put("public_name", redu.getPublic_name());
						if (!StringUtils.isEmpty(redu.getServe()))
							js.put("serve", redu.getServe());
						if (!StringUtils.isEmpty(redu.getPublic_id()))
							js.put("public_id", redu.getPublic_id());
					} catch (JSONException e)
					{
						e.printStackTrace();
					}
				}
				// The json parameter is required except for type "1", which sends it even when
				// empty, as "{}". For any other type with no Redundancy fields the call is
				// rejected; for example, type "2" with a null Redundancy ends here with state 6
				// and no request.
				if (js.length() > 0 || "1".equals(appraise.getType()))
				{
					params.put("json", js.toString());
				}
				else
				{
					callBack.onResponse(6, 0
							, 0, "A lack of will pass parameters", null);
					return;
				}

				String reqUrl = HttpParamsUtils.getRequestUrl(1, url, params);
				// The request parameters are built from the map first, so image files added to
				// them afterwards go into the POST body but not into the URL built from the map.
				RequestParams reqParams = HttpParamsUtils.getRequestParams(params);
				// Files are attached as image1, image2 and so on, numbered by their position in
				// the list, so a file that does not exist leaves a gap: for [missing, b] only
				// image2 is sent. Each element is cast to File, so the list must hold File
				// objects.
				if (appraise.getImages() != null)
				{
					for (int i = 0; i < appraise.getImages().size(); i++)
					{
						File file = (File) appraise.getImages().get(i);
						if (file.exists())
						{
							int flag = i + 1;
							reqParams.addBodyParameter("image" + flag, file);
							GoloLog.i("tag", "OrderIn evalute image"+"//image" + flag + "=" + file, null);
						}
					}
				}

				// The full parameter map, including the content text, is written to the log before
				// sending.
				GoloLog.i("golo", "review reqUrl=" + reqUrl+"params:"+params.toString(), null);
				http.send(context, HttpRequest.HttpMethod.POST, reqUrl, reqParams,
						new RequestCallBack<String>()
						{

							@Override
							public void onSuccess(ResponseInfo<String> responseInfo)
							{
								JSONMsg jsonMsg = new JSONMsg();
								// responseCode becomes 4 as soon as the body decodes, before the
								// id is read. If reading or casting the id throws, state 4 is
								// still reported with id null, and the server code is passed
								// through for callers to check.
								int responseCode = 5;
								String id = null;
								try
								{
									jsonMsg.decode(new JSONObject(responseInfo.result));
									responseCode = 4;
									id = (String) JSONMsg.getMappedValue(jsonMsg.getJsonObject(), "id");
								} catch (Exception e)
								{
									e.printStackTrace();
								} finally
								{
									callBack.onResponse(responseCode, 0, jsonMsg.getCode(), jsonMsg.getMsg(), id);
								}

							}

							@Override
							public void onFailure(HttpException error, String msg)
							{
								// Logs the failure message and prints the stack trace, then
								// reports 3 with -1 and a message that wraps the xUtils text in
								// braces.
								GoloLog.i("tag", "OrderIn evalute onFailure msg="+msg, null);
								error.printStackTrace();
								callBack.onResponse(3, 0
										, -1, "submit review fail.{"+msg+"}", null);
							}
						});

			}

			@Override
			public void searchActionFaile()
			{
				// Unlike the other methods, the URL lookup failure here carries a text message
				// along with state 8.
				callBack.onResponse(8, 0
						, -1, "search url fail.", null);
			}
		});
	}

	/**
	 * 根据ID获取点评
	 */
	public void getAppraiseById(final String id, final HttpResponseEntityCallBack<AppraiseInfo> callBack)
	{
		// Fetches one appraisal by id and reports it as an AppraiseInfo. The info object is
		// created before parsing and is passed on every outcome of onSuccess, so callers get a
		// non-null object even after a parse failure and must rely on the state code.
		searchAction(InterfaceConfig.APPRAISE_GET_ID_APPRAISE, new SearchCallBack()
		{
			@Override
			public void searchActionSuccess(String url)
			{
				Map<String, String> params = new HashMap<String, String>();
				params.put("id", id);
				String reqUrl = HttpParamsUtils.getRequestUrl(1, url, params);
				http.send(context, HttpRequest.HttpMethod.POST, reqUrl, HttpParamsUtils.getRequestParams(params),
						new RequestCallBack<String>()
						{
							@Override
							public void onSuccess(ResponseInfo<String> responseInfo)
							{
								JSONMsg jsonMsg = new JSONMsg();
								int stateCode = 5;
								AppraiseInfo info = new AppraiseInfo();
								try
								{
									jsonMsg.decode(new JSONObject(responseInfo.result));
									JSONArray jarray = jsonMsg.getJsonArray();
									// Only the first array element is read, and any extra elements
									// are ignored. An empty array makes getJSONObject(0) throw
									// JSONException, reported as 6; with no array at all, jobj is
									// null and the state stays 5.
									JSONObject jobj = jarray != null ? jarray.getJSONObject(0) : null;
									if (jobj != null){
										if (jobj.has("appraise_id") && !StringUtils.isEmpty(jobj.getString("appraise_id"))){
											info.setAppraise_id(jobj.getString("appraise_id"));
										}
										if (jobj.has("user_id") && !StringUtils.isEmpty(jobj.getString("user_id"))){
											info.setUser_id(jobj.getString("user_id"));
										}
										if (jobj.has("public_id") && !StringUtils.isEmpty(jobj.getString("public_id"))){
											info.setPublic_id(jobj.getString("public_id"));
										}
										if (jobj.has("type") && !StringUtils.isEmpty(jobj.getString("type"))){
											info.setType(jobj.getString("type"));
										}
										if (jobj.has("nick_name") && !StringUtils.isEmpty(jobj.getString("nick_name"))){
											info.setNick_name(jobj.getString("nick_name"));							
										}
										if (jobj.has("sex") && !StringUtils.isEmpty(jobj.getString("sex"))){
											info.setSex(jobj.getString("sex"));
										}
										if (jobj.has("signature") && !StringUtils.isEmpty(jobj.getString("signature"))){
											info.setSignature(jobj.getString("signature"));
										}
										if (jobj.has("face_ver") && !StringUtils.isEmpty(jobj.getString("face_ver"))){
											info.setFace_ver(jobj.getString("face_ver"));
										}
										if (jobj.has("reg_zone") && !StringUtils.isEmpty(jobj.getString("reg_zone"))){
											info.setReg_zone(jobj.getString("reg_zone"));
										}
										if (jobj.has("car_plate") && !StringUtils.isEmpty(jobj.getString("car_plate"))){
											info.setCar_plate(jobj.getString("car_plate"));
										}
										if (jobj.has("car_logo") && !StringUtils.isEmpty(jobj.getString("car_logo"))){
											info.setCar_logo(jobj.getString("car_logo"));
										}
										if (jobj.has("car_series") && !StringUtils.isEmpty(jobj.getString("car_series"))){
											info.setCar_series(jobj.getString("car_series"));
										}
										if (jobj.has("car_name") && !StringUtils.isEmpty(jobj.getString("car_name"))){
											info.setCar_name(jobj.getString("car_name"));
										}
										if (jobj.has("total") && !StringUtils.isEmpty(jobj.getString("total"))){
											info.setTotal(jobj.getString("total"));
										}
										if (jobj.has("attitude") && !StringUtils.isEmpty(jobj.getString("attitude"))){
											info.setAttitude(jobj.getString("attitude"));
										}
										if (jobj.has("serve") && !StringUtils.isEmpty(jobj.getString("serve"))){
											info.setServe(jobj.getString("serve"));
										}
										if (jobj.has("skill") && !StringUtils.isEmpty(jobj.getString("skill"))){
											info.setSkill(jobj.getString("skill"));
										}
										if (jobj.has("content") && !StringUtils.isEmpty(jobj.getString("content"))){
											info.setContent(jobj.getString("content"));
										}
										if (jobj.has("created") && !StringUtils.isEmpty(jobj.getString("created"))){
											// created is kept here as the raw string, with no
											// numeric parsing, so this field cannot throw.
											info.setCreated(jobj.getString("created"));
										}
										// Images are read into [full URL, URL plus ".thumb"] pairs
										// as in the other methods; a missing url_prefix or name
										// array throws JSONException and reports 6.
										if (jobj.has("img") && !StringUtils.isEmpty(jobj.getString("img"))&&!jobj.get("img").toString().equals("[]")){
											List<List<String>> imgLists = new ArrayList<List<String>>();
											JSONObject imgObj = jobj.getJSONObject("img");
											String url_prefix = imgObj.getString("url_prefix");
											JSONArray nameArray = imgObj.getJSONArray("name");
											for (int j = 0; j < nameArray.length(); j++)
											{
												List<String> imgList = new ArrayList<String>();
												imgList.add(url_prefix+nameArray.get(j).toString());
												imgList.add(url_prefix+nameArray.get(j).toString()+".thumb");
												imgLists.add(imgList);
											}
											if (imgLists.size() > 0){
												info.setImg(imgLists);
											}
										}
										if (jobj.has("json") && !StringUtils.isEmpty(jobj.getString("json"))&&!jobj.get("json").toString().equals("[]")){
											JSONObject json = jobj.getJSONObject("json");
											Redundancy redundancy = new Redundancy();
											if (json.has("public_id") && !StringUtils.isEmpty(json.getString("public_id"))){
												redundancy.setPublic_id(json.getString("public_id"));
											}
											if (json.has("public_name") && !StringUtils.isEmpty(json.getString("public_name"))){
												redundancy.setPublic_name(json.getString("public_name"));
											}
											if (json.has("address") && !StringUtils.isEmpty(json.getString("address"))){
												redundancy.setAddress(json.getString("address"));
											}
											// emergency is parsed in the same two shapes as
											// elsewhere, with its failures caught inside this
											// block so the remaining fields are still read.
											if (json.has("emergency") && !StringUtils.isEmpty(json.getString("emergency"))){
												try {
													String text = json.getString("emergency");
													if (text.contains("["))
													{
														JSONArray jArray = new JSONArray(text);
														if (jArray != null)
														{
															JSONObject jObject = jArray.getJSONObject(0);
															if (jObject != null && !StringUtils.isEmpty(jObject.getString("name")))
															{
																redundancy.setEmergency(jObject.getString("name"));
															}
														}
													}
													else
													{
														JSONObject jObject = new JSONObject(text);
														if (jObject != null && !StringUtils.isEmpty(jObject.getString("name")))
														{
															redundancy.setEmergency(jObject.getString("name"));
														}
													}

												} catch (Exception e) {
													e.printStackTrace();
													stateCode = 6;
												}
											}
											if (json.has("serve") && !StringUtils.isEmpty(json.getString("serve"))){
												redundancy.setServe(json.getString("serve"));
											}
											info.setJson(redundancy);
										}
										stateCode = 4;
									}
								} catch (JSONException e)
								{
									e.printStackTrace();
									stateCode = 6;
								} finally
								{
									callBack.onResponse(stateCode, 0, jsonMsg.getCode(), jsonMsg.getMsg(), info);
								}
							}

							@Override
							public void onFailure(HttpException error, String msg)
							{
								// Transport failures forward the xUtils exception code and message
								// with state 3 and no AppraiseInfo.
								callBack.onResponse(3, 0
										, error.getExceptionCode(), msg, null);
							}
						});

			}

			@Override
			public void searchActionFaile()
			{
				callBack.onResponse(8, 0
						, -1, null, null);
			}
		});
	}
}
