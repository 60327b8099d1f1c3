package com.renvenix.golo3.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.renvenix.golo3.business.im.message.model.GroupEntity;
import com.renvenix.golo3.business.im.message.model.NewMemberEntity;
import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.db.dao.GroupDao;
import com.renvenix.golo3.db.dao.MessageDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import message.model.ChatMessage;

/** The user's database (greenDAO on Android's SQLite): chat messages and car groups. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DaoMasterTest {

    private static ChatMessage message(String id, long time) {
        ChatMessage m = new ChatMessage();
        m.setRoomId("20002");
        m.setRoomType("single");
        m.setSpeakerId("20002");
        m.setStatus("done");
        m.setFlag("unread");
        m.setTime(time);
        m.setContent("{\"text\":\"" + id + "\"}");
        m.setMessageId(id);
        return m;
    }

    @Test
    public void messagesAreStoredOnceAndGroupMembersLeave() {
        ApplicationConfig.context = RuntimeEnvironment.getApplication();
        MessageDao messages = DaoMaster.getInstance().getSession().getMessageDao();
        assertTrue(messages.insertDB(message("m1", 1000L)) > 0);
        assertEquals(-1, messages.insertDB(message("m1", 1000L)));
        messages.insertDB(message("m2", 2000L));
        assertEquals("m2", messages.getLastMessage("20002", "single").getMessageId());

        GroupDao groups = DaoMaster.getInstance().getSession().getGroupDao();
        GroupEntity group = new GroupEntity("g1", 2);
        group.setGroup_name("Weekend drivers");
        group.setUser_ids("a,b,c");
        group.setUser_names("Ann,Bob,Cid");
        List<GroupEntity> list = new ArrayList<GroupEntity>();
        list.add(group);
        groups.updateGroupList(list);
        groups.deleteMember("g1", "b");

        // the database outlives the session: reopened, it still holds what was written
        DaoMaster.release();
        groups = DaoMaster.getInstance().getSession().getGroupDao();
        List<String> names = new ArrayList<String>();
        for (NewMemberEntity member : groups.queryGroupMember("g1")) {
            names.add(member.getName());
        }
        assertEquals("[Ann, Cid]", names.toString());
        assertEquals("b", groups.queryGroup("g1").getDelete_id());
        assertEquals("m2", DaoMaster.getInstance().getSession().getMessageDao().getLastMessage("20002", "single").getMessageId());
    }

    /** A log out while a message is written: the database closes after the write, not under it (that kept its file locked). */
    @Test
    public void aReleaseWaitsForAWriteUnderWay() throws Exception {
        ApplicationConfig.context = RuntimeEnvironment.getApplication();
        DaoMaster.release();
        final DaoSession session = DaoMaster.getInstance().getSession();
        final CountDownLatch begun = new CountDownLatch(1);
        final CountDownLatch go = new CountDownLatch(1);
        Thread writer = new Thread(() -> session.runInTx(() -> {
            session.getMessageDao().insertDB(message("m1", 1000L));
            begun.countDown();
            try {
                go.await();
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            session.getMessageDao().insertDB(message("m2", 2000L));
        }));
        writer.start();
        begun.await();
        Thread release = new Thread(DaoMaster::release);
        release.start();
        while (release.isAlive() && release.getState() == Thread.State.RUNNABLE) {
            Thread.sleep(10);
        }
        go.countDown();
        writer.join();
        release.join();
        assertEquals("m2", DaoMaster.getInstance().getSession().getMessageDao().getLastMessage("20002", "single").getMessageId());
    }
}
