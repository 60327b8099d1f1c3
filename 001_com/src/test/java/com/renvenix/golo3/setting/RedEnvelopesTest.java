package com.renvenix.golo3.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.renvenix.golo3.business.im.mine.logic.UserInfoManager;
import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.config.InterfaceConfig;
import com.renvenix.golo3.db.DaoMaster;
import com.renvenix.golo3.interfaces.im.mine.interfaces.LoginInterface;
import com.renvenix.golo3.interfaces.im.mine.interfaces.RegistInterface;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.setting.activity.RedEnvelopesActivity;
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

import java.util.HashMap;
import java.util.Map;

import server.AccountModule;
import server.GoloServer;
import server.MineModule;

/**
 * Job 102 (red envelopes / wallet): the wallet shows the balance, what was received in all, and
 * the bill of received red envelopes with their titles and amounts; the sent tab is empty for a
 * user who sent none.
 */
@RunWith(RobolectricTestRunner.class)
public class RedEnvelopesTest {

	private GoloServer server;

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
	public void walletShowsBalanceAndBill() throws Exception {
		JSONObject login = registerAndLogIn("5550701", "secret");
		String userId = login.getJSONObject("user").getString("user_id");
		server.module(MineModule.class).grant(userId, "50", "driving reward");
		server.module(MineModule.class).grant(userId, "8", "ranking reward");
		Singlton.getInstance(UserInfoManager.class).setLoginUserInfo(login);

		RedEnvelopesActivity wallet = Robolectric.buildActivity(RedEnvelopesActivity.class).setup().get();
		final TextView balance = (TextView) wallet.findViewById(R.id.red_total);
		final TextView received = (TextView) wallet.findViewById(R.id.red_total_hd);
		final ListView bill = (ListView) wallet.findViewById(R.id.red_list);
		waitUntil(() -> "58".equals(balance.getText().toString()) && "58".equals(received.getText().toString())
				&& rows(bill) == 2);
		ListAdapter rows = unwrap(bill);
		assertEquals("ranking reward", ((TextView) rows.getView(0, null, bill).findViewById(R.id.name)).getText().toString());
		assertEquals("+50", ((TextView) rows.getView(1, null, bill).findViewById(R.id.price)).getText().toString());

		// the sent tab: nothing sent, the empty view shows
		wallet.findViewById(R.id.set_red_total_ll).performClick();
		final View empty = wallet.findViewById(R.id.red_ll_nodata);
		waitUntil(() -> empty.getVisibility() == View.VISIBLE && rows(bill) == 0);
	}

	private static ListAdapter unwrap(ListView list) {
		ListAdapter adapter = list.getAdapter();
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	private static int rows(ListView list) {
		return list.getAdapter() == null ? -1 : unwrap(list).getCount();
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
		assertEquals(0, reply[0]);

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
		assertTrue(login[0].has("token"));
		return login[0];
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
