package com.renvenix.golo3.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.renvenix.golo3.business.im.message.model.HistoryEntity;
import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.db.BaseDao;
import com.renvenix.golo3.db.DaoSession;
import com.renvenix.golo3.tools.CommonUtils;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.QueryBuilder;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

import message.business.MessageParameters;
import message.model.ChatMessage;

/**
 * DAO for the "message" table: the chat messages of every single and group room. messageId is
 * UNIQUE, so a message received twice is stored once (insertDB then returns -1).
 */
public class MessageDao extends BaseDao<ChatMessage, Long> {

    public static final String TABLENAME = "message";

    public MessageDao(DaoConfig config) {
        super(config);
    }

    public MessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Ordinals are the column order of createTable. */
    public static class Properties {
        public final static Property id = new Property(0, Long.class, "id", true, "id");
        public final static Property roomId = new Property(1, String.class, "roomId", false, "roomId");
        public final static Property roomType = new Property(2, String.class, "roomType", false, "roomType");
        public final static Property speakerId = new Property(3, String.class, "speakerId", false, "speakerId");
        public final static Property status = new Property(4, String.class, "status", false, "status");
        public final static Property flag = new Property(5, String.class, "flag", false, "flag");
        public final static Property time = new Property(6, Long.class, "time", false, "time");
        public final static Property content = new Property(7, String.class, "content", false, "content");
        public final static Property expansion = new Property(8, String.class, "expansion", false, "expansion");
        public final static Property subType = new Property(9, Integer.class, "subType", false, "subType");
        public final static Property messageId = new Property(10, String.class, "messageId", false, "messageId");
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + TABLENAME + "(" +
                Properties.id.columnName + " INTEGER PRIMARY KEY ," +
                Properties.roomId.columnName + " TEXT," +
                Properties.roomType.columnName + " TEXT," +
                Properties.speakerId.columnName + " TEXT," +
                Properties.status.columnName + " TEXT," +
                Properties.flag.columnName + " TEXT," +
                Properties.time.columnName + " INTEGER," +
                Properties.content.columnName + " TEXT," +
                Properties.expansion.columnName + " TEXT," +
                Properties.subType.columnName + " INTEGER," +
                Properties.messageId.columnName + " TEXT UNIQUE);");
        db.execSQL("create index if not exists message_roomid on " + TABLENAME + "(" + Properties.roomId.columnName + ")");
        db.execSQL("create index if not exists message_time on " + TABLENAME + "(" + Properties.time.columnName + ")");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + TABLENAME);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, ChatMessage entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        bind(stmt, Properties.roomId, entity.getRoomId());
        bind(stmt, Properties.roomType, entity.getRoomType());
        bind(stmt, Properties.speakerId, entity.getSpeakerId());
        bind(stmt, Properties.status, entity.getStatus());
        bind(stmt, Properties.flag, entity.getFlag());
        if (entity.getTime() != null) {
            stmt.bindLong(Properties.time.ordinal + 1, entity.getTime());
        }
        bind(stmt, Properties.content, entity.getContent());
        bind(stmt, Properties.expansion, entity.getExpansion());
        if (entity.getSubTypeValue() != null) {
            stmt.bindLong(Properties.subType.ordinal + 1, entity.getSubTypeValue());
        }
        bind(stmt, Properties.messageId, entity.getMessageId());
    }

    private static void bind(SQLiteStatement stmt, Property property, String value) {
        if (!CommonUtils.isEmpty(value)) {
            stmt.bindString(property.ordinal + 1, value);
        }
    }

    @Override
    protected Long getKey(ChatMessage entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    @Override
    protected ChatMessage readEntity(Cursor cursor, int offset) {
        ChatMessage entity = new ChatMessage();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, ChatMessage entity, int offset) {
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setRoomId(cursor.getString(offset + Properties.roomId.ordinal));
        entity.setRoomType(cursor.getString(offset + Properties.roomType.ordinal));
        entity.setSpeakerId(cursor.getString(offset + Properties.speakerId.ordinal));
        entity.setStatus(cursor.getString(offset + Properties.status.ordinal));
        entity.setFlag(cursor.getString(offset + Properties.flag.ordinal));
        entity.setTime(cursor.getLong(offset + Properties.time.ordinal));
        entity.setContent(cursor.getString(offset + Properties.content.ordinal));
        entity.setExpansion(cursor.getString(offset + Properties.expansion.ordinal));
        entity.setSubTypeValue(cursor.getInt(offset + Properties.subType.ordinal));
        entity.setMessageId(cursor.getString(offset + Properties.messageId.ordinal));
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    protected Long updateKeyAfterInsert(ChatMessage entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /** Inserts the message; -1 when it cannot be stored (e.g. its messageId is already there). */
    public long insertDB(ChatMessage message) {
        try {
            return insert(message);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    public void updateDB(ChatMessage message) {
        update(message);
    }

    /** The newest message of a room, or null when it has none. */
    public ChatMessage getLastMessage(String roomId, String roomType) {
        QueryBuilder<ChatMessage> qb = queryBuilder();
        qb.where(Properties.roomId.eq(roomId));
        qb.where(Properties.roomType.eq(roomType));
        qb.orderDesc(Properties.time);
        qb.limit(1);
        List<ChatMessage> list = qb.list();
        return list.isEmpty() ? null : list.get(0);
    }

    /** Deletes every message of a room. */
    public void clearMessageByRoom(String roomId, String roomType) {
        delete(TABLENAME, Properties.roomId.columnName + "=? AND " + Properties.roomType.columnName + "=?",
                new String[]{roomId, roomType});
        if (identityScope != null) {
            identityScope.clear();
        }
    }

    /** Deletes the single chat with a user and every message that user spoke in any room. */
    public void clearMessageByUser(String userId) {
        clearMessageByRoom(userId, MessageParameters.Type.single.name());
        delete(TABLENAME, Properties.speakerId.columnName + "=?", new String[]{userId});
        if (identityScope != null) {
            identityScope.clear();
        }
    }

    /**
     * Writes the single chats with the given users to a file, as the JSON array that the history
     * download merges back: each room's messages (keys "0" room, "1" room type, "2" speaker, "3"
     * status, "4" flag, "5" time, "6" content, "7" expansion, "8" sub type, "9" message id),
     * then its history row (keys "a" room, "b" type, "c" text, "d" update time, "e" draft).
     * Returns the file's path, or null when it cannot be written.
     */
    public String ouputChatHistory(ArrayList<String> userIds) {
        JSONArray array = new JSONArray();
        String single = MessageParameters.Type.single.name();
        try {
            for (String userId : userIds) {
                QueryBuilder<ChatMessage> qb = queryBuilder();
                qb.where(Properties.roomId.eq(userId));
                qb.where(Properties.roomType.eq(single));
                qb.orderAsc(Properties.time);
                for (ChatMessage m : qb.list()) {
                    JSONObject o = new JSONObject();
                    o.put("0", m.getRoomId());
                    o.put("1", m.getRoomType());
                    o.put("2", m.getSpeakerId());
                    o.putOpt("3", m.getStatus());
                    o.putOpt("4", m.getFlag());
                    o.put("5", String.valueOf(m.getTime()));
                    o.put("6", m.getContent() == null ? "" : m.getContent());
                    o.putOpt("7", m.getExpansion());
                    if (m.getSubTypeValue() != null) {
                        o.put("8", String.valueOf(m.getSubTypeValue()));
                    }
                    o.putOpt("9", m.getMessageId());
                    array.put(o);
                }
                HistoryEntity he = ((DaoSession) getSession()).getHistoryDao()
                        .queryHistory(userId, MessageParameters.Type.single);
                if (he != null) {
                    JSONObject o = new JSONObject();
                    o.put("a", he.getChatRoom());
                    o.put("b", he.getChatType());
                    o.put("c", he.getText() == null ? "" : he.getText());
                    o.put("d", String.valueOf(he.getUpdateTime()));
                    o.putOpt("e", he.getDraft());
                    array.put(o);
                }
            }
            File file = new File(ApplicationConfig.context.getCacheDir(),
                    "chat_history_" + System.currentTimeMillis() + ".txt");
            FileWriter writer = new FileWriter(file);
            try {
                writer.write(array.toString());
            } finally {
                writer.close();
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
