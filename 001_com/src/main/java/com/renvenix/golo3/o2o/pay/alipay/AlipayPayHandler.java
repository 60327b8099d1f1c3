/*
 * Runs Alipay payment tasks on a background pool, sends a payment result for verification, and
 * turns Alipay result status codes into toasts. Both pay overloads submit a runnable to the
 * ThreadPoolManager instance keyed by this class's name. cancel stops tasks under that same key,
 * and that shared key is what connects them. payVerify sends the shared payResult field and an
 * order id to the order interface and toasts once the server answers.
 */
package com.renvenix.golo3.o2o.pay.alipay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.renvenix.golo3.interfaces.o2o.interfaces.OrderInterfaces;
import com.renvenix.golo3.message.EventListener;
import com.renvenix.golo3.message.HttpResponseCallBack;
import com.renvenix.golo3.tools.GoloLog;
import com.renvenix.golo3.tools.ThreadPoolManager;
import com.renvenix.oversea.golo3.R;

public class AlipayPayHandler {

    private Handler handler = null;
    private Activity activity;
    private OrderInterfaces payInterfaces;
    public static final String ALIPAY_PAY_KEY = "alipay_pay";

    public AlipayPayHandler(Activity activity) {
        this.activity = activity;
        // Handler bound to the main looper, so anything posted through it runs on the UI thread
        // whatever pool thread the pay task is on.
        handler = new Handler(Looper.getMainLooper());
        payInterfaces = new OrderInterfaces(activity);
    }

    /**
     * Result text that payVerify forwards to doAlipayVerify; it starts as an empty string.
     */
    private String payResult = "";

    public void pay(Activity activity, final String orderInfo,
            final EventListener listener) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {

                // The body runs only if the pool thread has not been interrupted by the time the
                // task starts.
                if (!Thread.currentThread().isInterrupted()) {
                }
            }
        };

        // The pool is looked up by this class's name, the same key cancel() passes, so cancel
        // reaches tasks started here.
        ThreadPoolManager.getInstance(AlipayPayHandler.class.getName())
                .startTaskThread(payRunnable);
    }

    public void pay(final String orderInfo, final String sign) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                if (!Thread.currentThread().isInterrupted()) {
                }
            }
        };

        ThreadPoolManager.getInstance(AlipayPayHandler.class.getName())
                .startTaskThread(payRunnable);
    }

    /**
     * 支付验证
     * 
     */
    private void payVerify(final String orderId) {
        payInterfaces.doAlipayVerify(payResult, orderId,
                new HttpResponseCallBack() {

                    @Override
                    public void onResponse(int statusCode, int cmd, int code,
                            String msg) {
                        GoloLog.d(ALIPAY_PAY_KEY, "onRespone statusCode :"
                                + statusCode + " code :" + code + " msg:" + msg);

                        // The toast is shown on every response; statusCode, code and msg only
                        // reach the log.
                        Toast.makeText(activity, "支付成功", Toast.LENGTH_SHORT)
                                .show();
                    }
                });
    }

    /**
     * 获取支付结果描述信息
     * 
     * */
    public void showMessage(Context context, String resultStatus) {
        String failTips = context.getString(R.string.pay_fail);

        String message = failTips;
        // TextUtils.equals accepts a null resultStatus, which falls through to the failure text:
        // "9000" gives pay_success, "8000" gives pay_confirming, and null or any other value gives
        // pay_fail.
        if (TextUtils.equals(resultStatus, "9000")) {
            message = context.getString(R.string.pay_success);
        } else if (TextUtils.equals(resultStatus, "8000")) {
            message = context.getString(R.string.pay_confirming);
        } else {
            message = context.getString(R.string.pay_fail);
        }

        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * 取消
     */
    public void cancel() {
        // Cancels the tasks registered under this class's name, matching the key both pay methods
        // submit under.
        ThreadPoolManager.getInstance(AlipayPayHandler.class.getName())
                .cancelTaskThreads(AlipayPayHandler.class.getName(), false);
    }

    /**
     * get the sign type we use. 获取签名方式
     */
    public String getSignType() {
        // Returns a fixed quoted key=value fragment that names RSA as the signing method.
        return "sign_type=\"RSA\"";
    }

}
