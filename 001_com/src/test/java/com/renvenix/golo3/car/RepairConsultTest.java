package com.renvenix.golo3.car;

import static com.renvenix.golo3.AppTestHelper.registerAndLogIn;
import static com.renvenix.golo3.AppTestHelper.startServer;
import static com.renvenix.golo3.AppTestHelper.stopServer;
import static com.renvenix.golo3.AppTestHelper.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.renvenix.golo3.business.car.vehicle.logic.RepairLogic;
import com.renvenix.golo3.business.im.mine.logic.UserInfoManager;
import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.interfaces.car.maintenance.model.RepairInfo;
import com.renvenix.golo3.interfaces.o2o.model.CommentInfo;
import com.renvenix.golo3.tools.PropertyListener;
import com.renvenix.golo3.tools.Singlton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import server.GoloServer;

/**
 * Consult a technician: a consultation published through RepairLogic, as
 * PublishSerActivity sends it with a diagnosis report attached, reaches the replacement server and
 * shows in the user's own tab (position 0) and in the car consultations (position 1), but not in
 * another user's own tab; a reply to it comes back with the commenter's name made tappable.
 */
@RunWith(RobolectricTestRunner.class)
public class RepairConsultTest {

	private GoloServer server;
	private final List<Object[]> events = new ArrayList<Object[]>();
	private final PropertyListener listener = new PropertyListener() {
		@Override
		public void onMessageReceive(Object sender, int eventID, Object... args) {
			events.add(new Object[] { eventID, args.length > 0 ? args[0] : null, args.length > 1 ? args[1] : null });
		}
	};

	@Before
	public void setUp() throws Exception {
		server = startServer();
	}

	@After
	public void tearDown() {
		stopServer(server);
	}

	@Test
	public void publishedConsultationShowsInMine() throws Exception {
		registerAndLogIn(server, "5551001", "secret");
		RepairLogic logic = new RepairLogic(ApplicationConfig.context);
		logic.addListener(listener, new int[] { 1, 2, 17, 25 });
		Map<String, String> params = new HashMap<String, String>();
		params.put("content", "Engine light is on");
		params.put("consult_type", "1");
		params.put("report_name", "Check-up");
		params.put("report_url", "http://127.0.0.1/report/7");
		logic.publish(params);
		assertEquals("suc", waitFor(25));

		assertEquals("suc", load(logic, 0));
		RepairInfo info = logic.getCurSharedListInfo(0).getRepairInfos().values().iterator().next();
		assertEquals("Engine light is on", info.getContent());
		assertEquals("http://127.0.0.1/report/7", info.getReport_url());
		assertEquals(2, logic.getCurIndex(0));
		assertEquals("suc", load(logic, 1));
		assertTrue(logic.getCurSharedListInfo(1).getRepairInfos().containsKey(info.getId()));

		CommentInfo comment = new CommentInfo();
		comment.setUid(Singlton.getInstance(UserInfoManager.class).getUserId());
		comment.setContent("It is the oxygen sensor");
		comment.setContent_type("0");
		logic.commentOrReplay(comment, info);
		assertEquals("suc", waitFor(2));
		assertEquals(1, info.getComments().size());
		assertTrue(info.getSps().get(0).toString().endsWith(": It is the oxygen sensor"));

		// A detail screen opened with only the id loads the post; the opening counts as a look.
		logic.getMaintenanceDetails(info.getId());
		assertEquals("suc", waitFor(17));
		assertEquals(1, ((RepairInfo) lastSecond).getLook());

		// Another user's own tab stays empty.
		registerAndLogIn(server, "5551002", "secret");
		logic.clear(0);
		assertEquals("nothing", load(logic, 0));
		assertNull(logic.getCurSharedListInfo(0));
	}

	/** A comment whose JSON content was read for display still equals its copy and can be handed on (serialized). */
	@Test
	public void aShownCommentEqualsItsCopyAndIsHandedOn() throws Exception {
		CommentInfo shown = new CommentInfo();
		shown.setUid("7");
		shown.setContent("{\"user\":{\"nick_name\":\"Ann\"},\"content\":\"Nice trip\"}");
		CommentInfo copy = new CommentInfo();
		copy.setUid("7");
		copy.setContent(shown.getContent());
		int hash = shown.hashCode();
		assertEquals("Ann: Nice trip", shown.getUserNickName() + ": " + shown.getContentStr());
		assertEquals(copy, shown);
		assertEquals(hash, shown.hashCode());
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		new ObjectOutputStream(bytes).writeObject(shown);
		CommentInfo read = (CommentInfo) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
		assertEquals("Nice trip", read.getContentStr());
	}

	private Object load(RepairLogic logic, int position) throws Exception {
		Map<String, String> params = new HashMap<String, String>();
		params.put("index", "1");
		if (position == 1) {
			params.put("consult_type", "1");
		}
		logic.getCurLocationData(false, position, params);
		return waitFor(1);
	}

	/** The second argument of the event that waitFor returned last. */
	private Object lastSecond;

	/** The first argument of the next event with that id (events seen are used up). */
	private Object waitFor(final int id) throws Exception {
		waitUntil(() -> index(id) >= 0);
		Object[] event = events.remove(index(id));
		lastSecond = event[2];
		return event[1];
	}

	private int index(int id) {
		for (int i = 0; i < events.size(); i++) {
			if ((Integer) events.get(i)[0] == id) {
				return i;
			}
		}
		return -1;
	}
}
