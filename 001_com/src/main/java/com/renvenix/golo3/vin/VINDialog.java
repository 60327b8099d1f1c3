/*
 * Dialog that shows four VIN fields, collects a trimmed text value through getGLS, and reports
 * button clicks to a VINDialogClickListener by view id. Back presses do nothing and
 * setCancelable(false) is set, so the dialog closes only when dismiss is called, which the caller
 * does from its listener. Views are looked up in onCreate, so the setters need show() to have run
 * first.
 */
package com.renvenix.golo3.vin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.renvenix.oversea.golo3.R;

public class VINDialog extends Dialog implements View.OnClickListener {
    private VINDialogClickListener mListener;
    private Button mBtnOk;
    private Button mBtnCancel;
    private TextView tvXSMC;
    private TextView tvCJ;
    private TextView tvCX;
    private TextView tvNK;
    private EditText gls_et;
    private Context mContext;

    public VINDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
    }

    public VINDialog(Context context) {
        super(context, R.style.DialogStyle);
        mContext = context;
    }

    @Override
    public void onBackPressed() {
        return;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.vin_dialog);
        initView();
        initListener();
    }

    public void setListener(VINDialogClickListener dialogListener) {
        this.mListener = dialogListener;
    }

    private void initView() {
        this.setCancelable(false);
        // The context must be an Activity for this cast to work. The window takes 90% of the
        // display width, so 1080 px gives 972 px, and its height wraps the content.
        int width = ((Activity) mContext).getWindowManager().getDefaultDisplay().getWidth();
        width = width * 9 / 10;
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = width;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);

        tvXSMC = (TextView) findViewById(R.id.vin_xsmc);
        tvCJ = (TextView) findViewById(R.id.vin_cj);
        tvCX = (TextView) findViewById(R.id.vin_cx);
        tvNK = (TextView) findViewById(R.id.vin_nk);
        gls_et = (EditText) findViewById(R.id.gls_edit);
        mBtnOk = (Button) findViewById(R.id.btn_ok);
        // The cancel button's id comes from a different R class than the other views, so the
        // layout must use that id for the button to be found.
        mBtnCancel = (Button) findViewById(com.renvenix.golo3.map.R.id.btn_cancel);
    }

    public void setXSMC(String xsmc) {
        tvXSMC.setText(xsmc);
    }

    public void setCJ(String cj) {
        tvCJ.setText(cj);
    }

    public void setCX(String cx) {
        tvCX.setText(cx);
    }

    public void setNK(String nk) {
        tvNK.setText(nk);
    }

    public void setGLS(String gls) {
        gls_et.setText(gls);
    }

    public void setDialogButtonCancel(String left) {
        mBtnCancel.setText(left);
    }

    public String getGLS() {
        return gls_et.getText().toString().trim();
    }

    public void setDialogButtonOk(String right) {
        mBtnOk.setText(right);
    }

    /**
     * Only hides the button; passing true changes nothing. setDialogButtonOkVisible below works
     * the same way.
     */
    public void setDialogButtonCancelVisible(boolean visible) {
        if (!visible) {
            mBtnCancel.setVisibility(View.GONE);
        }
    }

    public void setDialogButtonOkVisible(boolean visible) {
        if (!visible) {
            mBtnOk.setVisibility(View.GONE);
        }
    }

    private void initListener() {
        mBtnOk.setOnClickListener(this);
        mBtnCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Without a listener, clicks do nothing, and since the dialog cannot be cancelled it then
        // stays open.
        if (mListener != null) {
            int viewId = v.getId();
            mListener.onBtnClick(viewId);
        }

    }

    public interface VINDialogClickListener {
        void onBtnClick(int vid);
    }
}
