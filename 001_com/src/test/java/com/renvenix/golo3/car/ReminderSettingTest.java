package com.renvenix.golo3.car;

import static com.renvenix.golo3.AppTestHelper.find;
import static com.renvenix.golo3.AppTestHelper.registerAndLogIn;
import static com.renvenix.golo3.AppTestHelper.startServer;
import static com.renvenix.golo3.AppTestHelper.stopServer;
import static com.renvenix.golo3.AppTestHelper.userId;
import static com.renvenix.golo3.AppTestHelper.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.TimePicker;

import com.renvenix.golo3.AppTestHelper;
import com.renvenix.golo3.business.car.vehicle.logic.VehicleLogic;
import com.renvenix.golo3.car.vehicle.activity.AlarmSettingActivity;
import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.message.EventFilter;
import com.renvenix.golo3.message.EventManager;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.oversea.golo3.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;

import server.CarModule;
import server.GoloServer;
import server.RemindModule;

/**
 * Reminders: the reminder screen of a car, opened as the chat settings open it, lists the
 * server's reminder items; a value dialog that is cancelled leaves its item off, a value confirmed
 * is kept (night driving's hours: a daytime range is refused), and the items switched on are saved
 * for the car.
 */
@RunWith(RobolectricTestRunner.class)
public class ReminderSettingTest {

	private GoloServer server;

	@Before
	public void setUp() throws Exception {
		server = startServer();
		// the screens of earlier tests, never destroyed, would still hear the replies to a save
		EventManager.getInstance().deleteEventListener(new EventFilter("", VehicleLogic.CMD_UPDATE_REMINDER));
	}

	@After
	public void tearDown() {
		stopServer(server);
	}

	@Test
	public void remindersAreListedAndSaved() throws Exception {
		String userId = userId(registerAndLogIn(server, "5551204", "secret"));
		Map<String, String> fields = new HashMap<String, String>();
		fields.put("serial_no", "971790001204");
		String car = (String) server.module(CarModule.class).addCar(userId, fields).get("mine_car_id");
		VehicleLogic logic = Singlton.getInstance(VehicleLogic.class);
		logic.queryCarArchive();
		waitUntil(() -> logic.getCurrentCarCord() != null);

		Intent intent = new Intent(ApplicationConfig.context, AlarmSettingActivity.class).putExtra("serialNo", "971790001204")
				.putExtra("mineCarId", car);
		Activity alarms = Robolectric.buildActivity(AlarmSettingActivity.class, intent).setup().get();
		final ListView[] list = new ListView[1];
		waitUntil(100, () -> (list[0] = (ListView) alarms.findViewById(R.id.alarm_list)) != null && list[0].getChildCount() == 4);
		assertEquals("Engine fault", text(list[0].getChildAt(0)));

		// water temperature: its dialog cancelled, the item stays off
		list[0].getChildAt(1).findViewById(R.id.alarm_cbox).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(com.renvenix.golo3.map.R.id.cancle).performClick();
		AppTestHelper.idle();
		assertFalse(((CheckBox) list[0].getChildAt(1).findViewById(R.id.alarm_cbox)).isChecked());
		// speeding: 90 km/h confirmed
		list[0].getChildAt(3).findViewById(R.id.alarm_cbox).performClick();
		dialog = ShadowDialog.getLatestDialog();
		((SeekBar) dialog.findViewById(R.id.seek_speed)).setProgress(9);
		dialog.findViewById(com.renvenix.golo3.map.R.id.ok).performClick();
		waitUntil(() -> "5900".equals(server.module(RemindModule.class).value(car, "50")));
		list[0].getChildAt(0).findViewById(R.id.alarm_cbox).performClick();
		// the times tab: night driving's hours start at the car's range; a daytime range is refused
		android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) find(alarms.getWindow().getDecorView(),
				android.support.v4.view.ViewPager.class);
		pager.setCurrentItem(3);
		waitUntil(100, () -> (list[0] = listOf(alarms.getWindow().getDecorView(), "Night driving")) != null);
		list[0].getChildAt(0).findViewById(R.id.alarm_cbox).performClick();
		ViewGroup picker = (ViewGroup) find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TimePicker.class).getParent();
		TimePicker from = (TimePicker) picker.getChildAt(1), to = (TimePicker) picker.getChildAt(2);
		assertEquals(Arrays.asList(22, 0, 6, 0), Arrays.asList(from.getHour(), from.getMinute(), to.getHour(), to.getMinute()));
		from.setHour(10);
		to.setHour(12);
		picker.getChildAt(3).performClick();
		AppTestHelper.idle();
		assertEquals(alarms.getString(R.string.vehicle_alarm_set_time_dis), ShadowToast.getTextOfLatestToast());
		assertFalse(((CheckBox) list[0].getChildAt(0).findViewById(R.id.alarm_cbox)).isChecked());
		list[0].getChildAt(0).findViewById(R.id.alarm_cbox).performClick();
		picker = (ViewGroup) find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TimePicker.class).getParent();
		((TimePicker) picker.getChildAt(1)).setMinute(30);
		((TimePicker) picker.getChildAt(2)).setHour(5);
		picker.getChildAt(3).performClick();
		waitUntil(() -> "22:30|5:00".equals(server.module(RemindModule.class).value(car, "55")));
		// the last tab, the services: maintenance due
		pager.setCurrentItem(4);
		waitUntil(100, () -> (list[0] = listOf(alarms.getWindow().getDecorView(), "Maintenance due")) != null);
		list[0].getChildAt(0).findViewById(R.id.alarm_cbox).performClick();

		((ViewGroup) alarms.findViewById(com.renvenix.general.lib.R.id.title_right_layout)).getChildAt(0).performClick();
		// the screen closes once the server has the last tab's save
		waitUntil(() -> alarms.isFinishing() && server.module(RemindModule.class).setItems(car, "5") != null);
		assertEquals(new LinkedHashSet<Integer>(Arrays.asList(1, 50)), server.module(RemindModule.class).setItems(car, "1"));
		assertEquals(new LinkedHashSet<Integer>(Arrays.asList(55)), server.module(RemindModule.class).setItems(car, "4"));
		assertEquals(new LinkedHashSet<Integer>(Arrays.asList(60)), server.module(RemindModule.class).setItems(car, "5"));
	}

	/** A save that does not reach the server (it is down): the failure shows and the screen stays open. */
	@Test
	public void aFailedSaveKeepsTheScreenOpen() throws Exception {
		Map<String, String> fields = new HashMap<String, String>();
		fields.put("serial_no", "971790001206");
		String car = (String) server.module(CarModule.class).addCar(userId(registerAndLogIn(server, "5551206", "secret")), fields)
				.get("mine_car_id");
		VehicleLogic logic = Singlton.getInstance(VehicleLogic.class);
		logic.queryCarArchive();
		waitUntil(() -> logic.getCurrentCarCord() != null);
		Intent intent = new Intent(ApplicationConfig.context, AlarmSettingActivity.class).putExtra("serialNo", "971790001206")
				.putExtra("mineCarId", car);
		Activity alarms = Robolectric.buildActivity(AlarmSettingActivity.class, intent).setup().get();
		final ListView[] list = new ListView[1];
		waitUntil(100, () -> (list[0] = listOf(alarms.getWindow().getDecorView(), "Engine fault")) != null);
		list[0].getChildAt(0).findViewById(R.id.alarm_cbox).performClick();
		server.stop();
		((ViewGroup) alarms.findViewById(com.renvenix.general.lib.R.id.title_right_layout)).getChildAt(0).performClick();
		waitUntil(() -> alarms.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
		assertFalse(alarms.isFinishing());
		assertEquals(alarms.getString(R.string.set_fail), ShadowToast.getTextOfLatestToast());
	}

	/** Idling's dialog opens again at the minutes confirmed before, so confirming it keeps them. */
	@Test
	public void idleMinutesReopenWhereTheyWereSet() throws Exception {
		Map<String, String> fields = new HashMap<String, String>();
		fields.put("serial_no", "971790001207");
		String car = (String) server.module(CarModule.class).addCar(userId(registerAndLogIn(server, "5551207", "secret")), fields)
				.get("mine_car_id");
		VehicleLogic logic = Singlton.getInstance(VehicleLogic.class);
		logic.queryCarArchive();
		waitUntil(() -> logic.getCurrentCarCord() != null);
		Activity alarms = Robolectric.buildActivity(AlarmSettingActivity.class).setup().get();
		((android.support.v4.view.ViewPager) find(alarms.getWindow().getDecorView(), android.support.v4.view.ViewPager.class)).setCurrentItem(1);
		final ListView[] list = new ListView[1];
		waitUntil(100, () -> (list[0] = listOf(alarms.getWindow().getDecorView(), "Vibration")) != null);
		// 10 minutes confirmed, the item switched off and on again
		list[0].getChildAt(1).findViewById(R.id.alarm_cbox).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((SeekBar) dialog.findViewById(R.id.seek_idle)).setProgress(1);
		dialog.findViewById(com.renvenix.golo3.map.R.id.ok).performClick();
		waitUntil(100, () -> "Idling(10min)".equals(text(list[0].getChildAt(1))));
		assertEquals("10", server.module(RemindModule.class).value(car, "22"));
		list[0].getChildAt(1).findViewById(R.id.alarm_cbox).performClick();
		list[0].getChildAt(1).findViewById(R.id.alarm_cbox).performClick();
		assertEquals(1, ((SeekBar) ShadowDialog.getLatestDialog().findViewById(R.id.seek_idle)).getProgress());
	}

	/** The night hours' dialog's title reads on the dialog's dark window (light on dark). */
	@Test
	public void nightHoursTitleReadsOnTheDialog() throws Exception {
		Map<String, String> fields = new HashMap<String, String>();
		fields.put("serial_no", "971790001205");
		server.module(CarModule.class).addCar(userId(registerAndLogIn(server, "5551205", "secret")), fields);
		VehicleLogic logic = Singlton.getInstance(VehicleLogic.class);
		logic.queryCarArchive();
		waitUntil(() -> logic.getCurrentCarCord() != null);
		Activity alarms = Robolectric.buildActivity(AlarmSettingActivity.class).setup().get();
		((android.support.v4.view.ViewPager) find(alarms.getWindow().getDecorView(), android.support.v4.view.ViewPager.class)).setCurrentItem(3);
		final ListView[] list = new ListView[1];
		waitUntil(100, () -> (list[0] = listOf(alarms.getWindow().getDecorView(), "Night driving")) != null);
		list[0].getChildAt(0).findViewById(R.id.alarm_cbox).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		TextView title = (TextView) ((ViewGroup) find(dialog.getWindow().getDecorView(), TimePicker.class).getParent()).getChildAt(0);
		TypedValue window = new TypedValue();
		dialog.getContext().getTheme().resolveAttribute(android.R.attr.colorBackground, window, true);
		assertTrue(Color.luminance(title.getCurrentTextColor()) - Color.luminance(window.data) > 0.5f);
	}

	/** The list (of a tab's fragment) whose first row reads the item. */
	private static ListView listOf(View v, String first) {
		if (v instanceof ListView && v.getId() == R.id.alarm_list && ((ListView) v).getChildCount() > 0
				&& first.equals(text(((ListView) v).getChildAt(0)))) {
			return (ListView) v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			ListView c = listOf(((ViewGroup) v).getChildAt(i), first);
			if (c != null) {
				return c;
			}
		}
		return null;
	}

	private static String text(View row) {
		return ((TextView) row.findViewById(R.id.alarm_text)).getText().toString();
	}
}
