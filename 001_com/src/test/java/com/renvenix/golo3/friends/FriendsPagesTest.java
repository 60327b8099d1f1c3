package com.renvenix.golo3.friends;

import static com.renvenix.golo3.AppTestHelper.disconnect;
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

import android.app.Dialog;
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
import com.renvenix.golo3.business.im.message.service.GoloMessageService;
import com.renvenix.golo3.business.im.mine.logic.UserInfoManager;
import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.db.DaoMaster;
import com.renvenix.golo3.db.dao.MessageDao;
import com.renvenix.golo3.friends.activity.FriendsActivity;
import com.renvenix.golo3.friends.activity.PhoneFriendsActivity;
import com.renvenix.golo3.friends.activity.QRScanActivity;
import com.renvenix.golo3.interfaces.im.friends.model.MobileEntity;
import com.renvenix.golo3.interfaces.im.mine.interfaces.PersonalInformationInterface;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import message.business.MessageParameters;
import message.model.ChatRoom;
import message.service.GoloService;
import message.xmpp.XConnection;

import server.CarModule;
import server.FriendsModule;
import server.GoloServer;
import server.MainScreenModule;
import server.RankLikesModule;

/**
 * The friends screen (the find tab's friends row). Its own page lists the new-friend
 * requests that arrived over the chat, each once with its asker's name and message, accepts one and
 * refuses another; friends are found by number (an unknown one finds nobody)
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
	public void tearDown() throws Exception {
		disconnect(() -> XConnection.getInstance().disConnect());
		GoloService.isLogin = false;
		stopServer(server);
	}

	@Test
	public void newFriendRequestsAreListedOnTheFriendsPageAcceptedAndRefused() throws Exception {
		JSONObject b = registerAndLogIn(server, "5550402", "secret");
		String bId = userId(b);
		// A and C, each named on his own page, ask B with a message they typed; it goes over the chat
		String[][] askers = { { "5550401", "Driver A", "Hello, A here" }, { "5550403", "Driver C", "C from the garage" } };
		String aId = null;
		for (String[] asker : askers) {
			JSONObject login = registerAndLogIn(server, asker[0], "secret");
			aId = aId == null ? userId(login) : aId;
			final Integer[] named = new Integer[1];
			new PersonalInformationInterface(ApplicationConfig.context).setBaseUserInfo(asker[1], null, 2,
					(state, cmd, code, msg) -> named[0] = code);
			waitUntil(() -> named[0] != null);
			Singlton.getInstance(UserInfoManager.class).setNick_name(asker[1]);
			chatAs(login);
			new FriendsRequest().addFriend(ApplicationConfig.context, bId, "B");
			waitFor(FriendsEventManager.ADD_FRIEND_CONFIRM);
			new FriendsRequest().addFriendsRequest(ApplicationConfig.context, bId, "B", asker[2]);
			waitFor(FriendsEventManager.ADD_FRIEND_CONFIRM_SUCCESS);
		}

		// each request reaches B once, at his next chat login, and shows on his friends screen
		chatAs(b);
		GoloMainActivity main = Robolectric.buildActivity(GoloMainActivity.class).setup().get();
		((ViewGroup) main.findViewById(R.id.bottom_menu_layout)).getChildAt(3).performClick();
		AppTestHelper.idle();
		while (shadowOf(main).getNextStartedActivity() != null) {
		}
		main.findViewById(R.id.find_friends).performClick();
		FriendsActivity screen = Robolectric.buildActivity(FriendsActivity.class, nextStarted(main)).setup().get();
		final ListView[] list = new ListView[1];
		waitUntil(100, () -> (list[0] = (ListView) screen.findViewById(R.id.friends_kj_listview)) != null
				&& list[0].getAdapter() != null && rows(list[0]).equals(java.util.Arrays.asList(
						"Driver C|C from the garage|Accept|Refuse", "Driver A|Hello, A here|Accept|Refuse")));
		assertEquals(2, DaoMaster.getInstance().getSession().getMessageDao().queryBuilder()
				.where(MessageDao.Properties.roomId.eq(MessageParameters.NEW_FRIEND)).count());
		// the request's own date and time
		String time = ((TextView) list[0].getAdapter().getView(headers(list[0]), null, list[0]).findViewById(R.id.txt_time)).getText().toString();
		assertTrue(time, time.contains(String.valueOf(java.time.Year.now().getValue())));

		// accepting A closes its "Loading..." and keeps his name and message; refusing C marks his row
		list[0].getAdapter().getView(headers(list[0]) + 1, null, list[0]).findViewById(R.id.friends_add).performClick();
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading.isShowing());
		waitUntil(() -> !loading.isShowing() && rows(list[0]).contains("Driver A|Hello, A here|Accepted|"));
		assertTrue(server.module(FriendsModule.class).friendsOf(aId).contains(bId));
		int c = rows(list[0]).indexOf("Driver C|C from the garage|Accept|Refuse");
		list[0].getAdapter().getView(headers(list[0]) + c, null, list[0]).findViewById(R.id.friends_deny).performClick();
		assertTrue(rows(list[0]).contains("Driver C|" + main.getString(R.string.friends_refuse_friend_own) + "|Refused|"));
	}

	/** The request rows: name|message|accept button|refuse button (when shown). */
	private static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<String>();
		for (int i = headers(list); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			View deny = row.findViewById(R.id.friends_deny);
			rows.add(((TextView) row.findViewById(R.id.item_name)).getText() + "|" + ((TextView) row.findViewById(R.id.item_sign)).getText()
					+ "|" + ((TextView) row.findViewById(R.id.friends_add)).getText() + "|"
					+ (deny.getVisibility() == View.VISIBLE ? ((TextView) deny).getText() : ""));
		}
		return rows;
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
		// the scanner's success beep (res/raw/beep) is a clip that Robolectric's player can play
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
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
				FriendsEventManager.ADD_FRIEND_CONFIRM, FriendsEventManager.ADD_FRIEND_CONFIRM_SUCCESS);
		events.clear();
	}

	/** Logs in as that user with his chat connection (ending the one before). */
	private void chatAs(JSONObject login) throws Exception {
		disconnect(() -> XConnection.getInstance().disConnect());
		GoloService.isLogin = false;
		logInAs(login);
		Robolectric.buildService(GoloMessageService.class, new Intent("action_login")).create();
		waitUntil(() -> GoloService.isLogin);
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
