package com.renvenix.golo3.activity;

import static com.renvenix.golo3.AppTestHelper.idle;
import static com.renvenix.golo3.AppTestHelper.registerAndLogIn;
import static com.renvenix.golo3.AppTestHelper.startServer;
import static com.renvenix.golo3.AppTestHelper.stopServer;
import static com.renvenix.golo3.AppTestHelper.userId;
import static com.renvenix.golo3.AppTestHelper.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.renvenix.golo3.business.car.vehicle.logic.VehicleLogic;
import com.renvenix.golo3.car.connector.activity.ConnectorActivateActivity;
import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.interfaces.car.archives.model.CarCord;
import com.renvenix.golo3.interfaces.car.report.interfaces.ReportInterface;
import com.renvenix.golo3.interfaces.car.report.model.UploadReportResult;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.golo3.utils.GoloIntentManager;
import com.renvenix.oversea.golo3.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import server.CarModule;
import server.GoloServer;
import server.ReportModule;

/**
 * A report's web page opened through GoloIntentManager loads the page that the replacement
 * server serves, and its title buttons keep it as a favourite, share it (the share service is not
 * there: it fails) and delete it; logged out, consulting opens the login, and the activation tip
 * leads to the connector's activation screen.
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewBaseActivityTest {

	private static final int CONSULT = 0, DELETE = 1, COLLECT = 2, SHARE = 3;

	@Test
	public void reportPageIsServedKeptSharedAndDeleted() throws Exception {
		GoloServer server = startServer();
		try {
			String userId = userId(registerAndLogIn(server, "5557180", "secret"));
			final UploadReportResult[] report = new UploadReportResult[1];
			new ReportInterface(ApplicationConfig.context).uploadFastDiagReport("966290007180", "[]", "[]", "7",
					new HttpResponseEntityCallBack<UploadReportResult>() {
						@Override
						public void onResponse(int stateCode, int cmdCode, int code, String msg, UploadReportResult r) {
							report[0] = r;
						}
					});
			waitUntil(() -> report[0] != null);

			// as the report list opens a report
			WebViewEntity entity = new WebViewEntity();
			entity.setTitle("Fast check-up");
			entity.setUrl(report[0].getUrl());
			entity.setReport_id(report[0].getId());
			entity.setDiag_type(7);
			entity.setShare(true);
			entity.setDelete(true);
			entity.setFavorite(true);
			WebViewBaseActivity page = open(entity, false);
			String loaded = shadowOf(page.webView).getLastLoadedUrl();
			assertEquals(report[0].getUrl() + "&source=1", loaded);
			try (InputStream in = new URL(loaded).openStream()) {
				assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("Score: 100"));
			}

			button(page, COLLECT).performClick();
			waitUntil(() -> page.getString(R.string.fav_succ).equals(ShadowToast.getTextOfLatestToast()));
			Object kept = server.module(ReportModule.class).favourites(userId).get(0).get("content");
			assertEquals(loaded, new JSONObject((String) kept).getJSONObject("reportItem").getString("url"));

			button(page, SHARE).performClick();
			GridView menu = (GridView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
					.getContentView().findViewById(R.id.bottom_menu_sub_gridview);
			menu.performItemClick(menu.getAdapter().getView(3, null, menu), 3, 3); // Twitter
			idle();
			assertEquals(page.getString(R.string.share_failed), ShadowToast.getTextOfLatestToast());

			button(page, DELETE).performClick();
			ShadowDialog.getLatestDialog().findViewById(R.id.suggested_dialog_submit_btn).performClick();
			waitUntil(page::isFinishing);
			assertTrue(shadowOf(page).getResultIntent().getBooleanExtra("delete_report", false));
			assertTrue(server.module(CarModule.class).reports().get("966290007180").isEmpty());
		} finally {
			stopServer(server);
		}
	}

	@Test
	public void loggedOutConsultOpensLoginAndActivationTipOpensActivation() throws Exception {
		GoloServer server = startServer();
		try {
			Singlton.getInstance(VehicleLogic.class).setCurrentCar(new CarCord());
			WebViewEntity entity = new WebViewEntity();
			entity.setTitle("Check-up");
			entity.setUrl(server.baseUrl() + "/report/?id=1");
			entity.setDiag_type(1);
			entity.setShowActivate(true);
			WebViewBaseActivity page = open(entity, true);

			button(page, CONSULT).performClick();
			assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

			TextView tip = (TextView) ((ViewGroup) page.webView.getParent()).getChildAt(1);
			((Spanned) tip.getText()).getSpans(0, tip.length(), ClickableSpan.class)[0].onClick(tip);
			Dialog dialog = ShadowDialog.getLatestDialog();
			dialog.findViewById(R.id.suggested_dialog_submit_btn).performClick();
			assertEquals(ConnectorActivateActivity.class.getName(),
					shadowOf(page).getNextStartedActivity().getComponent().getClassName());
		} finally {
			stopServer(server);
		}
	}

	/** Opens the page as GoloIntentManager starts it; consult is the report list's extra. */
	private static WebViewBaseActivity open(WebViewEntity entity, boolean consult) {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		GoloIntentManager.startWebView(host, entity);
		Intent intent = shadowOf(host).getNextStartedActivity();
		intent.putExtra("consult", consult);
		return Robolectric.buildActivity(WebViewBaseActivity.class, intent).setup().get();
	}

	private static View button(Activity page, int index) {
		View button = ((ViewGroup) page.findViewById(R.id.title_right_layout)).getChildAt(index);
		assertEquals(View.VISIBLE, button.getVisibility());
		return button;
	}
}
