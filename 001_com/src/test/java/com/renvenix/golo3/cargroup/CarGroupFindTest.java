package com.renvenix.golo3.cargroup;

import static com.renvenix.golo3.AppTestHelper.registerAndLogIn;
import static com.renvenix.golo3.AppTestHelper.startServer;
import static com.renvenix.golo3.AppTestHelper.stopServer;
import static com.renvenix.golo3.AppTestHelper.userId;
import static com.renvenix.golo3.AppTestHelper.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.renvenix.golo3.AppTestHelper;
import com.renvenix.golo3.activity.GoloMainActivity;
import com.renvenix.golo3.activity.ViewPagerFragment;
import com.renvenix.golo3.business.im.group.GroupLogic;
import com.renvenix.golo3.business.im.message.model.GroupEntity;
import com.renvenix.golo3.business.im.mine.logic.UserInfoManager;
import com.renvenix.golo3.cargroup.activity.CarGroupNewMsgActivity;
import com.renvenix.golo3.cargroup.activity.CreateGroupActivity;
import com.renvenix.golo3.cargroup.activity.GroupRrankActivity;
import com.renvenix.golo3.cargroup.activity.GroupTagAty;
import com.renvenix.golo3.cargroup.fragment.CarGroupAddNoticeFragment;
import com.renvenix.golo3.cargroup.fragment.CarGroupNearbyFragment;
import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.db.DaoMaster;
import com.renvenix.golo3.interfaces.im.group.interfaces.GroupInformationInterface;
import com.renvenix.golo3.interfaces.im.group.model.CarGroupNearbyData;
import com.renvenix.golo3.interfaces.im.group.model.CarGroupSearchResultData;
import com.renvenix.golo3.interfaces.im.group.model.GroupRankEntity;
import com.renvenix.golo3.interfaces.im.group.model.SupportNewDataInfo;
import com.renvenix.golo3.interfaces.im.mine.interfaces.PrivacyInterface;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.search.SearchCarGroupActivity;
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
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import server.CarModule;
import server.GoloServer;
import server.MainScreenModule;
import server.RankLikesModule;

/**
 * Car groups are found by a word of their name (a word no group has finds
 * none), joined (the leader lets anyone in by default) and then listed among the joiner's groups;
 * a leader who verifies joiners finds the request among his notices and the asker is not in yet;
 * the group ranking (the find tab's honours) has none before any group exists, then ranks them by
 * their members' mileage of the day before, and a group's leader finds the likes it got; a new
 * group's tags are chosen (at least one); the groups created near the phone are found nearby, a
 * far one not.
 */
@RunWith(RobolectricTestRunner.class)
public class CarGroupFindTest {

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
	public void groupIsFoundJoinedAndListed() throws Exception {
		JSONObject leader = registerAndLogIn(server, "5550801", "secret");
		JSONObject joiner = registerAndLogIn(server, "5550802", "secret");
		logInAs(leader);
		create("Night riders");
		create("Sunday club");

		logInAs(joiner);
		SearchCarGroupActivity search = Robolectric.buildActivity(SearchCarGroupActivity.class).setup().get();
		final ListView found = (ListView) search.findViewById(R.id.search_result_list);
		((EditText) search.findViewById(R.id.search_keyword)).setText("trucks");
		search.findViewById(R.id.search_button).performClick();
		waitUntil(() -> search.findViewById(R.id.search_empty).getVisibility() == View.VISIBLE);
		((EditText) search.findViewById(R.id.search_keyword)).setText("riders");
		search.findViewById(R.id.search_button).performClick();
		waitUntil(() -> found.getAdapter().getCount() == 1);
		String groupId = ((CarGroupSearchResultData) found.getAdapter().getItem(0)).getGroup_id();

		final List<Integer> joined = new ArrayList<Integer>();
		new GroupInformationInterface(ApplicationConfig.context).applyJoinGroup(groupId, "Hello from B", null,
				(state, cmd, code, msg) -> joined.add(code));
		waitUntil(() -> !joined.isEmpty());
		assertEquals(Integer.valueOf(0), joined.get(0));
		final List<List<GroupEntity>> mine = Collections.synchronizedList(new ArrayList<List<GroupEntity>>());
		new GroupInformationInterface(ApplicationConfig.context).getCarGroupList("2", null,
				(state, cmd, code, msg, list) -> mine.add(list));
		waitUntil(() -> !mine.isEmpty());
		assertEquals(1, mine.get(0).size());
		assertEquals("Night riders", mine.get(0).get(0).getGroup_name());
		assertEquals(Integer.valueOf(2), mine.get(0).get(0).getNumber());
	}

	@Test
	public void leaderWhoVerifiesJoinersSeesTheRequest() throws Exception {
		JSONObject leader = registerAndLogIn(server, "5551401", "secret");
		JSONObject joiner = registerAndLogIn(server, "5551402", "secret");
		logInAs(leader);
		create("Night riders");
		String groupId = DaoMaster.getInstance().getSession().getGroupDao().queryGroupType(2).get(0).getGroup_id();
		// the leader verifies who joins his groups (privacy setting is_verify "1")
		final List<Integer> set = new ArrayList<Integer>();
		new PrivacyInterface(ApplicationConfig.context).setUserPricon("1", "1", "1", "1", "1", "1", "1", "1",
				(state, cmd, code, msg) -> set.add(code));
		waitUntil(() -> !set.isEmpty());

		logInAs(joiner);
		final List<Integer> asked = new ArrayList<Integer>();
		new GroupInformationInterface(ApplicationConfig.context).applyJoinGroup(groupId, "Hello from B", null,
				(state, cmd, code, msg) -> asked.add(code));
		waitUntil(() -> !asked.isEmpty());
		final List<List<GroupEntity>> mine = Collections.synchronizedList(new ArrayList<List<GroupEntity>>());
		new GroupInformationInterface(ApplicationConfig.context).getCarGroupList("2", null,
				(state, cmd, code, msg, list) -> mine.add(list));
		waitUntil(() -> !mine.isEmpty());
		assertTrue("not in before the leader lets him in", mine.get(0) == null || mine.get(0).isEmpty());

		logInAs(leader);
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		host.getSupportFragmentManager().beginTransaction()
				.add(android.R.id.content, ViewPagerFragment.newInstance(null, CarGroupAddNoticeFragment.class)).commit();
		waitUntil(() -> host.findViewById(R.id.listview) != null
				&& ((ListView) host.findViewById(R.id.listview)).getAdapter() != null);
		ListAdapter notices = ((ListView) host.findViewById(R.id.listview)).getAdapter();
		assertEquals(1, notices.getCount());
		assertEquals("5551402 → Night riders: Hello from B", notices.getItem(0));
	}

	@Test
	public void groupRankingOrdersGroupsByTheirMembersMileage() throws Exception {
		JSONObject a = registerAndLogIn(server, "5550901", "secret");
		JSONObject b = registerAndLogIn(server, "5550902", "secret");
		logInAs(b);
		GoloMainActivity main = Robolectric.buildActivity(GoloMainActivity.class).setup().get();
		((ViewGroup) main.findViewById(R.id.bottom_menu_layout)).getChildAt(3).performClick();
		AppTestHelper.idle();
		while (shadowOf(main).getNextStartedActivity() != null) {
		}
		// no group yet: the day's page says so
		ActivityController<GroupRrankActivity> none = honours(main);
		final View empty = dayPage(none.get());
		waitUntil(100, () -> empty.findViewById(com.renvenix.general.lib.R.id.err_tishi_text).isShown());
		assertEquals(main.getString(R.string.maintenance_no_data),
				((TextView) empty.findViewById(com.renvenix.general.lib.R.id.err_tishi_text)).getText().toString());
		none.pause().stop().destroy();

		logInAs(a);
		create("Night riders");
		logInAs(b);
		create("Sunday club");
		String yesterday = java.time.LocalDate.now().minusDays(1).toString();
		addCar(userId(a), "968790000901", yesterday, 30);
		addCar(userId(b), "968790000902", yesterday, 80);
		logInAs(a);
		final View day = dayPage(honours(main).get());
		final ListView list = (ListView) day.findViewById(R.id.friends_kj_listview);
		waitUntil(100, () -> list.getAdapter() != null && list.getAdapter().getCount() >= 2 + list.getHeaderViewsCount());
		int first = list.getHeaderViewsCount();
		GroupRankEntity top = (GroupRankEntity) list.getAdapter().getItem(first);
		assertEquals("Sunday club", top.getGroup_info().getName());
		assertEquals("Night riders", ((GroupRankEntity) list.getAdapter().getItem(first + 1)).getGroup_info().getName());

		// A likes the group ranked first; its leader B finds the like among the ranking's new messages
		list.getAdapter().getView(first, null, list).findViewById(R.id.support_layout).performClick();
		waitUntil(() -> server.module(RankLikesModule.class).count("3", top.getGid(), yesterday) == 1);
		logInAs(b);
		CarGroupNewMsgActivity likes = Robolectric.buildActivity(CarGroupNewMsgActivity.class, new Intent().putExtra("type", 2))
				.setup().get();
		final ListView liked = (ListView) likes.findViewById(R.id.friends_kj_listview);
		waitUntil(() -> liked.getAdapter() != null && liked.getAdapter().getCount() > liked.getHeaderViewsCount());
		assertEquals("5550901", ((SupportNewDataInfo) liked.getAdapter().getItem(liked.getHeaderViewsCount())).getNick_name());
	}

	/** The group ranking as the find tab's honours row opens it. */
	private static ActivityController<GroupRrankActivity> honours(GoloMainActivity main) throws Exception {
		main.findViewById(R.id.find_honors).performClick();
		return Robolectric.buildActivity(GroupRrankActivity.class, AppTestHelper.nextStarted(main)).setup();
	}

	/** The day's page of the group ranking, once its pager has put it in place. */
	private static View dayPage(GroupRrankActivity screen) throws Exception {
		final ViewPager pager = pager(screen.getWindow().getDecorView());
		waitUntil(100, () -> pager.getChildCount() > 0);
		return ((Fragment) pager.getAdapter().instantiateItem(pager, 0)).getView();
	}

	@Test
	public void atLeastOneTagIsChosen() throws Exception {
		logInAs(registerAndLogIn(server, "5551001", "secret"));
		final List<Object[]> loaded = new ArrayList<Object[]>();
		Singlton.getInstance(GroupLogic.class).addListener((sender, id, args) -> loaded.add(args),
				GroupLogic.LOAD_CREATE_GORUP_DATA);
		Singlton.getInstance(GroupLogic.class).createGroup(new HashMap<String, String>());
		waitUntil(() -> !loaded.isEmpty());

		GroupTagAty tags = Robolectric.buildActivity(GroupTagAty.class).setup().get();
		GridView grid = (GridView) tags.findViewById(com.renvenix.golo3.map.R.id.gridview);
		assertEquals(6, grid.getAdapter().getCount());
		ViewGroup right = (ViewGroup) tags.findViewById(R.id.title_right_layout);
		right.getChildAt(0).performClick();
		assertFalse("no tag chosen", tags.isFinishing());
		grid.getAdapter().getView(1, null, grid).performClick();
		grid.getAdapter().getView(3, null, grid).performClick();
		right.getChildAt(0).performClick();
		assertTrue(tags.isFinishing());
		List<GroupLogic.GroupLabel> chosen = Singlton.getInstance(GroupLogic.class).getSelectGroupLabels();
		assertEquals(2, chosen.size());
		assertEquals("Same brand", chosen.get(0).name);
	}

	@Test
	public void groupsCreatedNearbyAreFound() throws Exception {
		logInAs(registerAndLogIn(server, "5551201", "secret"));
		LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		createAt("Harbour crew", 22.5431, 114.0579);
		createAt("Far club", 39.9, 116.4);

		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		host.getSupportFragmentManager().beginTransaction()
				.add(android.R.id.content, ViewPagerFragment.newInstance(null, CarGroupNearbyFragment.class)).commit();
		waitUntil(() -> host.findViewById(R.id.friends_kj_listview) != null);
		shadowOf(manager).simulateLocation(fix(22.55, 114.06));
		final ListView list = (ListView) host.findViewById(R.id.friends_kj_listview);
		final ListAdapter groups = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		waitUntil(() -> groups.getCount() > 0);
		assertEquals(1, groups.getCount());
		assertEquals("Harbour crew", ((CarGroupNearbyData) list.getAdapter().getItem(list.getHeaderViewsCount())).getName());
	}

	/** Creates a group where the phone is. */
	private void createAt(String name, double lat, double lon) throws Exception {
		LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		CreateGroupActivity create = Robolectric.buildActivity(CreateGroupActivity.class).setup().get();
		shadowOf(manager).simulateLocation(fix(lat, lon));
		AppTestHelper.idle();
		((EditText) create.findViewById(R.id.group_name)).setText(name);
		((ViewGroup) create.findViewById(R.id.title_right_layout)).getChildAt(0).performClick();
		waitUntil(create::isFinishing);
	}

	private static Location fix(double lat, double lon) {
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(lat);
		fix.setLongitude(lon);
		fix.setAccuracy(5);
		fix.setTime(System.currentTimeMillis());
		return fix;
	}

	private static ViewPager pager(View view) {
		if (view instanceof ViewPager) {
			return (ViewPager) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			ViewPager found = pager(((ViewGroup) view).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private void addCar(String userId, String sn, String day, double km) {
		Map<String, String> car = new HashMap<String, String>();
		car.put("serial_no", sn);
		server.module(CarModule.class).addCar(userId, car);
		server.module(MainScreenModule.class).addFigure(day, sn, 1, km);
	}

	private void create(String name) throws Exception {
		CreateGroupActivity create = Robolectric.buildActivity(CreateGroupActivity.class).setup().get();
		((EditText) create.findViewById(R.id.group_name)).setText(name);
		((ViewGroup) create.findViewById(R.id.title_right_layout)).getChildAt(0).performClick();
		waitUntil(create::isFinishing);
	}

	private void logInAs(JSONObject login) {
		DaoMaster.release();
		Singlton.getInstance(UserInfoManager.class).setLoginUserInfo(login);
	}
}
