package com.renvenix.golo3.interfaces.car.config.interfaces;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.config.InterfaceConfig;
import com.renvenix.golo3.config.SearchCallBack;
import com.renvenix.golo3.diag.DiagnoseUtils;
import com.renvenix.golo3.http.BaseInterface;
import com.renvenix.golo3.http.HttpParamsUtils;
import com.renvenix.golo3.interfaces.car.archives.model.CarCord;
import com.renvenix.golo3.interfaces.car.config.callback.FileDownloadCallback;
import com.renvenix.golo3.interfaces.car.config.model.CarBrand;
import com.renvenix.golo3.interfaces.car.config.model.CarSeriesConfigResult;
import com.renvenix.golo3.interfaces.car.config.model.ConfigDetailVersionData;
import com.renvenix.golo3.interfaces.car.config.model.ConfigedINIFileInfoResult;
import com.renvenix.golo3.interfaces.car.config.model.DiagSoftDownloadData;
import com.renvenix.golo3.interfaces.car.config.model.DiagSoftVersionResult;
import com.renvenix.golo3.interfaces.car.config.model.OneKeyDiagData;
import com.renvenix.golo3.interfaces.car.config.model.VehicleStatusData;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.message.JSONMsg;
import com.renvenix.golo3.tools.FileTool;
import com.renvenix.golo3.tools.GoloLog;
import com.renvenix.golo3.utils.VehicleConfigTools;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/***************************************车辆配置（一键诊断配置、配置文件下载、诊断软件）相关接口*************************************/
public class VehicleConfigInterface extends BaseInterface {
	/**
	 * True when the context is the screen that takes the result of the dynamic configuration's
	 * follow-up screen (VehicleDynamicConfigFollowingActivity is started for result on it).
	 */
	private boolean followingResult;

	public VehicleConfigInterface(Context context) {
		super(context);
	}

	public VehicleConfigInterface(Context context, boolean followingResult) {
		super(context);
		this.followingResult = followingResult;
	}

	/** 下载配置文件的参数 */
	public static RequestParams buildDownloadParams(String versionDetailID, String serialNo) {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("versionDetailId", versionDetailID);
		params.addQueryStringParameter("serial_no", serialNo);
		params.addQueryStringParameter("user_id", ApplicationConfig.getUserId());
		params.addQueryStringParameter("token", ApplicationConfig.getUserToken());
		return params;
	}

	/** 查询车辆品牌（是否必须VIN） */
	public void getCarBrandList(String serialNo, String autoCode, String lan, HttpResponseEntityCallBack<CarBrand> callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("serial_no", serialNo);
		params.put("softName", autoCode);
		params.put("lan", lan);
		request(InterfaceConfig.ONE_KEY_DIAG_GET_CAR_BRAND, params, CarBrand.class, callback);
	}

	/**
	 * 一键诊断配置：把车辆信息交给服务器，服务器返回配置结果（endFlag 0 成功，1 还需补充
	 * conditionId 指定的信息，其他 失败）
	 */
	public void beginDynamicConfig(CarCord car, HttpResponseEntityCallBack<OneKeyDiagData> callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("serial_no", car.getSerial_no());
		params.put("softName", car.getAuto_code());
		put(params, "vin", car.getCar_brand_vin());
		put(params, "car_series_id", car.getCar_series_id());
		put(params, "car_series_name", car.getCar_series_name());
		put(params, "car_producing_year", car.getCar_producing_year());
		put(params, "car_engine_type", car.getCar_engine_num());
		put(params, "car_displacement", car.getCar_displacement());
		put(params, "car_gearbox_type", car.getCar_gearbox_type());
		request(InterfaceConfig.ONE_KEY_DIAG_CONFIG, params, OneKeyDiagData.class, callback);
	}

	/** 车型配置成功后的配置文件版本 */
	public void getConfigSuccessVersionId(String serialNo, String lan, HttpResponseEntityCallBack<ConfigDetailVersionData> callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("serial_no", serialNo);
		params.put("lan", lan);
		request(InterfaceConfig.ONE_KEY_DIAG_GET_SUCCESS_VERSION, params, ConfigDetailVersionData.class, callback);
	}

	/** softName（车型或EOBD2）的配置文件版本 */
	public void getConfigDetailVersionId(String serialNo, String softName, String lan,
			HttpResponseEntityCallBack<ConfigDetailVersionData> callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("serial_no", serialNo);
		params.put("softName", softName);
		params.put("lan", lan);
		request(InterfaceConfig.ONE_KEY_DIAG_GET_DETAIL_VERSION, params, ConfigDetailVersionData.class, callback);
	}

	/** 车型配置成功后的 dpusys.ini 内容 */
	public void getConfigedSuccessINIInfo(String serialNo, String lan, HttpResponseEntityCallBack<ConfigedINIFileInfoResult> callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("serial_no", serialNo);
		params.put("lan", lan);
		requestResult(InterfaceConfig.ONE_KEY_DIAG_GET_SUCCESS_INI, params, callback);
	}

	/** softName（车型或EOBD2）的 dpusys.ini 内容 */
	public void getConfigFailOrOBDINIInfo(String serialNo, String softName, String lan,
			HttpResponseEntityCallBack<ConfigedINIFileInfoResult> callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("serial_no", serialNo);
		params.put("softName", softName);
		params.put("lan", lan);
		requestResult(InterfaceConfig.ONE_KEY_DIAG_GET_INI, params, callback);
	}

	/**
	 * 下载配置文件到 <配置根目录>/<序列号>/<语言>/<softName>.zip，解压到同一目录
	 */
	public void downloadConfigFile(final String versionDetailID, final String serialNo, final String softName,
			final String lan, final FileDownloadCallback callback, final FileTool.UnZipFileListener listener) {
		searchAction(InterfaceConfig.ONE_KEY_DIAG_DOWNLOAD_CONFIG, new SearchCallBack() {
			private HttpHandler<File> fileDownloadHandler;

			@Override
			public void searchActionSuccess(String downloadUrl) {
				RequestParams params = buildDownloadParams(versionDetailID, serialNo);
				params.addQueryStringParameter("softName", softName);
				params.addQueryStringParameter("lan", lan);
				String target = String.format("%s%s/%s/%s.zip", DiagnoseUtils.CONFIG_FILE_ROOT_DIR, serialNo, lan, softName);
				fileDownloadHandler = http.download(context, downloadUrl, target, params, false, false, new RequestCallBack<File>() {
					@Override
					public void onStart() {
						callback.onStart(fileDownloadHandler);
					}

					@Override
					public void onLoading(long total, long current, boolean isUploading) {
						callback.onLoading(total, current);
					}

					@Override
					public void onSuccess(ResponseInfo<File> responseInfo) {
						GoloLog.i("downloadConfigFile", String.format("%s: %sB", softName, responseInfo.result.length()));
						FileTool.unZipFiles(responseInfo.result, responseInfo.result.getParent(), listener);
						callback.onResponse(4, 0, 0, null);
					}

					@Override
					public void onFailure(HttpException e, String s) {
						GoloLog.e("downloadConfigFile", s);
						callback.onFailure(e, s);
					}
				});
			}

			@Override
			public void searchActionFaile() {
				callback.onResponse(8, 0, -1, null);
			}
		});
	}

	/** 车系对应的配置ID */
	public void getCarSeriesConfig(String carSeriesID, HttpResponseEntityCallBack<CarSeriesConfigResult> callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("car_series_id", carSeriesID);
		requestResult(InterfaceConfig.ONE_KEY_DIAG_GET_SERIES_CONFIG, params, CarSeriesConfigResult.class, callback);
	}

	/** 车辆状态 */
	public void getVehicleStatus(String serialNo, HttpResponseEntityCallBack<VehicleStatusData> callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("serial_no", serialNo);
		request(InterfaceConfig.ONE_KEY_DIAG_GET_VEHICLE_STATUS, params, VehicleStatusData.class, callback);
	}

	/** 提交远程诊断红包（结果码 0 或 2 为成功） */
	public void submitRemoteHongbao(String userId, String techId, String serialNo, HttpResponseEntityCallBack<String> callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("tech_id", techId);
		params.put("serial_no", serialNo);
		params.put("remote_user_id", userId);
		request(InterfaceConfig.HONGBAO_SUBMIT_REMOTE, params, String.class, callback);
	}

	/** 红包服务的价格：类型 -> 金额 */
	public void getGoloHongbaoType(String ids, final HttpResponseEntityCallBack<HashMap<String, String>> callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("ids", ids);
		send(InterfaceConfig.HONGBAO_GET_TYPE, params, new Parser<HashMap<String, String>>(callback) {
			@Override
			HashMap<String, String> parse(JSONMsg msg, String raw) throws Exception {
				HashMap<String, String> map = new HashMap<String, String>();
				JSONObject data = msg.getCode() == 0 && msg.getData() != null ? new JSONObject(msg.getData()) : new JSONObject();
				Iterator<String> keys = data.keys();
				while (keys.hasNext()) {
					String key = keys.next();
					map.put(key, data.getString(key));
				}
				return map;
			}
		});
	}

	/** 是否有更新的诊断软件（配置文件）：结果码 0 为有新版本 */
	public void getDiagSoftVersion(String serialNo, String autoCode, String lan, HttpResponseEntityCallBack<DiagSoftVersionResult> callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("serial_no", serialNo);
		params.put("softName", autoCode);
		params.put("lan", lan);
		String local = VehicleConfigTools.getLocateConfigFileInfo(serialNo);
		put(params, "version_no", local == null ? null : local.split(",")[0]);
		requestResult(InterfaceConfig.ONE_KEY_DIAG_GET_DIAG_SOFT_VERSION, params, DiagSoftVersionResult.class, callback);
	}

	/** 诊断服务包的下载地址 */
	public void getDiagSoftDownloadURL(String version, String appId, String lan, String privateBeta,
			HttpResponseEntityCallBack<DiagSoftDownloadData> callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("vision_no", version);
		params.put("soft_app_id", appId);
		params.put("lan", lan);
		params.put("is_beta", privateBeta);
		request(InterfaceConfig.SOFT_GET_DOWNLOAD_URL, params, DiagSoftDownloadData.class, callback);
	}

	private static void put(Map<String, String> params, String key, String value) {
		if (value != null && value.length() > 0 && !"null".equals(value)) {
			params.put(key, value);
		}
	}

	/** 请求并把 data 解析为 cls（String 为原文） */
	private <T> void request(String action, Map<String, String> params, final Class<T> cls,
			HttpResponseEntityCallBack<T> callback) {
		send(action, params, new Parser<T>(callback) {
			@Override
			T parse(JSONMsg msg, String raw) {
				if (msg.getData() == null) {
					return null;
				}
				return cls == String.class ? cls.cast(msg.getData()) : JSON.parseObject(msg.getData(), cls);
			}
		});
	}

	/** 请求 INI 文本 */
	private void requestResult(String action, Map<String, String> params,
			HttpResponseEntityCallBack<ConfigedINIFileInfoResult> callback) {
		send(action, params, new Parser<ConfigedINIFileInfoResult>(callback) {
			@Override
			ConfigedINIFileInfoResult parse(JSONMsg msg, String raw) {
				ConfigedINIFileInfoResult result = new ConfigedINIFileInfoResult();
				result.setCode(msg.getCode());
				result.setMsg(msg.getMsg());
				result.setData(msg.getData());
				return result;
			}
		});
	}

	/** 请求并把整个回复（code、msg、data）解析为 cls */
	private <T> void requestResult(String action, Map<String, String> params, final Class<T> cls,
			HttpResponseEntityCallBack<T> callback) {
		send(action, params, new Parser<T>(callback) {
			@Override
			T parse(JSONMsg msg, String raw) {
				return JSON.parseObject(raw, cls);
			}
		});
	}

	/**
	 * GET with the signed parameters; the callback gets (4, 0, code, msg, data) for a reply, (3, ...)
	 * for a failed request or an unreadable reply and (8, ...) when the URL table lacks the action.
	 */
	private <T> void send(final String action, final Map<String, String> params, final Parser<T> parser) {
		searchAction(action, new SearchCallBack() {
			@Override
			public void searchActionSuccess(String linkUrl) {
				params.put("token", ApplicationConfig.getUserToken());
				String requestUrl = HttpParamsUtils.getRequestUrl(0, linkUrl, params);
				GoloLog.v(action, requestUrl);
				http.send(context, HttpRequest.HttpMethod.GET, requestUrl, new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						GoloLog.v(action, responseInfo.result);
						JSONMsg msg = new JSONMsg();
						T data;
						try {
							msg.decodeString(new JSONObject(responseInfo.result));
							data = parser.parse(msg, responseInfo.result);
						} catch (Exception e) {
							e.printStackTrace();
							parser.callback.onResponse(3, 0, msg.getCode(), msg.getMsg(), null);
							return;
						}
						parser.callback.onResponse(4, 0, msg.getCode(), msg.getMsg(), data);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						parser.callback.onResponse(3, 0, error.getExceptionCode(), msg, null);
					}
				});
			}

			@Override
			public void searchActionFaile() {
				parser.callback.onResponse(8, 0, -1, null, null);
			}
		});
	}

	private abstract static class Parser<T> {
		final HttpResponseEntityCallBack<T> callback;

		Parser(HttpResponseEntityCallBack<T> callback) {
			this.callback = callback;
		}

		abstract T parse(JSONMsg msg, String raw) throws Exception;
	}
}
