package com.renvenix.golo3.car;

import static com.renvenix.golo3.AppTestHelper.nextStarted;
import static com.renvenix.golo3.AppTestHelper.registerAndLogIn;
import static com.renvenix.golo3.AppTestHelper.startServer;
import static com.renvenix.golo3.AppTestHelper.stopServer;
import static com.renvenix.golo3.AppTestHelper.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.renvenix.golo3.AppTestHelper;
import com.renvenix.golo3.car.vehicle.activity.RemindToWhoActivity;
import com.renvenix.golo3.car.vehicle.activity.SelectFriendsActivity;
import com.renvenix.golo3.car.vehicle.activity.ShareFriendsActivity;
import com.renvenix.golo3.car.vehicle.activity.ShareToWhoActivity;
import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.db.DaoMaster;
import com.renvenix.golo3.interfaces.car.archives.model.GetRemindFriendsInfo;
import com.renvenix.golo3.interfaces.car.archives.model.ShareData;
import com.renvenix.golo3.interfaces.im.friends.model.ContactEntity;
import com.renvenix.oversea.golo3.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import server.GoloServer;

/**
 * Share / remind: the car's sharing screen lists the friend it is shared with; its add
 * button picks among the other friends (none picked: refused) and hands them to the share screen;
 * the remind screen offers the four warnings and shares those picked.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareFriendsTest {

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
	public void sharedFriendsAreListedAndOthersPicked() throws Exception {
		registerAndLogIn(server, "5551206", "secret");
		friend("201", "Ann");
		friend("202", "Bob");
		ShareData shared = new ShareData();
		shared.setSharer_id("201");
		shared.setShare_item("1,2");
		ArrayList<ShareData> shares = new ArrayList<ShareData>();
		shares.add(shared);
		Intent intent = new Intent(ApplicationConfig.context, ShareFriendsActivity.class).putExtra("mine_car_id", "1")
				.putExtra("mine_car_plate_num", "SF-1").putExtra("serial_no", "971790001206").putExtra("sharer_data", shares);
		Activity sharing = Robolectric.buildActivity(ShareFriendsActivity.class, intent).setup().get();
		ListView list = (ListView) sharing.findViewById(R.id.remind_listview);
		AppTestHelper.idle();
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Ann", ((TextView) list.getChildAt(0).findViewById(R.id.item_name)).getText().toString());

		((ViewGroup) sharing.findViewById(com.renvenix.general.lib.R.id.title_right_layout)).getChildAt(0).performClick();
		Intent pick = nextStarted(sharing);
		Activity select = Robolectric.buildActivity(SelectFriendsActivity.class, pick).setup().get();
		final ListView friends = (ListView) select.findViewById(R.id.friends_kj_listview);
		waitUntil(() -> friends.getAdapter().getCount() == 1 && friends.getChildCount() == 1);
		assertEquals("Bob", ((TextView) friends.getChildAt(0).findViewById(R.id.item_name)).getText().toString());
		ViewGroup sure = (ViewGroup) select.findViewById(com.renvenix.general.lib.R.id.title_right_layout);
		sure.getChildAt(0).performClick();
		assertEquals(select.getString(R.string.please_select_friends), ShadowToast.getTextOfLatestToast());
		friends.getChildAt(0).findViewById(R.id.multi_friends_check).performClick();
		sure.getChildAt(0).performClick();
		Intent share = nextStarted(select);
		assertEquals(ShareToWhoActivity.class.getName(), share.getComponent().getClassName());
		assertEquals("202", share.getStringExtra("friend_id"));

		Intent remind = new Intent(ApplicationConfig.context, RemindToWhoActivity.class).putExtra("friend_id", "202")
				.putExtra("mine_car_id", "1").putExtra("serial_no", "971790001206");
		Activity reminding = Robolectric.buildActivity(RemindToWhoActivity.class, remind).setup().get();
		AppTestHelper.idle();
		ListView items = (ListView) findList(reminding.getWindow().getDecorView());
		assertEquals(4, items.getAdapter().getCount());
		// the fault and safety warnings, shared through the server and handed back
		items.getChildAt(0).findViewById(R.id.check_child).performClick();
		items.getChildAt(2).findViewById(R.id.check_child).performClick();
		((ViewGroup) reminding.findViewById(com.renvenix.general.lib.R.id.title_right_layout)).getChildAt(0).performClick();
		waitUntil(reminding::isFinishing);
		assertEquals("4,7", ((GetRemindFriendsInfo) shadowOf(reminding).getResultIntent().getSerializableExtra("selectdata"))
				.getShare_item());
	}

	private static void friend(String id, String name) {
		ContactEntity friend = new ContactEntity(id);
		friend.setRoles("0");
		friend.setNick_name(name);
		DaoMaster.getInstance().getSession().getContactDao().saveContact(friend);
	}

	private static ListView findList(android.view.View v) {
		if (v instanceof ListView) {
			return (ListView) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				ListView found = findList(((ViewGroup) v).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
