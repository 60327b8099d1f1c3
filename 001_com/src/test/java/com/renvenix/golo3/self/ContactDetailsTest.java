package com.renvenix.golo3.self;

import static com.renvenix.golo3.AppTestHelper.registerAndLogIn;
import static com.renvenix.golo3.AppTestHelper.startServer;
import static com.renvenix.golo3.AppTestHelper.stopServer;
import static com.renvenix.golo3.AppTestHelper.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renvenix.golo3.self.activities.PersonalContactAty;
import com.renvenix.oversea.golo3.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.GoloServer;

/**
 * The "me" tab's contact details: the screen opened from the "me" tab (without extras) shows
 * the user's phone; a Twitter name and a zip code typed into its editor are kept on the server
 * and shown after the reload; an empty zip code is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactDetailsTest {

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
	public void contactDetailsAreEditedAndKept() throws Exception {
		registerAndLogIn(server, "5550501", "secret");
		PersonalContactAty screen = Robolectric.buildActivity(PersonalContactAty.class).setup().get();
		final TextView phone = (TextView) screen.findViewById(R.id.txtPhone);
		waitUntil(() -> "5550501".equals(phone.getText().toString()));

		edit(screen, R.id.rlTwitter, "@golo_driver");
		final TextView twitter = (TextView) screen.findViewById(R.id.txtTwitter);
		waitUntil(() -> "@golo_driver".equals(twitter.getText().toString()));

		// an empty zip code is refused and nothing is sent
		edit(screen, R.id.rlPostcode, "");
		assertEquals(screen.getString(R.string.post_code_notnull), ShadowToast.getTextOfLatestToast());
		assertEquals("", ((TextView) screen.findViewById(R.id.txtPostcode)).getText().toString());
		edit(screen, R.id.rlPostcode, "10115");
		final TextView zip = (TextView) screen.findViewById(R.id.txtPostcode);
		waitUntil(() -> "10115".equals(zip.getText().toString()));

		// a new visit shows what the server keeps
		PersonalContactAty again = Robolectric.buildActivity(PersonalContactAty.class).setup().get();
		final TextView twitter2 = (TextView) again.findViewById(R.id.txtTwitter);
		final TextView zip2 = (TextView) again.findViewById(R.id.txtPostcode);
		waitUntil(() -> "@golo_driver".equals(twitter2.getText().toString()) && "10115".equals(zip2.getText().toString()));
	}

	@Test
	public void aRefusedZipCodeKeepsTheEditorOpen() throws Exception {
		registerAndLogIn(server, "5550502", "secret");
		PersonalContactAty screen = Robolectric.buildActivity(PersonalContactAty.class).setup().get();
		final TextView phone = (TextView) screen.findViewById(R.id.txtPhone);
		waitUntil(() -> "5550502".equals(phone.getText().toString()));
		edit(screen, R.id.rlPostcode, "");
		assertEquals(screen.getString(R.string.post_code_notnull), ShadowToast.getTextOfLatestToast());
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
	}

	/** Taps a row, types into the editor that opens and confirms. */
	private static void edit(PersonalContactAty screen, int row, String text) {
		screen.findViewById(row).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		View content = popup.getContentView();
		((EditText) content.findViewById(R.id.etxtContent)).setText(text);
		content.findViewById(R.id.btnSure).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
