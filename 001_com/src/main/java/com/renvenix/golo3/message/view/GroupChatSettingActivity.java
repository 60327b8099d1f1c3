package com.renvenix.golo3.message.view;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.renvenix.golo3.business.im.message.model.GroupEntity;
import com.renvenix.golo3.business.im.mine.logic.UserInfoManager;
import com.renvenix.golo3.control.BaseActivity;
import com.renvenix.golo3.db.DaoMaster;
import com.renvenix.golo3.interfaces.im.group.interfaces.GroupInformationInterface;
import com.renvenix.golo3.message.HttpResponseCallBack;
import com.renvenix.golo3.tools.GoloActivityManager;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.golo3.view.GoloProgressDialog;
import com.renvenix.oversea.golo3.R;

/**
 * The settings of a group chat of several friends ("id"): its name and members as the phone
 * keeps them, and leaving it (the user is taken out of the group on the server and the group is
 * removed from the phone).
 */
public class GroupChatSettingActivity extends BaseActivity {

    private String groupId;
    private GroupInformationInterface groupInterface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        groupId = getIntent().getStringExtra("id");
        initView(R.string.car_group_setting, R.layout.aamsg_activity_group_chat_setting);
        groupInterface = new GroupInformationInterface(this);
        GroupEntity group = groupId == null ? null
                : DaoMaster.getInstance().getSession().getGroupDao().queryGroup(groupId);
        if (group != null) {
            ((TextView) findViewById(R.id.group_name)).setText(group.getGroup_name());
            String names = group.getUser_names();
            ((TextView) findViewById(R.id.group_sign_text)).setText(names == null ? "" : names.replace(",", ", "));
        }
        findViewById(R.id.exitGroupTextView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quit();
            }
        });
    }

    private void quit() {
        if (groupId == null) {
            return;
        }
        GoloProgressDialog.showProgressDialog(this, com.renvenix.golo3.map.R.string.string_loading);
        groupInterface.deleteFromGroup(groupId, Singlton.getInstance(UserInfoManager.class).getUserId(),
                new HttpResponseCallBack() {
                    @Override
                    public void onResponse(int stateCode, int cmd, int code, String msg) {
                        GoloProgressDialog.dismissProgressDialog(GroupChatSettingActivity.this);
                        if (stateCode == 4 && code == 0) {
                            DaoMaster.getInstance().getSession().getGroupDao().deleteGroup(groupId);
                            GoloActivityManager.create().finishActivity(GroupChatSettingActivity.this);
                        } else {
                            Toast.makeText(GroupChatSettingActivity.this, R.string.load_data_failed, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        groupInterface.destroy();
        super.onDestroy();
    }
}
