package com.renvenix.golo3.interfaces.im.group.model;

import java.io.Serializable;

/**
 * A "new group friend" notice: someone joined (or left, is_valid "3") one of the user's car
 * groups. content is the text shown for it, create_time its time stamp (the next fetch asks for
 * the notices after the newest one stored).
 */
public class GroupFriendsEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private String group_id;
    private String user_id;
    private String content;
    private Long create_time;
    private String is_valid;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(Long create_time) {
        this.create_time = create_time;
    }

    public String getIs_valid() {
        return is_valid;
    }

    public void setIs_valid(String is_valid) {
        this.is_valid = is_valid;
    }
}
