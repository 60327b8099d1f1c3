package com.renvenix.golo3.setting;

import static com.renvenix.golo3.AppTestHelper.registerAndLogIn;
import static com.renvenix.golo3.AppTestHelper.startServer;
import static com.renvenix.golo3.AppTestHelper.stopServer;
import static com.renvenix.golo3.AppTestHelper.userId;
import static com.renvenix.golo3.AppTestHelper.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.renvenix.golo3.business.im.mine.logic.UserInfoManager;
import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.interfaces.im.mine.interfaces.RedEnvelopesInterfaces;
import com.renvenix.golo3.interfaces.im.mine.model.RedEnvelopesEntity;
import com.renvenix.golo3.interfaces.im.mine.model.TransRed;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.setting.activity.RedPassWordManagerFirstActivity;
import com.renvenix.golo3.setting.activity.RedTransDetailActivity;
import com.renvenix.golo3.setting.activity.RedTransferAccountsRealActivity;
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
import org.robolectric.shadows.ShadowToast;

import server.GoloServer;
import server.MineModule;

/**
 * Job ("me" tab, red envelopes): a user sets his pay password, transfers red envelopes to another
 * user and sees the transfer's details; the other one's balance grows by the amount. A wrong pay
 * password or more than the balance moves nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class RedEnvelopeTransferTest {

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
	public void transferMovesRedEnvelopesToTheFriend() throws Exception {
		JSONObject a = registerAndLogIn(server, "5550301", "secret");
		JSONObject b = registerAndLogIn(server, "5550302", "secret");
		String aId = userId(a);
		String bId = userId(b);
		server.module(MineModule.class).grant(aId, "50", "driving reward");
		logInAs(a);

		// The first pay password: typed twice.
		RedPassWordManagerFirstActivity pwd = Robolectric.buildActivity(RedPassWordManagerFirstActivity.class).setup().get();
		((EditText) pwd.findViewById(R.id.psw1et)).setText("123456");
		((EditText) pwd.findViewById(R.id.psw2et)).setText("123456");
		pwd.findViewById(R.id.btn_ok).performClick();
		waitUntil(pwd::isFinishing);

		// A wrong pay password moves nothing.
		final String refused = pwd.getString(R.string.group_transfer_failed);
		RedTransferAccountsRealActivity wrong = transferScreen(bId);
		fill(wrong, "20", "654321");
		waitUntil(() -> refused.equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(wrong).getNextStartedActivity());
		assertEquals("50", server.module(MineModule.class).balance(aId));

		// Neither does more than the balance.
		ShadowToast.reset();
		RedTransferAccountsRealActivity tooMuch = transferScreen(bId);
		fill(tooMuch, "80", "123456");
		waitUntil(() -> refused.equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(tooMuch).getNextStartedActivity());

		// 20 with the right password: the details of the transfer open.
		RedTransferAccountsRealActivity right = transferScreen(bId);
		fill(right, "20", "123456");
		waitUntil(right::isFinishing);
		Intent detail = shadowOf(right).getNextStartedActivity();
		assertNotNull(detail);
		RedTransDetailActivity details = Robolectric.buildActivity(RedTransDetailActivity.class, detail).setup().get();
		assertEquals("20", ((TextView) details.findViewById(R.id.trans_sum_tvw)).getText().toString());
		assertEquals("B", ((TextView) details.findViewById(R.id.trans_info_tvw)).getText().toString());
		assertTrue(((TextView) details.findViewById(R.id.trans_info_sn_tv)).getText().length() > 0);

		assertEquals("30", balanceAsSeenBy(a));
		assertEquals("20", balanceAsSeenBy(b));
	}

	private RedTransferAccountsRealActivity transferScreen(String targetId) {
		TransRed target = new TransRed();
		target.setTargetId(targetId);
		target.setTargetName("B");
		target.setTransTarget(1);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), RedTransferAccountsRealActivity.class);
		intent.putExtra("transred", target);
		return Robolectric.buildActivity(RedTransferAccountsRealActivity.class, intent).setup().get();
	}

	private static void fill(RedTransferAccountsRealActivity screen, String amount, String password) {
		((EditText) screen.findViewById(R.id.amount_input)).setText(amount);
		((EditText) screen.findViewById(R.id.trans_comment_info)).setText("lunch");
		((EditText) screen.findViewById(R.id.edt_pwd)).setText(password);
		screen.findViewById(R.id.btn_ok).performClick();
	}

	/** The balance that the "me" tab shows for that user (my.red_packet_sum through the app). */
	private String balanceAsSeenBy(JSONObject login) throws Exception {
		logInAs(login);
		final RedEnvelopesEntity[] reply = new RedEnvelopesEntity[1];
		new RedEnvelopesInterfaces(ApplicationConfig.context).getAccount(new HttpResponseEntityCallBack<RedEnvelopesEntity>() {
			@Override
			public void onResponse(int stateCode, int cmdCode, int code, String msg, RedEnvelopesEntity result) {
				reply[0] = result;
			}
		});
		waitUntil(() -> reply[0] != null);
		return reply[0].getAmount();
	}

	private void logInAs(JSONObject login) {
		Singlton.getInstance(UserInfoManager.class).setLoginUserInfo(login);
	}
}
