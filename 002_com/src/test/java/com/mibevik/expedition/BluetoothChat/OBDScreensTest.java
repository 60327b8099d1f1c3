package com.mibevik.expedition.BluetoothChat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mibevik.entity.Constant;
import com.mibevik.expedition.util.parser.ParserFaultAndDataStreamUtil;
import com.renvenix.golo3.helper.service.FaultModel;
import com.renvenix.minidiag.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** The local OBD data stream and fault code screens show their lists. */
@RunWith(RobolectricTestRunner.class)
public class OBDScreensTest {

	/** A local OBD data stream frame (function 19): one OBD system with stream 00000C00 = value. */
	private static byte[] streamFrame(String value) {
		byte[] v = value.getBytes();
		byte[] payload = new byte[2 + 4 + 2 + 4 + 2 + v.length];
		payload[1] = 1;
		payload[2] = payload[3] = payload[4] = payload[5] = (byte) 0xff;
		payload[7] = 1;
		payload[10] = 0x0c;
		payload[13] = (byte) v.length;
		System.arraycopy(v, 0, payload, 14, v.length);
		byte[] frame = new byte[9 + payload.length];
		frame[6] = 19;
		frame[8] = (byte) payload.length;
		System.arraycopy(payload, 0, frame, 9, payload.length);
		return frame;
	}

	private static String row(Activity activity, int id) {
		ListView list = (ListView) activity.findViewById(R.id.view);
		View row = list.getAdapter().getView(0, null, list);
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void streamFramesFillTheStreamScreen() {
		Application app = RuntimeEnvironment.getApplication();
		Constant.isLocalDiag = true;
		ParserFaultAndDataStreamUtil parser = ParserFaultAndDataStreamUtil.getInstance(app);
		parser.startParser(streamFrame("1500"));
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(OBDStreamActivity.class.getName(), started.getComponent().getClassName());
		Activity screen = Robolectric.buildActivity(OBDStreamActivity.class, started).setup().get();
		assertEquals("1500", row(screen, R.id.textContent));

		parser.startParser(streamFrame("1650"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("1650", row(screen, R.id.textContent));
	}

	@Test
	public void faultScreenListsTheFaults() {
		ArrayList<FaultModel> faults = new ArrayList<FaultModel>();
		faults.add(new FaultModel("00000300", "P0300", "Current", "OBD", "3"));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), OBDFaultActivity.class).putExtra("obd_fault", faults);
		Activity screen = Robolectric.buildActivity(OBDFaultActivity.class, intent).setup().get();
		assertEquals("P0300", row(screen, R.id.title));
		assertEquals("OBD", row(screen, R.id.text));
	}
}
