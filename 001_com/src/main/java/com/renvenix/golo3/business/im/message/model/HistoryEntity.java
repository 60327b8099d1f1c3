/*
 * Represents one conversation in the chat history list, identified by its chat room and chat type.
 * It is created either from a history cursor row, read by column position, or fresh with the
 * current time corrected by the server time offset. A friend roster or a group can be attached
 * through setters, and the display getters ask the roster first, then the group, and otherwise
 * return null or a default. setName is the only method that loads a roster from the database
 * itself.
 */
package com.renvenix.golo3.business.im.message.model;

import android.database.Cursor;
import android.text.SpannableStringBuilder;

import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.db.DaoMaster;
import com.renvenix.golo3.db.dao.HistoryDao;
import com.renvenix.golo3.db.dao.RosterDao;
import com.renvenix.golo3.interfaces.im.friends.model.RosterEntity;
import com.renvenix.golo3.tools.WindowUtils;

import message.business.MessageParameters;
import message.provider.FaceProvider;

/**
 * 历史会话实体类
 * 
 * @ClassName: HistoryEntity
 */

public class HistoryEntity {
	private Long id;// 主键
	private String chatRoom; // 聊天主体
	private String chatType; // 聊天类型
	private String text; // 消息体
	private Long updateTime; //最后消息更新时间
	private RosterEntity roster;//朋友
	private GroupEntity group;//群
	private int number;   //这个字段是不需要存数据库的， 所以不能放到DAO里面
	private String draft;//草稿
	private Long identity;//身份标示，未定义
	private boolean isTrack;//是否跟踪用户
	private String backup;
	/**
	 * Public field holding the text rendered with face images; only the cursor constructor fills
	 * it, so it is null for entities made any other way.
	 */
	public SpannableStringBuilder ssb = null;//表情绘制
	private boolean isDiag;//是否诊断小蜜
	private boolean isSelected;

	public HistoryEntity() {
	}

	public HistoryEntity(Cursor cursor, boolean isSaveTrackUsers) {
	}
	
	/**
	 * Reads columns by the ordinal of each HistoryDao.Properties entry, so the query must select
	 * them in the DAO's column order. When isSaveTrackUsers is true only room and type are read,
	 * and text, ssb, updateTime and draft stay null.
	 */
	public HistoryEntity(Cursor cursor, boolean isSaveTrackUsers, boolean isQueryInfo) {
		chatRoom = cursor.getString(HistoryDao.Properties.chat_room.ordinal);
		chatType = cursor.getString(HistoryDao.Properties.chat_type.ordinal);
		if (!isSaveTrackUsers) {
			text = cursor.getString(HistoryDao.Properties.text.ordinal);
			// Turns the message text into a spannable with face images, passing the application
			// context and 10 dp converted to pixels as the size.
			ssb = FaceProvider.toSpannableString(ApplicationConfig.context, text, WindowUtils.dip2px(10));
			updateTime = cursor.getLong(HistoryDao.Properties.update_time.ordinal);
			draft = cursor.getString(HistoryDao.Properties.draft.ordinal);
		}
	}

	public HistoryEntity(String chatRoom, String chatType) {
		if (chatRoom == null || chatType == null) {
			throw new NullPointerException("params should not be null!");
		}
		this.chatRoom = chatRoom;
		this.chatType = chatType;
		this.text = null;
		//按服务器时间偏差校正
		this.updateTime = System.currentTimeMillis() + MessageParameters.server_time_deviation;
		this.roster = null;
		this.draft = null;
		this.identity = 0l;
		this.isTrack = false;
		this.isDiag = false;
	}

	public void setRoster(RosterEntity re) {
		this.roster = re;
	}

	public void setGroup(GroupEntity ge) {
		group = ge;
	}

	public String getChatRoom() {
		return chatRoom;
	}

	public String getChatType() {
		return chatType;
	}

	public String getText() {
		return text;
	}

	public void setText(String txt) {
		text = txt;
	}

	/**
	 * A friend's rename wins when it is non-empty, so a rename of "" falls back to the nick name;
	 * the group name is used only when no roster is attached, and null is returned when neither
	 * is.
	 */
	public String getName() {
		if (null != roster) {
			return (roster.getRename() == null || "".equals(roster.getRename())) ? roster.getNick_name() : roster
					.getRename();
		} else {
			return (null != group) ? group.getGroup_name() : null;
		}
	}

	/**
	 * With no roster attached, the roster is loaded by chat room and type first; chatType must be
	 * the name of a RosterDao.Type constant, or Enum.valueOf throws IllegalArgumentException. The
	 * new name is set on the roster entity in memory.
	 */
	public void setName(String name) {
		if (null == roster) {
			RosterDao rosterDao = DaoMaster.getInstance().getSession().getRosterDao();
			roster = rosterDao.queryRoster(chatRoom, RosterDao.Type.valueOf(chatType));
			roster.setRename(name);
		} else {
			roster.setRename(name);
		}
	}

	public long getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}

	/**
	 * For a group this returns the members' comma-joined car logo urls, not a single path.
	 */
	public String getCarLogoPath() {
		if (null != roster) {
			return roster.getCar_logo_url();
		} else {
			return (null != group) ? group.getCar_urls() : null;
		}
	}

	public String getFacePath() {
		if (null != roster) {
			return roster.getFace_url();
		} else {
			return (null != group) ? group.getGroup_path() : null;
		}
	}

	public String getGroupDrive() {
		return (null != group) ? group.getDrive_url() : null;
	}

	/**
	 * Groups have no separate large image here, so the same group path as getFacePath is returned.
	 */
	public String getFaceHighPath() {
		if (null != roster) {
			return roster.getFace_large();
		} else {
			return (null != group) ? group.getGroup_path() : null;
		}
	}

	public String getFaceDrive() {
		return (null != roster) ? roster.getFace_drive() : null;
	}

	public String getTop() {
		if (null != roster) {
			return roster.getTop();
		} else {
			// The group's Boolean top flag is turned back into "1" or "0", and "0" is returned
			// when neither roster nor group is attached.
			return (null != group) ? group.getTop() ? "1" : "0" : "0";
		}
	}

	/**
	 * Unboxes the group's number, which both GroupEntity constructors set to 0 or a read value; 0
	 * is returned when no group is attached.
	 */
	public int getGroupNum() {
		return (null != group) ? group.getNumber() : 0;
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number2) {
		number = number2;
	}

	/**
	 * @return the draft
	 */
	public String getDraft() {
		return draft;
	}

	/**
	 * @param draft the draft to set
	 */
	public void setDraft(String draft) {
		this.draft = draft;
	}

	/**
	 * @return the identity
	 */
	public Long getIdentity() {
		return identity;
	}

	/**
	 * @param identity the identity to set
	 */
	public void setIdentity(Long identity) {
		this.identity = identity;
	}

	/**
	 * @return the isTrack
	 */
	public boolean isTrack() {
		return isTrack;
	}

	/**
	 * @param isTrack the isTrack to set
	 */
	public void setTrack(boolean isTrack) {
		this.isTrack = isTrack;
	}

	public boolean isDiag(){return isDiag;}
	public void setDiag(boolean diag){this.isDiag = diag;}

	public String getRoles() {
		String roles = null;
		if (null != roster) {
			roles = roster.getRoster_roles();
		}
		return roles;
	}

	public void setChatRoom(String chatRoom) {
		this.chatRoom = chatRoom;
	}

	public void setChatType(String chatType) {
		this.chatType = chatType;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getBackup() {
		return backup;
	}

	public void setBackup(String backup) {
		this.backup = backup;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean selected) {
		isSelected = selected;
	}
}
