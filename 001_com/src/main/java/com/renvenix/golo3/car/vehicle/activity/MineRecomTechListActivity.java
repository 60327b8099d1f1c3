package com.renvenix.golo3.car.vehicle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.control.BaseActivity;
import com.renvenix.golo3.interfaces.im.friends.interfaces.FriendsInterface;
import com.renvenix.golo3.interfaces.map.model.LBSNearByUserInfo;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.oversea.golo3.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The technicians recommended for the car's brand ("brand_id"), to ask an expert about a check-up
 * report ("report"): tapping one opens his personal page, with the report handed on.
 */
public class MineRecomTechListActivity extends BaseActivity {

    private FriendsInterface friendsInterface;
    private final List<LBSNearByUserInfo> techs = new ArrayList<LBSNearByUserInfo>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView(R.string.diagnose_export, R.layout.im_monetary_unit);
        final ListView list = (ListView) findViewById(R.id.listview);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.putExtra("INFOMATION_SKIP_TYPE_KEY", "3");
                intent.putExtra("INFOMATION_SKIP_TARGET_KEY", techs.get(position).getUser_id());
                Serializable report = getIntent().getSerializableExtra("report");
                if (report != null) {
                    intent.putExtra("report", report);
                }
                intent.setClassName(ApplicationConfig.packageName, ApplicationConfig.getTechnician_Self_Info());
                startActivity(intent);
            }
        });
        friendsInterface = new FriendsInterface(this);
        friendsInterface.getRecommendTechList(getIntent().getStringExtra("brand_id"), null, null, 0, 20,
                new HttpResponseEntityCallBack<List<LBSNearByUserInfo>>() {
                    @Override
                    public void onResponse(int stateCode, int cmdCode, int code, String msg, List<LBSNearByUserInfo> result) {
                        List<String> names = new ArrayList<String>();
                        techs.clear();
                        if (result != null) {
                            techs.addAll(result);
                            for (LBSNearByUserInfo tech : result) {
                                names.add(tech.getNick_name());
                            }
                        }
                        list.setAdapter(new ArrayAdapter<String>(MineRecomTechListActivity.this,
                                android.R.layout.simple_list_item_1, names));
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        friendsInterface.destroy();
    }
}
