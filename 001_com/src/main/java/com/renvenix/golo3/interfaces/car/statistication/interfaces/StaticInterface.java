/*
 * Wraps the statistics and fault-report requests behind asynchronous callbacks. Each public method
 * first passes a lookup key to searchAction to get an endpoint URL. On success it builds a
 * parameter map, leaving out empty arguments, and sends it with the inherited http client: GET for
 * the statistics calls, POST for the two calls near the end. It then decodes the JSONMsg envelope
 * into model beans and hands them to callBack.onResponse from a finally block. The status is 4
 * after a full parse and stays 5 if parsing throws; HTTP failures send 3. Lookup failures send 3,
 * or 8 in the last two methods.
 */
package com.renvenix.golo3.interfaces.car.statistication.interfaces;

import android.content.Context;

import com.renvenix.golo3.config.SearchCallBack;
import com.renvenix.golo3.http.BaseInterface;
import com.renvenix.golo3.http.HttpParamsUtils;
import com.renvenix.golo3.interfaces.car.statistication.model.DiagFaultAnalysBean;
import com.renvenix.golo3.interfaces.car.statistication.model.ExaminationAverageScore;
import com.renvenix.golo3.interfaces.car.statistication.model.ExceptionStream;
import com.renvenix.golo3.interfaces.car.statistication.model.ExceptionStreamDetail;
import com.renvenix.golo3.interfaces.car.statistication.model.FaultAnalysePraiseBean;
import com.renvenix.golo3.interfaces.car.statistication.model.ReportCountFaultCode;
import com.renvenix.golo3.interfaces.car.statistication.model.ReportCountFaultCode.ReportCountFaultCodeItem;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.message.JSONMsg;
import com.renvenix.golo3.tools.CommonUtils;
import com.renvenix.golo3.tools.GoloLog;
import com.renvenix.golo3.tools.StringUtils;
import com.renvenix.golo3.tools.Utils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import message.model.MessageObj;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 统计报告
 */
public class StaticInterface extends BaseInterface {
	/**
	 * Hands the context to BaseInterface; the context and http fields used by every request below
	 * are inherited rather than declared here.
	 */
	public StaticInterface(Context mContext) {
		super(mContext);
	}

	/**
	 * 异常数据流
	 */
	public void getExceptionDataStream(final String car_id,
			final String serial_no,
			final HttpResponseEntityCallBack<List<ExceptionStream>> callBack) {
		// The endpoint URL is not fixed here: searchAction resolves the key and calls back either
		// searchActionSuccess with the URL or searchActionFaile, so nothing is sent until that
		// lookup returns.
		searchAction("report_count.get_data_flow", new SearchCallBack() {

			@Override
			public void searchActionSuccess(String url) {

				// A fresh map is built per call. Keys are added only for non-empty arguments, so a
				// null or empty car_id is omitted from the request entirely rather than sent
				// blank.
				HashMap<String, String> params = new HashMap<String, String>();

				if (!StringUtils.isEmpty(car_id)) {
					params.put("car_id", car_id);
				}

				if (!StringUtils.isEmpty(serial_no)) {
					params.put("serial_no", serial_no);

				}

				// The same map feeds both the query URL and the RequestParams. The leading 0 is
				// what the GET calls in this class pass; the POST calls pass 1.
				String getUrl = HttpParamsUtils.getRequestUrl(
						0, url, params);
				RequestParams requestParams = HttpParamsUtils
						.getRequestParams(params);

				http.send(context, HttpRequest.HttpMethod.GET, getUrl, requestParams,
						new RequestCallBack<String>() {
							@Override
							public void onSuccess(ResponseInfo<String> response) {
								JSONMsg jmsg = new JSONMsg();
								// Starts as 5 and is raised to 4 only after the whole body parses,
								// so the callback can tell a complete parse from one cut short by
								// an exception.
								int type = 5;
								List<ExceptionStream> beans = new ArrayList<ExceptionStream>();
								try {
									jmsg.decode(new JSONObject(response.result));

									JSONArray jsonArray = jmsg.getJsonArray();

									if (jsonArray != null) {
										// Each array element becomes one ExceptionStream. Fields
										// are copied only when the key is present, so missing keys
										// leave the bean's defaults.
										for (int i = 0; i < jsonArray.length(); i++) {

											JSONObject object = jsonArray
													.getJSONObject(i);
											ExceptionStream bean = new ExceptionStream();
											if (object.has("type")) {
												bean.setType(object
														.getString("type"));
											}
											if (object.has("lan")) {
												bean.setLan(object
														.getString("lan"));
											}

											// value_1, value_2 and value_3 feed the minimum,
											// current value and maximum of the bean respectively,
											// each parsed from a string into a float.
											if (object.has("value_1")) {
												String value = object
														.getString("value_1");
												float parserString2Number = Utils
														.parserString2Number(
																value,
																Float.class);

												bean.setValueMin(parserString2Number);
											}
											if (object.has("value_2")) {
												String value = object
														.getString("value_2");
												// Only value_2 is cut at the first NUL character
												// before parsing. For example "12.5\0abc" becomes
												// "12.5"; a string with no NUL is parsed unchanged.
												if (value.indexOf("\0") != -1) {
													value = value.substring(0,
															value.indexOf("\0"));
												}
												float parserString2Number = Utils
														.parserString2Number(
																value,
																Float.class);
												bean.setValue(parserString2Number);
											}

											if (object.has("value_3")) {
												String value = object
														.getString("value_3");
												float parserString2Number = Utils
														.parserString2Number(
																value,
																Float.class);

												bean.setValueMax(parserString2Number);
											}
											// name_1 to name_3 map to the left, middle and right
											// unit labels, matching the three values above.
											if (object.has("name_1")) {
												bean.setUnitLeft(object
														.getString("name_1"));
											}
											if (object.has("name_2")) {
												bean.setUnitMiddle(object
														.getString("name_2"));
											}
											if (object.has("name_3")) {
												bean.setUnitRight(object
														.getString("name_3"));
											}
											if (object.has("unit")) {
												bean.setUnit(object
														.getString("unit"));
											}
											if (object.has("flow_name")) {
												bean.setFlow_name(object
														.getString("flow_name"));
											}
											if (object.has("flow_id")) {
												bean.setFlow_id(object
														.getString("flow_id"));
											}
											if (object.has("car_id")) {
												bean.setCar_id(object
														.getString("car_id"));
											}
											beans.add(bean);
										}
									}
									// Reached only when decoding and every element parsed without
									// throwing.
									type = 4;

								} catch (Exception e) {
									e.printStackTrace();
								} finally {

									// Runs on both the success and the exception path. The
									// server's code and message from the envelope are passed
									// through alongside the status and the list.
									callBack.onResponse(type, 0,
											jmsg.getCode(), jmsg.getMsg(),
											beans);

								}

							}

							@Override
							public void onFailure(HttpException error,
									String msg) {
								// A transport failure reports status 3 with code -1 and no data,
								// the same shape the lookup failure below uses.
								callBack.onResponse(3, 0, -1, null, null);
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
	 * Fetches the fault-code summary for one device or car and time. It returns a single bean
	 * holding a count and a flat list of code items parsed by the shared helper.
	 */
	public void getReportCountFaultCode(final String serial_no,
			final String car_id, final String time,
			final HttpResponseEntityCallBack<ReportCountFaultCode> callBack) {
		searchAction("report_count.get_fault_code", new SearchCallBack() {

			@Override
			public void searchActionSuccess(String url) {
				// Parameter order differs from the other methods (serial_no, car_id, time), but
				// since all go into a map, the order of puts has no effect on the request.
				HashMap<String, String> params = new HashMap<String, String>();
				if (!StringUtils.isEmpty(serial_no)) {
					params.put("serial_no", serial_no);
				}

				if (!StringUtils.isEmpty(car_id)) {
					params.put("car_id", car_id);

				}
				if (!StringUtils.isEmpty(time)) {
					params.put("time", time);
				}

				String getUrl = HttpParamsUtils.getRequestUrl(
						0, url, params);
				RequestParams requestParams = HttpParamsUtils
						.getRequestParams(params);

				http.send(context, HttpRequest.HttpMethod.GET, getUrl, requestParams,
						new RequestCallBack<String>() {
							@Override
							public void onSuccess(ResponseInfo<String> response) {

								JSONMsg jmsg = new JSONMsg();
								int type = 5;
								ReportCountFaultCode bean = new ReportCountFaultCode();
								try {

									jmsg.decode(new JSONObject(response.result));

									JSONObject jsonObject = jmsg
											.getJsonObject();

									if (jsonObject != null) {

										// count is stored only when present and non-empty;
										// otherwise the bean keeps its default count.
										if (jsonObject.has("count")
												&& !CommonUtils
														.isEmpty(jsonObject
																.getString("count"))) {
											bean.setCount(jsonObject
													.getString("count"));
										}

										// The non-empty check reads level as a string first. If
										// level is present but not an array, getJSONArray throws,
										// the catch leaves type at 5, and the bean is returned
										// without a sublist.
										if (jsonObject.has("level")
												&& !CommonUtils.isEmpty(jsonObject
														.getString("level"))) {
											JSONArray arrayitem = jsonObject
													.getJSONArray("level");
											if (arrayitem != null) {

												// Item parsing is delegated to
												// getReportCountFaultCodeItem, which skips bad
												// elements one by one instead of failing the whole
												// response.
												bean.setSublist(getReportCountFaultCodeItem(arrayitem));

											}
										}

									}
									type = 4;

								} catch (Exception e) {
									e.printStackTrace();
								} finally {

									callBack.onResponse(type, 0,
											jmsg.getCode(), jmsg.getMsg(), bean);
								}

							}

							@Override
							public void onFailure(HttpException error,
									String msg) {
								callBack.onResponse(3, 0, -1, null, null);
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
	 * Requests score figures for a device and car. The response object's six string fields are
	 * copied into one ExaminationAverageScore bean.
	 */
	public void getExaminationAverageScore(final String serial_no,
			final String type, final String car_id,
			final HttpResponseEntityCallBack<ExaminationAverageScore> callBack) {
		searchAction("report.examination_average_score", new SearchCallBack() {

			@Override
			public void searchActionSuccess(String url) {
				HashMap<String, String> params = new HashMap<String, String>();

				if (!StringUtils.isEmpty(car_id)) {
					params.put("car_id", car_id);
				}

				if (!StringUtils.isEmpty(serial_no)) {
					params.put("serial_no", serial_no);
				}

				if (!StringUtils.isEmpty(type)) {
					params.put("type", type);

				}

				String getUrl = HttpParamsUtils.getRequestUrl(
						0, url, params);
				RequestParams requestParams = HttpParamsUtils
						.getRequestParams(params);

				http.send(context, HttpRequest.HttpMethod.GET, getUrl, requestParams,
						new RequestCallBack<String>() {
							@Override
							public void onSuccess(ResponseInfo<String> response) {

								JSONMsg jmsg = new JSONMsg();
								// This local int shadows the type argument inside the callback;
								// the argument has already been used as a request parameter before
								// the send.
								int type = 5;
								ExaminationAverageScore bean = new ExaminationAverageScore();
								try {

									jmsg.decode(new JSONObject(response.result));

									JSONObject jsonObject = jmsg
											.getJsonObject();
									if (jsonObject != null) {

										// Each score or rank field is copied only when the key
										// exists and its string form is not empty, so absent ranks
										// stay at the bean's default rather than becoming empty
										// strings.
										if (jsonObject.has("average_score")
												&& !CommonUtils
														.isEmpty(jsonObject
																.getString("average_score"))) {
											bean.setAverage_score(jsonObject
													.getString("average_score"));
										}
										if (jsonObject
												.has("same_car_type_score")
												&& !CommonUtils
														.isEmpty(jsonObject
																.getString("same_car_type_score"))) {
											bean.setSame_car_type_score(jsonObject
													.getString("same_car_type_score"));
										}
										if (jsonObject
												.has("same_car_brand_score")
												&& !CommonUtils
														.isEmpty(jsonObject
																.getString("same_car_brand_score"))) {
											bean.setSame_car_brand_score(jsonObject
													.getString("same_car_brand_score"));
										}
										if (jsonObject.has("nation_rank")
												&& !CommonUtils
														.isEmpty(jsonObject
																.getString("nation_rank"))) {
											bean.setNation_rank(jsonObject
													.getString("nation_rank"));
										}

										if (jsonObject
												.has("same_car_nation_rank")
												&& !CommonUtils
														.isEmpty(jsonObject
																.getString("same_car_nation_rank"))) {
											bean.setSame_car_nation_rank(jsonObject
													.getString("same_car_nation_rank"));
										}
										if (jsonObject
												.has("same_brand_nation_rank")
												&& !CommonUtils
														.isEmpty(jsonObject
																.getString("same_brand_nation_rank"))) {
											bean.setSame_brand_nation_rank(jsonObject
													.getString("same_brand_nation_rank"));
										}

									}
									type = 4;

								} catch (Exception e) {
									e.printStackTrace();
								} finally {

									callBack.onResponse(type, 0,
											jmsg.getCode(), jmsg.getMsg(), bean);
								}

							}

							@Override
							public void onFailure(HttpException error,
									String msg) {
								callBack.onResponse(3, 0, -1, null, null);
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
	 * @param serial_no
	 * @param car_id
	 * @param time
	 * @param type
	 * @param page
	 * @param size
	 * @param callBack
	 */
	public void getReportCountFaultDetailSys(final String serial_no,
			final String car_id, final String time, final String type,
			final String page, final String size,
			final HttpResponseEntityCallBack<List<ReportCountFaultCode>> callBack) {
		// Shares its endpoint key with getReportCountFaultDetail below, but parses the response as
		// a three-level tree instead of a flat list.
		searchAction("report_count.get_fault_detail", new SearchCallBack() {

			@Override
			public void searchActionSuccess(String url) {
				HashMap<String, String> params = new HashMap<String, String>();
				if (!StringUtils.isEmpty(serial_no)) {
					params.put("serial_no", serial_no);
				}

				if (!StringUtils.isEmpty(car_id)) {
					params.put("car_id", car_id);

				}
				if (!StringUtils.isEmpty(time)) {
					params.put("time", time);
				}
				if (!StringUtils.isEmpty(type)) {
					params.put("type", type);
				}
				// page and size are forwarded unchanged as strings; no range is checked here, so
				// paging rules are left to the server.
				if (!StringUtils.isEmpty(page)) {
					params.put("page", page);
				}
				if (!StringUtils.isEmpty(size)) {
					params.put("size", size);
				}

				String getUrl = HttpParamsUtils.getRequestUrl(
						0, url, params);
				RequestParams requestParams = HttpParamsUtils
						.getRequestParams(params);

				http.send(context, HttpRequest.HttpMethod.GET, getUrl, requestParams,
						new RequestCallBack<String>() {
							@Override
							public void onSuccess(ResponseInfo<String> response) {

								JSONMsg jmsg = new JSONMsg();
								int type = 5;
								List<ReportCountFaultCode> reportlist = new ArrayList<ReportCountFaultCode>();
								try {
									jmsg.decode(new JSONObject(response.result));

									JSONArray jsonArray = jmsg.getJsonArray();
									// The envelope's array holds one object per system. Each
									// yields a ReportCountFaultCode with a name, a num and the
									// flattened codes beneath it.
									if (jsonArray != null
											&& jsonArray.length() > 0) {

										for (int i = 0; i < jsonArray.length(); i++) {
											JSONObject jsonObject = jsonArray
													.getJSONObject(i);

											if (jsonObject != null) {

												ReportCountFaultCode bean = new ReportCountFaultCode();
												if (jsonObject.has("name")
														&& !CommonUtils
																.isEmpty(jsonObject
																		.getString("name"))) {
													bean.setName(jsonObject
															.getString("name"));
												}

												if (jsonObject.has("num")
														&& !CommonUtils
																.isEmpty(jsonObject
																		.getString("num"))) {
													bean.setNum(jsonObject
															.getString("num"));
												}

												// content is an array of groups, each with an
												// optional sub_sys and a sub_content array of codes.
												// All codes of all groups end up in one sublist.
												// Example: groups A with two codes and B with one
												// produce three items tagged A, A, B.
												if (jsonObject
														.has("content")) {

													JSONArray arrayitem = jsonObject
															.getJSONArray("content");
													List<ReportCountFaultCodeItem> sublist = new ArrayList<ReportCountFaultCode.ReportCountFaultCodeItem>();
													for (int j = 0; j < arrayitem
															.length(); j++) {
														// Reset for each group so a group without sub_sys
														// yields items with a null sub_sys instead of
														// inheriting the previous group's name.
														String subSys = null;
														JSONObject itemobject = arrayitem
																.getJSONObject(j);
														if (itemobject != null) {
															if (itemobject
																	.has("sub_sys")
																	&& !CommonUtils
																			.isEmpty(itemobject
																					.getString("sub_sys"))) {
																subSys = itemobject
																		.getString("sub_sys");
															}

															if (itemobject
																	.has("sub_content")) {
																JSONArray arraychilditem = itemobject
																		.getJSONArray("sub_content");
																if (arraychilditem != null) {
																	for (int k = 0; k < arraychilditem
																			.length(); k++) {
																		// ReportCountFaultCodeItem is an inner class, so it
																		// needs an enclosing ReportCountFaultCode. A
																		// throwaway outer instance is created for each item
																		// and the item is not tied to bean.
																		ReportCountFaultCodeItem codeItem = new ReportCountFaultCode().new ReportCountFaultCodeItem();
																		// Every code in the group receives the group's
																		// sub_sys label before its own fields are read.
																		codeItem.setSub_sys(subSys);
																		JSONObject itemchildobect = arraychilditem
																				.getJSONObject(k);
																		if (itemchildobect
																				.has("fcode")
																				&& !CommonUtils
																						.isEmpty(itemchildobect
																								.getString("fcode"))) {
																			codeItem.setFcode(itemchildobect
																					.getString("fcode"));
																		}
																		if (itemchildobect
																				.has("item")
																				&& !CommonUtils
																						.isEmpty(itemchildobect
																								.getString("item"))) {
																			codeItem.setItem(itemchildobect
																					.getString("item"));
																		}
																		if (itemchildobect
																				.has("desc")
																				&& !CommonUtils
																						.isEmpty(itemchildobect
																								.getString("desc"))) {
																			codeItem.setDesc(itemchildobect
																					.getString("desc"));
																		}
																		sublist.add(codeItem);
																	}
																}
															}

														}
													}

													// Set only when content exists; a system without
													// content is still added, just without a sublist.
													bean.setSublist(sublist);
												}
												reportlist.add(bean);
											}

										}

									}
									// A response with an empty or absent array still reaches here
									// and reports 4 with an empty list.
									type = 4;

								} catch (Exception e) {
									e.printStackTrace();
								} finally {

									callBack.onResponse(type, 0,
											jmsg.getCode(), jmsg.getMsg(),
											reportlist);
								}

							}

							@Override
							public void onFailure(HttpException error,
									String msg) {
								callBack.onResponse(3, 0, -1, null, null);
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
	 * Fetches the detail of one abnormal data stream: description, suggestion and a time series of
	 * numeric values, keyed by data stream id, language, type and value.
	 */
	public void getExceptionDataStreamDetail(final String serial_no,
			final String car_id, final String ds_id, final String lan,
			final String type, final String val,
			final HttpResponseEntityCallBack<ExceptionStreamDetail> callBack) {
		searchAction("report_count.get_data_flow_detail",
				new SearchCallBack() {

					@Override
					public void searchActionSuccess(String url) {

						HashMap<String, String> params = new HashMap<String, String>();

						if (!StringUtils.isEmpty(serial_no)) {
							params.put("serial_no", serial_no);
						}

						if (!StringUtils.isEmpty(car_id)) {
							params.put("car_id", car_id);

						}
						if (!StringUtils.isEmpty(ds_id)) {
							params.put("ds_id", ds_id);
						}

						if (!StringUtils.isEmpty(lan)) {
							params.put("lan", lan);
						}
						if (!StringUtils.isEmpty(type)) {
							params.put("type", type);
						}
						if (!StringUtils.isEmpty(val)) {
							params.put("val", val);
						}

						String getUrl = HttpParamsUtils.getRequestUrl(
								0, url, params);
						RequestParams requestParams = HttpParamsUtils
								.getRequestParams(params);

						http.send(context, HttpRequest.HttpMethod.GET, getUrl,
								requestParams, new RequestCallBack<String>() {
									@Override
									public void onSuccess(
											ResponseInfo<String> response) {

										JSONMsg jmsg = new JSONMsg();
										// Here only JSONException is caught, and it is not logged.
										// On that path type stays 5 and whatever fields were
										// filled so far are still delivered from the finally
										// block.
										int type = 5;
										ExceptionStreamDetail datas = new ExceptionStreamDetail();
										try {
											jmsg.decode(new JSONObject(
													response.result));

											JSONObject jsonObject = jmsg
													.getJsonObject();

											if (jsonObject != null) {
												if (jsonObject.has("desc")) {
													datas.setDesc(jsonObject
															.getString("desc"));
												}

												if (jsonObject
														.has("suggest")) {
													datas.setSuggest(jsonObject
															.getString("suggest"));
												}

												// Each flow entry becomes a map with two Double
												// entries, "time" and "stream_val", so the series is
												// a list of small maps rather than typed points.
												if (jsonObject.has("flow")) {

													JSONArray array = jsonObject
															.getJSONArray("flow");

													ArrayList<Map<String, Double>> flows = new ArrayList<Map<String, Double>>();

													if (array != null
															&& array.length() > 0) {
														for (int i = 0; i < array
																.length(); i++) {

															JSONObject jsonObject2 = array
																	.getJSONObject(i);
															if (jsonObject2 != null) {
																Map<String, Double> f = new HashMap<String, Double>();
																// getDouble throws if time is missing or not
																// numeric. The catch then leaves type at 5, desc and
																// suggest are kept, and setDatas is never called, so
																// no points are delivered.
																Double time = jsonObject2
																		.getDouble("time");

																f.put("time",
																		time);

																// Reassigns the local val, which hides the captured
																// val argument of the outer method; the argument was
																// already sent as the request parameter.
																String val = jsonObject2
																		.getString("stream_val");
																// The stream value is cut at the first NUL character
																// before parsing, as with value_2 above. The parse
																// call here is also given a Double target type and
																// 0d.
																if (val.indexOf("\0") != -1) {
																	val = val
																			.substring(
																					0,
																					val.indexOf("\0"));
																}
																f.put("stream_val",
																		Utils.parserString2Number(
																				val,
																				Double.class,
																				0d));

																flows.add(f);
															}

														}
														// setDatas is called only for a non-empty flow
														// array, so an empty array leaves the bean's datas
														// at its default.
														datas.setDatas(flows);
													}
												}

											}
											type = 4;

										} catch (JSONException e) {
										} finally {

											callBack.onResponse(type, 0,
													jmsg.getCode(),
													jmsg.getMsg(), datas);

										}

									}

									@Override
									public void onFailure(HttpException error,
											String msg) {
										callBack.onResponse(3, 0, -1, null,
												null);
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
	 * Same endpoint key as getReportCountFaultDetailSys, but the envelope's array is read as one
	 * flat list of code items wrapped in a single bean.
	 */
	public void getReportCountFaultDetail(final String serial_no,
			final String car_id, final String time, final String type,
			final String page, final String size,
			final HttpResponseEntityCallBack<ReportCountFaultCode> callBack) {
		searchAction("report_count.get_fault_detail", new SearchCallBack() {

			@Override
			public void searchActionSuccess(String url) {
				HashMap<String, String> params = new HashMap<String, String>();
				if (!StringUtils.isEmpty(serial_no)) {
					params.put("serial_no", serial_no);
				}

				if (!StringUtils.isEmpty(car_id)) {
					params.put("car_id", car_id);

				}
				if (!StringUtils.isEmpty(time)) {
					params.put("time", time);
				}
				if (!StringUtils.isEmpty(type)) {
					params.put("type", type);
				}
				if (!StringUtils.isEmpty(page)) {
					params.put("page", page);
				}
				if (!StringUtils.isEmpty(size)) {
					params.put("size", size);
				}

				String getUrl = HttpParamsUtils.getRequestUrl(
						0, url, params);
				RequestParams requestParams = HttpParamsUtils
						.getRequestParams(params);

				http.send(context, HttpRequest.HttpMethod.GET, getUrl, requestParams,
						new RequestCallBack<String>() {
							@Override
							public void onSuccess(ResponseInfo<String> response) {

								JSONMsg jmsg = new JSONMsg();
								int type = 5;
								ReportCountFaultCode bean = new ReportCountFaultCode();
								try {
									jmsg.decode(new JSONObject(response.result));

									JSONArray jsonArray = jmsg.getJsonArray();
									if (jsonArray != null
											&& jsonArray.length() > 0) {
										// The helper reads sub_sys, fcode, item and desc straight
										// from each top-level element; no nesting is expected
										// here.
										bean.setSublist(getReportCountFaultCodeItem(jsonArray));
									}
									type = 4;

								} catch (Exception e) {
									e.printStackTrace();
								} finally {

									callBack.onResponse(type, 0,
											jmsg.getCode(), jmsg.getMsg(), bean);
								}

							}

							@Override
							public void onFailure(HttpException error,
									String msg) {
								callBack.onResponse(3, 0, -1, null, null);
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
	 * Converts an array of code objects into items, one per non-null element. The try is inside
	 * the loop, so an element that is not an object is logged and skipped while the rest are still
	 * converted. An empty array gives an empty list.
	 */
	private List<ReportCountFaultCodeItem> getReportCountFaultCodeItem(
			JSONArray arrayitem) {

		List<ReportCountFaultCodeItem> list = new ArrayList<ReportCountFaultCode.ReportCountFaultCodeItem>();

		for (int j = 0; j < arrayitem.length(); j++) {
			try {
				JSONObject itemobject = arrayitem.getJSONObject(j);
				if (itemobject != null) {
					// As above, an unused outer instance is created only to construct the inner
					// item class.
					ReportCountFaultCodeItem item = new ReportCountFaultCode().new ReportCountFaultCodeItem();
					if (itemobject.has("sub_sys")
							&& !CommonUtils.isEmpty(itemobject
									.getString("sub_sys"))) {
						item.setSub_sys(itemobject.getString("sub_sys"));
					}
					if (itemobject.has("fcode")
							&& !CommonUtils.isEmpty(itemobject
									.getString("fcode"))) {
						item.setFcode(itemobject.getString("fcode"));
					}

					if (itemobject.has("item")
							&& !CommonUtils.isEmpty(itemobject
									.getString("item"))) {
						item.setItem(itemobject.getString("item"));
					}

					if (itemobject.has("desc")
							&& !CommonUtils.isEmpty(itemobject
									.getString("desc"))) {
						item.setDesc(itemobject.getString("desc"));
					}

					// Items are added even when none of the four keys were present, so the list
					// length follows the number of object elements, not the number of complete
					// ones.
					list.add(item);

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

		return list;
	}

	/**
	 * An overload of getReportCountFaultDetail chosen by its three-string signature. It uses a
	 * different endpoint key and returns a score chart as parallel "day" and "score" string lists.
	 */
	public void getReportCountFaultDetail(final String serial_no,
			final String type, final String car_id,
			final HttpResponseEntityCallBack<HashMap<String, ArrayList<String>>> callBack) {
		searchAction("report.examination_average_score_graph",
				new SearchCallBack() {

					@Override
					public void searchActionSuccess(String url) {
						HashMap<String, String> params = new HashMap<String, String>();
						if (!StringUtils.isEmpty(serial_no)) {
							params.put("serial_no", serial_no);
						}

						if (!StringUtils.isEmpty(car_id)) {
							params.put("car_id", car_id);

						}
						if (!StringUtils.isEmpty(type)) {
							params.put("type", type);
						}

						String getUrl = HttpParamsUtils.getRequestUrl(
								0, url, params);
						RequestParams requestParams = HttpParamsUtils
								.getRequestParams(params);

						http.send(context, HttpRequest.HttpMethod.GET, getUrl,
								requestParams, new RequestCallBack<String>() {
									@Override
									public void onSuccess(
											ResponseInfo<String> response) {

										JSONMsg jmsg = new JSONMsg();
										int type = 5;
										// Only keys found in the response are put, so a caller
										// must handle a map missing "day" or "score", and the two
										// lists are not checked to be the same length.
										HashMap<String, ArrayList<String>> map = new HashMap<String, ArrayList<String>>();
										try {
											jmsg.decode(new JSONObject(
													response.result));

											JSONObject jsonObject = jmsg
													.getJsonObject();
											
											if (jsonObject != null) {
												// day is first tested as a non-empty string, then
												// read as an array. A non-array value throws, ends
												// in the catch with type 5, and leaves the map with
												// whatever was added before.
												if (jsonObject.has("day")
														&& !CommonUtils
																.isEmpty(jsonObject
																		.getString("day"))) {
													JSONArray day = jsonObject
															.getJSONArray("day");

													ArrayList<String> list = new ArrayList<String>();
													
													if (day != null) {
														for (int i = 0; i < day.length(); i++) {
															// Elements are converted with toString, so numbers
															// arrive as text. For example 85 becomes "85" and
															// 2.5 becomes "2.5".
															String object = day
																	.get(i)
																	.toString();
															list.add(object);
														}
													}
													map.put("day", list);
												}

												if (jsonObject.has("score")
														&& !CommonUtils
																.isEmpty(jsonObject
																		.getString("score"))) {
													JSONArray score = jsonObject
															.getJSONArray("score");

													ArrayList<String> list = new ArrayList<String>();
													if (score != null) {
														for (int i = 0; i < score.length(); i++) {
															String object = score
																	.get(i)
																	.toString();
															list.add(object);
														}
													}
													map.put("score", list);
												}

											}

											type = 4;

										} catch (Exception e) {
											e.printStackTrace();
										} finally {

											callBack.onResponse(type, 0,
													jmsg.getCode(),
													jmsg.getMsg(), map);
										}

									}

									@Override
									public void onFailure(HttpException error,
											String msg) {
										callBack.onResponse(3, 0, -1, null,
												null);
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
	 * Fetches a page of analysis comments for one report over POST. Each entry is decoded into a
	 * DiagFaultAnalysBean with author data, text, praise state, images and fault codes.
	 */
	public void getFualtAnalyseList(final String reportId, final String page,
			final String length,
			final HttpResponseEntityCallBack<List<DiagFaultAnalysBean>> callBack) {
		searchAction("user.diag2analysis", new SearchCallBack() {

			@Override
			public void searchActionSuccess(String url) {
				HashMap<String, String> params = new HashMap<String, String>();
				if (!StringUtils.isEmpty(reportId)) {

					params.put("report_id", reportId);
				}
				if (!StringUtils.isEmpty(page)) {
					// The page argument is sent under the key offset, so callers pass whatever
					// offset value the server expects under that name.
					params.put("offset", page);
				}
				if (!StringUtils.isEmpty(length)) {
					params.put("length", length);
				}

				String getUrl = HttpParamsUtils.getRequestUrl(
						1, url, params);
				RequestParams requestParams = HttpParamsUtils
						.getRequestParams(params);

				http.send(context, HttpRequest.HttpMethod.POST, getUrl, requestParams,
						new RequestCallBack<String>() {
							@Override
							public void onSuccess(ResponseInfo<String> response) {

								JSONMsg jmsg = new JSONMsg();
								int type = 5;
								List<DiagFaultAnalysBean> beans = new ArrayList<DiagFaultAnalysBean>();
								try {
									jmsg.decode(new JSONObject(response.result));

									JSONArray jsonArray = jmsg.getJsonArray();

									// There is no null check before this loop. If getJsonArray
									// returns null, length() throws, the catch leaves type at 5,
									// and the callback receives an empty list.
									for (int i = 0; i < jsonArray.length(); i++) {
										JSONObject object = jsonArray
												.getJSONObject(i);
										DiagFaultAnalysBean analysBean = new DiagFaultAnalysBean();
										// decodeJsonString (overridden at the end of this class)
										// returns an empty string for a missing key or the text
										// "null", so these setters never receive null from it.
										analysBean.setUserId(decodeJsonString(
												object, "user_id"));

										analysBean.setFaceUrl(decodeJsonString(
												object, "face_thumb"));

										analysBean.setNickName(decodeJsonString(
												object, "nick_name"));

										analysBean.setCreateTime(decodeJsonString(
												object, "created"));

										analysBean.setSex(decodeJsonString(
												object, "sex"));

										analysBean.setOnLineState(decodeJsonString(
												object, "is_online"));

										analysBean.setContent(decodeJsonString(
												object, "content"));

										analysBean.setReportId(decodeJsonString(
												object, "report_id"));

										analysBean.setReportUrl(decodeJsonString(
												object, "report_url"));
										if (object.has("praise")
												&& !StringUtils.isEmpty(object
														.getString("praise"))) {
											// parseInt throws on a non-integer praise value. The
											// catch then stops the loop, keeping only earlier
											// entries, and reports type 5.
											int praCount = Integer
													.parseInt(object
															.getString("praise"));
											analysBean.setPraise(praCount);
										}
										if (object.has("is_praise")
												&& !StringUtils.isEmpty(object
														.getString("is_praise"))) {

											// A value of "1" or "true" marks the entry as already
											// praised, and praise support is switched off. Any
											// other value leaves the bean's default.
											if ("1".equals(object
													.getString("is_praise"))
													|| "true"
															.equals(object
																	.getString("is_praise"))) {
												analysBean
														.setIsSupportPraise(false);
											}
										}
										analysBean.setContentId(decodeJsonString(
												object, "comment_id"));
										// img is an array of two-element arrays, with the full
										// image URI at index 0 and the thumbnail at index 1. A
										// non-string element fails the cast and ends parsing
										// through the catch.
										if (object.has("img")) {

											ArrayList<MessageObj> objs = new ArrayList<MessageObj>();

											JSONArray imgs = object
													.getJSONArray("img");
											if (imgs != null) {
												for (int j = 0; j < imgs
														.length(); j++) {
													JSONArray arr = imgs
															.getJSONArray(j);
													MessageObj obj = new MessageObj();
													obj.setUri((String) arr
															.get(0));
													obj.setThumb((String) arr
															.get(1));
													objs.add(obj);
												}

												analysBean.setMessageObjs(objs);
											}

										}
										// Fault entries use code and des keys instead of the fcode
										// and desc keys read elsewhere, and only those two fields
										// are set on each item.
										if (object.has("fault")) {

											JSONArray array = object
													.getJSONArray("fault");
											// Items are attached only for a non-empty fault array;
											// otherwise the bean keeps its default fault list.
											if (array != null
													&& array.length() > 0) {

												List<ReportCountFaultCodeItem> items = new ArrayList<ReportCountFaultCode.ReportCountFaultCodeItem>();
												for (int k = 0; k < array
														.length(); k++) {
													JSONObject jsonObject = array
															.getJSONObject(k);

													ReportCountFaultCodeItem item = new ReportCountFaultCode().new ReportCountFaultCodeItem();

													item.setFcode(decodeJsonString(
															jsonObject, "code"));
													item.setDesc(decodeJsonString(
															jsonObject, "des"));

													items.add(item);
												}

												analysBean
														.setFaultCodeItems(items);
											}
										}

										beans.add(analysBean);
									}
									type = 4;

								} catch (Exception e) {
									e.printStackTrace();
								} finally {

									callBack.onResponse(type, 0,
											jmsg.getCode(), jmsg.getMsg(),
											beans);
								}

							}

							@Override
							public void onFailure(HttpException error,
									String msg) {
								callBack.onResponse(3, 0, -1, null, null);
							}
						});
			}

			@Override
			public void searchActionFaile() {
				// Lookup failure reports 8 here, unlike the statistics methods above, which report
				// 3, so callers can tell it apart from a transport failure.
				callBack.onResponse(8, 0, -1, null, null);
			}
		});
	}

	/**
	 * Sends a praise (like) request over POST for a module and date. When the server answers with
	 * code 0, it returns the resulting praise state and count.
	 */
	public void praiseFaultAnalys(final String contentId,
			final String praiseDate, final String type,
			final HttpResponseEntityCallBack<FaultAnalysePraiseBean> callBack) {
		searchAction("like_service.like", new SearchCallBack() {

			@Override
			public void searchActionSuccess(String url) {
				HashMap<String, String> params = new HashMap<String, String>();

				if (!StringUtils.isEmpty(contentId)) {

					// The contentId argument is sent as liked_user_id; the name mismatch is how
					// the request is built, so callers must pass the id the server expects under
					// that key.
					params.put("liked_user_id", contentId);

				}
				if (!StringUtils.isEmpty(praiseDate)) {
					params.put("like_data_date", praiseDate);
				}
				if (!StringUtils.isEmpty(type)) {
					params.put("module_type", type);
				}

				String getUrl = HttpParamsUtils.getRequestUrl(
						1, url, params);
				RequestParams requestParams = HttpParamsUtils
						.getRequestParams(params);

				http.send(context, HttpRequest.HttpMethod.POST, getUrl, requestParams,
						new RequestCallBack<String>() {
							@Override
							public void onSuccess(ResponseInfo<String> response) {

								JSONMsg jmsg = new JSONMsg();
								int type = 5;
								FaultAnalysePraiseBean bean = new FaultAnalysePraiseBean();

								try {
									jmsg.decode(new JSONObject(response.result));
									// The body is read only when the envelope's code is 0. Any
									// other code keeps type at 5 and sends an empty bean together
									// with the server's code and message.
									if (jmsg.getCode() == 0) {

										JSONObject object = jmsg.getJsonObject();

										// getBoolean and getInt throw if Ilike or like_count are
										// missing. The catch keeps type at 5, and any fields set
										// before the failure stay on the bean.
										bean.setIsPraiseBySelf(object
												.getBoolean("Ilike"));
										bean.setPraiseId(decodeJsonString(
												object, "like_id"));
										bean.setPraiseCount(object
												.getInt("like_count"));
										bean.setPraiseUserId(decodeJsonString(
												object, "liked_user_id"));
										bean.setSeriousId(decodeJsonString(
												object, "serial_no"));

										// Unlike the other methods, success here depends on the
										// server code as well as on a clean parse.
										type = 4;
									}
								} catch (JSONException e) {
									e.printStackTrace();
								} finally {

									callBack.onResponse(type, 0,
											jmsg.getCode(), jmsg.getMsg(), bean);
								}

							}

							@Override
							public void onFailure(HttpException error,
									String msg) {
								callBack.onResponse(3, 0, -1, null, null);
							}
						});
			}

			@Override
			public void searchActionFaile() {
				// As in getFualtAnalyseList, lookup failure reports 8 while transport failure
				// below reports 3.
				callBack.onResponse(8, 0, -1, null, null);
			}
		});
	}

	/**
	 * Reads a key as a string and never returns null: a null object or missing key gives "", and
	 * the text "null" is also turned into "". A JSONException is printed and the empty string is
	 * returned. Every call writes the key and result to the log through GoloLog.
	 */
	@Override
	protected String decodeJsonString(JSONObject jsonobj, String key) {
		String string = "";
		try {
			if (jsonobj != null && jsonobj.has(key)) {
				string += jsonobj.getString(key);
			}
			if (string.equals("null")) {
				string = "";
			} 
		} catch (JSONException e) {
			e.printStackTrace();
		}
		GoloLog.i("tag", "decodeJsonString keyName string==" + key + "=="
				+ string, null);
		return string;
	}
}
