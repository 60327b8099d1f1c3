package com.renvenix.golo3.setting.activity;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.renvenix.golo3.control.BaseActivity;
import com.renvenix.golo3.interfaces.im.group.interfaces.GroupInterface;
import com.renvenix.golo3.interfaces.im.group.model.CarGroupAddNoticeEntity;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.oversea.golo3.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 车群通知: the requests to join the user's car groups (who asked, for which group, with what
 * words), shown after the group friends allowed to add him were set.
 */
public class AddCarGroupNoticeActivity extends BaseActivity {

    private GroupInterface groupInterface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView(R.string.car_group_title, R.layout.add_car_group_notice);
        final ListView list = (ListView) findViewById(R.id.listview);
        groupInterface = new GroupInterface(this);
        groupInterface.getGroupNotices(0L, 0, new HttpResponseEntityCallBack<List<CarGroupAddNoticeEntity>>() {
            @Override
            public void onResponse(int stateCode, int cmdCode, int code, String msg, List<CarGroupAddNoticeEntity> result) {
                List<String> rows = new ArrayList<String>();
                if (result != null) {
                    for (CarGroupAddNoticeEntity notice : result) {
                        rows.add(notice.getNick_name() + " → " + notice.getGroup_name()
                                + (notice.getContent() == null ? "" : ": " + notice.getContent()));
                    }
                }
                list.setAdapter(new ArrayAdapter<String>(AddCarGroupNoticeActivity.this,
                        android.R.layout.simple_list_item_1, rows));
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        groupInterface.destroy();
    }
}
