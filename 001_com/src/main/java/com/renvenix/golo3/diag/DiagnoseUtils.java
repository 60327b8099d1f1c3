/*
 * Classifies devices by serial number and reports whether the vehicle configuration file or OBD
 * file for a serial exists on external storage, using paths from VehicleConfigTools. The query
 * methods share one pattern. An empty path gives VEHICLE_CONFIG_FILE_NO, a sentinel path string
 * selects a special case, and otherwise File.exists decides between VEHICLE_CONFIG_FILE_EXIST and
 * VEHICLE_CONFIG_FILE_REDOWNLOAD. It also keeps remote-diagnosis settings in shared preferences
 * through PreferenceHelper and GoloApplication.context. These are a review-report flag with its
 * review id, and a master flag that defaults to true.
 */
package com.renvenix.golo3.diag;

import android.os.Environment;

import com.renvenix.golo3.GoloApplication;
import com.renvenix.golo3.tools.CommonUtils;
import com.renvenix.golo3.tools.PreferenceHelper;
import com.renvenix.golo3.utils.VehicleConfigTools;

import java.io.File;

/**
 * <p>
 * Title: DiagnoseUtils.java
 * </p>
 * <p>
 * Description: common utils
 * </p>
 */
public class DiagnoseUtils {

    // fast diag mode
    public static final int DIAG_MODE_FAST = 0;
    // remote diag
    public static final int DIAG_MODE_REMOTE_DIAG = 1;
    // remote diag, not in chat
    public static final int DIAG_MODE_REMOTE_DIAG_NOT_INCHAT = 4;
    // all device
    public static final int DIAG_MODE_ALL = 5;
    // local diag mode
    public static final int DIAG_MODE_LOCAL_DIAG = 3;
    // DIAG_MODE_ONEKEY_CLEAR
    public static final int DIAG_MODE_ONEKEY_CLEAR = 2;
    // Android
    public static final int GOLO_ANDROID_TYPE_1 = 1;
    // IOS
    public static final int GOLO_IOS_TYPE_1 = 4;
    // T2
    public static final int GOLO_TYPE_2 = 2;
    // golo 3/4
    public static final int GOLO_TYPE_3_4 = 3;
    // 1S
    public static final int GOLO_TYPE_1S = 5;

    // Unknown
    public static final int GOLO_TYPE_NO = -1;



    /**
     * 注释:全国检测 <br>
     */
    public static final String DIAG_RREPORT_INSPECTION = "1";

    /**
     * 注释:车型验证<br>
     */
    public static final String DIAG_RREPORT_LOCAL_DIAG = "2";
    /**
     * 注释:一键清码<br>
     */
    public static final String DIAG_RREPORT_ONEKEY_CLEAR = "3";
    /**
     * 注释:全国检测(不填写VIN)<br>
     */
    public static final String DIAG_RREPORT_INSPECTION_NO_SN = "4";

    /**
     * 注释:快速诊断<br>
     */
    public static final String DIAG_RREPORT_FAST = "7";

    public static final String X431FRAME = "com.renvenix.golomasterdiag";

    public static final String X431FRAME_US = "com.renvenix.golomasterdiag.diag";

    public static final String EASYDIAG = "com.renvenix.golomasterdiag.us";

    public static final String MINIDIAG_PACKGE_NAME = "com.renvenix.minidiag";
    /**
     * Read once at class load from external storage. getConfigFilePath builds paths under it, e.g.
     * "<root>/renvenix/golo3/<serial>/CR_VII/VEHICLES/<car>/V<version>".
     */
    public static final String CONFIG_FILE_ROOT_DIR = Environment
            .getExternalStorageDirectory().getAbsolutePath()
            + "/renvenix/golo3/";

    /**
     * VEHICLE_CONFIG_FILE_TYPE
     */
    public static final String VEHICLE_CONFIG_FILE_TYPE = "vehicle_config_file_type";

    /**
     * VEHICLE_CONFIG_FILE_EXIST
     */
    public static final int VEHICLE_CONFIG_FILE_EXIST = 0;

    /**
     * VEHICLE_CONFIG_FILE_NO
     */
    public static final int VEHICLE_CONFIG_FILE_NO = 1;

    /**
     * VEHICLE_CONFIG_FILE_REDOWNLOAD
     */
    public static final int VEHICLE_CONFIG_FILE_REDOWNLOAD = 2;

    /**
     * VEHICLE_CONFIG_FILE_NO_MODEL
     */
    public static final int VEHICLE_CONFIG_FILE_NO_MODEL = 3;

    public static final int VEHICLE_CONFIG_FILE_CHECK_STATE_FAIL = 4;

    /**
     * Unlike the constants above, the fields from here down are not final, so any code can
     * reassign them for the whole process.
     */
    public static int LOCAL_DIAG = 0;

    public static int LOCAL_OBD_READ_FAULT = 11;

    public static int LOCAL_OBD_CLEAR_FAULT = 12;

    public static int LOCAL_OBD_READ_STREAM = 13;

    public static String DPU_VERSION_FILE_NAMA = "dpu_version_file";

    public static boolean isRemoteTalk = false;

    public static String MINIDIAG_UPDATE_FILENAME = "minidiag_update_filename";

    public static String MINIDIAG_UPDATE_KEY = "minidiag_update_key";


    /**
     * Name of the preferences file that holds both the review flag and the review id; the two keys
     * below are entries in that file.
     */
    public static String REVIEW_REMOTE_REPORT = "review_remote_report";

    public static String REVIEW_REMOTE_REPORT_REVIEW_ID = "review_remote_report_review_id";

    public static String REVIEW_REMOTE_REPORT_IS_REVIEW = "review_remote_report_is_review";

    // 主诊断仪,默认为头功能
    public static String REMOTE_DIAG_MASTER = "remote_diag_master";

    public static String REMOTE_DIAG_MASTER_ID = "remote_diag_master_id";

    /**
     * Get golo Type
     *
     * @param serial_no
     * @return golo type
     */
    public static int getGoloType(String serial_no) {
        // Starts as GOLO_TYPE_NO and is returned unchanged when CommonUtils.isEmpty reports the
        // serial empty.
        int golo_type = GOLO_TYPE_NO;
        if (!CommonUtils.isEmpty(serial_no)) {
            // The serial is parsed before any prefix test, so every non-empty serial must be a
            // decimal number within long range, or Long.parseLong throws NumberFormatException.
            // The parsed value is used only by the range test below.
            long serial = Long.parseLong(serial_no);
            // Prefixes are tested in this order and the first match wins; a numeric serial that
            // matches none of them ends up as GOLO_TYPE_3_4.
            if (serial_no.startsWith("96689")) {
                golo_type = GOLO_IOS_TYPE_1;
            } else if (serial_no.startsWith("96749")) {
                golo_type = GOLO_ANDROID_TYPE_1;
            } else if (serial_no.startsWith("97129") || serial_no.startsWith("97299")
                    || serial_no.startsWith("97319")) {
                golo_type = GOLO_TYPE_1S;
            } else if (serial_no.startsWith("96629") && (serial < 966290000501L || serial > 966290000560L)) {
                golo_type = GOLO_TYPE_2;
            } else {
                golo_type = GOLO_TYPE_3_4;
            }

        }
        return golo_type;
    }

    /**
     * query vehicle type config file is exist
     *
     * @param serial_no
     * @return VEHICLE_CONFIG_FILE_NO_MODEL or VEHICLE_CONFIG_FILE_NO or VEHICLE_CONFIG_FILE_REDOWNLOAD or VEHICLE_CONFIG_FILE_EXIST
     */
    public static int queryVehicleModelConfigFile(String serial_no) {
        // Stays VEHICLE_CONFIG_FILE_NO when VehicleConfigTools returns an empty path.
        int state = VEHICLE_CONFIG_FILE_NO;
        String config_file_path = VehicleConfigTools.getConfigFilePath(serial_no);
        if (!CommonUtils.isEmpty(config_file_path)) {
            // This literal equals VEHICLE_CONFIG_FILE_TYPE. When getConfigFilePath returns it
            // instead of a path, the result is VEHICLE_CONFIG_FILE_NO_MODEL and no file is
            // checked.
            if ("vehicle_config_file_type".equals(config_file_path)) {
                state = VEHICLE_CONFIG_FILE_NO_MODEL;
            } else {
                // Only existence is checked, so an empty or partly written file still counts as
                // VEHICLE_CONFIG_FILE_EXIST.
                File config_file = new File(config_file_path);
                if (config_file.exists()) {
                    state = VEHICLE_CONFIG_FILE_EXIST;
                } else {
                    state = VEHICLE_CONFIG_FILE_REDOWNLOAD;
                }
            }
        }
        return state;
    }

    /**
     * query vehicle config file is exist
     *
     * @param serial_no
     * @return VEHICLE_CONFIG_FILE_NO or VEHICLE_CONFIG_FILE_REDOWNLOAD or VEHICLE_CONFIG_FILE_EXIST
     */
    public static int queryVehicleConfigFile(String serial_no) {
        // Follows the same flow as queryVehicleModelConfigFile but recognises a different
        // sentinel, so this method never returns VEHICLE_CONFIG_FILE_NO_MODEL.
        int state = VEHICLE_CONFIG_FILE_NO;
        String config_file_path = VehicleConfigTools.getConfigFilePath(serial_no);
        if (!CommonUtils.isEmpty(config_file_path)) {

            // For this sentinel, the state comes from the OBD file path, via queryVehicleOBDFile,
            // instead of the configuration file.
            if ("vehicle_config_file_no_exits_model".equals(config_file_path)) {
                state = queryVehicleOBDFile(serial_no);
            } else {
                File config_file = new File(config_file_path);
                if (config_file.exists()) {
                    state = VEHICLE_CONFIG_FILE_EXIST;
                } else {
                    state = VEHICLE_CONFIG_FILE_REDOWNLOAD;
                }
            }
        }
        return state;
    }

    /**
     * <p>
     * Title:queryVehicleConfigFilePath
     * </p>
     * <p>
     * Description:queryVehicleConfigFilePath
     * </p>
     *
     * @param serial_no
     * @return String
     */
    public static String queryVehicleConfigFilePath(String serial_no) {
        // Returns the same path that queryVehicleConfigFile checks, swapping in the OBD file path
        // for the sentinel; an empty result or any other string is passed back unchanged.
        String config_file_path = VehicleConfigTools.getConfigFilePath(serial_no);
        if (!CommonUtils.isEmpty(config_file_path)) {
            if ("vehicle_config_file_no_exits_model".equals(config_file_path)) {
                config_file_path = VehicleConfigTools.getOBDFilePath(serial_no);
            }
        }
        return config_file_path;
    }

    /**
     * <p>
     * Title:queryVehicleOBDFile
     * </p>
     * <p>
     * Description:query OBD file is exist
     * </p>
     *
     * @param serial_no
     * @return int
     */
    public static int queryVehicleOBDFile(String serial_no) {
        // No sentinel is recognised here: any non-empty path from getOBDFilePath is looked up on
        // disk.
        int state = VEHICLE_CONFIG_FILE_NO;
        String config_file_path = VehicleConfigTools.getOBDFilePath(serial_no);
        if (!CommonUtils.isEmpty(config_file_path)) {
            File config_file = new File(config_file_path);
            if (config_file.exists()) {
                state = VEHICLE_CONFIG_FILE_EXIST;
            } else {
                state = VEHICLE_CONFIG_FILE_REDOWNLOAD;
            }
        }
        return state;
    }

    /**
     * Pure string building with no file access and no checks on the parts. A null argument is
     * appended as the text "null", and version_no gets a leading "V", so "2.0" becomes "V2.0".
     */
    public static String getConfigFilePath(String serial_no, String car_name, String version_no) {
        StringBuilder sb = new StringBuilder(CONFIG_FILE_ROOT_DIR);
        sb.append(serial_no).append("/").append("CR_VII").append("/").append("VEHICLES").append("/").append(car_name)
                .append("/").append("V").append(version_no);
        return sb.toString();
    }

    /**
     *
     * <p>
     * Title:getFileName
     * </p>
     * <p>
     * Description: get file name
     * </p>
     *
     * @param fileName
     * @return String
     */
    public static String getFileName(String fileName) {
        String file_name = null;
        if(!CommonUtils.isEmpty(fileName)){
            // lastIndexOf gives -1 when there is no slash, so the whole string is returned.
            // "dir/sub/a.txt" gives "a.txt", and a trailing slash gives an empty string; null
            // comes back when CommonUtils.isEmpty reports the input empty.
            file_name =  fileName.substring(fileName.lastIndexOf("/") + 1);
        }
        return file_name;
    }

    /**
     *
     * <p>
     * Title:isExistFile
     * </p>
     * <p>
     * Description: whether the file exists
     * </p>
     *
     * @param path
     * @return boolean
     */
    public static boolean isExistFile(String path){
        // False for an empty path; otherwise it follows File.exists, which is also true for a
        // directory.
        boolean is_exist = false;
        if(!CommonUtils.isEmpty(path)){
            File file = new File(path);
            if(file.exists()){
                is_exist = true;
            }
        }
        return is_exist;
    }

    /**
     *
     * <p>Title: setReViewRemoteReport</p>
     * <p>Description:设置是否为回顾报告标志 </p>
     * @param isReView
     */
    public static void setReViewRemoteReport(boolean isReView){
        // Writes to the same preferences file and key that isReViewRemoteReport reads, so the two
        // methods must keep these names in step.
        PreferenceHelper.write(GoloApplication.context, REVIEW_REMOTE_REPORT,REVIEW_REMOTE_REPORT_IS_REVIEW,isReView);
    }

    /**
     *
     * <p>Title: isReViewRemoteReport</p>
     * <p>Description: 是否为回顾报告</p>
     * @return
     */
    public static boolean isReViewRemoteReport(){
        return PreferenceHelper.readBoolean(GoloApplication.context, REVIEW_REMOTE_REPORT, REVIEW_REMOTE_REPORT_IS_REVIEW);
    }

    /**
     *
     * <p>Title: setRemoteReportReViewId</p>
     * <p>Description: 设置回顾诊断id</p>
     * @param reviewid
     */
    public static void setRemoteReportReViewId(String reviewid){
        PreferenceHelper.write(GoloApplication.context, REVIEW_REMOTE_REPORT,REVIEW_REMOTE_REPORT_REVIEW_ID,reviewid);
    }

    /**
     *
     * <p>Title: getRemoteReportReViewId</p>
     * <p>Description: 获取回顾诊断id</p>
     * @return
     */
    public static String getRemoteReportReViewId(){
        // Reads the id saved by setRemoteReportReViewId and returns an empty string when none was
        // stored.
        return PreferenceHelper.readString(GoloApplication.context, REVIEW_REMOTE_REPORT,REVIEW_REMOTE_REPORT_REVIEW_ID,"");
    }
    /**
     * 获取当前为否为主车标志
     *
     * @return
     */
    public static boolean getMasterFlag() {
        // Defaults to true, so a device that never called setMasterFlag is treated as the master.
        boolean isMaster = PreferenceHelper.readBoolean(
                GoloApplication.context, REMOTE_DIAG_MASTER, REMOTE_DIAG_MASTER_ID,true);
        return isMaster;
    }

    /**
     * 设置主车标志
     */
    public static void setMasterFlag(boolean isMaster) {
        PreferenceHelper.write(GoloApplication.context, REMOTE_DIAG_MASTER,
                REMOTE_DIAG_MASTER_ID, isMaster);
    }


}
