package com.renvenix.golo3.self;

import static com.renvenix.golo3.AppTestHelper.registerAndLogIn;
import static com.renvenix.golo3.AppTestHelper.startServer;
import static com.renvenix.golo3.AppTestHelper.stopServer;
import static com.renvenix.golo3.AppTestHelper.userId;
import static com.renvenix.golo3.AppTestHelper.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.renvenix.golo3.self.activities.InformationAty;
import com.renvenix.oversea.golo3.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.AccountModule;
import server.GoloServer;

/** Another user's card (a friend's page) shows what the server holds of him. */
@RunWith(RobolectricTestRunner.class)
public class UserCardTest {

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
	public void theCardShowsTheOtherUser() throws Exception {
		String other = userId(registerAndLogIn(server, "5551806", "secret"));
		server.module(AccountModule.class).find("5551806").fields.put("field_2", "Road Runner");
		registerAndLogIn(server, "5551807", "secret");
		Intent card = new Intent(RuntimeEnvironment.getApplication(), InformationAty.class);
		card.putExtra("INFOMATION_SKIP_TYPE_KEY", "1");
		card.putExtra("INFOMATION_SKIP_TARGET_KEY", other);
		InformationAty screen = Robolectric.buildActivity(InformationAty.class, card).setup().get();
		waitUntil(20, () -> {
			TextView nick = (TextView) screen.findViewById(R.id.txtNickName);
			return nick != null && "Road Runner".equals(nick.getText().toString());
		});
	}

	@Test
	public void theTechnicianCardCallsHisNumber() throws Exception {
		String technician = userId(registerAndLogIn(server, "5551808", "secret"));
		registerAndLogIn(server, "5551809", "secret");
		Intent card = new Intent(RuntimeEnvironment.getApplication(), InformationAty.class);
		card.putExtra("INFOMATION_SKIP_TYPE_KEY", "3");
		card.putExtra("INFOMATION_SKIP_TARGET_KEY", technician);
		InformationAty screen = Robolectric.buildActivity(InformationAty.class, card).setup().get();
		waitUntil(20, () -> {
			TextView contact = (TextView) screen.findViewById(R.id.txtContact);
			return contact != null && "5551808".equals(contact.getText().toString());
		});
		screen.findViewById(R.id.btnCall).performClick();
		assertEquals("tel:5551808", shadowOf(screen).getNextStartedActivity().getData().toString());
	}
}
