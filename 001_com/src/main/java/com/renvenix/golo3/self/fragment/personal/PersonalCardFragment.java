package com.renvenix.golo3.self.fragment.personal;

import com.renvenix.golo3.business.im.mine.logic.UserInfoManager;
import com.renvenix.golo3.interfaces.im.mine.model.UserInfo;
import com.renvenix.golo3.self.fragment.friend.FriendCardFragment;
import com.renvenix.golo3.tools.Singlton;

/**
 * The card page of the personal profile: the card of the user handed in, or of the logged-in
 * user (my QR code, which others scan to add me).
 */
public class PersonalCardFragment extends FriendCardFragment {

    @Override
    protected UserInfo ownUser() {
        UserInfoManager manager = Singlton.getInstance(UserInfoManager.class);
        if (userId == null || userId.equals(manager.getUserId())) {
            return manager.getUserInfo();
        }
        return null;
    }
}
