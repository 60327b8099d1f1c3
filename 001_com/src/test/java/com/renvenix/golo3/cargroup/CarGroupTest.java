package com.renvenix.golo3.cargroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.renvenix.golo3.business.im.message.model.GroupEntity;
import com.renvenix.golo3.business.im.mine.logic.UserInfoManager;
import com.renvenix.golo3.cargroup.activity.CreateGroupActivity;
import com.renvenix.golo3.cargroup.activity.CarGroupSettingActivity;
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

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import server.AccountModule;
import server.GoloServer;

/**
 * Job: my car groups. A logged-in user creates a car group (a name is needed); it is kept on the
 * phone as a car group that he leads; its settings show it, and leaving it takes it off the phone.
 */
@RunWith(RobolectricTestRunner.class)
public class CarGroupTest {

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
    public void createdGroupIsKeptAndLeft() throws Exception {
        JSONObject login = registerAndLogIn("5550301", "secret");
        DaoMaster.release();
        Singlton.getInstance(UserInfoManager.class).setLoginUserInfo(login);
        String me = login.getJSONObject("user").getString("user_id");

        CreateGroupActivity create = Robolectric.buildActivity(CreateGroupActivity.class).setup().get();
        ViewGroup right = (ViewGroup) create.findViewById(R.id.title_right_layout);
        right.getChildAt(0).performClick();
        assertTrue("a group needs a name", !create.isFinishing());
        ((EditText) create.findViewById(R.id.group_name)).setText("Night riders");
        right.getChildAt(0).performClick();
        waitUntil(create::isFinishing);

        List<GroupEntity> mine = DaoMaster.getInstance().getSession().getGroupDao().queryGroupType(2);
        assertEquals(1, mine.size());
        GroupEntity group = mine.get(0);
        assertEquals("Night riders", group.getGroup_name());
        assertEquals(me, group.getLeader());

        // Its settings show it; leaving it takes it off the phone.
        Intent settings = new Intent(RuntimeEnvironment.getApplication(), CarGroupSettingActivity.class)
                .putExtra("group_id", group.getGroup_id());
        final CarGroupSettingActivity screen = Robolectric.buildActivity(CarGroupSettingActivity.class, settings).setup().get();
        final TextView name = (TextView) screen.findViewById(R.id.group_name);
        waitUntil(() -> "Night riders".equals(name.getText().toString()));
        screen.findViewById(R.id.exitGroupTextView).performClick();
        waitUntil(screen::isFinishing);
        assertNull(DaoMaster.getInstance().getSession().getGroupDao().queryGroup(group.getGroup_id()));
    }

    private JSONObject registerAndLogIn(String phone, String password) throws Exception {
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
        assertTrue(login[0].has("token"));
        return login[0];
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
