package com.renvenix.golo3.car.connector;

import static com.renvenix.golo3.AppTestHelper.registerAndLogIn;
import static com.renvenix.golo3.AppTestHelper.startServer;
import static com.renvenix.golo3.AppTestHelper.stopServer;
import static com.renvenix.golo3.AppTestHelper.userId;
import static com.renvenix.golo3.AppTestHelper.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.renvenix.golo3.business.car.vehicle.logic.VehicleLogic;
import com.renvenix.golo3.car.connector.activity.ConnectorActivateActivity;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.oversea.golo3.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import server.CarModule;
import server.GoloServer;

/**
 * Activate a connector by its serial number and activation code: the activation is a
 * licence check of the vendor's server; the replacement server holds no products and refuses, so
 * the input screen reports that the connector does not exist and the car keeps no serial number.
 * A malformed serial number is refused on the screen before anything is sent.
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectorActivateTest {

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
    public void activationIsRefusedAndTheCarKeepsNoSerial() throws Exception {
        String userId = userId(registerAndLogIn(server, "5557001", "secret"));
        Map<String, String> car = new HashMap<String, String>();
        car.put("mine_car_plate_num", "GH-321");
        server.module(CarModule.class).addCar(userId, car);
        final VehicleLogic logic = Singlton.getInstance(VehicleLogic.class);
        logic.queryCarArchive();
        waitUntil(() -> logic.getCurrentCarCord() != null);

        ConnectorActivateActivity screen = Robolectric.buildActivity(ConnectorActivateActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        EditText serial = (EditText) screen.findViewById(R.id.cEditSerialNo);
        EditText code = (EditText) screen.findViewById(R.id.cEditPwd);
        assertNotNull(serial);

        serial.setText("96999");
        code.setText("12345678");
        screen.findViewById(R.id.btnConfirm).performClick();
        assertEquals(screen.getString(R.string.connector_serialNo_input_error_hint), ShadowToast.getTextOfLatestToast());

        serial.setText("969990001234");
        screen.findViewById(R.id.btnConfirm).performClick();
        final String refused = screen.getString(R.string.connector_no_exist);
        waitUntil(() -> refused.equals(ShadowToast.getTextOfLatestToast()));
        String carSerial = logic.getCurrentCarCord().getSerial_no();
        assertTrue(carSerial == null || carSerial.isEmpty());
        assertTrue(server.module(CarModule.class).cars(userId).get(0).get("serial_no") == null);
    }
}
