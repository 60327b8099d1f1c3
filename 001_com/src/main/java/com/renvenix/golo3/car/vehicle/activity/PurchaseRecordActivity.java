/*
 * Lets the user view and edit the purchase record of the current car and hands the edits back to
 * the calling screen. The record covers the purchase date, seller, seller phone and price.
 * onCreate copies the non-empty fields of the current CarCord held by VehicleLogic into the mBuy
 * string fields, and initview shows them, turning a dash-separated date into the localized display
 * form. Tapping the date row opens a TimePickerDialog that accepts only dates not later than now,
 * and the phone icon dials the typed number. The title-bar confirm button (rightClick) converts
 * the shown date back to yyyy-MM-dd and returns every value as an extra of a RESULT_OK intent
 * before finishing.
 */
package com.renvenix.golo3.car.vehicle.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvenix.golo3.business.car.vehicle.logic.VehicleLogic;
import com.renvenix.golo3.business.im.mine.logic.CommonInfoManager;
import com.renvenix.golo3.control.BaseActivity;
import com.renvenix.golo3.interfaces.car.archives.model.CarCord;
import com.renvenix.golo3.tools.CommonUtils;
import com.renvenix.golo3.tools.DateUtil;
import com.renvenix.golo3.tools.GoloActivityManager;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.golo3.tools.Utils;
import com.renvenix.golo3.view.TimePickerDialog;
import com.renvenix.oversea.golo3.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PurchaseRecordActivity extends BaseActivity implements View.OnClickListener
{
    private RelativeLayout mPurchase_date_ray;
    // 购买日期
    private TextView mPurchaseDate;

    // 购车单位
    private EditText mCompanyEdt;

    // 单位联系
    private EditText mPhoneEdt;

    // 购买价格
    private EditText mPriceEdt;
    private TextView moneyUnit;

    private Context mContext;
    private CarCord mCarCode;
    private ImageView purchase_companyphone_call;
    private VehicleLogic vehiclelogic;
    /**
     * These start as "" so the equals and contains checks in initview never meet null when the car
     * record leaves a field empty.
     */
    private String mBuyUnit = "";
    private String mBuyUnitPhone = "";
    private String mBuyPrice = "";
    private String mBuyDate = "";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Title, layout and menu are set first, because initview's findViewById calls need this
        // layout to be inflated already.
        initView(getResources().getString(R.string.car_buy_record), R.layout.activity_buy_record,
            new int[]
            { R.string.confirm });
        mContext = this;

        vehiclelogic = Singlton.getInstance(VehicleLogic.class);
        // The record comes from the shared VehicleLogic singleton; each field is copied only when
        // non-empty, otherwise the "" default stays.
        mCarCode = vehiclelogic.getCurrentCarCord();
        if (!CommonUtils.isEmpty(mCarCode.getBuy_unit()))
            mBuyUnit = mCarCode.getBuy_unit();
        if (!CommonUtils.isEmpty(mCarCode.getBuy_unit_phone()))
            mBuyUnitPhone = mCarCode.getBuy_unit_phone();
        if (!CommonUtils.isEmpty(mCarCode.getBuy_amount()))
            mBuyPrice = mCarCode.getBuy_amount();
        if (!CommonUtils.isEmpty(mCarCode.getBuy_time()))
            mBuyDate = mCarCode.getBuy_time();
        initview();
        resetTitleRightMenu(new int[]
        { com.renvenix.golo3.map.R.drawable.titlebar_sure_icon });
    }

    /**
     * 描述：隐藏软键盘.
     */
    private void hideKeyBoard()
    {
        if (getCurrentFocus() != null)
        {
            // 隐藏键盘
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus()
                .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void initview()
    {
        hideKeyBoard();
        mPurchaseDate = (TextView) findViewById(R.id.purchase_date_content);
        mPriceEdt = (EditText) findViewById(R.id.price_content);
        mCompanyEdt = (EditText) findViewById(R.id.purchase_company_edt);
        mPhoneEdt = (EditText) findViewById(R.id.purchase_companyphone_content);
        mPurchase_date_ray = (RelativeLayout) findViewById(R.id.purchase_date_ray);
        purchase_companyphone_call = (ImageView) findViewById(R.id.purchase_companyphone_call);
        mPurchase_date_ray.setOnClickListener(this);
        // The all-zero date string is treated as no purchase date and shows an empty field.
        if (mBuyDate.equals("0000-00-00"))
        {
            mPurchaseDate.setText("");
        } else
        {
            // A value with dashes is taken as the stored yyyy-MM-dd form and converted for
            // display; any other text is shown unchanged.
            if (mBuyDate.contains("-"))
            {
                mPurchaseDate.setText(DateUtil.transTimeForOversea(mBuyDate));
            } else
            {
                mPurchaseDate.setText(mBuyDate);
            }
        }
        // Normalises the stored amount through Float, so "1500" is shown as "1500.0".
        if (!CommonUtils.isEmpty(mBuyPrice))
        {
            mBuyPrice = "" + Float.valueOf(mBuyPrice);
        }
        moneyUnit = (TextView) findViewById(R.id.account_txt);
        moneyUnit.setText(Singlton.getInstance(CommonInfoManager.class).getInternationalMonetaryUnit());
        mPriceEdt.setText(mBuyPrice);
        mCompanyEdt.setText(mBuyUnit);
        mPhoneEdt.setText(mBuyUnitPhone);

        // Dials only when the phone field is non-empty; the number is read at click time, so edits
        // made on this screen are used.
        purchase_companyphone_call.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                if (!CommonUtils.isEmpty(mPhoneEdt.getText().toString()))
                    Utils.actionCall(mContext, mPhoneEdt.getText().toString());

            }
        });

    }

    /**
     * Runs when the confirm icon is pressed and builds the result intent with the keys Buy_time,
     * Buy_amount, Buy_unit and Buy_unit_phone that the caller reads.
     */
    @Override
    protected void rightClick(int index)
    {
        hideKeyBoard();
        // Stays 0 when the price field is empty, so Buy_amount is then "0.0".
        float buymoney = 0;
        String price = mPriceEdt.getEditableText().toString();
        if (!CommonUtils.isEmpty(price))
        {
            // A leading dot is dropped from the local copy, so ".5" becomes "5" and a lone "."
            // becomes empty for the check below.
            if (".".equals(price.substring(0, 1)))
            {
                price = price.substring(1, price.length());
            }
        }
        if (!CommonUtils.isEmpty(price))
            buymoney = Float.valueOf(mPriceEdt.getEditableText().toString());
        Intent intent = new Intent();
        String time = mPurchaseDate.getText().toString();
        // A slash marks the localized display form written by the picker or by initview; it is
        // parsed with the international pattern and rewritten as yyyy-MM-dd. If parsing throws,
        // the intent carries no Buy_time extra.
        if (time.contains("/"))
        {
            SimpleDateFormat format1 = new SimpleDateFormat(DateUtil.getInternationalDatePattern(), Locale.getDefault());
            SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            Date d;
            try
            {
                d = format1.parse(time);
                String target = format2.format(d);
                intent.putExtra("Buy_time", target);
            } catch (Exception e)
            {
            }

        } else
        {
            // Text without a slash, including an empty field, is passed on unchanged.
            intent.putExtra("Buy_time", mPurchaseDate.getText().toString());
        }
        intent.putExtra("Buy_amount", "" + buymoney);
        intent.putExtra("Buy_unit", mCompanyEdt.getEditableText().toString());
        intent.putExtra("Buy_unit_phone", mPhoneEdt.getEditableText().toString());

        // The result is set before finishing so the caller receives these extras.
        setResult(RESULT_OK, intent);
        GoloActivityManager.create().finishActivity(this);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.purchase_date_ray:
                // The dialog opens on the currently shown date text, and its callback receives the
                // chosen date as yyyy-MM-dd.
                new TimePickerDialog(mContext, new TimePickerDialog.OnConfrimListen()
                {

                    @Override
                    public void handlerTime(String time)
                    {
                        Date settime,
                        currenttime;
                        final String format = "yyyy-MM-dd";
                        SimpleDateFormat simplefomat = new SimpleDateFormat(format);
                        try
                        {
                            settime = new SimpleDateFormat(format).parse(time);
                            currenttime = new Date();

                            // Dates up to and including the current moment are shown in localized
                            // form; a later date only shows a toast and leaves the field as it
                            // was.
                            if (settime.getTime() <= currenttime.getTime())
                            {

                                mPurchaseDate.setText(DateUtil.formatInternailYMD(time, false));
                            } else
                            {
                                Toast.makeText(PurchaseRecordActivity.this, getString(R.string.buy_car_more_than), Toast.LENGTH_SHORT).show();
                            }
                        } catch (ParseException e)
                        {
                            // An unparsable picker value is only logged, and the field keeps its
                            // previous text.
                            e.printStackTrace();
                        }
                    }
                }, mPurchaseDate.getText().toString()).show();
                break;

            default:
                break;
        }

    }

}
