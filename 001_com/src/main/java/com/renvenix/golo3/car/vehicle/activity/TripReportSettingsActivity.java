package com.renvenix.golo3.car.vehicle.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import com.renvenix.golo3.business.car.vehicle.logic.VehicleLogic;
import com.renvenix.golo3.control.BaseActivity;
import com.renvenix.golo3.interfaces.car.archives.model.AlarmResult;
import com.renvenix.golo3.message.Event;
import com.renvenix.golo3.message.EventListener;
import com.renvenix.golo3.tools.LanguageUtils;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.golo3.view.GoloProgressDialog;
import com.renvenix.oversea.golo3.R;

/**
 * 行程报告设置：whether the car's connector (extras serialNo, mineCarId) sends a report after each
 * trip. The setting is the reminder tab TYPE_TRIP_REPORT of the car (VehicleLogic's reminder
 * requests): the report is on when its item is among the items set for the car.
 */
public class TripReportSettingsActivity extends BaseActivity {
    /** The reminder tab of the trip report; the alarm screens use "1".."5". */
    static final String TYPE_TRIP_REPORT = "6";
    /** The one item of the tab: a report after each trip. */
    static final String ITEM_TRIP_REPORT = "1";

    private String serialNo, mineCarId;
    private VehicleLogic vehicleLogic;
    private CheckBox switchReport;

    private final EventListener reminderListener = new EventListener() {
        @Override
        public void onEvent(Event<?> event) {
            GoloProgressDialog.dismissProgressDialog(TripReportSettingsActivity.this);
            if (event.getCmdCode() == VehicleLogic.CMD_QUERY_REMINDER) {
                AlarmResult result = (AlarmResult) event.getResult();
                if (event.getStatusCode() == 1 && result != null) {
                    switchReport.setChecked(result.getSet_item_ids() != null
                            && result.getSet_item_ids().contains(Integer.valueOf(ITEM_TRIP_REPORT)));
                    switchReport.setEnabled(true);
                } else {
                    Toast.makeText(TripReportSettingsActivity.this, R.string.load_data_failed, Toast.LENGTH_SHORT).show();
                }
            } else if (event.getStatusCode() == 1) {
                Toast.makeText(TripReportSettingsActivity.this, R.string.setting_success, Toast.LENGTH_SHORT).show();
            } else {
                // Not saved: the switch goes back to what the server holds.
                switchReport.setChecked(!switchReport.isChecked());
                Toast.makeText(TripReportSettingsActivity.this, R.string.set_fail, Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView(R.string.trip_report_setting, R.layout.trip_report_set);
        serialNo = getIntent().getStringExtra("serialNo");
        mineCarId = getIntent().getStringExtra("mineCarId");
        switchReport = (CheckBox) findViewById(R.id.trip_report_switch);
        switchReport.setEnabled(false);
        vehicleLogic = Singlton.getInstance(VehicleLogic.class);
        vehicleLogic.addEventListener(reminderListener,
                new int[] {VehicleLogic.CMD_QUERY_REMINDER, VehicleLogic.CMD_UPDATE_REMINDER });
        GoloProgressDialog.showProgressDialog(this, com.renvenix.golo3.map.R.string.string_loading);
        vehicleLogic.queryReminderInfo(mineCarId, serialNo, LanguageUtils.getLanguage(), TYPE_TRIP_REPORT, 0);
        switchReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoloProgressDialog.showProgressDialog(TripReportSettingsActivity.this,
                        com.renvenix.golo3.map.R.string.string_sending);
                vehicleLogic.updateReminderInfo(mineCarId, serialNo,
                        switchReport.isChecked() ? ITEM_TRIP_REPORT : "", TYPE_TRIP_REPORT);
            }
        });
    }

    @Override
    protected void onDestroy() {
        vehicleLogic.deleteEventListener(reminderListener);
        super.onDestroy();
    }
}
