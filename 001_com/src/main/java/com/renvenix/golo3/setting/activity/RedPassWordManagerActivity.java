package com.renvenix.golo3.setting.activity;

import android.widget.EditText;

import com.renvenix.golo3.message.HttpResponseCallBack;
import com.renvenix.oversea.golo3.R;

/**
 * 修改支付密码: the old password and the new one typed twice (six characters).
 */

public class RedPassWordManagerActivity extends RedPassWordManagerFirstActivity {

    private EditText oldPsw;

    @Override
    protected void showView() {
        initView(R.string.change_password, R.layout.im_red_passwordmanager);
        oldPsw = (EditText) findViewById(R.id.edt_pwd);
    }

    @Override
    protected void send(String pw, HttpResponseCallBack callBack) {
        redInterfaces.modifyPayPassword(oldPsw.getText().toString(), pw, callBack);
    }

    @Override
    protected int failText() {
        return R.string.password_error;
    }
}
