package com.renvenix.golo3.message.view;

import static com.renvenix.golo3.AppTestHelper.nextStarted;
import static com.renvenix.golo3.AppTestHelper.registerAndLogIn;
import static com.renvenix.golo3.AppTestHelper.startServer;
import static com.renvenix.golo3.AppTestHelper.disconnect;
import static com.renvenix.golo3.AppTestHelper.stopServer;
import static com.renvenix.golo3.AppTestHelper.userId;
import static com.renvenix.golo3.AppTestHelper.waitUntil;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.renvenix.golo3.business.im.message.provider.MessageContent;
import com.renvenix.golo3.business.im.message.service.GoloMessageService;
import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.interfaces.im.message.interfaces.ChatInterface;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.oversea.golo3.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import message.business.MessageParameters;
import message.model.ChatRoom;
import message.service.GoloService;
import message.xmpp.XConnection;
import server.CarModule;
import server.GoloServer;
import server.NewsModule;

/**
 * A news item received in golo_news opens on the news page. The fuel tank volume
 * typed for a car (by its serial number) is that car's own, also where its id asks for it.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsAndOilVolumeTest {
	private GoloServer server;

	@Before
	public void setUp() throws Exception {
		server = startServer();
	}

	@After
	public void tearDown() throws Exception {
		// the next test's phone logs in afresh
		disconnect(() -> XConnection.getInstance().disConnect());
		GoloService.isLogin = false;
		stopServer(server);
	}

	@Test
	public void aNewsItemOpensOnTheNewsPage() throws Exception {
		registerAndLogIn(server, "5551431", "secret");
		Robolectric.buildService(GoloMessageService.class, new Intent("action_login")).create();
		waitUntil(() -> GoloService.isLogin);
		// the vendor publishes news: every user gets it in the news room
		server.module(NewsModule.class).publish("Winter tyres", "Fit them before the first frost", server.baseUrl() + "/news/1.png");

		Intent chat = new Intent(RuntimeEnvironment.getApplication(), MessageActivity.class);
		chat.putExtra("ChatRoom", new ChatRoom(MessageParameters.GOLO_NEWS, "news", MessageParameters.Type.single));
		chat.putExtra("Roles", MessageContent.ROSTER_FRIEND);
		MessageActivity page = Robolectric.buildActivity(MessageActivity.class, chat).setup().get();
		final ListView list = (ListView) page.findViewById(R.id.chat_list);
		waitUntil(100, () -> list.getAdapter().getCount() == 1);
		TextView item = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.chat_item_text);
		assertEquals("Winter tyres", item.getText().toString());
		item.performClick();
		Intent opened = nextStarted(page);
		assertEquals(GoloNewsActivity.class.getName(), opened.getComponent().getClassName());
		GoloNewsActivity newsPage = Robolectric.buildActivity(GoloNewsActivity.class, opened).setup().get();
		assertEquals("Winter tyres", ((TextView) newsPage.findViewById(R.id.title_text)).getText().toString());
	}

	@Test
	public void eachCarKeepsItsOwnFuelVolume() throws Exception {
		String me = userId(registerAndLogIn(server, "5551432", "secret"));
		Map<String, String> first = new HashMap<String, String>();
		first.put("serial_no", "966290001431");
		Map<String, String> second = new HashMap<String, String>();
		second.put("serial_no", "966290001432");
		String firstId = String.valueOf(server.module(CarModule.class).addCar(me, first).get("mine_car_id"));
		String secondId = String.valueOf(server.module(CarModule.class).addCar(me, second).get("mine_car_id"));

		InputOilVolumeActivity input = Robolectric
				.buildActivity(InputOilVolumeActivity.class,
						new Intent(RuntimeEnvironment.getApplication(), InputOilVolumeActivity.class).putExtra("sn",
								"966290001431"))
				.setup().get();
		((TextView) input.findViewById(R.id.input_oil_volume_edit)).setText("45");
		input.findViewById(com.renvenix.golo3.map.R.id.confirm_ok).performClick();
		waitUntil(() -> "45".equals(volume(firstId)));
		assertEquals("", volume(secondId));
	}

	/** The fuel volume the server holds for the car, asked for by its id (as the car's settings ask). */
	private static String volume(String mineCarId) throws Exception {
		final String[] volume = new String[1];
		new ChatInterface(ApplicationConfig.context).getOilVolume(null, mineCarId, new HttpResponseEntityCallBack<String>() {
			@Override
			public void onResponse(int stateCode, int cmdCode, int code, String msg, String result) {
				volume[0] = result;
			}
		});
		waitUntil(() -> volume[0] != null);
		return volume[0];
	}
}
