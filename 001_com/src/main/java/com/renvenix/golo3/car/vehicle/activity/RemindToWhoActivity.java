package com.renvenix.golo3.car.vehicle.activity;

import android.content.Intent;

import com.renvenix.golo3.business.car.vehicle.logic.VehicleLogic;
import com.renvenix.golo3.interfaces.car.archives.model.GetRemindFriendsInfo;
import com.renvenix.golo3.tools.GoloActivityManager;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.oversea.golo3.R;

/**
 * 提醒谁：picks the warnings of the car (extras mine_car_id, serial_no) that the friend (extras
 * friend_id, friend_name) is told about: fault, burglar, safety and daily warnings (share items
 * 4, 5, 7, 8). They are shared through the server with the title's right button; the screen hands
 * back the choice as "selectdata" (GetRemindFriendsInfo).
 */

public class RemindToWhoActivity extends ShareToWhoActivity {
    private static final int[] ITEMS = {R.string.car_share_warn_fault, R.string.car_share_warn_burgle,
            R.string.car_share_warn_safety, R.string.car_share_warn_daily };
    private static final String[] CODES = {"4", "5", "7", "8" };

    @Override
    protected int titleId() {
        return R.string.car_share_friends;
    }

    @Override
    protected int[] items() {
        return ITEMS;
    }

    @Override
    protected String code(int i) {
        return CODES[i];
    }

    @Override
    protected void shared(String friendId, String shareItem) {
        Singlton.getInstance(VehicleLogic.class).queryCarArchive();
        setResult(RESULT_OK, new Intent().putExtra("selectdata", new GetRemindFriendsInfo(friendId, shareItem)));
        GoloActivityManager.create().finishActivity(this);
    }
}
