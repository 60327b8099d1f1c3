package com.renvenix.golo3.setting.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.renvenix.golo3.business.im.mine.logic.AccountLogic;
import com.renvenix.golo3.control.BaseActivity;
import com.renvenix.golo3.interfaces.im.mine.model.TransRed;
import com.renvenix.golo3.tools.PreferenceHelper;
import com.renvenix.golo3.tools.PropertyListener;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.golo3.tools.StringUtils;
import com.renvenix.golo3.view.GoloProgressDialog;
import com.renvenix.oversea.golo3.R;

/**
 * 转账: the friend picked on the transfer list ("transred"), the amount, a comment and the pay
 * password. The transfer goes through AccountLogic (red packets or cash, after the stored
 * transfer type); its answer opens the transfer's details.
 */
public class RedTransferAccountsRealActivity extends BaseActivity implements PropertyListener {

    private TransRed transRed;
    private EditText amount, comment, password;
    private AccountLogic logic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView(R.string.red_transfer_accounts_title, R.layout.im_red_transfer_accounts_real);
        transRed = (TransRed) getIntent().getSerializableExtra("transred");
        if (transRed == null) {
            finish();
            return;
        }
        ((TextView) findViewById(R.id.name)).setText(transRed.getTargetName());
        amount = (EditText) findViewById(R.id.amount_input);
        comment = (EditText) findViewById(R.id.trans_comment_info);
        password = (EditText) findViewById(R.id.edt_pwd);
        findViewById(R.id.btn_ok).setOnClickListener(this);
        logic = Singlton.getInstance(AccountLogic.class);
        if (logic == null) {
            logic = new AccountLogic(getApplicationContext());
            Singlton.setInstance(logic);
        }
        logic.addListener(this, new int[] {AccountLogic.DO_TRANS, AccountLogic.TRANS_UNKUNOW_TRANS_TYPE});
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() != R.id.btn_ok) {
            return;
        }
        String sum = amount.getText().toString().trim();
        if (StringUtils.isEmpty(sum)) {
            Toast.makeText(this, R.string.red_transfer_accounts_cost, Toast.LENGTH_SHORT).show();
            return;
        }
        if (StringUtils.isEmpty(password.getText().toString())) {
            Toast.makeText(this, R.string.red_transfer_accounts_pwd, Toast.LENGTH_SHORT).show();
            return;
        }
        transRed.setAmount(sum);
        transRed.setComment(comment.getText().toString());
        transRed.setPaypwd(password.getText().toString());
        int type = PreferenceHelper.readInt(context, "trans_type_pref", "trans_type_key");
        transRed.setTransType(type == 2 ? 2 : 1);
        GoloProgressDialog.showProgressDialog(this, com.renvenix.golo3.map.R.string.string_sending);
        logic.doTransfer(transRed);
    }

    @Override
    public void onMessageReceive(Object sender, int eventID, Object... args) {
        GoloProgressDialog.dismissProgressDialog(this);
        if (eventID == AccountLogic.DO_TRANS && args != null && args.length > 0
                && ((TransRed) args[0]).getStateCode() == 0) {
            Intent intent = new Intent(this, RedTransDetailActivity.class);
            intent.putExtra("transred", (TransRed) args[0]);
            startActivity(intent);
            finish();
        } else {
            Toast.makeText(this, R.string.group_transfer_failed, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (logic != null) {
            logic.removeListener(this);
        }
    }
}
