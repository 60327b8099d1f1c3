package com.renvenix.golo3.cargroup;

import static com.renvenix.golo3.AppTestHelper.registerAndLogIn;
import static com.renvenix.golo3.AppTestHelper.startServer;
import static com.renvenix.golo3.AppTestHelper.stopServer;
import static com.renvenix.golo3.AppTestHelper.waitUntil;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.renvenix.golo3.activity.ViewPagerFragment;
import com.renvenix.golo3.business.event.logic.ActivityLogic;
import com.renvenix.golo3.business.im.message.model.GroupEntity;
import com.renvenix.golo3.business.im.mine.logic.UserInfoManager;
import com.renvenix.golo3.cargroup.activity.CarGroupNewMessageActivity;
import com.renvenix.golo3.cargroup.activity.CreateGroupActivity;
import com.renvenix.golo3.cargroup.fragment.CarGroupSquareFragment;
import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.db.DaoMaster;
import com.renvenix.golo3.interfaces.event.model.EventInfo;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.oversea.golo3.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import server.GoloServer;

/**
 * A group's event shows as its news (new posts of the event kind; of the photo kind there
 * are none) and on the groups' square, with its comment.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupNewsTest {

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
	public void groupsEventShowsInItsNewsAndOnTheSquare() throws Exception {
		DaoMaster.release();
		Singlton.getInstance(UserInfoManager.class).setLoginUserInfo(registerAndLogIn(server, "5551301", "secret"));
		CreateGroupActivity create = Robolectric.buildActivity(CreateGroupActivity.class).setup().get();
		((EditText) create.findViewById(R.id.group_name)).setText("Night riders");
		((ViewGroup) create.findViewById(R.id.title_right_layout)).getChildAt(0).performClick();
		waitUntil(create::isFinishing);
		GroupEntity group = DaoMaster.getInstance().getSession().getGroupDao().queryGroupType(2).get(0);
		ActivityLogic logic = ActivityLogic.getInstance(ApplicationConfig.context);
		final List<Object[]> done = new ArrayList<Object[]>();
		logic.addListener((sender, id, args) -> done.add(args), ActivityLogic.EVENT_CREATE_NEW, ActivityLogic.EVENT_REPLY);
		EventInfo event = new EventInfo();
		event.setGid(group.getGroup_id());
		event.setSubject("Sunday run");
		event.setDescription("Coast road, coffee at the end");
		logic.publishEvent(event);
		waitUntil(() -> done.size() == 1);
		logic.reply("1", "Count me in", null, null, 0);
		waitUntil(() -> done.size() == 2);

		// no photos in the group's news, one event
		CarGroupNewMessageActivity photos = Robolectric.buildActivity(CarGroupNewMessageActivity.class, news(group, "16")).setup().get();
		waitUntil(() -> photos.findViewById(R.id.friends_kj_listview).getVisibility() == View.GONE);
		CarGroupNewMessageActivity events = Robolectric.buildActivity(CarGroupNewMessageActivity.class, news(group, "14")).setup().get();
		final ListView list = (ListView) events.findViewById(R.id.friends_kj_listview);
		waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("Sunday run", ((TextView) row.findViewById(R.id.txt_event_name)).getText().toString());
		assertEquals("0 asked to join", ((TextView) row.findViewById(android.R.id.text2)).getText().toString());

		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		host.getSupportFragmentManager().beginTransaction()
				.add(android.R.id.content, ViewPagerFragment.newInstance(null, CarGroupSquareFragment.class)).commit();
		waitUntil(() -> host.findViewById(R.id.friends_kj_listview) != null);
		final ListAdapter square = ((HeaderViewListAdapter) ((ListView) host.findViewById(R.id.friends_kj_listview)).getAdapter())
				.getWrappedAdapter();
		waitUntil(() -> square.getCount() == 1);
		View post = square.getView(0, null, null);
		assertEquals("Night riders", ((TextView) post.findViewById(R.id.txt_group_name)).getText().toString());
		assertEquals(1, ((ViewGroup) post.findViewById(R.id.comment_layout)).getChildCount());
	}

	private static Intent news(GroupEntity group, String ring) {
		return new Intent(RuntimeEnvironment.getApplication(), CarGroupNewMessageActivity.class)
				.putExtra(CarGroupNewMessageActivity.RING, ring).putExtra(CarGroupNewMessageActivity.DATA_ID, group.getGroup_id())
				.putExtra(CarGroupNewMessageActivity.TYPE, 2).putExtra("isLeader", true);
	}
}
