package com.renvenix.golo3.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvenix.golo3.interfaces.o2o.model.PayWay;
import com.renvenix.oversea.golo3.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The choice of payment channels on the order screens: one row per channel that the order
 * offers (1 Alipay, 2 UnionPay, 3 web page, 4 PayPal, 6 quick pay, 200 account balance); a tap on
 * a usable row reports that PayWay to the listener. The balance row is not usable when the
 * balance does not cover the amount.
 */
public class PayWayView extends LinearLayout {

    public interface OnPayChannelListener {
        void onPayChannelClick(PayWay payWay);
    }

    private OnPayChannelListener listener;

    public PayWayView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public PayWayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnPayChnnelListener(OnPayChannelListener listener) {
        this.listener = listener;
    }

    /** The name of a channel, or the "unknown" text. */
    public static String getPayWayStr(Context context, int channel) {
        switch (channel) {
            case 1:
                return context.getString(R.string.order_payed_by_alipay);
            case 2:
                return context.getString(R.string.order_payed_by_unionpay);
            case 3:
                return context.getString(R.string.web_pay_str);
            case 4:
                return context.getString(R.string.order_payed_by_paypal);
            case 6:
                return context.getString(R.string.pay_by_quick);
            case 200:
                return context.getString(R.string.pay_by_acount);
            default:
                return context.getString(R.string.unknown_pay_way);
        }
    }

    private static int picOf(int channel) {
        switch (channel) {
            case 1:
                return R.drawable.order_pay_alipay_btn;
            case 2:
                return R.drawable.order_pay_union_btn;
            case 3:
                return R.drawable.order_pay_web_btn;
            case 4:
                return R.drawable.order_pay_paypal_btn;
            default:
                return 0;
        }
    }

    /** One PayWay per channel, in the given order. */
    public List<PayWay> generatePayWayData(int[] channels, float amount, float balance) {
        List<PayWay> list = new ArrayList<PayWay>();
        for (int channel : channels) {
            PayWay payWay = new PayWay();
            payWay.setChannel(channel);
            payWay.setPicId(picOf(channel));
            payWay.setPayName(getPayWayStr(getContext(), channel));
            payWay.setIsClickable(channel != 200 || balance >= amount);
            list.add(payWay);
        }
        return list;
    }

    /** Shows the channels as rows. */
    public void initPayData(List<PayWay> payWays) {
        removeAllViews();
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        for (final PayWay payWay : payWays) {
            TextView row = new TextView(getContext());
            row.setText(payWay.getPayName());
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(pad, pad, pad, pad);
            row.setEnabled(payWay.isClickable());
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null && payWay.isClickable()) {
                        listener.onPayChannelClick(payWay);
                    }
                }
            });
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }
}
