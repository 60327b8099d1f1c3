package com.renvenix.golo3.friends.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.renvenix.golo3.business.im.friends.logic.FriendsEventManager;
import com.renvenix.golo3.control.BaseActivity;
import com.renvenix.golo3.friends.adapter.PhoneAdapter;
import com.renvenix.golo3.interfaces.im.friends.interfaces.FriendsInterface;
import com.renvenix.golo3.interfaces.im.friends.model.MobileEntity;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.tools.PropertyListener;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.oversea.golo3.R;

import java.util.List;

/**
 * Friends from the phone's contacts: the server tells for each number whether it is a friend
 * already, a golo user to add, or someone to invite by SMS (PhoneAdapter draws and handles
 * each). The list is asked again when a friend was added.
 */
public class PhoneFriendsActivity extends BaseActivity implements PropertyListener {

    private PhoneAdapter adapter;
    private FriendsInterface friendsInterface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView(R.string.friends_add_mobile, R.layout.friends_import_phone);
        adapter = new PhoneAdapter(this);
        ((ListView) findViewById(R.id.friends_kj_listview)).setAdapter(adapter);
        friendsInterface = new FriendsInterface(this);
        Singlton.getInstance(FriendsEventManager.class).addListener(this,
                new int[] {FriendsEventManager.ADD_FRIEND_SUCCESS, FriendsEventManager.ADD_FRIEND_CONFIRM});
        load();
    }

    private void load() {
        setLoadViewVisibleOrGone(true);
        new Thread(new Runnable() {
            @Override
            public void run() {
                friendsInterface.getPhoneInfo(new HttpResponseEntityCallBack<List<MobileEntity>>() {
                    @Override
                    public void onResponse(int stateCode, int cmd, int code, String msg, final List<MobileEntity> list) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (isFinishing()) {
                                    return;
                                }
                                setLoadViewVisibleOrGone(false);
                                adapter.setData(list);
                                adapter.notifyDataSetChanged();
                                if (list == null || list.isEmpty()) {
                                    showNodataView(null, R.string.load_data_null);
                                }
                            }
                        });
                    }
                });
            }
        }).start();
    }

    @Override
    public void onMessageReceive(Object sender, int msgID, Object... object) {
        load();
    }

    @Override
    protected void onDestroy() {
        Singlton.getInstance(FriendsEventManager.class).removeListener(this);
        super.onDestroy();
    }
}
