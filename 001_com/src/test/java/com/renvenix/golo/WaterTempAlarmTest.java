package com.renvenix.golo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.SharedPreferences;

import com.renvenix.golo.tools.Tools;
import com.renvenix.golo3.AppTestHelper;
import com.renvenix.golo3.business.im.message.service.GoloMessageService;
import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.db.DaoMaster;
import com.renvenix.golo3.tools.Utils;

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

import message.model.ChatMessage;
import message.service.GoloService;
import message.xmpp.XConnection;

import server.CarModule;
import server.DataCentre;

/**
 * The water temperature of the data stream is checked against the highest temperatures of
 * the last trips; three readings in a row above 100 °C and 10 °C above their trimmed mean raise the
 * alarm, which reaches the car's owner in his little helper's alarms.
 */
@RunWith(RobolectricTestRunner.class)
public class WaterTempAlarmTest {
	private static final int WATER_TEMP = 773;
	private ServiceSide side;

	@Before
	public void setUp() throws Exception {
		side = new ServiceSide();
		// the highest temperatures of five earlier trips: the alarm level is (450 - 100 - 80) / 3 = 90
		SharedPreferences.Editor trips = side.app.getSharedPreferences("water_temp_alarm", 0).edit().putInt("ID", 5);
		int[] highest = { 80, 85, 90, 95, 100 };
		for (int i = 0; i < highest.length; i++) {
			trips.putInt(String.valueOf(i + 1), highest[i]);
		}
		trips.commit();
		side.bootAndLogIn();
	}

	@After
	public void tearDown() throws Exception {
		side.stop();
	}

	private void temperature(int celsius) {
		side.connector.send(side.dataStream(WATER_TEMP, celsius * 100));
	}

	/** The water temperature alarms (business 7, type EF FA) that reached the data centre. */
	private List<String> alarms() {
		List<String> list = new ArrayList<String>();
		for (DataCentre.Received r : side.dataCentre.received(7)) {
			if ((r.data[0] & 0xFF) == 0xEF && (r.data[1] & 0xFF) == 0xFA) {
				list.add(new String(r.data, 4, r.data.length - 5));
			}
		}
		return list;
	}

	/** Waits until the connector's frames are read and what they raised is at the data centre. */
	private void settle() throws Exception {
		side.sync();
		final int before = side.dataCentre.received(7).size();
		Tools.sendToServer(7, new byte[] { 0x01, 0x02, 0, 1, 0 }, false);
		side.await("marker", () -> side.dataCentre.received(7).size() > before);
	}

	@Test
	public void threeHotReadingsRaiseTheAlarm() throws Exception {
		temperature(105);
		temperature(106);
		temperature(107);
		side.await("water temperature alarm", () -> !alarms().isEmpty());
		assertEquals("107", alarms().get(0));
	}

	@Test
	public void aNormalReadingInBetweenStartsTheCountAgain() throws Exception {
		temperature(105);
		temperature(106);
		temperature(100);
		temperature(105);
		temperature(106);
		settle();
		assertTrue(alarms().isEmpty());
	}

	@Test
	public void theAlarmReachesTheOwnersLittleHelper() throws Exception {
		ApplicationConfig.setAppInfo(side.app, Utils.loadProperty(side.app.getAssets().open("app.properties")));
		ApplicationConfig.OFFICIAL_PATH = ApplicationConfig.cur_path = side.http.baseUrl();
		String owner = AppTestHelper.userId(AppTestHelper.registerAndLogIn(side.http, "5551422", "secret"));
		Map<String, String> car = new HashMap<String, String>();
		car.put("serial_no", ServiceSide.SERIAL);
		side.http.module(CarModule.class).addCar(owner, car);
		Robolectric.buildService(GoloMessageService.class, new Intent("action_login")).create();
		AppTestHelper.waitUntil(() -> GoloService.isLogin);
		temperature(105);
		temperature(106);
		temperature(107);
		AppTestHelper.waitUntil(() -> !DaoMaster.getInstance().getSession().getLittleHelpDao().getAlarmRemind(18, 0L).isEmpty());
		ChatMessage item = DaoMaster.getInstance().getSession().getLittleHelpDao().getAlarmRemind(18, 0L).get(0);
		assertEquals("2", item.getItemId());
		assertEquals(ServiceSide.SERIAL, item.getContentJsonObject().getString("serial_no"));
		AppTestHelper.disconnect(() -> XConnection.getInstance().disConnect());
		GoloService.isLogin = false;
	}
}
