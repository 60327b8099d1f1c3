package com.mibevik.expedition.BluetoothOrder;

import com.mibevik.expedition.model.DiagInfoModel;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Reads the diagnosis engine's result blocks into DiagInfoModel.
 * A fault block ("104"): system count (2 bytes), then per system its id (4), type (1), state (1) and
 * fault count (2), then per fault its id (4), state (4), text length (2) and the device's code text.
 * The one-key-clear block has the same layout after the frame's first 7 bytes, with one more byte per
 * fault: its state after clearing.
 */
public class PageInteractiveDataAnalysis {

	public static ArrayList<DiagInfoModel> parserDiagInfo104(byte[] content) {
		return parseSystems(content, 0, false);
	}

	/** Null when the frame is too short. */
	public static ArrayList<DiagInfoModel> parserDiagInfoOneKeyClear(byte[] frame) {
		if (frame == null || frame.length < 9) {
			return null;
		}
		return parseSystems(frame, 7, true);
	}

	/** Clear results of the OBD systems: a count after the frame's first 7 bytes, then one byte each. */
	public static int[] parserOBDDiagInfoOneKeyClear(byte[] frame) {
		int n = frame[7] & 0xff;
		int[] result = new int[n];
		for (int i = 0; i < n; i++) {
			result[i] = frame[8 + i] & 0xff;
		}
		return result;
	}

	/** Fast diagnosis faults: a count (1 byte), then id (4) and state (4) per fault; null when short. */
	public static DiagInfoModel parserFastDiagFault(byte[] content) {
		if (content == null || content.length < 1) {
			return null;
		}
		int n = content[0] & 0xff;
		if (content.length < 1 + n * 8) {
			return null;
		}
		DiagInfoModel dif = new DiagInfoModel();
		dif.setSysID(new byte[] { (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff });
		for (int i = 0; i < n; i++) {
			int at = 1 + i * 8;
			dif.addFaultID(Arrays.copyOfRange(content, at, at + 4));
			dif.addfaultState(Arrays.copyOfRange(content, at + 4, at + 8));
			dif.addFaultStr(new byte[0]);
		}
		return dif;
	}

	/** The text library of the given language under a vehicle's folder (or beside its file), English if absent. */
	public static String getGGPPath(String path, String language) {
		File base = new File(path == null ? "" : path);
		if (base.isFile()) {
			base = base.getParentFile();
		}
		File ggp = new File(base, "TEXT_" + language.toUpperCase() + ".GGP");
		if (!ggp.exists()) {
			ggp = new File(base, "TEXT_EN.GGP");
		}
		return ggp.getPath();
	}

	private static ArrayList<DiagInfoModel> parseSystems(byte[] b, int at, boolean withCurrentState) {
		ArrayList<DiagInfoModel> list = new ArrayList<DiagInfoModel>();
		int systems = ByteHexHelper.intPackLength(new byte[] { b[at], b[at + 1] });
		at += 2;
		for (int s = 0; s < systems; s++) {
			DiagInfoModel dif = new DiagInfoModel();
			dif.setSysID(Arrays.copyOfRange(b, at, at + 4));
			dif.setSysType(b[at + 4]);
			dif.setSysState(b[at + 5]);
			byte[] number = Arrays.copyOfRange(b, at + 6, at + 8);
			dif.setFaultNumber(number);
			at += 8;
			int faults = ByteHexHelper.intPackLength(number);
			for (int f = 0; f < faults; f++) {
				dif.addFaultID(Arrays.copyOfRange(b, at, at + 4));
				dif.addfaultState(Arrays.copyOfRange(b, at + 4, at + 8));
				byte[] length = Arrays.copyOfRange(b, at + 8, at + 10);
				dif.addFaultLength(length);
				at += 10;
				int len = ByteHexHelper.intPackLength(length);
				dif.addFaultStr(Arrays.copyOfRange(b, at, at + len));
				at += len;
				if (withCurrentState) {
					dif.addFaultCurrentState(b[at++]);
				}
			}
			list.add(dif);
		}
		return list;
	}
}
