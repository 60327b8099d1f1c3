/*
 * Adds a new vehicle insurance record, or edits one passed in through the intent, and sends it to
 * the car archives service. onCreate reads the edit flag and the record, picks the title, and
 * takes the current car and the starting due-date time. It then runs initUI to bind the views and
 * updateUI to copy an edited record into them. The due date lives in mInsuranceTime, which the
 * date picker changes and the save writes out, and the policy number is cut down to letters and
 * digits as it is typed. rightClick checks the fields, fills the record and sends it, and
 * onResponse closes the progress dialog and reports the outcome.
 */
package com.renvenix.golo3.car.vehicle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.renvenix.golo3.business.car.vehicle.logic.VehicleLogic;
import com.renvenix.golo3.car.vehicle.adapter.VehicleInsuredUnitsAdapter;
import com.renvenix.golo3.control.BaseActivity;
import com.renvenix.golo3.interfaces.car.archives.interfaces.CarArchivesInterface;
import com.renvenix.golo3.interfaces.car.archives.model.CarCord;
import com.renvenix.golo3.interfaces.car.archives.model.InsuredUnits;
import com.renvenix.golo3.interfaces.car.archives.model.SaveVehicleInsurance;
import com.renvenix.golo3.interfaces.car.archives.model.VehicleInsuranceAnnualTotalRecord;
import com.renvenix.golo3.interfaces.car.archives.model.VehicleInsuranceRecord;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.tools.CommonUtils;
import com.renvenix.golo3.tools.DateUtil;
import com.renvenix.golo3.tools.GoloActivityManager;
import com.renvenix.golo3.tools.SharePreferenceUtils;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.golo3.utils.AllCapTransformationMethod;
import com.renvenix.golo3.utils.UnitUtils;
import com.renvenix.golo3.view.GoloProgressDialog;
import com.renvenix.golo3.view.TimePickerDialog;
import com.renvenix.oversea.golo3.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * 添加保险记录
 */
public class AddVehicleInsuranceRecordActivity extends BaseActivity implements HttpResponseEntityCallBack<SaveVehicleInsurance>, AdapterView.OnItemClickListener, TextWatcher {

    private TextView txtMileage, txtInsuranceDueDate, txtInsuranceUnit;			// txtMileage 商业或交强 标题。txtInsuranceDueDate到期时间 ， txtInsuranceUnit 保险公司
    private LinearLayout llInsuranceDueDate, llInsuranceUnit;					// 到期时间 布局（日历）， 保险公司 布局（下拉框）
    private EditText editInsuranceNo, editInsuranceMoney, editInsuranceUnit , car_remark , editInsurancePhone;			// 保险单号，保险金额，手动输入保险公司，备注，保险公司电话
    private ImageView imgInsuranceType, imgInsuranceUnit;						// 保险类型，保险公司前的箭头
    private ListView lvInsuranceUnits;

    /**
     * Epoch milliseconds of the due date. It starts as the edited record's stored time or the
     * current time, and the picker replaces it. On save it becomes both insurance_date and
     * insurance_time, the second as a millisecond string.
     */
    private long mInsuranceTime;												// 日历相关
    private String selectedInsuranceType = "1";									// 1:交强 2：商业
    private InsuredUnits insuredUnits;
    private List<InsuredUnits> srcUnits;
    private CarArchivesInterface carArchivesManager;

    /**
     * Only built for new records. It stays null in edit mode, which is why its year is set only
     * when isModify is false.
     */
    private VehicleInsuranceAnnualTotalRecord saveAnnualTotalRecord;

    /**
     * In edit mode both names refer to the object read from the intent, so saving changes that
     * object in place.
     */
    private VehicleInsuranceRecord saveInsuranceRecord,modifyInsuranceRecord;

    private CarCord currCar;
    /**
     * True only when the intent carries an isModify extra set to true. It picks the title and the
     * toasts, and decides whether a new record object is built.
     */
    private boolean isModify;												//编辑标识
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // 编辑记录
        Intent intent = getIntent();
        if (intent.hasExtra("isModify")) {
            isModify = intent.getBooleanExtra("isModify",false);
        }
        if (intent.hasExtra("modifyInsuranceRecord")) {
            // The record arrives as a Serializable extra, and edit mode later fills this same
            // deserialized object and sends it.
            modifyInsuranceRecord = (VehicleInsuranceRecord) intent.getSerializableExtra("modifyInsuranceRecord");
        }

        String title = getString(R.string.add_insurance_record);
        if(isModify){
            title = getString(R.string.modify_insurance_record);
        }
        initView(title, R.layout.layout_vehicle_insurance_record_header, new int[] { com.renvenix.golo3.map.R.drawable.titlebar_sure_icon });
        // 获取车辆档案接口
        carArchivesManager = new CarArchivesInterface(this);

        // Read once here. rightClick takes the car id for the record from it.
        currCar = Singlton.getInstance(VehicleLogic.class).getCurrentCarCord();


        // 日历时间初始化，编辑记录时使用原有时间
        mInsuranceTime = (modifyInsuranceRecord == null ? System.currentTimeMillis() : Long.parseLong(modifyInsuranceRecord.getInsurance_time()));

        // initUI must run before updateUI, which writes an edited record into the views that
        // initUI binds and replaces the date text set there.
        initUI();
        loadData();
        updateUI();
    }

    private void initUI() {
        txtMileage = (TextView) findViewById(R.id.txtMileage);
        txtInsuranceDueDate = (TextView) findViewById(R.id.txtInsuranceDueDate);
        llInsuranceDueDate = (LinearLayout) findViewById(R.id.llInsuranceDueDate);

        editInsuranceNo = (EditText) findViewById(R.id.editInsuranceNo);			//保险单号
        editInsuranceMoney = (EditText) findViewById(R.id.editInsuranceMoney);		//保险金额
        editInsuranceUnit = (EditText) findViewById(R.id.editInsurance);			//保险公司
        editInsurancePhone = (EditText) findViewById(R.id.editInsurance_phone);		//保险公司电话
        car_remark = (EditText) findViewById(R.id.car_remark);						//备注

        // The stored currency unit only sets the hint symbol on the amount field. The amount is
        // sent as a plain number.
        String textmoney = SharePreferenceUtils.getInstance().getString(context,"monetary_unit");
        editInsuranceMoney.setHint(UnitUtils.getCurrencySymbol(textmoney));

        SimpleDateFormat sdf = new SimpleDateFormat(DateUtil.getInternationalDatePattern());

        // Today's date in the international pattern. This matches mInsuranceTime for a new record,
        // and updateUI overwrites it when editing.
        String date = sdf.format(new Date());
        txtInsuranceDueDate.setText(date);
        // A transformation method only changes how the text is drawn, so rightClick still
        // upper-cases the number itself before saving.
        editInsuranceNo.setTransformationMethod(new AllCapTransformationMethod());
        editInsuranceNo.addTextChangedListener(this);
        // txtMileage has no case of its own in onClick, so its clicks go to the base class.
        txtMileage.setOnClickListener(this);
        llInsuranceDueDate.setOnClickListener(this);
    }

    private void loadData() {

    }

    private void updateUI() {
        // 编辑记录時显示保险详情
        if(isModify && modifyInsuranceRecord != null){
            saveInsuranceRecord = modifyInsuranceRecord;
            changeInsuranceRecord(saveInsuranceRecord);
            // An edited record keeps its type, so the type title stops taking clicks.
            txtMileage.setClickable(false);
        }
    }

    // 编辑记录時显示保险详情
    private void changeInsuranceRecord(VehicleInsuranceRecord saveInsuranceRecord) {
        if (saveInsuranceRecord != null) {
            // Any type other than "1" is shown with the commercial title.
            if (saveInsuranceRecord.getInsurance_type().equals("1")) {									// 1:交强 2：商业
                txtMileage.setText(R.string.comp_insurance_no);
            } else {
                txtMileage.setText(R.string.comm_insurance_no);
            }
            editInsuranceNo.setText(saveInsuranceRecord.getInsurance_no());
            editInsuranceUnit.setText(saveInsuranceRecord.getInsurance_company());
            // insurance_time holds epoch milliseconds as text, as written by rightClick, so it is
            // parsed back to a long for display.
            txtInsuranceDueDate.setText(DateUtil.formatInternailYMD(Long.parseLong(saveInsuranceRecord.getInsurance_time()),false));
            editInsuranceMoney.setText(saveInsuranceRecord.getInsurance_money());
            editInsurancePhone.setText(saveInsuranceRecord.getInsurance_company_phone());
            // An empty remark clears the field rather than leaving earlier text in it.
            if(!CommonUtils.isEmpty(saveInsuranceRecord.getRemark()))car_remark.setText(saveInsuranceRecord.getRemark());
            else
                car_remark.setText("") ;

        }
    }


    /**
     * 获取保险公司列表
     */
    private void getInsuredUnits() {
        // 保险公司列表
        carArchivesManager.getInsuredUnits(new HttpResponseEntityCallBack<List<InsuredUnits>>() {
            @Override
            public void onResponse(int stateCode, int cmdCode, int code, String msg, List<InsuredUnits> result) {
                // Only stateCode 4 with code 0 stores the list. stateCode 4 with any other code is
                // ignored silently, and every other state shows the load-failed toast.
                if (stateCode == 4) {

                    if (code == 0 ) {
                        srcUnits = result;
                        // The adapter is not attached once the activity is finishing, so a late
                        // response does not touch a closing screen.
                        if(!isFinishing()){
                            lvInsuranceUnits.setAdapter(new VehicleInsuredUnitsAdapter(AddVehicleInsuranceRecordActivity.this, srcUnits));
                        }

                    }
                } else {
                    Toast.makeText(AddVehicleInsuranceRecordActivity.this, R.string.load_data_failed, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    private void showInsuranceUnits(ListView listView, ImageView arrowImg) {
        // Toggles the list. A hidden list opens only when a non-empty unit list has been loaded,
        // and otherwise a toast is shown; a visible list is closed.
        if (!listView.isShown()) {

            if (srcUnits != null && !srcUnits.isEmpty()) {
                listView.setVisibility(View.VISIBLE);
                arrowImg.setImageResource(R.drawable.close);
            } else {
                Toast.makeText(this, getString(R.string.get_insurance_units_fail), Toast.LENGTH_LONG).show();
            }
        } else {
            closeUnitsList(listView, arrowImg);
        }
    }

    private void closeUnitsList(ListView listView, ImageView arrowImg) {
        listView.setVisibility(View.GONE);
        arrowImg.setImageResource(R.drawable.open);
    }

    private void setDueDate(final TextView textView) {
        TimePickerDialog builder = new TimePickerDialog(1,this, new TimePickerDialog.OnConfrimListen() {
            @Override
            public void handlerTime(String time) {
                SimpleDateFormat sdf = null;

                try {
                    // The picker returns the date as yyyy-MM-dd text. Parsing it gives local
                    // midnight of that day, so mInsuranceTime drops any time of day.
                    sdf = new SimpleDateFormat("yyyy-MM-dd",
                            Locale.getDefault());
                    SimpleDateFormat sdfmdy = new SimpleDateFormat(DateUtil.getInternationalDatePattern());

                    Date settime = sdf.parse(time);

                    textView.setText(sdfmdy.format(settime));
                    mInsuranceTime = settime.getTime();

                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });

        builder.show();
    }



    @Override
    public void onResponse(int stateCode, int cmdCode, int code, String msg, SaveVehicleInsurance result) {
        // The dialog shown at the end of rightClick is closed first, whatever the outcome.
        GoloProgressDialog.dismissProgressDialog(this);
        // Success needs stateCode 4 with code 0. stateCode 4 with another code, 3 and 8 each show
        // the add or modify failure toast, and any other stateCode only closes the dialog.
        if (stateCode == 4) {
            if (code == 0 ) {														//添加保险记录
                if(isModify ){
                    Toast.makeText(this, R.string.modify_record_success, Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(this, R.string.add_record_success, Toast.LENGTH_SHORT).show();
                }
                // The manager's finishActivity runs only after a confirmed save. On failure the
                // screen stays open with the entered values.
                GoloActivityManager.create().finishActivity();
            } else {
                if(isModify){
                    Toast.makeText(this, R.string.modify_record_failed, Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(this, R.string.add_record_failed, Toast.LENGTH_SHORT).show();
                }
            }
        } else if (stateCode == 3) {

            if(isModify ){
                Toast.makeText(this, R.string.modify_record_failed, Toast.LENGTH_SHORT).show();
            }else {
                Toast.makeText(this, R.string.add_record_failed, Toast.LENGTH_SHORT).show();
            }

        } else if (stateCode == 8) {
            if(isModify){
                Toast.makeText(this, R.string.modify_record_failed, Toast.LENGTH_SHORT).show();
            }else {
                Toast.makeText(this, R.string.add_record_failed, Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Removes every character outside ASCII letters and digits, so "ab-12 3" becomes "ab123".
     * Accented and non-Latin letters are removed as well.
     */
    private static String stringFilter(String str) throws PatternSyntaxException {
        String regEx = "[^a-zA-Z0-9]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("");
    }

    @Override
    protected void rightClick(int id) {
        // 保存
        String insuranceNo = editInsuranceNo.getText().toString().trim();
        // Fields are checked in screen order: number, company, phone, amount. The first empty one
        // stops the save with its own message.
        if (insuranceNo == null || insuranceNo.equals("")) {
            Toast.makeText(this, getString(R.string.pl_input_insurance_number), Toast.LENGTH_SHORT).show();
            return ;
        }else{
            insuranceNo = insuranceNo.toUpperCase();
        }

        String insuranceUnit = editInsuranceUnit.getText().toString().trim();
        if (CommonUtils.isEmpty(insuranceUnit)) {
            Toast.makeText(this, getString(R.string.insurance_unit_hint), Toast.LENGTH_SHORT).show();
            return;
        }

        String insuranceUnitphone = editInsurancePhone.getText().toString().trim();
        if (CommonUtils.isEmpty(insuranceUnitphone)) {
            Toast.makeText(this, getString(R.string.insurance_unit_phone_hint), Toast.LENGTH_SHORT).show();
            return;
        }
        String insuranceMoney = editInsuranceMoney.getText().toString().trim();
        if (insuranceMoney == null || insuranceMoney.equals("")) {				// 未输入保险金额时提示
            Toast.makeText(this, getString(R.string.pl_input_ins_insurance_money), Toast.LENGTH_SHORT).show();
            return;
        }else{
            if (!CommonUtils.isEmpty(insuranceMoney)) {
                // A leading dot is read as a fraction, so ".5" is sent as 0.5 and formatted ".5".
                String ptString = insuranceMoney.substring(0, 1);
                if (".".equals(ptString)) {
                    insuranceMoney  = "0" + insuranceMoney;
                    // An input of just "." has no digits after the dot, so it gets the
                    // zero-price message.
                    if (CommonUtils.isEmpty(insuranceMoney) || insuranceMoney.length() <= 2) {
                        Toast.makeText(this, getString(R.string.insurance_price_zero), Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
            }
        }
        if (insuranceMoney == null || insuranceMoney.equals("")) {
            Toast.makeText(this, getString(R.string.pl_input_insurance_money), Toast.LENGTH_LONG).show();
            return;
        }

        // 新增记录时创建新的记录对象
        if (!isModify) {
            // A new record gets the selected type and is attached to a fresh annual total record
            // as its compulsory entry.
            saveAnnualTotalRecord = new VehicleInsuranceAnnualTotalRecord();
            saveInsuranceRecord = new VehicleInsuranceRecord();
            saveInsuranceRecord.setInsurance_type(selectedInsuranceType); 			// 1: 交强, 2: 商业
            saveAnnualTotalRecord.setCompulsoryInsuranceRecord(saveInsuranceRecord);
        }else{
            //编辑记录时 赋值
            saveInsuranceRecord = modifyInsuranceRecord;
        }
        // 保险公司
        if (editInsuranceUnit != null) {
            // The company is the trimmed text checked above, which cannot be empty at this point.
            saveInsuranceRecord.setInsurance_company(insuranceUnit);
        }
        // DateFormat.format accepts the Long holding mInsuranceTime and reads it as milliseconds,
        // giving the yyyy-MM-dd date saved with the record.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        saveInsuranceRecord.setInsurance_date(sdf.format(mInsuranceTime).toString());
        if(!isModify ){
            // The year is the text before the first dash of that date, which is its yyyy part.
            saveAnnualTotalRecord.setYear(saveInsuranceRecord.getInsurance_date().split("-")[0]);
        }

        SharePreferenceUtils.getInstance().getString(context,"monetary_unit");
        try{
            double money = Double.parseDouble(insuranceMoney);
            // English symbols and HALF_EVEN rounding, so every locale writes a dot. For example
            // 1234.56 gives "1234.6", 5 gives "5.0" and 0.5 gives ".5".
            DecimalFormat df = new DecimalFormat("#.0", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
            // The amount is stored as formatted text, so changeInsuranceRecord can later put it
            // straight back into the field.
            saveInsuranceRecord.setInsurance_money(df.format(money));
        }catch(Exception e){
            // Any amount that does not parse as a double, such as "1.2.3", is rejected.
            Toast.makeText(this, getString(R.string.pl_input_insurance_money), Toast.LENGTH_LONG).show();
            return;

        }
        saveInsuranceRecord.setInsurance_no(insuranceNo);
        // Ties the record to the car that was current when the screen opened.
        saveInsuranceRecord.setMine_car_id(currCar.getMine_car_id());
        // A blank remark is sent as an empty string rather than keeping an edited record's old
        // remark.
        if(!CommonUtils.isEmpty(car_remark.getText().toString())) {
            saveInsuranceRecord.setRemark(car_remark.getText().toString());
        }else {
            saveInsuranceRecord.setRemark("");
        }
        // The same instant as insurance_date, kept as a millisecond string. onCreate and
        // changeInsuranceRecord parse it back with Long.parseLong when the record is edited later.
        saveInsuranceRecord.setInsurance_time(String.valueOf(mInsuranceTime));
        saveInsuranceRecord.setInsurance_company_phone(insuranceUnitphone);

        // Add and edit use the same call. They differ only in whether the record is a new object
        // or the one from the intent, and the result arrives in onResponse.
        if(!isModify ){
            /*添加保险记录时调用该接口*/
            carArchivesManager.saveVehicleInsuranceRecord(saveInsuranceRecord, this);						// 添加记录
        }else{
            // 编辑保险记录時调用该接口
            carArchivesManager.saveVehicleInsuranceRecord(saveInsuranceRecord, this);

        }
        // 显示发送中进度框
        GoloProgressDialog.showProgressDialog(this, com.renvenix.golo3.map.R.string.string_sending);
    }

    @Override
    public void onClick(View v) {
        // Only the due-date row is handled here, and other clicks go to the base class.
        switch (v.getId()) {
            case R.id.llInsuranceDueDate:
                setDueDate(txtInsuranceDueDate);
                break;

            default:
                super.onClick(v);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // No list id is matched, so every item click is ignored.
        switch (parent.getId()) {
            default:
                break;
        }
    }

    /**
     * Needed for TextWatcher. All filtering happens in onTextChanged.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    /**
     * Reads the whole field rather than s, and calls setText only when filtering changed
     * something. That setText fires this method again, but the second pass finds nothing to remove
     * and stops. The cursor then moves to the end: typing "-" after "AB1" leaves "AB1" with the
     * cursor after the 1.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // 只保留字母和数字
        String editable = editInsuranceNo.getText().toString();
        String str = stringFilter(editable);
        if(!editable.equals(str)){
            editInsuranceNo.setText(str);
        }
        editInsuranceNo.setSelection(editInsuranceNo.length());
    }

    /**
     * Needed for TextWatcher. Nothing is done after the text changes.
     */
    @Override
    public void afterTextChanged(Editable s) {

    }

}
