/*
 * Adds or edits a vehicle's annual inspection record, which holds the last and next inspection
 * dates, the inspecting unit, the cost and a remark. onCreate reads the record and the isModify
 * flag from the intent and defaults the dates to today and one year later. It then builds the form
 * in initUI and prefills it in updateUI when editing. rightClick checks the dates and inputs,
 * fills a VehicleAnnualInspection and sends it through CarArchivesInterface, with the activity
 * itself as the callback. onResponse hides the progress dialog, shows a success or failure message
 * and closes the screen only on success.
 */
package com.renvenix.golo3.car.vehicle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvenix.golo3.business.car.vehicle.logic.VehicleLogic;
import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.control.BaseActivity;
import com.renvenix.golo3.interfaces.car.archives.interfaces.CarArchivesInterface;
import com.renvenix.golo3.interfaces.car.archives.model.CarCord;
import com.renvenix.golo3.interfaces.car.archives.model.VehicleAnnualInspection;
import com.renvenix.golo3.interfaces.car.archives.model.VehicleAnnualInspectionRecordUpdate;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.tools.CommonUtils;
import com.renvenix.golo3.tools.DateUtil;
import com.renvenix.golo3.tools.GoloActivityManager;
import com.renvenix.golo3.tools.SharePreferenceUtils;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.golo3.utils.UnitUtils;
import com.renvenix.golo3.view.GoloProgressDialog;
import com.renvenix.golo3.view.TimePickerDialog;
import com.renvenix.golo3.widget.LcTextView;
import com.renvenix.oversea.golo3.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * 添加或修改车辆年检记录
 */
public class AddVehicleInspectionRecordActivity extends BaseActivity implements HttpResponseEntityCallBack<VehicleAnnualInspectionRecordUpdate> {
    /**
     * 最近一次年检的时间文本框
     */
    private TextView txtCurrAnnualInspectionDate;
    /**
     * 下一年检时间文本框
     */
    private TextView txtNextAnnualInspectionDate;

    /**
     * 年检单位编辑框
     */
    private EditText editAnnualInspectionUnit;

    /**
     * 年检费用编辑框
     */
    private EditText editAnnualInspectionCost;
    /**
     * 备注编辑框
     */
    private EditText car_remark;

    /**
     * 最近一次年检的时间布局
     */
    private LinearLayout llCurrAnnualInspectionDate;
    /**
     * 下一年检时间布局
     */
    private LinearLayout llNextAnnualInspectionDate;
    /**
     * 上一次年检的时间
     */
    private String currAnnualInspectionDate;
    /**
     * 下一次年检的时间
     */
    private String nextAnnualInspectionDate;
    private CarArchivesInterface carArchivesManager;
    /**
     * The current vehicle, fetched once in onCreate; its mine_car_id is copied into the record on
     * every save.
     */
    private CarCord currCar;
    /**
     * Also picks the title and the success or failure messages, and decides whether rightClick
     * reuses saveRecord; it is reset to false after a successful modify.
     */
    private boolean isModify;//是否为修改界面进入
    /**
     * In modify mode this is the record from the intent, edited in place and sent; otherwise
     * rightClick creates a new one on each save.
     */
    private VehicleAnnualInspection saveRecord;//提交数据对象

    private LcTextView accountTxt;//货币符号
    /**
     * Pattern yyyy-MM-dd, used to build today's date in onCreate and to parse the date rows in
     * rightClick.
     */
    private SimpleDateFormat dateFormat;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent.hasExtra("modifyInspection")) {
            saveRecord = (VehicleAnnualInspection) intent.getSerializableExtra("modifyInspection");
        }
        if (intent.hasExtra("isModify")) {
            isModify = intent.getBooleanExtra("isModify", false);
        }
        String title = getString(R.string.add_inspection_record);
        if(isModify){
            title = getString(R.string.modify_inspection_record);
        }
        initView(title,
                R.layout.layout_vehicle_annual_inspection_record_header, new int[]{com.renvenix.golo3.map.R.drawable.titlebar_sure_icon});

        // Built before initUI, because initUI displays the two default dates formed from it.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        currAnnualInspectionDate=dateFormat.format(new Date());
        //初始化下次年检时间
        String[] nextDate=currAnnualInspectionDate.split("-");
        // The default next date is the year plus one, with month and day copied as text, except
        // that February 29 becomes February 28 in a non-leap year. For example, year 2030
        // becomes 2031.
        int year = Integer.parseInt(nextDate[0]) + 1;
        nextAnnualInspectionDate = nextYearDate(year, nextDate[1], nextDate[2]);
        initUI();
        // currCar and carArchivesManager are set after initUI, and updateUI then overwrites the
        // defaults when editing.
        currCar = Singlton.getInstance(VehicleLogic.class).getCurrentCarCord();
        carArchivesManager = new CarArchivesInterface(this);
        updateUI();
    }

    /**
     * Returns year-month-day text with month and day kept exactly as given, so leading zeros
     * survive.
     */
    private String nextYearDate(int year, String month, String day) {
        if ("29".equals(day) && Integer.parseInt(month) == 2 && !new GregorianCalendar().isLeapYear(year)) {
            day = "28";
        }
        return String.format("%s-%s-%s", year, month, day);
    }

    /**
     * 初始化界面
     */
    private void initUI() {
        txtCurrAnnualInspectionDate = (TextView) findViewById(R.id.txtCurrAnnualInspectionDate);
        txtNextAnnualInspectionDate = (TextView) findViewById(R.id.txtNextAnnualInspectionDate);
        llCurrAnnualInspectionDate = (LinearLayout) findViewById(R.id.llCurrAnnualInspectionDate);
        llNextAnnualInspectionDate = (LinearLayout) findViewById(R.id.llNextAnnualInspectionDate);
        editAnnualInspectionUnit = (EditText) findViewById(R.id.editAnnualInspectionUnit);
        editAnnualInspectionCost = (EditText) findViewById(R.id.editAnnualInspectionCost);
        car_remark=(EditText)findViewById(R.id.car_remark);
        accountTxt = (LcTextView)findViewById(R.id.account_txt);
        accountTxt.setText(UnitUtils.getCurrencySymbol());
        llCurrAnnualInspectionDate.setOnClickListener(this);
        llNextAnnualInspectionDate.setOnClickListener(this);

        //显示时间
        txtCurrAnnualInspectionDate.setText(DateUtil.transTimeForOversea(currAnnualInspectionDate));
        // Both rows show their dates through DateUtil.transTimeForOversea, and rightClick later
        // reads this displayed text back.
        txtNextAnnualInspectionDate.setText(DateUtil.transTimeForOversea(nextAnnualInspectionDate));
    }

    /**
     * 更新界面
     */
    private void updateUI(){
        // Runs only in modify mode with a record present; otherwise the defaults from onCreate
        // remain.
        if(isModify && saveRecord != null){
            txtCurrAnnualInspectionDate.setText(DateUtil.transTimeForOversea(saveRecord.getCurrent_check_date()));
            txtNextAnnualInspectionDate.setText(DateUtil.transTimeForOversea(saveRecord.getNext_check_date()));
            editAnnualInspectionUnit.setText(saveRecord.getCheck_unit());
            String money = saveRecord.getCheck_money();
            // A stored cost begins with a currency symbol, as rightClick writes it, so one leading
            // non-digit is dropped before editing: '$12.0' becomes '12.0'.
            if(!CommonUtils.isEmpty(money)&& !money.substring(0,1).matches("[0-9]+") ){
                money =money.substring(1, money.length());
            }
            editAnnualInspectionCost.setText(money);
            if(!CommonUtils.isEmpty(saveRecord.getRemark()))
                car_remark.setText(saveRecord.getRemark());
            else
                car_remark.setText("");
        }
    }
    @Override
    protected void rightClick(int index) {
        // The dates come from the displayed text, not from the fields; these locals shadow the
        // fields of the same name.
        String currAnnualInspectionDate = txtCurrAnnualInspectionDate.getText().toString();
        String nextAnnualInspectionDate = txtNextAnnualInspectionDate.getText().toString();
        try{
            // Both texts are parsed with yyyy-MM-dd. If either fails to parse, the exception is
            // printed, the order check is skipped and saving goes on. Equal dates pass, and only a
            // current date later than the next one is refused.
            Date curr = dateFormat.parse(currAnnualInspectionDate);
            Date next = dateFormat.parse(nextAnnualInspectionDate);
            if (curr.getTime() > next.getTime()) {
                Toast.makeText(this, R.string.annual_inspection_date_remind, Toast.LENGTH_LONG).show();
                return;
            }
        }catch (ParseException e){
            e.printStackTrace();
        }

        String annualInspectionUnit = editAnnualInspectionUnit.getText().toString();
        // The unit is required, and an empty unit stops the save.
        if (annualInspectionUnit.equals("")) {
            Toast.makeText(this, R.string.annual_inspection_edit_hint, Toast.LENGTH_LONG).show();
            return;
        }
        String annualInspectionCost = editAnnualInspectionCost.getText().toString();
        // A leading "." gets a "0" in front, so ".5" becomes "0.5". A lone "." has no digits and
        // is refused.
        if (!CommonUtils.isEmpty(annualInspectionCost) && ".".equals(annualInspectionCost.substring(0, 1))) {
            annualInspectionCost = "0" + annualInspectionCost;
            if(annualInspectionCost.length() <= 2){
                Toast.makeText(this, getString(R.string.inspection_price_zero), Toast.LENGTH_LONG).show();
                return;
            }

        }
        // Checked after the '.' rule, so a lone '.' gets the zero message first and an empty cost
        // gets this one.
        if (annualInspectionCost.equals("")) {
            Toast.makeText(this, R.string.annual_inspection_money_edit_hint, Toast.LENGTH_LONG).show();
            return;
        }
        // In modify mode the intent's record is updated instead, so any value on it that is not
        // overwritten below is sent as it was.
        if (!isModify){
            saveRecord = new VehicleAnnualInspection();
        }
        // Both dates are stored as the displayed text.
        saveRecord.setCurrent_check_date(currAnnualInspectionDate);
        saveRecord.setNext_check_date(nextAnnualInspectionDate);
        saveRecord.setCheck_unit(annualInspectionUnit);
        saveRecord.setRemark(car_remark.getText().toString());
        // The currency-symbol prefix follows the 'monetary_unit' preference, the same key the cost
        // screen reads.
        String textmoney = SharePreferenceUtils.getInstance().getString(context, "monetary_unit");
        try {
            // With "#.0", 12 becomes "12.0" and 0.5 becomes ".5". The stored value is the symbol
            // followed by that text, and unreadable input, such as "1.2.3", is rejected.
            double money = Double.parseDouble(annualInspectionCost);
            DecimalFormat df = new DecimalFormat("#.0", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
            saveRecord.setCheck_money(String.format("%s%s", UnitUtils.getCurrencySymbol(textmoney), df.format(money)));
        } catch (Exception e) {
            Toast.makeText(this, R.string.annual_inspection_money_edit_hint, Toast.LENGTH_LONG).show();
            return;
        }
        // The owner fields are filled last, just before the request. The progress dialog is shown
        // after the request and hidden in onResponse.
        saveRecord.setMine_car_id(currCar.getMine_car_id());
        saveRecord.setUser_id(ApplicationConfig.getUserId());
        carArchivesManager.saveVehicleAnnualInspection(saveRecord,this);
        GoloProgressDialog.showProgressDialog(this, com.renvenix.golo3.map.R.string.string_sending);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llCurrAnnualInspectionDate:
                // Choosing the last inspection date also resets the next date to one year later
                // through nextYearDate, replacing any next date picked earlier. The picker text is
                // split on '-' as year, month and day.
                TimePickerDialog dialog = new TimePickerDialog(this, new TimePickerDialog.OnConfrimListen() {

                    @Override
                    public void handlerTime(String time) {
                        txtCurrAnnualInspectionDate.setText(DateUtil.transTimeForOversea(time));
                        String[] date=time.split("-");
                        int year = Integer.parseInt(date[0]) + 1;
                        nextAnnualInspectionDate = nextYearDate(year, date[1], date[2]);
                        txtNextAnnualInspectionDate.setText(DateUtil.transTimeForOversea(nextAnnualInspectionDate));
                    }
                });
                dialog.show();
                break;
            case R.id.llNextAnnualInspectionDate:
                // Choosing the next date changes only that row; nothing here keeps it after the
                // current date, and rightClick is where the order is checked.
                TimePickerDialog dialog2 = new TimePickerDialog(this, new TimePickerDialog.OnConfrimListen() {

                    @Override
                    public void handlerTime(String time) {
                        txtNextAnnualInspectionDate.setText(DateUtil.transTimeForOversea(time));
                    }
                });
                dialog2.show();
                break;
            default:
                super.onClick(v);
        }
    }

    @Override
    public void onResponse(int stateCode, int cmdCode, int code, String msg, VehicleAnnualInspectionRecordUpdate result) {

        // The dialog is dismissed for every state code; only stateCode 4 with code 0 counts as
        // success and closes the screen after a toast.
        GoloProgressDialog.dismissProgressDialog(this);
        if(stateCode == 4){
            if(code == 0){
                if(isModify){
                    Toast.makeText(this, R.string.modify_record_success, Toast.LENGTH_LONG).show();
                    isModify = false;
                }else{
                    Toast.makeText(this, R.string.add_record_success, Toast.LENGTH_LONG).show();
                }
                GoloActivityManager.create().finishActivity();
            }else{
                if(isModify){
                    Toast.makeText(this, R.string.modify_record_failed, Toast.LENGTH_LONG).show();
                }else{
                    Toast.makeText(this, R.string.add_record_failed, Toast.LENGTH_LONG).show();
                }
            }
        }else if(stateCode == 3){
            // State codes 3 and 8 show the same failure message as a non-zero code, and any other
            // state code shows no message.
            if(isModify){
                Toast.makeText(this, R.string.modify_record_failed, Toast.LENGTH_LONG).show();
            }else{
                Toast.makeText(this, R.string.add_record_failed, Toast.LENGTH_LONG).show();
            }
        }else if(stateCode == 8){
            if(isModify){
                Toast.makeText(this, R.string.modify_record_failed, Toast.LENGTH_LONG).show();
            }else{
                Toast.makeText(this, R.string.add_record_failed, Toast.LENGTH_LONG).show();
            }
        }
    }
}
