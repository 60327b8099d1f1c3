/*
 * Runs two GET lookups: one returns vehicle records for a VIN and one returns maintenance items.
 * Each works in two stages: searchAction first resolves the endpoint URL for a configured key,
 * then the request is sent with the caller's params. The JSON reply is decoded by JSONMsg, and its
 * array entries are mapped field by field into VINInfo or VINPTInfo beans. The outcome reaches the
 * caller's HttpResponseEntityCallBack as a numeric state type with a code, a message and a list.
 * Both methods use the context and http client inherited from BaseInterface, and each outcome
 * branch calls the callback once.
 */
package com.renvenix.golo3.interfaces.vin;

import android.content.Context;

import com.renvenix.golo3.config.InterfaceConfig;
import com.renvenix.golo3.config.SearchCallBack;
import com.renvenix.golo3.http.BaseInterface;
import com.renvenix.golo3.http.HttpParamsUtils;
import com.renvenix.golo3.interfaces.vin.model.VINInfo;
import com.renvenix.golo3.interfaces.vin.model.VINPTInfo;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.message.JSONMsg;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 根据VIN码匹配数据
 */

public class VINInterface extends BaseInterface{

	public VINInterface(Context context) {
		super(context);
	}

	/**
	 * 获取VIN匹配列表
	 */
	public void queryVIN(final Map<String, String> params, final HttpResponseEntityCallBack<List<VINInfo>> callBack) {
		// Resolves the URL for the VIN lookup key first; the request is sent only from the success
		// callback, so nothing goes out when resolution fails.
		searchAction(InterfaceConfig.REPAIR_CASE_GET_INFO_BY_VIN, new SearchCallBack() {

					@Override
					public void searchActionSuccess(final String url) {
						// The same params map feeds both the URL built here and the request params
						// passed to send.
						String requestUrl = HttpParamsUtils.getRequestUrl(0, url, params);
						// Sends without blocking; results arrive in the RequestCallBack methods
						// below rather than as a return value.
						http.send(context, HttpRequest.HttpMethod.GET, requestUrl,
						        HttpParamsUtils.getRequestParams(params), new RequestCallBack<String>() {

									@Override
									public void onSuccess(ResponseInfo<String> responseInfo) {
										// Starts at 5, which is what the caller gets if the body
										// or an element fails to parse as JSON. It becomes 4 once
										// the list is filled, and 6 when the state code is
										// non-zero or the array is absent or empty.
										int stateType = 5;
										// Created before parsing so the caller always receives a
										// non-null list from onSuccess, holding any records mapped
										// before a parse error.
										List<VINInfo> vinList= new ArrayList<VINInfo>();
										// Declared outside the try so that finally can still read
										// its code and message after a decoding error.
										JSONMsg jsonmsg = new JSONMsg();
										try {
											jsonmsg.decode(new JSONObject(responseInfo.result));
											JSONArray jsonArray = jsonmsg.getJsonArray();
											// All three must hold: state code 0, an array present
											// and at least one entry. For example, state 0 with an
											// empty array yields type 6 and an empty list.
											if (jsonmsg.getStateCode() == 0 && jsonArray != null && jsonArray.length() > 0) {
												for (int i = 0; i < jsonArray.length(); i++) {
													// Throws JSONException if an element is not an
													// object, which ends the loop early and leaves the
													// type at 5.
													JSONObject object = jsonArray.getJSONObject(i);
													VINInfo vininfo = new VINInfo();
													// Each key is copied only when present, so a key
													// missing from the reply leaves its field null
													// rather than set to optString's empty-string
													// fallback.
													if (object.has("CJ")) {
														vininfo.setCJ(object.optString("CJ"));
													}
													if (object.has("CX")) {
														vininfo.setCX(object.optString("CX"));
													}
													if (object.has("XSMC")) {
														vininfo.setXSMC(object.optString("XSMC"));
													}
													if (object.has("NK")) {
														vininfo.setNK(object.optString("NK"));
													}
													if (object.has("PFBZ")) {
														vininfo.setPFBZ(object.optString("PFBZ"));
													}
													if (object.has("JB")) {
														vininfo.setJB(object.optString("JB"));
													}
													if (object.has("ZDJG")) {
														vininfo.setZDJG(object.optString("ZDJG"));
													}
													if (object.has("SSNF")) {
														vininfo.setSSNF(object.optString("SSNF"));
													}
													if (object.has("SSYF")) {
														vininfo.setSSYF(object.optString("SSYF"));
													}
													if (object.has("SCNF")) {
														vininfo.setSCNF(object.optString("SCNF"));
													}
													if (object.has("TCNF")) {
														vininfo.setTCNF(object.optString("TCNF"));
													}
													if (object.has("GB")) {
														vininfo.setGB(object.optString("GB"));
													}
													if (object.has("QGRJ")) {
														vininfo.setQGRJ(object.optString("QGRJ"));
													}
													if (object.has("PL")) {
														vininfo.setPL(object.optString("PL"));
													}
													if (object.has("JQXS")) {
														vininfo.setJQXS(object.optString("JQXS"));
													}
													if (object.has("RYLX")) {
														vininfo.setRYLX(object.optString("RYLX"));
													}
													if (object.has("RYBH")) {
														vininfo.setRYBH(object.optString("RYBH"));
													}
													if (object.has("GL")) {
														vininfo.setGL(object.optString("GL"));
													}
													if (object.has("NJ")) {
														vininfo.setNJ(object.optString("NJ"));
													}
													if (object.has("NJZS")) {
														vininfo.setNJZS(object.optString("NJZS"));
													}
													if (object.has("YSB")) {
														vininfo.setYSB(object.optString("YSB"));
													}
													if (object.has("GYFS")) {
														vininfo.setGYFS(object.optString("GYFS"));
													}
													if (object.has("ZHGKYH")) {
														vininfo.setZHGKYH(object.optString("ZHGKYH"));
													}
													if (object.has("ZGSS")) {
														vininfo.setZGSS(object.optString("ZGSS"));
													}
													if (object.has("BSQLX")) {
														vininfo.setBSQLX(object.optString("BSQLX"));
													}
													if (object.has("DWS")) {
														vininfo.setDWS(object.optString("DWS"));
													}
													if (object.has("ZJ")) {
														vininfo.setZJ(object.optString("ZJ"));
													}
													if (object.has("ZBZL")) {
														vininfo.setZBZL(object.optString("ZBZL"));
													}
													if (object.has("QYXRJ")) {
														vininfo.setQYXRJ(object.optString("QYXRJ"));
													}
													if (object.has("QLTGG")) {
														vininfo.setQLTGG(object.optString("QLTGG"));
													}
													if (object.has("HLTGG")) {
														vininfo.setHLTGG(object.optString("HLTGG"));
													}
													if (object.has("QLGGG")) {
														vininfo.setQLGGG(object.optString("QLGGG"));
													}
													if (object.has("HLGGG")) {
														vininfo.setHLGGG(object.optString("HLGGG"));
													}
													if (object.has("BTGG")) {
														vininfo.setBTGG(object.optString("BTGG"));
													}
													vinList.add(vininfo);
												}
												// Reached only after every element has been mapped;
												// an exception in the loop skips it.
												stateType = 4;
											} else {
												stateType = 6;
											}

										} catch (JSONException e) {
											// A parse failure is only logged here; the finally
											// block still reports it to the caller with type 5.
											e.printStackTrace();
										} finally {
											// Runs on every onSuccess path, whether parsing worked
											// or not, so the caller is told once per reply.
											callBack.onResponse(stateType, 0, jsonmsg.getCode(), jsonmsg.getMsg(), vinList);
										}
									}

									@Override
									public void onFailure(HttpException error, String msg) {
										// A transport failure reports type 3, code -1 and the
										// library's message, with a null list instead of the empty
										// one the success paths give, so callers must handle null
										// here.
										callBack.onResponse(3, 0, -1, msg, null);
									}
								});
					}

					@Override
					public void searchActionFaile() {
						// URL resolution failed: reports type 8 with code 0, no message and a null
						// list, and no request is sent.
						callBack.onResponse(8, 0, 0, null,null);
					}
				});
	}

	/**
	 * 获取保养列表
	 */
	public void queryMaintenance(final Map<String, String> params, final HttpResponseEntityCallBack<List<VINPTInfo>> callBack) {
		// Follows the same two-stage flow and callback contract as queryVIN, but against the
		// maintenance-info key, and maps each entry into a VINPTInfo.
		searchAction(InterfaceConfig.REPAIR_CASE_GET_INFO_PTINFO, new SearchCallBack() {

					@Override
					public void searchActionSuccess(final String url) {
						String requestUrl = HttpParamsUtils.getRequestUrl(0, url, params);
						http.send(context, HttpRequest.HttpMethod.GET, requestUrl,
						        HttpParamsUtils.getRequestParams(params), new RequestCallBack<String>() {

									@Override
									public void onSuccess(ResponseInfo<String> responseInfo) {
										// Same scheme as queryVIN: 5 on a JSON error, 4 when
										// entries were mapped, 6 for a non-zero state or an empty
										// array.
										int stateType = 5;
										List<VINPTInfo> vinList= new ArrayList<VINPTInfo>();
										JSONMsg jsonmsg = new JSONMsg();
										try {
											jsonmsg.decode(new JSONObject(responseInfo.result));
											JSONArray jsonArray = jsonmsg.getJsonArray();
											if (jsonmsg.getStateCode() == 0 && jsonArray != null && jsonArray.length() > 0) {
												for (int i = 0; i < jsonArray.length(); i++) {
											        JSONObject object = jsonArray.getJSONObject(i);
											        VINPTInfo info = new VINPTInfo();
											        // Only these three keys are read; other keys in an
											        // entry are ignored, and missing ones leave their
											        // field null.
											        if (object.has("byxmdm")) {
												        info.setByxmdm(object.optString("byxmdm"));
											        }
											        if (object.has("bydz")) {
												        info.setBydz(object.optString("bydz"));
											        }
											        if (object.has("remake")) {
												        info.setRemake(object.optString("remake"));
											        }
											        vinList.add(info);
										        }
												stateType = 4;
											} else {
												stateType = 6;
											}

										} catch (JSONException e) {
											e.printStackTrace();
										} finally {
											// Always reports the state type, the decoded code and
											// message, and the list, even after a parse error.
											callBack.onResponse(stateType, 0, jsonmsg.getCode(), jsonmsg.getMsg(), vinList);
										}
									}

									@Override
									public void onFailure(HttpException error, String msg) {
										// Transport failure: type 3, code -1, and a null list that
										// callers must check for.
										callBack.onResponse(3, 0, -1, msg, null);
									}
								});
					}

					@Override
					public void searchActionFaile() {
						// No maintenance request is made when the endpoint cannot be resolved;
						// type 8 with a null list tells the caller so.
						callBack.onResponse(8, 0, 0, null,null);
					}
				});
	}
}
