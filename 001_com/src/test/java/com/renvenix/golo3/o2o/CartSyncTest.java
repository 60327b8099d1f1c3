package com.renvenix.golo3.o2o;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.util.SparseArray;

import com.renvenix.golo3.business.im.mine.logic.UserInfoManager;
import com.renvenix.golo3.business.im.mine.logic.LoginLogic;
import com.renvenix.golo3.business.o2o.logic.OrderLogic;
import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.config.InterfaceConfig;
import com.renvenix.golo3.db.DaoMaster;
import com.renvenix.golo3.db.dao.ShoppingCartDao;
import com.renvenix.golo3.interfaces.im.mine.interfaces.LoginInterface;
import com.renvenix.golo3.interfaces.im.mine.interfaces.RegistInterface;
import com.renvenix.golo3.interfaces.o2o.model.Goods;
import com.renvenix.golo3.interfaces.o2o.model.GoodsGoup;
import com.renvenix.golo3.interfaces.o2o.model.ShoppingCart;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.tools.PropertyListener;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.golo3.tools.Utils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import server.AccountModule;
import server.GoloServer;
import server.OrderModule;

/**
 * The shopping cart sync that the login runs (LoginLogic: OrderLogic.loginSynCart): the cart kept
 * on the server comes into the local cart, and goods that only the local cart holds go up to the
 * server, so both end with the same goods.
 */
@RunWith(RobolectricTestRunner.class)
public class CartSyncTest {

	private GoloServer server;
	private final List<Object> events = new ArrayList<Object>();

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
	public void loginMergesServerAndLocalCart() throws Exception {
		final OrderModule orders = server.module(OrderModule.class);
		orders.addGoods("101", "Oil change", "30.0", "USD", "7", "Shop A");
		orders.addGoods("102", "Car wash", "12.5", "USD", "8", "Shop B");
		final String userId = registerAndLogIn("5550101", "secret");

		// The server's cart (from another device) holds two oil changes.
		Map<String, Integer> put = new HashMap<String, Integer>();
		put.put("101", 2);
		new OrderLogic(ApplicationConfig.context).getOrderInterface().updateOrSaveShoppingcart(new HashMap<String, Integer>(put), new HttpResponseEntityCallBack<String>() {
			@Override
			public void onResponse(int state, int cmd, int code, String msg, String obj) {
				events.add(null);
			}
		});
		waitUntil(() -> events.size() == 1);
		assertEquals(2, orders.countInCart(userId, "101"));

		// This phone's cart holds one car wash.
		Goods wash = new Goods();
		wash.setId("102");
		wash.setName("Car wash");
		wash.setPrice("12.5");
		wash.setGoodsCount(1);
		wash.setPub_id("8");
		wash.setPub_name("Shop B");
		ArrayList<Goods> local = new ArrayList<Goods>();
		local.add(wash);
		ShoppingCartDao dao = new ShoppingCartDao(ApplicationConfig.context);
		dao.saveShoppringCart(local, userId, ApplicationConfig.getCurrentPath());

		// The login (as LoginActivity starts it) syncs the cart once the server answers.
		final Object[] loggedIn = new Object[1];
		LoginLogic login = Singlton.getInstance(LoginLogic.class);
		login.addListener(new PropertyListener() {
			@Override
			public void onMessageReceive(Object sender, int msgID, Object... args) {
				loggedIn[0] = args[0];
			}
		}, LoginLogic.LOGIN_CALL_BACK_ID);
		Map<String, String> header = new HashMap<String, String>();
		header.put("login_key", "5550101");
		header.put("password", "secret");
		login.login(header);
		waitUntil(() -> loggedIn[0] != null && orders.countInCart(userId, "102") == 1);
		assertEquals("0", loggedIn[0]);
		assertEquals(2, orders.countInCart(userId, "101"));
		assertEquals(1, orders.countInCart(userId, "102"));
		ShoppingCart cart = dao.queryShoppingCart(userId, ApplicationConfig.getCurrentPath());
		assertNotNull(cart);
		GoodsGoup shopA = (GoodsGoup) cart.getGroupArray().get(7);
		assertEquals("Shop A", shopA.getShopName());
		assertEquals(2, ((Goods) shopA.getGoodsList().get(101)).getGoodsCount());
		assertNotNull(cart.getGroupArray().get(8));
	}

	private String registerAndLogIn(String phone, String password) throws Exception {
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
		Singlton.getInstance(UserInfoManager.class).setLoginUserInfo(login[0]);
		String userId = Singlton.getInstance(UserInfoManager.class).getUserId();
		assertNotNull(userId);
		return userId;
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
