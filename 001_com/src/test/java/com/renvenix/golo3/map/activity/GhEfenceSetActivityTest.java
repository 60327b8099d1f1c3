package com.renvenix.golo3.map.activity;

import static com.renvenix.golo3.AppTestHelper.registerAndLogIn;
import static com.renvenix.golo3.AppTestHelper.startServer;
import static com.renvenix.golo3.AppTestHelper.stopServer;
import static com.renvenix.golo3.AppTestHelper.userId;
import static com.renvenix.golo3.AppTestHelper.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.renvenix.golo3.business.im.message.db.LittleHelpManager;
import com.renvenix.golo3.business.im.message.service.GoloMessageService;
import com.renvenix.golo3.business.map.logic.EfenceLogic;
import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.interfaces.map.interfaces.EfenceInterface;
import com.renvenix.golo3.interfaces.map.model.EFence;
import com.renvenix.golo3.interfaces.map.model.VehicleRemindInfo;
import com.renvenix.golo3.tools.PropertyListener;
import com.renvenix.oversea.golo3.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import message.model.ChatMessage;
import message.service.GoloService;
import server.CarModule;
import server.GoloServer;
import server.LiveCarModule;

/**
 * E-fences: the car's fences from the server are listed on the little helper's fence
 * screen; switching one off and deleting it (long press) change them on the server; the users a
 * fence alarms are kept; the add button puts a fence around the car (not while its position is
 * unknown), and the owner hears from the little helper when his car leaves it.
 */
@RunWith(RobolectricTestRunner.class)
public class GhEfenceSetActivityTest {

	private static final String SERIAL = "971690000001";
	private GoloServer server;
	private final List<Object[]> events = Collections.synchronizedList(new ArrayList<Object[]>());

	@Before
	public void setUp() throws Exception {
		server = startServer();
	}

	@After
	public void tearDown() {
		stopServer(server);
	}

	@Test
	public void listsTheCarsFencesAndSwitchesOffAndDeletesThem() throws Exception {
		registerAndLogIn(server, "5550201", "secret");
		EfenceLogic logic = EfenceLogic.getInstance(ApplicationConfig.context);
		logic.addListener(new PropertyListener() {
			@Override
			public void onMessageReceive(Object sender, int eventID, Object... args) {
				events.add(new Object[] { eventID, args.length > 0 ? args[0] : null, args.length > 1 ? args[1] : null });
			}
		}, EfenceLogic.EFENCE_ADD, EfenceLogic.EFENCE_LIST, EfenceLogic.EFENCE_EDIT);
		logic.addEfence("Home", SERIAL, "1", "22.54", "22.55", "114.05", "114.06", "", "0");
		waitFor(EfenceLogic.EFENCE_ADD);

		org.robolectric.android.controller.ActivityController<GhEfenceSetActivity> screen = Robolectric.buildActivity(
				GhEfenceSetActivity.class, new Intent().putExtra("serialNo", SERIAL)).setup();
		GhEfenceSetActivity activity = screen.get();
		final ListView list = (ListView) activity.findViewById(R.id.enfence_listview);
		waitUntil(() -> list.getAdapter().getCount() == 1);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("Home", ((TextView) row.findViewById(R.id.electronic_fence_mark)).getText().toString());
		CheckBox on = (CheckBox) row.findViewById(R.id.electronic_fence_check);
		assertTrue(on.isChecked());

		on.performClick();
		waitFor(EfenceLogic.EFENCE_EDIT);
		List<EFence> onServer = serverFences();
		assertEquals(1, onServer.size());
		assertEquals(0, onServer.get(0).getIf_on());

		list.getOnItemLongClickListener().onItemLongClick(list, row, 0, 0);
		waitUntil(() -> list.getAdapter().getCount() == 0
				&& activity.findViewById(R.id.efence_add_title).getVisibility() == View.VISIBLE);
		assertTrue(serverFences().isEmpty());
		assertFalse(activity.isFinishing());
		screen.pause().stop().destroy();
	}

	@Test
	public void theUsersAFenceAlarmsAreSetListedAndTakenOut() throws Exception {
		registerAndLogIn(server, "5550202", "secret");
		EfenceLogic.getInstance(ApplicationConfig.context).addListener(new PropertyListener() {
			@Override
			public void onMessageReceive(Object sender, int eventID, Object... args) {
				events.add(new Object[] { eventID, args.length > 0 ? args[0] : null, args.length > 1 ? args[1] : null });
			}
		}, EfenceLogic.EFENCE_ADD, EfenceLogic.EFENCE_LIST);
		EfenceLogic.getInstance(ApplicationConfig.context).addEfence("School", SERIAL, "1", "22.54", "22.55", "114.05", "114.06", "", "0");
		waitFor(EfenceLogic.EFENCE_ADD);
		String fence = serverFences().get(0).getBounds_id();

		EfenceInterface fences = new EfenceInterface(ApplicationConfig.context);
		final int[] set = new int[1];
		fences.setRemindList(fence, SERIAL, "10007,10008", (state, what, code, msg) -> set[0] = state);
		waitUntil(() -> set[0] != 0);
		assertEquals(4, set[0]);
		List<VehicleRemindInfo> reminded = remindList(fences, fence);
		assertEquals(2, reminded.size());
		assertEquals("10008", reminded.get(1).getUserId());

		final int[] deleted = new int[1];
		fences.delRemindPserson(0, reminded.get(0).getTypeId(), (state, what, code, msg, position) -> deleted[0] = state);
		waitUntil(() -> deleted[0] != 0);
		reminded = remindList(fences, fence);
		assertEquals(1, reminded.size());
		assertEquals("10008", reminded.get(0).getUserId());
	}

	@Test
	public void theOwnerIsAlarmedWhenHisCarLeavesAFence() throws Exception {
		String owner = userId(registerAndLogIn(server, "5550203", "secret"));
		Map<String, String> car = new HashMap<String, String>();
		car.put("serial_no", SERIAL);
		server.module(CarModule.class).addCar(owner, car);
		// the fence screen's add button puts a fence around the car: refused while its position is unknown
		GhEfenceSetActivity activity = Robolectric.buildActivity(GhEfenceSetActivity.class,
				new Intent().putExtra("serialNo", SERIAL)).setup().get();
		final ListView list = (ListView) activity.findViewById(R.id.enfence_listview);
		final android.view.ViewGroup title = (android.view.ViewGroup) activity.findViewById(R.id.title_right_layout);
		title.getChildAt(0).performClick();
		waitUntil(() -> "The car's position is not known yet".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
		// the connector's fixes: at home, the fence put there, then away
		LiveCarModule live = server.module(LiveCarModule.class);
		live.gps(SERIAL, System.currentTimeMillis() / 1000, 22.545, 114.055, 0, 0);
		title.getChildAt(0).performClick();
		waitUntil(() -> list.getAdapter().getCount() == 1);
		live.gps(SERIAL, System.currentTimeMillis() / 1000, 22.60, 114.10, 40, 0);

		// the chat service logs in (as the main screen starts it): the little helper's fence notice
		Robolectric.buildService(GoloMessageService.class, new Intent("action_login")).create();
		waitUntil(() -> GoloService.isLogin
				&& !LittleHelpManager.getInstance(ApplicationConfig.context).getElectronicfence(10, 0L).isEmpty());
		ChatMessage notice = LittleHelpManager.getInstance(ApplicationConfig.context).getElectronicfence(10, 0L).get(0);
		assertEquals("32", notice.getItemId());
		assertTrue(notice.getText(), notice.getText().contains("went out of the fence Fence 1"));
	}

	private static List<VehicleRemindInfo> remindList(EfenceInterface fences, String fence) throws Exception {
		final List<List<VehicleRemindInfo>> got = new ArrayList<List<VehicleRemindInfo>>();
		fences.getRemindList(SERIAL, fence, (state, what, code, msg, list) -> got.add(list));
		waitUntil(() -> !got.isEmpty());
		return got.get(0);
	}

	/** The car's fences as the server lists them now. */
	@SuppressWarnings("unchecked")
	private List<EFence> serverFences() throws Exception {
		events.clear();
		EfenceLogic.getInstance(ApplicationConfig.context).getEfenceList(SERIAL, "");
		waitFor(EfenceLogic.EFENCE_LIST);
		for (Object[] e : events) {
			if ((Integer) e[0] == EfenceLogic.EFENCE_LIST) {
				return e[2] == null ? new ArrayList<EFence>() : (List<EFence>) e[2];
			}
		}
		return null;
	}

	private void waitFor(final int event) throws Exception {
		waitUntil(() -> {
			synchronized (events) {
				for (Object[] e : events) {
					if ((Integer) e[0] == event) {
						return true;
					}
				}
			}
			return false;
		});
	}
}
