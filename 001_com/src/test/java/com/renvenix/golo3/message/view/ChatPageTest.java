package com.renvenix.golo3.message.view;

import static com.renvenix.golo3.AppTestHelper.idle;
import static com.renvenix.golo3.AppTestHelper.registerAndLogIn;
import static com.renvenix.golo3.AppTestHelper.startServer;
import static com.renvenix.golo3.AppTestHelper.disconnect;
import static com.renvenix.golo3.AppTestHelper.stopServer;
import static com.renvenix.golo3.AppTestHelper.userId;
import static com.renvenix.golo3.AppTestHelper.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.renvenix.golo3.business.im.message.provider.MessageContent;
import com.renvenix.golo3.business.im.message.service.GoloMessageService;
import com.renvenix.oversea.golo3.R;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import message.business.MessageParameters;
import message.model.ChatMessage;
import message.model.ChatRoom;
import message.service.GoloService;
import server.AccountModule;
import server.ChatModule;
import server.GoloServer;

/**
 * The chat page's inputs through the chat server: a face put into the text, a face of
 * another set sent at once, a voice note held and let go, a picture from the gallery, the
 * phone's location and a friend's card each reach the other user (B, a smack connection); a picture B sends shows as
 * a picture.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ChatPageTest.RecordingShadow.class)
public class ChatPageTest {
	private static final byte[] VOICE = { '#', '!', 'A', 'M', 'R', '\n', 1, 2, 3 };

	/** The microphone: what is recorded is a few AMR bytes. */
	@Implements(MediaRecorder.class)
	public static class RecordingShadow extends ShadowMediaRecorder {
		@Implementation
		@Override
		protected void stop() {
			super.stop();
			try {
				Files.write(new File(getOutputPath()).toPath(), VOICE);
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		}
	}

	private GoloServer server;
	private XMPPConnection phoneB;
	private final List<JSONObject> toB = new CopyOnWriteArrayList<JSONObject>();

	@Before
	public void setUp() throws Exception {
		server = startServer();
	}

	@After
	public void tearDown() throws Exception {
		if (phoneB != null) {
			disconnect(phoneB::disconnect);
		}
		stopServer(server);
	}

	@Test
	public void facesVoicePicturesAndPlacesReachTheOtherUser() throws Exception {
		String b = userId(registerAndLogIn(server, "5551421", "secretB"));
		registerAndLogIn(server, "5551422", "secretA");
		ConnectionConfiguration config = new ConnectionConfiguration("127.0.0.1",
				server.module(ChatModule.class).getPort(), "127.0.0.1");
		config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
		phoneB = new XMPPConnection(config);
		phoneB.connect();
		phoneB.login(b, server.module(AccountModule.class).find(b).token, "golo");
		phoneB.addPacketListener(new PacketListener() {
			@Override
			public void processPacket(Packet packet) {
				try {
					toB.add(new JSONObject(((Message) packet).getBody()));
				} catch (Exception e) {
					throw new AssertionError(e);
				}
			}
		}, new PacketTypeFilter(Message.class));
		Robolectric.buildService(GoloMessageService.class, new Intent("action_login")).create();
		waitUntil(() -> GoloService.isLogin);

		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageActivity.class);
		intent.putExtra("ChatRoom", new ChatRoom(b, "B", MessageParameters.Type.single));
		intent.putExtra("Roles", MessageContent.ROSTER_FRIEND);
		MessageActivity activity = Robolectric.buildActivity(MessageActivity.class, intent).setup().get();

		// a yellow face goes into the text
		activity.findViewById(R.id.face_bar).performClick();
		idle();
		ViewPager faces = (ViewPager) activity.findViewById(R.id.vp_face);
		faceNamed(faces, "happy").performClick();
		idle();
		TextView input = (TextView) activity.findViewById(R.id.chat_input);
		assertEquals("[happy]", input.getText().toString());
		activity.findViewById(R.id.send).performClick();
		waitUntil(() -> toB.size() == 1);
		assertEquals("[happy]", toB.get(0).getString("text"));

		// a goose face is sent at once
		activity.findViewById(R.id.goose_face).performClick();
		idle();
		faceNamed(faces, "goose_happy").performClick();
		waitUntil(() -> toB.size() == 2);
		assertEquals("[goose_happy]", toB.get(1).getString("text"));
		activity.findViewById(R.id.face_bar).performClick();
		// the chat page's view made again (its fragment detached and attached, id 1 is the tabs' pager): the same face pages
		int facePages = faces.getAdapter().getCount();
		ViewPager tabs = (ViewPager) activity.findViewById(1);
		Fragment chat = (Fragment) tabs.getAdapter().instantiateItem(tabs, 0);
		activity.getSupportFragmentManager().beginTransaction().detach(chat).attach(chat).commit();
		idle();
		activity.findViewById(R.id.face_bar).performClick();
		idle();
		assertEquals(facePages, ((ViewPager) activity.findViewById(R.id.vp_face)).getAdapter().getCount());

		// hold to talk, let go: the voice note is uploaded and sent with its URL
		View voice = activity.findViewById(R.id.voice);
		long now = SystemClock.uptimeMillis();
		voice.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
		voice.dispatchTouchEvent(MotionEvent.obtain(now, now + 2000, MotionEvent.ACTION_UP, 0, 0, 0));
		waitUntil(() -> toB.size() == 3);
		assertEquals(ChatMessage.TYPE_VOICE, toB.get(2).getInt("type"));
		assertArrayEquals(VOICE, fetch(toB.get(2).getString("url")));

		// a picture from the gallery
		File photo = File.createTempFile("photo", ".jpg");
		javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(4, 4, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg",
				photo);
		activity.findViewById(R.id.add_picture).performClick();
		Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		waitUntil(() -> toB.size() == 4);
		assertEquals(ChatMessage.TYPE_PICTURE, toB.get(3).getInt("type"));
		assertArrayEquals(Files.readAllBytes(photo.toPath()), fetch(toB.get(3).getString("url")));

		// where the phone is
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(22.54);
		here.setLongitude(114.06);
		shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		activity.findViewById(R.id.my_location_tvw).performClick();
		waitUntil(() -> toB.size() == 5);
		assertEquals(ChatMessage.TYPE_MAP, toB.get(4).getInt("type"));
		assertEquals("22.54", toB.get(4).getString("latitude"));

		// a friend's card
		activity.findViewById(R.id.contact).performClick();
		Intent choose = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(SelectContactActivity.class.getName(), choose.getComponent().getClassName());
		shadowOf(activity).receiveResult(choose, Activity.RESULT_OK,
				new Intent().putExtra("ids", "10077").putExtra("names", "Carl"));
		waitUntil(() -> toB.size() == 6);
		assertEquals(ChatMessage.TYPE_CARD, toB.get(5).getInt("type"));
		assertEquals("10077", toB.get(5).getString("text"));
		assertEquals("Carl", toB.get(5).getString("name"));

		// B's picture shows as a picture
		JSONObject picture = new JSONObject().put("type", ChatMessage.TYPE_PICTURE).put("url",
				toB.get(3).getString("url"));
		Message back = new Message(server.module(AccountModule.class).find("5551422").userId + "@127.0.0.1",
				Message.Type.chat);
		back.setBody(picture.toString());
		phoneB.sendPacket(back);
		final ListView list = (ListView) activity.findViewById(R.id.chat_list);
		waitUntil(100, () -> {
			int last = list.getAdapter().getCount() - 1;
			View row = list.getAdapter().getView(last, null, list);
			return ((ChatMessage) list.getAdapter().getItem(last)).getType() == ChatMessage.TYPE_PICTURE
					&& b.equals(((ChatMessage) list.getAdapter().getItem(last)).getSpeakerId())
					&& row.findViewById(R.id.face_img).getVisibility() == View.VISIBLE;
		});
	}

	/** The face of that name on the face panel's pages that are shown. */
	private static View faceNamed(ViewPager pager, String name) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			GridView page = (GridView) pager.getChildAt(i);
			for (int j = 0; j < page.getAdapter().getCount(); j++) {
				if (name.equals(((Map<?, ?>) page.getAdapter().getItem(j)).get("name"))) {
					return page.getAdapter().getView(j, null, page);
				}
			}
		}
		throw new AssertionError("no face " + name);
	}

	private static byte[] fetch(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			return in.readAllBytes();
		}
	}
}
