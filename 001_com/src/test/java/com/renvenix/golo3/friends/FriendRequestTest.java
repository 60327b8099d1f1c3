package com.renvenix.golo3.friends;

import static com.renvenix.golo3.AppTestHelper.registerAndLogIn;
import static com.renvenix.golo3.AppTestHelper.startServer;
import static com.renvenix.golo3.AppTestHelper.stopServer;
import static com.renvenix.golo3.AppTestHelper.userId;
import static com.renvenix.golo3.AppTestHelper.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.ListView;

import com.renvenix.golo3.business.im.friends.logic.FriendsEventManager;
import com.renvenix.golo3.business.im.friends.logic.FriendsManager;
import com.renvenix.golo3.business.im.friends.logic.FriendsRequest;
import com.renvenix.golo3.business.im.friends.logic.FriendsResponse;
import com.renvenix.golo3.business.im.mine.logic.UserInfoManager;
import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.db.DaoMaster;
import com.renvenix.golo3.friends.activity.FriendsManagerActivity;
import com.renvenix.golo3.interfaces.im.friends.interfaces.FriendsInterface;
import com.renvenix.golo3.interfaces.im.friends.model.ContactEntity;
import com.renvenix.golo3.interfaces.im.mine.interfaces.PrivacyInterface;
import com.renvenix.golo3.message.HttpResponseCallBack;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.tools.PropertyListener;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.oversea.golo3.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import server.GoloServer;

/**
 * Job: a friend request. A asks B (who wants to be asked, the default privacy setting), the
 * request reaches B's new-friends list, B accepts it, and each is then in the other's friend
 * list; accepting a request that nobody sent fails. One who lets everyone add him is added at once,
 * and the friends management screen parts the friends that are checked.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendRequestTest {

	private GoloServer server;
	private final List<Integer> events = Collections.synchronizedList(new ArrayList<Integer>());

	@Before
	public void setUp() throws Exception {
		server = startServer();
	}

	@After
	public void tearDown() {
		stopServer(server);
	}

	@Test
	public void acceptedRequestPutsEachInTheOthersFriendList() throws Exception {
		JSONObject a = registerAndLogIn(server, "5550101", "secret");
		JSONObject b = registerAndLogIn(server, "5550102", "secret");
		JSONObject c = registerAndLogIn(server, "5550103", "secret");
		String aId = userId(a);
		String bId = userId(b);
		String cId = userId(c);

		// A asks B: B wants to be asked first, so the request waits for B's consent.
		logInAs(a);
		new FriendsRequest().addFriend(ApplicationConfig.context, bId, "B");
		waitFor(FriendsEventManager.ADD_FRIEND_CONFIRM);
		assertTrue(friendIds().isEmpty());

		// The verification message reaches B (as the chat's receiving task hands it on) and waits
		// in B's new-friends list.
		logInAs(b);
		FriendsResponse.friendRequest(0, aId, "Hello, A here", System.currentTimeMillis(), "A");
		assertEquals("3", DaoMaster.getInstance().getSession().getNewFriendsDao().queryFriend(aId).getType());

		// Accepting a request C never sent fails; accepting A's makes them friends.
		new FriendsRequest().ensureAddFriend(ApplicationConfig.context, cId);
		waitFor(FriendsEventManager.ADD_FRIEND_FAIL);
		new FriendsRequest().ensureAddFriend(ApplicationConfig.context, aId);
		waitFor(FriendsEventManager.ADD_FRIEND_SUCCESS);
		assertNotNull(DaoMaster.getInstance().getSession().getContactDao().queryContact(aId));
		assertEquals("5", DaoMaster.getInstance().getSession().getNewFriendsDao().queryFriend(aId).getType());
		assertEquals(Collections.singletonList(aId), friendIds());

		// A's friend list, synchronised as after a login, holds B.
		logInAs(a);
		Singlton.getInstance(FriendsManager.class).getFriendsFromNet(ApplicationConfig.context);
		waitFor(FriendsEventManager.FRIENDS_UPDATE_LIST_SUCCESS);
		assertNotNull(DaoMaster.getInstance().getSession().getContactDao().queryContact(bId));
		assertEquals(Collections.singletonList(bId), friendIds());
	}

	@Test
	public void friendWithoutConsentIsAddedAndPartedOnTheManagementScreen() throws Exception {
		JSONObject a = registerAndLogIn(server, "5550201", "secret");
		JSONObject b = registerAndLogIn(server, "5550202", "secret");
		String bId = userId(b);

		// B lets anyone add him without asking (privacy setting car_verify "0").
		logInAs(b);
		final List<Integer> set = new ArrayList<Integer>();
		new PrivacyInterface(ApplicationConfig.context).setUserPricon("1", "1", "1", "1", "1", "1", "0", "0",
				new HttpResponseCallBack() {
					@Override
					public void onResponse(int stateCode, int cmdCode, int code, String msg) {
						set.add(code);
					}
				});
		waitUntil(() -> !set.isEmpty());
		assertEquals(Integer.valueOf(0), set.get(0));

		logInAs(a);
		new FriendsRequest().addFriend(ApplicationConfig.context, bId, "B");
		waitFor(FriendsEventManager.ADD_FRIEND_SUCCESS);
		assertNotNull(DaoMaster.getInstance().getSession().getContactDao().queryContact(bId));
		assertEquals(Collections.singletonList(bId), friendIds());

		// The management screen lists B; checked and deleted, he is gone on both sides.
		FriendsManagerActivity screen = Robolectric.buildActivity(FriendsManagerActivity.class).setup().get();
		final ListView list = (ListView) screen.findViewById(R.id.friends_kj_listview);
		waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount());
		list.measure(0, 0);
		list.layout(0, 0, 480, 800);
		list.getChildAt(list.getHeaderViewsCount()).performClick();
		((ViewGroup) screen.findViewById(R.id.title_right_layout)).getChildAt(0).performClick();
		waitUntil(() -> DaoMaster.getInstance().getSession().getContactDao().queryContact(bId) == null);
		assertTrue(friendIds().isEmpty());
		logInAs(b);
		assertTrue(friendIds().isEmpty());
	}

	private void logInAs(JSONObject login) {
		DaoMaster.release();
		Singlton.getInstance(UserInfoManager.class).setLoginUserInfo(login);
		Singlton.getInstance(FriendsEventManager.class).addListener(new PropertyListener() {
			@Override
			public void onMessageReceive(Object sender, int msgID, Object... object) {
				events.add(msgID);
			}
		}, FriendsEventManager.ADD_FRIEND_CONFIRM, FriendsEventManager.ADD_FRIEND_FAIL,
				FriendsEventManager.ADD_FRIEND_SUCCESS, FriendsEventManager.FRIENDS_UPDATE_LIST_SUCCESS);
		events.clear();
	}

	/** The ids in the logged-in user's friend list on the server. */
	private List<String> friendIds() throws Exception {
		final List<List<ContactEntity>> reply = new ArrayList<List<ContactEntity>>();
		new FriendsInterface(ApplicationConfig.context).getContactList(new HttpResponseEntityCallBack<List<ContactEntity>>() {
			@Override
			public void onResponse(int stateCode, int cmdCode, int code, String msg, List<ContactEntity> result) {
				reply.add(result == null ? new ArrayList<ContactEntity>() : result);
			}
		});
		waitUntil(() -> !reply.isEmpty());
		List<String> ids = new ArrayList<String>();
		for (ContactEntity e : reply.get(0)) {
			ids.add(e.getContactId());
		}
		return ids;
	}

	private void waitFor(final int event) throws Exception {
		waitUntil(() -> events.contains(event));
	}
}
