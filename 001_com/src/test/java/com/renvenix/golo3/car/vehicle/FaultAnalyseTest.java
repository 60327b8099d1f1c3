package com.renvenix.golo3.car.vehicle;

import static com.renvenix.golo3.AppTestHelper.registerAndLogIn;
import static com.renvenix.golo3.AppTestHelper.startServer;
import static com.renvenix.golo3.AppTestHelper.stopServer;
import static com.renvenix.golo3.AppTestHelper.userId;
import static com.renvenix.golo3.AppTestHelper.waitUntil;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.renvenix.golo3.car.vehicle.activity.VehicleFaultAnalyseActivity;
import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.interfaces.car.report.interfaces.ReportInterface;
import com.renvenix.golo3.interfaces.car.report.model.UploadReportResult;
import com.renvenix.golo3.interfaces.car.statistication.model.DiagFaultAnalysBean;
import com.renvenix.golo3.interfaces.favorite.model.report.CarReport;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.oversea.golo3.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import server.GoloServer;
import server.ReportModule;

/**
 * The analysis: a check-up report's analysis screen lists what technicians replied to other
 * reports with one of its fault codes (not to those without), with the code shared; a like counts
 * once.
 */
@RunWith(RobolectricTestRunner.class)
public class FaultAnalyseTest {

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
	public void repliesToReportsWithTheSameCodeAreListed() throws Exception {
		String technician = userId(registerAndLogIn(server, "5558703", "secret"));
		registerAndLogIn(server, "5558702", "secret");
		String misfire = "{\"syss\":[{\"sys\":\"ECM\",\"faults\":[{\"code\":\"P0300\",\"fault_description\":\"Misfire\"}]}]}";
		server.module(ReportModule.class).addReply(askFor(upload("966290008702", misfire)), technician, "Check the ignition coils");
		server.module(ReportModule.class).addReply(askFor(upload("966290008702",
				"{\"syss\":[{\"sys\":\"ABS\",\"faults\":[{\"code\":\"C0035\",\"fault_description\":\"Wheel sensor\"}]}]}")), technician,
				"Clean the wheel sensor");
		registerAndLogIn(server, "5558704", "secret");
		String mine = upload("966290008704", misfire);

		Intent open = new Intent(RuntimeEnvironment.getApplication(), VehicleFaultAnalyseActivity.class).putExtra("report_id", mine)
				.putExtra("score", 90).putExtra("report_url", server.baseUrl() + "/report/?id=" + mine);
		VehicleFaultAnalyseActivity screen = Robolectric.buildActivity(VehicleFaultAnalyseActivity.class, open).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.list);
		waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
		assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
		DiagFaultAnalysBean reply = (DiagFaultAnalysBean) list.getAdapter().getItem(list.getHeaderViewsCount());
		assertEquals("Check the ignition coils", reply.getContent());
		assertEquals("P0300", reply.getFaultCodeItems().get(0).getFcode());

		android.view.View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		assertEquals(java.time.LocalDate.now().toString(), ((TextView) row.findViewById(R.id.create_time)).getText().toString());
		TextView likes = (TextView) row.findViewById(R.id.support);
		likes.performClick();
		waitUntil(() -> reply.getPraise() == 1);
	}

	/** A check-up report of the logged-in user, uploaded as the check-up screen does; its id. */
	private String upload(String serial, String faults) throws Exception {
		CarReport report = new CarReport();
		report.setSerial_no(serial);
		report.setType("1");
		report.setTheme("check-up");
		report.setFault_codes(faults);
		final UploadReportResult[] uploaded = new UploadReportResult[1];
		new ReportInterface(ApplicationConfig.context).uploadReport(report, null, null, "1",
				new HttpResponseEntityCallBack<UploadReportResult>() {
					@Override
					public void onResponse(int stateCode, int cmdCode, int code, String msg, UploadReportResult result) {
						uploaded[0] = result;
					}
				});
		waitUntil(() -> uploaded[0] != null);
		return uploaded[0].getId();
	}

	/** The report shared to the technicians nearby without a reward; its help request's id. */
	private String askFor(String reportId) throws Exception {
		Map<String, String> share = new HashMap<String, String>();
		share.put("report_id", reportId);
		share.put("lat", "22.5");
		share.put("lon", "114.0");
		share.put("money", "0");
		final JSONObject[] shared = new JSONObject[1];
		new ReportInterface(ApplicationConfig.context).diag2ShareReport(share, new HttpResponseEntityCallBack<JSONObject>() {
			@Override
			public void onResponse(int stateCode, int cmdCode, int code, String msg, JSONObject result) {
				shared[0] = result;
			}
		});
		waitUntil(() -> shared[0] != null);
		return shared[0].getString("post_id");
	}
}
