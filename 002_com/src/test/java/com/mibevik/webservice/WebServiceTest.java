package com.mibevik.webservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.car.result.LoginResult;
import com.mibevik.entity.Constant;
import com.mibevik.entity.X431PadSoftDTO;
import com.mibevik.expeditionphone.MainActivity;
import com.mibevik.util.MySharedPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import server.GoloServer;
import server.MinidiagModule;

/** Log in to the diagnosis-software web service and get the connector's newest softwares. */
@RunWith(RobolectricTestRunner.class)
public class WebServiceTest {
	private final GoloServer server = new GoloServer();
	private MainActivity app;

	@Before
	public void setUp() throws Exception {
		server.start(0);
		MinidiagModule shop = server.module(MinidiagModule.class);
		shop.addUser("asdfg", "123456");
		shop.publish("965790000003", 1001, "EOBD", "V10.00");
		shop.publish("965790000003", 1001, "EOBD", "V10.20");
		app = Robolectric.buildActivity(MainActivity.class).setup().get();
		MySharedPreferences.setString(app, WebServiceClient.URL_KEY, server.baseUrl() + "/old/services");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void loginThenNewestSoftwares() throws Exception {
		LoginResult login = new WebServiceClient().userLogin(MainActivity.contexts, "asdfg", "1.0", "123456");
		assertEquals(0, login.getCode());
		X431PadDiagSoftService service = new X431PadDiagSoftService();
		// No software in language 1002: the default language 1001 answers.
		List<X431PadSoftDTO> softs = service.queryLatestDiagSofts(login.getCc(), login.getToken(), "965790000003", 1002, 1001);
		assertEquals(1, softs.size());
		assertEquals("EOBD", softs.get(0).getSoftName());
		assertEquals("V10.20", softs.get(0).getVersionNo());
		assertEquals(softs, Constant.mServerNewVerSoftList);
	}

	@Test
	public void wrongPasswordOrTokenIsRefused() throws Exception {
		assertEquals(401, new WebServiceClient().userLogin(app, "asdfg", "1.0", "654321").getCode());
		LoginResult login = new WebServiceClient().userLogin(app, "asdfg", "1.0", "123456");
		X431PadDiagSoftService service = new X431PadDiagSoftService();
		assertTrue(service.queryLatestDiagSofts(login.getCc(), "not-the-token", "965790000003", 1002, 1001).isEmpty());
		assertEquals(app.getString(com.renvenix.minidiag.R.string.notic_null),
				new X431PadDiagSoftServiceCodes().queryLatestDiagSoftsCode(service.getCode()));
	}
}
