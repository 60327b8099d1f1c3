package com.renvenix.golo3.map.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.renvenix.golo3.business.im.mine.logic.UserInfoManager;
import com.renvenix.golo3.business.map.logic.EfenceLogic;
import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.config.InterfaceConfig;
import com.renvenix.golo3.db.DaoMaster;
import com.renvenix.golo3.interfaces.im.mine.interfaces.LoginInterface;
import com.renvenix.golo3.interfaces.im.mine.interfaces.RegistInterface;
import com.renvenix.golo3.interfaces.map.model.EFence;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.tools.PropertyListener;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.golo3.tools.Utils;
import com.renvenix.oversea.golo3.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import server.AccountModule;
import server.GoloServer;

/**
 * Job 49, e-fences: the car's fences from the server are listed on the little helper's fence
 * screen; switching one off and deleting it (long press) change them on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class GhEfenceSetActivityTest {

	private static final String SERIAL = "971690000001";
	private GoloServer server;
	private final List<Object[]> events = Collections.synchronizedList(new ArrayList<Object[]>());

	@Before
	public void setUp() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		if (ApplicationConfig.context != app) {
			ApplicationConfig.setAppInfo(app, Utils.loadProperty(app.getAssets().open("app.properties")));
		}
		Singlton.removeAll();
		DaoMaster.release();
		server = new GoloServer();
		server.start(0);
		ApplicationConfig.OFFICIAL_PATH = ApplicationConfig.cur_path = server.baseUrl();
	}

	@After
	public void tearDown() {
		server.stop();
		DaoMaster.release();
	}

	@Test
	public void listsTheCarsFencesAndSwitchesOffAndDeletesThem() throws Exception {
		Singlton.getInstance(UserInfoManager.class).setLoginUserInfo(registerAndLogIn("5550201", "secret"));
		EfenceLogic logic = EfenceLogic.getInstance(ApplicationConfig.context);
		logic.addListener(new PropertyListener() {
			@Override
			public void onMessageReceive(Object sender, int eventID, Object... args) {
				events.add(new Object[] { eventID, args.length > 0 ? args[0] : null, args.length > 1 ? args[1] : null });
			}
		}, EfenceLogic.EFENCE_ADD, EfenceLogic.EFENCE_LIST);
		logic.addEfence("Home", SERIAL, "1", "22.54", "22.55", "114.05", "114.06", "", "0");
		waitFor(EfenceLogic.EFENCE_ADD);

		GhEfenceSetActivity activity = Robolectric.buildActivity(GhEfenceSetActivity.class,
				new Intent().putExtra("serialNo", SERIAL)).setup().get();
		final ListView list = (ListView) activity.findViewById(R.id.enfence_listview);
		waitUntil(() -> list.getAdapter().getCount() == 1);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("Home", ((TextView) row.findViewById(R.id.electronic_fence_mark)).getText().toString());
		CheckBox on = (CheckBox) row.findViewById(R.id.electronic_fence_check);
		assertTrue(on.isChecked());

		on.performClick();
		List<EFence> onServer = serverFences();
		assertEquals(1, onServer.size());
		assertEquals(0, onServer.get(0).getIf_on());

		list.getOnItemLongClickListener().onItemLongClick(list, row, 0, 0);
		waitUntil(() -> list.getAdapter().getCount() == 0
				&& activity.findViewById(R.id.efence_add_title).getVisibility() == View.VISIBLE);
		assertTrue(serverFences().isEmpty());
		assertFalse(activity.isFinishing());
	}

	/** The car's fences as the server lists them now (after the pending requests). */
	@SuppressWarnings("unchecked")
	private List<EFence> serverFences() throws Exception {
		Thread.sleep(200);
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

	private JSONObject registerAndLogIn(String phone, String password) throws Exception {
		final Object[] reply = new Object[1];
		RegistInterface regist = new RegistInterface(ApplicationConfig.context);
		regist.getVerifyCode(phone, "en", "1", new HttpResponseEntityCallBack<String>() {
			@Override
			public void onResponse(int stateCode, int cmdCode, int code, String msg, String result) {
				reply[0] = code;
			}
		});
		waitUntil(() -> reply[0] != null);
		reply[0] = null;
		Map<String, String> params = new HashMap<String, String>();
		params.put("loginKey", phone);
		params.put("password", password);
		params.put("verify_code", server.module(AccountModule.class).sentCode(phone));
		regist.regist(params, new HttpResponseEntityCallBack<JSONObject>() {
			@Override
			public void onResponse(int stateCode, int cmdCode, int code, String msg, JSONObject result) {
				reply[0] = code;
			}
		});
		waitUntil(() -> reply[0] != null);
		final JSONObject[] login = new JSONObject[1];
		Map<String, String> header = new HashMap<String, String>();
		header.put("login_key", phone);
		header.put("password", password);
		new LoginInterface(ApplicationConfig.context).postServerJson(InterfaceConfig.LOGIN, header,
				new HttpResponseEntityCallBack<JSONObject>() {
					@Override
					public void onResponse(int stateCode, int cmdCode, int code, String msg, JSONObject result) {
						login[0] = result == null ? new JSONObject() : result;
					}
				});
		waitUntil(() -> login[0] != null);
		return login[0];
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

	private interface Condition {
		boolean met();
	}

	/** Runs the main looper until the condition holds (the requests run on other threads). */
	private static void waitUntil(Condition condition) throws Exception {
		for (int i = 0; i < 500 && !condition.met(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertTrue("timed out", condition.met());
	}
}
