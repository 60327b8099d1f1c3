package com.renvenix.golo3.setting.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.renvenix.golo3.control.BaseActivity;
import com.renvenix.golo3.interfaces.im.mine.model.TransRed;
import com.renvenix.oversea.golo3.R;

/**
 * 转账详情: to whom, how much, the trade number, the time and the comment of one transfer
 * ("transred").
 */
public class RedTransDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView(R.string.red_transfer_accounts_title, R.layout.red_trans_detail);
        TransRed transRed = (TransRed) getIntent().getSerializableExtra("transred");
        if (transRed == null) {
            finish();
            return;
        }
        show(R.id.trans_info_tvw, transRed.getTargetName());
        show(R.id.trans_sum_tvw, transRed.getAmount());
        show(R.id.trans_info_sn_tv, transRed.getTranscode());
        show(R.id.trans_info_cjsj_tv, transRed.getTansDate());
        show(R.id.trans_comment_info_tv, transRed.getComment());
    }

    private void show(int id, String text) {
        ((TextView) findViewById(id)).setText(text == null ? "" : text);
    }
}
