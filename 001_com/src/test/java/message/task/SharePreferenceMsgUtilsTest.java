package message.task;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.renvenix.golo3.config.ApplicationConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import message.business.MessageParameters;

/**
 * The per-room list of users sharing their route ("userId-time,...") that HistoryManager prunes
 * after a day, and the list of rooms the own route goes to that sendOverTrack reads.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SharePreferenceMsgUtilsTest {

	@Test
	public void sharingUsersAreKeptOncePerRoomAndDroppedWhenTheyStop() {
		ApplicationConfig.context = RuntimeEnvironment.getApplication();
		SharePreferenceMsgUtils sp = SharePreferenceMsgUtils.getInstance();
		MessageParameters.Type group = MessageParameters.Type.group;

		sp.saveLaneTrackUsersIDbyRoomId("room1", "a", "1", 100L, group);
		sp.saveLaneTrackUsersIDbyRoomId("room1", "b", "1", 300L, group);
		sp.saveLaneTrackUsersIDbyRoomId("room1", "a", "1", 500L, group);
		assertEquals("b-300,a-500", sp.getLaneTrackUsers("room1"));
		sp.saveLaneTrackUsersIDbyRoomId("room1", "b", "0", 600L, group);
		assertEquals("a-500", sp.getLaneTrackUsers("room1"));
		sp.clearLaneTrackUser("room1", "a");
		assertEquals("", sp.getLaneTrackUsers("room1"));

		sp.saveSharedTrackUsers("old", "1", group, 0);
		sp.saveSharedTrackUsers(null, "2", null, 0);
		sp.saveSharedTrackUsers("friend", "1", MessageParameters.Type.single, 0);
		sp.saveSharedTrackUsers("room1", "1", group, 0);
		assertEquals("friend-0,room1-1", sp.getSharedTrackUsersOrg());
	}
}
