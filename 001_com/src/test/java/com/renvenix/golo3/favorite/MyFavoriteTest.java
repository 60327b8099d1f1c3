package com.renvenix.golo3.favorite;

import static com.renvenix.golo3.AppTestHelper.nextStarted;
import static com.renvenix.golo3.AppTestHelper.registerAndLogIn;
import static com.renvenix.golo3.AppTestHelper.startServer;
import static com.renvenix.golo3.AppTestHelper.stopServer;
import static com.renvenix.golo3.AppTestHelper.userId;
import static com.renvenix.golo3.AppTestHelper.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renvenix.golo3.activity.GoloMainActivity;
import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.favorite.activity.MyFavorite;
import com.renvenix.golo3.interfaces.favorite.interfaces.MyFavoriteReportInterface;
import com.renvenix.golo3.interfaces.favorite.model.favorite.FavUser;
import com.renvenix.golo3.interfaces.favorite.model.favorite.FavorParent;
import com.renvenix.golo3.interfaces.favorite.model.report.ReportItem;
import com.renvenix.golo3.map.activity.RecordListActivity;
import com.renvenix.golo3.map.activity.RecordMapActivity;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.oversea.golo3.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import server.CarModule;
import server.GoloServer;
import server.TripsModule;

/**
 * A report and a trip kept as favourites are listed on the "me" tab's favourites page, the
 * trip with its places and its car's plate.
 */
@RunWith(RobolectricTestRunner.class)
public class MyFavoriteTest {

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
	public void theKeptReportIsListed() throws Exception {
		String me = userId(registerAndLogIn(server, "5551830", "secret"));
		// kept as a report page keeps it (WebViewBaseActivity.favoriteReport)
		FavorParent favorite = new FavorParent();
		favorite.setType("report");
		FavUser user = new FavUser();
		user.setUser_id(me);
		favorite.setFavUser(user);
		ReportItem report = new ReportItem();
		report.setText("Brake check 2026");
		report.setUrl(server.baseUrl() + "/report/1&source=1");
		report.setType(1);
		favorite.setReportItem(report);
		final int[] state = { -1 };
		new MyFavoriteReportInterface(ApplicationConfig.context).collectAdd(favorite, false,
				new HttpResponseEntityCallBack<FavorParent>() {
					@Override
					public void onResponse(int stateCode, int cmdCode, int code, String msg, FavorParent result) {
						state[0] = stateCode;
					}
				});
		waitUntil(() -> state[0] != -1);
		assertEquals(4, state[0]);
		// a trip of the user's car kept from its map (RecordMapActivity.fav): the day's trip list, the trip tapped
		Map<String, String> car = new HashMap<String, String>();
		car.put("serial_no", "968790001830");
		car.put("mine_car_plate_num", "KT 1830");
		server.module(CarModule.class).addCar(me, car);
		server.module(TripsModule.class).addTrip("968790001830", "Harbour Road", "Mill Lane",
				new double[][] { { 1767268800, 22.5431, 114.0579, 40 }, { 1767272400, 22.6000, 114.1000, 50 } });
		Intent day = new Intent(ApplicationConfig.context, RecordListActivity.class)
				.putExtra("serialNo", "968790001830").putExtra("date", "2026-01-01").putExtra("flag", 0);
		RecordListActivity list = Robolectric.buildActivity(RecordListActivity.class, day).setup().get();
		final ListView trips = (ListView) list.findViewById(com.renvenix.golo3.map.R.id.listView);
		waitUntil(() -> trips.getAdapter() != null && trips.getAdapter().getCount() > trips.getHeaderViewsCount() + trips.getFooterViewsCount());
		int first = trips.getHeaderViewsCount();
		trips.performItemClick(trips.getAdapter().getView(first, null, trips), first, first);
		RecordMapActivity map = Robolectric.buildActivity(RecordMapActivity.class, nextStarted(list)).setup().get();
		// the title's favourite button (index 1; the screen keeps it hidden)
		((ViewGroup) map.findViewById(com.renvenix.general.lib.R.id.title_right_layout)).getChildAt(1).performClick();
		waitUntil(() -> map.getString(R.string.map_fav_suc).equals(ShadowToast.getTextOfLatestToast()));

		GoloMainActivity main = Robolectric.buildActivity(GoloMainActivity.class).setup().get();
		((LinearLayout) main.findViewById(R.id.bottom_menu_layout)).getChildAt(4).performClick();
		waitUntil(() -> main.findViewById(R.id.layout_all_collect) != null);
		main.findViewById(R.id.layout_all_collect).performClick();
		MyFavorite favorites = Robolectric.buildActivity(MyFavorite.class, nextStarted(main)).setup().get();
		waitUntil(() -> shows(favorites.getWindow().getDecorView(), "Brake check 2026"));
		waitUntil(() -> shows(favorites.getWindow().getDecorView(), "Harbour Road")
				&& shows(favorites.getWindow().getDecorView(), "Mill Lane"));
		// with the plate of the trip's car
		assertTrue(shows(favorites.getWindow().getDecorView(), "KT 1830" + favorites.getString(R.string.map_trip_titile)));
	}

	private static boolean shows(View view, String text) {
		if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
			return true;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			if (shows(((ViewGroup) view).getChildAt(i), text)) {
				return true;
			}
		}
		return false;
	}
}
