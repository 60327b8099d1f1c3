/*
 * Defines integer event codes for the PropertyObservable mechanism in four groups: 0x001 to 0x005,
 * 0x20001 to 0x20005, decimal 144 to 153, and 0x991 to 0x999. The values 0x20001 and 0x20002 are
 * also used by ShopSendMessage.SHOP_JUMP_ID and SHOP_BIND_PUBLIC, so a code alone does not tell
 * which class's meaning applies.
 */
package com.renvenix.golo3.message;

import com.renvenix.golo3.tools.PropertyObservable;

public class MessageEventCodeManager extends PropertyObservable {

    public static final int TRANSMISSON_SUCCESS = 0x001;
    public static final int TRANSMISSON_FAILURE = 0x002;
    public static final int TRANSMISSON_DOWNLOAD_DEAL_END = 0x003;
    public static final int REWARD_RED = 0x004;
    public static final int GOLOEYE_REFRESH = 0x005;

    public static final int LOGIN_JUMP_TO_DRIVING_FRAGMENT = 0x20001;
    public static final int LOGIN_FROM_SERVICE_JUMP_TO_DRIVING_FRAGMENT = 0x20002;
    public static final int AUTO_REPORT_NOTI = 0x20003;
    public static final int TRAFFIC_LIFT = 0x20004;
    public static final int REFRESH_MINE_EMERGENCY = 0x20005;

    public static final int FRIENDS_ADD_GROUP_NOTICE = 144;
    public static final int GROUP_FRIENDS_INVITE_NOTICE = 145;
    public static final int GROUP_FRIENDS_APPLY_NOTICE = 146;

    public static final int ON_NEW_INTENT = 147;
    public static final int ON_KEY_DOWN = 148;
    public static final int MESSAGE_BACK = 150;

    public static final int EMERGENCY = 151;
    public static final int CAR_GROUP_NOTI = 152;
    public static final int GROUP_RENAME_CHANGE_NOTI = 153;

    /**
     * This group is written in hexadecimal: 0x991 is 2449, well clear of the decimal codes 144 to
     * 153.
     */
    public static final int APP_REOPEN = 0x993;

    public static final int IM_SERVER_CONNECTD = 0x991;
    public static final int IM_SERVER_DISCONNECTED = 0x992;

    public static final int GROUP_NAME_CHANGE = 0x994;
    public static final int KICK_GROUP = 0x995;
    public static final int START_CONNECT_TO_IM_SERVER = 0x996;
    public static final int RECEIVE_OFFLINE_MESSAGE_END = 0x997;
    public static final int SPEAK_TEXT = 0x998;
    public static final int TRANSMISSON_ONLOADING_CURRENT = 0x999;

}
