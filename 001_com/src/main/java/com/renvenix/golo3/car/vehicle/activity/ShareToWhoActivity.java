package com.renvenix.golo3.car.vehicle.activity;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.Toast;

import com.renvenix.golo3.business.car.vehicle.logic.VehicleLogic;
import com.renvenix.golo3.car.vehicle.adapter.ShareToWhoAdapter;
import com.renvenix.golo3.control.BaseActivity;
import com.renvenix.golo3.interfaces.car.archives.interfaces.CarArchivesInterface;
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
 * 分享给谁：picks what of the car (extras mine_car_id, serial_no) the friends (extras friend_id,
 * ids separated by ",", and friend_name) may see, the items 1..8 that ShareFriendsActivity lists,
 * and shares it through the server with the title's right button. The car archive is fetched
 * again afterwards, so the car's shares are up to date.
 */
public class ShareToWhoActivity extends BaseActivity {
    /** The labels of the share items 1..8, in their order. */
    private static final int[] ITEMS = {R.string.car_share_path, R.string.car_share_trip, R.string.car_share_report,
            R.string.car_share_warn_fault, R.string.car_share_warn_burgle, R.string.drive, R.string.car_share_warn_safety,
            R.string.car_share_warn_daily };

    private String friendIds, mineCarId, serialNo;
    private ShareToWhoAdapter adapter;
    private CarArchivesInterface carArchivesInterface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        friendIds = getIntent().getStringExtra("friend_id");
        mineCarId = getIntent().getStringExtra("mine_car_id");
        serialNo = getIntent().getStringExtra("serial_no");
        ListView listView = new ListView(this);
        initView(titleId(), listView, R.string.confirm);
        if (getIntent().hasExtra("friend_name")) {
            setTitle(getIntent().getStringExtra("friend_name"));
        }
        List<EFence> items = new ArrayList<EFence>();
        HashMap<Integer, Boolean> selected = new HashMap<Integer, Boolean>();
        for (int i = 0; i < items().length; i++) {
            EFence item = new EFence();
            item.setName(getString(items()[i]));
            items.add(item);
            selected.put(i, false);
        }
        adapter = new ShareToWhoAdapter(this, items, selected, null);
        listView.setAdapter(adapter);
        carArchivesInterface = new CarArchivesInterface(this);
    }

    /** The title of the screen (the friend's name replaces it when given). */
    protected int titleId() {
        return R.string.share_to_car;
    }

    /** The labels of the items to pick. */
    protected int[] items() {
        return ITEMS;
    }

    /** The share item of the i-th label. */
    protected String code(int i) {
        return String.valueOf(i + 1);
    }

    /** The server took the share items (codes separated by ","): says so, fetches the archive again and closes. */
    protected void shared(String friendIds, String shareItem) {
        Toast.makeText(this, R.string.setting_success, Toast.LENGTH_SHORT).show();
        Singlton.getInstance(VehicleLogic.class).queryCarArchive();
        GoloActivityManager.create().finishActivity(this);
    }

    @Override
    protected void rightClick(int index) {
        StringBuilder shareItem = new StringBuilder();
        for (int i = 0; i < items().length; i++) {
            if (Boolean.TRUE.equals(adapter.getisSelected().get(i))) {
                shareItem.append(shareItem.length() > 0 ? "," : "").append(code(i));
            }
        }
        if (shareItem.length() == 0) {
            Toast.makeText(this, R.string.must_be_filled, Toast.LENGTH_SHORT).show();
            return;
        }
        final String picked = shareItem.toString();
        GoloProgressDialog.showProgressDialog(this, com.renvenix.golo3.map.R.string.string_sending);
        carArchivesInterface.shareCarToFriends(mineCarId, serialNo, friendIds, picked, "",
                new HttpResponseCallBack() {
                    @Override
                    public void onResponse(int stateCode, int cmdCode, int code, String msg) {
                        GoloProgressDialog.dismissProgressDialog(ShareToWhoActivity.this);
                        if (stateCode == 4 && code == 0) {
                            shared(friendIds, picked);
                        } else {
                            Toast.makeText(ShareToWhoActivity.this, R.string.set_fail, Toast.LENGTH_SHORT).show();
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
