package com.renvenix.golo3.map.activity;

import static com.renvenix.golo3.AppTestHelper.startServer;
import static com.renvenix.golo3.AppTestHelper.stopServer;
import static com.renvenix.golo3.AppTestHelper.waitUntil;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.tools.SharePreferenceUtils;
import com.renvenix.oversea.golo3.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import connector.ConnectorStandIn;
import server.GoloServer;

/**
 * Live car monitor over the connector's WiFi: the monitor links to the connector's WiFi
 * end that the app's third-party WiFi setting names, asks for the hotspot password as its start,
 * and once linked shows the engine speed, speed and temperature of the connector's data frames.
 */
@RunWith(RobolectricTestRunner.class)
public class CarMonitorActivityTest {

    private static final String SERIAL = "969990003001";
    private GoloServer server;
    private ConnectorStandIn connector;

    @Before
    public void setUp() throws Exception {
        server = startServer();
        connector = new ConnectorStandIn(SERIAL, "key3001", "1.00", "16.32");
        int port = connector.listenWiFi(0);
        SharePreferenceUtils.getInstance().setThirdPartyWiFiIp(SERIAL + "127.0.0.1");
        SharePreferenceUtils.getInstance().setThirdPartyWiFiPort(port);
    }

    @After
    public void tearDown() {
        connector.close();
        stopServer(server);
    }

    /** A data frame (6F 02): the count, then each item's 2-byte id and 4-byte value. */
    private byte[] data(int... idsAndValues) {
        int n = idsAndValues.length / 2;
        byte[] p = new byte[2 + 6 * n];
        p[1] = (byte) n;
        for (int i = 0; i < n; i++) {
            p[2 + 6 * i] = (byte) (idsAndValues[2 * i] >> 8);
            p[3 + 6 * i] = (byte) idsAndValues[2 * i];
            for (int k = 0; k < 4; k++) {
                p[4 + 6 * i + k] = (byte) (idsAndValues[2 * i + 1] >> (8 * (3 - k)));
            }
        }
        return connector.frame6f(0x02, p);
    }

    @Test
    public void showsTheConnectorsDataFrames() throws Exception {
        Intent open = new Intent(ApplicationConfig.context, CarMonitorActivity.class).putExtra("monitor_SerialNo", SERIAL);
        CarMonitorActivity screen = Robolectric.buildActivity(CarMonitorActivity.class, open).setup().get();
        waitUntil(() -> !connector.written(0x2F, 0x04).isEmpty());

        // engine speed 1850 rpm, speed 80 km/h, coolant 90 degrees (hundredths)
        connector.sendWiFi(data(768, 185000, 779, 8000, 773, 9000));
        final TextView rpm = (TextView) screen.findViewById(R.id.enginespeed_value);
        waitUntil(100, () -> "1850".equals(rpm.getText().toString()));
        assertEquals(SERIAL, new String(connector.written(0x2F, 0x04).get(0), 11, SERIAL.length()));
    }
}
