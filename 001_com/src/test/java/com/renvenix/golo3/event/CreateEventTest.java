package com.renvenix.golo3.event;

import static com.renvenix.golo3.AppTestHelper.nextStarted;
import static com.renvenix.golo3.AppTestHelper.registerAndLogIn;
import static com.renvenix.golo3.AppTestHelper.startServer;
import static com.renvenix.golo3.AppTestHelper.stopServer;
import static com.renvenix.golo3.AppTestHelper.userId;
import static com.renvenix.golo3.AppTestHelper.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.renvenix.golo3.business.event.logic.ActivityLogic;
import com.renvenix.golo3.business.im.mine.logic.UserInfoManager;
import com.renvenix.golo3.business.search.EventSearchConditionLogic;
import com.renvenix.golo3.cargroup.activity.CreateGroupActivity;
import com.renvenix.golo3.cargroup.activity.MyCarGroupActivity;
import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.db.DaoMaster;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.oversea.golo3.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import server.EventsModule;
import server.GoloServer;

/**
 * The leader of a car group picks it among his groups (events mode) and creates an event
 * in it (a subject is needed), comments on it, and the events' search conditions load.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateEventTest {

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
	public void leaderCreatesAnEventAndCommentsOnIt() throws Exception {
		JSONObject login = registerAndLogIn(server, "5551101", "secret");
		DaoMaster.release();
		Singlton.getInstance(UserInfoManager.class).setLoginUserInfo(login);
		CreateGroupActivity group = Robolectric.buildActivity(CreateGroupActivity.class).setup().get();
		((EditText) group.findViewById(R.id.group_name)).setText("Night riders");
		((ViewGroup) group.findViewById(R.id.title_right_layout)).getChildAt(0).performClick();
		waitUntil(group::isFinishing);

		Intent events = new Intent(RuntimeEnvironment.getApplication(), MyCarGroupActivity.class).putExtra("flag",
				MyCarGroupActivity.ACTIVITY);
		MyCarGroupActivity groups = Robolectric.buildActivity(MyCarGroupActivity.class, events).setup().get();
		final ListView list = (ListView) groups.findViewById(R.id.mygroup_list);
		waitUntil(() -> list.getAdapter().getCount() == 1);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		CreateActivity create = Robolectric.buildActivity(CreateActivity.class, nextStarted(groups)).setup().get();
		ViewGroup save = (ViewGroup) create.findViewById(R.id.title_right_layout);
		save.getChildAt(0).performClick();
		assertFalse("an event needs a subject", create.isFinishing());
		((EditText) create.findViewById(R.id.event_subject)).setText("Sunday run");
		((EditText) create.findViewById(R.id.event_address)).setText("Harbour car park");
		save.getChildAt(0).performClick();
		waitUntil(create::isFinishing);
		List<Map<String, Object>> held = server.module(EventsModule.class).events();
		assertEquals(1, held.size());
		assertEquals("Sunday run", held.get(0).get("subject"));
		assertEquals("Harbour car park", held.get(0).get("address"));

		final List<Object[]> replies = new ArrayList<Object[]>();
		ActivityLogic logic = ActivityLogic.getInstance(ApplicationConfig.context);
		logic.addListener((sender, id, args) -> replies.add(args), ActivityLogic.EVENT_REPLY);
		logic.reply((String) held.get(0).get("id"), "Bring coffee", null, null, 0);
		waitUntil(() -> !replies.isEmpty());
		assertEquals("suc", replies.get(0)[0]);
		assertEquals(1, ((List<?>) held.get(0).get("comments")).size());

		final List<Integer> loaded = new ArrayList<Integer>();
		EventSearchConditionLogic conditions = new EventSearchConditionLogic();
		conditions.addListener((sender, id, args) -> loaded.add(id), EventSearchConditionLogic.LOAD_DATA);
		conditions.getSearchConditions(new HashMap<String, String>());
		waitUntil(() -> !loaded.isEmpty());
		assertNotNull(conditions.getSearchConditionLable());
		assertEquals(2, conditions.getSearchConditionLable().size());
	}
}
