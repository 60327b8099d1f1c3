package com.renvenix.golo3.report;

import static com.renvenix.golo3.AppTestHelper.registerAndLogIn;
import static com.renvenix.golo3.AppTestHelper.startServer;
import static com.renvenix.golo3.AppTestHelper.stopServer;
import static com.renvenix.golo3.AppTestHelper.userId;
import static com.renvenix.golo3.AppTestHelper.waitUntil;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ListView;

import com.renvenix.golo3.business.car.vehicle.logic.VehicleLogic;
import com.renvenix.golo3.business.favorite.ReportLogic;
import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.interfaces.car.report.interfaces.ReportInterface;
import com.renvenix.golo3.interfaces.car.report.model.UploadReportResult;
import com.renvenix.golo3.interfaces.favorite.interfaces.MyFavoriteReportInterface;
import com.renvenix.golo3.interfaces.favorite.model.favorite.FavUser;
import com.renvenix.golo3.interfaces.favorite.model.favorite.FavorParent;
import com.renvenix.golo3.interfaces.favorite.model.report.CarReport;
import com.renvenix.golo3.interfaces.favorite.model.report.ReportItem;
import com.renvenix.golo3.message.Event;
import com.renvenix.golo3.message.EventListener;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.report.activity.MyReportActivity;
import com.renvenix.golo3.tools.PropertyListener;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.oversea.golo3.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import server.CarModule;
import server.GoloServer;

/**
 * Diagnosis reports: check-up reports uploaded as the inspection screen does are listed
 * on the report screen (MyReportActivity) of the car in use; through ReportLogic they come newest
 * first, of the type asked for, and one is gone after it is deleted from the report's page. A report kept as a
 * favourite twice is answered "already a favourite" the second time.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportListTest {

	private static final String SERIAL = "966290000777";
	private GoloServer server;

	@Before
	public void setUp() throws Exception {
		server = startServer();
	}

	@After
	public void tearDown() {
		stopServer(server);
	}

	@Test
	public void uploadedReportsAreListedByTypeAndDeleted() throws Exception {
		String userId = userId(registerAndLogIn(server, "5557001", "secret"));
		Map<String, String> car = new HashMap<String, String>();
		car.put("serial_no", SERIAL);
		car.put("mine_car_plate_num", "AB-123");
		String carId = (String) server.module(CarModule.class).addCar(userId, car).get("mine_car_id");

		// The full check-up with two fault codes, as InspectionProcessActicity uploads it.
		CarReport report = new CarReport();
		report.setCar_id(carId);
		report.setSerial_no(SERIAL);
		report.setType("1");
		report.setTheme("AB-123 check-up");
		report.setExamination_time("2026-12-01 10:00:00");
		report.setFault_codes("{\"syss\":[{\"sys\":\"ECM\",\"faults\":[{\"code\":\"P0300\"},{\"code\":\"P0171\"}]}]}");
		final UploadReportResult[] full = new UploadReportResult[1];
		ReportInterface reports = new ReportInterface(ApplicationConfig.context);
		reports.uploadReport(report, null, null, "1", new HttpResponseEntityCallBack<UploadReportResult>() {
			@Override
			public void onResponse(int stateCode, int cmdCode, int code, String msg, UploadReportResult result) {
				full[0] = result;
			}
		});
		waitUntil(() -> full[0] != null);
		assertEquals(80, full[0].getScore());
		final UploadReportResult[] fast = new UploadReportResult[1];
		reports.uploadFastDiagReport(SERIAL, "[]", "[]", "7", new HttpResponseEntityCallBack<UploadReportResult>() {
			@Override
			public void onResponse(int stateCode, int cmdCode, int code, String msg, UploadReportResult result) {
				fast[0] = result;
			}
		});
		waitUntil(() -> fast[0] != null);

		// The report screen of the car in use lists both.
		VehicleLogic cars = Singlton.getInstance(VehicleLogic.class);
		final boolean[] fetched = { false };
		cars.addEventListener(new EventListener() {
			@Override
			public void onEvent(Event<?> event) {
				fetched[0] = true;
			}
		}, VehicleLogic.CMD_CAR_LIST);
		cars.queryCarArchive();
		waitUntil(() -> fetched[0]);
		Activity screen = Robolectric.buildActivity(MyReportActivity.class).setup().get();
		final ListView rows = (ListView) screen.findViewById(R.id.kjlv_report_list);
		waitUntil(() -> rows.getAdapter() != null
				&& rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount() == 2);
		assertEquals(fast[0].getId(), ((ReportItem) rows.getItemAtPosition(rows.getHeaderViewsCount())).getId());

		// Its first page of all reports, then of the types "1,4" (through ReportLogic).
		List<ReportItem> all = list(carId, "", "");
		assertEquals(2, all.size());
		assertEquals(fast[0].getId(), all.get(0).getId());
		assertEquals(7, all.get(0).getType());
		assertEquals("AB-123", all.get(1).getMine_car_plate_num());
		assertEquals(80, all.get(1).getScore());
		assertEquals(full[0].getUrl(), all.get(1).getUrl());
		List<ReportItem> checkUps = list(carId, "", "1,4");
		assertEquals(1, checkUps.size());
		assertEquals(full[0].getId(), checkUps.get(0).getId());

		// Deleted from the report's page (WebViewBaseActivity.deleteReport, type "-1").
		final String[] deleted = new String[1];
		new MyFavoriteReportInterface(ApplicationConfig.context).deleteReport(full[0].getId(),
				new HttpResponseEntityCallBack<String>() {
					@Override
					public void onResponse(int stateCode, int cmdCode, int code, String msg, String result) {
						deleted[0] = stateCode + ":" + result;
					}
				});
		waitUntil(() -> deleted[0] != null);
		assertEquals("4:" + full[0].getId(), deleted[0]);
		assertEquals(1, list(carId, "", "").size());
	}

	@Test
	public void aReportIsAFavouriteOnce() throws Exception {
		String userId = userId(registerAndLogIn(server, "5557002", "secret"));
		assertEquals("1", collect(userId).getFlag());
		assertEquals("0", collect(userId).getFlag());
	}

	/** The page's favourite (WebViewBaseActivity.favoriteReport): the report's title, URL and type. */
	private FavorParent collect(String userId) throws Exception {
		FavorParent favs = new FavorParent();
		favs.setType("report");
		FavUser user = new FavUser();
		user.setUser_id(userId);
		favs.setFavUser(user);
		ReportItem item = new ReportItem();
		item.setText("Full check-up");
		item.setUrl(server.baseUrl() + "/report/1&source=1");
		item.setType(1);
		favs.setReportItem(item);
		final FavorParent[] added = new FavorParent[1];
		final int[] state = { -1 };
		new MyFavoriteReportInterface(ApplicationConfig.context).collectAdd(favs, false,
				new HttpResponseEntityCallBack<FavorParent>() {
					@Override
					public void onResponse(int stateCode, int cmdCode, int code, String msg, FavorParent result) {
						added[0] = result;
						state[0] = stateCode;
					}
				});
		waitUntil(() -> state[0] != -1);
		assertEquals(4, state[0]);
		return added[0];
	}

	/** The first page (10) of the car's reports as ReportLogic loads it for the report screen. */
	private List<ReportItem> list(String carId, String type, String nType) throws Exception {
		final List<ReportItem> items = new ArrayList<ReportItem>();
		final boolean[] done = { false };
		ReportLogic logic = ReportLogic.getInstance(ApplicationConfig.context);
		PropertyListener listener = new PropertyListener() {
			@Override
			public void onMessageReceive(Object sender, int msgID, Object... object) {
				items.addAll(((ReportLogic) sender).getReportItems());
				done[0] = true;
			}
		};
		logic.addListener(listener, ReportLogic.REPORT_REQUEST);
		logic.getReport2(null, carId, SERIAL, type, "1", "10", false, nType);
		waitUntil(() -> done[0]);
		logic.removeListener(listener);
		return items;
	}
}
