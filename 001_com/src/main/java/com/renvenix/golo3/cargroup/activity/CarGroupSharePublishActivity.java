package com.renvenix.golo3.cargroup.activity;

import android.os.Bundle;
import android.widget.Toast;

import com.renvenix.golo3.business.im.group.CarGroupShareManager;
import com.renvenix.golo3.cargroup.fragment.CarGroupSharePhotoPublishFragment;
import com.renvenix.golo3.control.SlidingAroundableActivity;
import com.renvenix.golo3.message.adapter.CarGroupSharePublishAdapter;
import com.renvenix.golo3.tools.PropertyListener;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.golo3.view.GoloProgressDialog;
import com.renvenix.oversea.golo3.R;

/**
 * Publishing a share to a car group ("group_id"): the pages of CarGroupSharePublishAdapter (a
 * photo share); the title's confirm button sends it. The screen answers RESULT_OK and closes when
 * the share was taken, so the chat refreshes its share page.
 */
public class CarGroupSharePublishActivity extends SlidingAroundableActivity implements PropertyListener {

    private CarGroupSharePublishAdapter adapter;
    private CarGroupShareManager manager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String groupId = getIntent().getStringExtra("group_id");
        adapter = new CarGroupSharePublishAdapter(getSupportFragmentManager(),
                new String[] {getString(R.string.car_group_share_photo)}, groupId);
        initSlidableFragment(R.string.car_group_share_photo, adapter, com.renvenix.golo3.map.R.drawable.titlebar_sure_icon);
        manager = Singlton.getInstance(CarGroupShareManager.class);
        manager.addListener(this, new int[] {CarGroupShareManager.GET_SHARE_RESULT});
    }

    @Override
    protected void rightClick(int index) {
        Object page = adapter.instantiateItem(getPagerView(), getCurrentPoint());
        if (page instanceof CarGroupSharePhotoPublishFragment) {
            if (((CarGroupSharePhotoPublishFragment) page).publish()) {
                GoloProgressDialog.showProgressDialog(this, com.renvenix.golo3.map.R.string.string_loading);
            } else {
                Toast.makeText(this, R.string.car_group_share_empty, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onMessageReceive(Object sender, int msgID, Object... object) {
        GoloProgressDialog.dismissProgressDialog(this);
        if (object != null && object.length > 0 && "0".equals(object[0])) {
            setResult(RESULT_OK);
            finish();
        } else {
            Toast.makeText(this, R.string.share_failed_golo, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        manager.removeListener(this);
        super.onDestroy();
    }
}
