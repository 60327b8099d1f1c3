package com.renvenix.golo3.cargroup.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.renvenix.golo3.business.im.mine.logic.UserInfoManager;
import com.renvenix.golo3.control.BaseActivity;
import com.renvenix.golo3.db.DaoMaster;
import com.renvenix.golo3.interfaces.im.group.interfaces.GroupInformationInterface;
import com.renvenix.golo3.interfaces.im.group.model.GroupInfo;
import com.renvenix.golo3.message.HttpResponseCallBack;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.tools.GoloActivityManager;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.golo3.view.GoloProgressDialog;
import com.renvenix.oversea.golo3.R;

/**
 * The settings of a car group ("group_id"): its name, number, level, members and description,
 * and leaving the group (the user is taken out of it on the server and the group is removed
 * from the phone).
 */
public class CarGroupSettingActivity extends BaseActivity {

    private String groupId;
    private GroupInformationInterface groupInterface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        groupId = getIntent().getStringExtra("group_id");
        initView(R.string.car_group_setting, R.layout.activity_cargroup_setting);
        groupInterface = new GroupInformationInterface(this);
        findViewById(R.id.exitGroupTextView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quit();
            }
        });
        if (groupId == null) {
            return;
        }
        setText(R.id.tx_group_number, groupId);
        groupInterface.getGroupInfo(groupId, "0", new HttpResponseEntityCallBack<GroupInfo>() {
            @Override
            public void onResponse(int stateCode, int cmd, int code, String msg, GroupInfo info) {
                if (info != null && !isFinishing()) {
                    setText(R.id.group_name, info.getGroup_name());
                    setText(R.id.tx_level, info.getGroup_level());
                    setText(R.id.tx_member_count, info.getMember_number());
                    setText(R.id.group_sign_text, info.getGroup_des());
                }
            }
        });
    }

    private void setText(int id, String text) {
        ((TextView) findViewById(id)).setText(text == null ? "" : text);
    }

    private void quit() {
        if (groupId == null) {
            return;
        }
        GoloProgressDialog.showProgressDialog(this, com.renvenix.golo3.map.R.string.string_loading);
        String me = Singlton.getInstance(UserInfoManager.class).getUserId();
        groupInterface.deleteFromGroup(groupId, me, new HttpResponseCallBack() {
            @Override
            public void onResponse(int stateCode, int cmd, int code, String msg) {
                GoloProgressDialog.dismissProgressDialog(CarGroupSettingActivity.this);
                if (stateCode == 4 && code == 0) {
                    DaoMaster.getInstance().getSession().getGroupDao().deleteGroup(groupId);
                    GoloActivityManager.create().finishActivity(CarGroupSettingActivity.this);
                } else {
                    Toast.makeText(CarGroupSettingActivity.this, R.string.load_data_failed, Toast.LENGTH_SHORT).show();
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
