package com.renvenix.golo3.setting.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.renvenix.golo3.control.BaseActivity;
import com.renvenix.golo3.interfaces.im.mine.interfaces.RedEnvelopesInterfaces;
import com.renvenix.golo3.message.HttpResponseCallBack;
import com.renvenix.golo3.view.GoloProgressDialog;
import com.renvenix.oversea.golo3.R;

/**
 * 首次设置支付密码: the password is typed twice; six characters, both the same. On success the
 * screen closes, and transfers then ask for it.
 */
public class RedPassWordManagerFirstActivity extends BaseActivity {

    private EditText psw1, psw2;
    protected RedEnvelopesInterfaces redInterfaces;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showView();
        psw1 = (EditText) findViewById(R.id.psw1et);
        psw2 = (EditText) findViewById(R.id.psw2et);
        findViewById(R.id.btn_ok).setOnClickListener(this);
        redInterfaces = new RedEnvelopesInterfaces(this);
    }

    /** Shows the title and the layout of the screen. */
    protected void showView() {
        initView(R.string.red_transfer_accounts_pwd, R.layout.im_red_passwordmanagerfirst);
    }

    /** Sends the new password. */
    protected void send(String pw, HttpResponseCallBack callBack) {
        redInterfaces.setPayPassword(pw, callBack);
    }

    /** What a refused password says. */
    protected int failText() {
        return R.string.red_pwd_manager_setting_pwd_fal;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() != R.id.btn_ok) {
            return;
        }
        String pw = psw1.getText().toString();
        if (pw.length() != 6) {
            Toast.makeText(this, R.string.pay_password_is_six_char, Toast.LENGTH_SHORT).show();
            return;
        }
        if (!pw.equals(psw2.getText().toString())) {
            Toast.makeText(this, R.string.password_error, Toast.LENGTH_SHORT).show();
            return;
        }
        GoloProgressDialog.showProgressDialog(this, com.renvenix.golo3.map.R.string.string_sending);
        send(pw, new HttpResponseCallBack() {
            @Override
            public void onResponse(int state, int what, int code, String msg) {
                GoloProgressDialog.dismissProgressDialog(RedPassWordManagerFirstActivity.this);
                if (state == 4 && code == 0) {
                    Toast.makeText(context, R.string.change_success, Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(context, failText(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        redInterfaces.destroy();
    }
}
