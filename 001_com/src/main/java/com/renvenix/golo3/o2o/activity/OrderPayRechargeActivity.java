/*
 * Shows a recharge order on the shared checkout screen: order date, id, package details and
 * amount, with the channel selector wired back to the base class. setPayForInfo, called from
 * initPayView, sets the quick-pay type. A completed payment opens the recharge order detail screen
 * with intentType 1 and closes this one.
 */
package com.renvenix.golo3.o2o.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.renvenix.golo3.interfaces.o2o.model.Goods;
import com.renvenix.golo3.tools.GoloActivityManager;
import com.renvenix.golo3.tools.StringUtils;
import com.renvenix.golo3.view.PayWayView;
import com.renvenix.golo3.view.RechargeHBView;
import com.renvenix.oversea.golo3.R;

public class OrderPayRechargeActivity extends OrderPayBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initUI() {
        initView(R.string.order_pay_title, R.layout.order_pay_recharge, new int[0]);
        TextView orderDateTextView = (TextView) findViewById(R.id.o2o_order_date_label);
        TextView orderIdTextView = (TextView) findViewById(R.id.o2o_order_id_label);
        orderDateTextView.setText(orderBean.getCreate_date());
        orderIdTextView.setText(orderBean.getId());
        RechargeHBView packView = (RechargeHBView) findViewById(R.id.recharge_hb_top);
        Goods goods = orderBean.getGoods();
        // The package view gets the same formatted amount as the need-to-pay label; getGoods must
        // not return null here.
        packView.initData(bitmap, goods.getName(),
                StringUtils.getFormatPriceMoney(orderBean.getAmount()), goods.getRedPacPrice(),
                goods.getImg_url());
        TextView neewPayTvw = (TextView) findViewById(R.id.need_pay_price);
        neewPayTvw.setText(StringUtils.getFormatPriceMoney(orderBean.getAmount()));
        paywayView = (PayWayView) findViewById(R.id.o2o_pay_selection_channel);
        paywayView.setOnPayChnnelListener(this);
        // Must come after paywayView and its listener are set, because initPayView hands the
        // channel data to that view.
        initPayView();
    }


    @Override
    public void startDoneActivity() {
        Intent intent = new Intent(context, OrderDetailHbRechargeActivity.class);
        intent.putExtra("orderId", orderBean.getId());
        intent.putExtra("intentType", 1);
        showActivity(context, intent);
        GoloActivityManager.create().finishActivity(context);

    }

    @Override
    public void setPayForInfo() {
        // Read later by getPreparePayInfo when a quick payment is prepared.
        quickPayFor = 7;
    }
}
