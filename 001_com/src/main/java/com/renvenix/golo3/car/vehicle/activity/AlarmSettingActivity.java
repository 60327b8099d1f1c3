/*
 * Writes the alarm choices held in VehicleLogic's shared maps back to the server, one tab per
 * request. mIndex is the 1-based number of the next tab to send, while the map keys are
 * zero-based, so tab n reads key n-1. The activity registers for cmd codes 23 and 24 but acts only
 * on 24. On destroy it removes the listener and clears the three shared maps, so fragments opened
 * later load their tabs again.
 */
package com.renvenix.golo3.car.vehicle.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.widget.Toast;

import com.renvenix.golo3.adapter.ViewPagerStateFragmentAdapter;
import com.renvenix.golo3.business.car.vehicle.logic.VehicleLogic;
import com.renvenix.golo3.control.CustomOnPageChangeListener;
import com.renvenix.golo3.control.SlidingAroundableActivity;
import com.renvenix.golo3.interfaces.car.archives.model.AlarmResult;
import com.renvenix.golo3.interfaces.car.archives.model.CarNoticEntity;
import com.renvenix.golo3.message.Event;
import com.renvenix.golo3.message.EventListener;
import com.renvenix.golo3.tools.CommonUtils;
import com.renvenix.golo3.tools.GoloActivityManager;
import com.renvenix.golo3.tools.SharePreferenceUtils;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.golo3.view.GoloProgressDialog;
import com.renvenix.oversea.golo3.R;

import java.util.HashMap;

/**
 * Hosts one AlarmSettingFragment per alarm tab. Saving sends the first tab with a selection from
 * rightClick, and then each cmd 24 event sends the next tab, up to tab 5.
 */
public class AlarmSettingActivity extends SlidingAroundableActivity implements
        CustomOnPageChangeListener {
    /**
     * Built with one AlarmSettingFragment per entry of R.array.alarm_tabs.
     */
    private PagerAdapter mAdapter = null;
    private String mSerialNo = "";
    private String mMineCarId = "";
    /**
     * Next tab number to send, from 1 to 5; 6 means every tab has been sent or skipped.
     */
    private int mIndex = 1;
    /**
     * Shared with VehicleLogic and filled by the fragments: tab key maps to (row index maps to
     * checked).
     */
    private HashMap<Integer, HashMap<Integer, Boolean>> alarmIsSelected;
    /**
     * Tab key maps to that tab's loaded alarm list; row indexes in alarmIsSelected point into its
     * getTypes().
     */
    private HashMap<Integer, AlarmResult> alarmResult;
    private HashMap<Integer, String> alarmItemsMap;
    private VehicleLogic vehicleLogic;
    private SharePreferenceUtils sp;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = this;

        vehicleLogic = Singlton.getInstance(VehicleLogic.class);
        // VehicleLogic is a singleton, so this listener must be removed in onDestroy.
        vehicleLogic.addEventListener(vehicleLogicListener, new int[]{23, 24});

        Intent intent = getIntent();
        // The car id is read only when a serial number is present; otherwise both values stay
        // empty.
        if (intent.hasExtra("serialNo")) {
            mSerialNo = intent.getStringExtra("serialNo");
            mMineCarId = intent.getStringExtra("mineCarId");
        }
        initview();
    }

    private void initview() {
        mAdapter = new ViewPagerStateFragmentAdapter<AlarmSettingFragment>(
                getSupportFragmentManager(), AlarmSettingFragment.class,
                this.getResources().getStringArray(R.array.alarm_tabs));
        initSlidableFragment(R.string.alarm_set, mAdapter,
                new int[]{com.renvenix.golo3.map.R.drawable.titlebar_sure_icon});
        setOnPageChangeListener(this);
    }

    private EventListener vehicleLogicListener = new EventListener() {

        @Override
        public void onEvent(Event<?> event) {

            if (event.getCmdCode() == 24) {
                // A failed update stops the sending and keeps the screen open; saving again starts
                // from tab 1.
                if (event.getStatusCode() != 1) {
                    mIndex = 1;
                    GoloProgressDialog.dismissProgressDialog(mContext);
                    Toast.makeText(mContext, R.string.set_fail, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (null == alarmIsSelected)
                    alarmIsSelected = vehicleLogic.getAlarmIsSelected();
                if (null == alarmResult)
                    alarmResult = vehicleLogic.getAlarmResult();
                // Each finished update sends the next tab's selection; tabs without a selection are skipped
                if (mIndex <= 5) {
                    // Row indexes are read from 0 up to size-1, so each tab's map must hold
                    // consecutive keys.
                    HashMap<Integer, Boolean> isSelected = alarmIsSelected
                            .get(mIndex - 1);
                    String str_ids = "";
                    if (null != isSelected && isSelected.size() > 0) {
                        AlarmResult alarm = alarmResult.get(mIndex - 1);
                        // Builds a comma-separated id list, e.g. checked rows 0 and 2 with item
                        // ids 7 and 9 give "7,9,", trimmed to "7,9" below.
                        for (int m = 0; m < isSelected.size(); m++) {
                            if (isSelected.get(m)) {
                                str_ids += alarm.getTypes().get(m).getItemId()
                                        + ",";
                            }
                        }
                        if (!CommonUtils.isEmpty(str_ids) && str_ids.length() > 0)
                            str_ids = str_ids.substring(0, str_ids.length() - 1);
                        // Still called when no row is checked, in which case an empty id string is
                        // sent for the tab.
                        vehicleLogic.updateReminderInfo(mMineCarId, mSerialNo,
                                str_ids, mIndex + "");
                        mIndex += 1;
                    } else {
                        // A tab with no selection map is skipped by running this handler again on
                        // the same event; this recursion goes at most five levels deep.
                        mIndex += 1;
                        onEvent(event);
                    }
                } else if (mIndex == 6) {
                    // Reached when the reply to the last request has arrived and was a success.
                    GoloProgressDialog
                            .dismissProgressDialog(mContext);
                    // Also reached when tab 5 is skipped: mIndex becomes 6 and the recursive call
                    // ends here.
                    GoloActivityManager.create().finishActivity(AlarmSettingActivity.this);
                }
            }
        }
    };

    @Override
    protected void rightClick(int index) {
        super.rightClick(index);

        GoloProgressDialog.showProgressDialog(mContext,
                getString(com.renvenix.golo3.map.R.string.string_sending));
        alarmIsSelected = vehicleLogic.getAlarmIsSelected();
        alarmResult = vehicleLogic.getAlarmResult();
        alarmItemsMap = vehicleLogic.getalarmItemsMap();
        // Tab 1 is key 0. Tabs without a selection map are skipped until one is found.
        HashMap<Integer, Boolean> isSelected = alarmIsSelected.get(0);
        // Tab 1 is key 0.
        AlarmResult alarm = alarmResult.get(0);
        // If all five tabs are empty, mIndex ends at 6 and the lookup at key 5 gives no selection,
        // so the else branch closes the screen without sending anything.
        while (mIndex <= 5 && (null == isSelected || isSelected.size() == 0)) {
            mIndex += 1;
            isSelected = alarmIsSelected.get(mIndex - 1);
            alarm = alarmResult.get(mIndex - 1);
        }
        String str_ids = "";
        if (null != isSelected && isSelected.size() > 0) {

            for (int m = 0; m < isSelected.size(); m++) {
                if (isSelected.get(m)) {

                    alarm.getTypes().get(m).getItemId();

                    str_ids += alarm.getTypes().get(m).getItemId() + ",";
                }
            }
            if (!CommonUtils.isEmpty(str_ids) && str_ids.length() > 0)
                str_ids = str_ids.substring(0, str_ids.length() - 1);
            // Only this first request is sent here; each later one is sent from the cmd 24 handler
            // after the previous reply arrives.
            vehicleLogic.updateReminderInfo(mMineCarId, mSerialNo, str_ids, mIndex + "");
            mIndex += 1;
        } else {
            // With nothing to send, the screen closes at once.
            GoloProgressDialog.dismissProgressDialog(mContext);
            GoloActivityManager.create().finishActivity(AlarmSettingActivity.this);
        }
    }

    @Override
    public void onPageSelected(int index) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        vehicleLogic.deleteEventListener(vehicleLogicListener);
        // Clearing the shared maps makes fragments created later query their tabs again instead of
        // reusing these results.
        vehicleLogic.getAlarmResult().clear();
        vehicleLogic.getAlarmIsSelected().clear();
        vehicleLogic.getalarmItemsMap().clear();

    }

}
