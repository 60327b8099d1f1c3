/*
 * Turns a diagnostic reply buffer into a list of FaultModel entries and hands the list to the
 * diagnose service. The payload length is read from bytes 4–5 and the payload from offset 6. A
 * payload starting 0xFF 0xFF is reported as a system-entry error instead. Otherwise each parsed
 * system has its GGP text database copied once into private storage and opened through one shared
 * SearchId. Its name, fault texts and state texts are looked up by 4-byte IDs, and the database is
 * closed before the next system. After the loop the data stream is opened and the results are
 * delivered.
 */
package com.mibevik.expedition.util;

import android.content.Context;
import android.os.Environment;

import com.renvenix.dbs.SearchId;
import com.renvenix.golo3.helper.service.DiagnoseServiceUtil;
import com.renvenix.golo3.helper.service.FaultModel;
import com.renvenix.minidiag.R;
import com.mibevik.expedition.BluetoothOrder.ByteHexHelper;
import com.mibevik.expedition.BluetoothOrder.PageInteractiveDataAnalysis;
import com.mibevik.expedition.model.DiagInfoModel;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class DiagnoseUtil {
	public static int CURR_DIAG = 100;
	public static final int LOCAL_DIAG = 100;
	public static final int REMOTE_DIAG = 101;
	public static final boolean isTest = false;

	public static void parserDiagData(Context mContext, byte[] diagInfo) {
		EricLogUtil.e("-------------> 104 故障码完整数据16进制:"
				+ ByteHexHelper.bytesToHexString(diagInfo));
		EricLogUtil.e("-------------> 104 故障码系统个数:" + diagInfo[6] + diagInfo[7]);

		// The payload length comes from the two bytes at offsets 4 and 5; diagInfo must hold at
		// least 6 + length bytes or the arraycopy below throws.
		int length = ByteHexHelper.intPackLength(new byte[] { diagInfo[4],
				diagInfo[5] });
		EricLogUtil.e("-------------> 104 故障码长度:" + length);

		byte[] diagContent = new byte[length];
		System.arraycopy(diagInfo, 6, diagContent, 0, length);
		EricLogUtil.e("-------------> 104 故障码系统个数2:" + diagContent[0]
				+ diagContent[1]);

		// -1 is the signed value of byte 0xFF. An all-0xFF system count ends the call here, so
		// neither openDataStream nor setResult runs.
		if (diagContent.length >= 2 && diagContent[0] == -1
				&& diagContent[1] == -1) {
			DiagnoseServiceUtil.getInstance(mContext).onDiagGoinSystemError();
			return;
		}

		ArrayList<DiagInfoModel> difs = PageInteractiveDataAnalysis
				.parserDiagInfo104(diagContent);

		EricLogUtil.e("-------------> 104 故障码系统  解析完成");

		SearchId searchID = new SearchId();

		// Four 0xFF bytes whose hex string marks the OBD system; sysID is compared against it
		// case-insensitively.
		byte[] odb = new byte[4];
		odb[0] = -1;
		odb[1] = -1;
		odb[2] = -1;
		odb[3] = -1;

		String path = Environment.getExternalStorageDirectory()
		 .getAbsolutePath() + "/";
		int back = -1;
		ArrayList<FaultModel> fmList = new ArrayList<FaultModel>();

		for (int i = 0; i < difs.size(); i++) {
			DiagInfoModel dif = difs.get(i);

			String sysID = ByteHexHelper.bytesToHexString(dif.getSysID());
			String obdStr = ByteHexHelper.bytesToHexString(odb);

			String sysName = "";
			EricLogUtil.e("------------->车系ID:"
					+ ByteHexHelper.bytesToHexString(dif.getSysID()));
			// The OBD entry is skipped whenever other systems are present, so it is only decoded
			// when it is the sole system reported.
			if (sysID.equalsIgnoreCase(obdStr) && difs.size() > 1) {
				EricLogUtil.e("OBD 系统, 跳过执行下一个系统---->系统ID:"
						+ ByteHexHelper.bytesToHexString(dif.getSysID()));
				continue;
			} else if (sysID.equalsIgnoreCase(obdStr)) {
				sysName = "OBD系统";
				EricLogUtil.e("---------------> ODB 车系");
				int byteread = 0;
				path = mContext.getDir("obdfile", Context.MODE_PRIVATE)
						.getAbsolutePath() + "/";
				String soPath = path;
				String name = "OBD_CN.GGP";
				if (!"CN".equalsIgnoreCase(DataStreamUtil.getInstance(
						mContext).getLanguage())) {
					name = "OBD_EN.GGP";
				}
				File file = new File(soPath);
				InputStream ins = null;
				FileOutputStream fos = null;
				try {
					// The language picks both the target file name and the raw resource. The copy
					// runs only when that file is missing, so a file already in place is reused as
					// is.
					ins = mContext.getResources().openRawResource(
							"OBD_CN.GGP".equals(name) ? R.raw.eobd2_cn : R.raw.obd2_en);
					file = new File(file, name);
					if (!file.exists()) {
						fos = new FileOutputStream(file);
						byte[] buffer = new byte[1024];
						while ((byteread = ins.read(buffer)) != -1) {
							fos.write(buffer, 0, byteread);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					// A failed write deletes the partial file, so the next call finds it missing
					// and copies again.
					if (fos != null) {
						closeQuietly(fos);
						file.delete();
					}
				} finally {
					closeQuietly(fos);
					closeQuietly(ins);
				}

				soPath = path + name;
				File opf = new File(soPath);
				if (!opf.exists()) {
					EricLogUtil.e("---------------> ODB 文件读取失败");
				}
				// The open result is only logged; lookups below run whatever it returns.
				back = searchID.ggpOpen(soPath);
			} else {
				EricLogUtil.e("---------------> SGM 车系");
				String name = "SGM_CN.GGP";
				String ggpPath = PageInteractiveDataAnalysis
						.getGGPPath(
								DiagnoseService.filePath,
								DataStreamUtil.getInstance(mContext)
										.getLanguage());
				if (!"CN".equalsIgnoreCase(DataStreamUtil.getInstance(
						mContext).getLanguage())) {
					name = "SGM_EN.GGP";
				}
				byte[] buffer = new byte[1024];
				File dir = mContext.getDir("sgmfile",
						Context.MODE_PRIVATE);
				File file = new File(dir, name);
				InputStream ins = null;
				FileOutputStream fos = null;
				try {
					// The source is opened even when the private copy already exists; bytes are
					// copied only into a missing file, mirroring the OBD branch.
					ins = new FileInputStream(ggpPath);
					if (!file.exists()) {
						fos = new FileOutputStream(file);
						int len;
						while ((len = ins.read(buffer)) != -1) {
							fos.write(buffer, 0, len);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					if (fos != null) {
						closeQuietly(fos);
						file.delete();
					}
				} finally {
					closeQuietly(fos);
					closeQuietly(ins);
				}

				String sgmPath = dir + "/" + name;
				back = searchID.ggpOpen(sgmPath);
			}

			EricLogUtil.e("---------------> open result:" + back);
			EricLogUtil.e("---------------> 保存的故障码个数:"
					+ dif.getFaultIDs().size());
			// Only non-OBD systems get their name from the database, looked up with type 1; the
			// OBD name was set above.
			if (!sysID.equalsIgnoreCase(obdStr)) {
				// Big-endian packing of the 4-byte ID, e.g. {0x01,0x02,0x03,0x04} gives 0x01020304
				// = 16909060.
				int sys_id = ((dif.getSysID()[0] & 0xff) * 0x1000000)
						+ ((dif.getSysID()[1] & 0xff) * 0x10000)
						+ ((dif.getSysID()[2] & 0xff) * 0x100)
						+ ((dif.getSysID()[3] & 0xff));
				byte[] sysData = searchID.getTextFromLibReturnByte(sys_id, 1);
				EricLogUtil.e("---------------> 系统16进制:"
						+ ByteHexHelper.bytesToHexString(sysData));
				EricLogUtil.e("---------------> 系统码:"
						+ ByteHexHelper.byteToWord(sysData));
				sysName = ByteHexHelper.byteToWord(sysData);
			}

			for (int j = 0; j < dif.getFaultIDs().size(); j++) {
				EricLogUtil.e("---------------> 故障码1:"
						+ ByteHexHelper.bytesToHexString(dif.getFaultIDs()
								.get(j)));
				int v_id = (dif.getFaultIDs().get(j)[0] & 0xff) * 0x1000000
						+ (dif.getFaultIDs().get(j)[1] & 0xff) * 0x10000
						+ (dif.getFaultIDs().get(j)[2] & 0xff) * 0x100
						+ (dif.getFaultIDs().get(j)[3] & 0xff);
				// Fault text is looked up with type 6, while state text below uses type 7.
				byte[] faultData = searchID.getTextFromLibReturnByte(v_id, 6);
				EricLogUtil.e("---------------> 故障码16进制:"
						+ ByteHexHelper.bytesToHexString(faultData));
				EricLogUtil.e("---------------> 故障码:"
						+ ByteHexHelper.byteToWord(faultData));

				int s_id = (dif.getFaultStates().get(j)[0] & 0xff) * 0x1000000
						+ (dif.getFaultStates().get(j)[1] & 0xff) * 0x10000
						+ (dif.getFaultStates().get(j)[2] & 0xff) * 0x100
						+ (dif.getFaultStates().get(j)[3] & 0xff);

				String stateContent = "";
				String stateStr = ByteHexHelper.bytesToHexString(dif
						.getFaultStates().get(j));
				EricLogUtil.e("------>" + stateStr + "<-------");
				EricLogUtil.e("222------>" + s_id + "<-------");
				// OBD states come from app strings for the values 3, 7 and 0xa; any other state
				// leaves stateContent empty.
				if (sysID.equalsIgnoreCase(obdStr)) {
					switch (s_id) {
					case 3:
						stateContent = mContext
								.getString(R.string.fault_state_3);
						break;
					case 7:
						stateContent = mContext
								.getString(R.string.fault_state_7);
						break;
					case 0xa:
						stateContent = mContext
								.getString(R.string.fault_state_a);
						break;
					default:
						break;
					}
				} else {

					// 0 and all-0xFF states skip the lookup. Four 0xFF bytes pack to -1, which
					// equals 0xffffffff as an int.
					if (!(s_id == 0x0 || s_id == 0xffffffff || stateStr
							.equalsIgnoreCase("FFFFFFFF"))) {
						byte[] faultState = searchID.getTextFromLibReturnByte(
								s_id, 0x7);
						ByteHexHelper.byteToWord(faultState);
						EricLogUtil.e("---------------> 故障码状态16进制:"
								+ ByteHexHelper.bytesToHexString(faultState));
						EricLogUtil.e("---------------> 故障码状态:"
								+ ByteHexHelper.byteToWord(faultState));
						stateContent = ByteHexHelper.byteToWord(faultState);
					}
				}
				String content = ByteHexHelper.byteToWord(faultData);
				// Faults whose text is null or blank are dropped rather than added with empty
				// fields.
				if (content == null || content.trim().equals("")) {
					continue;
				}
				// The looked-up text holds NUL-separated parts. The first becomes the fault code,
				// and the second follows the state text after a space.
				String[] faultSplit = content.split("\0");
				fmList.add(new FaultModel(sysID, faultSplit[0], stateContent
						+ " " + faultSplit[1], sysName, "-100"));
			}

			// Closed per system, so the next iteration can open a different GGP file on the same
			// SearchId.
			searchID.ggpClose();
		}

		DataStreamUtil.getInstance(mContext).openDataStream();
		DiagnoseServiceUtil.getInstance(mContext).setResult(fmList);
	}

	/**
	 * Null-tolerant close that only prints an IOException, so the catch and finally blocks above
	 * can both call it.
	 */
	private static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

}
