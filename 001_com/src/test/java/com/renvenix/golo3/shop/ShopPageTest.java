package com.renvenix.golo3.shop;

import static com.renvenix.golo3.AppTestHelper.nextStarted;
import static com.renvenix.golo3.AppTestHelper.registerAndLogIn;
import static com.renvenix.golo3.AppTestHelper.startServer;
import static com.renvenix.golo3.AppTestHelper.stopServer;
import static com.renvenix.golo3.AppTestHelper.userId;
import static com.renvenix.golo3.AppTestHelper.waitUntil;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.renvenix.golo3.business.car.vehicle.logic.VehicleLogic;
import com.renvenix.golo3.business.im.message.provider.MessageContent;
import com.renvenix.golo3.car.vehicle.activity.ShopBindActivity;
import com.renvenix.golo3.car.vehicle.activity.VehicleInspectionActivity;
import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.message.view.MessageActivity;
import com.renvenix.golo3.o2o.activity.IndGoodsDetailActivity;
import com.renvenix.golo3.shop.activity.ShopDetailActivity;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.oversea.golo3.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import message.business.MessageParameters;
import message.model.ChatRoom;
import server.CarModule;
import server.GoloServer;
import server.ShopModule;

/**
 * A shop's page, as the recommended shops open it: the information page shows the
 * server's shop with its technicians; binding the car follows the shop, whose technicians the
 * car's inspection screen then lists; the goods page lists the shop's goods, and one opens its
 * detail. The shop's own detail screen (ShopDetailActivity) hosts the same information page.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopPageTest {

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
	public void theShopsPagesShowTheServersShop() throws Exception {
		String userId = userId(registerAndLogIn(server, "5557901", "secret"));
		server.module(CarModule.class).addCar(userId, fields("serial_no", "966290000901", "mine_car_plate_num", "SP-9"));
		final VehicleLogic vehicles = Singlton.getInstance(VehicleLogic.class);
		vehicles.queryCarArchive();
		waitUntil(20, () -> vehicles.getCurrentCarCord() != null);
		ShopModule shops = server.module(ShopModule.class);
		Map<String, String> info = ShopRecommendTest.shop("Corner Tyres", "114.06", "22.55");
		info.put("shop_business_time", "8:00-18:00");
		String shopId = shops.addShop(info);
		shops.addTechnician(shopId, tech("70001", "Ann"));
		shops.addTechnician(shopId, tech("70002", "Ben"));
		Map<String, Object> goods = new HashMap<String, Object>();
		goods.put("goods_id", "801");
		goods.put("goods_name", "Brake pads");
		goods.put("goods_type", 1);
		goods.put("discounts", "25");
		goods.put("original_price", "30");
		shops.addGoods(shopId, goods);

		final MessageActivity page = Robolectric.buildActivity(MessageActivity.class, shopIntent(shopId, "Corner Tyres"))
				.setup().get();
		final View infoPage = page.findViewById(R.id.txt_shop_address).getRootView();
		waitUntil(20, () -> "8:00-18:00".equals(text(infoPage, R.id.txt_business_hours)));
		assertEquals("1 Main Street", text(infoPage, R.id.txt_shop_address));
		assertEquals("2 people", text(infoPage, R.id.txt_technician));

		// follow the shop: bind the car to it
		infoPage.findViewById(R.id.btn_bind).performClick();
		Intent bind = nextStarted(page);
		assertEquals(ShopBindActivity.class.getName(), bind.getComponent().getClassName());
		final Activity binding = Robolectric.buildActivity(ShopBindActivity.class, bind).setup().get();
		binding.findViewById(R.id.shop_bind_confirm).performClick();
		waitUntil(20, () -> binding.isFinishing());
		assertEquals(shopId, vehicles.getCurrentCarCord().getPub_id());
		Intent expert = new Intent(ApplicationConfig.context, VehicleInspectionActivity.class);
		expert.putExtra("type", VehicleInspectionActivity.TYPE_EXPERT);
		Activity inspection = Robolectric.buildActivity(VehicleInspectionActivity.class, expert).setup().get();
		final ListView techs = (ListView) inspection.findViewById(R.id.shops_listview);
		waitUntil(20, () -> techs.getAdapter().getCount() == 4);

		// the goods page (4th tab)
		final ViewPager pager = (ViewPager) page.findViewById(1);
		pager.setCurrentItem(3);
		final ListView[] list = new ListView[1];
		waitUntil(20, () -> (list[0] = goodsList(pager)) != null && list[0].getAdapter().getCount() == 3);
		assertEquals("Brake pads", text(list[0].getAdapter().getView(1, null, list[0]), R.id.txt_service_name));
		list[0].performItemClick(null, 1, 1);
		Intent detail = nextStarted(page);
		assertEquals(IndGoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("801", detail.getStringExtra("goodsId"));

		Intent own = shopIntent(shopId, "Corner Tyres").setClass(ApplicationConfig.context, ShopDetailActivity.class);
		final Activity shopDetail = Robolectric.buildActivity(ShopDetailActivity.class, own).setup().get();
		waitUntil(20, () -> shopDetail.findViewById(R.id.txt_business_hours) != null
				&& "8:00-18:00".equals(text(shopDetail.getWindow().getDecorView(), R.id.txt_business_hours)));
	}

	private static Intent shopIntent(String shopId, String name) {
		Intent intent = new Intent(ApplicationConfig.context, MessageActivity.class);
		intent.putExtra("ChatRoom", new ChatRoom(shopId, name, MessageParameters.Type.single));
		intent.putExtra("Roles", MessageContent.ROSTER_PUBLIC);
		intent.putExtra("Conversation", "Conversation");
		intent.putExtra("attribute", "-1");
		return intent;
	}

	private static ListView goodsList(ViewPager pager) {
		Fragment goods = (Fragment) pager.getAdapter().instantiateItem(pager, 3);
		return goods.getView() == null ? null : (ListView) goods.getView().findViewById(R.id.shops_listview);
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static Map<String, Object> tech(String id, String name) {
		Map<String, Object> m = new HashMap<String, Object>();
		m.put("user_id", id);
		m.put("nick_name", name);
		return m;
	}

	private static Map<String, String> fields(String... kv) {
		Map<String, String> m = new HashMap<String, String>();
		for (int i = 0; i < kv.length; i += 2) {
			m.put(kv[i], kv[i + 1]);
		}
		return m;
	}
}
