/*
 * Wraps the server calls for a vehicle connector: activation, serial replacement, version lookup,
 * firmware download and unpacking, version reporting and SIM traffic lookup. Each public operation
 * first asks the inherited searchAction for the endpoint registered under a key. Only inside
 * searchActionSuccess does it build the parameters and send the request, through the inherited
 * http client with the inherited context. Responses are parsed with fastjson or JSONMsg and passed
 * to the caller's callback, whose first argument is 4 when a response was parsed, 3 when the
 * request or parsing failed, and 8 when searchAction reported failure.
 */
package com.renvenix.golo3.interfaces.car.connector.interfaces;

import android.content.Context;
import android.os.Environment;

import com.alibaba.fastjson.JSON;
import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.config.InterfaceConfig;
import com.renvenix.golo3.config.SearchCallBack;
import com.renvenix.golo3.http.BaseInterface;
import com.renvenix.golo3.http.HttpParamsUtils;
import com.renvenix.golo3.http.MD5Util;
import com.renvenix.golo3.interfaces.car.config.callback.FileDownloadCallback;
import com.renvenix.golo3.interfaces.car.config.interfaces.VehicleConfigInterface;
import com.renvenix.golo3.interfaces.car.config.model.ConfigDetailVersionData;
import com.renvenix.golo3.interfaces.car.config.model.UploadVersionResult;
import com.renvenix.golo3.interfaces.car.connector.model.ConnectorVersion;
import com.renvenix.golo3.interfaces.car.connector.model.SIMCardTrafficData;
import com.renvenix.golo3.message.BaseResult;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.message.JSONMsg;
import com.renvenix.golo3.tools.CommonUtils;
import com.renvenix.golo3.tools.FileTool;
import com.renvenix.golo3.tools.GoloLog;
import com.renvenix.golo3.tools.StringUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/***************************************车机网络相关接口*************************************/
public class ConnectorManagerInterface extends BaseInterface {
	/**
	 * The context goes to the base class and is later given to every http.send and http.download
	 * call made here.
	 */
	public ConnectorManagerInterface(Context context) {
		super(context);
	}

	/**
	 * 激活接口
	 *
	 * @param serialNo
	 * @param password
	 * @param mine_car_id
	 * @param autoCode    硬件型号(车型)
	 * @param callback
	 */
	public void activateConnector(final String serialNo, final String password, final String mine_car_id, 
			final String autoCode, final HttpResponseEntityCallBack<BaseResult> callback) {
		// All request work happens asynchronously inside this callback, so activateConnector
		// returns before any result exists and the caller hears back only through onResponse.
		searchAction("product.regist_product_afterConfig", new SearchCallBack() {

			@Override
			public void searchActionSuccess(String linkUrl) {
				try {
					Map<String, String> params = new HashMap<String, String>();
					params.put("serial_no", serialNo);
					params.put("password", password);
					params.put("mine_car_id", mine_car_id);
					// softName is added only when the model code is non-empty, and is URL-encoded
					// as UTF-8 first; that encoding call is what can raise the
					// UnsupportedEncodingException handled below.
					if (!CommonUtils.isEmpty(autoCode))
						params.put("softName", URLEncoder.encode(autoCode, "UTF-8"));
					params.put("token", ApplicationConfig.getUserToken());
					// The token travels as a query parameter of a GET request built on the
					// resolved link URL.
					String requestUrl = HttpParamsUtils.getRequestUrl(0, linkUrl, params);
					GoloLog.v("activateConnector", linkUrl);
					http.send(context, HttpRequest.HttpMethod.GET, requestUrl,
							new RequestCallBack<String>() {

								@Override
								public void onSuccess(ResponseInfo<String> responseInfo) {
									GoloLog.v("activateConnector", responseInfo.result);
									try {
										JSONMsg jsonMsg = new JSONMsg();
										// The body is decoded through JSONMsg rather than straight
										// into BaseResult so the nested data object can be checked
										// for the extra hongbao field.
										jsonMsg.decode(new JSONObject(responseInfo.result));
										JSONObject jsonObject = jsonMsg.getJsonObject();
										BaseResult result = new BaseResult();
										result.setCode(jsonMsg.getCode());
										result.setMsg(jsonMsg.getMsg());
										// hongbao is copied only when the data object exists, has
										// the key and its string is non-empty; otherwise the
										// result carries just code and message.
										if (jsonObject != null && jsonObject.has("hongbao") && !CommonUtils.isEmpty(jsonObject.getString("hongbao")))
											result.setHongbao(jsonObject.getString("hongbao"));
										callback.onResponse(4, 0, jsonMsg.getCode(), jsonMsg.getMsg(), result);
									} catch (Exception e) {
										// Any parse error, including a body that is not JSON, is
										// reported as status 3 with code -1 and no result object.
										callback.onResponse(3, 0, -1, null, null);
									}
								}

								@Override
								public void onFailure(HttpException e, String s) {
									// Transport failures forward the library's exception code and
									// message, again with status 3.
									callback.onResponse(3, 0, e.getExceptionCode(), s, null);
								}
							});
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					// An encoding failure is reported as status 3, code -1, with the exception
					// message, and no request is sent.
					callback.onResponse(3, 0, -1, e.getMessage(), null);
				}
			}

			@Override
			public void searchActionFaile() {
				// Status 8 means the endpoint lookup failed, so no request was sent.
				callback.onResponse(8, 0, -1, null, null);
			}
		});
	}
	
	/**
	 * 海外激活接口
	 *
	 * @param serialNo
	 * @param mine_car_id
	 * @param autoCode    硬件型号(车型)
	 * @param callback
	 */
	public void activateConnectorOversea(final String serialNo, final String mine_car_id,
			final String autoCode, final HttpResponseEntityCallBack<BaseResult> callback) {
		// Same flow as activateConnector but against a different endpoint and without a password
		// parameter.
		searchAction(InterfaceConfig.PRODUCT_REGIST_PRODUCT_NOPASS, new SearchCallBack() {

			@Override
			public void searchActionSuccess(String linkUrl) {
				try {
					Map<String, String> params = new HashMap<String, String>();
					params.put("serial_no", serialNo);
					params.put("mine_car_id", mine_car_id);
					// Unlike activateConnector, softName is encoded and sent unconditionally here,
					// so a non-null autoCode is expected, since URLEncoder.encode does not accept
					// null.
					params.put("softName", URLEncoder.encode(autoCode, "UTF-8"));
					params.put("token", ApplicationConfig.getUserToken());
					String requestUrl = HttpParamsUtils.getRequestUrl(0, linkUrl, params);
					GoloLog.v("activateConnector", linkUrl);
					http.send(context, HttpRequest.HttpMethod.GET, requestUrl,
							new RequestCallBack<String>() {

								@Override
								public void onSuccess(ResponseInfo<String> responseInfo) {
									GoloLog.v("activateConnector", responseInfo.result);
									try {
										// The whole body is mapped directly onto BaseResult; its
										// code and msg are also passed as separate arguments
										// alongside the object.
										BaseResult obj = JSON.parseObject(responseInfo.result, BaseResult.class);
										callback.onResponse(4, 0, obj.getCode(), obj.getMsg(), obj);

									} catch (Exception e) {
										callback.onResponse(3, 0, -1, null, null);
									}
								}

								@Override
								public void onFailure(HttpException e, String s) {
									callback.onResponse(3, 0, e.getExceptionCode(), s, null);
								}
							});
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					callback.onResponse(3, 0, -1, e.getMessage(), null);
				}
			}

			@Override
			public void searchActionFaile() {
				callback.onResponse(8, 0, -1, null, null);
			}
		});
	}

	/**
	 * 更换序列号
	 *
	 * @param mine_car_id
	 * @param serial_no
	 * @param callback
	 */
	public void replaceConnector(final String mine_car_id, final String serial_no, final HttpResponseEntityCallBack<BaseResult> callback) {
		// Rebinds the car record to a new serial number through the endpoint registered under this
		// key.
		searchAction(InterfaceConfig.MINE_CAR_CHANGE_CAR_SERIAL, new SearchCallBack() {

			@Override
			public void searchActionSuccess(String linkurl) {
				Map<String, String> params = new HashMap<String, String>();
				params.put("mine_car_id", mine_car_id);
				params.put("serial_no", serial_no);
				// This is the only POST in this class: the same params map is passed both to
				// getRequestUrl and, as the request body, to getRequestParams.
				http.send(context, HttpRequest.HttpMethod.POST,
						HttpParamsUtils.getRequestUrl(0, linkurl, params),
						HttpParamsUtils.getRequestParams(params),new RequestCallBack<String>() {

							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								try {
									// A body that fastjson cannot map, or that yields null, ends
									// in the catch and is reported as status 3 with code -1.
									BaseResult obj = JSON.parseObject(responseInfo.result, BaseResult.class);
									callback.onResponse(4, 0, obj.getCode(), obj.getMsg(), obj);
								} catch (Exception e) {
									callback.onResponse(3, 0, -1, null, null);
								}

							}

							@Override
							public void onFailure(HttpException error, String msg) {
								callback.onResponse(3, 0, error.getExceptionCode(), msg, null);
							}
						});
			}

			@Override
			public void searchActionFaile() {
				callback.onResponse(8, 0, -1, null, null);
			}
		});
	}
	
	/**
	 * 海外更换序列号
	 *
	 * @param mine_car_id
	 * @param serial_no
	 * @param password
	 * @param autoCode
	 * @param callback
	 */
	public void replaceConnectorOversea(final String mine_car_id, final String serial_no, final String password, final String autoCode, final HttpResponseEntityCallBack<BaseResult> callback) {
		// The overseas replacement uses a GET endpoint and, besides car id and serial, sends
		// password, the encoded softName, token, user id and the fixed application id.
		searchAction(InterfaceConfig.PRODUCT_REGIST_PRODUCT_FOR_CHANGE, new SearchCallBack() {

			@Override
			public void searchActionSuccess(String linkurl) {
                try {
					Map<String, String> params = new HashMap<String, String>();
					params.put("mine_car_id", mine_car_id);
					params.put("serial_no", serial_no);
					params.put("password", password);
                    params.put("softName", URLEncoder.encode(autoCode, "UTF-8"));
                    params.put("token", ApplicationConfig.getUserToken());
					// user_id and the token are read from ApplicationConfig when the lookup
					// succeeds, not when replaceConnectorOversea was called.
					params.put("user_id", ApplicationConfig.getUserId());
					params.put("app_id", ApplicationConfig.APP_ID);
					String requestUrl = HttpParamsUtils.getRequestUrl(0, linkurl, params);
					GoloLog.v("replaceConnectorOversea", linkurl);
					http.send(context, HttpRequest.HttpMethod.GET, requestUrl,new RequestCallBack<String>() {
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							GoloLog.v("replaceConnectorOversea", responseInfo.result);
							try {
								BaseResult obj = JSON.parseObject(responseInfo.result, BaseResult.class);
								callback.onResponse(4, 0, obj.getCode(), obj.getMsg(), obj);
							} catch (Exception e) {
								callback.onResponse(3, 0, -1, null, null);
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							callback.onResponse(3, 0, error.getExceptionCode(), msg, null);
						}
					});
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					callback.onResponse(3, 0, -1, e.getMessage(), null);
				}
			}

			@Override
			public void searchActionFaile() {
				callback.onResponse(8, 0, -1, null, null);
			}
		});
	}


	/**
	 * 查询序列版本号基本信息接口
	 *
	 * @param serial_no 序列号
	 * @param callback
	 */
	public void queryConnectorBaseInfo(final String serial_no,
			final HttpResponseEntityCallBack<ConnectorVersion> callback) {
		// The endpoint returns a JSON array in its data field, and only the first element is used.
		searchAction(InterfaceConfig.QUERY_SERIAL_NO_MAX_VERSION,
				new SearchCallBack() {
					@Override
					public void searchActionSuccess(String linkurl) {
						Map<String, String> params = new HashMap<String, String>();
						params.put("cc", ApplicationConfig.getUserId());
						params.put("serialNo", serial_no);

						// buildRequestUrl is used here instead of getRequestUrl, and the same map
						// is also handed over as request params.
						String requestUrl = HttpParamsUtils.buildRequestUrl(0, linkurl, params);
						GoloLog.v("queryConnectorBaseInfo", requestUrl);
						http.send(
								context,
								HttpRequest.HttpMethod.GET,
								requestUrl,
								HttpParamsUtils.getRequestParams(params),
								new RequestCallBack<String>() {
									@Override
									public void onSuccess(
											ResponseInfo<String> responseInfo) {
										GoloLog.v("queryConnectorBaseInfo", responseInfo.result);
										JSONMsg jsonMsg = new JSONMsg();
										// Preset to -1 so the error callback reports -1 if
										// decoding fails before a real code has been read.
										jsonMsg.setCode(-1);
										try {
											jsonMsg.decodeString(new JSONObject(
													responseInfo.result));
											// An empty or missing array makes this line throw,
											// which lands in the catch and is reported as status 3
											// with whatever code jsonMsg holds.
											ConnectorVersion data = JSON.parseArray(jsonMsg.getData(), ConnectorVersion.class).get(0);
											// All three version strings are normalised by
											// checkVersion before the caller sees them.
											data.setOldVersionNo(checkVersion(data.getOldVersionNo()));
											data.setCurrentVersionNo(checkVersion(data.getCurrentVersionNo()));
											data.setNewVersionNo(checkVersion(data.getNewVersionNo()));
											callback.onResponse(4, 0, jsonMsg.getCode(), jsonMsg.getMsg(), data);
										} catch (Exception e) {
											e.printStackTrace();
											callback.onResponse(3, 0, jsonMsg.getCode(), jsonMsg.getMsg(), null);
										}
									}

									@Override
									public void onFailure(HttpException error,
											String msg) {
										callback.onResponse(3, 0, error.getExceptionCode(), msg, null);
									}
									
									/**
									 * 版本号补足为五位：三位补"00"，四位补"0"
									 */
									private String checkVersion(String data){
										// Pads short versions on the right to five characters:
										// "123" becomes "12300" and "1234" becomes "12340"; any
										// other length, such as "12" or "12345", is returned
										// unchanged, and input that CommonUtils.isEmpty rejects
										// yields "" instead of null.
										String temp = "";
										if (!CommonUtils.isEmpty(data)){
											switch (data.length()) {
												case 3:
													temp = String.format("%s00", data);
													break;
												case 4:
													temp = String.format("%s0", data);
													break;
												default:
													temp = data;
													break;
											}
										}
										return  temp;
									}
								});
					}

					@Override
					public void searchActionFaile() {
						callback.onResponse(8, 0, -1, null, null);
					}
				});
	}

	/**
	 * 获取车机版本号ID
	 *
	 * @param serial_no      序列号
	 * @param version_no
	 * @param language
	 * @param callback
	 */
	public void getDownloadBINDetailVersionId(final String serial_no,final String version_no,
									   final String language,
									   final HttpResponseEntityCallBack<ConfigDetailVersionData> callback) {
		// Asks for the version detail of the firmware package for this serial, display language
		// and current version.
		searchAction(InterfaceConfig.GET_PUBLIC_MAX_VERSION,
				new SearchCallBack() {
					@Override
					public void searchActionSuccess(String linkurl) {
						Map<String, String> params = new HashMap<String, String>();
						params.put("serial_no", serial_no);
						params.put("display_lan", language);
						// The software name is a fixed constant, so this endpoint is always asked
						// about the same package regardless of the arguments.
						params.put("public_soft_name", "DOWNLOADBIN_DBScarForiOS");
						params.put("version_no", version_no);
						params.put("token", ApplicationConfig.getUserToken());
						String requestUrl = HttpParamsUtils.getRequestUrl(0, linkurl, params);
						http.send(
								context,
								HttpRequest.HttpMethod.GET,
								requestUrl,
								new RequestCallBack<String>() {
									@Override
									public void onSuccess(
											ResponseInfo<String> responseInfo) {
										JSONMsg jsonMsg = new JSONMsg();
										jsonMsg.setCode(-1);
										try {
											jsonMsg.decodeString(new JSONObject(
													responseInfo.result));
											// The data field is parsed as a single object into
											// ConfigDetailVersionData; the caller's version detail
											// id for downloadConnectorBIN can come from here.
											ConfigDetailVersionData obj = JSON
													.parseObject(jsonMsg.getData(),
															ConfigDetailVersionData.class);
											callback.onResponse(4, 0, jsonMsg.getCode(), jsonMsg.getMsg(), obj);
										} catch (Exception e) {
											e.printStackTrace();
											callback.onResponse(3, 0, jsonMsg.getCode(), jsonMsg.getMsg(), null);
										}
									}

									@Override
									public void onFailure(HttpException error,
														  String msg) {
										callback.onResponse(3, 0, error.getExceptionCode(), msg, null);
									}
								});
					}

					@Override
					public void searchActionFaile() {
						callback.onResponse(8, 0, -1, null, null);
					}
				});
	}

	/**
	 * 下载DOWNLOADBIN进行解压再升级
	 *
	 * @param versionDetailID
	 * @param serialNo
	 * @param callback
	 * @param listener
	 */
	public void downloadConnectorBIN(final int versionDetailID, final String serialNo,
									  final FileDownloadCallback callback, final FileTool.UnZipFileListener listener) {
		// Downloads the firmware archive for a version detail id, unpacks it beside the downloaded
		// file, and reports start, progress and failure through FileDownloadCallback.
		searchAction(InterfaceConfig.DOWNLOAD_BIN_DOWN,
				new SearchCallBack() {
					// Holds the handler returned by http.download so that onStart can pass it to
					// the caller.
					private HttpHandler<File> fileDownloadHandler;
					@Override
					public void searchActionSuccess(String downloadUrl) {
						// Request parameters are built by VehicleConfigInterface from the detail
						// id turned into a string plus the serial number.
						RequestParams params = VehicleConfigInterface.buildDownloadParams(String.valueOf(versionDetailID), serialNo);
						String file_address= String.format("%s/download_bin/Download_BIN.zip",   ConnectorManagerInterface.getDownloadPath(serialNo));
						fileDownloadHandler = http.download(context, downloadUrl, file_address, params, false, true, new RequestCallBack<File>() {
							@Override
							public void onSuccess(ResponseInfo<File> responseInfo) {
								GoloLog.i("downloadConnectorBIN", String.format("下载成功。大小为：%sB。", responseInfo.result.length()));
								// Extraction targets the folder that holds the zip, that is the
								// download_bin directory, and reports through the listener
								// supplied by the caller.
								FileTool.unZipFiles(responseInfo.result, responseInfo.result.getParent(), listener);
								// Reported with status 4 and code 0 right after unZipFiles is
								// invoked; nothing from the unzip step is passed in this call.
								callback.onResponse(4, 0, 0, null);
							}

							@Override
							public void onLoading(long total, long current, boolean isUploading) {
								GoloLog.v("downloadConnectorBIN", "onLoading" + String.valueOf(total) + ":" + String.valueOf(current));
								// Progress is forwarded as total and current byte counts; the
								// upload flag is dropped.
								callback.onLoading(total, current);
							}

							@Override
							public void onFailure(HttpException e, String s) {
								GoloLog.e("downloadConnectorBIN", s);
								callback.onFailure(e, s);
							}
							@Override
							public void onStart() {
								callback.onStart(fileDownloadHandler);
							}
						});
					}
					@Override
					public void searchActionFaile() {
						// Lookup failure uses the four-argument onResponse of FileDownloadCallback
						// with status 8.
						callback.onResponse(8, 0, -1, null);
					}
				});
	}


	/**
	 * 上传DOWNLOADBIN升级成功版本号
	 *
	 * @param serial_no
	 * @param version_no
	 * @param callback
	 */
	public void uploadDownloadBINVersion(final String serial_no,final String version_no,
									  final HttpResponseEntityCallBack<UploadVersionResult> callback) {
		// Reports to the server the firmware version that was installed, for the given serial.
		searchAction(InterfaceConfig.ONE_KEY_DIAG_UPDATE_DOWNLOAD_BIN_VERSION,
				new SearchCallBack() {
					@Override
					public void searchActionSuccess(String linkurl) {
						Map<String, String> params = new HashMap<String, String>();
						params.put("serial_no", serial_no);
						params.put("version_no", version_no);
						params.put("token", ApplicationConfig.getUserToken());
						String requestUrl = HttpParamsUtils.getRequestUrl(0, linkurl, params);
						GoloLog.v("uploadDownloadBINVersion", linkurl);
						http.send(
								context,
								HttpRequest.HttpMethod.GET,
								requestUrl,
								new RequestCallBack<String>() {
									@Override
									public void onSuccess(
											ResponseInfo<String> responseInfo) {
										try {
											GoloLog.v("uploadDownloadBINVersion", responseInfo.result);
											// The full body maps onto UploadVersionResult, whose
											// code and msg are also passed separately.
											UploadVersionResult obj = JSON.parseObject(responseInfo.result, UploadVersionResult.class);
											callback.onResponse(4, 0, obj.getCode(), obj.getMsg(), obj);
										} catch (Exception e) {
											callback.onResponse(3, 0, -1, null, null);
										}
									}

									@Override
									public void onFailure(HttpException error,
														  String msg) {
										callback.onResponse(3, 0, error.getExceptionCode(), msg, null);
									}
								});
					}

					@Override
					public void searchActionFaile() {
						callback.onResponse(8, 0, -1, null, null);
					}
				});
	}

	/**
	 * 更新车机版本号
	 *
	 * @param serial_no  序列号
	 * @param version    版本号(车机总版本号)
	 * @param callback
	 */
	public void updateDownloadBINVersion(final String serial_no, final String version, final HttpResponseEntityCallBack<BaseResult> callback) {
		// Updates the server-side version record for a serial with a signed GET request instead of
		// the shared URL builder.
		searchAction(InterfaceConfig.VERIFY_UPDATE_SERIAL_NO_VERSION, new SearchCallBack() {
			@Override
			public void searchActionSuccess(String linkurl) {
				Map<String, String> params = new HashMap<String, String>();
				params.put("cc", ApplicationConfig.getUserId());
				params.put("serialNo", serial_no);
				params.put("token", ApplicationConfig.getUserToken());
				params.put("versionNo", version);
				// 按键名排序后用"&"拼接各值，再做MD5签名
				ArrayList<String> list = new ArrayList<String>(params.keySet());
				Collections.sort(list);
				String temp = "";
				for (int i = 0; i < list.size(); i++) {
					String key = list.get(i);
					String value = params.get(key);
					// The last value gets no trailing "&", so three separators are added between
					// the four values.
					if (i == list.size() - 1) {
						temp += value;
					} else {
						temp += value + "&";
					}
				}
				String sign = MD5Util.MD5(temp);
				// The token is covered by the signature but not sent in the URL; the other values
				// are inserted as they are, without URL encoding.
				String requestUrl = String.format("%s?sign=%s&cc=%s&serialNo=%s&versionNo=%s", linkurl, sign, ApplicationConfig.getUserId(), serial_no, version);
				GoloLog.v("updateDownloadBINVersion", requestUrl);
				http.send(context, HttpRequest.HttpMethod.GET, requestUrl, new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							GoloLog.v("updateDownloadBINVersion", responseInfo.result);
							BaseResult obj = JSON.parseObject(responseInfo.result, BaseResult.class);
							callback.onResponse(4, 0, obj.getCode(), obj.getMsg(), obj);
						} catch (Exception e) {
							callback.onResponse(3, 0, -1, null, null);
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						callback.onResponse(3, 0, error.getExceptionCode(), msg, null);                    }
				});
			}

			@Override
			public void searchActionFaile() {
				callback.onResponse(8, 0, -1, null, null);
			}
		});
	}

	/**
	 * 根据serial_no 查询cardNo序列号流量
	 *
	 * @param serial_no
	 *             序列号
	 * @param callback
	 */
	public void querySIMCardTraffic(final String serial_no,
			final HttpResponseEntityCallBack<SIMCardTrafficData> callback) {
		// Fetches SIM data-traffic figures for the card tied to a serial.
		searchAction(InterfaceConfig.SIM_CARD_GET_FLOW_BY_SERIAL,
				new SearchCallBack() {

					@Override
					public void searchActionSuccess(String linkUrl) {
						Map<String, String> params = new HashMap<String, String>();
						params.put("serial_no", serial_no);
						params.put("token", ApplicationConfig.getUserToken());
						String requestUrl = HttpParamsUtils.getRequestUrl(0, linkUrl, params);
						http.send(
								context,
								HttpRequest.HttpMethod.GET,
								requestUrl,
								new RequestCallBack<String>() {
									@Override
									public void onSuccess(
											ResponseInfo<String> responseInfo) {
										JSONMsg jsonMsg = new JSONMsg();
										// Same -1 preset as in the other JSONMsg parsers, so a
										// decoding failure reports -1.
										jsonMsg.setCode(-1);
										try {
											jsonMsg.decodeString(new JSONObject(
													responseInfo.result));
											// The data field is expected to be a single object
											// that maps onto SIMCardTrafficData.
											SIMCardTrafficData data = JSON
													.parseObject(
															jsonMsg.getData(),
															SIMCardTrafficData.class);
											callback.onResponse(4, 0, jsonMsg.getCode(), jsonMsg.getMsg(), data);
										} catch (Exception e) {
											e.printStackTrace();
											callback.onResponse(3, 0, jsonMsg.getCode(), jsonMsg.getMsg(), null);
										}
									}

									@Override
									public void onFailure(HttpException error,
														  String msg) {
										callback.onResponse(3, 0, error.getExceptionCode(), msg, null);
									}
								});
					}

					@Override
					public void searchActionFaile() {
						callback.onResponse(8, 0, -1, null, null);
					}
				});
	}

	/**
	 * 下载地址
	 * @param serialNo
	 * @return
	 */
	public static String getDownloadPath(String serialNo) {
		// For example, serial "9876" with external storage mounted at /storage/emulated/0 gives
		// /storage/emulated/0/renvenix/golo3/9876; downloadConnectorBIN builds its zip path
		// beneath this.
		String path = String.format("%s/renvenix/golo3/%s", getBaseDirectory(), serialNo);
		return path;
	}

	/**
	 * 获取工程的基础目录
	 */
	private static String getBaseDirectory() {
		String baseDir = "";
		// The external storage root is used only when its state equals MEDIA_MOUNTED; any other
		// state falls back to the system data directory.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			baseDir = Environment.getExternalStorageDirectory().getAbsolutePath();
		} else {
			baseDir = Environment.getDataDirectory().getAbsolutePath();
		}
		return baseDir;
	}
    /**
     * * 获取活动视频
     */
    public void goloActivityVideo(final HttpResponseEntityCallBack<String> callback){
        // No HTTP request is made: the URL registered under the activity video key is itself the
        // result.
        searchAction(InterfaceConfig.ACTIVITY_VIDEO, new SearchCallBack() {

            @Override
            public void searchActionSuccess(String connUrl) {
                // An empty URL is treated like a failed lookup and reported with status 8.
                if (!StringUtils.isEmpty(connUrl)){
                    callback.onResponse(4, 0, 0, null, connUrl);
                }else {
                    callback.onResponse(8, 0, -1, null, null);
                }
            }

            @Override
            public void searchActionFaile() {
                callback.onResponse(8, 0, -1, null, null);
            }
        });
    }
}
