package com.renvenix.golo3.self;

import static com.renvenix.golo3.AppTestHelper.nextStarted;
import static com.renvenix.golo3.AppTestHelper.registerAndLogIn;
import static com.renvenix.golo3.AppTestHelper.startServer;
import static com.renvenix.golo3.AppTestHelper.stopServer;
import static com.renvenix.golo3.AppTestHelper.waitUntil;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.renvenix.golo3.self.activities.ContactBindAty;
import com.renvenix.golo3.self.activities.PersonalContactAty;
import com.renvenix.oversea.golo3.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.AccountModule;
import server.GoloServer;

/**
 * From the contact details, the bound phone is unbound after the password check (a wrong
 * password is refused), and an e-mail address is bound with the code sent to it.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactBindTest {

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
	public void thePhoneIsUnboundAndAnEmailBound() throws Exception {
		registerAndLogIn(server, "5551805", "secret");
		final AccountModule accounts = server.module(AccountModule.class);
		final AccountModule.Account me = accounts.find("5551805");
		PersonalContactAty contact = Robolectric.buildActivity(PersonalContactAty.class).setup().get();
		final TextView phone = (TextView) contact.findViewById(R.id.txtPhone);
		waitUntil(() -> "5551805".equals(phone.getText().toString()));

		contact.findViewById(R.id.rlPhone).performClick();
		ContactBindAty unbind = Robolectric.buildActivity(ContactBindAty.class, nextStarted(contact)).setup().get();
		unbind.findViewById(R.id.btnConfirm).performClick();
		Dialog sure = ShadowDialog.getLatestDialog();
		sure.findViewById(R.id.suggested_dialog_submit_btn).performClick();
		((EditText) unbind.findViewById(R.id.etxtPassword)).setText("wrong");
		unbind.findViewById(R.id.btnCheckPassword).performClick();
		waitUntil(() -> unbind.getString(R.string.pwd_error).equals(ShadowToast.getTextOfLatestToast()));
		((EditText) unbind.findViewById(R.id.etxtPassword)).setText("secret");
		unbind.findViewById(R.id.btnCheckPassword).performClick();
		waitUntil(() -> me.mobile == null);

		contact.findViewById(R.id.rlMail).performClick();
		ContactBindAty bind = Robolectric.buildActivity(ContactBindAty.class, nextStarted(contact)).setup().get();
		((EditText) bind.findViewById(R.id.etxtPhone)).setText("driver@example.com");
		bind.findViewById(R.id.btnConfirm).performClick();
		waitUntil(() -> accounts.sentCode("driver@example.com") != null);
		((EditText) bind.findViewById(R.id.etxtCheckCode)).setText(accounts.sentCode("driver@example.com"));
		bind.findViewById(R.id.btnCheckCode).performClick();
		waitUntil(() -> "driver@example.com".equals(me.email));
		assertEquals(me, accounts.find("driver@example.com"));
	}
}
