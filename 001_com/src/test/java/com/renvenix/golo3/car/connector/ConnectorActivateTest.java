package com.renvenix.golo3.car.connector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.EditText;

import com.renvenix.golo3.business.car.vehicle.logic.VehicleLogic;
import com.renvenix.golo3.business.im.mine.logic.UserInfoManager;
import com.renvenix.golo3.car.connector.activity.ConnectorActivateActivity;
import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.config.InterfaceConfig;
import com.renvenix.golo3.db.DaoMaster;
import com.renvenix.golo3.interfaces.im.mine.interfaces.LoginInterface;
import com.renvenix.golo3.interfaces.im.mine.interfaces.RegistInterface;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.golo3.tools.Utils;
import com.renvenix.oversea.golo3.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import server.AccountModule;
import server.CarModule;
import server.GoloServer;

/**
 * Job 24 (activate a connector by its serial number and activation code): the activation is a
 * licence check of the vendor's server; the replacement server holds no products and refuses, so
 * the input screen reports that the connector does not exist and the car keeps no serial number.
 * A malformed serial number is refused on the screen before anything is sent.
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectorActivateTest {

    private GoloServer server;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        if (ApplicationConfig.context != app) {
            ApplicationConfig.setAppInfo(app, Utils.loadProperty(app.getAssets().open("app.properties")));
        }
        Singlton.removeAll();
        DaoMaster.release();
        server = new GoloServer();
        server.start(0);
        ApplicationConfig.OFFICIAL_PATH = ApplicationConfig.cur_path = server.baseUrl();
    }

    @After
    public void tearDown() {
        server.stop();
        DaoMaster.release();
    }

    @Test
    public void activationIsRefusedAndTheCarKeepsNoSerial() throws Exception {
        String userId = registerAndLogIn("5557001", "secret");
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

    /** Registers an account through the app's register requests and logs in as LoginLogic does; the user id. */
    private String registerAndLogIn(String phone, String password) throws Exception {
        final Object[] reply = new Object[1];
        RegistInterface regist = new RegistInterface(ApplicationConfig.context);
        regist.getVerifyCode(phone, "en", "1", new HttpResponseEntityCallBack<String>() {
            @Override
            public void onResponse(int stateCode, int cmdCode, int code, String msg, String result) {
                reply[0] = code;
            }
        });
        waitUntil(() -> reply[0] != null);
        reply[0] = null;
        Map<String, String> params = new HashMap<String, String>();
        params.put("loginKey", phone);
        params.put("password", password);
        params.put("verify_code", server.module(AccountModule.class).sentCode(phone));
        regist.regist(params, new HttpResponseEntityCallBack<JSONObject>() {
            @Override
            public void onResponse(int stateCode, int cmdCode, int code, String msg, JSONObject result) {
                reply[0] = code;
            }
        });
        waitUntil(() -> reply[0] != null);
        assertEquals(0, reply[0]);
        final JSONObject[] login = new JSONObject[1];
        Map<String, String> header = new HashMap<String, String>();
        header.put("login_key", phone);
        header.put("password", password);
        new LoginInterface(ApplicationConfig.context).postServerJson(InterfaceConfig.LOGIN, header,
                new HttpResponseEntityCallBack<JSONObject>() {
                    @Override
                    public void onResponse(int stateCode, int cmdCode, int code, String msg, JSONObject result) {
                        login[0] = result == null ? new JSONObject() : result;
                    }
                });
        waitUntil(() -> login[0] != null);
        Singlton.getInstance(UserInfoManager.class).setLoginUserInfo(login[0]);
        return Singlton.getInstance(UserInfoManager.class).getUserId();
    }

    private interface Condition {
        boolean met();
    }

    /** Runs the main looper until the condition holds (the requests run on other threads). */
    private static void waitUntil(Condition condition) throws Exception {
        for (int i = 0; i < 500 && !condition.met(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.met());
    }
}
