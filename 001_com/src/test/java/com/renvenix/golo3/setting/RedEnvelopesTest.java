package com.renvenix.golo3.setting;

import static com.renvenix.golo3.AppTestHelper.registerAndLogIn;
import static com.renvenix.golo3.AppTestHelper.startServer;
import static com.renvenix.golo3.AppTestHelper.stopServer;
import static com.renvenix.golo3.AppTestHelper.userId;
import static com.renvenix.golo3.AppTestHelper.waitUntil;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.renvenix.golo3.business.im.mine.logic.UserInfoManager;
import com.renvenix.golo3.interfaces.im.mine.model.RedDiagnosisEntity;
import com.renvenix.golo3.interfaces.im.mine.model.RedEmergencyEntity;
import com.renvenix.golo3.interfaces.im.mine.model.RedGoodsEntity;
import com.renvenix.golo3.interfaces.im.mine.model.RedParent;
import com.renvenix.golo3.interfaces.im.mine.model.RedRechargeEntity;
import com.renvenix.golo3.interfaces.im.mine.model.RedRemoveEntity;
import com.renvenix.golo3.interfaces.im.mine.model.RedSoftwareEntity;
import com.renvenix.golo3.interfaces.im.mine.model.RedTaoCanEntity;
import com.renvenix.golo3.interfaces.im.mine.model.RedTransferEntity;
import com.renvenix.golo3.interfaces.im.mine.model.RedhongbaoRechargeEntity;
import com.renvenix.golo3.setting.activity.RedEnvelopesActivity;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.oversea.golo3.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import server.AccountModule;
import server.GoloServer;
import server.MineModule;

/**
 * Red envelopes / wallet: the wallet shows the balance, what was received in all, and
 * the bill of received red envelopes with their titles and amounts; the sent tab is empty for a
 * user who sent none.
 */
@RunWith(RobolectricTestRunner.class)
public class RedEnvelopesTest {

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
	public void walletShowsBalanceAndBill() throws Exception {
		JSONObject login = registerAndLogIn(server, "5550701", "secret");
		String userId = userId(login);
		server.module(MineModule.class).grant(userId, "50", "driving reward");
		server.module(MineModule.class).grant(userId, "8", "ranking reward");

		RedEnvelopesActivity wallet = Robolectric.buildActivity(RedEnvelopesActivity.class).setup().get();
		final TextView balance = (TextView) wallet.findViewById(R.id.red_total);
		final TextView received = (TextView) wallet.findViewById(R.id.red_total_hd);
		final ListView bill = (ListView) wallet.findViewById(R.id.red_list);
		waitUntil(() -> "58".equals(balance.getText().toString()) && "58".equals(received.getText().toString())
				&& rows(bill) == 2);
		ListAdapter rows = unwrap(bill);
		assertEquals("ranking reward", ((TextView) rows.getView(0, null, bill).findViewById(R.id.name)).getText().toString());
		assertEquals("+50", ((TextView) rows.getView(1, null, bill).findViewById(R.id.price)).getText().toString());

		// the sent tab: nothing sent, the empty view shows
		wallet.findViewById(R.id.set_red_total_ll).performClick();
		final View empty = wallet.findViewById(R.id.red_ll_nodata);
		waitUntil(() -> empty.getVisibility() == View.VISIBLE && rows(bill) == 0);
	}

	/**
	 * The password menu of a user without an e-mail: a code asked for, the dialog closed, opened
	 * again and a code asked for once more; each time the resend button counts down.
	 */
	@Test
	public void aCodeIsAskedForAgainAfterTheDialogWasClosed() throws Exception {
		registerAndLogIn(server, "5550702", "secret");
		RedEnvelopesActivity wallet = Robolectric.buildActivity(RedEnvelopesActivity.class).setup().get();
		View passwordMenu = ((ViewGroup) wallet.findViewById(R.id.title_right_layout)).getChildAt(1);
		for (int i = 0; i < 2; i++) {
			passwordMenu.performClick();
			Dialog bind = ShadowDialog.getLatestDialog();
			((EditText) bind.findViewById(R.id.etxtPhone)).setText("me@example.com");
			final View resend = bind.findViewById(R.id.btnReSend);
			resend.performClick();
			waitUntil(() -> !resend.isEnabled());
			bind.findViewById(R.id.btn_cancel_quxiao).performClick();
		}
	}

	/** The transfer button of a user without an e-mail: the address he binds there is his e-mail, which transfer asks for. */
	@Test
	public void anAddressBoundFromTransferIsTheEmail() throws Exception {
		registerAndLogIn(server, "5550703", "secret");
		RedEnvelopesActivity wallet = Robolectric.buildActivity(RedEnvelopesActivity.class).setup().get();
		wallet.findViewById(R.id.golo_red_trans_tv).performClick();
		final Dialog bind = ShadowDialog.getLatestDialog();
		((EditText) bind.findViewById(R.id.etxtPhone)).setText("pay@example.com");
		bind.findViewById(R.id.btnReSend).performClick();
		final AccountModule accounts = server.module(AccountModule.class);
		waitUntil(() -> accounts.sentCode("pay@example.com") != null);
		((EditText) bind.findViewById(R.id.etxtCheckCode)).setText(accounts.sentCode("pay@example.com"));
		bind.findViewById(R.id.btnCheckCode).performClick();
		waitUntil(() -> !bind.isShowing());
		assertEquals("pay@example.com", Singlton.getInstance(UserInfoManager.class).getEmail());
	}

	/** A bill entry with the record of its kind is written and read back whole (as a bundle does). */
	@Test
	public void aBillEntryWithItsRecordIsSerialized() throws Exception {
		RedParent entry = new RedParent();
		RedRechargeEntity recharge = new RedRechargeEntity();
		recharge.setOrder_id("R1");
		entry.setRechargeEntity(recharge);
		entry.setRedGoodsEntity(new RedGoodsEntity());
		entry.setRedEmergencyEntity(new RedEmergencyEntity());
		entry.setRedDiagnosisEntity(new RedDiagnosisEntity());
		entry.setRedRemoveEntity(new RedRemoveEntity());
		entry.setRedTransferEntity(new RedTransferEntity());
		entry.setRedSoftwareEntity(new RedSoftwareEntity());
		entry.setRedTaoCanEntity(new RedTaoCanEntity());
		entry.setRedhongbaoRechargeEntity(new RedhongbaoRechargeEntity());
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		new ObjectOutputStream(bytes).writeObject(entry);
		RedParent read = (RedParent) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
		assertEquals("R1", read.getRechargeEntity().getOrder_id());
	}

	private static ListAdapter unwrap(ListView list) {
		ListAdapter adapter = list.getAdapter();
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	private static int rows(ListView list) {
		return list.getAdapter() == null ? -1 : unwrap(list).getCount();
	}
}
