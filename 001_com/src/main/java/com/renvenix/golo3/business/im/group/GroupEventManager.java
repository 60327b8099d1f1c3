/*
 * Observable defining two consecutive integer event codes, 589840 and 589841, for use with its
 * inherited event methods.
 */
package com.renvenix.golo3.business.im.group;

import com.renvenix.golo3.tools.PropertyObservable;

public class GroupEventManager extends PropertyObservable {
    
    /**
     * 好友组好友数更新成功
     */
    public static final int GROUP_FRIENDS_UPDATE_SUC = 589840;
    
    /**
     * 新人加群通知更新
     */
    public static final int FRIEND_ADD_GROUP_NOTICE_UPDATE_SUC = 589841;
}
