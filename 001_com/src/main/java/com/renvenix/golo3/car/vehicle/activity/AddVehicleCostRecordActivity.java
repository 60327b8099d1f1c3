/*
 * Lets the user enter parking, crossing, bridge and repair amounts for a vehicle on a chosen date,
 * plus a remark, and sends them through CarArchivesInterface.SetCostRecord. onCreate copies the
 * intent extras into fields and parses the stored date, then initUI builds the form. A non-empty
 * cost_id turns the form into an editor that is prefilled from those extras. rightClick validates
 * the amounts and issues the request, and the request callback closes the screen on success.
 * Tapping the date row opens a picker that refuses future dates.
 */
package com.renvenix.golo3.car.vehicle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvenix.golo3.control.BaseActivity;
import com.renvenix.golo3.interfaces.car.archives.interfaces.CarArchivesInterface;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.tools.CommonUtils;
import com.renvenix.golo3.tools.DateUtil;
import com.renvenix.golo3.tools.GoloActivityManager;
import com.renvenix.golo3.tools.SharePreferenceUtils;
import com.renvenix.golo3.utils.UnitUtils;
import com.renvenix.golo3.view.GoloProgressDialog;
import com.renvenix.golo3.view.TimePickerDialog;
import com.renvenix.oversea.golo3.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 添加车辆费用记录
 *
 */
public class AddVehicleCostRecordActivity extends BaseActivity {

    private TextView datetime;// 日期
    private EditText parkingEdt;//停车费
    private EditText crossingEdt;//通行费
    private EditText bridgeEdt;//过桥费
    private EditText car_remark;//备注
    private EditText repairEdt;// 维修费
    private SimpleDateFormat dateFormat;
    /**
     * Epoch millis parsed from the cost_data extra in onCreate; initUI shows it in edit mode, and
     * it stays 0 when cost_data is empty or cannot be parsed.
     */
    private long previousTime;
    /**
     * Read from the intent in onCreate and sent with every save as the vehicle the cost belongs
     * to; nothing else in this class sets it.
     */
    private String mine_car_id;
    private RelativeLayout layDate;
    private String cost_data;//日期
    private String cost_stop;//停车费
    private String cost_cross;//通行费
    private String cost_bridge;//过桥费
    private String cost_repair;//维修费
    /**
     * When non-empty, the screen works as an editor: initUI prefills the fields from the extras
     * and rightClick passes this id instead of null to SetCostRecord.
     */
    private String cost_id;//id
    private String remark;//备注
    private long mRefuelTime;

    private CarArchivesInterface carArchivesInterface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initUI runs after this call because it looks up views of the layout passed here; the
        // array holds a single title-bar icon, the confirm icon.
        initView(R.string.add_cost_record,
                R.layout.cost_record, new int[]{com.renvenix.golo3.map.R.drawable.titlebar_sure_icon});
        Intent intent = getIntent();
        if (intent.hasExtra("mine_car_id")) {
            mine_car_id = intent.getStringExtra("mine_car_id");
        }
        if (intent.hasExtra("cost_data")) {
            cost_data = intent.getStringExtra("cost_data");
        }
        if (intent.hasExtra("cost_stop")) {
            cost_stop = intent.getStringExtra("cost_stop");
        }
        if (intent.hasExtra("cost_bridge")) {
            cost_bridge = intent.getStringExtra("cost_bridge");
        }
        if (intent.hasExtra("cost_cross")) {
            cost_cross = intent.getStringExtra("cost_cross");
        }
        if (intent.hasExtra("cost_repair")) {
            cost_repair = intent.getStringExtra("cost_repair");
        }
        if (intent.hasExtra("cost_id")) {
            cost_id = intent.getStringExtra("cost_id");
        }
        if (intent.hasExtra("remark")) {
            remark = intent.getStringExtra("remark");
        }

        // Display format for the date row; the text it produces is also what rightClick sends as
        // the record date.
        dateFormat = new SimpleDateFormat(DateUtil.getInternationalDatePattern());
        carArchivesInterface = new CarArchivesInterface(this);
        if (!CommonUtils.isEmpty(cost_data)) {
            // The stored date can arrive in either of two shapes: text containing '-' is read as
            // year-month-day, and anything else as month/day/year.
            SimpleDateFormat format = new SimpleDateFormat(
                    cost_data.contains("-") ? "yyyy-MM-dd" : "MM/dd/yyyy", Locale.getDefault());
            try {
                previousTime = format.parse(cost_data).getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        mRefuelTime = cost_data == null ? System.currentTimeMillis() : previousTime;
        initUI();
    }

    /**
     * 初始化UI
     */
    private void initUI() {
        layDate = (RelativeLayout) findViewById(R.id.layout_date);
        layDate.setOnClickListener(this);
        datetime = (TextView) findViewById(R.id.date);
        // Defaults to today; in edit mode it is replaced below when cost_data is present.
        datetime.setText(dateFormat.format(new Date()));
        parkingEdt = (EditText) findViewById(R.id.parking_fees_edt);
        crossingEdt = (EditText) findViewById(R.id.crossing_fees_edt);
        car_remark = (EditText) findViewById(R.id.car_remark);
        bridgeEdt = (EditText) findViewById(R.id.bridge_fees_edt);
        repairEdt = (EditText) findViewById(R.id.repair_fees_edt);
        // These hints use the default symbol and are replaced just below by the symbol for the
        // currency saved under 'monetary_unit'.
        parkingEdt.setHint(UnitUtils.getCurrencySymbol());
        crossingEdt.setHint(UnitUtils.getCurrencySymbol());
        repairEdt.setHint(UnitUtils.getCurrencySymbol());
        bridgeEdt.setHint(UnitUtils.getCurrencySymbol());
        String textmoney = SharePreferenceUtils.getInstance().getString(context, "monetary_unit");
        parkingEdt.setHint(UnitUtils.getCurrencySymbol(textmoney));
        crossingEdt.setHint(UnitUtils.getCurrencySymbol(textmoney));
        bridgeEdt.setHint(UnitUtils.getCurrencySymbol(textmoney));
        repairEdt.setHint(UnitUtils.getCurrencySymbol(textmoney));

        // Prefill happens only in edit mode; a field whose extra was absent or empty keeps its
        // empty text.
        if (!CommonUtils.isEmpty(cost_id)) {
            if (!CommonUtils.isEmpty(cost_data)) {
                // Shows previousTime through DateUtil.formatInternailYMD rather than the raw
                // extra, so both input shapes are displayed the same way.
                datetime.setText(DateUtil.formatInternailYMD(this.previousTime, false));
            }
            if (!CommonUtils.isEmpty(cost_stop)) {
                parkingEdt.setText(cost_stop);
            }
            if (!CommonUtils.isEmpty(cost_bridge)) {
                bridgeEdt.setText(cost_bridge);
            }
            if (!CommonUtils.isEmpty(cost_cross)) {
                crossingEdt.setText(cost_cross);
            }
            if (!CommonUtils.isEmpty(remark)) {
                car_remark.setText(remark);
            }
            if (!CommonUtils.isEmpty(cost_repair)) {
                repairEdt.setText(cost_repair);
            }

        }
    }
    @Override
    protected void rightClick(int index) {
        // Validation runs in this order: refuse when all four amounts are empty, then refuse any
        // amount that begins with '.', then turn empty amounts into '0', then refuse when none is
        // above zero. For example, parking '0' with the rest empty passes the first check, all
        // four become '0', and the zero-amount message appears.
        String parking = parkingEdt.getText().toString();
        String crossing = crossingEdt.getText().toString();
        String bridge = bridgeEdt.getText().toString();
        String repair = repairEdt.getText().toString();
        if (CommonUtils.isEmpty(parking) && CommonUtils.isEmpty(crossing)
                && CommonUtils.isEmpty(bridge) && CommonUtils.isEmpty(repair)) {
            Toast.makeText(this, getString(R.string.pl_input_cost_price), Toast.LENGTH_LONG).show();
        } else {

            // substring(0, 1) is reached only for non-empty text, so it cannot run past the end;
            // '.5' is refused here with the parking message.
            if (!CommonUtils.isEmpty(parking) && ".".equals(parking.substring(0, 1))) {
                Toast.makeText(this, getString(R.string.parking_point), Toast.LENGTH_LONG).show();
                return;
            }
            // Empty amounts become '0' so parseDouble below gets a number and all four values are
            // sent.
            if(CommonUtils.isEmpty(parking)){
                parking="0";
            }

            if (!CommonUtils.isEmpty(crossing) && ".".equals(crossing.substring(0, 1))) {
                Toast.makeText(this, getString(R.string.crossing_point), Toast.LENGTH_LONG).show();
                return;
            }

            if(CommonUtils.isEmpty(crossing)){
                crossing="0";
            }
            if (!CommonUtils.isEmpty(bridge) && ".".equals(bridge.substring(0, 1))) {
                Toast.makeText(this, getString(R.string.bridge_point), Toast.LENGTH_LONG).show();
                return;
            }
            if(CommonUtils.isEmpty(bridge)){
                bridge="0";
            }
            if (!CommonUtils.isEmpty(repair) && ".".equals(repair.substring(0, 1))) {
                Toast.makeText(this, getString(R.string.repair_price), Toast.LENGTH_LONG).show();
                return;
            }
            if(CommonUtils.isEmpty(repair)){
                repair="0";
            }
            // At least one amount must be strictly above zero; negative values count as not
            // positive here.
            if (Double.parseDouble(parking)<=0 && Double.parseDouble(crossing)<=0 &&
                    Double.parseDouble(bridge)<=0 && Double.parseDouble(repair)<=0) {
                Toast.makeText(this, getString(R.string.pl_input_cost_price_zero), Toast.LENGTH_LONG).show();
                return;
            }

            // Null for a new record, and the intent's cost_id otherwise.
            String id = null;
            if (!CommonUtils.isEmpty(cost_id)) {
                id = cost_id;
            }

            // The date sent is the displayed text in the international pattern, not mRefuelTime.
            carArchivesInterface.SetCostRecord(id, mine_car_id, datetime.getText().toString(), parking, crossing,
                    bridge, repair,car_remark.getText().toString(), new HttpResponseEntityCallBack<String>() {

                        @Override
                        public void onResponse(int stateCode, int cmdCode, int code,
                                               String msg, String result) {
                            // This callback dismisses the progress dialog in every case; code 0
                            // closes the screen through GoloActivityManager, and any other code
                            // keeps it open with a failure toast.
                            GoloProgressDialog.dismissProgressDialog(AddVehicleCostRecordActivity.this);
                            if (code == 0) {
                                GoloActivityManager.create().finishActivity();
                            } else {
                                Toast.makeText(AddVehicleCostRecordActivity.this,
                                        getString(R.string.add_failure), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });

            // Shown after the request is issued; the callback above hides it.
            GoloProgressDialog.showProgressDialog(this, com.renvenix.golo3.map.R.string.string_sending);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_date:
                // The picker returns its choice as year-month-day text. A date later than now is
                // refused with a toast and leaves the row unchanged, while today or an earlier
                // date is shown in the display format.
                TimePickerDialog dialog = new TimePickerDialog(
                        1, AddVehicleCostRecordActivity.this,
                        new TimePickerDialog.OnConfrimListen() {

                            @Override
                            public void handlerTime(String time) {
                                try {
                                    SimpleDateFormat dateFormat = new SimpleDateFormat(
                                            "yyyy-MM-dd", Locale.getDefault());
                                    Date settime = dateFormat.parse(time);
                                    Date currenttime = new Date();
                                    if (settime.getTime() <= currenttime.getTime()) {
                                        datetime.setText(AddVehicleCostRecordActivity.this.dateFormat
                                                .format(settime));
                                        mRefuelTime = settime.getTime();
                                    } else {
                                        Toast.makeText(AddVehicleCostRecordActivity.this,
                                                getString(R.string.oil_more_than), Toast.LENGTH_SHORT)
                                                .show();
                                    }
                                } catch (ParseException e) {
                                    // An unreadable picker string is printed and ignored, so the
                                    // date row keeps its previous value.
                                    e.printStackTrace();
                                }

                            }
                        });
                dialog.show();
                break;
            default:
                // Clicks on other views go to BaseActivity's handler.
                super.onClick(v);
        }
    }

}
