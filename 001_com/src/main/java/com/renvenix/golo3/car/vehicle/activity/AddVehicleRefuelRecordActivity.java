/*
 * Collects one refuel record (fuel grade, total price, unit price, date and remark) and sends it
 * through CarArchivesInterface.SetOil when the title-bar confirm button is tapped. If an
 * OilHistoryInfo extra is passed, its fields fill the form and its id becomes the record id sent
 * with the request; otherwise the record id stays empty. The date row opens a TimePickerDialog,
 * and a chosen day that is not in the future replaces mRefuelTime. The grade row shows or hides a
 * list of preset grades, and tapping one fills the grade field. A response code of 0 closes the
 * screen; any other code shows a failure toast.
 */
package com.renvenix.golo3.car.vehicle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvenix.golo3.car.vehicle.adapter.AddOilAdapter;
import com.renvenix.golo3.control.BaseActivity;
import com.renvenix.golo3.interfaces.car.archives.interfaces.CarArchivesInterface;
import com.renvenix.golo3.interfaces.car.archives.model.OilHistoryInfo;
import com.renvenix.golo3.message.HttpResponseCallBack;
import com.renvenix.golo3.tools.CommonUtils;
import com.renvenix.golo3.tools.DateUtil;
import com.renvenix.golo3.tools.GoloActivityManager;
import com.renvenix.golo3.tools.SharePreferenceUtils;
import com.renvenix.golo3.tools.UnitManager;
import com.renvenix.golo3.utils.UnitUtils;
import com.renvenix.golo3.view.GoloProgressDialog;
import com.renvenix.golo3.view.TimePickerDialog;
import com.renvenix.oversea.golo3.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AddVehicleRefuelRecordActivity extends BaseActivity implements
        AdapterView.OnItemClickListener {

    /**
     * Shows the refuel date: today for a new record, the stored date for an existing one, and
     * later the date picked in the dialog.
     */
    private TextView timeTxt;
    private EditText oil_plants;
    /**
     * Holds the total price; it is filled from getTotal_price and sent right after the grade in
     * SetOil.
     */
    private EditText price_content;
    /**
     * Holds the unit price; it is filled from getOil_price and sent as the third SetOil argument.
     */
    private EditText gasoline_money;
    private ListView addOilListview;
    private RelativeLayout layout_date;
    private EditText remark;
    /**
     * Refuel time in epoch milliseconds, sent to SetOil as a decimal string; onCreate sets it, and
     * the date picker replaces it.
     */
    private long mRefuelTime;
    private SimpleDateFormat dateFormat;
    private RelativeLayout select_gasoline;
    /**
     * onItemClick indexes this array by list position, so the adapter built from it must keep the
     * same order and length.
     */
    private String[] plants = {"89#", "90#", "92#", "93#", "95#", "97#", "98#", "0#", "-10#", "-20#"};
    private AddOilAdapter Oiladapter;
    private CarArchivesInterface carArchivesInterface;
    private int positionindex = 3;
    /**
     * Stays empty for a new record and becomes the passed record's id when editing.
     */
    private String recorid = "";
    private OilHistoryInfo oilinfo;
    private String mine_car_id;
    private String recordtime;

    public final static int OILLIST = 0x00;
    public final static int RECORDPRICE = 0x01;
    private int flag = OILLIST;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The single title-bar icon is the confirm button, and tapping it leads to rightClick.
        this.initView(R.string.add_refuel_record, R.layout.oil_record,
                new int[]{com.renvenix.golo3.map.R.drawable.titlebar_sure_icon});

        Intent intent = getIntent();
        if (intent.hasExtra("mine_car_id"))
            mine_car_id = intent.getStringExtra("mine_car_id");

        if (intent.hasExtra("oilinfo"))
            oilinfo = (OilHistoryInfo) intent.getSerializableExtra("oilinfo");

        // Must be built before initUI, which formats today's date with it.
        dateFormat = new SimpleDateFormat(DateUtil.getInternationalDatePattern());

        carArchivesInterface = new CarArchivesInterface(this);
        initUI();
        // A new record starts at the current instant; an edited one keeps its stored time unless a
        // new date is picked.
        this.mRefuelTime = null == oilinfo ? System.currentTimeMillis() : oilinfo.getTime();
    }

    private void initUI() {
        layout_date = (RelativeLayout) findViewById(R.id.layout_date);
        layout_date.setOnClickListener(this);
        select_gasoline = (RelativeLayout) findViewById(R.id.select_gasoline);
        select_gasoline.setOnClickListener(this);
        price_content = (EditText) findViewById(R.id.price_content1);
        gasoline_money = (EditText) findViewById(R.id.gasoline_money);
        remark = (EditText) findViewById(R.id.car_remark);
        addOilListview = (ListView) findViewById(R.id.listview_oil);
        Oiladapter = new AddOilAdapter(this, plants);
        addOilListview.setAdapter(Oiladapter);
        addOilListview.setOnItemClickListener(this);
        timeTxt = (TextView) findViewById(R.id.date);
        // Default label for a new record; for an existing record the label is overwritten a few
        // lines below.
        timeTxt.setText(dateFormat.format(new Date()));
        oil_plants = (EditText) findViewById(R.id.oil_plants);

        // The saved monetary unit picks the currency symbol shown as the hint in both price
        // fields.
        String textmoney = SharePreferenceUtils.getInstance().getString(context, "monetary_unit");

        price_content.setHint(UnitUtils.getCurrencySymbol(textmoney));
        gasoline_money.setHint(UnitUtils.getCurrencySymbol(textmoney));

        if (null != oilinfo) {
            timeTxt.setText(DateUtil.formatInternailYMD(oilinfo.getTime(), false));
            if (!CommonUtils.isEmpty(oilinfo.getOil_number()))
                oil_plants.setText(oilinfo.getOil_number());
            if (!CommonUtils.isEmpty(oilinfo.getTotal_price()))
                price_content.setText(oilinfo.getTotal_price());
            if (!CommonUtils.isEmpty(oilinfo.getOil_price()))
                gasoline_money.setText(oilinfo.getOil_price());
            if (!CommonUtils.isEmpty(oilinfo.getRemark()))
                remark.setText(oilinfo.getRemark());
            recorid = oilinfo.getId();
        }

        ((TextView) findViewById(R.id.txt)).setText("/" + UnitUtils.getUnitStr(UnitManager.UnitEnum.oil));
    }

    /**
     * Checks run in order (grade not empty, total price above zero, unit price above zero) and
     * only then is the request sent; each failed check shows a toast and returns.
     */
    @Override
    protected void rightClick(int index) {
        String oil_plant = oil_plants.getText().toString().trim();
        if (CommonUtils.isEmpty(oil_plant)) {
            Toast.makeText(this, getString(R.string.add_oil_plant), Toast.LENGTH_SHORT).show();
            return;
        } else {
            String price = price_content.getText().toString();
            // A leading dot is stripped only for this check, e.g. ".5" is tested as 5 and passes,
            // while the field text ".5" is still what SetOil receives.
            if (!CommonUtils.isEmpty(price) && ".".equals(price.substring(0, 1))) {
                price = price.substring(1, price.length());
                // A lone "." becomes empty after stripping and is rejected with the zero-price
                // toast.
                if (CommonUtils.isEmpty(price) || price.length() <= 0 || Double.parseDouble(price) <= 0) {
                    Toast.makeText(
                            this,
                            getString(R.string.add_oil_zero),
                            Toast.LENGTH_LONG).show();
                    return;
                }
            } else {
                // Without a leading dot the whole text is parsed, so "0" or "0.00" is rejected.
                if (CommonUtils.isEmpty(price) || Double.parseDouble(price) <= 0) {
                    Toast.makeText(
                            this,
                            getString(R.string.add_oil_zero),
                            Toast.LENGTH_LONG).show();
                    return;
                }
            }
            if (!CommonUtils.isEmpty(price_content.getText().toString())) {
                String gasolinemoney = gasoline_money.getText().toString();
                // The same leading-dot handling as the total price, applied to the unit price with
                // its own message.
                if (!CommonUtils.isEmpty(gasolinemoney) && ".".equals(gasolinemoney.substring(0, 1))) {
                    gasolinemoney = gasolinemoney.substring(1, gasolinemoney.length());
                    if (CommonUtils.isEmpty(gasolinemoney) || (!CommonUtils.isEmpty(gasolinemoney) && Double.parseDouble(gasolinemoney) <= 0)) {
                        Toast.makeText(
                                this,
                                getString(R.string.oil_price_zero),
                                Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (CommonUtils.isEmpty(gasolinemoney)) {
                        Toast.makeText(
                                this,
                                getString(R.string.oil_price_zero),
                                Toast.LENGTH_LONG).show();
                        return;
                    }
                } else {
                    if (CommonUtils.isEmpty(gasolinemoney) || (!CommonUtils.isEmpty(gasolinemoney) && Double.parseDouble(gasolinemoney) <= 0)) {
                        Toast.makeText(
                                this,
                                getString(R.string.oil_price_zero),
                                Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (CommonUtils.isEmpty(gasolinemoney)) {
                        Toast.makeText(
                                this,
                                getString(R.string.oil_price_zero),
                                Toast.LENGTH_LONG).show();
                        return;
                    }
                }
                if (!CommonUtils.isEmpty(gasoline_money.getText().toString())) {
                    // The progress dialog stays up until the callback below dismisses it, on
                    // success or failure.
                    GoloProgressDialog.showProgressDialog(this, getString(com.renvenix.golo3.map.R.string.string_sending));
                    // Arguments in order: record id, car id, unit price, refuel time in
                    // milliseconds, grade, total price and remark.
                    carArchivesInterface.SetOil(recorid, mine_car_id,
                            gasoline_money.getText().toString(),
                            String.valueOf(mRefuelTime), oil_plant, price_content
                                    .getText().toString(), remark.getText()
                                    .toString(), new HttpResponseCallBack() {
                                @Override
                                public void onResponse(int stateCode,
                                                       int cmdCode, int code, String msg) {
                                    GoloProgressDialog
                                            .dismissProgressDialog(AddVehicleRefuelRecordActivity.this);
                                    // On success both price fields are cleared before the activity
                                    // on top of GoloActivityManager's stack is finished.
                                    if (code == 0) {
                                        price_content.setText("");
                                        gasoline_money.setText("");
                                        GoloActivityManager.create().finishActivity();
                                    } else {
                                        Toast.makeText(
                                                AddVehicleRefuelRecordActivity.this,
                                                getString(R.string.car_add_fail),
                                                Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                } else {
                    Toast.makeText(
                            AddVehicleRefuelRecordActivity.this,
                            getString(R.string.pl_input_oil_price),
                            Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(
                        AddVehicleRefuelRecordActivity.this,
                        getString(R.string.pl_input_add_price),
                        Toast.LENGTH_SHORT).show();
            }
        }

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.layout_date:
                TimePickerDialog dialog = new TimePickerDialog(
                        1, this, new TimePickerDialog.OnConfrimListen() {

                    @Override
                    public void handlerTime(String time) {
                        try {
                            // The picked text is read as yyyy-MM-dd in the default time zone,
                            // which gives midnight of that day.
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                            Date settime = sdf.parse(time);
                            Date currenttime = new Date();
                            // Midnight of today is never later than now, so today passes; tomorrow
                            // at midnight is later and is refused.
                            if (settime.getTime() <= currenttime.getTime()) {
                                timeTxt.setText(dateFormat.format(settime));
                                // Only the day is kept: the time of day from the initial
                                // currentTimeMillis is replaced by midnight.
                                mRefuelTime = settime.getTime();
                            } else {
                                Toast.makeText(AddVehicleRefuelRecordActivity.this, getString(R.string.oil_more_than), 1)
                                        .show();
                            }
                        } catch (ParseException e) {
                            // Text that cannot be parsed leaves the label and mRefuelTime as they
                            // were.
                            e.printStackTrace();
                        }

                    }
                });
                dialog.show();
                break;
            case R.id.select_gasoline:
                // The grade row works as a toggle for the preset list.
                if (addOilListview.getVisibility() == View.VISIBLE) {
                    addOilListview.setVisibility(View.GONE);
                } else {
                    addOilListview.setVisibility(View.VISIBLE);
                }
                break;
            default:
                // Click ids not handled above go to the base class.
                super.onClick(v);
                break;
        }
        super.onClick(v);
    }


    /**
     * Fills the grade with the tapped preset and closes the list; validation only checks that the
     * grade is not empty.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        oil_plants.setText(plants[position]);
        positionindex = position;
        Oiladapter.notifyDataSetChanged();
        addOilListview.setVisibility(View.GONE);
    }
}
