package com.renvenix.golo3.car;

import static com.renvenix.golo3.AppTestHelper.registerAndLogIn;
import static com.renvenix.golo3.AppTestHelper.startServer;
import static com.renvenix.golo3.AppTestHelper.stopServer;
import static com.renvenix.golo3.AppTestHelper.userId;
import static com.renvenix.golo3.AppTestHelper.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.renvenix.golo3.AppTestHelper;
import com.renvenix.golo3.business.im.mine.logic.UserInfoManager;
import com.renvenix.golo3.car.maintenance.activity.ConsumeActivity;
import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.config.InterfaceConfig;
import com.renvenix.golo3.interfaces.im.mine.interfaces.LoginInterface;
import com.renvenix.golo3.interfaces.o2o.interfaces.OrderInterfaces;
import com.renvenix.golo3.interfaces.o2o.model.orderdetail.OrderDetailBean;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.oversea.golo3.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import server.GoloServer;
import server.OrderModule;

/**
 * Service code check: the shop checks the service code of an order of its service on the
 * check screen: a wrong code is refused, the right one shows the customer and is used on confirm,
 * and the same code is refused afterwards.
 */
@RunWith(RobolectricTestRunner.class)
// the scan page loads ZBar's native iconv, which is not here: Robolectric's no-op loadLibrary for it
@Config(instrumentedPackages = "com.renvenix.golo3.car.maintenance.fragment.ConsumeCapterFragment")
public class ServiceCodeTest {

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
	public void serviceCodeIsValidOnce() throws Exception {
		String shop = userId(registerAndLogIn(server, "5551207", "secret"));
		OrderModule orders = server.module(OrderModule.class);
		orders.addGoods("301", "Wheel alignment", "25", "USD", shop, "Align Pro");
		orders.setGoodsType("301", "6");
		String buyer = userId(registerAndLogIn(server, "5551208", "secret"));
		HashMap<String, String> cart = new HashMap<String, String>();
		cart.put("cart", "[{\"id\":\"301\",\"seller_id\":\"" + shop + "\",\"count\":1}]");
		final OrderDetailBean[] made = new OrderDetailBean[1];
		new OrderInterfaces(ApplicationConfig.context).submitOrder(cart, new HttpResponseEntityCallBack<OrderDetailBean>() {
			@Override
			public void onResponse(int stateCode, int cmdCode, int code, String msg, OrderDetailBean result) {
				made[0] = result;
			}
		});
		waitUntil(() -> made[0] != null);
		String code = orders.consumeCode(buyer, made[0].getOrder_id());

		logIn("5551207", "secret");
		Activity check = openCheck();
		type(check, "12345678");
		waitUntil(() -> "no such service code".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
		type(check, code);
		final View[] popup = new View[1];
		waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
				&& (popup[0] = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()) != null);
		assertEquals("5551208", ((TextView) popup[0].findViewById(R.id.mobile)).getText().toString());
		popup[0].findViewById(R.id.confirm).performClick();
		waitUntil(check::isFinishing);
		assertEquals(check.getString(R.string.seller_shop_ok), ShadowToast.getTextOfLatestToast());

		Activity again = openCheck();
		type(again, code);
		waitUntil(() -> "this code has been used".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
	}

	/** The check screen on its page of typed codes. */
	private static Activity openCheck() {
		Activity check = Robolectric.buildActivity(ConsumeActivity.class).setup().get();
		((ViewPager) check.findViewById(1)).setCurrentItem(1);
		AppTestHelper.idle();
		return check;
	}

	private static void type(Activity check, String code) {
		((EditText) check.findViewById(R.id.et_no)).setText(code);
		check.findViewById(R.id.tv_submint).performClick();
	}

	/** Logs in as LoginLogic does: the answer is kept as the logged-in user. */
	private static void logIn(String phone, String password) throws Exception {
		final JSONObject[] login = new JSONObject[1];
		Map<String, String> header = new HashMap<String, String>();
		header.put("login_key", phone);
		header.put("password", password);
		new LoginInterface(ApplicationConfig.context).postServerJson(InterfaceConfig.LOGIN, header,
				new HttpResponseEntityCallBack<JSONObject>() {
					@Override
					public void onResponse(int stateCode, int cmdCode, int code, String msg, JSONObject result) {
						login[0] = result;
					}
				});
		waitUntil(() -> login[0] != null);
		Singlton.getInstance(UserInfoManager.class).setLoginUserInfo(login[0]);
	}
}
