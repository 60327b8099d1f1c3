package com.renvenix.golo3.setting.activity;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.renvenix.golo3.control.BaseActivity;
import com.renvenix.golo3.interfaces.im.mine.interfaces.CommonInterface;
import com.renvenix.golo3.interfaces.im.mine.model.CommonInfo;
import com.renvenix.golo3.interfaces.im.mine.model.NotDisturbTime;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.oversea.golo3.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 免打扰时间: the do-not-disturb periods of the common settings that are switched on ("from - to").
 */
public class NotDisturbTimeActivity extends BaseActivity {

    private CommonInterface commonInterface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView(R.string.not_disturb_time_repeat, R.layout.im_not_disturb_time);
        final ListView list = (ListView) findViewById(R.id.listview);
        commonInterface = new CommonInterface(this);
        commonInterface.getCommonInfo(new HttpResponseEntityCallBack<CommonInfo>() {
            @Override
            public void onResponse(int stateCode, int cmdCode, int code, String msg, CommonInfo info) {
                List<String> rows = new ArrayList<String>();
                if (info != null && info.getNotDisturbTimes() != null) {
                    for (NotDisturbTime time : info.getNotDisturbTimes()) {
                        if (!"NO".equals(time.getIsOn())) {
                            rows.add(time.getFromTime() + " - " + time.getToTime());
                        }
                    }
                }
                list.setAdapter(new ArrayAdapter<String>(NotDisturbTimeActivity.this,
                        android.R.layout.simple_list_item_1, rows));
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        commonInterface.destroy();
    }
}
