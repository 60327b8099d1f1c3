package com.renvenix.golo3.event;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import com.renvenix.golo3.business.event.logic.ActivityLogic;
import com.renvenix.golo3.business.im.message.model.GroupEntity;
import com.renvenix.golo3.business.im.mine.logic.UserInfoManager;
import com.renvenix.golo3.control.BaseActivity;
import com.renvenix.golo3.interfaces.event.model.EventInfo;
import com.renvenix.golo3.view.GoloProgressDialog;
import com.renvenix.golo3.tools.PropertyListener;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.golo3.tools.StringUtils;
import com.renvenix.oversea.golo3.R;

/**
 * Creates an event of the car group handed in ("group", led by the user): subject, description
 * and place; it runs from now for a day. The title's confirm button publishes it through
 * ActivityLogic; the screen closes when the server took it.
 */
public class CreateActivity extends BaseActivity implements PropertyListener {

    private static final long DAY = 24L * 60 * 60;

    private GroupEntity group;
    private EditText subject;
    private EditText content;
    private EditText address;
    private ActivityLogic logic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        group = (GroupEntity) getIntent().getSerializableExtra("group");
        initView(R.string.activity_create, R.layout.event_create_layout,
                com.renvenix.golo3.map.R.drawable.titlebar_sure_icon);
        subject = (EditText) findViewById(R.id.event_subject);
        content = (EditText) findViewById(R.id.event_content);
        address = (EditText) findViewById(R.id.event_address);
        logic = ActivityLogic.getInstance(this);
        logic.addListener(this, new int[] {ActivityLogic.EVENT_CREATE_NEW});
    }

    @Override
    protected void rightClick(int index) {
        String title = subject.getText().toString().trim();
        if (StringUtils.isEmpty(title)) {
            Toast.makeText(this, R.string.activity_title, Toast.LENGTH_SHORT).show();
            return;
        }
        EventInfo info = new EventInfo();
        info.setSubject(title);
        info.setDescription(content.getText().toString().trim());
        info.setAddress(address.getText().toString().trim());
        info.setUid(Singlton.getInstance(UserInfoManager.class).getUserId());
        if (group != null) {
            info.setGid(group.getGroup_id());
            info.setGroup_name(group.getGroup_name());
        }
        long now = System.currentTimeMillis() / 1000;
        info.setStart_date(now);
        info.setEnd_date(now + DAY);
        GoloProgressDialog.showProgressDialog(this, com.renvenix.golo3.map.R.string.string_loading);
        logic.publishEvent(info);
    }

    @Override
    public void onMessageReceive(Object sender, int msgID, Object... object) {
        if (msgID != ActivityLogic.EVENT_CREATE_NEW) {
            return;
        }
        GoloProgressDialog.dismissProgressDialog(this);
        if (object != null && object.length > 0 && "suc".equals(object[0])) {
            finish();
        } else {
            Toast.makeText(this, R.string.event_save_fail, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        logic.removeListener(this);
        super.onDestroy();
    }
}
