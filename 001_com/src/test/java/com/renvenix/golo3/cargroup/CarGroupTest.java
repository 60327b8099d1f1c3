package com.renvenix.golo3.cargroup;

import static com.renvenix.golo3.AppTestHelper.registerAndLogIn;
import static com.renvenix.golo3.AppTestHelper.startServer;
import static com.renvenix.golo3.AppTestHelper.stopServer;
import static com.renvenix.golo3.AppTestHelper.userId;
import static com.renvenix.golo3.AppTestHelper.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.renvenix.golo3.business.im.message.model.GroupEntity;
import com.renvenix.golo3.cargroup.activity.CreateGroupActivity;
import com.renvenix.golo3.cargroup.activity.CarGroupSettingActivity;
import com.renvenix.golo3.db.DaoMaster;
import com.renvenix.oversea.golo3.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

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
        server = startServer();
    }

    @After
    public void tearDown() {
        stopServer(server);
    }

    @Test
    public void createdGroupIsKeptAndLeft() throws Exception {
        JSONObject login = registerAndLogIn(server, "5550301", "secret");
        DaoMaster.release();
        String me = userId(login);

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
}
