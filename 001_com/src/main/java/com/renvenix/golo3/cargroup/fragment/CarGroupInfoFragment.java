package com.renvenix.golo3.cargroup.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvenix.golo3.afinal.FinalBitmap;
import com.renvenix.golo3.business.im.message.model.GroupEntity;
import com.renvenix.golo3.business.im.message.provider.MessageContent;
import com.renvenix.golo3.control.BaseFragment;
import com.renvenix.golo3.interfaces.im.group.interfaces.GroupInterface;
import com.renvenix.golo3.interfaces.im.mine.model.UserInfo;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.oversea.golo3.R;

import message.model.ChatRoom;

/**
 * The information page of a car group: picture, name, number, level, class, members and its
 * description. The group is the "ChatRoom" of the arguments, or "target_id" (the profile page of
 * a group); what the phone knows of it shows at once, then the server's details.
 */
public class CarGroupInfoFragment extends BaseFragment {

    private View view;
    private String groupId;
    private GroupInterface groupInterface;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.car_group_info_layout, container, false);
        Bundle bundle = getArguments() == null ? new Bundle() : getArguments();
        ChatRoom chatRoom = bundle.getParcelable("ChatRoom");
        if (chatRoom != null) {
            groupId = chatRoom.getId();
        } else {
            UserInfo user = (UserInfo) bundle.getSerializable("userInfo");
            groupId = user != null && user.getUser_id() != null ? user.getUser_id() : bundle.getString("target_id");
        }
        if (groupId != null) {
            GroupEntity known = MessageContent.getGroup(groupId);
            if (known != null) {
                show(known);
            }
            groupInterface = new GroupInterface(getActivity());
            groupInterface.getGroupDetail(groupId, new HttpResponseEntityCallBack<GroupEntity>() {
                @Override
                public void onResponse(int stateCode, int cmd, int code, String msg, GroupEntity group) {
                    if (group != null && getActivity() != null) {
                        show(group);
                    }
                }
            });
        }
        return view;
    }

    void show(GroupEntity group) {
        setText(R.id.group_name, group.getGroup_name());
        setText(R.id.tx_group_number, group.getGroup_id());
        setText(R.id.tx_level, group.getLevel());
        setText(R.id.tx_classify, group.getClassify());
        setText(R.id.tx_member_count, group.getNumber() == null ? null : String.valueOf(group.getNumber()));
        setText(R.id.group_sign_text, group.getDes());
        if (group.getGroup_url() != null) {
            new FinalBitmap(getActivity()).display((ImageView) view.findViewById(R.id.group_head_image), group.getGroup_url());
        }
    }

    private void setText(int id, String text) {
        ((TextView) view.findViewById(id)).setText(text == null ? "" : text);
    }

    @Override
    public void onDestroy() {
        if (groupInterface != null) {
            groupInterface.destroy();
        }
        super.onDestroy();
    }
}
