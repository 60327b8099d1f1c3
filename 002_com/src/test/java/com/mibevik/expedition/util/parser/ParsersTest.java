package com.mibevik.expedition.util.parser;

import static com.mibevik.expedition.DiagTestHelper.newLink;
import static com.mibevik.expedition.DiagTestHelper.waitForBroadcast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;

import com.mibevik.expedition.BluetoothChat.BluetoothChatService;
import com.mibevik.expedition.util.DataStreamUtil;
import com.mibevik.expedition.util.DiagnoseService;
import com.renvenix.golo3.helper.service.DataStreamModel;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.util.ArrayList;

/** Result frames become the fault list and the data stream that go back to the phone app. */
@RunWith(RobolectricTestRunner.class)
public class ParsersTest {
	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
	}

	/** Starts the diagnosis as the phone app does and returns the stand-in connector's side of the link. */
	private OutputStream connector() throws Exception {
		shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		Intent intent = new Intent();
		intent.putExtra("SerialNokey", "967490000003");
		intent.putExtra("BluetoothDeviceAddress", "00:11:22:33:44:55");
		intent.putExtra("diagConnectType", 100);
		intent.putExtra("mode", 0);
		BluetoothSocket before = BluetoothChatService.remoteSocket;
		Robolectric.buildService(DiagnoseService.class, intent).create().startCommand(0, 1);
		return shadowOf(newLink(before)).getInputStreamFeeder();
	}

	/** A connector frame: 55 AA F8 F0, length, counter, command and data, XOR. */
	private static byte[] frame(int... cmdAndData) {
		byte[] b = new byte[7 + cmdAndData.length + 1];
		b[0] = 0x55;
		b[1] = (byte) 0xaa;
		b[2] = (byte) 0xf8;
		b[3] = (byte) 0xf0;
		b[4] = (byte) ((cmdAndData.length + 1) >> 8);
		b[5] = (byte) (cmdAndData.length + 1);
		for (int i = 0; i < cmdAndData.length; i++) {
			b[7 + i] = (byte) cmdAndData[i];
		}
		for (int i = 2; i < b.length - 1; i++) {
			b[b.length - 1] ^= b[i];
		}
		return b;
	}

	@Test
	public void fastCheckFrameGivesFaultsAndValues() throws Exception {
		OutputStream connector = connector();
		// 6F 0B, status, length; one fault (id 00000300, state 3); one PID (04 engine load, 0x80)
		connector.write(frame(0x6f, 0x0b, 0x00, 0x00, 0x08, 0x01, 0x00, 0x00, 0x03, 0x00, 0x00, 0x00, 0x00, 0x03,
				0x00, 0x05, 0x01, 0x04, 0x80, 0x00, 0x00, 0x00));
		connector.flush();
		JSONObject result = new JSONObject(waitForBroadcast(app, "com.golo3.action.diagnose.completes", 30000).getStringExtra("result"));
		JSONObject fault = result.getJSONArray("faults").getJSONObject(0);
		assertEquals("00000300", fault.getString("id"));
		assertEquals("3", fault.getString("status"));
		JSONObject load = result.getJSONArray("datas").getJSONObject(0);
		assertEquals("00000400", load.getString("id"));
		assertEquals("50.2", load.getString("value"));
	}

	@Test
	public void shortFastCheckFrameReportsFailure() throws Exception {
		OutputStream connector = connector();
		// 6F 0B with two faults announced but the frame ends inside the first
		connector.write(frame(0x6f, 0x0b, 0x00, 0x00, 0x08, 0x02, 0x00, 0x00, 0x03));
		connector.flush();
		Intent fail = waitForBroadcast(app, "com.golo3.action.Diagnose_Fail", 30000);
		assertEquals(1013, fail.getIntExtra("error_code", -1));
	}

	@Test
	public void fastDiagnosisWithAStreamGivesTheResult() throws Exception {
		// No faults (length 0 at 10-11); a stream block of 6 bytes: count 1, id 04, value 80 00 00 00
		byte[] frame = new byte[20];
		frame[13] = 6;
		frame[14] = 1;
		frame[15] = 0x04;
		frame[16] = (byte) 0x80;
		ParserFaultAndDataStreamUtil.getInstance(app).startParserFastDiag(frame);
		waitForBroadcast(app, "com.golo3.action.diagnose_result", 30000);
	}

	@Test
	public void dataStreamFrameGivesTheDataStreamList() throws Exception {
		OutputStream connector = connector();
		DataStreamUtil.IS_PARSER_DATA_STREAM = true;
		// 6F 02, count 1: id 0001 (a switch), value 0001
		connector.write(frame(0x6f, 0x02, 0x00, 0x01, 0x00, 0x01, 0x00, 0x01, 0x00, 0x00));
		connector.flush();
		ArrayList<DataStreamModel> list = waitForBroadcast(app, "com.golo3.action.DataStream_Result", 30000)
				.getParcelableArrayListExtra("data_stream");
		assertEquals(1, list.size());
		assertEquals("P0001", list.get(0).getId());
		assertEquals("Open", list.get(0).getValue());
	}

	@Test
	public void engineFaultBlockGivesTheFaultTree() throws Exception {
		// The engine's result: a fault block (type 01) with one OBD system holding P0300 (state 3),
		// then an empty data stream block (type 03).
		byte[] faults = { 0x00, 0x01, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, 0x01, 0x00, 0x00, 0x01,
				0x00, 0x00, 0x03, 0x00, 0x00, 0x00, 0x00, 0x03, 0x00, 0x05, 'P', '0', '3', '0', '0' };
		byte[] result = new byte[6 + 3 + faults.length + 3];
		result[6] = 0x01;
		result[8] = (byte) faults.length;
		System.arraycopy(faults, 0, result, 9, faults.length);
		result[9 + faults.length] = 0x03;
		ParserFaultAndDataStreamUtil.getInstance(app).startParser(result);

		JSONObject json = new JSONObject(waitForBroadcast(app, "com.golo3.action.diagnose.completes", 30000).getStringExtra("result"));
		assertEquals(1, json.getInt("fsize"));
		JSONObject obd = json.getJSONObject("diag_faults").getJSONArray("syss").getJSONObject(0);
		assertEquals("OBD", obd.getString("name"));
		JSONObject ignition = obd.getJSONArray("content").getJSONObject(1);
		assertEquals("Ignition and misfire", ignition.getString("sys"));
		JSONObject p0300 = ignition.getJSONArray("faults").getJSONObject(0);
		assertEquals("P0300", p0300.getString("code"));
		assertEquals("Current", p0300.getString("status"));
		assertEquals(new JSONArray().toString(), json.getString("diag_datas"));
		assertTrue(shadowOf(app).getBroadcastIntents().get(0).getPackage().equals("com.renvenix.golo3"));
	}
}
