/*
 * Turns one binary fast-diagnose frame into a JSON report and hands it to DiagnoseServiceUtil. The
 * frame holds a block of 8-byte fault records followed by a block of 5-byte PID records, and each
 * block is led by its own count byte. Each PID record is decoded by a switch into one or more
 * {"value","id"} entries under "datas". Each fault record becomes a {"status","id"} entry under
 * "faults". Parsing, JSON building and the final callback all run in one try, so the caller gets
 * either one onDiagnoseComplete with the whole report or one onDiagnoseFail.
 */
package com.mibevik.expedition.util.parser;

import com.renvenix.golo3.helper.service.DiagnoseServiceUtil;
import com.mibevik.expedition.BluetoothOrder.ByteHexHelper;
import com.mibevik.expedition.util.DiagnoseService;
import com.mibevik.expedition.util.EricLogUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no fields and is never instantiated here; its single static method keeps all parse state in
 * locals, so two calls on different frames share only the DiagnoseService.context they both pass
 * on.
 */
public class FastDiagDataParser {

	/**
	 * Parses one fast-diagnose frame into a JSON object of PID values and fault records. Nothing
	 * is returned. The result goes out only through onDiagnoseComplete, or onDiagnoseFail(1013)
	 * when building the JSON fails or the frame is shorter than its counts imply. All offsets
	 * below are fixed from the start of dataTemp.
	 */
	public static void startParserFastData(byte[] dataTemp) {
		// The completion call is inside this try as well, so a JSONException or index error
		// anywhere, including one raised from onDiagnoseComplete, ends in onDiagnoseFail and no
		// partial report is delivered.
		try {
			// Frame: fault count at offset 12 followed by 8 bytes per fault,
			// then a 2-byte length, the PID count and 5 bytes per PID.

			byte[] lengTestByte = new byte[2];
			// Reading offsets 10 and 11 already requires the frame to be at least 12 bytes long; a
			// shorter array throws here and goes straight to the failure callback.
			System.arraycopy(dataTemp, 10, lengTestByte, 0, 2);

			byte[] numCombeByte = new byte[1];
			// The fault count is a single byte at offset 12, so the frame must be at least 13
			// bytes even when there are no faults.
			System.arraycopy(dataTemp, 12, numCombeByte, 0, 1);
			int numCombe = ByteHexHelper.bytesToInt(numCombeByte);

			// Each fault record is 8 bytes, so the block size is numCombe * 8; with a count of 2
			// it is 16 bytes, and with a count of 0 it is an empty array that the fault loop never
			// reads.
			byte[] dataTestNote = new byte[numCombe * 8];
			System.arraycopy(dataTemp, 13, dataTestNote, 0, dataTestNote.length);

			byte[] datasbyteleng = new byte[2];
			// Every later offset is shifted by the size of the fault block; with two faults the
			// fault records occupy offsets 13 to 28, so these two bytes are read from offsets 29
			// and 30.
			System.arraycopy(dataTemp, numCombe * 8 + 13, datasbyteleng, 0, 2);

			byte[] numDatasByte = new byte[1];
			// The PID count sits right after those two bytes, at offset numCombe * 8 + 15; with
			// two faults that is offset 31.
			System.arraycopy(dataTemp, numCombe * 8 + 15, numDatasByte, 0, 1);
			int numDatas = ByteHexHelper.bytesToInt(numDatasByte);

			byte[] datasBytes = new byte[numDatas * 5];
			// PID records start at numCombe * 8 + 16 and take 5 bytes each; with two faults and
			// three PIDs they span offsets 32 to 46, so the frame must be at least 47 bytes long
			// or arraycopy throws.
			System.arraycopy(dataTemp, (numCombe * 8) + 16, datasBytes, 0,
					datasBytes.length);

			// These four scratch buffers are reused on every loop pass and overwritten by the next
			// arraycopy; that is harmless only because each case turns the bytes into a String or
			// number and puts it into the JSON before the next record is copied in.
			byte[] faultsID = new byte[4];
			byte[] faultsState = new byte[4];
			byte[] datasID = new byte[1];
			byte[] datasState = new byte[4];

			// One result object collects two arrays: jsondatas for the PID entries and jsondaults
			// for the fault entries. Each array is attached to json only from inside its own loop.
			JSONObject json = new JSONObject();
			JSONArray jsondaults = new JSONArray();
			JSONArray jsondatas = new JSONArray();
			for (int j = 0; j < numDatas; j++) {
				// Each record is one PID byte followed by four state bytes; many cases read only
				// datasState[0] or the first two bytes and ignore the rest.
				System.arraycopy(datasBytes, j * 5, datasID, 0, 1);
				System.arraycopy(datasBytes, j * 5 + 1, datasState, 0, 4);
				int PID = ByteHexHelper.bytesToInt(datasID);
				// The switch has no default branch, so a PID with no case, for example 0x20, 0x40,
				// 0x41 or anything above 0x5f, adds no entry and its record is skipped silently.
				switch (PID) {
				// This one record expands into 25 entries (ids 110, 111, 120–126, 130–137 and
				// 140–147), each read from a single bit or bit-field of the four state bytes.
				case 0x01:
					JSONObject datasJson110 = new JSONObject();
					// Only the low seven bits of byte 0 form this number; a byte of 0x85 gives
					// "5", and the top bit is reported separately just below.
					datasJson110.put("value",
							String.valueOf(datasState[0] & 0x7f));
					datasJson110.put("id", "00000110");
					jsondatas.put(datasJson110);
					JSONObject datasJson111 = new JSONObject();
					// Bit 7 of byte 0 alone decides ON or OFF; 0x85 has it set, so it gives "ON",
					// while 0x05 gives "OFF".
					if ((datasState[0] & 0x80) > 0) {
						datasJson111.put("value", "ON");
					} else {
						datasJson111.put("value", "OFF");
					}
					datasJson111.put("id", "00000111");
					jsondatas.put(datasJson111);
					JSONObject datasJson120 = new JSONObject();
					// For bits 0x01 to 0x08 of byte 1 a set bit means "YES"; the polarity changes
					// further down, so each bit test has to be read on its own.
					if (((datasState[1] & 0x01) == 0x01)) {
						datasJson120.put("value", "YES");
					} else {
						datasJson120.put("value", "NO");
					}
					datasJson120.put("id", "00000120");
					jsondatas.put(datasJson120);
					JSONObject datasJson121 = new JSONObject();
					if (((datasState[1] & 0x02) == 0x02)) {
						datasJson121.put("value", "YES");
					} else {
						datasJson121.put("value", "NO");
					}
					datasJson121.put("id", "00000121");
					jsondatas.put(datasJson121);
					JSONObject datasJson122 = new JSONObject();
					if (((datasState[1] & 0x04) == 0x04)) {
						datasJson122.put("value", "YES");
					} else {
						datasJson122.put("value", "NO");
					}
					datasJson122.put("id", "00000122");
					jsondatas.put(datasJson122);
					JSONObject datasJson123 = new JSONObject();
					if (((datasState[1] & 0x08) == 0x08)) {
						datasJson123.put("value", "YES");
					} else {
						datasJson123.put("value", "NO");
					}
					datasJson123.put("id", "00000123");
					jsondatas.put(datasJson123);
					JSONObject datasJson124 = new JSONObject();
					// From bit 0x10 to bit 0x40 of byte 1 the mapping is inverted: a set bit gives
					// "NO" and a clear bit gives "YES". Bit 0x80 of byte 1 is never tested.
					if (((datasState[1] & 0x10) == 0x10)) {
						datasJson124.put("value", "NO");
					} else {
						datasJson124.put("value", "YES");
					}
					datasJson124.put("id", "00000124");
					jsondatas.put(datasJson124);
					JSONObject datasJson125 = new JSONObject();
					if (((datasState[1] & 0x20) == 0x20)) {
						datasJson125.put("value", "NO");
					} else {
						datasJson125.put("value", "YES");
					}
					datasJson125.put("id", "00000125");
					jsondatas.put(datasJson125);
					JSONObject datasJson126 = new JSONObject();
					if (((datasState[1] & 0x40) == 0x40)) {
						datasJson126.put("value", "NO");
					} else {
						datasJson126.put("value", "YES");
					}

					datasJson126.put("id", "00000126");
					jsondatas.put(datasJson126);
					JSONObject datasJson130 = new JSONObject();
					// All eight bits of byte 2 follow the direct rule, so a set bit gives "YES"; a
					// byte of 0x05 gives YES for ids 130 and 132 and NO for ids 131 and 133–137.
					if (((datasState[2] & 0x01) == 0x01)) {
						datasJson130.put("value", "YES");
					} else {
						datasJson130.put("value", "NO");
					}
					datasJson130.put("id", "00000130");
					jsondatas.put(datasJson130);
					JSONObject datasJson131 = new JSONObject();
					if (((datasState[2] & 0x02) == 0x02)) {
						datasJson131.put("value", "YES");
					} else {
						datasJson131.put("value", "NO");
					}
					datasJson131.put("id", "00000131");
					jsondatas.put(datasJson131);
					JSONObject datasJson132 = new JSONObject();
					if (((datasState[2] & 0x04) == 0x04)) {
						datasJson132.put("value", "YES");
					} else {
						datasJson132.put("value", "NO");
					}
					datasJson132.put("id", "00000132");
					jsondatas.put(datasJson132);
					JSONObject datasJson133 = new JSONObject();
					if (((datasState[2] & 0x08) == 0x08)) {
						datasJson133.put("value", "YES");
					} else {
						datasJson133.put("value", "NO");
					}
					datasJson133.put("id", "00000133");
					jsondatas.put(datasJson133);
					JSONObject datasJson134 = new JSONObject();
					if (((datasState[2] & 0x10) == 0x10)) {
						datasJson134.put("value", "YES");
					} else {
						datasJson134.put("value", "NO");
					}
					datasJson134.put("id", "00000134");
					jsondatas.put(datasJson134);
					JSONObject datasJson135 = new JSONObject();
					if (((datasState[2] & 0x20) == 0x20)) {
						datasJson135.put("value", "YES");
					} else {
						datasJson135.put("value", "NO");
					}
					datasJson135.put("id", "00000135");
					jsondatas.put(datasJson135);
					JSONObject datasJson136 = new JSONObject();
					if (((datasState[2] & 0x40) == 0x40)) {
						datasJson136.put("value", "YES");
					} else {
						datasJson136.put("value", "NO");
					}
					datasJson136.put("id", "00000136");
					jsondatas.put(datasJson136);
					JSONObject datasJson137 = new JSONObject();
					if (((datasState[2] & 0x80) == 0x80)) {
						datasJson137.put("value", "YES");
					} else {
						datasJson137.put("value", "NO");
					}
					datasJson137.put("id", "00000137");
					jsondatas.put(datasJson137);
					JSONObject datasJson140 = new JSONObject();
					// All eight bits of byte 3 use the inverted rule, so a set bit gives "NO"; a
					// byte of 0x00 therefore reports "YES" for every id from 140 to 147.
					if (((datasState[3] & 0x01) == 0x01)) {
						datasJson140.put("value", "NO");
					} else {
						datasJson140.put("value", "YES");
					}
					datasJson140.put("id", "00000140");
					jsondatas.put(datasJson140);
					JSONObject datasJson141 = new JSONObject();
					if (((datasState[3] & 0x02) == 0x02)) {
						datasJson141.put("value", "NO");
					} else {
						datasJson141.put("value", "YES");
					}
					datasJson141.put("id", "00000141");
					jsondatas.put(datasJson141);
					JSONObject datasJson142 = new JSONObject();
					if (((datasState[3] & 0x04) == 0x04)) {
						datasJson142.put("value", "NO");
					} else {
						datasJson142.put("value", "YES");
					}
					datasJson142.put("id", "00000142");
					jsondatas.put(datasJson142);
					JSONObject datasJson143 = new JSONObject();
					if (((datasState[3] & 0x08) == 0x08)) {
						datasJson143.put("value", "NO");
					} else {
						datasJson143.put("value", "YES");
					}

					datasJson143.put("id", "00000143");
					jsondatas.put(datasJson143);
					JSONObject datasJson144 = new JSONObject();
					if (((datasState[3] & 0x10) == 0x10)) {
						datasJson144.put("value", "NO");
					} else {
						datasJson144.put("value", "YES");
					}
					datasJson144.put("id", "00000144");
					jsondatas.put(datasJson144);
					JSONObject datasJson145 = new JSONObject();
					if (((datasState[3] & 0x20) == 0x20)) {
						datasJson145.put("value", "NO");
					} else {
						datasJson145.put("value", "YES");
					}
					datasJson145.put("id", "00000145");
					jsondatas.put(datasJson145);
					JSONObject datasJson146 = new JSONObject();
					if (((datasState[3] & 0x40) == 0x40)) {
						datasJson146.put("value", "NO");
					} else {
						datasJson146.put("value", "YES");
					}
					datasJson146.put("id", "00000146");
					jsondatas.put(datasJson146);
					JSONObject datasJson147 = new JSONObject();
					if (((datasState[3] & 0x80) == 0x80)) {
						datasJson147.put("value", "NO");
					} else {
						datasJson147.put("value", "YES");
					}
					datasJson147.put("id", "00000147");
					jsondatas.put(datasJson147);
					break;
				case 0x02:
					JSONObject datasJson200 = new JSONObject();
					// The unsigned value of byte 0 picks the letter by range: below 0x40 gives P,
					// 0x40–0x7f gives C, 0x80–0xbf gives B, and 0xc0 and above gives U. Byte 1 is
					// always appended as text from byteToHexString.
					if ((datasState[0] & 0xff) < 0x40) {
						// The P form appends the byteToInt result of byte 0 as is; a byte 0 of
						// 0x01 gives "P1" followed by the hex text of byte 1.
						datasJson200
								.put("value",
										"P"
												+ ByteHexHelper
														.byteToInt(datasState[0])
												+ ByteHexHelper
														.byteToHexString(datasState[1]));
					} else if ((datasState[0] & 0xff) < 0x80) {
						// In this range the signed byte is already positive, so subtracting 0x40
						// without masking is exact; 0x42 gives "C2" followed by the hex text of
						// byte 1.
						datasJson200
								.put("value",
										"C"
												+ (datasState[0] - 0x40)
												+ ByteHexHelper
														.byteToHexString(datasState[1]));
					} else if ((datasState[0] & 0xff) < 0xc0) {
						// Multiplication binds before string concatenation, so the offset from
						// 0x80 is multiplied by 100 and then appended as a number; 0x81 gives
						// "B100" followed by the hex text of byte 1, and 0x80 gives "B0".
						datasJson200
								.put("value",
										"B"
												+ ((datasState[0] & 0xff) - 0x80)
												* 100
												+ ByteHexHelper
														.byteToHexString(datasState[1]));
					} else {
						// Works like the B branch with 0xC0 as the base; 0xC1 gives "U100"
						// followed by the hex text of byte 1, and 0xFF gives "U6300".
						datasJson200
								.put("value",
										"U"
												+ ((datasState[0] & 0xff) - 0xC0)
												* 100
												+ ByteHexHelper
														.byteToHexString(datasState[1]));
					}
					datasJson200.put("id", "00000200");
					jsondatas.put(datasJson200);
					break;
				case 0x03:
					JSONObject datasJson300 = new JSONObject();
					// Two status entries, ids 300 and 310, are decoded with the same five-value
					// table from bytes 0 and 1. Any value outside 0–4 gives "--".
					switch (ByteHexHelper.byteToInt(datasState[0])) {
					case 0:
						datasJson300.put("value", "OL");
						break;
					case 1:
						datasJson300.put("value", "CL");
						break;
					case 2:
						datasJson300.put("value", "OL-Drive");
						break;
					case 3:
						datasJson300.put("value", "OL-Fault");
						break;
					case 4:
						datasJson300.put("value", "CL-Fault");
						break;
					default:
						datasJson300.put("value", "--");
						break;
					}
					datasJson300.put("id", "00000300");
					jsondatas.put(datasJson300);
					JSONObject datasJson310 = new JSONObject();
					// This switch works on the raw signed byte rather than on byteToInt, so bytes
					// 0x80–0xff are negative and always fall to "--"; only 0 to 4 produce a label.
					switch (datasState[1]) {
					case 0:
						datasJson310.put("value", "OL");
						break;
					case 1:
						datasJson310.put("value", "CL");
						break;
					case 2:
						datasJson310.put("value", "OL-Drive");
						break;
					case 3:
						datasJson310.put("value", "OL-Fault");
						break;
					case 4:
						datasJson310.put("value", "CL-Fault");
						break;
					default:
						datasJson310.put("value", "--");
						break;
					}
					datasJson310.put("id", "00000310");
					jsondatas.put(datasJson310);
					break;
				case 0x04:
					JSONObject datasJson400 = new JSONObject();
					// Scales a byte to 0–100 as n * 100 / 255, computed in double and then passed
					// to ByteHexHelper.round with 2; a byteToInt result of 255 gives 100.0, and
					// 128 gives about 50.196 before rounding.
					datasJson400.put(
							"value",
							String.valueOf(ByteHexHelper.round((ByteHexHelper
									.byteToInt(datasState[0]) * (double) 100.0 / 255),
									2)));
					datasJson400.put("id", "00000400");
					jsondatas.put(datasJson400);
					break;
				case 0x05:
					JSONObject datasJson500 = new JSONObject();
					// Plain integer offset; a byteToInt result of 100 gives "60" and 0 gives
					// "-40", and the text has no decimal point because the arithmetic stays int.
					datasJson500
							.put("value", String
									.valueOf((ByteHexHelper
											.byteToInt(datasState[0]) - 40)));
					datasJson500.put("id", "00000500");
					jsondatas.put(datasJson500);
					break;
				case 0x06:
					JSONObject datasJson600 = new JSONObject();
					// Centres the byte on 128 as n * 100 / 128 − 100; a byteToInt result of 128
					// gives 0.0, 0 gives −100.0, and 255 gives 99.21875 before rounding. PIDs
					// 0x07, 0x08 and 0x09 below use the same formula.
					datasJson600
							.put("value", String
									.valueOf((ByteHexHelper.round(ByteHexHelper
											.byteToInt(datasState[0])
											* (double) 100.0 / 128 - 100, 2))));
					datasJson600.put("id", "00000600");
					jsondatas.put(datasJson600);
					break;
				case 0x07:
					JSONObject datasJson700 = new JSONObject();
					datasJson700
							.put("value", String
									.valueOf((ByteHexHelper.round(ByteHexHelper
											.byteToInt(datasState[0])
											* (double) 100.0 / 128 - 100, 2))));
					datasJson700.put("id", "00000700");
					jsondatas.put(datasJson700);
					break;
				case 0x08:
					JSONObject datasJson800 = new JSONObject();
					datasJson800.put(
							"value",
							String.valueOf(ByteHexHelper.round((ByteHexHelper
									.byteToInt(datasState[0])
									* (double) 100.0 / 128 - 100), 2)));
					datasJson800.put("id", "00000800");
					jsondatas.put(datasJson800);
					break;
				case 0x09:
					JSONObject datasJson900 = new JSONObject();
					datasJson900.put(
							"value",
							String.valueOf(ByteHexHelper.round(ByteHexHelper
									.byteToInt(datasState[0])
									* (double) 100.0 / 128 - 100, 2)));
					datasJson900.put("id", "00000900");
					jsondatas.put(datasJson900);
					break;
				case 0x0a:
					JSONObject datasJsona00 = new JSONObject();
					// Integer times 3, so a byteToInt result of 100 gives "300".
					datasJsona00.put("value",
							String.valueOf(ByteHexHelper.byteToInt(datasState[0]) * 3));
					datasJsona00.put("id", "00000a00");
					jsondatas.put(datasJsona00);
					break;
				case 0x0b:
					JSONObject datasJsonb00 = new JSONObject();
					datasJsonb00.put("value",
							String.valueOf(ByteHexHelper.byteToInt(datasState[0])));
					datasJsonb00.put("id", "00000b00");
					jsondatas.put(datasJsonb00);
					break;
				case 0x0c:
					JSONObject datasJsonc00 = new JSONObject();
					// Combines bytes 0 and 1 big-endian into n = b0 * 256 + b1 and multiplies by
					// 0.25; byteToInt results 0x1a and 0xf8 give 6904, which becomes "1726.0".
					// String.valueOf on a double always prints a decimal point.
					datasJsonc00
							.put("value", String
									.valueOf((ByteHexHelper
											.byteToInt(datasState[0])
											* 256 + ByteHexHelper
											.byteToInt(datasState[1])) * (double) 0.25));
					datasJsonc00.put("id", "00000c00");
					jsondatas.put(datasJsonc00);
					break;
				case 0x0d:
					JSONObject datasJsond00 = new JSONObject();
					datasJsond00.put("value",
							String.valueOf(ByteHexHelper.byteToInt(datasState[0])));
					datasJsond00.put("id", "00000d00");
					jsondatas.put(datasJsond00);
					break;
				case 0x0e:
					JSONObject datasJsone00 = new JSONObject();
					// Half-steps around 128: n * 0.5 − 64, so a byteToInt result of 128 gives 0.0
					// and 0 gives −64.0.
					datasJsone00.put("value", String
							.valueOf((ByteHexHelper.byteToInt(datasState[0])
									* 0.5 - 64)));
					datasJsone00.put("id", "00000e00");
					jsondatas.put(datasJsone00);
					break;
				case 0x0f:
					JSONObject datasJsonf00 = new JSONObject();
					datasJsonf00
							.put("value",
									String.valueOf((ByteHexHelper
											.byteToInt(datasState[0]) - 40)));
					datasJsonf00.put("id", "00000f00");
					jsondatas.put(datasJsonf00);
					break;
				case 0x10:
					JSONObject datasJson1000 = new JSONObject();
					// Big-endian 16-bit value times 0.01, with no rounding; 0x01 0x00 gives 256 *
					// 0.01 = 2.56. Other inputs can print long binary-fraction digits because
					// String.valueOf gets the raw double.
					datasJson1000
							.put("value", String
									.valueOf((ByteHexHelper
											.byteToInt(datasState[0])
											* 256 + ByteHexHelper
											.byteToInt(datasState[1])) * (double) 0.01));
					datasJson1000.put("id", "00001000");
					jsondatas.put(datasJson1000);
					break;
				case 0x11:
					JSONObject datasJson1100 = new JSONObject();
					datasJson1100.put(
							"value",
							String.valueOf(ByteHexHelper.round((ByteHexHelper
									.byteToInt(datasState[0]) * (double) 100.0 / 255),
									2)));
					datasJson1100.put("id", "00001100");
					jsondatas.put(datasJson1100);
					break;
				case 0x12:
					JSONObject datasJson1200 = new JSONObject();
					// Matches the raw byte against four single values only; a combined value such
					// as 0x03, or any other byte, gives the single dash "-", not the "--" used by
					// the other tables.
					switch (datasState[0]) {
					case 0x01:
						datasJson1200.put("value", "UPS");
						break;
					case 0x02:
						datasJson1200.put("value", "DNS");
						break;
					case 0x04:
						datasJson1200.put("value", "OFF");
						break;
					case 0x08:
						datasJson1200.put("value", "DIAG");
						break;
					default:
						datasJson1200.put("value", "-");
						break;
					}
					datasJson1200.put("id", "00001200");
					jsondatas.put(datasJson1200);
					break;
				case 0x13:
					JSONObject datasJson1300 = new JSONObject();
					// The value is fixed at "--" and the state bytes are not read; PIDs 0x1d, 0x51
					// and 0x5f behave the same way with their own ids.
					datasJson1300.put("value", "--");
					datasJson1300.put("id", "00001300");
					jsondatas.put(datasJson1300);
					break;
				case 0x14:
					JSONObject datasJson1400 = new JSONObject();
					// PIDs 0x14 to 0x1b each yield two entries: byte 0 times 0.005, unrounded (a
					// byteToInt result of 200 gives about 1.0), and byte 1 on the n * 100 / 128 −
					// 100 scale, rounded, under the id with 10 in the last digits.
					datasJson1400.put("value", String.valueOf(
							ByteHexHelper.byteToInt(datasState[0]) * 0.005));
					datasJson1400.put("id", "00001400");
					jsondatas.put(datasJson1400);
					JSONObject datasJson1410 = new JSONObject();
					datasJson1410.put(
							"value",
							String.valueOf((ByteHexHelper.round(ByteHexHelper
									.byteToInt(datasState[1])
									* (double) 100.0 / 128 - 100, 2))));
					datasJson1410.put("id", "00001410");
					jsondatas.put(datasJson1410);
					break;
				case 0x15:
					JSONObject datasJson1500 = new JSONObject();
					// Same two-entry pattern as PID 0x14; only the id strings differ.
					datasJson1500.put("value", String.valueOf(
							ByteHexHelper.byteToInt(datasState[0]) * 0.005));
					datasJson1500.put("id", "00001500");
					jsondatas.put(datasJson1500);
					JSONObject datasJson1510 = new JSONObject();
					datasJson1510.put(
							"value",
							String.valueOf((ByteHexHelper.round(ByteHexHelper
									.byteToInt(datasState[1])
									* (double) 100.0 / 128 - 100, 2))));
					datasJson1510.put("id", "00001510");
					jsondatas.put(datasJson1510);
					break;
				case 0x16:
					JSONObject datasJson1600 = new JSONObject();
					datasJson1600.put("value", String.valueOf(
							ByteHexHelper.byteToInt(datasState[0]) * 0.005));
					datasJson1600.put("id", "00001600");
					jsondatas.put(datasJson1600);
					JSONObject datasJson1610 = new JSONObject();
					datasJson1610.put(
							"value",
							String.valueOf((ByteHexHelper.round(ByteHexHelper
									.byteToInt(datasState[1])
									* (double) 100.0 / 128 - 100, 2))));
					datasJson1610.put("id", "00001610");
					jsondatas.put(datasJson1610);
					break;
				case 0x17:
					JSONObject datasJson1700 = new JSONObject();
					datasJson1700.put("value", String.valueOf(
							ByteHexHelper.byteToInt(datasState[0]) * 0.005));
					datasJson1700.put("id", "00001700");
					jsondatas.put(datasJson1700);
					JSONObject datasJson1710 = new JSONObject();
					datasJson1710.put(
							"value",
							String.valueOf((ByteHexHelper.round(ByteHexHelper
									.byteToInt(datasState[1])
									* (double) 100.0 / 128 - 100, 2))));
					datasJson1710.put("id", "00001710");
					jsondatas.put(datasJson1710);
					break;
				case 0x18:
					JSONObject datasJson1800 = new JSONObject();
					// Same two-entry layout again; ids 00001800 and 00001810 are built from byte 0
					// and byte 1 respectively.
					datasJson1800.put("value", String.valueOf(
							ByteHexHelper.byteToInt(datasState[0]) * 0.005));
					datasJson1800.put("id", "00001800");
					jsondatas.put(datasJson1800);
					JSONObject datasJson1810 = new JSONObject();
					datasJson1810.put(
							"value",
							String.valueOf((ByteHexHelper.round(ByteHexHelper
									.byteToInt(datasState[1])
									* (double) 100.0 / 128 - 100, 2))));
					datasJson1810.put("id", "00001810");
					jsondatas.put(datasJson1810);
					break;
				case 0x19:
					JSONObject datasJson1900 = new JSONObject();
					datasJson1900.put("value", String.valueOf(
							ByteHexHelper.byteToInt(datasState[0]) * 0.005));
					datasJson1900.put("id", "00001900");
					jsondatas.put(datasJson1900);
					JSONObject datasJson1910 = new JSONObject();
					datasJson1910.put(
							"value",
							String.valueOf((ByteHexHelper.round(ByteHexHelper
									.byteToInt(datasState[1])
									* (double) 100.0 / 128 - 100, 2))));
					datasJson1910.put("id", "00001910");
					jsondatas.put(datasJson1910);
					break;
				case 0x1a:
					JSONObject datasJson1a00 = new JSONObject();
					datasJson1a00.put("value", String.valueOf(
							ByteHexHelper.byteToInt(datasState[0]) * 0.005));
					datasJson1a00.put("id", "00001a00");
					jsondatas.put(datasJson1a00);
					JSONObject datasJson1a10 = new JSONObject();
					datasJson1a10.put(
							"value",
							String.valueOf((ByteHexHelper.round(ByteHexHelper
									.byteToInt(datasState[1])
									* (double) 100.0 / 128 - 100, 2))));
					datasJson1a10.put("id", "00001a10");
					jsondatas.put(datasJson1a10);
					break;
				case 0x1b:
					JSONObject datasJson1b00 = new JSONObject();
					datasJson1b00.put("value", String.valueOf(
							ByteHexHelper.byteToInt(datasState[0]) * 0.005));
					datasJson1b00.put("id", "00001b00");
					jsondatas.put(datasJson1b00);
					JSONObject datasJson1b10 = new JSONObject();
					datasJson1b10.put(
							"value",
							String.valueOf((ByteHexHelper.round(ByteHexHelper
									.byteToInt(datasState[1])
									* (double) 100.0 / 128 - 100, 2))));
					datasJson1b10.put("id", "00001b10");
					jsondatas.put(datasJson1b10);
					break;
				case 0x1c:
					JSONObject datasJson1c00 = new JSONObject();
					// Looks up a label for the raw signed byte. Values 0x0e–0x10, 0x16 and 0x1b,
					// anything above 0x1d, and every byte of 0x80 or more (negative here) give
					// "--".
					switch (datasState[0]) {
					case 0x01:
						datasJson1c00.put("value", "OBD II");
						break;
					case 0x02:
						datasJson1c00.put("value", "OBD");
						break;
					case 0x03:
						datasJson1c00.put("value", "OBD and OBD II");
						break;
					case 0x04:
						datasJson1c00.put("value", "OBD I");
						break;
					case 0x05:
						datasJson1c00.put("value", "NO OBD");
						break;
					case 0x06:
						datasJson1c00.put("value", "EOBD");
						break;
					case 0x07:
						datasJson1c00.put("value", "EOBD and OBD II");
						break;
					case 0x08:
						datasJson1c00.put("value", "EOBD and OBD");
						break;
					case 0x09:
						datasJson1c00.put("value", "EOBD,OBD and OBD II");
						break;
					case 0x0a:
						datasJson1c00.put("value", "JOBD");
						break;
					case 0x0b:
						datasJson1c00.put("value", "JOBD and OBD II");
						break;
					case 0x0c:
						datasJson1c00.put("value", "JOBD and EOBD");
						break;
					case 0x0d:
						datasJson1c00.put("value", "JOBD,EOBD and OBD II");
						break;
					case 0x11:
						datasJson1c00.put("value", "EMD");
						break;
					case 0x12:
						datasJson1c00.put("value", "EMD+");
						break;
					case 0x13:
						datasJson1c00.put("value", "HD OBD-C");
						break;
					case 0x14:
						datasJson1c00.put("value", "HD OBD");
						break;
					case 0x15:
						datasJson1c00.put("value", "WWH-OBD");
						break;
					case 0x17:
						datasJson1c00.put("value", "HD EOBD-I");
						break;
					case 0x18:
						datasJson1c00.put("value", "HD EOBD-1 N");
						break;
					case 0x19:
						datasJson1c00.put("value", "HD EOBD-II");
						break;
					case 0x1A:
						datasJson1c00.put("value", "HD EOBD-II N");
						break;
					case 0x1C:
						datasJson1c00.put("value", "OBDBr-1");
						break;
					case 0x1D:
						datasJson1c00.put("value", "OBDBr-2");
						break;

					default:
						datasJson1c00.put("value", "--");
						break;
					}
					datasJson1c00.put("id", "00001c00");
					jsondatas.put(datasJson1c00);
					break;
				case 0x1d:
					JSONObject datasJson1d00 = new JSONObject();
					datasJson1d00.put("value", "--");
					datasJson1d00.put("id", "00001d00");
					jsondatas.put(datasJson1d00);
					break;
				case 0x1e:
					JSONObject datasJson1e00 = new JSONObject();
					// Only bit 0 of byte 0 is tested; the other seven bits do not affect ON or
					// OFF.
					if (((datasState[0] & 0x01) == 0x01)) {
						datasJson1e00.put("value", "ON");
					} else {
						datasJson1e00.put("value", "OFF");
					}
					datasJson1e00.put("id", "00001e00");
					jsondatas.put(datasJson1e00);
					break;
				case 0x1f:
					JSONObject datasJson1f00 = new JSONObject();
					// Unsigned-style 16-bit integer with no scaling; byteToInt results 0x01 and
					// 0x2c give "300". PIDs 0x21, 0x31, 0x4d and 0x4e use the same formula.
					datasJson1f00
							.put("value", String
									.valueOf((ByteHexHelper
											.byteToInt(datasState[0])
											* 256 + ByteHexHelper
											.byteToInt(datasState[1]))));
					datasJson1f00.put("id", "00001f00");
					jsondatas.put(datasJson1f00);
					break;
				case 0x21:
					JSONObject datasJson2100 = new JSONObject();
					datasJson2100
							.put("value", String
									.valueOf((ByteHexHelper
											.byteToInt(datasState[0])
											* 256 + ByteHexHelper
											.byteToInt(datasState[1]))));
					datasJson2100.put("id", "00002100");
					jsondatas.put(datasJson2100);
					break;
				case 0x22:
					JSONObject datasJson2200 = new JSONObject();
					// The 16-bit value times 0.079, passed to ByteHexHelper.round with 2; 0x00
					// 0x64 gives 100 * 0.079 = 7.9.
					datasJson2200
							.put("value", String
									.valueOf(ByteHexHelper
											.round(
													(ByteHexHelper
															.byteToInt(datasState[0])
															* 256 + ByteHexHelper
															.byteToInt(datasState[1]))
															* (double) 0.079,
													2)));
					datasJson2200.put("id", "00002200");
					jsondatas.put(datasJson2200);
					break;
				case 0x23:
					JSONObject datasJson2300 = new JSONObject();
					// The whole product stays int, so the result has no decimal point; 0x00 0x64
					// gives "1000". PID 0x59 uses the same formula.
					datasJson2300.put(
							"value",
							String.valueOf((ByteHexHelper
									.byteToInt(datasState[0])
									* 256 + ByteHexHelper
									.byteToInt(datasState[1])) * 10));
					datasJson2300.put("id", "00002300");
					jsondatas.put(datasJson2300);
					break;
				case 0x24:
					JSONObject datasJson2400 = new JSONObject();
					// PIDs 0x24 to 0x2b each give two entries. This first one is bytes 0–1 times 2
					// / 65535; the int product, at most 131070, is formed before the double
					// division, and 0xff 0xff gives 2.0.
					datasJson2400
							.put("value",
									String.valueOf(ByteHexHelper
											.round((ByteHexHelper.byteToInt(datasState[0])
													* 256 + ByteHexHelper
													.byteToInt(datasState[1]))
													* 2 / (double) 65535, 2)));
					datasJson2400.put("id", "00002400");
					jsondatas.put(datasJson2400);
					JSONObject datasJson2420 = new JSONObject();
					// The second entry uses bytes 2–3 with factor 8 instead of 2; 0x80 0x00 gives
					// 262144 / 65535, about 4.00006 before rounding. It is stored under the id
					// ending in 20.
					datasJson2420
							.put("value",
									String.valueOf(ByteHexHelper
											.round((ByteHexHelper.byteToInt(datasState[2])
													* 256 + ByteHexHelper
													.byteToInt(datasState[3]))
													* 8 / (double) 65535, 2)));
					datasJson2420.put("id", "00002420");
					jsondatas.put(datasJson2420);
					break;
				case 0x25:
					JSONObject datasJson2500 = new JSONObject();
					// Identical pair of formulas to PID 0x24; only the ids differ.
					datasJson2500
							.put("value",
									String.valueOf(ByteHexHelper
											.round((ByteHexHelper.byteToInt(datasState[0])
													* 256 + ByteHexHelper
													.byteToInt(datasState[1]))
													* 2 / (double) 65535, 2)));
					datasJson2500.put("id", "00002500");
					jsondatas.put(datasJson2500);
					JSONObject datasJson2520 = new JSONObject();
					datasJson2520
							.put("value",
									String.valueOf(ByteHexHelper
											.round((ByteHexHelper.byteToInt(datasState[2])
													* 256 + ByteHexHelper
													.byteToInt(datasState[3]))
													* 8 / (double) 65535, 2)));
					datasJson2520.put("id", "00002520");
					jsondatas.put(datasJson2520);
					break;
				case 0x26:
					JSONObject datasJson2600 = new JSONObject();
					datasJson2600
							.put("value",
									String.valueOf(ByteHexHelper
											.round((ByteHexHelper.byteToInt(datasState[0])
													* 256 + ByteHexHelper
													.byteToInt(datasState[1]))
													* 2 / (double) 65535, 2)));
					datasJson2600.put("id", "00002600");
					jsondatas.put(datasJson2600);
					JSONObject datasJson2620 = new JSONObject();
					datasJson2620
							.put("value",
									String.valueOf(ByteHexHelper
											.round((ByteHexHelper.byteToInt(datasState[2])
													* 256 + ByteHexHelper
													.byteToInt(datasState[3]))
													* 8 / (double) 65535, 2)));
					datasJson2620.put("id", "00002620");
					jsondatas.put(datasJson2620);
					break;
				case 0x27:

					JSONObject datasJson2700 = new JSONObject();
					datasJson2700
							.put("value",
									String.valueOf(ByteHexHelper
											.round((ByteHexHelper.byteToInt(datasState[0])
													* 256 + ByteHexHelper
													.byteToInt(datasState[1]))
													* 2 / (double) 65535, 2)));
					datasJson2700.put("id", "00002700");
					jsondatas.put(datasJson2700);
					JSONObject datasJson2720 = new JSONObject();
					datasJson2720
							.put("value",
									String.valueOf(ByteHexHelper
											.round((ByteHexHelper.byteToInt(datasState[2])
													* 256 + ByteHexHelper
													.byteToInt(datasState[3]))
													* 8 / (double) 65535, 2)));
					datasJson2720.put("id", "00002720");
					jsondatas.put(datasJson2720);
					break;
				case 0x28:
					JSONObject datasJson2800 = new JSONObject();
					// Same pair again for PID 0x28, with ids 00002800 and 00002820.
					datasJson2800
						.put("value",
								String.valueOf(ByteHexHelper
										.round((ByteHexHelper.byteToInt(datasState[0])
												* 256 + ByteHexHelper
												.byteToInt(datasState[1]))
												* 2 / (double) 65535, 2)));
					datasJson2800.put("id", "00002800");
					jsondatas.put(datasJson2800);
					JSONObject datasJson2820 = new JSONObject();
					datasJson2820
							.put("value",
									String.valueOf(ByteHexHelper
											.round((ByteHexHelper.byteToInt(datasState[2])
													* 256 + ByteHexHelper
													.byteToInt(datasState[3]))
													* 8 / (double) 65535, 2)));
					datasJson2820.put("id", "00002820");
					jsondatas.put(datasJson2820);
					break;
				case 0x29:
					JSONObject datasJson2900 = new JSONObject();
					datasJson2900
						.put("value",
								String.valueOf(ByteHexHelper
										.round((ByteHexHelper.byteToInt(datasState[0])
												* 256 + ByteHexHelper
												.byteToInt(datasState[1]))
												* 2 / (double) 65535, 2)));
					datasJson2900.put("id", "00002900");
					jsondatas.put(datasJson2900);
					JSONObject datasJson2920 = new JSONObject();
					datasJson2920
							.put("value",
									String.valueOf(ByteHexHelper
											.round((ByteHexHelper.byteToInt(datasState[2])
													* 256 + ByteHexHelper
													.byteToInt(datasState[3]))
													* 8 / (double) 65535, 2)));
					datasJson2920.put("id", "00002920");
					jsondatas.put(datasJson2920);
					break;
				case 0x2a:
					JSONObject datasJson2a00 = new JSONObject();
					datasJson2a00
							.put("value",
									String.valueOf(ByteHexHelper
											.round((ByteHexHelper.byteToInt(datasState[0])
													* 256 + ByteHexHelper
													.byteToInt(datasState[1]))
													* 2 / (double) 65535, 2)));
					datasJson2a00.put("id", "00002a00");
					jsondatas.put(datasJson2a00);
					JSONObject datasJson2a20 = new JSONObject();
					datasJson2a20
							.put("value",
									String.valueOf(ByteHexHelper
											.round((ByteHexHelper.byteToInt(datasState[2])
													* 256 + ByteHexHelper
													.byteToInt(datasState[3]))
													* 8 / (double) 65535, 2)));
					datasJson2a20.put("id", "00002a20");
					jsondatas.put(datasJson2a20);
					break;
				case 0x2b:
					JSONObject datasJson2b00 = new JSONObject();
					datasJson2b00
							.put("value",
									String.valueOf(ByteHexHelper
											.round((ByteHexHelper.byteToInt(datasState[0])
													* 256 + ByteHexHelper
													.byteToInt(datasState[1]))
													* 2 / (double) 65535, 2)));
					datasJson2b00.put("id", "00002b00");
					jsondatas.put(datasJson2b00);
					JSONObject datasJson2b20 = new JSONObject();
					datasJson2b20
							.put("value",
									String.valueOf(ByteHexHelper
											.round((ByteHexHelper.byteToInt(datasState[2])
													* 256 + ByteHexHelper
													.byteToInt(datasState[3]))
													* 8 / (double) 65535, 2)));
					datasJson2b20.put("id", "00002b20");
					jsondatas.put(datasJson2b20);
					break;
				case 0x2c:
					JSONObject datasJson2c00 = new JSONObject();
					// Same n * 100 / 255 scaling as PID 0x04; PIDs 0x2e, 0x2f, 0x45, 0x47–0x4c,
					// 0x52, 0x5a and 0x5b reuse it.
					datasJson2c00
							.put("value",
									String.valueOf(ByteHexHelper
											.round(ByteHexHelper
													.byteToInt(datasState[0])
													* (double) 100.0 / 255, 2)));
					datasJson2c00.put("id", "00002c00");
					jsondatas.put(datasJson2c00);
					break;
				case 0x2d:
					JSONObject datasJson2d00 = new JSONObject();
					datasJson2d00
							.put("value",
									String.valueOf((ByteHexHelper.round(ByteHexHelper
											.byteToInt(datasState[0])
											* (double) 100.0 / 128 - 100, 2))));
					datasJson2d00.put("id", "00002d00");
					jsondatas.put(datasJson2d00);
					break;
				case 0x2e:
					JSONObject datasJson2e00 = new JSONObject();
					datasJson2e00
							.put("value",
									String.valueOf(ByteHexHelper
											.round(ByteHexHelper
													.byteToInt(datasState[0])
													* (double) 100.0 / 255, 2)));
					datasJson2e00.put("id", "00002e00");
					jsondatas.put(datasJson2e00);
					break;
				case 0x2f:
					JSONObject datasJson2f00 = new JSONObject();
					datasJson2f00
							.put("value",
									String.valueOf(ByteHexHelper
											.round(ByteHexHelper
													.byteToInt(datasState[0])
													* (double) 100.0 / 255, 2)));
					datasJson2f00.put("id", "00002f00");
					jsondatas.put(datasJson2f00);
					break;
				case 0x30:
					JSONObject datasJson3000 = new JSONObject();
					datasJson3000.put("value",
							String.valueOf(ByteHexHelper.byteToInt(datasState[0])));
					datasJson3000.put("id", "00003000");
					jsondatas.put(datasJson3000);
					break;
				case 0x31:
					JSONObject datasJson3100 = new JSONObject();
					datasJson3100
							.put("value", String
									.valueOf((ByteHexHelper
											.byteToInt(datasState[0])
											* 256 + ByteHexHelper
											.byteToInt(datasState[1]))));
					datasJson3100.put("id", "00003100");
					jsondatas.put(datasJson3100);
					break;
				case 0x32:
					JSONObject datasJson3200 = new JSONObject();
					// Reads bytes 0–1 as a signed 16-bit value: when the top bit of byte 0 is set,
					// 65536 is subtracted before scaling by 0.25. Results 255 and 252 give 65532 −
					// 65536 = −4, so the value is −1.0, while 0x00 0x08 gives 2.0.
					if ((datasState[0] & 0xff) < 0x80) {
						datasJson3200
								.put("value", String
										.valueOf((ByteHexHelper
												.byteToInt(datasState[0])
												* 256 + ByteHexHelper
												.byteToInt(datasState[1])) * (double) 0.25));
					} else {
						datasJson3200
								.put("value",
										String.valueOf((ByteHexHelper
												.byteToInt(datasState[0])
												* 256 + ByteHexHelper
												.byteToInt(datasState[1]) - 65536) * (double) 0.25));
					}
					datasJson3200.put("id", "00003200");
					jsondatas.put(datasJson3200);
					break;
				case 0x33:
					JSONObject datasJson3300 = new JSONObject();
					datasJson3300.put("value",
							String.valueOf(ByteHexHelper.byteToInt(datasState[0])));
					datasJson3300.put("id", "00003300");
					jsondatas.put(datasJson3300);
					break;
				case 0x34:
					JSONObject datasJson3400 = new JSONObject();
					// PIDs 0x34 to 0x3b share the first formula with PID 0x24, but their second
					// entry is built differently, as shown next.
					datasJson3400
							.put("value", String.valueOf(ByteHexHelper
									.round(
											(ByteHexHelper.byteToInt(datasState[0])
													* 256 + ByteHexHelper
													.byteToInt(datasState[1]))
													* 2 / (double) 65535, 2)));
					datasJson3400.put("id", "00003400");
					jsondatas.put(datasJson3400);
					JSONObject datasJson3420 = new JSONObject();
					// Bytes 2–3 are offset by 32768 and multiplied by 0.00390625 (1/256), so
					// results 0x80 0x00 give 0.0, 0x00 0x00 give −128.0, and 0xff 0xff give about
					// 127.996 before rounding.
					datasJson3420
							.put("value",
									String.valueOf(ByteHexHelper
											.round((ByteHexHelper.byteToInt(datasState[2])
													* 256 + ByteHexHelper
													.byteToInt(datasState[3]) - 32768)
													* (double) 0.00390625, 2)));
					datasJson3420.put("id", "00003420");
					jsondatas.put(datasJson3420);
					break;
				case 0x35:
					JSONObject datasJson3500 = new JSONObject();
					datasJson3500
							.put("value", String.valueOf(ByteHexHelper
									.round(
											(ByteHexHelper.byteToInt(datasState[0])
													* 256 + ByteHexHelper
													.byteToInt(datasState[1]))
													* 2 / (double) 65535, 2)));
					datasJson3500.put("id", "00003500");
					jsondatas.put(datasJson3500);
					JSONObject datasJson3520 = new JSONObject();
					datasJson3520
							.put("value",
									String.valueOf(ByteHexHelper
											.round((ByteHexHelper.byteToInt(datasState[2])
													* 256 + ByteHexHelper
													.byteToInt(datasState[3]) - 32768)
													* (double) 0.00390625, 2)));
					datasJson3520.put("id", "00003520");
					jsondatas.put(datasJson3520);
					break;
				case 0x36:
					JSONObject datasJson3600 = new JSONObject();
					datasJson3600
							.put("value", String.valueOf(ByteHexHelper
									.round(
											(ByteHexHelper.byteToInt(datasState[0])
													* 256 + ByteHexHelper
													.byteToInt(datasState[1]))
													* 2 / (double) 65535, 2)));
					datasJson3600.put("id", "00003600");
					jsondatas.put(datasJson3600);
					JSONObject datasJson3620 = new JSONObject();
					datasJson3620
							.put("value",
									String.valueOf(ByteHexHelper
											.round((ByteHexHelper.byteToInt(datasState[2])
													* 256 + ByteHexHelper
													.byteToInt(datasState[3]) - 32768)
													* (double) 0.00390625, 2)));
					datasJson3620.put("id", "00003620");
					jsondatas.put(datasJson3620);
					break;
				case 0x37:
					JSONObject datasJson3700 = new JSONObject();
					datasJson3700
							.put("value", String.valueOf(ByteHexHelper
									.round(
											(ByteHexHelper.byteToInt(datasState[0])
													* 256 + ByteHexHelper
													.byteToInt(datasState[1]))
													* 2 / (double) 65535, 2)));
					datasJson3700.put("id", "00003700");
					jsondatas.put(datasJson3700);
					JSONObject datasJson3720 = new JSONObject();
					datasJson3720
							.put("value",
									String.valueOf(ByteHexHelper
											.round((ByteHexHelper.byteToInt(datasState[2])
													* 256 + ByteHexHelper
													.byteToInt(datasState[3]) - 32768)
													* (double) 0.00390625, 2)));
					datasJson3720.put("id", "00003720");
					jsondatas.put(datasJson3720);
					break;
				case 0x38:
					JSONObject datasJson3800 = new JSONObject();
					datasJson3800
							.put("value", String.valueOf(ByteHexHelper
									.round(
											(ByteHexHelper.byteToInt(datasState[0])
													* 256 + ByteHexHelper
													.byteToInt(datasState[1]))
													* 2 / (double) 65535, 2)));
					datasJson3800.put("id", "00003800");
					jsondatas.put(datasJson3800);
					JSONObject datasJson3820 = new JSONObject();
					datasJson3820
							.put("value",
									String.valueOf(ByteHexHelper
											.round((ByteHexHelper.byteToInt(datasState[2])
													* 256 + ByteHexHelper
													.byteToInt(datasState[3]) - 32768)
													* (double) 0.00390625, 2)));
					datasJson3820.put("id", "00003820");
					jsondatas.put(datasJson3820);
					break;
				case 0x39:
					JSONObject datasJson3900 = new JSONObject();
					datasJson3900
							.put("value", String.valueOf(ByteHexHelper
									.round(
											(ByteHexHelper.byteToInt(datasState[0])
													* 256 + ByteHexHelper
													.byteToInt(datasState[1]))
													* 2 / (double) 65535, 2)));
					datasJson3900.put("id", "00003900");
					jsondatas.put(datasJson3900);
					JSONObject datasJson3920 = new JSONObject();
					datasJson3920
							.put("value",
									String.valueOf(ByteHexHelper
											.round((ByteHexHelper.byteToInt(datasState[2])
													* 256 + ByteHexHelper
													.byteToInt(datasState[3]) - 32768)
													* (double) 0.00390625, 2)));
					datasJson3920.put("id", "00003920");
					jsondatas.put(datasJson3920);
					break;
				case 0x3a:
					JSONObject datasJson3a00 = new JSONObject();
					datasJson3a00
							.put("value", String.valueOf(ByteHexHelper
									.round(
											(ByteHexHelper.byteToInt(datasState[0])
													* 256 + ByteHexHelper
													.byteToInt(datasState[1]))
													* 2 / (double) 65535, 2)));
					datasJson3a00.put("id", "00003a00");
					jsondatas.put(datasJson3a00);
					JSONObject datasJson3a20 = new JSONObject();
					datasJson3a20
							.put("value",
									String.valueOf(ByteHexHelper
											.round((ByteHexHelper.byteToInt(datasState[2])
													* 256 + ByteHexHelper
													.byteToInt(datasState[3]) - 32768)
													* (double) 0.00390625, 2)));
					datasJson3a20.put("id", "00003a20");
					jsondatas.put(datasJson3a20);
					break;
				case 0x3b:
					JSONObject datasJson3b00 = new JSONObject();
					datasJson3b00
							.put("value", String.valueOf(ByteHexHelper
									.round(
											(ByteHexHelper.byteToInt(datasState[0])
													* 256 + ByteHexHelper
													.byteToInt(datasState[1]))
													* 2 / (double) 65535, 2)));
					datasJson3b00.put("id", "00003b00");
					jsondatas.put(datasJson3b00);
					JSONObject datasJson3b20 = new JSONObject();
					datasJson3b20
							.put("value",
									String.valueOf(ByteHexHelper
											.round((ByteHexHelper.byteToInt(datasState[2])
													* 256 + ByteHexHelper
													.byteToInt(datasState[3]) - 32768)
													* (double) 0.00390625, 2)));
					datasJson3b20.put("id", "00003b20");
					jsondatas.put(datasJson3b20);
					break;
				case 0x3c:
					JSONObject datasJson3c00 = new JSONObject();
					// The 16-bit value times 0.1 minus 40, unrounded; 0x0f 0xa0 gives 4000 * 0.1 −
					// 40 = 360.0. PIDs 0x3d, 0x3e and 0x3f use the same formula.
					datasJson3c00
							.put("value", String
									.valueOf((ByteHexHelper
											.byteToInt(datasState[0])
											* 256 + ByteHexHelper
											.byteToInt(datasState[1])) * (double) 0.1 - 40));
					datasJson3c00.put("id", "00003c00");
					jsondatas.put(datasJson3c00);
					break;
				case 0x3d:
					JSONObject datasJson3d00 = new JSONObject();
					datasJson3d00
							.put("value", String
									.valueOf((ByteHexHelper
											.byteToInt(datasState[0])
											* 256 + ByteHexHelper
											.byteToInt(datasState[1])) * (double) 0.1 - 40));
					datasJson3d00.put("id", "00003d00");
					jsondatas.put(datasJson3d00);
					break;
				case 0x3e:
					JSONObject datasJson3e00 = new JSONObject();
					datasJson3e00
							.put("value", String
									.valueOf((ByteHexHelper
											.byteToInt(datasState[0])
											* 256 + ByteHexHelper
											.byteToInt(datasState[1])) * (double) 0.1 - 40));
					datasJson3e00.put("id", "00003e00");
					jsondatas.put(datasJson3e00);
					break;
				case 0x3f:
					JSONObject datasJson3f00 = new JSONObject();
					datasJson3f00
							.put("value", String
									.valueOf((ByteHexHelper
											.byteToInt(datasState[0])
											* 256 + ByteHexHelper
											.byteToInt(datasState[1])) * (double) 0.1 - 40));
					datasJson3f00.put("id", "00003f00");
					jsondatas.put(datasJson3f00);
					break;
				case 0x42:
					JSONObject datasJson4200 = new JSONObject();
					// The 16-bit value times 0.001 with no rounding; 0x30 0x39 gives about 12.345,
					// and the printed text may carry extra digits from the double.
					datasJson4200
							.put("value", String
									.valueOf((ByteHexHelper
											.byteToInt(datasState[0])
											* 256 + ByteHexHelper
											.byteToInt(datasState[1])) * (double) 0.001));
					datasJson4200.put("id", "00004200");
					jsondatas.put(datasJson4200);
					break;
				case 0x43:
					JSONObject datasJson4300 = new JSONObject();
					// The int product n * 100 reaches at most 6553500, which fits in an int,
					// before the double division by 255; 0x01 0x00 gives 25600 / 255, about 100.39
					// before rounding.
					datasJson4300
							.put("value",
									String.valueOf(ByteHexHelper
											.round((ByteHexHelper.byteToInt(datasState[0])
													* 256 + ByteHexHelper
													.byteToInt(datasState[1]))
													* 100 / (double) 255, 2)));
					datasJson4300.put("id", "00004300");
					jsondatas.put(datasJson4300);
					break;
				case 0x44:
					JSONObject datasJson4400 = new JSONObject();
					// Only the first half of the two-entry PID 0x24 pattern is used here, giving a
					// single entry of bytes 0–1 times 2 / 65535.
					datasJson4400
							.put("value", String.valueOf(ByteHexHelper
									.round(
											(ByteHexHelper.byteToInt(datasState[0])
													* 256 + ByteHexHelper
													.byteToInt(datasState[1]))
													* 2 / (double) 65535, 2)));
					datasJson4400.put("id", "00004400");
					jsondatas.put(datasJson4400);
					break;
				case 0x45:

					JSONObject datasJson4500 = new JSONObject();
					datasJson4500
							.put("value",
									String.valueOf(ByteHexHelper
											.round(ByteHexHelper
													.byteToInt(datasState[0])
													* (double) 100.0 / 255, 2)));
					datasJson4500.put("id", "00004500");
					jsondatas.put(datasJson4500);
					break;
				case 0x46:
					JSONObject datasJson4600 = new JSONObject();
					// Int arithmetic, so the text has no decimal point; a byteToInt result of 0
					// gives "-40". PID 0x5c matches.
					datasJson4600.put("value",
							String.valueOf(ByteHexHelper.byteToInt(datasState[0]) - 40));
					datasJson4600.put("id", "00004600");
					jsondatas.put(datasJson4600);
					break;
				case 0x47:
					JSONObject datasJson4700 = new JSONObject();
					datasJson4700
							.put("value",
									String.valueOf((ByteHexHelper.round(ByteHexHelper
											.byteToInt(datasState[0])
											* (double) 100.0 / 255, 2))));
					datasJson4700.put("id", "00004700");
					jsondatas.put(datasJson4700);
					break;
				case 0x48:
					JSONObject datasJson4800 = new JSONObject();
					datasJson4800
							.put("value", String.valueOf(ByteHexHelper
									.round(
											(ByteHexHelper.byteToInt(datasState[0])
													* (double) 100.0 / 255), 2)));
					datasJson4800.put("id", "00004800");
					jsondatas.put(datasJson4800);
					break;
				case 0x49:
					JSONObject datasJson4900 = new JSONObject();
					datasJson4900
							.put("value",
									String.valueOf(ByteHexHelper
											.round(ByteHexHelper
													.byteToInt(datasState[0])
													* (double) 100.0 / 255, 2)));
					datasJson4900.put("id", "00004900");
					jsondatas.put(datasJson4900);
					break;
				case 0x4a:
					JSONObject datasJson4a00 = new JSONObject();
					datasJson4a00
							.put("value",
									String.valueOf(ByteHexHelper
											.round(ByteHexHelper
													.byteToInt(datasState[0])
													* (double) 100.0 / 255, 2)));
					datasJson4a00.put("id", "00004a00");
					jsondatas.put(datasJson4a00);
					break;
				case 0x4b:
					JSONObject datasJson4b00 = new JSONObject();
					datasJson4b00
							.put("value",
									String.valueOf(ByteHexHelper
											.round(ByteHexHelper
													.byteToInt(datasState[0])
													* (double) 100.0 / 255, 2)));
					datasJson4b00.put("id", "00004b00");
					jsondatas.put(datasJson4b00);
					break;
				case 0x4c:
					JSONObject datasJson4c00 = new JSONObject();
					datasJson4c00
							.put("value",
									String.valueOf(ByteHexHelper
											.round(ByteHexHelper
													.byteToInt(datasState[0])
													* (double) 100.0 / 255, 2)));
					datasJson4c00.put("id", "00004c00");
					jsondatas.put(datasJson4c00);
					break;
				case 0x4d:
					JSONObject datasJson4d00 = new JSONObject();
					datasJson4d00.put(
							"value",
							String.valueOf((ByteHexHelper
									.byteToInt(datasState[0])
									* 256 + ByteHexHelper
									.byteToInt(datasState[1]))));
					datasJson4d00.put("id", "00004d00");
					jsondatas.put(datasJson4d00);
					break;
				case 0x4e:
					JSONObject datasJson4e00 = new JSONObject();
					datasJson4e00.put(
							"value",
							String.valueOf((ByteHexHelper
									.byteToInt(datasState[0])
									* 256 + ByteHexHelper
									.byteToInt(datasState[1]))));
					datasJson4e00.put("id", "00004e00");
					jsondatas.put(datasJson4e00);
					break;
				case 0x4f:
					// PIDs 0x4f and 0x50 add no JSON entry at all; they only log the PID label
					// followed by the hex of all four state bytes through EricLogUtil.e.
					EricLogUtil.e("0x4f:"
							+ ByteHexHelper.bytesToHexString(datasState));
					break;
				case 0x50:
					EricLogUtil.e("0x50:"
							+ ByteHexHelper.bytesToHexString(datasState));
					break;
				case 0x51:
					JSONObject datasJson5100 = new JSONObject();
					datasJson5100.put("value", "--");
					datasJson5100.put("id", "00005100");
					jsondatas.put(datasJson5100);
					break;
				case 0x52:
					JSONObject datasJson5200 = new JSONObject();
					datasJson5200
							.put("value",
									String.valueOf((ByteHexHelper.round(ByteHexHelper
											.byteToInt(datasState[0])
											* (double) 100.0 / 255, 2))));
					datasJson5200.put("id", "00005200");
					jsondatas.put(datasJson5200);
					break;
				case 0x53:
					JSONObject datasJson5300 = new JSONObject();
					// The 16-bit value divided by 200 in double; 0x03 0xe8 gives 1000 / 200 = 5.0.
					datasJson5300
							.put("value",
									String.valueOf((ByteHexHelper.byteToInt(datasState[0])
											* 256 + ByteHexHelper
											.byteToInt(datasState[1])) / (double) 200));
					datasJson5300.put("id", "00005300");
					jsondatas.put(datasJson5300);
					break;
				case 0x54:
					JSONObject datasJson5400 = new JSONObject();
					// A signed 16-bit integer with no scaling and no decimal point: 0x80 0x00
					// gives "-32768" and 0x7f 0xff gives "32767".
					if ((datasState[0] & 0xff) < 0x80) {
						datasJson5400.put(
								"value",
								String.valueOf((ByteHexHelper
										.byteToInt(datasState[0])
										* 256 + ByteHexHelper
										.byteToInt(datasState[1]))));
					} else {
						datasJson5400
								.put("value",
										String.valueOf((ByteHexHelper
												.byteToInt(datasState[0])
												* 256 + ByteHexHelper
												.byteToInt(datasState[1]) - 65536)));
					}
					datasJson5400.put("id", "00005400");
					jsondatas.put(datasJson5400);
					break;
				case 0x55:
					JSONObject datasJson5500 = new JSONObject();
					// Same n * 100 / 128 − 100 scale as PID 0x06; PIDs 0x56, 0x57 and 0x58 use it
					// too.
					datasJson5500.put("value",
							String.valueOf(ByteHexHelper.round((ByteHexHelper
											.byteToInt(datasState[0])
									* (double) 100.0 / 128 - 100), 2)));
					datasJson5500.put("id", "00005500");
					jsondatas.put(datasJson5500);
					break;
				case 0x56:
					JSONObject datasJson5600 = new JSONObject();
					datasJson5600.put("value",
							String.valueOf(ByteHexHelper.round((ByteHexHelper
											.byteToInt(datasState[0])
									* (double) 100.0 / 128 - 100), 2)));
					datasJson5600.put("id", "00005600");
					jsondatas.put(datasJson5600);
					break;
				case 0x57:
					JSONObject datasJson5700 = new JSONObject();
					datasJson5700
							.put("value",
									String.valueOf((ByteHexHelper.round(ByteHexHelper
											.byteToInt(datasState[0])
											* (double) 100.0 / 128 - 100, 2))));
					datasJson5700.put("id", "00005700");
					jsondatas.put(datasJson5700);
					break;
				case 0x58:
					JSONObject datasJson5800 = new JSONObject();
					datasJson5800
							.put("value",
									String.valueOf((ByteHexHelper.round(ByteHexHelper
											.byteToInt(datasState[0])
											* (double) 100.0 / 128 - 100, 2))));
					datasJson5800.put("id", "00005800");
					jsondatas.put(datasJson5800);
					break;
				case 0x59:
					JSONObject datasJson5900 = new JSONObject();
					datasJson5900.put(
							"value",
							String.valueOf((ByteHexHelper
									.byteToInt(datasState[0])
									* 256 + ByteHexHelper
									.byteToInt(datasState[1])) * 10));
					datasJson5900.put("id", "00005900");
					jsondatas.put(datasJson5900);
					break;
				case 0x5a:
					JSONObject datasJson5a00 = new JSONObject();
					datasJson5a00
							.put("value",
									String.valueOf((ByteHexHelper.round(ByteHexHelper
											.byteToInt(datasState[0])
											* (double) 100.0 / 255, 2))));
					datasJson5a00.put("id", "00005a00");
					jsondatas.put(datasJson5a00);
					break;
				case 0x5b:
					JSONObject datasJson5b00 = new JSONObject();
					datasJson5b00
							.put("value",
									String.valueOf((ByteHexHelper.round(ByteHexHelper
											.byteToInt(datasState[0])
											* (double) 100.0 / 255, 2))));
					datasJson5b00.put("id", "00005b00");
					jsondatas.put(datasJson5b00);
					break;
				case 0x5c:
					JSONObject datasJson5c00 = new JSONObject();
					datasJson5c00.put("value",
							String.valueOf((ByteHexHelper.byteToInt(datasState[0]) - 40)));
					datasJson5c00.put("id", "00005c00");
					jsondatas.put(datasJson5c00);
					break;
				case 0x5d:
					JSONObject datasJson5d00 = new JSONObject();
					// The 16-bit value divided by 128, then passed to ByteHexHelper.round with 2;
					// 0x10 0x00 gives 4096 / 128 = 32.0.
					datasJson5d00
							.put("value",
									String.valueOf((ByteHexHelper.round((ByteHexHelper
											.byteToInt(datasState[0])
											* 256 + ByteHexHelper
											.byteToInt(datasState[1]))
											/ (double) 128, 2))));
					datasJson5d00.put("id", "00005d00");
					jsondatas.put(datasJson5d00);
					break;
				case 0x5e:
					JSONObject datasJson5e00 = new JSONObject();
					// The 16-bit value times 0.05 with no rounding; 0x00 0x64 gives 5.0.
					datasJson5e00
							.put("value", String.valueOf((ByteHexHelper
									.byteToInt(datasState[0])
									* 256 + ByteHexHelper
									.byteToInt(datasState[1])) * (double) 0.05));
					datasJson5e00.put("id", "00005e00");
					jsondatas.put(datasJson5e00);
					break;
				case 0x5f:
					JSONObject datasJson5f00 = new JSONObject();
					datasJson5f00.put("value", "--");
					datasJson5f00.put("id", "00005f00");
					jsondatas.put(datasJson5f00);
					break;
				}
				// The same array is put under "datas" again on every pass, which only replaces it
				// with itself. The key therefore exists exactly when numDatas is above 0, even if
				// every record was skipped and the array is empty.
				json.put("datas", jsondatas);
			}

			// Faults are decoded only after every PID record has been handled, reading from the
			// dataTestNote copy taken earlier, so an error in the PID block stops the method
			// before any fault is read.
			for (int i = 0; i < numCombe; i++) {
				JSONObject faultsSjon = new JSONObject();
				// Each 8-byte fault record is a 4-byte identifier followed by a 4-byte status;
				// record i starts at i * 8 inside dataTestNote.
				System.arraycopy(dataTestNote, i * 8, faultsID, 0, 4);
				System.arraycopy(dataTestNote, i * 8 + 4, faultsState, 0, 4);
				// The status is the number ByteHexHelper.readbigu32 reads from the four status
				// bytes at offset 0, written out as a decimal string.
				faultsSjon.put("status", String.valueOf(ByteHexHelper
						.readbigu32(faultsState, 0)));
				// The identifier goes out as the hex text of its four bytes. It is converted
				// before the next record overwrites faultsID, so each entry keeps its own id.
				faultsSjon.put("id", ByteHexHelper.bytesToHexString(faultsID));
				jsondaults.put(faultsSjon);
				// As with "datas", the "faults" key appears only when numCombe is above 0; a frame
				// with no faults produces JSON with no "faults" key rather than an empty array.
				json.put("faults", jsondaults);
			}
			// Reached only after both loops have finished. The whole report is serialised once and
			// delivered through the helper obtained from the shared static
			// DiagnoseService.context.
			DiagnoseServiceUtil.getInstance(DiagnoseService.context)
					.onDiagnoseComplete(json.toString());
		} catch (JSONException | ArrayIndexOutOfBoundsException e) {
			// A JSONException reaches this handler, and so does the ArrayIndexOutOfBoundsException
			// that System.arraycopy throws for a frame shorter than the offsets its own counts
			// imply. Either way onDiagnoseFail is called.
			DiagnoseServiceUtil.getInstance(DiagnoseService.context)
					.onDiagnoseFail(DiagnoseService.ERROR_CODE_FAST_DIAG);
		}
	}
}
