package com.renvenix.golo3.view;

import static com.renvenix.golo3.AppTestHelper.startServer;
import static com.renvenix.golo3.AppTestHelper.stopServer;
import static com.renvenix.golo3.AppTestHelper.waitUntil;
import static org.junit.Assert.assertEquals;

import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.oversea.golo3.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import server.GoloServer;

/** The pay way dialog: the answer to its confirm goes to the dialog that asked. */
@RunWith(RobolectricTestRunner.class)
public class ChoosePayViewTest {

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
	public void theSecondDialogHearsTheAnswerToItsConfirm() throws Exception {
		final List<String> heard = new ArrayList<String>();
		ChoosePayView first = new ChoosePayView(ApplicationConfig.context, "1001");
		first.setOnPrepareDoneListener(recorder("first", heard));
		ChoosePayView second = new ChoosePayView(ApplicationConfig.context, "1002");
		second.setOnPrepareDoneListener(recorder("second", heard));
		second.findViewById(R.id.confirm).performClick();
		waitUntil(() -> !heard.isEmpty());
		assertEquals("second", heard.get(0));
	}

	private static ChoosePayView.OnPrepareDoneListener recorder(final String name, final List<String> heard) {
		return new ChoosePayView.OnPrepareDoneListener() {
			@Override
			public void onPrepare() {
			}

			@Override
			public void onSuccess(int payway, String orderId, String orderInfo) {
				heard.add(name);
			}

			@Override
			public void onFailed(int payway) {
				heard.add(name);
			}
		};
	}
}
