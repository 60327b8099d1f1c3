package com.renvenix.golo3.interfaces.map.interfaces;

import static com.renvenix.golo3.AppTestHelper.startServer;
import static com.renvenix.golo3.AppTestHelper.stopServer;
import static com.renvenix.golo3.AppTestHelper.waitUntil;
import static org.junit.Assert.assertEquals;

import com.renvenix.golo3.config.ApplicationConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

/** The nearby finder's requests report back when the server cannot be reached. */
@RunWith(RobolectricTestRunner.class)
public class FindInterfaceTest {

	@Test
	public void nearbyCarsReportAFailureWhenTheAddressIsNotFound() throws Exception {
		stopServer(startServer());
		final int[] state = new int[1];
		new FindInterface(ApplicationConfig.context).getGoloCar(new HashMap<String, String>(),
				(seq, what, code, msg, list) -> state[0] = seq);
		waitUntil(() -> state[0] != 0);
		assertEquals(3, state[0]);
	}
}
