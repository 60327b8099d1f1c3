package com.renvenix.golo3.business.im.friends.logic;

import com.renvenix.golo3.db.DaoMaster;
import com.renvenix.golo3.interfaces.im.friends.model.NewFriendsEntity;
import com.renvenix.golo3.tools.Singlton;

/**
 * The answer of the app to a friend verification message (chat type 9): a request to become
 * the user's friend (sub type 0) waits in the new-friends list (type "3") until the user
 * accepts or refuses it; the acceptance of the user's own request (sub type 1) shows there as
 * accepted. FriendsEventManager tells of both (ADD_FRIEND_REQUEST, ADD_FRIEND_AGREE); a refusal
 * (sub type 2) is only shown as the notice in the new-friends chat.
 */
public class FriendsResponse {

	public static void friendRequest(int subType, String friendId, String text, Long time, String nickName) {
		if (friendId == null || (subType != 0 && subType != 1)) {
			return;
		}
		NewFriendsEntity entity = new NewFriendsEntity(friendId);
		entity.setNickName(nickName);
		entity.setContent(text);
		entity.setCreate_time(time);
		entity.setUpdate_time(time);
		entity.setType(subType == 0 ? "3" : "1");
		entity.setIsCheck("0");
		DaoMaster.getInstance().getSession().getNewFriendsDao().saveNewFriends(entity);
		Singlton.getInstance(FriendsEventManager.class).fireEvent(
				subType == 0 ? FriendsEventManager.ADD_FRIEND_REQUEST : FriendsEventManager.ADD_FRIEND_AGREE);
	}
}
