package com.renvenix.golo3.setting.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.renvenix.golo3.control.BaseActivity;
import com.renvenix.golo3.interfaces.im.friends.model.FriendsEntity;
import com.renvenix.golo3.interfaces.im.mine.interfaces.PrivacyInterface;
import com.renvenix.golo3.message.HttpResponseCallBack;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.tools.StringUtils;
import com.renvenix.oversea.golo3.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 黑名单: the users on the blacklist; tapping one takes him off it.
 */
public class BlackListActivity extends BaseActivity {

    private PrivacyInterface privacyInterface;
    private final List<FriendsEntity> blacklist = new ArrayList<FriendsEntity>();
    private final List<String> names = new ArrayList<String>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView(R.string.blacklist, R.layout.selfinfo_black_list);
        ListView list = (ListView) findViewById(R.id.black_list);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                final FriendsEntity friend = blacklist.get(position);
                privacyInterface.deleteBlackList(friend.getRoster_id(), new HttpResponseCallBack() {
                    @Override
                    public void onResponse(int stateCode, int cmdCode, int code, String msg) {
                        if (stateCode == 4 && code == 0) {
                            int index = blacklist.indexOf(friend);
                            if (index >= 0) {
                                blacklist.remove(index);
                                names.remove(index);
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            Toast.makeText(context, R.string.personal_infomation_update_failed, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
        privacyInterface = new PrivacyInterface(this);
        privacyInterface.getCarBlackList(new HttpResponseEntityCallBack<List<FriendsEntity>>() {
            @Override
            public void onResponse(int stateCode, int cmdCode, int code, String msg, List<FriendsEntity> result) {
                blacklist.clear();
                names.clear();
                if (result != null) {
                    for (FriendsEntity friend : result) {
                        blacklist.add(friend);
                        names.add(StringUtils.isEmpty(friend.getRename()) ? friend.getNick_name() : friend.getRename());
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        privacyInterface.destroy();
    }
}
