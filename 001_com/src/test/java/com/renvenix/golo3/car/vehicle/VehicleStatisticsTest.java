package com.renvenix.golo3.car.vehicle;

import static com.renvenix.golo3.AppTestHelper.nextStarted;
import static com.renvenix.golo3.AppTestHelper.registerAndLogIn;
import static com.renvenix.golo3.AppTestHelper.startServer;
import static com.renvenix.golo3.AppTestHelper.stopServer;
import static com.renvenix.golo3.AppTestHelper.userId;
import static com.renvenix.golo3.AppTestHelper.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renvenix.golo3.business.car.vehicle.logic.VehicleLogic;
import com.renvenix.golo3.car.vehicle.activity.InspectionProcessActicity;
import com.renvenix.golo3.car.vehicle.activity.InspectionResultActicity;
import com.renvenix.golo3.car.vehicle.activity.VehicleDataStreamDetailActivity;
import com.renvenix.golo3.car.vehicle.activity.VehicleFaultCodeActivity;
import com.renvenix.golo3.car.vehicle.activity.VehicleFaultCodeGraphActivity;
import com.renvenix.golo3.car.vehicle.activity.VehicleInspectionActivity;
import com.renvenix.golo3.car.vehicle.activity.VehicleStatisticsActivity;
import com.renvenix.golo3.helper.service.DataStreamModel;
import com.renvenix.golo3.helper.service.DiagnoseCallBackService;
import com.renvenix.golo3.helper.service.FaultBean;
import com.renvenix.golo3.helper.service.FaultSysBean;
import com.renvenix.golo3.helper.service.IDiagnoseService;
import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.interfaces.car.archives.model.CarCord;
import com.renvenix.golo3.interfaces.car.statistication.model.ExceptionStream;
import com.renvenix.golo3.interfaces.car.statistication.model.ReportCountFaultCode;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.oversea.golo3.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import server.CarModule;
import server.GoloServer;

/**
 * After two check-ups whose results the diagnosis app hands to the check-up screen,
 * the statistics screen (from the reports page's title bar) shows, on a phone's screen, the average score and the fault codes counted by the server, the
 * score graph its two points, the fault history the codes by system, and the data stream tab the
 * newest values against the earlier range (a value that is no number is left out) with their history.
 */
@RunWith(RobolectricTestRunner.class)
public class VehicleStatisticsTest {

	private static final String SERIAL = "966290008701";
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
	public void twoCheckUpsMakeTheStatistics() throws Exception {
		String userId = userId(registerAndLogIn(server, "5558701", "secret"));
		Map<String, String> fields = new HashMap<String, String>();
		fields.put("serial_no", SERIAL);
		fields.put("auto_code", "AUDI");
		fields.put("mine_car_plate_num", "ST-87");
		CarCord car = new CarCord();
		car.setMine_car_id((String) server.module(CarModule.class).addCar(userId, fields).get("mine_car_id"));
		car.setSerial_no(SERIAL);
		car.setMine_car_plate_num("ST-87");
		Singlton.getInstance(VehicleLogic.class).setCurrentCar(car);

		// Two check-ups: the first finds two codes in the engine, the second one; the coolant rises.
		checkUp(Arrays.asList(new FaultSysBean("ECM", Arrays.asList(new FaultBean("1", "P0300", "Misfire", "Current", "1"),
				new FaultBean("2", "P0171", "System too lean", "Current", "1")))), "88 C");
		checkUp(Arrays.asList(new FaultSysBean("ECM", Arrays.asList(new FaultBean("1", "P0300", "Misfire", "Current", "1")))),
				"104 C");

		// The statistics of a build of app id 122, where they link to the score graph and the fault history.
		ApplicationConfig.APP_ID = "122";
		// The check-up's reports page (the car tab's check-up link) opens them from its title bar.
		Activity reports = Robolectric.buildActivity(VehicleInspectionActivity.class,
				new Intent().putExtra(VehicleInspectionActivity.EXTRA_PAGE, 1)).setup().get();
		((ViewGroup) reports.findViewById(com.renvenix.general.lib.R.id.title_right_layout)).getChildAt(1).performClick();
		VehicleStatisticsActivity screen = Robolectric.buildActivity(VehicleStatisticsActivity.class, nextStarted(reports)).setup().get();
		TextView score = (TextView) screen.findViewById(R.id.report_score);
		TextView faults = (TextView) screen.findViewById(R.id.fault_code_munber);
		waitUntil(10, () -> "85".equals(score.getText().toString()) && "3".equals(faults.getText().toString()));
		assertEquals("85", ((TextView) screen.findViewById(R.id.brand_score)).getText().toString());
		// on a phone's screen of 480 x 800 the score and the fault figure show
		View root = screen.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		for (TextView figure : new TextView[] { score, faults }) {
			int[] at = new int[2];
			figure.getLocationInWindow(at);
			assertTrue(at[1] + " " + figure.getHeight(), figure.getHeight() > 0 && at[1] + figure.getHeight() <= 800);
		}
		ListView ranking = (ListView) screen.findViewById(R.id.fault_listview);
		assertEquals(2, ranking.getAdapter().getCount());

		// The score graph: one point a check-up; the fault history by system: the engine's three codes.
		screen.findViewById(R.id.lay_report).performClick();
		Activity chart = Robolectric.buildActivity(VehicleFaultCodeGraphActivity.class, nextStarted(screen)).setup().get();
		LinearLayout lay = (LinearLayout) chart.findViewById(R.id.lay_graph);
		waitUntil(10, () -> lay.getChildCount() == 1);
		screen.findViewById(R.id.lay_fault_code).performClick();
		Activity history = Robolectric.buildActivity(VehicleFaultCodeActivity.class, nextStarted(screen)).setup().get();
		ExpandableListView systems = (ExpandableListView) history.findViewById(R.id.expandlistview);
		waitUntil(10, () -> systems.getExpandableListAdapter().getGroupCount() == 1);
		assertEquals("3", ((ReportCountFaultCode) systems.getExpandableListAdapter().getGroup(0)).getNum());

		// The data stream tab: the coolant's 104 lies above what the first check-up measured.
		pager(screen.getWindow().getDecorView()).setCurrentItem(1);
		ListView streams = (ListView) screen.findViewById(R.id.vehicle_data_stream_fragment_listview);
		waitUntil(10, () -> streams.getAdapter() != null && streams.getAdapter().getCount() == 1);
		ExceptionStream coolant = (ExceptionStream) streams.getAdapter().getItem(0);
		assertEquals(104f, coolant.getValue(), 0f);
		assertEquals(88f, coolant.getValueMax(), 0f);
		shadowOf(streams).performItemClick(0);
		Intent detail = nextStarted(screen);
		assertEquals(VehicleDataStreamDetailActivity.class.getName(), detail.getComponent().getClassName());
		Activity stream = Robolectric.buildActivity(VehicleDataStreamDetailActivity.class, detail).setup().get();
		TextView suggest = (TextView) stream.findViewById(R.id.vechile_data_stream_detail_suggest);
		waitUntil(10, () -> suggest.getText().toString().contains("Outside the range"));
	}

	/** A check-up's results handed over by the diagnosis app; waits until its report is uploaded and the result shows. */
	private void checkUp(List<FaultSysBean> faults, String coolant) throws Exception {
		final int before = reports();
		ActivityController<InspectionProcessActicity> checkUp = Robolectric.buildActivity(InspectionProcessActicity.class).setup();
		DiagnoseCallBackService service = Robolectric.buildService(DiagnoseCallBackService.class).create().get();
		IDiagnoseService phoneApp = IDiagnoseService.Stub.asInterface(service.onBind(new Intent()));
		phoneApp.onDiagnoseResult(new ArrayList<FaultSysBean>(faults),
				new ArrayList<DataStreamModel>(Arrays.asList(new DataStreamModel("0x05", "Coolant temperature", coolant),
						new DataStreamModel("0x0B", "Switch", "Open"))));
		assertEquals(InspectionResultActicity.class.getName(), nextStarted(checkUp.get()).getComponent().getClassName());
		assertEquals(before + 1, reports());
		checkUp.pause().stop().destroy();
	}

	private static ViewPager pager(View view) {
		if (view instanceof ViewPager) {
			return (ViewPager) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			ViewPager found = pager(((ViewGroup) view).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private int reports() {
		List<Map<String, Object>> list = server.module(CarModule.class).reports().get(SERIAL);
		return list == null ? 0 : list.size();
	}
}
