/*
 * Turns raw diagnosis response frames into fault and data stream results, then passes them on as
 * broadcasts, activity starts or DiagnoseServiceUtil callbacks. startParser and
 * startParserFastDiag locate the payload blocks and hand them to parserFalult,
 * parserFaultOnkeyClear, parserDataStream, parserOBDDataStream or the fast-diag parsers. Each
 * parser turns 4-byte ids into text in the same way: it copies a GGP library file into a private
 * app directory, opens it with SearchId, queries getTextFromLibReturnByte with a text type, and
 * closes it again. The OBD library comes from a raw resource or from DiagnoseService.obdfilePath,
 * and the SGM library comes from DiagnoseService.filePath. Static flags such as isOBD, isLocalObd,
 * isFirstJumStream, isEnGGP and faultsSize hold state between calls, and startParser reads
 * faultsSize after parserFalult has set it.
 */
package com.mibevik.expedition.util.parser;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.KeyEvent;

import com.renvenix.dbs.SearchId;
import com.renvenix.golo3.helper.service.DataStreamModel;
import com.renvenix.golo3.helper.service.DiagMode;
import com.renvenix.golo3.helper.service.DiagnoseServiceUtil;
import com.renvenix.golo3.helper.service.FaultBean;
import com.renvenix.golo3.helper.service.FaultModel;
import com.renvenix.golo3.helper.service.FaultSysBean;
import com.renvenix.minidiag.R;
import com.mibevik.entity.Constant;
import com.mibevik.entity.SptExDataStreamIdItem;
import com.mibevik.expedition.BluetoothChat.OBDStreamActivity;
import com.mibevik.expedition.BluetoothOrder.ByteHexHelper;
import com.mibevik.expedition.BluetoothOrder.PageInteractiveDataAnalysis;
import com.mibevik.expedition.model.DiagInfoModel;
import com.mibevik.expedition.util.DataStreamUtil;
import com.mibevik.expedition.util.DiagnoseService;
import com.mibevik.expedition.util.EricLogUtil;
import com.mibevik.util.DisplayUtils;
import com.mibevik.util.KillProcess;
import com.mibevik.util.MeasureConversion;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Process-wide singleton; every parser reads the static DiagnoseService paths and modes, so
 * results depend on what the service set before the frame arrived.
 */
public class ParserFaultAndDataStreamUtil {

    /**
     * Context used for resources, string lookups, broadcasts, starting activities, the wait dialog
     * and the private "obdfile" and "sgmfile" directories.
     */
    private Context context;
    private static ParserFaultAndDataStreamUtil mInstance;
    /**
     * Cleared to 0 at the start of every startParser call; only local function 17 sets it to 1.
     */
    public static int isLocalObd = 0;
    public static final int TYPE_FAULT_SYS_OBD = 0;
    public static final int TYPE_FAULT_SYS_ENGINE = 1;
    public static final int TYPE_FAULT_SYS_WAVEBOX = 2;
    public static final int TYPE_FAULT_SYS_ABS = 3;
    public static final int TYPE_FAULT_SYS_GASBAG = 4;
    public static final String TYPE_SYS_SEPARATOR = "&,*";
    /**
     * Only the first local function-19 frame starts OBDStreamActivity and clears this flag; this
     * class never sets it back to true, so every later frame is broadcast instead.
     */
    public static boolean isFirstJumStream = true;
    /**
     * Set to true by local functions 41, 17, 18 and 19 and never cleared in this class.
     */
    public static boolean isOBD = false;
    /**
     * Static count of fault ids seen by the last parserFalult call; startParser sends it as
     * "fsize".
     */
    private static int faultsSize = 0;
    /**
     * Use the English OBD/SGM GGP file names.
     */
    public static boolean isEnGGP = false;

    /**
     * Creates the instance lazily on the first call; later calls return that instance and ignore
     * their context argument, so the first context is the one used.
     */
    public static ParserFaultAndDataStreamUtil getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new ParserFaultAndDataStreamUtil(context);
        }

        return mInstance;
    }

    /**
     * Private so that getInstance is the only way to obtain the shared instance.
     */
    private ParserFaultAndDataStreamUtil(Context context) {
        this.context = context;
    }

    /**
     * One stream entry as raw bytes: the id is 4 bytes in the full format and 1 byte in the
     * fast-diag format, and the value holds as many bytes as its length field says.
     */
    class DataStreamArrayByte {
        byte[] dataStreamID;
        byte[] dataStreamVal;
    }

    /**
     * Groups the entries of one system under its 4-byte system id; parserFastDiagStreamList leaves
     * dsSystemID unset because that format carries no system id.
     */
    class DataStreamCache {
        byte[] dsSystemID;
        ArrayList<DataStreamArrayByte> dstaStreams;
    }

    /**
     * Fault code prefixes used to group OBD faults into sub systems.
     */
    private static List<String> obd_sys_str_1 = new ArrayList<String>();
    /**
     * checkStrContains matches these prefixes anywhere in the code and the groups are tried in
     * order 1 to 6, so a code goes to the first group with a match; for example "U1000" contains
     * "U1" and goes to group 6, while "U0100" matches none and goes to the seventh catch-all
     * group.
     */
    private static List<String> obd_sys_str_2 = new ArrayList<String>();
    private static List<String> obd_sys_str_3 = new ArrayList<String>();
    private static List<String> obd_sys_str_4 = new ArrayList<String>();
    private static List<String> obd_sys_str_5 = new ArrayList<String>();
    private static List<String> obd_sys_str_6 = new ArrayList<String>();

    static {
        // Filled once when the class loads; the lists are static and shared by parserFalult and
        // parserFaultOnkeyClear.
        obd_sys_str_1.add("P00");
        obd_sys_str_1.add("P01");
        obd_sys_str_1.add("P02");
        obd_sys_str_1.add("P20");
        obd_sys_str_1.add("P21");
        obd_sys_str_1.add("P22");
        obd_sys_str_1.add("P2A");
        obd_sys_str_1.add("P30");
        obd_sys_str_1.add("P31");
        obd_sys_str_1.add("P32");
        obd_sys_str_2.add("P03");
        obd_sys_str_2.add("P23");
        obd_sys_str_2.add("P33");
        obd_sys_str_3.add("P04");
        obd_sys_str_3.add("P24");
        obd_sys_str_4.add("P05");
        obd_sys_str_5.add("P06");
        obd_sys_str_5.add("P26");
        obd_sys_str_6.add("U1");
        obd_sys_str_6.add("U2");
        obd_sys_str_6.add("U3");
        obd_sys_str_6.add("U4");
    }

    /**
     * Entry point for normal diagnosis frames. In local mode the byte at index 6 picks an action
     * and the method returns at once. Otherwise the buffer is parsed for fault and stream blocks
     * and the result goes to DiagnoseServiceUtil. After that the data stream request is sent
     * again, whether parsing succeeded or failed.
     */
    public void startParser(byte[] dataBuff) {
        try {
            // Local mode only reads the function id and its payload; the return at the end of this
            // block keeps the remote block parsing below from running on a local frame.
            if (Constant.isLocalDiag) { // local car
                // Byte values are signed, so a function byte of 0xFF arrives here as -1, which is
                // what the first case tests.
                byte functionId = dataBuff[6];
                // Reset before the switch so that the flag is 1 only after a function-17 frame.
                isLocalObd = 0;
                switch (functionId) {

                    case -1:
                        // Opens a blocking wait dialog; pressing back on it ends the process.
                        showOBDNoDiag();
                        break;

                    case 41:
                        // Function 41 carries no payload; it only marks OBD mode and asks the
                        // listener to open the OBD diagnosis screen.
                        isOBD = true;
                        Constant.obdStart = true;
                        context.sendBroadcast(new Intent("StartObdDiagActivity"));
                        break;

                    case 17:
                        // Function 17 reads the faults from the whole buffer with the
                        // one-key-clear layout; parserFaultOnkeyClear may return null, and null is
                        // then put into the broadcast as it is.
                        isOBD = true;
                        isLocalObd = 1;
                        ArrayList<FaultSysBean> fault_sys_List = new ArrayList<>();
                        fault_sys_List = parserFaultOnkeyClear(dataBuff);
                        Intent FaultIntent = new Intent("StartObdDiagFaultActivitys");
                        FaultIntent.putParcelableArrayListExtra("obd_read_fault", fault_sys_List);
                        context.sendBroadcast(FaultIntent);
                        break;
                    case 18:
                        isOBD = true;
                        // Function 18 hands the whole buffer to PageInteractiveDataAnalysis and
                        // forwards the resulting int array unchanged.
                        int[] obd_clear_fault = PageInteractiveDataAnalysis.parserOBDDiagInfoOneKeyClear(dataBuff);
                        Intent clearFaultIntent = new Intent("StartObdDiagClearFaultActivitys");
                        clearFaultIntent.putExtra("obd_clear_fault", obd_clear_fault);
                        context.sendBroadcast(clearFaultIntent);
                        break;

                    case 19:
                        isOBD = true;
                        ArrayList<SptExDataStreamIdItem> spt_list = new ArrayList<>();
                        // Function 19 carries a stream block whose length sits in bytes 7 and 8,
                        // with the payload starting at index 9; a buffer shorter than 9 plus that
                        // length makes arraycopy throw, and the catches below report a command
                        // failure.
                        int OBDDSLength = ByteHexHelper.intPackLength(new byte[]{dataBuff[7], dataBuff[8]});
                        byte[] obdDS = new byte[OBDDSLength];
                        System.arraycopy(dataBuff, 9, obdDS, 0, obdDS.length);
                        spt_list = parserOBDDataStream(obdDS);
                        // The first stream frame launches the activity with the list as an extra;
                        // later frames reach the already running screen through a broadcast.
                        if (isFirstJumStream) {
                            isFirstJumStream = false;
                            Intent dsIntent = new Intent(context, OBDStreamActivity.class);
                            // context is the diagnosis service, not an activity: a new task is needed.
                            dsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            dsIntent.putExtra("obd_stream", spt_list);
                            context.startActivity(dsIntent);
                        } else {
                            // Later frames use a broadcast, so only a registered receiver sees
                            // them; the activity is not started again.
                            Intent dsIntent = new Intent("StartObdDiagStreamActivitys");
                            dsIntent.putExtra("obd_stream", spt_list);
                            context.sendBroadcast(dsIntent);
                        }
                        break;

                    default:
                        break;
                }

                // Leaves before the remote parsing and before the resend block at the end, which
                // also tests isLocalDiag.
                return;
            }
            // The defaults stay in place when a block is missing, so callers still get empty lists
            // and an empty fault object rather than null.
            isLocalObd = 0;
            ArrayList<FaultSysBean> fault_sys_List = new ArrayList<>();
            ArrayList<DataStreamModel> dsList = new ArrayList<>();
            JSONObject faults = new JSONObject();
            // One-key-clear mode reads the whole buffer as a clear-fault frame; dsList and faults
            // stay empty, and only fault_sys_List reaches onDiagnoseResult.
            if (DiagnoseService.mDiagMode == DiagnoseService.DIAG_MODE_ONEKEY_CLEAR) {
                fault_sys_List = parserFaultOnkeyClear(dataBuff);
            } else if (!Constant.isLocalDiag) {
                // Two blocks follow: type byte, two length bytes, payload
                int startIndex = 6;
                byte firstType = dataBuff[startIndex];
                startIndex += 1;
                int firstLength = ByteHexHelper.intPackLength(new byte[]{dataBuff[startIndex], dataBuff[startIndex + 1]});
                startIndex += 2;
                byte[] first_buff = new byte[firstLength];
                System.arraycopy(dataBuff, startIndex, first_buff, 0, first_buff.length);
                startIndex += first_buff.length;

                byte secondType = dataBuff[startIndex];
                startIndex += 1;
                int secondLength = ByteHexHelper.intPackLength(new byte[]{dataBuff[startIndex], dataBuff[startIndex + 1]});
                startIndex += 2;
                byte[] second_buff = new byte[secondLength];
                // The second block is read even when its type is not used, so a frame with only
                // one block fails here with an index exception and is reported as a command
                // failure.
                System.arraycopy(dataBuff, startIndex, second_buff, 0, second_buff.length);

                // type 0x01: fault codes
                if (firstType == 0x01) {
                    if (first_buff.length > 0) {
                        faults = parserFalult(first_buff);
                    }
                } else if (secondType == 0x01) {
                    if (second_buff.length > 0) {
                        faults = parserFalult(second_buff);
                    }
                }

                // type 0x03: data stream
                if (firstType == 0x03) {
                    if (first_buff.length > 0) {
                        dsList = parserDataStream(first_buff);
                    }
                } else if (secondType == 0x03) {
                    if (second_buff.length > 0) {
                        dsList = parserDataStream(second_buff);
                    }
                }
            }

            if (!Constant.isLocalDiag) {
                // Modes 5 and 0 get one JSON string through onDiagnoseComplete; every other mode
                // gets the bean lists through onDiagnoseResult, and there fault_sys_List is filled
                // only in one-key-clear mode.
                if (DiagnoseService.mDiagMode == 5 || DiagnoseService.mDiagMode == 0) {
                    JSONObject json = new JSONObject();
                    // faults has the shape {"syss": [...]} built by parserFalult, or is an empty
                    // object when no fault block was present.
                    json.put("diag_faults", faults);
                    // streamToJson returns a string, so "diag_datas" holds the stream array
                    // encoded as text rather than as a nested JSON array.
                    json.put("diag_datas", streamToJson(dsList));
                    // faultsSize is reset only inside parserFalult, so it reflects the most recent
                    // parserFalult call.
                    json.put("fsize",faultsSize);
                    EricLogUtil.e("\u6545\u969c\u7801\uff1a" + faults);
                    EricLogUtil.e("\u6570\u636e\u6d41\uff1a" + json.getString("diag_datas"));
                    DiagnoseServiceUtil.getInstance(context).onDiagnoseComplete(json.toString());
                } else
                    DiagnoseServiceUtil.getInstance(context).onDiagnoseResult(fault_sys_List, dsList);
            }
        } catch (ArrayIndexOutOfBoundsException ae) {
            EricLogUtil.e("----------> parser ArrayIndexOutOfBoundsException");
            DiagnoseServiceUtil.getInstance(context).onDiagnoseFail(DiagnoseService.ERROR_CODE_COMMAND_FAIL);
        } catch (IndexOutOfBoundsException e) {
            EricLogUtil.e("----------> parser IndexOutOfBoundsException");
            DiagnoseServiceUtil.getInstance(context).onDiagnoseFail(DiagnoseService.ERROR_CODE_COMMAND_FAIL);
        } catch (Exception e) {
            EricLogUtil.e("----------> parser diagnose result fail:" + e.getMessage());
            DiagnoseServiceUtil.getInstance(context).onDiagnoseFail(DiagnoseService.ERROR_CODE_COMMAND_FAIL);
        }

        // Runs after both success and failure in remote mode: it asks for the data stream, waits
        // 3000 ms on the calling thread, then sends FIXED_DATA, so the caller is blocked for at
        // least three seconds.
        if (!Constant.isLocalDiag) {
            DataStreamUtil.getInstance(context).sendData(DataStreamUtil.MODE_DATA_STREAM);

            try {
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            DataStreamUtil.getInstance(context).sendData(DataStreamUtil.FIXED_DATA);
        }
    }

    /**
     * Builds {"syss": [...]} from a fault block. Each DiagInfoModel is one system; the id FFFFFFFF
     * marks the OBD system, whose faults are split into seven prefix groups under one entry, while
     * other systems go into engine, safety or body categories by sysType. When no systems are
     * parsed, an empty skeleton chosen by DiagnoseService.mAllType is returned instead. Library or
     * file errors inside the loop are thrown to the caller.
     */
    public JSONObject parserFalult(byte[] diagContent) throws Exception {
        EricLogUtil.e("-------------> 104 \u6545\u969c\u7801\u5b8c\u6574\u6570\u636e16\u8fdb\u5236:" + ByteHexHelper.bytesToHexString(diagContent));
        EricLogUtil.e("-------------> 104 \u6545\u969c\u7801\u7cfb\u7edf\u4e2a\u6570:" + diagContent[0] + "" + diagContent[1]);
        // PageInteractiveDataAnalysis does the byte-level split into systems, fault ids, fault
        // states and fault strings; here only the lookups and the grouping are done.
        ArrayList<DiagInfoModel> difs = PageInteractiveDataAnalysis.parserDiagInfo104(diagContent);
        EricLogUtil.e("-------------> 104 \u6545\u969c\u7801\u7cfb\u7edf  \u89e3\u6790\u5b8c\u6210");
        SearchId searchID = new SearchId();
        // A system id of four 0xFF bytes marks the OBD system in every parser of this class.
        byte[] odb = new byte[]{(byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF};

        String SXPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";

        JSONArray jsonFaults = new JSONArray();
        // Reset on each call and raised once per fault id below, across all systems.
        faultsSize = 0;
        if (null != difs && difs.size() > 0) {
            JSONArray jsonEngines = new JSONArray();
            JSONArray jsonBodys = new JSONArray();
            JSONArray jsonSafes = new JSONArray();
            for (int i = 0; i < difs.size(); i++) {
                DiagInfoModel dif = difs.get(i);
                String sysID = ByteHexHelper.bytesToHexString(dif.getSysID());
                // Both strings come from bytesToHexString, and the comparison ignores case, so the
                // OBD test does not depend on the hex case that helper uses.
                String obdStr = ByteHexHelper.bytesToHexString(odb);

                String sysName = "";
                EricLogUtil.e("------------->\u8f66\u7cfbID:" + ByteHexHelper.bytesToHexString(dif.getSysID()));
                InputStream is;
                String ggpFileName;
                int back;
                if (sysID.equalsIgnoreCase(obdStr)) {
                    sysName = "OBD";
                    EricLogUtil.e("---------------> ODB \u8f66\u7cfb");
                    // With no usable obdfilePath (null, empty or the text "null"), the bundled raw
                    // OBD library for the current language is used.
                    if (this.stringIsEmpty(DiagnoseService.obdfilePath)) {
                        if (!"CN".equalsIgnoreCase(DataStreamUtil.getInstance(context).getLanguage())) {
                            is = context.getResources().openRawResource(R.raw.obd2_en);
                        } else {
                            is = context.getResources().openRawResource(R.raw.eobd2_cn);
                        }
                        // For the bundled library the copy name depends only on the language: "CN"
                        // gives OBD_CN.GGP and anything else OBD_EN.GGP; isEnGGP is not consulted
                        // here.
                        ggpFileName = "OBD_CN.GGP";
                        if (!"CN".equalsIgnoreCase(DataStreamUtil.getInstance(context).getLanguage())) {
                            ggpFileName = "OBD_EN.GGP";
                        }
                    } else {
                        // The path from getGGPPath is opened outside the copy try block, so a
                        // missing file throws FileNotFoundException out of this method and
                        // startParser reports a command failure.
                        String obdPath = PageInteractiveDataAnalysis.getGGPPath(DiagnoseService.obdfilePath, DataStreamUtil.getInstance(context).getLanguage());
                        is = new FileInputStream(obdPath);
                        if (isEnGGP) { // English Language.
                            ggpFileName = "OBD_EN.GGP";
                        } else {
                            // The copy name follows the language code, for example "de" gives
                            // "OBD_DE.GGP", unless isEnGGP forces the English name.
                            ggpFileName = "OBD_" + DataStreamUtil.getInstance(context).getLanguage().toUpperCase() + ".GGP";
                        }
                    }
                    // Copy the GGP file into the app's own directory before opening it
                    File dir = context.getDir("obdfile", Context.MODE_PRIVATE);
                    try {
                        File file = new File(dir, ggpFileName);
                        try {
                            if (file.exists())
                                file.delete();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (!file.exists()) {
                            FileOutputStream fos = new FileOutputStream(file);
                            byte[] buffer = new byte[1024];
                            int len = 0;
                            while ((len = is.read(buffer)) != -1) {
                                fos.write(buffer, 0, len);
                            }
                            fos.close();
                        }
                        is.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    String obdPath = dir + "/" + ggpFileName;
                    // A missing copy is only logged; the open result in back is logged later and
                    // does not stop the lookups.
                    if (new File(obdPath).exists() == false) {
                        EricLogUtil.e("---------------> ODB \u6587\u4ef6\u8bfb\u53d6\u5931\u8d25");
                    }
                    back = searchID.ggpOpen(obdPath);

                } else {
                    EricLogUtil.e("---------------> SGM \u8f66\u7cfb");
                    // SGM systems always use DiagnoseService.filePath converted by getGGPPath for
                    // the current language.
                    String sgmPath = PageInteractiveDataAnalysis.getGGPPath(DiagnoseService.filePath, DataStreamUtil.getInstance(context).getLanguage());

                    if (isEnGGP) { // English Language.
                        ggpFileName = "SGM_EN.GGP";
                    } else {
                        ggpFileName = "SGM_" + DataStreamUtil.getInstance(context).getLanguage().toUpperCase() + ".GGP";
                    }
                    File dir = context.getDir("sgmfile", Context.MODE_PRIVATE);
                    try {
                        // Unlike the OBD branch, the SGM source is opened inside the try block, so
                        // a missing source file is printed and the code goes on to open whatever
                        // copy exists.
                        InputStream is1 = new FileInputStream(sgmPath);
                        File file = new File(dir, ggpFileName);
                        try {
                            if (file.exists())
                                file.delete();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (!file.exists()) {
                            FileOutputStream fos = new FileOutputStream(file);
                            byte[] buffer = new byte[1024];
                            int len = 0;
                            while ((len = is1.read(buffer)) != -1) {
                                fos.write(buffer, 0, len);
                            }
                            fos.close();
                        }
                        is1.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    back = searchID.ggpOpen(dir + "/" + ggpFileName);
                }

                EricLogUtil.e("---------------> open result:" + back);
                EricLogUtil.e("---------------> \u4fdd\u5b58\u7684\u6545\u969c\u7801\u4e2a\u6570:" + dif.getFaultIDs().size());
                // Only non-OBD systems take their name from the library; the OBD system keeps the
                // fixed name "OBD".
                if (!sysID.equalsIgnoreCase(obdStr)) {
                    // The four id bytes form one big-endian int, for example 00 01 02 03 gives
                    // 0x00010203 = 66051; a first byte of 0x80 or more overflows into a negative
                    // int, because the multiplication is done in int.
                    int sys_id = 0x00000000 + (((dif.getSysID()[0]) & 0xFF) * 0x1000000) + (((dif.getSysID()[1]) & 0xFF) * 0x10000) + (((dif.getSysID()[2]) & 0xFF) * 0x100) + (((dif.getSysID()[3]) & 0xFF));

                    // Text type 1 holds system names; the fault lookups below use type 6 for fault
                    // text and type 7 for fault states.
                    byte[] sysData = searchID.getTextFromLibReturnByte(sys_id, 1);
                    EricLogUtil.e("---------------> \u7cfb\u7edf16\u8fdb\u5236:" + ByteHexHelper.bytesToHexString(sysData));
                    EricLogUtil.e("---------------> \u7cfb\u7edf\u7801:" + ByteHexHelper.byteToWord(sysData));
                    sysName = ByteHexHelper.byteToWord(sysData);
                }

                JSONArray jsonItems = new JSONArray();
                String carCode = "";
                int tempCarId = -1;
                for (int j = 0; j < dif.getFaultIDs().size(); j++) {
                    // Counts every fault id, including the ones later dropped because their text
                    // does not split into two parts.
                    faultsSize++;
                    byte[] temp = dif.getFaultIDs().get(j);
                    if (sysID.equalsIgnoreCase(obdStr)) {
                        // U codes: put the car id taken from the vehicle path into the fault id
                        if ((temp[2] & 0xF0) == 0x10 && carCode.length() == 0)
                        {
                            int index1 = DiagnoseService.filePath.indexOf("VEHICLES/");
                            int index2 = DiagnoseService.filePath.lastIndexOf("/");
                            // If either marker is missing, or nothing lies between "VEHICLES/" and
                            // the last slash, carCode stays empty and the extraction is tried
                            // again for the next such fault.
                            if (index1 != -1 && index2 != -1 && (index1 + 9) != index2) {
                                carCode = DiagnoseService.filePath.substring((index1 + 9), index2);
                            }
                        }
                        if ((temp[2] & 0xF0) == 0x10) {
                            if (tempCarId == -1) {
                                // The car id is looked up once per system and reused; the byte
                                // cast keeps only its low 8 bits.
                                tempCarId = FaultCarIdList.getCarId(carCode);
                            }
                            temp[1] = (byte) tempCarId;
                            // Changes the id array in place, so both the hex "id" field and the
                            // lookup below use the rewritten id.
                            dif.getFaultIDs().set(j, temp);
                        }
                    }
                    EricLogUtil.e("---------------> \u6545\u969c\u78011:" + ByteHexHelper.bytesToHexString(dif.getFaultIDs().get(j)));
                    String id = ByteHexHelper.bytesToHexString(dif.getFaultIDs().get(j));
                    // Same big-endian combination as the system id; the leading zero product adds
                    // nothing.
                    int v_id = 0 * 0xFFFFFFFF + (((dif.getFaultIDs().get(j))[0] & 0xFF) * 0x1000000) + (((dif.getFaultIDs().get(j))[1] & 0xFF) * 0x10000) + (((dif.getFaultIDs().get(j))[2] & 0xFF) * 0x100) + (((dif.getFaultIDs().get(j))[3] & 0xFF));

                    byte[] faultData = searchID.getTextFromLibReturnByte(v_id, 6);
                    EricLogUtil.e("---------------> \u6545\u969c\u780116\u8fdb\u5236:" + ByteHexHelper.bytesToHexString(faultData));
                    EricLogUtil.e("---------------> \u6545\u969c\u7801:" + ByteHexHelper.byteToWord(faultData));

                    // The state bytes form a state id in the same way as the fault id.
                    int s_id = 0x00000000
                            + (((dif.getFaultStates().get(j))[0] & 0xFF) * 0x1000000)
                            + (((dif.getFaultStates().get(j))[1] & 0xFF) * 0x10000)
                            + (((dif.getFaultStates().get(j))[2] & 0xFF) * 0x100)
                            + (((dif.getFaultStates().get(j))[3] & 0xFF));
                    String stateContent = "";

                    String stateStr = ByteHexHelper.bytesToHexString(dif.getFaultStates().get(j));
                    EricLogUtil.e("------>" + stateStr + "<-------");
                    EricLogUtil.e("222------>" + s_id + "<-------");
                    // OBD states are fixed codes, not library ids: 0x3, 0x7 and 0xA map to string
                    // resources, and any other value leaves the status empty.
                    if (sysID.equalsIgnoreCase(obdStr)) {
                        switch (s_id) {
                            case 0x3:
                                stateContent = context.getString(R.string.fault_state_3);
                                break;
                            case 0x7:
                                stateContent = context.getString(R.string.fault_state_7);
                                break;
                            case 0xA:
                                stateContent = context.getString(R.string.fault_state_a);
                                break;
                        }

                    } else if (s_id != 0 && s_id != -1 && !stateStr.equalsIgnoreCase("FFFFFFFF")) {
                        byte[] faultState = searchID.getTextFromLibReturnByte(s_id, 7);
                        String fst = ByteHexHelper.byteToWord(faultState);
                        EricLogUtil.e("---------------> \u6545\u969c\u7801\u72b6\u600116\u8fdb\u5236:" + ByteHexHelper.bytesToHexString(faultState));
                        EricLogUtil.e("---------------> \u6545\u969c\u7801\u72b6\u6001:" + ByteHexHelper.byteToWord(faultState));
                        stateContent = ByteHexHelper.byteToWord(faultState);
                    }
                    String content = ByteHexHelper.byteToWord(faultData);
                    // The library text is the code and its description separated by '\0', for
                    // example "P0100\0Text" gives code "P0100" and description "Text"; text with
                    // fewer than two parts produces no item for that fault.
                    if (content != null && !content.trim().equals("")) {
                        // code and description are separated by '\0'
                        String[] faultSplit = content.split("\0");
                        if (faultSplit.length >= 2) {
                            JSONObject jsonItem = new JSONObject();
                            jsonItem.put("id", id);
                            jsonItem.put("code", faultSplit[0]);
                            jsonItem.put("fault_description", faultSplit[1]);
                            jsonItem.put("clean_status", "");
                            jsonItem.put("status", stateContent);
                            jsonItems.put(jsonItem);
                        }
                    } else {

                        // When the library has no text, the item shows the fault string sent by
                        // the device as its code and the hex id as its description.
                        JSONObject jsonItem = new JSONObject();
                        jsonItem.put("id", id);
                        jsonItem.put("code", ByteHexHelper.byteToWord(dif.getFaultStrs().get(j)));
                        jsonItem.put("fault_description", ByteHexHelper.bytesToHexString(dif.getFaultIDs().get(j)));
                        jsonItem.put("clean_status", "");
                        jsonItem.put("status", stateContent);
                        jsonItems.put(jsonItem);

                    }

                }
                // Each system opens and closes its own library before the next system is handled.
                searchID.ggpClose();

                // The OBD system always produces all seven groups in a fixed order, including
                // empty ones, wrapped in a single entry whose name comes from
                // fault_car_obdysys_child_0.
                if (sysID.equalsIgnoreCase(obdStr)) {
                    JSONArray obd_jsonArray0 = new JSONArray();
                    JSONArray obd_jsonArray1 = new JSONArray();
                    JSONArray obd_jsonArray2 = new JSONArray();
                    JSONArray obd_jsonArray3 = new JSONArray();
                    JSONArray obd_jsonArray4 = new JSONArray();
                    JSONArray obd_jsonArray5 = new JSONArray();
                    JSONArray obd_jsonArray6 = new JSONArray();
                    JSONArray obd_jsonArray7 = new JSONArray();
                    for (int k = 0; k < jsonItems.length(); k++) {
                        // Each item is placed in the first group whose prefix list matches its
                        // upper-cased code; codes matching no list go to group 7.
                        JSONObject json = (JSONObject) jsonItems.get(k);
                        if (checkStrContains(json.getString("code").toUpperCase(), obd_sys_str_1)) {
                            obd_jsonArray1.put(json);
                        } else if (checkStrContains(json.getString("code").toUpperCase(), obd_sys_str_2)) {
                            obd_jsonArray2.put(json);
                        } else if (checkStrContains(json.getString("code").toUpperCase(), obd_sys_str_3)) {
                            obd_jsonArray3.put(json);
                        } else if (checkStrContains(json.getString("code").toUpperCase(), obd_sys_str_4)) {
                            obd_jsonArray4.put(json);
                        } else if (checkStrContains(json.getString("code").toUpperCase(), obd_sys_str_5)) {
                            obd_jsonArray5.put(json);
                        } else if (checkStrContains(json.getString("code").toUpperCase(), obd_sys_str_6)) {
                            obd_jsonArray6.put(json);
                        } else {
                            obd_jsonArray7.put(json);
                        }
                    }
                    // obd_jsonArray1
                    JSONObject obd_json1 = new JSONObject();
                    obd_json1.put("sys", context.getString(R.string.fault_obd_sys_child_1));
                    obd_json1.put("faults", obd_jsonArray1);
                    obd_jsonArray0.put(obd_json1);
                    // obd_jsonArray2
                    JSONObject obd_json2 = new JSONObject();
                    obd_json2.put("sys", context.getString(R.string.fault_obd_sys_child_2));
                    obd_json2.put("faults", obd_jsonArray2);
                    obd_jsonArray0.put(obd_json2);
                    // obd_jsonArray3
                    JSONObject obd_json3 = new JSONObject();
                    obd_json3.put("sys", context.getString(R.string.fault_obd_sys_child_3));
                    obd_json3.put("faults", obd_jsonArray3);
                    obd_jsonArray0.put(obd_json3);
                    // obd_jsonArray4
                    JSONObject obd_json4 = new JSONObject();
                    obd_json4.put("sys", context.getString(R.string.fault_obd_sys_child_4));
                    obd_json4.put("faults", obd_jsonArray4);
                    obd_jsonArray0.put(obd_json4);
                    // obd_jsonArray5
                    JSONObject obd_json5 = new JSONObject();
                    obd_json5.put("sys", context.getString(R.string.fault_obd_sys_child_5));
                    obd_json5.put("faults", obd_jsonArray5);
                    obd_jsonArray0.put(obd_json5);
                    // obd_jsonArray6
                    JSONObject obd_json6 = new JSONObject();
                    obd_json6.put("sys", context.getString(R.string.fault_obd_sys_child_6));
                    obd_json6.put("faults", obd_jsonArray6);
                    obd_jsonArray0.put(obd_json6);
                    // obd_jsonArray7
                    JSONObject obd_json7 = new JSONObject();
                    obd_json7.put("sys", context.getString(R.string.fault_obd_sys_child_7));
                    obd_json7.put("faults", obd_jsonArray7);
                    obd_jsonArray0.put(obd_json7);
                    // end
                    JSONObject obd_json0 = new JSONObject();
                    obd_json0.put("content", obd_jsonArray0);
                    obd_json0.put("name", context.getString(R.string.fault_car_obdysys_child_0));
                    jsonFaults.put(obd_json0);
                } else {
                    // sgm car
                    JSONObject json = new JSONObject();
                    json.put("faults", jsonItems);
                    json.put("sys", sysName);
                    // group by system type: engine, safety, otherwise body
                    if (difs.get(i).getSysType() == TYPE_FAULT_SYS_ENGINE || difs.get(i).getSysType() == 0x2
                            || difs.get(i).getSysType() == 0x3 || difs.get(i).getSysType() == 0x4
                            || difs.get(i).getSysType() == 0x5 || difs.get(i).getSysType() == 0x7 || difs.get(i).getSysType() == 0xf) {
                        jsonEngines.put(json);
                    } else if (difs.get(i).getSysType() == 0x06 || difs.get(i).getSysType() == 0x08
                            || difs.get(i).getSysType() == 0xB || difs.get(i).getSysType() == 0xC
                            || difs.get(i).getSysType() == 0xD || difs.get(i).getSysType() == 0x12) {

                        jsonSafes.put(json);
                    } else {

                        jsonBodys.put(json);
                    }
                }
            }
            // Categories are added only when they hold at least one system, in the order engine,
            // safety, body.
            if (null != jsonEngines && jsonEngines.length() > 0) {
                JSONObject jsonEngine = new JSONObject();
                jsonEngine.put("name", context
                        .getString(R.string.fault_car_enginesys_child_0));
                jsonEngine.put("content", jsonEngines);
                jsonFaults.put(jsonEngine);
            }

            if (null != jsonSafes && jsonSafes.length() > 0) {
                JSONObject jsonSafe = new JSONObject();
                jsonSafe.put("name", context
                        .getString(R.string.fault_car_safesys_child_0));
                jsonSafe.put("content", jsonSafes);
                jsonFaults.put(jsonSafe);
            }

            if (null != jsonBodys && jsonBodys.length() > 0) {
                JSONObject jsonBody = new JSONObject();
                jsonBody.put("name", context
                        .getString(R.string.fault_car_bodysys_child_0));
                jsonBody.put("content", jsonBodys);
                jsonFaults.put(jsonBody);
            }
        } else {
            // With no systems, a skeleton of empty subsystems is built: 7 engine, 6 body and 6
            // safety, each with an empty "faults" array.
            JSONArray jsonEngines0 = new JSONArray();
            for (int i = 0; i < 7; i++) {
                JSONObject json1 = new JSONObject();
                JSONArray jsonNull = new JSONArray();
                json1.put("faults", jsonNull);
                // Subsystem names are read from the string whose resource id is i above
                // fault_car_enginesys_child_1, so the ids following it in the generated R class
                // supply the later names.
                json1.put("sys", context.getString(R.string.fault_car_enginesys_child_1 + i));
                jsonEngines0.put(json1);
            }

            JSONObject jsonEngine = new JSONObject();
            jsonEngine.put("name", context
                    .getString(R.string.fault_car_enginesys_child_0));
            jsonEngine.put("content", jsonEngines0);

            JSONArray jsonBodys0 = new JSONArray();
            for (int i = 0; i < 6; i++) {
                JSONObject json1 = new JSONObject();
                JSONArray jsonNull = new JSONArray();
                json1.put("faults", jsonNull);
                json1.put("sys", context.getString(R.string.fault_car_bodysys_child_1 + i));
                jsonBodys0.put(json1);
            }

            JSONObject jsonBody = new JSONObject();
            jsonBody.put("name", context
                    .getString(R.string.fault_car_bodysys_child_0));
            jsonBody.put("content", jsonBodys0);

            JSONArray jsonSafes0 = new JSONArray();
            for (int i = 0; i < 6; i++) {
                JSONObject json1 = new JSONObject();
                JSONArray jsonNull = new JSONArray();
                json1.put("faults", jsonNull);
                json1.put("sys", context.getString(R.string.fault_car_safesys_child_1 + i));
                jsonSafes0.put(json1);
            }

            JSONObject jsonSafe = new JSONObject();
            jsonSafe.put("name", context.getString(R.string.fault_car_safesys_child_0));
            jsonSafe.put("content", jsonSafes0);

            // DiagnoseService.mAllType picks which skeleton categories are included; an unknown
            // value adds none, so "syss" ends up as an empty array.
            switch (DiagnoseService.mAllType) {
                case DiagMode.POWER:
                    jsonFaults.put(jsonEngine);
                    break;
                case DiagMode.SAFE:
                    jsonFaults.put(jsonSafe);
                    break;
                case DiagMode.BODY:
                    jsonFaults.put(jsonBody);
                    break;
                case DiagMode.POWER_SAFE:
                    jsonFaults.put(jsonEngine);
                    jsonFaults.put(jsonSafe);
                    break;
                case DiagMode.POWER_BODY:
                    jsonFaults.put(jsonEngine);
                    jsonFaults.put(jsonBody);
                    break;
                case DiagMode.SAFE_BODY:
                    jsonFaults.put(jsonSafe);
                    jsonFaults.put(jsonBody);
                    break;
                case DiagMode.ALL:
                    jsonFaults.put(jsonEngine);
                    jsonFaults.put(jsonSafe);
                    jsonFaults.put(jsonBody);
                    break;
                default:
                    break;
            }
        }
        JSONObject jsonResults = new JSONObject();
        jsonResults.put("syss", jsonFaults);
        return jsonResults;
    }

    /**
     * Reads one flat stream list: a 2-byte count, then for each entry a 4-byte id, a 2-byte length
     * and that many value bytes; the first id sits at offsets 2 to 5, its length at 6 and 7, its
     * value starts at 8, and the next id starts right after that value.
     */
    private ArrayList<DataStreamArrayByte> parserValue(byte[] dsByteArray) {
        int streamLength = DataStreamUtil.byteArray2int(new byte[]{
                dsByteArray[0], dsByteArray[1]});
        EricLogUtil.d("---------->parserValue \u6570\u636e\u6d41\u4e2a\u6570:" + streamLength);
        ArrayList<DataStreamArrayByte> list = new ArrayList<DataStreamArrayByte>();
        int index = 2;
        for (int i = 0; i < streamLength; i++) {
            DataStreamArrayByte dsModel = new DataStreamArrayByte();
            byte[] id = new byte[4];
            System.arraycopy(dsByteArray, index, id, 0, id.length);
            index += id.length;
            dsModel.dataStreamID = id;

            byte[] valLengthByte = new byte[2];
            System.arraycopy(dsByteArray, index, valLengthByte, 0,
                    valLengthByte.length);
            index += valLengthByte.length;

            int valLength = DataStreamUtil.byteArray2int(valLengthByte);
            byte[] val = new byte[valLength];
            // A length running past the end of the buffer makes arraycopy throw; the exception is
            // not caught here.
            System.arraycopy(dsByteArray, index, val, 0, val.length);
            index += val.length;
            dsModel.dataStreamVal = val;

            list.add(dsModel);
        }

        EricLogUtil.d("-----------------> \u6570\u636e\u6d41\u6570\u91cf:" + list.size());

        return list;

    }

    /**
     * Splits the buffer into systems: system count, then per system a 4 byte id,
     * a stream count and for each stream a 4 byte id, a 2 byte length and the value.
     */
    private ArrayList<DataStreamCache> getDataStreamList(byte[] buff) {
        // Offsets for the first system: count at 0 and 1, system id at 2 to 5, stream count at 6
        // and 7, first stream id at 8 to 11, its length at 12 and 13, and its value from 14.
        int startIndex = 0;
        int sysLength = DataStreamUtil.byteArray2int(new byte[]{buff[startIndex],
                buff[startIndex + 1]});
        startIndex += 2;
        ArrayList<DataStreamCache> list = new ArrayList<DataStreamCache>();
        for (int i = 0; i < sysLength; i++) {
            DataStreamCache dsCache = new DataStreamCache();
            byte[] sysID = new byte[4];
            System.arraycopy(buff, startIndex, sysID, 0, sysID.length);
            startIndex += sysID.length;
            dsCache.dsSystemID = sysID;
            // The stream count is read per system, so systems can have different numbers of
            // entries; a count of 0 gives an empty list for that system.
            int streamLength = DataStreamUtil.byteArray2int(new byte[]{buff[startIndex],
                    buff[startIndex + 1]});
            startIndex += 2;
            EricLogUtil.d("---------->parserValue \u6570\u636e\u6d41\u4e2a\u6570:" + streamLength);
            ArrayList<DataStreamArrayByte> dslist = new ArrayList<DataStreamArrayByte>();
            for (int j = 0; j < streamLength; j++) {
                DataStreamArrayByte dsModel = new DataStreamArrayByte();
                byte[] id = new byte[4];
                System.arraycopy(buff, startIndex, id, 0, id.length);
                startIndex += id.length;
                dsModel.dataStreamID = id;
                byte[] valLengthByte = new byte[2];
                System.arraycopy(buff, startIndex, valLengthByte, 0, valLengthByte.length);
                startIndex += valLengthByte.length;
                int valLength = DataStreamUtil.byteArray2int(valLengthByte);
                byte[] val = new byte[valLength];
                // A truncated buffer throws IndexOutOfBoundsException from arraycopy, and it
                // reaches the caller unhandled.
                System.arraycopy(buff, startIndex, val, 0, val.length);
                startIndex += val.length;
                dsModel.dataStreamVal = val;
                dslist.add(dsModel);
            }
            dsCache.dstaStreams = dslist;

            list.add(dsCache);
        }

        return list;
    }

    /**
     * Turns every system's entries into DataStreamModel objects. The library is chosen per system
     * (OBD when the id is FFFFFFFF, SGM otherwise), each id is looked up as text type 3, and
     * entries without text are left out. The whole list is converted to imperial units afterwards
     * when Constant.unit is 1.
     */
    public ArrayList<DataStreamModel> parserDataStream(byte[] dataStream) throws Exception {
        ArrayList<DataStreamModel> dsList = new ArrayList<DataStreamModel>();

        ArrayList<DataStreamCache> list = getDataStreamList(dataStream);
        EricLogUtil.i("-------->parserDataStream   \u6570\u636e\u6d41\u7cfb\u7edf\u6570\u91cf:" + list.size());
        EricLogUtil.i("-------->parserDataStream   \u6570\u636e\u6d41:" + ByteHexHelper.bytesToHexString(dataStream));

        for (int j = 0; j < list.size(); j++) {
            DataStreamCache dsCache = list.get(j);
            byte[] obdSysID = new byte[]{(byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF};
            String obdSysIdStr = ByteHexHelper.bytesToHexString(obdSysID);
            String sysId = ByteHexHelper.bytesToHexString(dsCache.dsSystemID);
            EricLogUtil.i("-------->parserDataStream   \u6570\u636e\u6d41\u7cfb\u7edfID:" + sysId);
            ArrayList<DataStreamArrayByte> modelList = dsCache.dstaStreams;

            // A new SearchId per system keeps each system's library open only while its own
            // entries are handled.
            SearchId searchID = new SearchId();
            String sgmPath;
            String ggpFileName;
            InputStream is;
            int back;
            // Both hex strings come from the same helper, so an exact equals is enough here.
            if (obdSysIdStr.equals(sysId)) {
                if (this.stringIsEmpty(DiagnoseService.obdfilePath)) {
                    if (!"CN".equalsIgnoreCase(DataStreamUtil.getInstance(context).getLanguage())) {
                        is = context.getResources().openRawResource(R.raw.obd2_en);
                    } else {
                        is = context.getResources().openRawResource(R.raw.eobd2_cn);
                    }
                    ggpFileName = "OBD_CN.GGP";
                    if (!"CN".equalsIgnoreCase(DataStreamUtil.getInstance(context).getLanguage())) {
                        ggpFileName = "OBD_EN.GGP";
                    }
                } else {
                    String obdPath = PageInteractiveDataAnalysis.getGGPPath(DiagnoseService.obdfilePath, DataStreamUtil.getInstance(context).getLanguage());
                    is = new FileInputStream(obdPath);
                    if (isEnGGP) { // English Language.
                        ggpFileName = "OBD_EN.GGP";
                    } else {
                        ggpFileName = "OBD_" + DataStreamUtil.getInstance(context).getLanguage().toUpperCase() + ".GGP";
                    }
                }

                // Same copy-then-open steps as in parserFalult, with the same private "obdfile"
                // directory and file names, so the calls overwrite each other's copy.
                File dir = context.getDir("obdfile", Context.MODE_PRIVATE);
                try {
                    File file = new File(dir, ggpFileName);
                    try {
                        if (file.exists())
                            file.delete();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (!file.exists()) {
                        FileOutputStream fos = new FileOutputStream(file);
                        byte[] buffer = new byte[1024];
                        int len = 0;
                        while ((len = is.read(buffer)) != -1) {
                            fos.write(buffer, 0, len);
                        }
                        fos.close();
                    }
                    is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String obdPath = dir + "/" + ggpFileName;
                if (new File(obdPath).exists() == false) {
                    EricLogUtil.e("---------------> ODB \u6587\u4ef6\u8bfb\u53d6\u5931\u8d25");
                }
                back = searchID.ggpOpen(obdPath);
                EricLogUtil.e("---------------> open result:" + back);
                for (int i = 0; i < modelList.size(); i++) {
                    if (i == 28) {
                        System.out.println("i");
                    }
                    DataStreamArrayByte model = modelList.get(i);
                    EricLogUtil.e("---------------> \u6570\u636e\u6d41 1:"
                            + ByteHexHelper.bytesToHexString(model.dataStreamVal));
                    EricLogUtil.e("---------------> \u6570\u636e\u6d41Id:"
                            + ByteHexHelper.bytesToHexString(model.dataStreamID));
                    String id = ByteHexHelper.bytesToHexString(model.dataStreamID);

                    // The big-endian 4-byte id is the key for the type 3 stream text.
                    int v_id = 0 + (((model.dataStreamID[0]) & 0xFF) * 0x1000000)
                            + (((model.dataStreamID[1]) & 0xFF) * 0x10000)
                            + (((model.dataStreamID[2]) & 0xFF) * 0x100)
                            + (((model.dataStreamID[3]) & 0xFF));

                    byte[] dsData = searchID.getTextFromLibReturnByte(v_id, 3);
                    EricLogUtil.e("---------------> \u6570\u636e\u6d4116\u8fdb\u5236:" + ByteHexHelper.bytesToHexString(dsData));
                    EricLogUtil.e("---------------> \u6570\u636e\u6d41:" + ByteHexHelper.byteToWord(dsData));
                    EricLogUtil.e("---------------> \u6570\u636e\u6d41\u503c:" + ByteHexHelper.bytesToHexString(model.dataStreamVal));
                    EricLogUtil.e("---------------> \u6570\u636e\u6d41\u503cword:" + ByteHexHelper.byteToWord(model.dataStreamVal));
                    String content = ByteHexHelper.byteToWord(dsData);
                    // Entries whose library text is empty or only whitespace are skipped, so the
                    // result can be shorter than the input list.
                    if (content != null && !"".equals(content)) {
                        if (content != null && !content.trim().equals("")) {
                            // name and unit are separated by '\0'; the unit is appended to the value
                            String[] dataSplit = content.split("\0");
                            String value = ByteHexHelper.byteToWord(model.dataStreamVal);
                            if (dataSplit.length >= 2) {
                                content = dataSplit[0];
                                value += dataSplit[1];
                            }
                            // When there is no unit part, the whole library text becomes the name
                            // and the value is the raw value text.
                            dsList.add(new DataStreamModel(id, content, value));
                        }
                    }
                }
                searchID.ggpClose();
            } else {
                EricLogUtil.e("---------------> SGM \u8f66\u7cfb");
                // SGM systems use DiagnoseService.filePath; unlike the OBD branch, the source is
                // opened inside the try block, so a missing file is only printed.
                sgmPath = PageInteractiveDataAnalysis.getGGPPath(DiagnoseService.filePath, DataStreamUtil.getInstance(context).getLanguage());
                EricLogUtil.e("---------------> SGM \u8f66\u7cfb filepath: " + sgmPath);
                if (isEnGGP) { // English Language.
                    ggpFileName = "SGM_EN.GGP";
                } else {
                    ggpFileName = "SGM_" + DataStreamUtil.getInstance(context).getLanguage().toUpperCase() + ".GGP";
                }
                File dir = context.getDir("sgmfile", Context.MODE_PRIVATE);
                try {
                    is = new FileInputStream(sgmPath);
                    File file = new File(dir, ggpFileName);
                    try {
                        if (file.exists())
                            file.delete();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (!file.exists()) {
                        FileOutputStream fos = new FileOutputStream(file);
                        byte[] buffer = new byte[1024];
                        int len = 0;
                        while ((len = is.read(buffer)) != -1) {
                            fos.write(buffer, 0, len);
                        }
                        fos.close();
                    }
                    is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                back = searchID.ggpOpen(dir + "/" + ggpFileName);
                EricLogUtil.e("---------------> open result:" + back);
                for (int i = 0; i < modelList.size(); i++) {
                    DataStreamArrayByte model = modelList.get(i);
                    EricLogUtil.e("---------------> \u6570\u636e\u6d41 1:"
                            + ByteHexHelper.bytesToHexString(model.dataStreamVal));
                    EricLogUtil.e("---------------> \u6570\u636e\u6d41Id:"
                            + ByteHexHelper.bytesToHexString(model.dataStreamID));
                    String id = ByteHexHelper.bytesToHexString(model.dataStreamID);

                    int v_id = 0 + (((model.dataStreamID[0]) & 0xFF) * 0x1000000)
                            + (((model.dataStreamID[1]) & 0xFF) * 0x10000)
                            + (((model.dataStreamID[2]) & 0xFF) * 0x100)
                            + (((model.dataStreamID[3]) & 0xFF));

                    byte[] dsData = searchID.getTextFromLibReturnByte(v_id, 3);
                    EricLogUtil.e("---------------> \u6570\u636e\u6d4116\u8fdb\u5236:" + ByteHexHelper.bytesToHexString(dsData));
                    EricLogUtil.e("---------------> \u6570\u636e\u6d41:" + ByteHexHelper.byteToWord(dsData));
                    EricLogUtil.e("---------------> \u6570\u636e\u6d41\u503c:" + ByteHexHelper.bytesToHexString(model.dataStreamVal));
                    EricLogUtil.e("---------------> \u6570\u636e\u6d41\u503cword:" + ByteHexHelper.byteToWord(model.dataStreamVal));
                    String content = ByteHexHelper.byteToWord(dsData);
                    if (content != null && !"".equals(content)) {
                        if (content != null && !content.trim().equals("")) {
                            String[] dataSplit = content.split("\0");
                            String value = ByteHexHelper.byteToWord(model.dataStreamVal);
                            if (dataSplit.length >= 2) {
                                content = dataSplit[0];
                                value += dataSplit[1];
                            }
                            dsList.add(new DataStreamModel(id, content, value));
                        }
                    }
                }
                searchID.ggpClose();
            }


        }

        // Unit 1 converts the finished list in place before it is returned; the second argument is
        // passed through to MeasureConversion unchanged.
        if (1 == Constant.unit) {
            MeasureConversion.convertMetricToImperialDatastream(dsList, 2);
        }
        return dsList;
    }

    /**
     * Produces SptExDataStreamIdItem objects for the local OBD stream screen. Only systems with
     * the id FFFFFFFF are read and all other systems are ignored; each entry is looked up as text
     * type 3. Unlike parserDataStream, entries are kept even when the text is empty, the unit is
     * not appended to the value, and no unit conversion is done.
     */
    public ArrayList<SptExDataStreamIdItem> parserOBDDataStream(byte[] dataStream) throws Exception {
        ArrayList<SptExDataStreamIdItem> dsList = new ArrayList<SptExDataStreamIdItem>();

        ArrayList<DataStreamCache> list = getDataStreamList(dataStream);
        EricLogUtil.i("-------->parserDataStream   \u6570\u636e\u6d41\u7cfb\u7edf\u6570\u91cf:" + list.size());
        for (int j = 0; j < list.size(); j++) {
            DataStreamCache dsCache = list.get(j);
            byte[] obdSysID = new byte[]{(byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF};
            String obdSysIdStr = ByteHexHelper.bytesToHexString(obdSysID);
            String sysId = ByteHexHelper.bytesToHexString(dsCache.dsSystemID);
            EricLogUtil.i("-------->parserDataStream   \u6570\u636e\u6d41\u7cfb\u7edfID:" + sysId);

            // Systems other than OBD add nothing to the result, so a frame without the OBD system
            // returns an empty list.
            if (obdSysIdStr.equals(sysId)) {
                ArrayList<DataStreamArrayByte> modelList = dsCache.dstaStreams;
                SearchId searchID = new SearchId();

                String ggpFileName;
                InputStream is;
                int back;
                if (this.stringIsEmpty(DiagnoseService.obdfilePath)) {
                    if (!"CN".equalsIgnoreCase(DataStreamUtil.getInstance(context).getLanguage())) {
                        is = context.getResources().openRawResource(R.raw.obd2_en);
                    } else {
                        is = context.getResources().openRawResource(R.raw.eobd2_cn);
                    }
                    ggpFileName = "OBD_CN.GGP";
                    if (!"CN".equalsIgnoreCase(DataStreamUtil.getInstance(context).getLanguage())) {
                        ggpFileName = "OBD_EN.GGP";
                    }
                } else {
                    String obdPath = PageInteractiveDataAnalysis.getGGPPath(DiagnoseService.obdfilePath, DataStreamUtil.getInstance(context).getLanguage());
                    is = new FileInputStream(obdPath);
                    if (isEnGGP) { // English Language.
                        ggpFileName = "OBD_EN.GGP";
                    } else {
                        ggpFileName = "OBD_" + DataStreamUtil.getInstance(context).getLanguage().toUpperCase() + ".GGP";
                    }
                }

                File dir = context.getDir("obdfile", Context.MODE_PRIVATE);
                try {
                    File file = new File(dir, ggpFileName);
                    try {
                        if (file.exists())
                            file.delete();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (!file.exists()) {
                        FileOutputStream fos = new FileOutputStream(file);
                        byte[] buffer = new byte[1024];
                        int len = 0;
                        while ((len = is.read(buffer)) != -1) {
                            fos.write(buffer, 0, len);
                        }
                        fos.close();
                    }
                    is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                String obdPath = dir + "/" + ggpFileName;
                if (new File(obdPath).exists() == false) {
                    EricLogUtil.e("---------------> ODB \u6587\u4ef6\u8bfb\u53d6\u5931\u8d25");
                }
                back = searchID.ggpOpen(obdPath);
                EricLogUtil.e("---------------> open result:" + back);
                for (int i = 0; i < modelList.size(); i++) {
                    DataStreamArrayByte model = modelList.get(i);
                    EricLogUtil.e("---------------> \u6570\u636e\u6d41 1:"
                            + ByteHexHelper.bytesToHexString(model.dataStreamVal));

                    int v_id = 0 + (((model.dataStreamID[0]) & 0xFF) * 0x1000000)
                            + (((model.dataStreamID[1]) & 0xFF) * 0x10000)
                            + (((model.dataStreamID[2]) & 0xFF) * 0x100)
                            + (((model.dataStreamID[3]) & 0xFF));

                    byte[] dsData = searchID.getTextFromLibReturnByte(v_id, 3);
                    EricLogUtil.e("---------------> \u6570\u636e\u6d4116\u8fdb\u5236:" + ByteHexHelper.bytesToHexString(dsData));
                    EricLogUtil.e("---------------> \u6570\u636e\u6d41:" + ByteHexHelper.byteToWord(dsData));
                    EricLogUtil.e("---------------> \u6570\u636e\u6d41\u503c:" + ByteHexHelper.bytesToHexString(model.dataStreamVal));
                    EricLogUtil.e("---------------> \u6570\u636e\u6d41\u503cword:" + ByteHexHelper.byteToWord(model.dataStreamVal));
                    SptExDataStreamIdItem spt = new SptExDataStreamIdItem();
                    // When the split gives two or more parts, the first is the stream name and the
                    // second goes into the text-id content field; any further parts are ignored.
                    String[] str = ByteHexHelper.byteToWord(dsData).split(ByteHexHelper.byteToWord(new byte[1]));
                    if (str.length >= 2) {
                        spt.setStreamStr(str[0]);
                        spt.setStreamTextIdContent(str[1]);
                    } else {
                        // Without a separator the whole library text becomes the name and the
                        // content field is empty.
                        spt.setStreamStr(ByteHexHelper.byteToWord(dsData));
                        spt.setStreamTextIdContent("");
                    }
                    // The state field holds the value bytes converted by byteToWord, with no unit
                    // appended.
                    spt.setStreamState(ByteHexHelper.byteToWord(model.dataStreamVal));
                    dsList.add(spt);

                }
                searchID.ggpClose();
            }
        }
        return dsList;

    }

    /**
     * Builds FaultSysBean groups from a one-key-clear frame, or returns null when the frame cannot
     * be split into systems. Entries are added only in the OBD branch below, and the OBD system is
     * handled only when it is the sole system. The result is therefore seven OBD groups for a
     * frame with one OBD system and an empty list otherwise. Unlike parserFalult, it does not
     * touch faultsSize and does not rewrite car ids.
     */
    public ArrayList<FaultSysBean> parserFaultOnkeyClear(byte[] diagContent) throws Exception {
        EricLogUtil.e("-------------> clear Fault\u6545\u969c\u7801\u5b8c\u6574\u6570\u636e16\u8fdb\u5236:" + ByteHexHelper.bytesToHexString(diagContent));
        EricLogUtil.e("-------------> clear Fault\u6570\u636e\u957f\u5ea6:" + diagContent[1] + "" + diagContent[2]);
        EricLogUtil.e("-------------> clear Fault \u6545\u969c\u7801\u7cfb\u7edf\u4e2a\u6570:" + diagContent[3] + "" + diagContent[4]);
        ArrayList<DiagInfoModel> difs = PageInteractiveDataAnalysis
                .parserDiagInfoOneKeyClear(diagContent);
        EricLogUtil.e("-------------> 104 \u6545\u969c\u7801\u7cfb\u7edf  \u89e3\u6790\u5b8c\u6210");
        // A null from the byte parser is passed straight back; startParser then puts that null
        // into its broadcast or callback.
        if (difs == null)
            return null;
        SearchId searchID = new SearchId();
        byte[] odb = new byte[]{(byte) 0xFF, (byte) 0xFF, (byte) 0xFF,
                (byte) 0xFF};
        String SXPath = Environment.getExternalStorageDirectory()
                .getAbsolutePath() + "/";
        ArrayList<FaultModel> fmList = new ArrayList<>();

        ArrayList<FaultSysBean> fault_sys_list = new ArrayList<>();
        for (int i = 0; i < difs.size(); i++) {
            DiagInfoModel dif = difs.get(i);
            String sysID = ByteHexHelper.bytesToHexString(dif.getSysID());
            String obdStr = ByteHexHelper.bytesToHexString(odb);

            String sysName = "";
            EricLogUtil.e("------------->\u8f66\u7cfbID:"
                    + ByteHexHelper.bytesToHexString(dif.getSysID()));
            InputStream is;
            String ggpFileName;
            int back;
            // the OBD system is skipped when other systems are present
            if (sysID.equalsIgnoreCase(obdStr) && difs.size() > 1) {
                EricLogUtil.e("OBD \u7cfb\u7edf, \u8df3\u8fc7\u6267\u884c\u4e0b\u4e00\u4e2a\u7cfb\u7edf---->\u7cfb\u7edfID:" + ByteHexHelper.bytesToHexString(dif.getSysID()));
                continue;
            }
            if (sysID.equalsIgnoreCase(obdStr)) {
                sysName = "OBD";
                EricLogUtil.e("---------------> ODB \u8f66\u7cfb");
                if (this.stringIsEmpty(DiagnoseService.obdfilePath)) {
                    if (!"CN".equalsIgnoreCase(DataStreamUtil.getInstance(context).getLanguage())) {
                        is = context.getResources().openRawResource(R.raw.obd2_en);
                    } else {
                        is = context.getResources().openRawResource(R.raw.eobd2_cn);
                    }
                    ggpFileName = "OBD_CN.GGP";
                    if (!"CN".equalsIgnoreCase(DataStreamUtil.getInstance(context).getLanguage())) {
                        ggpFileName = "OBD_EN.GGP";
                    }
                } else {
                    String obdPath = PageInteractiveDataAnalysis.getGGPPath(DiagnoseService.obdfilePath, DataStreamUtil.getInstance(context).getLanguage());
                    is = new FileInputStream(obdPath);
                    if (isEnGGP) { // English Language.
                        ggpFileName = "OBD_EN.GGP";
                    } else {
                        ggpFileName = "OBD_" + DataStreamUtil.getInstance(context).getLanguage().toUpperCase() + ".GGP";
                    }
                }
                File dir = context.getDir("obdfile", Context.MODE_PRIVATE);
                try {
                    File file = new File(dir, ggpFileName);
                    try {
                        if (file.exists())
                            file.delete();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (!file.exists()) {
                        FileOutputStream fos = new FileOutputStream(file);
                        byte[] buffer = new byte[1024];
                        int len = 0;
                        while ((len = is.read(buffer)) != -1) {
                            fos.write(buffer, 0, len);
                        }
                        fos.close();
                    }
                    is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String obdPath = dir + "/" + ggpFileName;
                if (new File(obdPath).exists() == false) {
                    EricLogUtil.e("---------------> ODB \u6587\u4ef6\u8bfb\u53d6\u5931\u8d25");
                }
                back = searchID.ggpOpen(obdPath);

            } else {
                EricLogUtil.e("---------------> SGM \u8f66\u7cfb");
                String sgmPath = PageInteractiveDataAnalysis.getGGPPath(DiagnoseService.filePath, DataStreamUtil.getInstance(context).getLanguage());
                if (isEnGGP) { // English Language
                    ggpFileName = "SGM_EN.GGP";
                } else {
                    ggpFileName = "SGM_" + DataStreamUtil.getInstance(context).getLanguage().toUpperCase() + ".GGP";
                }
                // SGM systems use the private "sgmfile" copy; errors while copying are printed and
                // the open is still tried.
                File dir = context.getDir("sgmfile", Context.MODE_PRIVATE);
                try {
                    InputStream is1 = new FileInputStream(sgmPath);
                    File file = new File(dir, ggpFileName);
                    try {
                        if (file.exists())
                            file.delete();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (!file.exists()) {
                        FileOutputStream fos = new FileOutputStream(file);
                        byte[] buffer = new byte[1024];
                        int len = 0;
                        while ((len = is1.read(buffer)) != -1) {
                            fos.write(buffer, 0, len);
                        }
                        fos.close();
                    }
                    is1.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                back = searchID.ggpOpen(dir + "/" + ggpFileName);
            }

            EricLogUtil.e("---------------> open result:" + back);
            EricLogUtil.e("---------------> \u4fdd\u5b58\u7684\u6545\u969c\u7801\u4e2a\u6570:"
                    + dif.getFaultIDs().size());
            if (!sysID.equalsIgnoreCase(obdStr)) {
                // Non-OBD system names use the same big-endian id and text type 1 as in
                // parserFalult.
                int sys_id = 0x00000000
                        + (((dif.getSysID()[0]) & 0xFF) * 0x1000000)
                        + (((dif.getSysID()[1]) & 0xFF) * 0x10000)
                        + (((dif.getSysID()[2]) & 0xFF) * 0x100)
                        + (((dif.getSysID()[3]) & 0xFF));
                byte[] sysData = searchID.getTextFromLibReturnByte(sys_id, 1);
                EricLogUtil.e("---------------> \u7cfb\u7edf16\u8fdb\u5236:"
                        + ByteHexHelper.bytesToHexString(sysData));
                EricLogUtil.e("---------------> \u7cfb\u7edf\u7801:"
                        + ByteHexHelper.byteToWord(sysData));
                sysName = ByteHexHelper.byteToWord(sysData);
            }

            ArrayList<FaultBean> fault_bean_list = new ArrayList<>();

            // Every fault becomes a FaultBean; the current state byte from getFaultCurrentState is
            // passed as its decimal text.
            for (int j = 0; j < dif.getFaultIDs().size(); j++)
            {
                EricLogUtil.e("---------------> \u6545\u969c\u78011:"
                        + ByteHexHelper.bytesToHexString(dif.getFaultIDs().get(
                        j)));
                String id = ByteHexHelper.bytesToHexString(dif.getFaultIDs()
                        .get(j));
                int v_id = 0
                        + (((dif.getFaultIDs().get(j))[0] & 0xFF) * 0x1000000)
                        + (((dif.getFaultIDs().get(j))[1] & 0xFF) * 0x10000)
                        + (((dif.getFaultIDs().get(j))[2] & 0xFF) * 0x100)
                        + (((dif.getFaultIDs().get(j))[3] & 0xFF));

                byte[] faultData = searchID.getTextFromLibReturnByte(v_id,
                        6);
                EricLogUtil.e("---------------> \u6545\u969c\u780116\u8fdb\u5236:"
                        + ByteHexHelper.bytesToHexString(faultData));
                EricLogUtil.e("---------------> \u6545\u969c\u7801:"
                        + ByteHexHelper.byteToWord(faultData));

                int s_id = 0x00000000
                        + (((dif.getFaultStates().get(j))[0] & 0xFF) * 0x1000000)
                        + (((dif.getFaultStates().get(j))[1] & 0xFF) * 0x10000)
                        + (((dif.getFaultStates().get(j))[2] & 0xFF) * 0x100)
                        + (((dif.getFaultStates().get(j))[3] & 0xFF));
                String stateContent = "";

                String stateStr = ByteHexHelper.bytesToHexString(dif.getFaultStates().get(j));
                EricLogUtil.e("------>" + stateStr + "<-------");
                EricLogUtil.e("222------>" + s_id + "<-------");
                // State text follows the same rules as in parserFalult: fixed codes for OBD, and a
                // type 7 lookup for other systems unless the state is 0 or all 0xFF.
                if (sysID.equalsIgnoreCase(obdStr)) {
                    switch (s_id) {
                        case 0x3:
                            stateContent = context.getString(R.string.fault_state_3);
                            break;
                        case 0x7:
                            stateContent = context.getString(R.string.fault_state_7);
                            break;
                        case 0xA:
                            stateContent = context.getString(R.string.fault_state_a);
                            break;
                    }

                } else if (s_id != 0 && s_id != -1 && !stateStr.equalsIgnoreCase("FFFFFFFF")) {
                    byte[] faultState = searchID.getTextFromLibReturnByte(s_id, 7);
                    String fst = ByteHexHelper.byteToWord(faultState);
                    EricLogUtil.e("---------------> \u6545\u969c\u7801\u72b6\u600116\u8fdb\u5236:" + ByteHexHelper.bytesToHexString(faultState));
                    EricLogUtil.e("---------------> \u6545\u969c\u7801\u72b6\u6001:" + ByteHexHelper.byteToWord(faultState));
                    stateContent = ByteHexHelper.byteToWord(faultState);
                }

                String content = ByteHexHelper.byteToWord(faultData);
                if (content != null && !content.trim().equals("")) {
                    // code and description are separated by '\0'
                    String[] faultSplit = content.split("\0");
                    if (faultSplit.length >= 2) {
                        // Also builds a FaultModel that joins the state and the description with a
                        // space; it stays local to this method.
                        fmList.add(new FaultModel(id, faultSplit[0], stateContent + " " + faultSplit[1]
                                , sysName, ByteHexHelper.byteToInt((dif.getFaultCurrentState()).get(j)) + ""));

                        // A library text with fewer than two '\0' parts gives no bean for that
                        // fault.
                        fault_bean_list.add(new FaultBean(id, faultSplit[0], faultSplit[1], stateContent
                                , ByteHexHelper.byteToInt((dif.getFaultCurrentState()).get(j)) + ""));
                    }
                } else {
                    // Without library text, the bean uses the device's fault string as the code,
                    // the hex id as the description and an empty current state.
                    fault_bean_list.add(new FaultBean(id, ByteHexHelper.byteToWord(dif.getFaultStrs().get(j)),
                            ByteHexHelper.bytesToHexString(dif.getFaultIDs().get(j)), stateContent, ""));

                }


            }

            searchID.ggpClose();

            // OBD beans are grouped with the same ordered prefix lists as parserFalult; all seven
            // groups are added even when empty.
            if (sysID.equalsIgnoreCase(obdStr)) {
                ArrayList<FaultBean> obd_fault_1 = new ArrayList<>();
                ArrayList<FaultBean> obd_fault_2 = new ArrayList<>();
                ArrayList<FaultBean> obd_fault_3 = new ArrayList<>();
                ArrayList<FaultBean> obd_fault_4 = new ArrayList<>();
                ArrayList<FaultBean> obd_fault_5 = new ArrayList<>();
                ArrayList<FaultBean> obd_fault_6 = new ArrayList<>();
                ArrayList<FaultBean> obd_fault_7 = new ArrayList<>();

                for (int k = 0; k < fault_bean_list.size(); k++) {
                    FaultBean fb = fault_bean_list.get(k);
                    if (checkStrContains(fb.code.toUpperCase(), obd_sys_str_1)) {
                        obd_fault_1.add(fb);
                    } else if (checkStrContains(fb.code.toUpperCase(), obd_sys_str_2)) {
                        obd_fault_2.add(fb);
                    } else if (checkStrContains(fb.code.toUpperCase(), obd_sys_str_3)) {
                        obd_fault_3.add(fb);
                    } else if (checkStrContains(fb.code.toUpperCase(), obd_sys_str_4)) {
                        obd_fault_4.add(fb);
                    } else if (checkStrContains(fb.code.toUpperCase(), obd_sys_str_5)) {
                        obd_fault_5.add(fb);
                    } else if (checkStrContains(fb.code.toUpperCase(), obd_sys_str_6)) {
                        obd_fault_6.add(fb);
                    } else {
                        obd_fault_7.add(fb);
                    }
                }


                fault_sys_list.add(new FaultSysBean(context.getString(R.string.fault_obd_sys_child_1), obd_fault_1));
                fault_sys_list.add(new FaultSysBean(context.getString(R.string.fault_obd_sys_child_2), obd_fault_2));
                fault_sys_list.add(new FaultSysBean(context.getString(R.string.fault_obd_sys_child_3), obd_fault_3));
                fault_sys_list.add(new FaultSysBean(context.getString(R.string.fault_obd_sys_child_4), obd_fault_4));
                fault_sys_list.add(new FaultSysBean(context.getString(R.string.fault_obd_sys_child_5), obd_fault_5));
                fault_sys_list.add(new FaultSysBean(context.getString(R.string.fault_obd_sys_child_6), obd_fault_6));
                fault_sys_list.add(new FaultSysBean(context.getString(R.string.fault_obd_sys_child_7), obd_fault_7));

            }
        }


        return fault_sys_list;
    }

    /**
     * Shows a wait dialog that cannot be closed by touching outside it and is never dismissed
     * here; the back key ends the whole process through KillProcess, and every other key is left
     * to the default handling.
     */
    private void showOBDNoDiag() {
        ProgressDialog waitProgressDialog = new ProgressDialog(context);

        String msg = context.getResources().getString(R.string.close_wait_no_respont);
        waitProgressDialog.setMessage(msg);
        waitProgressDialog.setCanceledOnTouchOutside(false);
        waitProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                boolean result;
                switch (keyCode) {
                    case KeyEvent.KEYCODE_BACK: {
                        KillProcess.exitKillProgress(context);
                        result = true;
                        break;
                    }
                    default: {
                        result = false;
                        break;
                    }
                }
                return result;
            }
        });

        waitProgressDialog.show();
        // The position is adjusted after show, once the dialog window exists.
        DisplayUtils.adjustProgressDialogPosition(waitProgressDialog);

    }

    /**
     * Returns true on the first entry found anywhere inside val, not only at its start; an empty
     * list returns false, and val must not be null because contains is called on it.
     */
    private boolean checkStrContains(String val, List<String> containsList) {
        for (int i = 0; i < containsList.size(); i++) {
            if (val.contains(containsList.get(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks whether a string is null, empty or "null".
     *
     * @param str String
     * @return boolean
     */
    private boolean stringIsEmpty(String str) {
        // The "null" test ignores case, so "NULL" also counts as empty.
        return (str == null || str.length() <= 0 || str.equalsIgnoreCase("null")) ? true : false;
    }

    /**
     * Parses a fast-diagnosis frame in which the fault block length sits at indexes 10 and 11 and
     * the stream block follows right after the fault data. Any exception becomes
     * ERROR_CODE_COMMAND_FAIL. Unlike startParser, it sends no data stream request afterwards.
     */
    public void startParserFastDiag(byte[] dataBuff) {
        try {
            // fault block length starts at byte 10, the data stream block follows it
            int startIndex = 10;
            int faultLength = ByteHexHelper.intPackLength(new byte[]{dataBuff[startIndex], dataBuff[startIndex + 1]});
            byte[] faultData = new byte[faultLength];
            startIndex += 2;

            System.arraycopy(dataBuff, startIndex, faultData, 0, faultData.length);
            ArrayList<FaultSysBean> fault_sys_List = new ArrayList<>();
            ArrayList<DataStreamModel> dsList = new ArrayList<>();
            if (faultData.length > 0) {
                fault_sys_List = parserFastDiagFault(faultData);
            }

            // Example: a fault length of 8 puts the fault data at 12 to 19, the stream length at
            // 20 and 21, and the stream data from 22 on.
            startIndex += faultLength;
            int streamLength = ByteHexHelper.intPackLength(new byte[]{dataBuff[startIndex], dataBuff[startIndex + 1]});
            byte[] streamData = new byte[streamLength];
            startIndex += 2;
            System.arraycopy(dataBuff, startIndex, streamData, 0, streamData.length);
            // An empty block keeps the empty default list; parserFastDiagFault may return null,
            // and that null is passed to onDiagnoseResult.
            if (streamData.length > 0) {
                dsList = parserFastDiagDataStream(streamData);
            }
            DiagnoseServiceUtil.getInstance(context).onDiagnoseResult(fault_sys_List, dsList);
        } catch (Exception e) {
            DiagnoseServiceUtil.getInstance(context).onDiagnoseFail(DiagnoseService.ERROR_CODE_COMMAND_FAIL);
        }

    }

    /**
     * Reads a single OBD fault list from a fast-diag block, using the OBD library opened by
     * initOBDSearchId. Every fault ends up in one FaultSysBean named "OBD", without the prefix
     * grouping used elsewhere.
     */
    private ArrayList<FaultSysBean> parserFastDiagFault(byte[] diagContent) throws Exception {
        DiagInfoModel dif = PageInteractiveDataAnalysis
                .parserFastDiagFault(diagContent);
        if (dif == null)
            return null;
        ArrayList<FaultSysBean> fault_sys_list = new ArrayList<>();
        SearchId searchID = initOBDSearchId();
        ArrayList<FaultBean> fault_bean_list = new ArrayList<>();

        for (int j = 0; j < dif.getFaultIDs().size(); j++)
        {
            EricLogUtil.e("---------------> \u6545\u969c\u78011:"
                    + ByteHexHelper.bytesToHexString(dif.getFaultIDs().get(
                    j)));
            String id = ByteHexHelper.bytesToHexString(dif.getFaultIDs()
                    .get(j));
            int v_id = 0
                    + (((dif.getFaultIDs().get(j))[0] & 0xFF) * 0x1000000)
                    + (((dif.getFaultIDs().get(j))[1] & 0xFF) * 0x10000)
                    + (((dif.getFaultIDs().get(j))[2] & 0xFF) * 0x100)
                    + (((dif.getFaultIDs().get(j))[3] & 0xFF));
            byte[] faultData = searchID.getTextFromLibReturnByte(v_id,
                    6);
            EricLogUtil.e("---------------> \u6545\u969c\u780116\u8fdb\u5236:"
                    + ByteHexHelper.bytesToHexString(faultData));
            EricLogUtil.e("---------------> \u6545\u969c\u7801:"
                    + ByteHexHelper.byteToWord(faultData));

            int s_id = 0x00000000
                    + (((dif.getFaultStates().get(j))[0] & 0xFF) * 0x1000000)
                    + (((dif.getFaultStates().get(j))[1] & 0xFF) * 0x10000)
                    + (((dif.getFaultStates().get(j))[2] & 0xFF) * 0x100)
                    + (((dif.getFaultStates().get(j))[3] & 0xFF));
            String stateContent = "";

            String stateStr = ByteHexHelper.bytesToHexString(dif.getFaultStates().get(j));
            EricLogUtil.e("------>" + stateStr + "<-------");
            EricLogUtil.e("222------>" + s_id + "<-------");
            // Fast-diag states use a different numbering: 1, 2, 3 and 4 map to fault_state_a,
            // fault_state_3, fault_state_7 and fault_state_history, and any other value leaves the
            // status empty.
            switch (s_id) {
                case 0x1:
                    stateContent = context.getString(R.string.fault_state_a);
                    break;
                case 0x2:
                    stateContent = context.getString(R.string.fault_state_3);
                    break;
                case 0x3:
                    stateContent = context.getString(R.string.fault_state_7);
                    break;
                case 0x4:
                    stateContent = context.getString(R.string.fault_state_history);
                    break;
            }
            String content = ByteHexHelper.byteToWord(faultData);
            if (content != null && !content.trim().equals("")) {
                String[] faultSplit = content.split("\0");
                // As in the other parsers, text without a '\0' separator gives no bean.
                if (faultSplit.length >= 2) {
                    fault_bean_list.add(new FaultBean(id, faultSplit[0], faultSplit[1], stateContent, ""));
                }
            } else {
                // Without library text, the code is left empty rather than filled from a device
                // string, and the description is the hex id.
                fault_bean_list.add(new FaultBean(id, "",
                        ByteHexHelper.bytesToHexString(dif.getFaultIDs().get(j)), stateContent, ""));
            }

        }

        // Closes the library opened by initOBDSearchId; this method owns that SearchId.
        searchID.ggpClose();

        fault_sys_list.add(new FaultSysBean("OBD", fault_bean_list));

        return fault_sys_list;
    }

    /**
     * Fast diagnosis stream: one count byte, then per item a 1 byte id and a 4 byte value.
     */
    private DataStreamCache parserFastDiagStreamList(byte[] buff) {
        int startIndex = 0;
        // The count takes one byte. Item k has its id at 1 + 5k and its value at 2 + 5k to 5 + 5k,
        // so 3 items need 16 bytes; a shorter buffer makes arraycopy throw.
        int dataLength = DataStreamUtil.byteArray2int(new byte[]{buff[startIndex]});
        startIndex += 1;

        DataStreamCache dsCache = new DataStreamCache();
        EricLogUtil.d("---------->parserValue \u6570\u636e\u6d41\u4e2a\u6570:" + dataLength);
        ArrayList<DataStreamArrayByte> dslist = new ArrayList<>();
        for (int j = 0; j < dataLength; j++) {
            DataStreamArrayByte dsModel = new DataStreamArrayByte();
            byte[] id = new byte[1];
            System.arraycopy(buff, startIndex, id, 0, id.length);
            startIndex += id.length;
            dsModel.dataStreamID = id;
            byte[] val = new byte[4];
            System.arraycopy(buff, startIndex, val, 0, val.length);
            startIndex += val.length;
            dsModel.dataStreamVal = val;
            dslist.add(dsModel);
        }
        dsCache.dstaStreams = dslist;

        return dsCache;
    }

    /**
     * Resolves fast-diag stream items against the OBD library, using the single id byte as the
     * text type 3 key. Name and unit are split on '\0', the unit is appended to the value text,
     * and items with empty text are left out. No unit conversion is done.
     */
    public ArrayList<DataStreamModel> parserFastDiagDataStream(byte[] dataStream) throws Exception {
        ArrayList<DataStreamModel> dsList = new ArrayList<DataStreamModel>();
        DataStreamCache dataStreamCache = parserFastDiagStreamList(dataStream);
        if (dataStreamCache == null)
            return null;
        SearchId searchID = initOBDSearchId();

        for (int i = 0; i < dataStreamCache.dstaStreams.size(); i++) {
            DataStreamArrayByte model = dataStreamCache.dstaStreams.get(i);
            EricLogUtil.e("---------------> \u6570\u636e\u6d41 1:"
                    + ByteHexHelper.bytesToHexString(model.dataStreamVal));
            EricLogUtil.e("---------------> \u6570\u636e\u6d41Id:"
                    + ByteHexHelper.bytesToHexString(model.dataStreamID));
            String id = ByteHexHelper.bytesToHexString(model.dataStreamID);

            // Only one id byte exists here; masking gives 0 to 255, so 0x8C becomes 140 rather
            // than -116.
            int v_id = model.dataStreamID[0] & 0xFF;

            byte[] dsData = searchID.getTextFromLibReturnByte(v_id, 3);
            EricLogUtil.e("---------------> \u6570\u636e\u6d4116\u8fdb\u5236:" + ByteHexHelper.bytesToHexString(dsData));
            EricLogUtil.e("---------------> \u6570\u636e\u6d41:" + ByteHexHelper.byteToWord(dsData));
            EricLogUtil.e("---------------> \u6570\u636e\u6d41\u503c:" + ByteHexHelper.bytesToHexString(model.dataStreamVal));
            EricLogUtil.e("---------------> \u6570\u636e\u6d41\u503cword:" + ByteHexHelper.byteToWord(model.dataStreamVal));

            String content = ByteHexHelper.byteToWord(dsData);
            if (content != null && !"".equals(content)) {
                if (content != null && !content.trim().equals("")) {
                    String[] dataSplit = content.split("\0");
                    String value = ByteHexHelper.byteToWord(model.dataStreamVal);

                    if (dataSplit.length >= 2) {
                        content = dataSplit[0];
                        value += dataSplit[1];
                    }
                    dsList.add(new DataStreamModel(id, content, value));
                }
            }
        }
        searchID.ggpClose();
        return dsList;
    }

    /**
     * Runs the same library selection and copy steps as the OBD branches above, and returns an
     * opened SearchId that the caller must close with ggpClose. The open result is ignored, and a
     * missing obdfilePath library throws before anything is copied.
     */
    private SearchId initOBDSearchId() throws Exception {
        SearchId searchID = new SearchId();
        ArrayList<FaultModel> fmList = new ArrayList<FaultModel>();
        InputStream is;
        String ggpFileName;
        // An empty, null or "null" obdfilePath selects the bundled raw library for the current
        // language.
        if (this.stringIsEmpty(DiagnoseService.obdfilePath)) {
            if (!"CN".equalsIgnoreCase(DataStreamUtil.getInstance(context).getLanguage())) {
                is = context.getResources().openRawResource(R.raw.obd2_en);
            } else {
                is = context.getResources().openRawResource(R.raw.eobd2_cn);
            }
            ggpFileName = "OBD_CN.GGP";
            if (!"CN".equalsIgnoreCase(DataStreamUtil.getInstance(context).getLanguage())) {
                ggpFileName = "OBD_EN.GGP";
            }
        } else {
            String obdPath = PageInteractiveDataAnalysis.getGGPPath(DiagnoseService.obdfilePath, DataStreamUtil.getInstance(context).getLanguage());
            is = new FileInputStream(obdPath);
            if (isEnGGP) { // English Language.
                ggpFileName = "OBD_EN.GGP";
            } else {
                ggpFileName = "OBD_" + DataStreamUtil.getInstance(context).getLanguage().toUpperCase() + ".GGP";
            }
        }

        // Writes into the same private "obdfile" copy that the other OBD parsers use.
        File dir = context.getDir("obdfile", Context.MODE_PRIVATE);
        try {
            File file = new File(dir, ggpFileName);
            try {
                if (file.exists())
                    file.delete();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!file.exists()) {
                FileOutputStream fos = new FileOutputStream(file);
                byte[] buffer = new byte[1024];
                int len = 0;
                while ((len = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                }
                fos.close();
            }
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        String obdPath = dir + "/" + ggpFileName;
        if (new File(obdPath).exists() == false) {
            EricLogUtil.e("---------------> ODB \u6587\u4ef6\u8bfb\u53d6\u5931\u8d25");
        }
        searchID.ggpOpen(obdPath);
        return searchID;
    }

    /**
     * Serializes the stream list as a JSON array string of {"id", "name", "value"} objects; a null
     * list or any JSON error gives null, and an empty list gives "[]".
     */
    public static String streamToJson(ArrayList<DataStreamModel> data) {
        if (data == null)
            return null;

        try {
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < data.size(); i++) {
                JSONObject json = new JSONObject();
                json.put("id", data.get(i).getId());
                json.put("name", data.get(i).getName());
                json.put("value", data.get(i).getValue());
                jsonArray.put(json);
            }
            return jsonArray.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
