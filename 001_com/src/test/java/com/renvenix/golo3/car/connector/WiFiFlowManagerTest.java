package com.renvenix.golo3.car.connector;

import static com.renvenix.golo3.AppTestHelper.registerAndLogIn;
import static com.renvenix.golo3.AppTestHelper.startServer;
import static com.renvenix.golo3.AppTestHelper.stopServer;
import static com.renvenix.golo3.AppTestHelper.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvenix.golo3.car.connector.activity.WiFiFlowManagerActivity;
import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.tools.SharePreferenceUtils;
import com.renvenix.oversea.golo3.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import connector.ConnectorStandIn;
import server.ConnectorModule;
import server.GoloServer;

/**
 * The connector's WiFi: the WiFi settings read the hotspot's name and password from the
 * connector's WiFi end; a name of under 8 characters is refused on the screen, a valid one is set
 * on the connector, as is a sleep time picked. On the third-party page a WiFi entered for the long term is joined by the
 * connector and kept on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class WiFiFlowManagerTest {

    private static final String SERIAL = "969990002801";
    private GoloServer server;
    private ConnectorStandIn connector;

    @Before
    public void setUp() throws Exception {
        server = startServer();
        connector = new ConnectorStandIn(SERIAL, "key2801", "1.00", "16.32");
        SharePreferenceUtils.getInstance().setThirdPartyWiFiIp(SERIAL + "127.0.0.1");
        SharePreferenceUtils.getInstance().setThirdPartyWiFiPort(connector.listenWiFi(0));
    }

    @After
    public void tearDown() {
        connector.close();
        stopServer(server);
    }

    private static void confirm(WiFiFlowManagerActivity screen) {
        ((LinearLayout) screen.findViewById(R.id.title_right_layout)).getChildAt(0).performClick();
    }

    @Test
    public void setsTheHotspotAndJoinsAnotherWiFi() throws Exception {
        registerAndLogIn(server, "5552801", "secret");
        Intent open = new Intent(ApplicationConfig.context, WiFiFlowManagerActivity.class)
                .putExtra("serialNo", SERIAL).putExtra("belong", true);
        WiFiFlowManagerActivity screen = Robolectric.buildActivity(WiFiFlowManagerActivity.class, open).setup().get();
        final EditText name = (EditText) screen.findViewById(R.id.editWifiName);
        final EditText password = (EditText) screen.findViewById(R.id.editWifiPsw);
        waitUntil(() -> "goloWiFi2256".equals(password.getText().toString()));
        assertEquals("golo" + SERIAL, name.getText().toString());

        name.setText("golo1");
        confirm(screen);
        assertEquals(screen.getString(R.string.wifi_name_digit_limit), ShadowToast.getTextOfLatestToast());
        name.setText("MyGoloCar01");
        password.setText("secret2801x");
        confirm(screen);
        waitUntil(() -> "MyGoloCar01".equals(connector.wifiState()[0]));
        assertEquals("secret2801x", connector.wifiState()[1]);

        screen.findViewById(R.id.txtDormancySetting).performClick();
        final TextView sleep = (TextView) screen.findViewById(R.id.txtDormancyTime);
        waitUntil(() -> "30".equals(sleep.getText().toString()));
        sleep.performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        confirm(screen);
        waitUntil(() -> "10".equals(connector.wifiState()[2]));

        screen.findViewById(R.id.txtThirdPartySetting).performClick();
        final View form = screen.findViewById(R.id.lay_contact_wifi);
        waitUntil(() -> form.getVisibility() == View.VISIBLE);
        ((EditText) screen.findViewById(R.id.wifi_name)).setText("HomeNet");
        ((EditText) screen.findViewById(R.id.wifi_pwd)).setText("home12345");
        screen.findViewById(R.id.rdbtn_long_term).performClick();
        confirm(screen);
        waitUntil(() -> "HomeNet".equals(connector.wifiState()[3]));
        waitUntil(() -> String.valueOf(server.module(ConnectorModule.class).wifis(SERIAL)).contains("HomeNet"));
    }
}
