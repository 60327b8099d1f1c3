package com.renvenix.golo3.self.fragment.personal;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.renvenix.golo3.interfaces.im.mine.model.UserInfo;
import com.renvenix.golo3.self.fragment.friend.FriendCardFragment;
import com.renvenix.golo3.tools.StringUtils;
import com.renvenix.oversea.golo3.R;

/**
 * The business page of a profile: how to reach the user for business, his name, phone and mail,
 * with a button that dials the phone.
 */
public class PersonalBusinessFragment extends FriendCardFragment {

    @Override
    protected int layoutId() {
        return R.layout.personalinformation_business;
    }

    @Override
    protected void show(UserInfo user) {
        super.show(user);
        final String mobile = user.getMobile();
        setText(R.id.txtPhone, mobile);
        setText(R.id.txtMail, user.getEmail());
        View call = getCardView().findViewById(R.id.btnCallNumber);
        call.setVisibility(StringUtils.isEmpty(mobile) ? View.GONE : View.VISIBLE);
        call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mobile)));
            }
        });
    }
}
