/*
 * Runs a vehicle's configuration as a chain of asynchronous server calls, then downloads and
 * unpacks the resulting config files. prepareDynamicConfig checks whether the brand needs a VIN
 * and then starts beginDynamicConfig, whose end flag picks the model's success file, a follow-up
 * input screen, or the model's fail file. Any model file that cannot be fetched falls back to the
 * shared EOBD2 file, and every model file that unpacks is followed by an EOBD2 download. After
 * each unzip the code writes a license, dpusys.ini from stored INI text, and the file paths and
 * version info. State between steps lives in one preferences file, keyed by a prefix, the serial
 * number and the current language, and a broadcast marks the end of the chain.
 */
package com.renvenix.golo3.utils;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.renvenix.golo3.car.vehicle.activity.VehicleDynamicConfigFollowingActivity;
import com.renvenix.golo3.car.vehicle.callback.FileDownloadCallbackImpl;
import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.interfaces.car.archives.model.CarCord;
import com.renvenix.golo3.interfaces.car.config.interfaces.VehicleConfigInterface;
import com.renvenix.golo3.interfaces.car.config.model.CarBrand;
import com.renvenix.golo3.interfaces.car.config.model.ConfigDetailVersionData;
import com.renvenix.golo3.interfaces.car.config.model.ConfigedINIFileInfoResult;
import com.renvenix.golo3.interfaces.car.config.model.OneKeyDiag;
import com.renvenix.golo3.interfaces.car.config.model.OneKeyDiagData;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.tools.FileTool;
import com.renvenix.golo3.tools.GoloLog;
import com.renvenix.golo3.tools.LanguageUtils;
import com.renvenix.golo3.tools.PreferenceHelper;
import com.renvenix.golo3.tools.StringUtils;
import com.renvenix.golo3.tools.Utils;
import com.renvenix.golo3.view.GoloProgressDialog;
import com.renvenix.oversea.golo3.R;
import com.mibevik.expedition.ndk.MakeLicense;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;

public class VehicleConfigTools {
	/**
	 * Each key in this preferences file is built as "<prefix>_<serialNo>_<language>", so changing
	 * the app language reads and writes a separate set of values for the same device.
	 */
	private static final String VEHICLE_CONFIG_PREFERENCES = "vehicle_config_preferences";
	private static final String LOCATE_CONFIG_FILE_INFO = "locate_config_file_info";
	private static final String LOCATE_CONFIG_INI_INFO = "locate_config_ini_info";
	private static final String IS_MODEL_CONFIG_EXIST_AT_SERVER = "is_model_config_exist_at_server";
	private static final String IS_VEHICLE_CONFIG_SUCCESS = "is_vehicle_config_success";
	private static final String CONFIG_FILE_PATH = "config_file_path";
	private static final String OBD_FILE_PATH = "obd_file_path";
	/**
	 * Saved in place of a real config path to record that the model has no own file;
	 * getConfigFilePath still returns it even though it has no language segment.
	 */
	public static final String VEHICLE_CONFIG_FILE_NO_EXITS_MODEL = "vehicle_config_file_no_exits_model";
	/**
	 * Software name of the fallback download; callbacks and the unzip listener compare against it
	 * to tell the fallback apart from the model's own file.
	 */
	public static final String EOBD2 = "EOBD2";
	private static final int CONFIG_SUCCESS_FILE_NO_EXIST = 606; //服务器没有此车型的ggp配置文件
	private static final int CONFIG_FAIL_FILE_NO_EXIST = 405; //如果找不到这车型的fail，返回的是405，用eobd2的配置文件屏蔽

	private VehicleConfigTools() {
	}

	/**
	 * Fetches the brand info first only to fill a missing VIN when the brand requires one;
	 * configuration always continues afterwards.
	 */
	public static void prepareDynamicConfig(final VehicleConfigInterface vch, final CarCord currCar){
		vch.getCarBrandList(currCar.getSerial_no(), currCar.getAuto_code(), LanguageUtils.getLanguage(), new HttpResponseEntityCallBack<CarBrand>() {
			public void onResponse(int operationId, int resultCode, int errCode, String errDescription, CarBrand result) {
				if(operationId == 4){
					if(errCode == 0){
						String vinCode = currCar.getCar_brand_vin();
						// A VIN that is null, blank or the literal text "null" counts as missing
						// and is replaced by a fixed 17-character value, so the config request
						// always carries one.
						if(result.getIsMustVin() == 1){
							// 强制获取车辆识别码
							if(vinCode == null || vinCode.trim().equals("") || vinCode.trim().equals("null")){//没有识别码
								currCar.setCar_brand_vin("12345678901234567");
							}
						}
					}
				}
				// Called outside every check, so beginDynamicConfig runs even when the brand
				// lookup fails.
				beginDynamicConfig(vch, currCar);
			}
		});
	}
	
	/**
	 * End flag 0 takes the success-file path, 1 asks the user for more input, and any other flag,
	 * error code or operation id takes the fail-file path; only operationId 4 with errCode 0 is
	 * read as a usable reply.
	 */
	public static void beginDynamicConfig(final VehicleConfigInterface vch, final CarCord currCar) {
		vch.beginDynamicConfig(currCar, new HttpResponseEntityCallBack<OneKeyDiagData>() {
					public void onResponse(int operationId, int resultCode,
							int errCode, String errDescription, OneKeyDiagData result) {
						if (operationId == 4) {
							if (errCode == 0) {
								OneKeyDiag diagData = result.getOneKeyDiag();
								// 成功
								if(diagData.getEndFlag() == 0) {
									// The flag is stored before downloading so
									// followingDynamicConfigRespone can later pick the same branch
									// from preferences alone.
									saveConfigSuccessState(currCar.getSerial_no(), true);
									downloadConfigSuccessFile(vch, currCar.getSerial_no(), currCar.getAuto_code());
								} else if (diagData.getEndFlag() == 1){
									// 根据返回信息弹出输入框 再调用这个关联接口
									GoloProgressDialog.dismissProgressDialog(vch.context);
									Intent intent = new Intent(vch.context,
											VehicleDynamicConfigFollowingActivity.class);
									intent.putExtra("conditionId", diagData.getConditionId());
									intent.putExtra("value", diagData.getValue());
									((Activity) vch.context).startActivityForResult(intent, 0);
								} else {
									saveConfigSuccessState(currCar.getSerial_no(), false);
									// autoCode is passed as both softName and autoCode, which
									// makes downloadConfigFailedOrOBDFile treat the request as the
									// model's own fail file.
									downloadConfigFailedOrOBDFile(vch, currCar.getSerial_no(), currCar.getAuto_code(), currCar.getAuto_code());
								}
							} else {
								saveConfigSuccessState(currCar.getSerial_no(), false);
								downloadConfigFailedOrOBDFile(vch, currCar.getSerial_no(), currCar.getAuto_code(), currCar.getAuto_code());
							}
						} else {
							GoloLog.v("getConfigDetailVersion", "网络请求失败！");
							saveConfigSuccessState(currCar.getSerial_no(), false);
							downloadConfigFailedOrOBDFile(vch, currCar.getSerial_no(), currCar.getAuto_code(), currCar.getAuto_code());
						}
					}
				});
	}

	/**
	 * 需要关联动态配置的时候回调该函数
	 */
	public static void followingDynamicConfigRespone(VehicleConfigInterface vch,
			final String serialNo, final String autoCode) {
		// Resumes the chain after the follow-up input using the success flag saved by
		// beginDynamicConfig.
		boolean isConfigSuccess = getConfigSuccessState(serialNo);
		if (isConfigSuccess) {
			downloadConfigSuccessFile(vch, serialNo, autoCode);
		} else {
			downloadConfigFailedOrOBDFile(vch, serialNo, autoCode, autoCode);
		}
	}

	/**
	 * Asks for the version of the model's success file; on success it downloads that file,
	 * otherwise it records that the model has no file and switches to the EOBD2 file.
	 */
	public static void downloadConfigSuccessFile(final VehicleConfigInterface vch,
			final String serialNo, final String autoCode) {
		vch.getConfigSuccessVersionId(serialNo,
				LanguageUtils.getLanguage(),
				new HttpResponseEntityCallBack<ConfigDetailVersionData>() {
					public void onResponse(int operationId, int resultCode,
							int errCode, String errDescription, ConfigDetailVersionData result) {
						if (operationId == 4) {
							if (errCode == 0) {
								// The INI request and the file download start together without
								// waiting for each other, so the unzip step uses whatever INI text
								// is stored at the moment it finishes.
								saveModelConfigExistState(serialNo, true);
								getConfigedSuccessINIInfo(vch, serialNo);
								VehicleConfigTools.downloadConfigFile(vch, serialNo,
										String.valueOf(result.getVersionDetailId()),
										autoCode, result.getVersionNo(), result.getUploadTime(), autoCode);
							} else if(errCode == CONFIG_SUCCESS_FILE_NO_EXIST){
								//此车型没有ggp文件可以下载，则切换成下载obd的fail文件
								saveConfigFilePath(serialNo,VEHICLE_CONFIG_FILE_NO_EXITS_MODEL);
								saveModelConfigExistState(serialNo, false);
								VehicleConfigTools.downloadConfigFailedOrOBDFile(vch, serialNo, EOBD2, autoCode);
							} else {
								saveConfigFilePath(serialNo,VEHICLE_CONFIG_FILE_NO_EXITS_MODEL);
								saveModelConfigExistState(serialNo, false);
								VehicleConfigTools.downloadConfigFailedOrOBDFile(vch, serialNo, EOBD2, autoCode);
							}
						} else {
							GoloLog.v("getConfigDetailVersion", "网络请求失败！");
							saveConfigFilePath(serialNo,VEHICLE_CONFIG_FILE_NO_EXITS_MODEL);
							saveModelConfigExistState(serialNo, false);
							VehicleConfigTools.downloadConfigFailedOrOBDFile(vch, serialNo, EOBD2, autoCode);
						}
					}
				});
	}

	/**
	 * softName equal to autoCode means the model's own fail file, EOBD2 means the fallback; a
	 * failed non-EOBD2 request retries once with EOBD2, and a failed EOBD2 request stops with a
	 * toast, so the recursion is at most one level deep.
	 */
	public static void downloadConfigFailedOrOBDFile(final VehicleConfigInterface vch,
			final String serialNo, final String softName, final String autoCode) {
		vch.getConfigDetailVersionId(serialNo, softName,
				LanguageUtils.getLanguage(),
				new HttpResponseEntityCallBack<ConfigDetailVersionData>() {
					public void onResponse(int operationId, int resultCode,
							int errCode, String errDescription,
							ConfigDetailVersionData result) {
						if (operationId == 4) {
							if (errCode == 0) {
								// Only the model's own file marks the model as present at the
								// server; the EOBD2 case fetches EOBD2 INI text but leaves that
								// flag as earlier steps set it.
								if(softName.equals(autoCode)){
									saveModelConfigExistState(serialNo, true);
									getConfigedFailOrOBDINIInfo(vch, serialNo, autoCode);
								} else {
									getConfigedFailOrOBDINIInfo(vch, serialNo, EOBD2);
								}
								// softName is passed on so the unzip listener can tell a model
								// file from the EOBD2 file.
								VehicleConfigTools.downloadConfigFile(vch, serialNo,
										String.valueOf(result.getVersionDetailId()),
										softName, result.getVersionNo(), result.getUploadTime(), autoCode);
							} else if(errCode == CONFIG_FAIL_FILE_NO_EXIST ){
								// Error 405 means the model has no fail file; e.g. softName "ABC"
								// leads to a second call with EOBD2, while softName EOBD2 ends the
								// chain here.
								if(!softName.equals(EOBD2)){
									//此车型没有配置failt文件可以下载，则切换成下载obd的fail文件
									saveConfigFilePath(serialNo,VEHICLE_CONFIG_FILE_NO_EXITS_MODEL);
									saveModelConfigExistState(serialNo, false);
									VehicleConfigTools.downloadConfigFailedOrOBDFile(vch, serialNo, EOBD2, autoCode);
								} else {
									// Last failure of the chain: dismiss the dialog, since no
									// broadcast will follow, and tell the user.
									GoloProgressDialog.dismissProgressDialog(vch.context);
									Toast.makeText(vch.context, R.string.config_download_failed, Toast.LENGTH_LONG).show();
								}
							} else {
								if(!softName.equals(EOBD2)){
									//此车型没有配置failt文件可以下载，则切换成下载obd的fail文件
									saveConfigFilePath(serialNo,VEHICLE_CONFIG_FILE_NO_EXITS_MODEL);
									saveModelConfigExistState(serialNo, false);
									VehicleConfigTools.downloadConfigFailedOrOBDFile(vch, serialNo, EOBD2, autoCode);
								} else {
									GoloProgressDialog.dismissProgressDialog(vch.context);
									Toast.makeText(vch.context, R.string.config_download_failed, Toast.LENGTH_LONG).show();
								}
							}
						} else {
							GoloLog.v("getConfigDetailVersion", "网络请求失败！");
							if(!softName.equals(EOBD2)){
								//此车型没有配置failt文件可以下载，则切换成下载obd的fail文件
								saveConfigFilePath(serialNo,VEHICLE_CONFIG_FILE_NO_EXITS_MODEL);
								saveModelConfigExistState(serialNo, false);
								VehicleConfigTools.downloadConfigFailedOrOBDFile(vch, serialNo, EOBD2, autoCode);
							} else {
								GoloProgressDialog.dismissProgressDialog(vch.context);
								Toast.makeText(vch.context, R.string.config_download_failed, Toast.LENGTH_LONG).show();
							}
						}
					}
				});
	}

	/**
	 * FileDownloadCallbackImpl handles the download itself; the listener below runs once the zip
	 * is unpacked and stores the results.
	 */
	private static void downloadConfigFile(final VehicleConfigInterface vch,
			final String serialNo, final String versionDetailID,
			final String softName, final String version, final String uploadTime, final String autoCode) {
		vch.downloadConfigFile(versionDetailID, serialNo,
				softName, LanguageUtils.getLanguage(), new FileDownloadCallbackImpl(
						vch.context, softName, autoCode, serialNo),
						new FileTool.UnZipFileListener() {
							public void onUnZipFileFinish(String zipFilePath, String targetFilePath) {
								GoloLog.v("解压完成！");
								// E.g. targetFilePath "/sd/x", softName "ABC" and version "1.02"
								// give "/sd/x/CR_VII/VEHICLES/ABC/V1.02"; a zip path containing
								// EOBD2 puts EOBD2 in the softName slot.
								String configFilePath = String.format("%s/CR_VII/VEHICLES/%s/V%s", targetFilePath, softName, version);
								if(zipFilePath.contains(EOBD2)) {
									configFilePath = String.format("%s/CR_VII/VEHICLES/%s/V%s", targetFilePath, EOBD2, version);
								}
								MakeLicense ml = new MakeLicense();
								String versionsPaths = String.format("%s/LICENSE.DAT", configFilePath);
								// Without the license setting the unpacked folder is deleted and
								// nothing is saved or broadcast.
								if (!ApplicationConfig.isLICENSE) {
									Utils.deleteFolder(targetFilePath);
								} else {
									// Writes LICENSE.DAT into the version folder.
									ml.autoMakeLicense(zipFilePath,
											versionsPaths);
									// For a model file the path, dpusys.ini and
									// "version,uploadTime" are saved, then the EOBD2 download
									// starts, so the broadcast only comes from the EOBD2 step.
									if(!softName.equals(EOBD2)){
										saveConfigFilePath(serialNo,configFilePath);
										saveDpusysIni(configFilePath, getLocateConfigedINIInfo(serialNo));
										saveLocateConfigFileInfo(serialNo, String.format("%s,%s", version, uploadTime));
										//获取obd的fail文件
										VehicleConfigTools.downloadConfigFailedOrOBDFile(vch, serialNo, EOBD2, autoCode);
										// Runs on the dpusys.ini just written above, matching its
										// language to the GGP file in the same folder.
										changeINILanguage(configFilePath, softName);
									} else {//如果是obd文件下载完，发送广播
										saveOBDFilePath(serialNo, configFilePath);
										saveDpusysIni(configFilePath, getLocateConfigedINIInfo(serialNo));
										// The version info is saved from the EOBD2 file only when
										// the model has no own file, so a model's saved version is
										// not overwritten by the fallback.
										if(!getModelConfigExistState(serialNo)){
											//服务器上没有此车型的配置文件时，本地保存EOBD2的版本号
											saveLocateConfigFileInfo(serialNo, String.format("%s,%s", version, uploadTime));
										}
										// Final step of every successful chain; no data is
										// attached to the intent.
										vch.context.sendBroadcast(new Intent("configfile_download_finish"));
									}
								}
							}
				});
	}

	/**
	 * A null INI text leaves the folder untouched; otherwise the folder is created if needed and
	 * any existing dpusys.ini is replaced, with IO errors only printed.
	 */
	private static void saveDpusysIni(String configFilePath, String iniFileContent){
		if(iniFileContent == null){
			return;
		}
		File file = new File(configFilePath);
		if(!file.exists()){
			file.mkdirs();
		}
		FileWriter writer = null;
		try {
			String strFile = String.format("%s/dpusys.ini", file.getAbsolutePath());
			File iniFile = new File(strFile);
			if(iniFile.exists()){
				iniFile.delete();
			}
			iniFile.createNewFile();
			writer =new FileWriter(strFile);
			writer.write(iniFileContent);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if(writer != null){
				try {
					writer.flush();
					writer.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Only a reply with operationId 4 and errCode 0 stores the INI text; any other reply keeps the
	 * previously stored value.
	 */
	public static void getConfigedSuccessINIInfo(VehicleConfigInterface vch, final String serialNo){
		vch.getConfigedSuccessINIInfo(serialNo, LanguageUtils.getLanguage(), new HttpResponseEntityCallBack<ConfigedINIFileInfoResult>() {
			public void onResponse(int operationId, int resultCode,
					int errCode, String errDescription,
					ConfigedINIFileInfoResult result) {
				if(operationId == 4){
					if(errCode == 0){
						saveLocateConfigedINIInfo(serialNo,result.getData());
					}
				}
			}
		});
	}
	
	/**
	 * Same as the success variant, but softName picks the model's fail INI or the EOBD2 one, and
	 * the text is stored under the same key.
	 */
	public static void getConfigedFailOrOBDINIInfo(VehicleConfigInterface vch, final String serialNo, String softName){
		vch.getConfigFailOrOBDINIInfo(serialNo, softName, LanguageUtils.getLanguage(), new HttpResponseEntityCallBack<ConfigedINIFileInfoResult>() {
			public void onResponse(int operationId, int resultCode,
					int errCode, String errDescription,
					ConfigedINIFileInfoResult result) {
				if(operationId == 4){
					if(errCode == 0){
						saveLocateConfigedINIInfo(serialNo,result.getData());
					}
				}
			}
		});
	}

	public static String getLocateConfigedINIInfo(String serialNo){
		// E.g. serial "9801" and language "en" read the key "locate_config_ini_info_9801_en".
		String strIniInfo = PreferenceHelper.readString(ApplicationConfig.context, VEHICLE_CONFIG_PREFERENCES, String.format("%s_%s_%s", LOCATE_CONFIG_INI_INFO, serialNo, LanguageUtils.getLanguage()));
		return strIniInfo;
	}

	public static void saveLocateConfigedINIInfo(String serialNo, String strIniInfo) {
		PreferenceHelper.write(ApplicationConfig.context,	VEHICLE_CONFIG_PREFERENCES, String.format("%s_%s_%s", LOCATE_CONFIG_INI_INFO, serialNo, LanguageUtils.getLanguage()), strIniInfo);
	}

	/**
	 * 获取本地配置文件的版本信息（版本号,上传时间）
	 */
	public static String getLocateConfigFileInfo(String serialNo) {
		String dpusyIni = PreferenceHelper.readString(ApplicationConfig.context, VEHICLE_CONFIG_PREFERENCES, String.format("%s_%s_%s", LOCATE_CONFIG_FILE_INFO, serialNo, LanguageUtils.getLanguage()));
		return dpusyIni;
	}

	/**
	 * 保存本地配置文件的版本信息（版本号,上传时间）
	 */
	public static void saveLocateConfigFileInfo(String serialNo,
			String locateConfigFileInfo) {
		PreferenceHelper.write(ApplicationConfig.context, VEHICLE_CONFIG_PREFERENCES, String.format("%s_%s_%s", LOCATE_CONFIG_FILE_INFO, serialNo, LanguageUtils.getLanguage()),
				locateConfigFileInfo);
	}

	/**
	 * 服务器车型配置文件是否存在
	 */
	public static boolean getModelConfigExistState(String serialNo) {
		boolean isConfigedExist = PreferenceHelper.readBoolean(ApplicationConfig.context, VEHICLE_CONFIG_PREFERENCES, String.format("%s_%s_%s", IS_MODEL_CONFIG_EXIST_AT_SERVER, serialNo, LanguageUtils.getLanguage()));
		return isConfigedExist;
	}

	/**
	 * 保存服务器是否有车辆配置文件
	 */
	public static void saveModelConfigExistState(String serialNo, boolean isConfigedExist) {
		PreferenceHelper.write(ApplicationConfig.context, VEHICLE_CONFIG_PREFERENCES, String.format("%s_%s_%s", IS_MODEL_CONFIG_EXIST_AT_SERVER, serialNo, LanguageUtils.getLanguage()),
				isConfigedExist);
	}

	/**
	 * 获取车辆是否配置成功
	 */
	public static boolean getConfigSuccessState(String serialNo) {
		boolean isConfigSuccess = PreferenceHelper.readBoolean(ApplicationConfig.context, VEHICLE_CONFIG_PREFERENCES, String.format("%s_%s_%s", IS_VEHICLE_CONFIG_SUCCESS, serialNo, LanguageUtils.getLanguage()));
		return isConfigSuccess;
	}

	/**
	 * 保存车辆是否配置成功
	 */
	public static void saveConfigSuccessState(String serialNo, boolean isConfigSuccess) {
		PreferenceHelper.write(ApplicationConfig.context, VEHICLE_CONFIG_PREFERENCES, String.format("%s_%s_%s", IS_VEHICLE_CONFIG_SUCCESS, serialNo, LanguageUtils.getLanguage()),
				isConfigSuccess);
	}

	/**
	 * 获取车型配置文件的路径
	 */
	public static String getConfigFilePath(String serialNo) {
		String configFilePath = PreferenceHelper.readString(ApplicationConfig.context, VEHICLE_CONFIG_PREFERENCES, String.format("%s_%s_%s", CONFIG_FILE_PATH, serialNo, LanguageUtils.getLanguage()));
		// A stored path counts only if it contains "/<language>/" for the current language or is
		// the no-model marker; e.g. with language "en", "/data/en/CR_VII/VEHICLES/ABC/V1.0" is
		// returned and a path without "/en/" gives null.
		if(configFilePath == null || (!configFilePath.contains(String.format("/%s/", LanguageUtils.getLanguage())) && !configFilePath.equals(VEHICLE_CONFIG_FILE_NO_EXITS_MODEL))) {
			configFilePath = null;
		}
		return configFilePath;
	}

	/**
	 * 保存车辆配置文件的路径 
	 */
	public static void saveConfigFilePath(String serialNo, String configFilePath) {
		PreferenceHelper.write(ApplicationConfig.context, VEHICLE_CONFIG_PREFERENCES, String.format("%s_%s_%s", CONFIG_FILE_PATH, serialNo, LanguageUtils.getLanguage()),
				configFilePath);
	}

	/**
	 * 获取OBDT文件的路径
	 */
	public static String getOBDFilePath(String serialNo) {
		String obdFilePath = PreferenceHelper.readString(ApplicationConfig.context, VEHICLE_CONFIG_PREFERENCES, String.format("%s_%s_%s", OBD_FILE_PATH, serialNo, LanguageUtils.getLanguage()));
		// Same language check as getConfigFilePath, but with no marker exception, since the EOBD2
		// path is always a real folder.
		if(obdFilePath == null || !obdFilePath.contains(String.format("/%s/", LanguageUtils.getLanguage()))) {
			obdFilePath = null;
		}
		return obdFilePath;
	}

	/**
	 * 保存obd文件的路径
	 */
	public static void saveOBDFilePath(String serialNo, String obdFilePath) {
		PreferenceHelper.write(ApplicationConfig.context, VEHICLE_CONFIG_PREFERENCES, String.format("%s_%s_%s", OBD_FILE_PATH, serialNo, LanguageUtils.getLanguage()),
				obdFilePath);
	}
	
	//将dpusys.ini中的语言同步为GGP文件的语言
	public static void changeINILanguage(String configFilePath, String softName){
		// Reads the language from the GGP file name and rewrites only the LANGUAGE value in
		// dpusys.ini when the two differ; nothing is written if either language is empty.
		File file = new File(configFilePath);
		if(file.exists()){
			File[] listFile = file.listFiles();
			String ggpLanguage = "";
			for(File f : listFile){
				// The first name containing both "GGP" and softName wins; the language is the text
				// between its first "_" and first ".", e.g. "ABCGGP_EN.DAT" gives "EN".
				if(f.getName().contains("GGP") && f.getName().contains(softName)){
					ggpLanguage = f.getName().substring(f.getName().indexOf("_")+1, f.getName().indexOf("."));
					GoloLog.e(VehicleConfigTools.class.getSimpleName(), "GGPLanguage = " + ggpLanguage);
					break;
				}
			}
			String iniFileStr = String.format("%s/dpusys.ini", file.getAbsolutePath());
			File iniFile = new File(iniFileStr);
			if(!iniFile.exists()){
				GoloLog.e(VehicleConfigTools.class.getSimpleName(), "没有INI文件");
			} else {
				// The whole file is read in 128-character chunks with the platform default
				// charset.
				StringBuffer iniSB = new StringBuffer();
				Reader iniFileReader = null;
				try {
					iniFileReader = new FileReader(iniFileStr);
				    char[] c = new char[128];
					int temp = 0;
				    while((temp=iniFileReader.read(c))!=-1){
				    	for(int i = 0 ; i<temp ; i++){
				    		iniSB.append(c[i]);
				      	}
				    }
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					 if (iniFileReader != null) {
						 try {
							iniFileReader.close();
						 } catch (IOException e) {
							 e.printStackTrace();
						}
					 }
				}
				String iniLanguage = "";
				if(!StringUtils.isEmpty(iniSB.toString())){
					// The INI language is the trimmed text between "LANGUAGE=" and "[CAR_INFO]",
					// e.g. "LANGUAGE=EN\r\n[CAR_INFO]" gives "EN".
					iniLanguage = iniSB.toString().substring(iniSB.toString().indexOf("LANGUAGE=")+"LANGUAGE=".length(), iniSB.toString().indexOf("[CAR_INFO]")).trim();
					GoloLog.e(VehicleConfigTools.class.getSimpleName(), "iniLanguage = "+iniLanguage);
				}
				if(!StringUtils.isEmpty(iniLanguage) && !StringUtils.isEmpty(ggpLanguage)){
					if(iniLanguage.equals(ggpLanguage)){
						//两个语言相同，则不修改ini语言
					} else {
						// Only the LANGUAGE value is swapped; other text in the file is kept.
						String iniText = iniSB.toString();
						// The search starts after "LANGUAGE=" so an earlier occurrence of the same
						// text elsewhere in the file is not replaced; e.g. "LANGUAGE=EN" with GGP
						// language "CN" becomes "LANGUAGE=CN".
						int langStart = iniText.indexOf(iniLanguage, iniText.indexOf("LANGUAGE=")+"LANGUAGE=".length());
						String newIni = iniText.substring(0, langStart) + ggpLanguage + iniText.substring(langStart + iniLanguage.length());
						FileWriter writer = null;
						try {
							// The file is deleted and recreated before the write; IO errors are
							// only printed.
							iniFile.delete();
							iniFile.createNewFile();
							writer =new FileWriter(iniFileStr);
							writer.write(newIni);
						} catch (IOException e) {
							e.printStackTrace();
						} finally {
							if(writer != null){
								try {
									writer.flush();
									writer.close();
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
						}
					}
				}
			}
		} else {
			// Reached when the version folder does not exist, so neither file is read or changed.
			GoloLog.e(VehicleConfigTools.class.getSimpleName(), "没有GPP文件");
		}
	}
}
