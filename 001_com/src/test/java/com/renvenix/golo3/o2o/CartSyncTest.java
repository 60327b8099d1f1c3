package com.renvenix.golo3.o2o;

import static com.renvenix.golo3.AppTestHelper.registerAndLogIn;
import static com.renvenix.golo3.AppTestHelper.startServer;
import static com.renvenix.golo3.AppTestHelper.stopServer;
import static com.renvenix.golo3.AppTestHelper.userId;
import static com.renvenix.golo3.AppTestHelper.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.renvenix.golo3.business.im.mine.logic.LoginLogic;
import com.renvenix.golo3.business.o2o.logic.OrderLogic;
import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.db.dao.ShoppingCartDao;
import com.renvenix.golo3.interfaces.o2o.model.Goods;
import com.renvenix.golo3.interfaces.o2o.model.GoodsGoup;
import com.renvenix.golo3.interfaces.o2o.model.ShoppingCart;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.tools.PropertyListener;
import com.renvenix.golo3.tools.Singlton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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
		server = startServer();
	}

	@After
	public void tearDown() {
		stopServer(server);
	}

	@Test
	public void loginMergesServerAndLocalCart() throws Exception {
		final OrderModule orders = server.module(OrderModule.class);
		orders.addGoods("101", "Oil change", "30.0", "USD", "7", "Shop A");
		orders.addGoods("102", "Car wash", "12.5", "USD", "8", "Shop B");
		final String userId = userId(registerAndLogIn(server, "5550101", "secret"));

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

	/** Two accounts on one phone keep their own carts: the first saving his again leaves the other's alone. */
	@Test
	public void savingOneUsersCartKeepsAnothersGoods() throws Exception {
		ShoppingCartDao dao = new ShoppingCartDao(ApplicationConfig.context);
		dao.saveShoppringCart(wash(1), "7001", ApplicationConfig.getCurrentPath());
		dao.saveShoppringCart(wash(1), "7002", ApplicationConfig.getCurrentPath());
		dao.saveShoppringCart(wash(3), "7001", ApplicationConfig.getCurrentPath());
		GoodsGoup shopB = (GoodsGoup) dao.queryShoppingCart("7002", ApplicationConfig.getCurrentPath()).getGroupArray().get(8);
		assertNotNull("the other user's car wash is gone", shopB);
		assertEquals(1, ((Goods) shopB.getGoodsList().get(102)).getGoodsCount());
	}

	private static ArrayList<Goods> wash(int count) {
		Goods wash = new Goods();
		wash.setId("102");
		wash.setName("Car wash");
		wash.setPrice("12.5");
		wash.setGoodsCount(count);
		wash.setPub_id("8");
		wash.setPub_name("Shop B");
		ArrayList<Goods> goods = new ArrayList<Goods>();
		goods.add(wash);
		return goods;
	}
}
