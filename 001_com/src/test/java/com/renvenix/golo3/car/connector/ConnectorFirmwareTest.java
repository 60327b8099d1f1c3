package com.renvenix.golo3.car.connector;

import static com.renvenix.golo3.AppTestHelper.registerAndLogIn;
import static com.renvenix.golo3.AppTestHelper.startServer;
import static com.renvenix.golo3.AppTestHelper.stopServer;
import static com.renvenix.golo3.AppTestHelper.userId;
import static com.renvenix.golo3.AppTestHelper.waitUntil;
import static org.junit.Assert.assertEquals;

import android.view.View;

import com.renvenix.golo3.business.car.vehicle.logic.VehicleLogic;
import com.renvenix.golo3.car.connector.activity.ConnectorManagerActivity;
import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.interfaces.car.connector.interfaces.ConnectorManagerInterface;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.golo3.utils.ConnectorTool;
import com.renvenix.golo3.view.NameValuePairView;
import com.renvenix.oversea.golo3.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import server.CarModule;
import server.ConnectorModule;
import server.GoloServer;

/**
 * Job 26 (connector firmware version): the connector reports the version it runs (as the DPU
 * version receiver does through ConnectorTool); the connector manager then shows it beside the
 * newest firmware that the server holds for that kind of connector and offers the upgrade.
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectorFirmwareTest {

    private static final String SERIAL = "971290007803";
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
    public void managerShowsTheNewestFirmwareBesideTheReportedOne() throws Exception {
        String userId = userId(registerAndLogIn(server, "5557803", "secret"));
        Map<String, String> car = new HashMap<String, String>();
        car.put("serial_no", SERIAL);
        car.put("mine_car_plate_num", "FW-780");
        server.module(CarModule.class).addCar(userId, car);
        final VehicleLogic logic = Singlton.getInstance(VehicleLogic.class);
        logic.queryCarArchive();
        waitUntil(() -> logic.getCurrentCarCord() != null);
        server.module(ConnectorModule.class).publishFirmware("97129", "16.32", "first");
        server.module(ConnectorModule.class).publishFirmware("97129", "16.40", "faster link");

        ConnectorTool.uploadDownloadBINVersion(new ConnectorManagerInterface(ApplicationConfig.context), SERIAL, "16.32");
        waitUntil(() -> ConnectorTool.getDpuVersionInfo(SERIAL).equals("V,16.32"));

        ConnectorManagerActivity screen = Robolectric.buildActivity(ConnectorManagerActivity.class).setup().get();
        final NameValuePairView newest = (NameValuePairView) screen.findViewById(R.id.nvpvConnectorNewVersion);
        waitUntil(() -> newest.getVisibility() == View.VISIBLE);
        assertEquals("V16.40", newest.getPairValue());
        assertEquals("V16.32", ((NameValuePairView) screen.findViewById(R.id.nvpvConnectorCurrVersion)).getPairValue());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btnConnectorUpdatePromptly).getVisibility());
    }
}
