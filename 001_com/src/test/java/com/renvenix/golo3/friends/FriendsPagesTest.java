package com.renvenix.golo3.friends;

import static com.renvenix.golo3.AppTestHelper.nextStarted;
import static org.robolectric.Shadows.shadowOf;
import static com.renvenix.golo3.AppTestHelper.registerAndLogIn;
import static com.renvenix.golo3.AppTestHelper.startServer;
import static com.renvenix.golo3.AppTestHelper.stopServer;
import static com.renvenix.golo3.AppTestHelper.userId;
import static com.renvenix.golo3.AppTestHelper.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v4.view.ViewPager;
import android.hardware.Camera;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.renvenix.golo3.AppTestHelper;
import com.renvenix.golo3.activity.CaptureActivityTest;
import com.renvenix.golo3.activity.GoloMainActivity;
import com.renvenix.golo3.business.im.friends.logic.FriendsEventManager;
import com.renvenix.golo3.business.im.friends.logic.FriendsManager;
import com.renvenix.golo3.business.im.friends.logic.FriendsRequest;
import com.renvenix.golo3.business.im.friends.logic.FriendsResponse;
import com.renvenix.golo3.business.im.mine.logic.UserInfoManager;
import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.db.DaoMaster;
import com.renvenix.golo3.friends.activity.FriendsActivity;
import com.renvenix.golo3.friends.activity.PhoneFriendsActivity;
import com.renvenix.golo3.friends.activity.QRScanActivity;
import com.renvenix.golo3.interfaces.im.friends.model.MobileEntity;
import com.renvenix.golo3.message.view.MessageActivity;
import com.renvenix.golo3.interfaces.im.friends.model.FriendsRankEntity;
import com.renvenix.golo3.search.SearchFriendsActivity;
import com.renvenix.golo3.tools.CameraManager;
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
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import message.model.ChatRoom;

import server.CarModule;
import server.FriendsModule;
import server.GoloServer;
import server.MainScreenModule;
import server.RankLikesModule;

/**
 * Jobs 68-71: the friends screen (the find tab's friends row). Its own page lists the new-friend
 * requests that arrived and accepts one; friends are found by number (an unknown one finds nobody)
 * and among the phone's contacts; a user's code scanned from its add menu loads his card and opens
 * the chat with him; the ranking page ranks the user and his friends by their cars' mileage, and a
 * place is liked.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.renvenix.golo3.friends.activity.QRScanActivity")
public class FriendsPagesTest {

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
	public void newFriendRequestIsListedOnTheFriendsPageAndAccepted() throws Exception {
		JSONObject a = registerAndLogIn(server, "5550401", "secret");
		JSONObject b = registerAndLogIn(server, "5550402", "secret");
		String aId = userId(a);
		String bId = userId(b);
		logInAs(a);
		new FriendsRequest().addFriend(ApplicationConfig.context, bId, "B");
		waitFor(FriendsEventManager.ADD_FRIEND_CONFIRM);

		// the request reaches B as the chat hands it on, and shows on his friends screen
		logInAs(b);
		long sent = new java.util.GregorianCalendar(2024, 2, 5, 10, 20, 30).getTimeInMillis();
		FriendsResponse.friendRequest(0, aId, "Hello, A here", sent, "Driver A");
		GoloMainActivity main = Robolectric.buildActivity(GoloMainActivity.class).setup().get();
		((ViewGroup) main.findViewById(R.id.bottom_menu_layout)).getChildAt(3).performClick();
		AppTestHelper.idle();
		while (shadowOf(main).getNextStartedActivity() != null) {
		}
		main.findViewById(R.id.find_friends).performClick();
		FriendsActivity screen = Robolectric.buildActivity(FriendsActivity.class, nextStarted(main)).setup().get();
		final ListView[] list = new ListView[1];
		waitUntil(100, () -> (list[0] = (ListView) screen.findViewById(R.id.friends_kj_listview)) != null
				&& list[0].getAdapter() != null && list[0].getAdapter().getCount() > headers(list[0]));
		View row = list[0].getAdapter().getView(headers(list[0]), null, list[0]);
		assertEquals("Driver A", ((TextView) row.findViewById(R.id.item_name)).getText().toString());
		// the request's own date and time, and an accept button that says so
		String time = ((TextView) row.findViewById(R.id.txt_time)).getText().toString();
		assertTrue(time, time.contains("2024") && time.endsWith("10:20:30"));
		assertEquals("Accept", ((TextView) row.findViewById(R.id.friends_add)).getText().toString());
		row.findViewById(R.id.friends_add).performClick();
		waitUntil(() -> server.module(FriendsModule.class).friendsOf(bId).contains(aId));
		assertTrue(server.module(FriendsModule.class).friendsOf(aId).contains(bId));
		waitUntil(() -> "5".equals(DaoMaster.getInstance().getSession().getNewFriendsDao().queryFriend(aId).getType()));
	}

	@Test
	public void friendsAreFoundByNumberAndAmongThePhonesContacts() throws Exception {
		JSONObject a = registerAndLogIn(server, "5550501", "secret");
		registerAndLogIn(server, "5550502", "secret");
		logInAs(a);
		SearchFriendsActivity search = Robolectric.buildActivity(SearchFriendsActivity.class,
				new android.content.Intent().putExtra("SEARCH_TO_SEARCH_KEY", "SEARCH_CONTACT_KEY")).setup().get();
		final ListView found = (ListView) search.findViewById(R.id.search_result_list);
		((EditText) search.findViewById(R.id.search_keyword)).setText("5550599");
		search.findViewById(R.id.search_button).performClick();
		waitUntil(() -> search.findViewById(R.id.search_empty).getVisibility() == View.VISIBLE);
		((EditText) search.findViewById(R.id.search_keyword)).setText("5550502");
		search.findViewById(R.id.search_button).performClick();
		waitUntil(() -> found.getAdapter() != null && found.getAdapter().getCount() == 1);
		assertEquals("5550502", found.getAdapter().getItem(0));

		// the phone knows A's friend-to-be and someone who is no user
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		PhoneFriendsActivity phone = Robolectric.buildActivity(PhoneFriendsActivity.class).setup().get();
		final ListView contacts = (ListView) phone.findViewById(R.id.friends_kj_listview);
		waitUntil(() -> contacts.getAdapter() != null && contacts.getAdapter().getCount() == 2);
		Map<String, String> types = new HashMap<String, String>();
		for (int i = 0; i < 2; i++) {
			MobileEntity e = (MobileEntity) contacts.getAdapter().getItem(i);
			types.put(e.getNick_name(), e.getType());
		}
		assertEquals("1", types.get("Bea"));
		assertEquals("2", types.get("Carl"));
	}

	@Test
	public void rankingPageRanksMeAndMyFriendsByMileage() throws Exception {
		JSONObject a = registerAndLogIn(server, "5550601", "secret");
		JSONObject b = registerAndLogIn(server, "5550602", "secret");
		String aId = userId(a);
		String bId = userId(b);
		logInAs(a);
		new FriendsRequest().addFriend(ApplicationConfig.context, bId, "B");
		waitFor(FriendsEventManager.ADD_FRIEND_CONFIRM);
		logInAs(b);
		new FriendsRequest().ensureAddFriend(ApplicationConfig.context, aId);
		waitUntil(() -> server.module(FriendsModule.class).friendsOf(bId).contains(aId));
		Map<String, String> car = new HashMap<String, String>();
		car.put("serial_no", "968790000601");
		server.module(CarModule.class).addCar(aId, car);
		car.put("serial_no", "968790000602");
		server.module(CarModule.class).addCar(bId, car);
		String today = java.time.LocalDate.now().toString();
		server.module(MainScreenModule.class).addFigure(today, "968790000601", 1, 12.5);
		server.module(MainScreenModule.class).addFigure(today, "968790000602", 1, 80);

		logInAs(a);
		Singlton.getInstance(FriendsManager.class).getFriendsFromNet(ApplicationConfig.context);
		waitUntil(() -> DaoMaster.getInstance().getSession().getContactDao().queryContact(bId) != null);
		FriendsActivity screen = Robolectric.buildActivity(FriendsActivity.class).setup().get();
		pager(screen.getWindow().getDecorView()).setCurrentItem(1);
		final ListView ranked = (ListView) screen.findViewById(R.id.rake_list);
		final TextView myRank = (TextView) screen.findViewById(R.id.rank_num);
		waitUntil(() -> ranked.getAdapter() != null && ranked.getAdapter().getCount() > headers(ranked));
		ListAdapter adapter = ranked.getAdapter();
		FriendsRankEntity first = (FriendsRankEntity) adapter.getItem(headers(ranked));
		assertEquals(bId, first.getUser_id());
		assertEquals("1", first.getRank());
		assertEquals("2", myRank.getText().toString());
		assertFalse(first.ismyself());
		// A likes B's place; the ranking counts it
		adapter.getView(headers(ranked), null, ranked).findViewById(R.id.support_layout).performClick();
		waitUntil(() -> server.module(RankLikesModule.class).count("1", bId, java.time.LocalDate.now().toString()) == 1);
	}

	@Test
	public void scannedFriendsCodeOpensTheChatWithHim() throws Exception {
		registerAndLogIn(server, "5550701", "secret");
		JSONObject b = registerAndLogIn(server, "5550702", "secret");
		logInAs(registerAndLogIn(server, "5550703", "secret"));
		// the QR item of the friends screen's add menu; the scanned code is B's user id
		FriendsActivity screen = Robolectric.buildActivity(FriendsActivity.class).setup().get();
		screen.findViewById(R.id.right_bt_titlebar_add).performClick();
		GridView menu = (GridView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(com.renvenix.general.lib.R.id.bottom_menu_sub_gridview);
		menu.performItemClick(menu.getAdapter().getView(3, null, menu), 3, 3);
		QRScanActivity scan = Robolectric.buildActivity(QRScanActivity.class, nextStarted(screen)).setup().get();
		scan.surfaceCreated(((SurfaceView) scan.findViewById(R.id.preview_view)).getHolder());
		CameraManager cameraManager = CameraManager.getInstance(scan);
		Field cameraField = CameraManager.class.getDeclaredField("camera");
		cameraField.setAccessible(true);
		shadowOf((Camera) cameraField.get(cameraManager)).invokePreviewCallback(CaptureActivityTest.frameWithCode(userId(b),
				cameraManager.getCameraResolution(), cameraManager.getFramingRectInPreview()));
		// his card (friend.detail) opens the chat with him
		Intent chat = nextStarted(scan);
		assertEquals(MessageActivity.class.getName(), chat.getComponent().getClassName());
		ChatRoom room = chat.getParcelableExtra("ChatRoom");
		assertEquals(userId(b), room.getId());
		assertEquals("5550702", room.getName());
		assertEquals("0", chat.getStringExtra("Roles"));
	}

	private static int headers(ListView list) {
		return list.getHeaderViewsCount();
	}

	private static ViewPager pager(View view) {
		if (view instanceof ViewPager) {
			return (ViewPager) view;
		}
		for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
			ViewPager found = pager(((android.view.ViewGroup) view).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private void waitFor(final int event) throws Exception {
		waitUntil(() -> events.contains(event));
	}

	private void logInAs(JSONObject login) {
		DaoMaster.release();
		Singlton.getInstance(UserInfoManager.class).setLoginUserInfo(login);
		Singlton.getInstance(FriendsEventManager.class).addListener((sender, id, args) -> events.add(id),
				FriendsEventManager.ADD_FRIEND_CONFIRM);
		events.clear();
	}

	/** The phone's contacts: Bea (a user) and Carl (no user). */
	public static class Contacts extends android.content.ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, android.content.ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, android.content.ContentValues values, String selection, String[] args) {
			return 0;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			if (uri.toString().startsWith(ContactsContract.CommonDataKinds.Phone.CONTENT_URI.toString())) {
				MatrixCursor c = new MatrixCursor(new String[] { ContactsContract.CommonDataKinds.Phone.NUMBER });
				c.addRow(new Object[] { selection.endsWith("=1") ? "555-0502" : "555 0777" });
				return c;
			}
			MatrixCursor c = new MatrixCursor(new String[] { ContactsContract.Contacts._ID,
					ContactsContract.Contacts.HAS_PHONE_NUMBER, ContactsContract.Contacts.DISPLAY_NAME });
			c.addRow(new Object[] { "1", 1, "Bea" });
			c.addRow(new Object[] { "2", 1, "Carl" });
			return c;
		}
	}
}
