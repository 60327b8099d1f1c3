/*
 * Holds one chat room's id, name, type and unread count, and stamps new ChatMessage instances with
 * that room's identity. The current user id is fetched from ApplicationConfig at construction and
 * again when unparcelled, rather than travelling in the Parcel.
 */
package message.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.renvenix.golo3.config.ApplicationConfig;

import message.business.MessageParameters;

public class ChatRoom implements Parcelable {
    public static final String TAG = "ChatRoom";
    private String id;
    private String name;
    private String mUserId;
    private int unread;
    private MessageParameters.Type type;

    public ChatRoom(String id, String name, MessageParameters.Type type) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.mUserId = ApplicationConfig.getUserId();
    }

    public int getUnread() {
        return unread;
    }

    public void setUnread(int unread) {
        this.unread = unread;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public MessageParameters.Type getType() {
        return type;
    }

    public String getUserId() {
        return mUserId;
    }

    /**
     * Builds a message with status init and flag read, timed at the local clock plus
     * server_time_deviation; only type goes into content, so the caller must add text or any other
     * payload.
     */
    public ChatMessage createMessage(int msg_type, String speaker) {
        ChatMessage message = new ChatMessage();
        message.setRoomId(id);
        message.setRoomType(type.name());
        message.setSpeakerId(speaker);
        message.setStatus(ChatMessage.STATUS.init.name());
        message.setFlag(ChatMessage.FLAG.read.name());
        message.setTime(System.currentTimeMillis() + MessageParameters.server_time_deviation);
        message.setType(msg_type);
        return message;
    }

    /**
     * Reads in writeToParcel's order; type travels as its enum name, so valueOf throws
     * IllegalArgumentException if that name is not a MessageParameters.Type constant.
     */
    private ChatRoom(Parcel in) {
        id = in.readString();
        name = in.readString();
        unread = in.readInt();
        type = MessageParameters.Type.valueOf(in.readString());
        mUserId = ApplicationConfig.getUserId();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeInt(unread);
        dest.writeString(type.name());
    }

    public static final Creator<ChatRoom> CREATOR = new Creator<ChatRoom>() {
        public ChatRoom createFromParcel(Parcel in) {
            return new ChatRoom(in);
        }

        public ChatRoom[] newArray(int size) {
            return new ChatRoom[size];
        }
    };
}
