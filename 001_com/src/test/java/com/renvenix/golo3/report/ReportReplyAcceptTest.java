package com.renvenix.golo3.report;

import static com.renvenix.golo3.AppTestHelper.registerAndLogIn;
import static com.renvenix.golo3.AppTestHelper.startServer;
import static com.renvenix.golo3.AppTestHelper.stopServer;
import static com.renvenix.golo3.AppTestHelper.userId;
import static com.renvenix.golo3.AppTestHelper.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.renvenix.golo3.activity.WebViewEntity;
import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.interfaces.car.report.interfaces.ReportInterface;
import com.renvenix.golo3.interfaces.car.report.logic.ReportReplyLogic;
import com.renvenix.golo3.interfaces.car.report.model.UploadReportResult;
import com.renvenix.golo3.interfaces.event.model.EventCommentInfo;
import com.renvenix.golo3.interfaces.favorite.model.report.CarReport;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.report.activity.MyReportAndReplyActivity;
import com.renvenix.golo3.report.activity.ReportAcceptChoiceActivity;
import com.renvenix.golo3.tools.PropertyListener;
import com.renvenix.oversea.golo3.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import server.GoloServer;
import server.MineModule;
import server.ReportModule;

/**
 * Ask a technician, accept a reply: a check-up report shared with a reward opens its help
 * request; a technician's reply is accepted on ReportAcceptChoiceActivity, the accepted list then
 * holds it and the reward goes into the technician's red envelopes. The reply page
 * (MyReportAndReplyActivity) lists the replies with the reward; raising it above the owner's red
 * envelopes is refused ("amount too much"), within them it is raised.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportReplyAcceptTest {

	private GoloServer server;
	private String ownerId;
	private String postId;
	private String reportId;

	@Before
	public void setUp() throws Exception {
		server = startServer();
		String technician = userId(registerAndLogIn(server, "5557802", "secret"));
		ownerId = userId(registerAndLogIn(server, "5557801", "secret"));
		server.module(MineModule.class).grant(ownerId, "30", "test");
		ReportInterface reports = new ReportInterface(ApplicationConfig.context);
		CarReport report = new CarReport();
		report.setSerial_no("966290007801");
		report.setType("1");
		report.setTheme("check-up");
		final UploadReportResult[] uploaded = new UploadReportResult[1];
		reports.uploadReport(report, null, null, "1", new HttpResponseEntityCallBack<UploadReportResult>() {
			@Override
			public void onResponse(int stateCode, int cmdCode, int code, String msg, UploadReportResult result) {
				uploaded[0] = result;
			}
		});
		waitUntil(() -> uploaded[0] != null);
		// Shared to the technicians nearby with 20 as the reward, as InspectionResultActicity does.
		Map<String, String> share = new HashMap<String, String>();
		reportId = uploaded[0].getId();
		share.put("report_id", reportId);
		share.put("lat", "22.5");
		share.put("lon", "114.0");
		share.put("money", "20");
		share.put("money_type", "1");
		final JSONObject[] shared = new JSONObject[1];
		reports.diag2ShareReport(share, new HttpResponseEntityCallBack<JSONObject>() {
			@Override
			public void onResponse(int stateCode, int cmdCode, int code, String msg, JSONObject result) {
				shared[0] = result;
			}
		});
		waitUntil(() -> shared[0] != null);
		postId = shared[0].getString("post_id");
		server.module(ReportModule.class).addReply(postId, technician, "Replace the spark plugs");
	}

	@After
	public void tearDown() {
		stopServer(server);
	}

	@Test
	public void acceptedReplyIsListedAndGetsTheReward() throws Exception {
		Activity screen = Robolectric.buildActivity(ReportAcceptChoiceActivity.class,
				new Intent().putExtra("post_id", postId)).setup().get();
		final ListView list = (ListView) screen.findViewById(R.id.accept_list);
		waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		View row = list.getAdapter().getView(0, null, list);
		((CheckBox) row.findViewById(R.id.report_accept_check)).performClick();
		((LinearLayout) screen.findViewById(R.id.title_right_layout)).getChildAt(0).performClick();
		waitUntil(() -> screen.isFinishing());

		final Object[] accepted = new Object[1];
		ReportReplyLogic logic = ReportReplyLogic.getInstance(screen);
		logic.addListener(new PropertyListener() {
			@Override
			public void onMessageReceive(Object sender, int eventID, Object... args) {
				accepted[0] = args;
			}
		}, ReportReplyLogic.ACCEPT_MUL_REPLY);
		logic.getReplyAcceptList(postId);
		waitUntil(() -> accepted[0] != null);
		@SuppressWarnings("unchecked")
		List<EventCommentInfo> replies = (List<EventCommentInfo>) ((Object[]) accepted[0])[0];
		assertEquals(1, replies.size());
		assertTrue(replies.get(0).isAccept());
		assertEquals("20", server.module(MineModule.class).balance(replies.get(0).getUid()));
	}

	@Test
	public void replyPageShowsTheRepliesAndTheReward() throws Exception {
		WebViewEntity entity = new WebViewEntity();
		entity.setTitle("check-up");
		entity.setUrl(server.baseUrl() + "/report/?id=" + reportId);
		entity.setReport_id(reportId);
		entity.setPost_id(postId);
		Activity screen = Robolectric.buildActivity(MyReportAndReplyActivity.class,
				new Intent().putExtra(WebViewEntity.class.getName(), entity)).setup().get();
		final TextView reward = (TextView) screen.findViewById(R.id.report_offer_reward_price);
		final ListView list = (ListView) screen.findViewById(R.id.report_reply_kj_listview);
		waitUntil(() -> reward != null && "20".equals(reward.getText().toString()));
		assertEquals("Replace the spark plugs", ((EventCommentInfo) list.getAdapter().getItem(list.getHeaderViewsCount())).getContent());

		// 20 offered, 30 in the purse: 15 more is too much, 10 more is fine.
		raiseReward(screen, "15");
		final String tooMuch = screen.getString(R.string.input_amount_too_much);
		waitUntil(() -> tooMuch.equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("20", reward.getText().toString());
		raiseReward(screen, "10");
		waitUntil(() -> "30".equals(reward.getText().toString()));
	}

	@Test
	public void theReplyListIsPulledAgainAfterARefresh() throws Exception {
		// a finger on the screen: the list keeps its top (the pull header) where it is
		InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
		WebViewEntity entity = new WebViewEntity();
		entity.setTitle("check-up");
		entity.setUrl(server.baseUrl() + "/report/?id=" + reportId);
		entity.setReport_id(reportId);
		entity.setPost_id(postId);
		Activity screen = Robolectric.buildActivity(MyReportAndReplyActivity.class,
				new Intent().putExtra(WebViewEntity.class.getName(), entity)).setup().get();
		final ListView list = (ListView) screen.findViewById(R.id.report_reply_kj_listview);
		for (final int replies : new int[] { 1, 2, 3 }) {
			if (replies > 1) {
				server.module(ReportModule.class).addReply(postId, ownerId, "Reply " + replies);
				pull(list);
			}
			waitUntil(() -> list.getAdapter() != null
					&& list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == replies);
		}
	}

	/** Pulls the list down far enough to refresh it and lets go. */
	private static void pull(ListView list) {
		long now = SystemClock.uptimeMillis();
		list.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 100, 0));
		list.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, 500, 0));
		list.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 500, 0));
	}

	/** Types the amount into the add-reward popup of the reply page and confirms it. */
	private static void raiseReward(Activity screen, String amount) {
		screen.findViewById(R.id.add).performClick();
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((EditText) popup.findViewById(R.id.etxtContent)).setText(amount);
		popup.findViewById(R.id.btnSure).performClick();
	}
}
