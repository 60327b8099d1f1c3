package com.renvenix.golo3.favorite;

import static com.renvenix.golo3.AppTestHelper.nextStarted;
import static com.renvenix.golo3.AppTestHelper.registerAndLogIn;
import static com.renvenix.golo3.AppTestHelper.startServer;
import static com.renvenix.golo3.AppTestHelper.stopServer;
import static com.renvenix.golo3.AppTestHelper.userId;
import static com.renvenix.golo3.AppTestHelper.waitUntil;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvenix.golo3.activity.GoloMainActivity;
import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.favorite.activity.MyFavorite;
import com.renvenix.golo3.interfaces.favorite.interfaces.MyFavoriteReportInterface;
import com.renvenix.golo3.interfaces.favorite.model.favorite.FavPath;
import com.renvenix.golo3.interfaces.favorite.model.favorite.FavUser;
import com.renvenix.golo3.interfaces.favorite.model.favorite.FavorParent;
import com.renvenix.golo3.interfaces.favorite.model.report.ReportItem;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.oversea.golo3.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.GoloServer;

/**
 * Job 103: a report and a trip kept as favourites are listed on the "me" tab's favourites page, the
 * trip with its places.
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
		// a trip kept as the trip's map keeps it (RecordMapActivity.fav)
		FavorParent trip = new FavorParent();
		trip.setType("travel");
		trip.setFavUser(user);
		FavPath path = new FavPath();
		path.setStartPosition("Harbour Road");
		path.setDestination("Mill Lane");
		path.setStrStartTime("1767261600");
		path.setStrEndTime("1767265200");
		trip.setFavPath(path);
		state[0] = -1;
		new MyFavoriteReportInterface(ApplicationConfig.context).collectAdd(trip, false,
				new HttpResponseEntityCallBack<FavorParent>() {
					@Override
					public void onResponse(int stateCode, int cmdCode, int code, String msg, FavorParent result) {
						state[0] = stateCode;
					}
				});
		waitUntil(() -> state[0] != -1);

		GoloMainActivity main = Robolectric.buildActivity(GoloMainActivity.class).setup().get();
		((LinearLayout) main.findViewById(R.id.bottom_menu_layout)).getChildAt(4).performClick();
		waitUntil(() -> main.findViewById(R.id.layout_all_collect) != null);
		main.findViewById(R.id.layout_all_collect).performClick();
		MyFavorite favorites = Robolectric.buildActivity(MyFavorite.class, nextStarted(main)).setup().get();
		waitUntil(() -> shows(favorites.getWindow().getDecorView(), "Brake check 2026"));
		waitUntil(() -> shows(favorites.getWindow().getDecorView(), "Harbour Road")
				&& shows(favorites.getWindow().getDecorView(), "Mill Lane"));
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
