package com.renvenix.golo3.interfaces.car.archives.model;

import java.io.Serializable;

/**
 * 提醒好友：the friend (friend_id) and the items of the car he is told about (share_item, "4,5,..")
 * that RemindToWhoActivity hands back as "selectdata".
 */
public class GetRemindFriendsInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private String friend_id;
    private String share_item;

    public GetRemindFriendsInfo(String friend_id, String share_item) {
        this.friend_id = friend_id;
        this.share_item = share_item;
    }

    public String getFriend_id() {
        return friend_id;
    }

    public String getShare_item() {
        return share_item;
    }
}
