package com.renvenix.golo3.shop;

import static com.renvenix.golo3.AppTestHelper.registerAndLogIn;
import static com.renvenix.golo3.AppTestHelper.startServer;
import static com.renvenix.golo3.AppTestHelper.stopServer;
import static com.renvenix.golo3.AppTestHelper.userId;
import static com.renvenix.golo3.AppTestHelper.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.renvenix.golo3.business.car.vehicle.logic.VehicleLogic;
import com.renvenix.golo3.car.vehicle.activity.ShopBindActivity;
import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.db.DaoMaster;
import com.renvenix.golo3.interfaces.car.archives.model.CarCord;
import com.renvenix.golo3.interfaces.o2o.shops.interfaces.ShopsInterface;
import com.renvenix.golo3.interfaces.o2o.shops.model.BaseShopEntity;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.oversea.golo3.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import server.CarModule;
import server.GoloServer;
import server.ShopModule;

/**
 * A shop's page, binding the car to the shop: on the bind screen the confirmed binding
 * makes the shop the car's maintenance shop on the server and in the local archive, and the shop
 * is followed (the followed list that the main screen syncs names it).
 */
@RunWith(RobolectricTestRunner.class)
public class ShopBindTest {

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
	public void bindingMakesTheShopTheCarsShop() throws Exception {
		String userId = userId(registerAndLogIn(server, "5557001", "secret"));
		server.module(CarModule.class).addCar(userId, fields("serial_no", "966290000321", "mine_car_plate_num", "SH-1"));
		final VehicleLogic vehicles = Singlton.getInstance(VehicleLogic.class);
		vehicles.deleteAllCarArchiveSql();
		vehicles.queryCarArchive();
		waitUntil(20, () -> vehicles.getCurrentCarCord() != null);
		CarCord car = vehicles.getCurrentCarCord();
		String shopId = server.module(ShopModule.class).addShop(fields("shop_name", "Fix-It Garage",
				"shop_address", "1 Main Street", "shop_business_time", "8:00-18:00"));

		BaseShopEntity entity = new BaseShopEntity();
		entity.setShop_id(shopId);
		entity.setShop_name("Fix-It Garage");
		entity.setShop_address("1 Main Street");
		Intent intent = new Intent(ApplicationConfig.context, ShopBindActivity.class);
		intent.putExtra("pub_id", shopId);
		intent.putExtra("mine_car_id", car.getMine_car_id());
		intent.putExtra("searila_no", car.getSerial_no());
		intent.putExtra("entity", entity);
		intent.putExtra("flag", "1");
		final Activity screen = Robolectric.buildActivity(ShopBindActivity.class, intent).setup().get();
		screen.findViewById(R.id.shop_bind_confirm).performClick();
		waitUntil(20, () -> screen.isFinishing());

		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		assertEquals(shopId, vehicles.getCurrentCarCord().getPub_id());
		assertEquals("Fix-It Garage", vehicles.getCurrentCarCord().getPub_name());
		assertEquals(shopId, server.module(CarModule.class).cars(userId).get(0).get("pub_id"));
		BaseShopEntity followed = DaoMaster.getInstance().getSession().getShopsDao().queryBaseShopEntityById(shopId);
		assertNotNull(followed);
		assertEquals("1", followed.getAttribute());

		final List<?>[] attention = new List<?>[1];
		new ShopsInterface(ApplicationConfig.context).getAttentionShopList(new HttpResponseEntityCallBack<List<BaseShopEntity>>() {
			@Override
			public void onResponse(int stateCode, int cmdCode, int code, String msg, List<BaseShopEntity> result) {
				attention[0] = result;
			}
		});
		waitUntil(20, () -> attention[0] != null);
		assertEquals(1, attention[0].size());
		assertEquals(shopId, ((BaseShopEntity) attention[0].get(0)).getShop_id());
	}

	/** A car that is not the user's is not bound: the screen stays and nothing changes. */
	@Test
	public void bindingAnotherUsersCarFails() throws Exception {
		registerAndLogIn(server, "5557002", "secret");
		String shopId = server.module(ShopModule.class).addShop(fields("shop_name", "Fix-It Garage"));
		Intent intent = new Intent(ApplicationConfig.context, ShopBindActivity.class);
		intent.putExtra("pub_id", shopId);
		intent.putExtra("mine_car_id", "999");
		final Activity screen = Robolectric.buildActivity(ShopBindActivity.class, intent).setup().get();
		screen.findViewById(R.id.shop_bind_confirm).performClick();
		waitUntil(() -> screen.getString(R.string.toast_failed).equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(!screen.isFinishing());
		assertNull(DaoMaster.getInstance().getSession().getShopsDao().queryBaseShopEntityById(shopId));
	}

	private static Map<String, String> fields(String... kv) {
		Map<String, String> m = new HashMap<String, String>();
		for (int i = 0; i < kv.length; i += 2) {
			m.put(kv[i], kv[i + 1]);
		}
		return m;
	}
}
