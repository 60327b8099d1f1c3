package com.renvenix.golo3;

import static com.renvenix.golo3.AppTestHelper.registerAndLogIn;
import static com.renvenix.golo3.AppTestHelper.startServer;
import static com.renvenix.golo3.AppTestHelper.stopServer;
import static com.renvenix.golo3.AppTestHelper.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.renvenix.golo3.activity.GoloMainActivity;
import com.renvenix.golo3.business.im.message.model.GroupEntity;
import com.renvenix.golo3.car.vehicle.callback.DiagReportUtils;
import com.renvenix.golo3.db.DaoMaster;
import com.renvenix.golo3.interfaces.car.archives.model.CarCord;
import com.renvenix.golo3.interfaces.favorite.model.report.CarReport;
import com.renvenix.golo3.interfaces.map.model.RecordInfo;
import com.renvenix.golo3.map.activity.RecordListActivity;
import com.renvenix.golo3.message.view.ChooseTargetActivity;
import com.renvenix.golo3.tools.SharePreferenceUtils;
import com.renvenix.oversea.golo3.R;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import message.model.ChatRoom;

import server.CarModule;
import server.GoloServer;

/**
 * Parts that nothing declared, registered or drew before: the report re-upload on a network change,
 * the network receiver of the main screen, the send-message screen, the demonstration data of the
 * experience mode (nobody logged in).
 */
@RunWith(RobolectricTestRunner.class)
public class JoinedPartsTest {

	/** A check-up report that failed to upload is sent again when the network changes. */
	@Test
	public void storedReportIsUploadedWhenTheNetworkChanges() throws Exception {
		GoloServer server = startServer();
		try {
			registerAndLogIn(server, "5557101", "secret");
			CarCord car = new CarCord();
			car.setMine_car_id("1");
			car.setMine_car_plate_num("NR-1");
			car.setCar_series_name("Series");
			car.setCar_type_id("2");
			car.setCar_producing_year("2015");
			car.setCar_brand_vin("VIN0001");
			car.setCar_gearbox_type("AT");
			car.setCar_displacement("1.6");
			car.setSerial_no("971790007101");
			CarReport report = new CarReport();
			report.setVersionCode("1");
			report.setCar_lon("2.35");
			report.setCar_lat("48.85");
			DiagReportUtils.saveReport("2026-12-01 08:00:00",
					DiagReportUtils.carReportToJson(report, "check", "", "", "1", "", car));
			assertEquals(1, DiagReportUtils.readReport().size());

			RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));

			final Map<String, List<Map<String, Object>>> reports = server.module(CarModule.class).reports();
			waitUntil(() -> reports.get("971790007101") != null && DiagReportUtils.readReport().isEmpty());
			assertEquals("NR-1check", reports.get("971790007101").get(0).get("theme"));
		} finally {
			stopServer(server);
		}
	}

	/** A stored report of a car without VIN, gearbox or displacement is sent again too. */
	@Test
	public void storedReportOfACarWithoutVinIsUploaded() throws Exception {
		GoloServer server = startServer();
		try {
			registerAndLogIn(server, "5557103", "secret");
			CarCord car = new CarCord();
			car.setMine_car_id("1");
			car.setMine_car_plate_num("NR-3");
			car.setCar_series_name("Series");
			car.setCar_type_id("2");
			car.setCar_producing_year("2015");
			car.setSerial_no("971790007103");
			CarReport report = new CarReport();
			report.setVersionCode("1");
			DiagReportUtils.saveReport("2026-12-01 08:00:00",
					DiagReportUtils.carReportToJson(report, "check", "", "", "1", "", car));

			RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));

			waitUntil(() -> DiagReportUtils.readReport().isEmpty());
			assertNotNull(server.module(CarModule.class).reports().get("971790007103"));
		} finally {
			stopServer(server);
		}
	}

	/**
	 * The main screen registers the network receiver: off the car's WiFi it clears the "calls
	 * rejected" state.
	 */
	@Test
	public void mainScreenListensToNetworkChanges() throws Exception {
		GoloServer server = startServer();
		try {
			Robolectric.buildActivity(GoloMainActivity.class).setup();
			SharePreferenceUtils.getInstance().setDriveReject(true);

			RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
			shadowOf(Looper.getMainLooper()).idle();

			assertFalse(SharePreferenceUtils.getInstance().getDriveReject());
		} finally {
			stopServer(server);
		}
	}

	/** The messages tab's "send message": the screen to choose whom to write to opens. */
	@Test
	public void sendMessageScreenOpens() throws Exception {
		GoloServer server = startServer();
		try {
			registerAndLogIn(server, "5557102", "secret");
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChooseTargetActivity.class);
			intent.putExtra("send_message_mode", "send_message_mode");
			ChooseTargetActivity activity = Robolectric.buildActivity(ChooseTargetActivity.class, intent).setup().get();
			shadowOf(Looper.getMainLooper()).idle();

			assertFalse(activity.isFinishing());
			TextView title = (TextView) activity.findViewById(com.renvenix.golo3.map.R.id.title_text);
			assertNotNull(title);
			assertEquals(activity.getString(R.string.send_message), title.getText().toString());
		} finally {
			stopServer(server);
		}
	}

	/**
	 * The send-message screen without its search (no_search): on the car groups' page, confirm
	 * opens nothing before a group is tapped, then the chat of the group tapped.
	 */
	@Test
	public void confirmOnTheCarGroupsPageOpensTheTappedGroup() throws Exception {
		GoloServer server = startServer();
		try {
			registerAndLogIn(server, "5557104", "secret");
			GroupEntity group = new GroupEntity("g7", 2);
			group.setGroup_name("Weekend drivers");
			DaoMaster.getInstance().getSession().getGroupDao().updateGroupList(Collections.singletonList(group));
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChooseTargetActivity.class)
					.putExtra("no_search", "no_search");
			ChooseTargetActivity activity = Robolectric.buildActivity(ChooseTargetActivity.class, intent).setup().get();
			((ViewPager) AppTestHelper.find(activity.getWindow().getDecorView(), ViewPager.class)).setCurrentItem(1);
			BaseAdapter groups = ReflectionHelpers.getField(activity, "myGroupAdapter");
			waitUntil(() -> groups.getCount() == 1);
			View confirm = ((ViewGroup) activity.findViewById(com.renvenix.general.lib.R.id.title_right_layout)).getChildAt(0);
			confirm.performClick();
			assertNull(shadowOf(activity).getNextStartedActivity());
			groups.getView(0, null, null).performClick();
			assertNotNull(shadowOf(activity).getNextStartedActivity());
			confirm.performClick();
			ChatRoom room = shadowOf(activity).getNextStartedActivity().getParcelableExtra("ChatRoom");
			assertEquals("g7", room.getId());
			assertEquals("Weekend drivers", room.getName());
		} finally {
			stopServer(server);
		}
	}

	/** Experience mode (nobody logged in): the day's trips are the demonstration drive, with no request. */
	@Test
	public void experienceModeListsTheDemonstrationTrip() throws Exception {
		GoloServer server = startServer();
		try {
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecordListActivity.class)
					.putExtra("serialNo", "").putExtra("date", "2026-12-01").putExtra("flag", 0);
			RecordListActivity activity = Robolectric.buildActivity(RecordListActivity.class, intent).setup().get();
			final ListView list = (ListView) activity.findViewById(com.renvenix.golo3.map.R.id.listView);
			waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount()
					+ list.getFooterViewsCount());

			RecordInfo trip = (RecordInfo) list.getAdapter().getItem(list.getHeaderViewsCount());
			assertEquals("Place Charles de Gaulle", trip.getDestination());
			assertEquals(4.2, trip.getMileResult(), 0.001);
		} finally {
			stopServer(server);
		}
	}

	/** A picture that two R classes name is one resource: both ids find it (the check-up result's goose faces). */
	@Test
	public void drawablesNamedByTwoRClassesHaveOneId() throws Exception {
		Map<String, Integer> seen = new java.util.HashMap<String, Integer>();
		for (Class<?> r : new Class<?>[] { R.drawable.class, com.renvenix.golomessagemodule.R.drawable.class,
				com.renvenix.golo3.business.R.drawable.class, com.renvenix.golo3.map.R.drawable.class,
				com.renvenix.general.lib.R.drawable.class }) {
			for (java.lang.reflect.Field f : r.getFields()) {
				Integer id = seen.put(f.getName(), f.getInt(null));
				if (id != null) {
					assertEquals(f.getName(), (int) id, f.getInt(null));
				}
			}
		}
		assertEquals("face_goose_008", RuntimeEnvironment.getApplication().getResources()
				.getResourceEntryName(R.drawable.face_goose_008));
	}
}
