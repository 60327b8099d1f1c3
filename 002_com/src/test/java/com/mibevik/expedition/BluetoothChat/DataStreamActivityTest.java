package com.mibevik.expedition.BluetoothChat;

import static com.mibevik.expedition.DiagTestHelper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mibevik.entity.SptExDataStreamIdItem;
import com.mibevik.entity.SptMessageBoxText;
import com.mibevik.expeditionphone.MainActivity;
import com.renvenix.golo3.helper.service.SptTroubleTest;
import com.renvenix.minidiag.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import java.util.ArrayList;

/** The engine's data stream screen follows its broadcasts: new values, boxes, other screens. */
@RunWith(RobolectricTestRunner.class)
public class DataStreamActivityTest {
	private static ArrayList<SptExDataStreamIdItem> stream(String rpm) {
		SptExDataStreamIdItem item = new SptExDataStreamIdItem();
		item.setStreamStr("Engine speed");
		item.setStreamState(rpm);
		item.setStreamTextIdContent("rpm");
		ArrayList<SptExDataStreamIdItem> list = new ArrayList<SptExDataStreamIdItem>();
		list.add(item);
		return list;
	}

	private static String value(DataStreamActivity screen) {
		ListView list = (ListView) screen.findViewById(R.id.view);
		View row = list.getAdapter().getView(0, null, list);
		return ((TextView) row.findViewById(R.id.textContent)).getText().toString();
	}

	@Test
	public void engineBroadcastsDriveTheScreen() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent start = new Intent(app, DataStreamActivity.class).putExtra("SPT_EX_DATASTREAM_ID", stream("800"));
		DataStreamActivity screen = Robolectric.buildActivity(DataStreamActivity.class, start).setup().get();
		assertEquals("800", value(screen));

		app.sendBroadcast(new Intent("SPT_EX_DATASTREAM_ID").putExtra("SPT_EX_DATASTREAM_ID", stream("2400")));
		waitFor(() -> "2400".equals(value(screen)));

		SptMessageBoxText box = new SptMessageBoxText();
		box.setDialogType(1);
		box.setDialogTitle("Note");
		box.setDialogContent("Switch the ignition on");
		app.sendBroadcast(new Intent("SPT_MESSAGEBOX_TEXT").putExtra("SPT_MESSAGEBOX_TEXT", box));
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

		SptTroubleTest code = new SptTroubleTest();
		code.setTroubleCodeContent("P0301");
		ArrayList<SptTroubleTest> codes = new ArrayList<SptTroubleTest>();
		codes.add(code);
		app.sendBroadcast(new Intent("SPT_TROUBLE_CODE").putExtra("SPT_TROUBLE_CODE", codes));
		waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(FaultCodeActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(screen.isFinishing());
		ListView faults = (ListView) Robolectric.buildActivity(FaultCodeActivity.class, next).setup().get().findViewById(R.id.view);
		assertEquals("P0301", ((TextView) faults.getAdapter().getView(0, null, faults).findViewById(R.id.title)).getText().toString());
	}

	@Test
	public void volumeKeyIsLeftToTheSystem() {
		Application app = RuntimeEnvironment.getApplication();
		Intent start = new Intent(app, DataStreamActivity.class).putExtra("SPT_EX_DATASTREAM_ID", stream("800"));
		DataStreamActivity screen = Robolectric.buildActivity(DataStreamActivity.class, start).setup().get();
		assertFalse(screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
	}

	@Test
	public void failedTextReportIsNotListed() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		MainActivity.database = app.openOrCreateDatabase("minidiag.db", Context.MODE_PRIVATE, null);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File folder = new File(Environment.getExternalStorageDirectory(), "renvenix/images");
		folder.getParentFile().mkdirs();
		assertTrue(folder.createNewFile()); // the report folder cannot be made: the text file cannot be written
		Intent start = new Intent(app, DataStreamActivity.class).putExtra("SPT_EX_DATASTREAM_ID", stream("800"));
		Robolectric.buildActivity(DataStreamActivity.class, start).setup();

		app.sendBroadcast(new Intent("RCU_OCLICK_DATASTREAM").putExtra("orderCode", "wenzi"));
		waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals(app.getString(R.string.fail_creat_file), ShadowToast.getTextOfLatestToast());
		MainActivity.database.execSQL("CREATE TABLE IF NOT EXISTS report (name TEXT, date TEXT, serial_no TEXT, path TEXT, type TEXT)");
		assertEquals(0, DatabaseUtils.queryNumEntries(MainActivity.database, "report"));
	}
}
