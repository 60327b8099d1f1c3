/*
 * Stores little-helper ChatMessage rows through a greenDAO LittleHelpDao held by a lazily created
 * singleton, and sorts them into categories by itemId: "199" for subscriptions, "31"/"32" for
 * electronic fence, "33"/"34" for trip reports, and every other id for alarm reminders. Each
 * category has a paged reader that takes a row limit and an exclusive upper time bound, with 0
 * meaning no bound, and returns rows in ascending time, plus a clear method that deletes its rows
 * one by one. Insert, update, delete, lookup by itemId and latest-message reads work on the table
 * as a whole.
 */
package com.renvenix.golo3.business.im.message.db;

import android.content.Context;

import com.renvenix.golo3.db.DaoMaster;
import com.renvenix.golo3.db.dao.LittleHelpDao;

import de.greenrobot.dao.DaoException;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

import message.model.ChatMessage;

public class LittleHelpManager {

	private static LittleHelpManager instance = null;
	/**
	 * Instance field, unlike HistoryManager's static DAO, so release only needs to drop the
	 * instance and the next getInstance fetches a fresh DAO.
	 */
	private LittleHelpDao		littleHelpDao	 = null;

	/**
	 * If the DAO lookup throws, the error is printed and littleHelpDao stays null, so later calls
	 * fail on first use.
	 */
	private LittleHelpManager(Context context) {
		try {
			littleHelpDao = DaoMaster.getInstance().getSession()
					.getLittleHelpDao();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static LittleHelpManager getInstance(Context context) {
		if (instance == null) {
			synchronized (LittleHelpManager.class) {
				if (instance == null)
					instance = new LittleHelpManager(context);
			}
		}
		return instance;
	}

	/**
	 * Drops the cached manager; the next getInstance builds a new one.
	 */
	public static void release() {
		synchronized (LittleHelpManager.class) {
			instance = null;
		}
	}

	/**
	 * Setting itemId to its own value leaves the message unchanged; the result is the row id
	 * returned by insert.
	 */
	public long insertDB(ChatMessage save) {
		ChatMessage msg = save;
		
		msg.setItemId(save.getItemId());
		
		return littleHelpDao.insert(msg);
	}
	public void updateDB(ChatMessage update) {
		ChatMessage msg = update;
		
		msg.setItemId(update.getItemId());
		
		 littleHelpDao.update(msg);
	}
	public void delDB(ChatMessage del) {
		try {
			// Messages with a null or zero id are skipped, so rows that were never saved cause no
			// delete; DaoException is printed, not thrown.
			if (del.getId() != null && del.getId() != 0) {
				littleHelpDao.delete(del);

			}
		} catch (DaoException e) {
			e.printStackTrace();
		}
	}
    /*
     * Get information by message ID
     */
	public List<ChatMessage> getMessageByItemId(String ItemId) {

		QueryBuilder<ChatMessage> qb = littleHelpDao.queryBuilder();
		// Rows still in the init status are left out, and the result is newest first with no
		// limit.
		qb.where(LittleHelpDao.Properties.itemId.eq(ItemId));
		qb.where(LittleHelpDao.Properties.status.notEq(ChatMessage.STATUS.init));// 不调出状态初始化的消息
 		qb.orderDesc(LittleHelpDao.Properties.time);
		return qb.list();
	}

    /*
     * 获取我的订阅消息
     */
	public List<ChatMessage> getMySubscriptions(int i, Long time) {
		List<ChatMessage> list;
		try {
			QueryBuilder<ChatMessage> qb = littleHelpDao.queryBuilder();
			qb.where(LittleHelpDao.Properties.itemId.eq("199"));
			// Unboxing a null time throws NullPointerException, which the catch turns into an
			// empty list.
			if (time != 0)
				qb.where(LittleHelpDao.Properties.time.lt(time));
			// Ascending order plus limit returns the oldest i rows older than time: with i = 20
			// and time = T, the 20 earliest rows before T.
			qb.orderAsc(LittleHelpDao.Properties.time);
			qb.limit(i);
			list = qb.list();
		} catch (Exception e) {
			e.printStackTrace();
			list = new ArrayList<>();
		}

		return list;
	}

    /*
     * 清除我的订阅消息
     */
	public void clearMySubscriptions() {
		QueryBuilder<ChatMessage> qb = littleHelpDao.queryBuilder();
		qb.where(LittleHelpDao.Properties.itemId.eq("199"));
		List<ChatMessage> list = qb.list();
		for (ChatMessage message : list) {
			littleHelpDao.delete(message);
		}
	}

    /*
     * 获取电子围栏
     */
	public List<ChatMessage> getElectronicfence(int i, Long time) {
		List<ChatMessage> list;
		try {
			QueryBuilder<ChatMessage> qb = littleHelpDao.queryBuilder();
			qb.where(LittleHelpDao.Properties.itemId.in("31", "32"));
			if (time != 0)
				qb.where(LittleHelpDao.Properties.time.lt(time));
			qb.orderAsc(LittleHelpDao.Properties.time);
			qb.limit(i);
			list = qb.list();
		} catch (Exception e) {
			e.printStackTrace();
			list = new ArrayList<>();
		}

		return list;
	}

    /*
     * 清除电子围栏
     */
	public void clearElectronicfence() {
		QueryBuilder<ChatMessage> qb = littleHelpDao.queryBuilder();
		qb.where(LittleHelpDao.Properties.itemId.in("31", "32"));
		List<ChatMessage> list = qb.list();
		for (ChatMessage message : list) {
			littleHelpDao.delete(message);
		}
	}

    /*
     * 获取驾驶报告
     */
	public List<ChatMessage> getTripReport(int i, Long time) {
		List<ChatMessage> list;
		try {
			QueryBuilder<ChatMessage> qb = littleHelpDao.queryBuilder();
			qb.where(LittleHelpDao.Properties.itemId.in("33", "34"));
			if (time != 0)
				qb.where(LittleHelpDao.Properties.time.lt(time));
			qb.orderAsc(LittleHelpDao.Properties.time);
			qb.limit(i);
			list = qb.list();
		} catch (Exception e) {
			e.printStackTrace();
			list = new ArrayList<>();
		}

		return list;
	}

    /*
     * 清除驾驶报告
     */
	public void clearTripReport() {
		QueryBuilder<ChatMessage> qb = littleHelpDao.queryBuilder();
		qb.where(LittleHelpDao.Properties.itemId.in("33", "34"));
		List<ChatMessage> list = qb.list();
		for (ChatMessage message : list) {
			littleHelpDao.delete(message);
		}
	}

    /*
     * 获取告警提醒
     */
	public List<ChatMessage> getAlarmRemind(int i, Long time) {
		List<ChatMessage> list;
		try {
			QueryBuilder<ChatMessage> qb = littleHelpDao.queryBuilder();
			// Alarm reminders are every row whose itemId is none of the five category ids; under
			// SQL comparison rules a row with a null itemId fails notEq and is left out.
			qb.where(LittleHelpDao.Properties.itemId.notEq("31"));
			qb.where(LittleHelpDao.Properties.itemId.notEq("32"));
			qb.where(LittleHelpDao.Properties.itemId.notEq("33"));
			qb.where(LittleHelpDao.Properties.itemId.notEq("34"));
			qb.where(LittleHelpDao.Properties.itemId.notEq("199"));
			if (time != 0)
				qb.where(LittleHelpDao.Properties.time.lt(time));
			qb.orderAsc(LittleHelpDao.Properties.time);
			qb.limit(i);
			list = qb.list();
		} catch (Exception e) {
			e.printStackTrace();
			list = new ArrayList<>();
		}

		return list;
	}

    /*
     * 清除告警提醒
     */
	public void clearAlarmRemind() {
		// Deletes exactly the rows getAlarmRemind can return, ignoring its time bound and limit.
		QueryBuilder<ChatMessage> qb = littleHelpDao.queryBuilder();
		qb.where(LittleHelpDao.Properties.itemId.notEq("31"));
		qb.where(LittleHelpDao.Properties.itemId.notEq("32"));
		qb.where(LittleHelpDao.Properties.itemId.notEq("33"));
		qb.where(LittleHelpDao.Properties.itemId.notEq("34"));
		qb.where(LittleHelpDao.Properties.itemId.notEq("199"));
		List<ChatMessage> list = qb.list();
		for (ChatMessage message : list) {
			littleHelpDao.delete(message);
		}
	}
    /**
     * 获得首页的最新一条消息
     */
    public ChatMessage getLastMessage() {
        ChatMessage message = null;

        QueryBuilder<ChatMessage> qb = littleHelpDao.queryBuilder();
        // Newest row across all categories, or null when the table is empty.
        qb.orderDesc(LittleHelpDao.Properties.time);
        qb.limit(1);

        List<ChatMessage> list = qb.list();
        if (list.size() > 0) {
            message = qb.list().get(0);
        }

        return message;
    }
    public void clearLittleHelpMessage(){
    	littleHelpDao.deleteAll();
    }
}
