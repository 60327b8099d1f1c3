package com.renvenix.golo3.car.vehicle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.Toast;

import com.renvenix.golo3.business.car.vehicle.logic.VehicleLogic;
import com.renvenix.golo3.car.vehicle.adapter.ShareToWhoAdapter;
import com.renvenix.golo3.control.BaseActivity;
import com.renvenix.golo3.interfaces.car.archives.interfaces.CarArchivesInterface;
import com.renvenix.golo3.interfaces.car.archives.model.GetRemindFriendsInfo;
import com.renvenix.golo3.interfaces.map.model.EFence;
import com.renvenix.golo3.message.HttpResponseCallBack;
import com.renvenix.golo3.tools.GoloActivityManager;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.golo3.view.GoloProgressDialog;
import com.renvenix.oversea.golo3.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 提醒谁：picks the warnings of the car (extras mine_car_id, serial_no) that the friend (extras
 * friend_id, friend_name) is told about: fault, burglar, safety and daily warnings (share items
 * 4, 5, 7, 8). They are shared through the server with the title's right button; the screen hands
 * back the choice as "selectdata" (GetRemindFriendsInfo).
 */
public class RemindToWhoActivity extends BaseActivity {
    private static final int[] ITEMS = {R.string.car_share_warn_fault, R.string.car_share_warn_burgle,
            R.string.car_share_warn_safety, R.string.car_share_warn_daily };
    private static final String[] CODES = {"4", "5", "7", "8" };

    private String friendId, mineCarId, serialNo;
    private ShareToWhoAdapter adapter;
    private CarArchivesInterface carArchivesInterface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        friendId = getIntent().getStringExtra("friend_id");
        mineCarId = getIntent().getStringExtra("mine_car_id");
        serialNo = getIntent().getStringExtra("serial_no");
        ListView listView = new ListView(this);
        initView(R.string.car_share_friends, listView, R.string.confirm);
        if (getIntent().hasExtra("friend_name")) {
            setTitle(getIntent().getStringExtra("friend_name"));
        }
        List<EFence> items = new ArrayList<EFence>();
        HashMap<Integer, Boolean> selected = new HashMap<Integer, Boolean>();
        for (int i = 0; i < ITEMS.length; i++) {
            EFence item = new EFence();
            item.setName(getString(ITEMS[i]));
            items.add(item);
            selected.put(i, false);
        }
        adapter = new ShareToWhoAdapter(this, items, selected, null);
        listView.setAdapter(adapter);
        carArchivesInterface = new CarArchivesInterface(this);
    }

    @Override
    protected void rightClick(int index) {
        StringBuilder items = new StringBuilder();
        for (int i = 0; i < CODES.length; i++) {
            if (Boolean.TRUE.equals(adapter.getisSelected().get(i))) {
                items.append(items.length() > 0 ? "," : "").append(CODES[i]);
            }
        }
        if (items.length() == 0) {
            Toast.makeText(this, R.string.must_be_filled, Toast.LENGTH_SHORT).show();
            return;
        }
        final String shareItem = items.toString();
        GoloProgressDialog.showProgressDialog(this, com.renvenix.golo3.map.R.string.string_sending);
        carArchivesInterface.shareCarToFriends(mineCarId, serialNo, friendId, shareItem, "", new HttpResponseCallBack() {
            @Override
            public void onResponse(int stateCode, int cmdCode, int code, String msg) {
                GoloProgressDialog.dismissProgressDialog(RemindToWhoActivity.this);
                if (stateCode == 4 && code == 0) {
                    Singlton.getInstance(VehicleLogic.class).queryCarArchive();
                    setResult(RESULT_OK, new Intent().putExtra("selectdata", new GetRemindFriendsInfo(friendId, shareItem)));
                    GoloActivityManager.create().finishActivity(RemindToWhoActivity.this);
                } else {
                    Toast.makeText(RemindToWhoActivity.this, R.string.set_fail, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        carArchivesInterface.destroy();
        super.onDestroy();
    }
}
