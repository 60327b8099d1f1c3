package com.renvenix.golo3.customize.emergency;

import static com.renvenix.golo3.AppTestHelper.registerAndLogIn;
import static com.renvenix.golo3.AppTestHelper.startServer;
import static com.renvenix.golo3.AppTestHelper.stopServer;
import static com.renvenix.golo3.AppTestHelper.userId;
import static com.renvenix.golo3.AppTestHelper.waitUntil;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.renvenix.golo3.business.im.mine.logic.LoginLogic;
import com.renvenix.golo3.business.im.mine.logic.UserInfoManager;
import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.interfaces.map.interfaces.EmergencyInterface;
import com.renvenix.golo3.interfaces.map.model.EmergencyMy;
import com.renvenix.golo3.map.activity.OnekeyEmergency;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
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

import server.EmergencyModule;
import server.GoloServer;

/**
 * A driver calls for help; a technician sees the open request on his emergency screen
 * (the requests near him) and takes it; the driver sees who took it and gives it to him.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomizeEmergencyActivityTest {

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
	public void aTechnicianTakesTheRequestAndTheAskerSeesHim() throws Exception {
		final String asker = userId(registerAndLogIn(server, "5550561", "secret"));
		OnekeyEmergency help = Robolectric.buildActivity(OnekeyEmergency.class).setup().get();
		((EditText) help.findViewById(R.id.et_content)).setText("Battery flat");
		((EditText) help.findViewById(R.id.mobile)).setText("5550561");
		help.findViewById(R.id.btn_submit).performClick();
		final List<Map<String, Object>> requests = server.module(EmergencyModule.class).requests();
		waitUntil(() -> requests.size() == 1);
		final String id = (String) requests.get(0).get("id");

		// the technician's screen opens on the requests near him; he takes this one
		final String tech = userId(registerAndLogIn(server, "5550562", "secret"));
		final CustomizeEmergencyActivity screen = Robolectric.buildActivity(CustomizeEmergencyActivity.class).setup().get();
		final ListView[] list = new ListView[1];
		waitUntil(200, () -> (list[0] = shownList(screen)) != null && list[0].getAdapter().getCount() == 1);
		list[0].getAdapter().getView(0, null, list[0]).findViewById(R.id.grab_order).performClick();
		waitUntil(() -> ((List<?>) requests.get(0).get("grabs")).contains(tech));

		// the asker, logged in again, sees who took it and gives it to him
		Map<String, String> header = new HashMap<String, String>();
		header.put("login_key", "5550561");
		header.put("password", "secret");
		Singlton.getInstance(LoginLogic.class).login(header);
		waitUntil(() -> asker.equals(Singlton.getInstance(UserInfoManager.class).getUserId()));
		final Object[] takers = new Object[1];
		EmergencyInterface emergencies = new EmergencyInterface(ApplicationConfig.context);
		emergencies.getGrabUsers(id, null, new HttpResponseEntityCallBack<List<EmergencyMy>>() {
			@Override
			public void onResponse(int state, int code, int what, String msg, List<EmergencyMy> result) {
				takers[0] = result;
			}
		});
		waitUntil(() -> takers[0] != null);
		@SuppressWarnings("unchecked")
		List<EmergencyMy> mine = (List<EmergencyMy>) takers[0];
		assertEquals(1, mine.get(0).getGrabUsers().size());
		assertEquals(tech, mine.get(0).getGrabUsers().get(0).getUser_id());
		final String[] order = new String[1];
		emergencies.acceptGrab(id, tech, new HttpResponseEntityCallBack<String>() {
			@Override
			public void onResponse(int state, int code, int what, String msg, String result) {
				order[0] = state + ":" + result;
			}
		});
		waitUntil(() -> order[0] != null);
		assertEquals("4:E" + id, order[0]);
		assertEquals(tech, requests.get(0).get("receiver_id"));
	}

	/** The list of the page shown (the nearby requests), once it has its adapter. */
	private static ListView shownList(CustomizeEmergencyActivity screen) {
		for (View v : all(screen.getWindow().getDecorView())) {
			if (v instanceof ListView && v.getId() == R.id.remind_listview && v.isShown() && ((ListView) v).getAdapter() != null) {
				return (ListView) v;
			}
		}
		return null;
	}

	private static List<View> all(View root) {
		List<View> views = new ArrayList<View>();
		views.add(root);
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				views.addAll(all(((ViewGroup) root).getChildAt(i)));
			}
		}
		return views;
	}
}
