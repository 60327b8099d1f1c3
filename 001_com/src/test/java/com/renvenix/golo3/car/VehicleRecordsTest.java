package com.renvenix.golo3.car;

import static com.renvenix.golo3.AppTestHelper.registerAndLogIn;
import static com.renvenix.golo3.AppTestHelper.startServer;
import static com.renvenix.golo3.AppTestHelper.stopServer;
import static com.renvenix.golo3.AppTestHelper.userId;
import static com.renvenix.golo3.AppTestHelper.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.car.vehicle.activity.MaintenanceCycleActivity;
import com.renvenix.golo3.car.vehicle.activity.MaintenanceProjectActivity;
import com.renvenix.golo3.interfaces.car.archives.interfaces.CarArchivesInterface;
import com.renvenix.golo3.interfaces.car.archives.model.CostRecordEntity;
import com.renvenix.golo3.interfaces.car.maintenance.model.MaintenanceCycleChild;
import com.renvenix.golo3.message.HttpResponseCallBack;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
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

import server.CarModule;
import server.GoloServer;

/**
 * The vehicle records (car tab, title button): the cost records of the car in use are saved on the
 * replacement server, come back newest first with their fees, and a deleted one is gone; a car of
 * another user is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class VehicleRecordsTest {

	private GoloServer server;
	private CarArchivesInterface records;

	@Before
	public void setUp() throws Exception {
		server = startServer();
		records = new CarArchivesInterface(ApplicationConfig.context);
	}

	@After
	public void tearDown() {
		stopServer(server);
	}

	@Test
	public void costRecordsOfTheCarAreKeptListedAndDeleted() throws Exception {
		String userId = userId(registerAndLogIn(server, "5550101", "secret"));
		String car = (String) server.module(CarModule.class).addCar(userId, new HashMap<String, String>())
				.get("mine_car_id");

		// As AddVehicleCostRecordActivity saves them: a new record has no id.
		String first = save(null, car, "2026-03-08", "5", "0", "0", "0", "parking");
		String second = save(null, car, "03/12/2026", "0", "2.5", "1", "40", "");

		Object[] got = costRecords(car);
		@SuppressWarnings("unchecked")
		List<CostRecordEntity> list = (List<CostRecordEntity>) got[1];
		assertEquals(0, got[0]);
		assertEquals(2, list.size());
		// Newest first; the US-style date of the second record is kept as yyyy-MM-dd.
		assertEquals(second, list.get(0).getId());
		assertEquals("2026-03-12", list.get(0).getDate_time());
		assertEquals("40", list.get(0).getCar_repare_fee());
		assertEquals("parking", list.get(1).getRemark());
		assertNotEquals(0, list.get(1).getmTime());

		final int[] deleted = { -1 };
		records.DeleteCostRecord(first, car, new HttpResponseCallBack() {
			@Override
			public void onResponse(int stateCode, int cmdCode, int code, String msg) {
				deleted[0] = code;
			}
		});
		waitUntil(() -> deleted[0] != -1);
		assertEquals(0, deleted[0]);
		assertEquals(1, ((List<?>) costRecords(car)[1]).size());
	}

	@Test
	public void recordsOfAnotherUsersCarAreRefused() throws Exception {
		String other = userId(registerAndLogIn(server, "5550102", "secret"));
		String car = (String) server.module(CarModule.class).addCar(other, new HashMap<String, String>())
				.get("mine_car_id");
		registerAndLogIn(server, "5550103", "secret");
		assertNotEquals(0, costRecords(car)[0]);
	}

	/**
	 * The maintenance records tab's cycle screen lists the car's maintenance items by group, and
	 * the item picker of a maintenance record returns the checked items.
	 */
	@Test
	public void maintenanceCycleIsShownAndItemsArePicked() throws Exception {
		String userId = userId(registerAndLogIn(server, "5550104", "secret"));
		String car = (String) server.module(CarModule.class).addCar(userId, new HashMap<String, String>())
				.get("mine_car_id");
		Intent intent = new Intent(ApplicationConfig.context, MaintenanceCycleActivity.class).putExtra("mine_car_id", car);
		Activity cycle = Robolectric.buildActivity(MaintenanceCycleActivity.class, intent).setup().get();
		final ExpandableListView groups = (ExpandableListView) cycle.findViewById(R.id.expandableListView);
		waitUntil(() -> groups.getExpandableListAdapter() != null);
		ExpandableListAdapter adapter = groups.getExpandableListAdapter();
		assertEquals(4, adapter.getGroupCount());
		assertEquals("Engine oil", ((MaintenanceCycleChild) adapter.getChild(0, 0)).getmChildName());

		Intent pick = new Intent(ApplicationConfig.context, MaintenanceProjectActivity.class).putExtra("mine_car_id", car);
		MaintenanceProjectActivity project = Robolectric.buildActivity(MaintenanceProjectActivity.class, pick).setup().get();
		final ListView items = findList(project.getWindow().getDecorView());
		waitUntil(() -> items.getAdapter() != null);
		items.setItemChecked(1, true);
		project.onBackPressed();
		assertEquals(Activity.RESULT_OK, shadowOf(project).getResultCode());
		@SuppressWarnings("unchecked")
		ArrayList<MaintenanceCycleChild> chosen = (ArrayList<MaintenanceCycleChild>) shadowOf(project).getResultIntent()
				.getSerializableExtra("SelectItem");
		assertEquals(1, chosen.size());
		assertEquals("Oil filter", chosen.get(0).getmChildName());
	}

	private static ListView findList(android.view.View v) {
		if (v instanceof ListView) {
			return (ListView) v;
		}
		if (v instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				ListView found = findList(((android.view.ViewGroup) v).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The car's cost records as the records screen asks for them: the answer's code and list. */
	private Object[] costRecords(String car) throws Exception {
		final Object[] got = new Object[2];
		records.GetCostRecord(null, car, new HttpResponseEntityCallBack<List<CostRecordEntity>>() {
			@Override
			public void onResponse(int stateCode, int cmdCode, int code, String msg, List<CostRecordEntity> result) {
				got[0] = code;
				got[1] = result;
			}
		});
		waitUntil(() -> got[0] != null);
		return got;
	}

	private String save(String id, String car, String date, String stop, String cross, String bridge, String repair,
			String remark) throws Exception {
		final Object[] got = new Object[2];
		records.SetCostRecord(id, car, date, stop, cross, bridge, repair, remark, new HttpResponseEntityCallBack<String>() {
			@Override
			public void onResponse(int stateCode, int cmdCode, int code, String msg, String result) {
				got[0] = code;
				got[1] = result;
			}
		});
		waitUntil(() -> got[0] != null);
		assertEquals(0, got[0]);
		return (String) got[1];
	}
}
