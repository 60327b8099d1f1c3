package message.model;

import java.io.Serializable;

/**
 * A user who shares a real-time track with the current user in a chat (chatType: single or group), with the time the sharing began.
 */
public class SharedTrackUserInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String userId;
    private String chatType;
    private Long time;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getChatType() {
        return chatType;
    }

    public void setChatType(String chatType) {
        this.chatType = chatType;
    }

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }
}
