/*
 * Comment record for an activity, extending CommentInfo. It adds the commenting user's info, the
 * target user as both a plain id string and a UserInfo, and an accept flag. Nothing here keeps
 * to_user and toUserInfo in step.
 */
package com.renvenix.golo3.interfaces.event.model;

import com.renvenix.golo3.interfaces.im.mine.model.UserInfo;
import com.renvenix.golo3.interfaces.o2o.model.CommentInfo;

/**
 * 
 * 活动评论信息.
 * 
 */
public class EventCommentInfo extends CommentInfo {
	
	/**
	 * A fixed id keeps serialized instances readable across builds of this class.
	 */
	private static final long serialVersionUID = 3452096142076453212L;
	
    private UserInfo userInfo;

    private String to_user;

    private UserInfo toUserInfo;
    
    private boolean isAccept;
    
    public boolean isAccept() {
        return isAccept;
    }
    
    /**
     * The setter is named setIsAccept, while the getter is isAccept.
     */
    public void setIsAccept(boolean isAccept) {
        this.isAccept = isAccept;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }
    
    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
    
    public String getTo_user() {
        return to_user;
    }
    
    public void setTo_user(String to_user) {
        this.to_user = to_user;
    }

    public UserInfo getToUserInfo() {
        return toUserInfo;
    }
    
    public void setToUserInfo(UserInfo toUserInfo) {
        this.toUserInfo = toUserInfo;
    }
}
