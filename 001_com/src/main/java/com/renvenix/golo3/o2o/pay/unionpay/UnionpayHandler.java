/*
 * Holds the UnionPay mode codes for the test and production back ends and turns the result handed
 * back to onActivityResult into a toast. doPayResult reads the pay_result extra and maps success,
 * fail or cancel, ignoring case, to a localized message.
 */
package com.renvenix.golo3.o2o.pay.unionpay;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.oversea.golo3.R;

public class UnionpayHandler {
    /**
     * 银联测试环境的后台
     */
    private static final String UNIONPAY_MODE_DEBUG = "01";
    /**
     * 银联正式环境的后台
     */
    private static final String UNIONPAY_MODE_RELEASE = "00";

    /**
     * 开始银联支付
     * 
     * @param activity
     * @param tn
     */
    public void startPayByJAR(Activity activity, String tn) {
        // The branch depends only on ApplicationConfig.cur_path matching one of two fixed server
        // paths; a null cur_path makes equals throw.
        if (!ApplicationConfig.cur_path.equals("http://golo-test.example:6006/dev")
                && ApplicationConfig.cur_path.equals("http://203.0.113.12:8008/dev")) {
        }
    }

    public void queryTN() {
    }

    /**
     * 在onActivityResult获取银联支付返回数据后，显示支付结果
     */
    public void doPayResult(Intent data, Activity activity) {
        // Without data or a pay_result extra, no toast is shown at all.
        if (data != null && data.hasExtra("pay_result")) {
            String msg = "";
            // 支付控件返回字符串:success、fail、cancel
            // 分别代表支付成功，支付失败，支付取消
            String str = data.getExtras().getString("pay_result");
            // A string other than the three known ones leaves msg empty, and a toast with no text
            // is still shown.
            if (str.equalsIgnoreCase("success")) {
                msg = activity.getString(R.string.pay_success) + "！";
            } else if (str.equalsIgnoreCase("fail")) {
                msg = activity.getString(R.string.pay_fail) + "！";
            } else if (str.equalsIgnoreCase("cancel")) {
                msg = activity.getString(R.string.cancel_pay);
            }
            
            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
        }
    }
}
