/*
 * Runs checkout for one order that arrives as the "order_bean" intent extra, and leaves the screen
 * layout and the follow-up screen to subclasses. The chain runs onCreate, doRequestInint, an
 * optional balance fetch, then the subclass's initUI, which calls initPayView, which calls
 * setPayForInfo. A tap on a channel goes through onPayChannelClick: channel 200 leads to a
 * password dialog and doAccountPay, and any other channel asks the server for payment data in
 * getPreparePayInfo, which hands off to Alipay, UnionPay, a web page, PayPal or quick pay.
 * Outcomes come back through alipayListener or onActivityResult, and both call startDoneActivity
 * on success. The fields paying, channel and balances tie these steps together.
 */
package com.renvenix.golo3.o2o.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.renvenix.golo3.activity.WebViewBaseActivity;
import com.renvenix.golo3.activity.WebViewEntity;
import com.renvenix.golo3.afinal.FinalBitmap;
import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.control.BaseActivity;
import com.renvenix.golo3.interfaces.im.mine.interfaces.RedEnvelopesInterfaces;
import com.renvenix.golo3.interfaces.im.mine.model.RedEnvelopesEntity;
import com.renvenix.golo3.interfaces.o2o.interfaces.OrderInterfaces;
import com.renvenix.golo3.interfaces.o2o.model.OrderBean;
import com.renvenix.golo3.interfaces.o2o.model.PayWay;
import com.renvenix.golo3.interfaces.o2o.model.orderdetail.OrderDetailBean;
import com.renvenix.golo3.message.Event;
import com.renvenix.golo3.message.EventListener;
import com.renvenix.golo3.message.HttpResponseCallBack;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.o2o.pay.alipay.AlipayPayHandler;
import com.renvenix.golo3.o2o.pay.unionpay.UnionpayHandler;
import com.renvenix.golo3.tools.GoloActivityManager;
import com.renvenix.golo3.tools.GoloLog;
import com.renvenix.golo3.tools.StringUtils;
import com.renvenix.golo3.tools.Utils;
import com.renvenix.golo3.view.BindPhonePopupwindow;
import com.renvenix.golo3.view.GoloProgressDialog;
import com.renvenix.golo3.view.PayWayView;
import com.renvenix.golo3.view.password.InputPassView;
import com.renvenix.oversea.golo3.R;
import com.paypal.android.sdk.payments.PayPalConfiguration;
import com.paypal.android.sdk.payments.PayPalPayment;
import com.paypal.android.sdk.payments.PayPalService;
import com.paypal.android.sdk.payments.PaymentActivity;
import com.paypal.android.sdk.payments.PaymentConfirmation;

import java.math.BigDecimal;

import org.json.JSONObject;

/**
 * Subclasses supply initUI, startDoneActivity and setPayForInfo. initPayView reads noPayButton
 * when the amount is zero or less and paywayView otherwise, so initUI must assign whichever one
 * will be used before it calls initPayView.
 */
public abstract class OrderPayBaseActivity extends BaseActivity implements PayWayView.OnPayChannelListener
        , BindPhonePopupwindow.OnValidateCodeListen {

    /**
     * Passed when PaymentActivity is launched, but onActivityResult picks its branch from the
     * stored channel, not from this request code.
     */
    private static final int REQUEST_CODE_PAYPAL = 1;
    /**
     * Static, so every instance shares it. It is rewritten on each PayPal preparation: live when
     * ApplicationConfig.cur_path equals OFFICIAL_PATH, sandbox otherwise.
     */
    private static String config_environment;
    protected OrderInterfaces orderInterfaces;
    protected OrderBean orderBean;
    protected PayWayView paywayView;
    protected Button noPayButton;
    protected RedEnvelopesInterfaces redInterface;
    /**
     * Set only by a successful cash-account response. If the fetch is skipped or fails, it stays
     * 0, and an account payment for any positive amount then reports insufficient funds.
     */
    protected float balances = 0;
    /**
     * Holds -1 until a prepare-pay response stores the chosen channel. While it is -1,
     * onActivityResult falls to its default branch and ignores results.
     */
    protected int channel = -1;
    protected AlipayPayHandler alipayPayHandler;
    protected UnionpayHandler unionpayHandler;
    /**
     * Re-entry guard. onPayChannelClick sets it before any payment starts, and each completion,
     * cancel or failure path clears it so the next tap is accepted.
     */
    protected volatile boolean paying = false;
    /**
     * Filled by the subclass in setPayForInfo and forwarded unchanged as the "pay_typ" extra to
     * QuickPayActivity.
     */
    protected int quickPayFor;
    protected InputPassView inputPassView;
    /**
     * Built in the PayPal branch of getPreparePayInfo and reused by usePaypalToPay. Both the
     * PayPal service and the payment screen need the same configuration.
     */
    private PayPalConfiguration config;
    private String configClientId = "YOUR_PAYPAL_CLIENT_ID";
    private boolean isStartService;
    private BindPhonePopupwindow bindPhoneView = null;
    protected FinalBitmap bitmap = null;

    /**
     * Clears paying before anything else so another attempt is possible. The handler shows the
     * message for every status, but only the status "9000" moves on to the done screen.
     */
    private EventListener alipayListener = new EventListener() {

        @Override
        public void onEvent(Event<?> event) {
            paying = false;
            String resultStatus = (String) event.getResult();
            alipayPayHandler.showMessage(context, resultStatus);
            if (TextUtils.equals(resultStatus, "9000")) {
                startDoneActivity();
            }
        }
    };

    /**
     * bitmap is created before the order check, so onDestroy can clear its cache whether or not an
     * order arrived. Without an order the screen closes and no interface or UI is created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (null != intent && intent.hasExtra("order_bean")) {
            orderBean = intent.getParcelableExtra("order_bean");
        }
        bitmap = new FinalBitmap(context);
        if (null == orderBean) {
            Toast.makeText(getApplicationContext(), getString(R.string.get_order_info_failed), Toast.LENGTH_SHORT).show();
            GoloActivityManager.create().finishActivity(this);
        } else {
            orderInterfaces = new OrderInterfaces(context);
            redInterface = new RedEnvelopesInterfaces(context);
            doRequestInint();
        }
    }

    /**
     * Scans the order's channel list for 200. Both paths create the Alipay and UnionPay handlers
     * before initUI, so they already exist when a channel is tapped. The early return keeps the
     * balance path from building the UI twice.
     */
    protected void doRequestInint() {
        boolean hasAccountPay = false;
        int[] payWay = orderBean.getPayChannel();
        if (null != payWay) {
            for (int value : payWay) {
                // 200: pay from the user's own account balance
                if (value == 200) {
                    hasAccountPay = true;
                    break;
                }
            }
        }
        if (hasAccountPay) {
            GoloProgressDialog.showProgressDialog(context, com.renvenix.golo3.map.R.string.string_loading);
            redInterface.getCashAccount(new HttpResponseEntityCallBack<RedEnvelopesEntity>() {

                @Override
                public void onResponse(int stateCode, int cmd, int code, String rspDesc, RedEnvelopesEntity entity) {
                    GoloProgressDialog.dismissProgressDialog(context);
                    // The balance is parsed only when stateCode is 4 and an entity arrived. On any
                    // other response the UI is still built, with balances left unchanged.
                    if (stateCode == 4 && null != entity) {
                        balances = Utils.parserString2Number(entity.getAmount(), Float.class);
                    }

                    alipayPayHandler = new AlipayPayHandler(context);
                    unionpayHandler = new UnionpayHandler();
                    initUI();
                }
            });
            return;
        }
        alipayPayHandler = new AlipayPayHandler(context);
        unionpayHandler = new UnionpayHandler();
        initUI();
    }

    public abstract void initUI();

    public abstract void startDoneActivity();

    /**
     * The amount is parsed with Float.valueOf, and a non-numeric amount throws into the catch,
     * which also skips setPayForInfo. For example, "0" shows noPayButton and hides the channel
     * selector, while "12.5" gives the selector its channel list, 12.5 and the current balance.
     */
    protected void initPayView() {
        try {
            float price = Float.valueOf(orderBean.getAmount());
            if (price <= 0) {
                noPayButton.setVisibility(View.VISIBLE);
                findViewById(R.id.o2o_pay_selection_channel).setVisibility(View.GONE);
            } else {
                // The selector is offered only channel 4 here, regardless of the order's own
                // channel list read in doRequestInint.
                int[] payWayChannels = new int[]{4};
                if (null == payWayChannels || payWayChannels.length <= 0) {
                    Toast.makeText(getApplicationContext(), getString(R.string.load_pay_channel_faile), Toast.LENGTH_SHORT).show();
                    GoloActivityManager.create().finishActivity(context);
                    return;
                }
                paywayView.initPayData(paywayView.generatePayWayData(payWayChannels,
                        Utils.parserString2Number(orderBean.getAmount(), Float.class), balances));
            }
            setPayForInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public abstract void setPayForInfo();

    /**
     * The callback dismisses the progress dialog that onPayChannelClick showed. If the response
     * body is not valid JSON, jobj stays null and the failure branch runs.
     */
    private void getPreparePayInfo(final int channel) {
        orderInterfaces.preparePay(orderBean.getId(), String.valueOf(channel), new HttpResponseEntityCallBack<String>() {
            @Override
            public void onResponse(int stateCode, int cmd, int code, String rspDesc, String result) {
                GoloProgressDialog.dismissProgressDialog(context);
                String payInfo = null;
                String payUrl = null;
                String backUrl = null;
                JSONObject jobj = null;
                try {
                    jobj = new JSONObject(result);

                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                // The handoff happens only when stateCode is 4, code is 0 and the JSON parsed. A
                // missing or null key leaves its variable null, and each branch then passes that
                // null along.
                if (stateCode == 4 && code == 0 && jobj != null) {
                    try {
                        if (jobj.has("pay_param") && !jobj.isNull("pay_param")) {
                            payInfo = jobj.getString("pay_param");
                        }
                        if (jobj.has("pay_url") && !jobj.isNull("pay_url")) {
                            payUrl = jobj.getString("pay_url");
                        }
                        if (jobj.has("back_uri") && !jobj.isNull("back_uri")) {
                            backUrl = jobj.getString("back_uri");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    switch (channel) {
                        case 1: // Alipay
                            alipayPayHandler.pay(context, payInfo, alipayListener);
                            break;
                        case 2: // UnionPay
                            unionpayHandler.startPayByJAR(context, payInfo);
                            break;
                        case 3: // web payment page

                            // Returning here also skips storing the channel at the end of the
                            // callback.
                            if (StringUtils.isEmpty(payUrl)) {
                                Toast.makeText(context, getString(R.string.load_pay_url_faile), Toast.LENGTH_SHORT).show();
                                return;
                            }
                            Intent it = new Intent(context, WebViewBaseActivity.class);
                            WebViewEntity webViewEntity = new WebViewEntity();
                            webViewEntity.setUrl(payUrl);
                            webViewEntity.setTitle(getString(R.string.web_pay_str));
                            it.putExtra(WebViewEntity.class.getName(), webViewEntity);
                            // The web page and quick pay both use request code 100 and clear
                            // paying at once, because completion is handled in onActivityResult by
                            // the stored channel.
                            startActivityForResult(it, 100);
                            paying = false;
                            break;
                        case 4: // PayPal, the result is the client id
                            configClientId = result;
                            if (ApplicationConfig.cur_path.equals(ApplicationConfig.OFFICIAL_PATH)) {
                                config_environment = PayPalConfiguration.ENVIRONMENT_LIVE;
                            } else {
                                config_environment = PayPalConfiguration.ENVIRONMENT_SANDBOX;
                            }
                            // The PayPal service is started with the configuration before the
                            // payment screen opens, and isStartService records that it was
                            // started.
                            config = new PayPalConfiguration()
                                    .environment(config_environment)
                                    .clientId(configClientId);
                            Intent intent = new Intent(OrderPayBaseActivity.this,
                                    PayPalService.class);
                            intent.putExtra(
                                    PayPalService.EXTRA_PAYPAL_CONFIGURATION, config);
                            startService(intent);
                            isStartService = true;
                            usePaypalToPay();
                            break;
                        case 6: // quick pay
                            Intent quickit = new Intent(context, QuickPayActivity.class);
                            quickit.putExtra("quickPayUrl", payUrl);
                            quickit.putExtra("orderId", orderBean.getId());
                            quickit.putExtra("backUri", backUrl);
                            quickit.putExtra("pay_typ", quickPayFor);
                            quickit.putExtra("titleStr", getString(R.string.pay_by_quick));
                            startActivityForResult(quickit, 100);
                            paying = false;
                            break;
                        default:
                            break;
                    }
                } else {
                    paying = false;
                    Toast.makeText(context, getString(R.string.check_pay_info_failed), Toast.LENGTH_SHORT).show();
                }
                // Stored after every response, failures included. It is set before any launched
                // screen can return, so onActivityResult sees the right channel.
                OrderPayBaseActivity.this.channel = channel;
            }
        });
    }

    private void usePaypalToPay() {
        // A sale intent: the payment is captured immediately rather than authorized for later.
        PayPalPayment thingToBuy = getThingToBuy(PayPalPayment.PAYMENT_INTENT_SALE);

        Intent intent = new Intent(OrderPayBaseActivity.this, PaymentActivity.class);

        intent.putExtra(PayPalService.EXTRA_PAYPAL_CONFIGURATION, config);
        intent.putExtra(PaymentActivity.EXTRA_PAYMENT, thingToBuy);

        try {
            startActivityForResult(intent, REQUEST_CODE_PAYPAL);
        } catch (Exception e) {
        }
    }

    /**
     * The amount is built with BigDecimal from the order's amount string, which keeps its decimals
     * exactly (for example "12.50" becomes 12.50). The order id serves as the item description,
     * and a non-numeric amount throws NumberFormatException.
     */
    private PayPalPayment getThingToBuy(String paymentIntent) {
        return new PayPalPayment(new BigDecimal(orderBean.getAmount()), orderBean.getCurrency(),
                orderBean.getId(), paymentIntent);
    }

    /**
     * Rapid repeat taps, a null channel and taps while paying is true are all rejected before any
     * request starts.
     */
    @Override
    public void onPayChannelClick(PayWay payWay) {
        if (Utils.isTooWorryClick()) {
            return;
        }
        if (null == payWay) {
            Toast.makeText(context, getString(R.string.unknown_pay_way), Toast.LENGTH_SHORT).show();
            return;
        }
        if (!paying) {
            paying = true;
        } else {
            return;
        }
        switch (payWay.channel) {
            case 200: // account balance
                // Example: balance 10.0 and amount "12.5" show insufficient funds. Balance 20.0
                // opens the password dialog, and paying is cleared as soon as the dialog is shown.
                if (balances < Utils.parserString2Number(orderBean.getAmount(), Float.class)) {
                    Toast.makeText(context, getString(R.string.not_sufficient_funds), Toast.LENGTH_SHORT).show();
                    paying = false;
                    break;
                } else {
                    showInputDialog();
                    paying = false;
                }
                break;
            default:
                // This dialog is dismissed inside the getPreparePayInfo callback.
                GoloProgressDialog.showProgressDialog(this, getString(R.string.checking_pay_info));
                getPreparePayInfo(payWay.channel);
                break;

        }
    }

    /**
     * Reached from onSuccess. The network is checked first, and on failure the dialog shown a
     * moment earlier is dismissed right away. A temporary RedEnvelopesInterfaces is destroyed once
     * its response has been handled.
     */
    private void checkPayPassword() {
        GoloProgressDialog.showProgressDialog(context, com.renvenix.golo3.map.R.string.string_loading);
        if (Utils.isNetworkAccessiable(context)) {
            final RedEnvelopesInterfaces redenvelopesinterfaces = new RedEnvelopesInterfaces(context);
            redenvelopesinterfaces.checkPayPassword(new HttpResponseCallBack() {

                @Override
                public void onResponse(int stateCode, int cmd, int code, String rspDesc) {
                    GoloProgressDialog.dismissProgressDialog(context);
                    if (stateCode == 4) {
                        // Only code 0 opens the password dialog; any other code reports that the
                        // payment password is not set up.
                        switch (code) {
                            case 0:
                                showInputDialog();
                                break;
                            default:
                                Toast.makeText(context, getString(R.string.red_pwd_notinit), Toast.LENGTH_SHORT).show();
                                break;
                        }
                    } else {
                        Toast.makeText(context, getString(R.string.check_input_failed), Toast.LENGTH_SHORT).show();
                    }
                    redenvelopesinterfaces.destroy();
                }
            });

        } else {
            GoloProgressDialog.dismissProgressDialog(context);
            Toast.makeText(context, getString(R.string.chat_warning), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The dialog cannot be dismissed by the back key, so its buttons are the only way out. Cancel
     * clears paying, and confirm passes the raw password on to doAccountPay, which hashes it.
     */
    private void showInputDialog() {
        inputPassView = new InputPassView(context, R.style.DialogStyle, getString(R.string.account_pay),
                getString(R.string.red_transfer_accounts_pwd), new InputPassView.OnOproBtnClickListener() {
            @Override
            public void cancelClick() {
                paying = false;
                if (null != inputPassView) {
                    inputPassView.dismiss();
                }
            }

            @Override
            public void confirmClick(String pwd) {
                if (null != inputPassView) {
                    inputPassView.dismiss();
                }
                doAccountPay(pwd);

            }
        });
        inputPassView.setCancelable(false);
        inputPassView.show();
    }

    /**
     * Called by the bind-phone popup after validation succeeds; the password check then runs next.
     */
    @Override
    public void onSuccess() {
        if (bindPhoneView != null) {
            bindPhoneView.dismiss();
        }
        checkPayPassword();
    }

    @Override
    public void cancel() {
        if (bindPhoneView != null) {
            bindPhoneView.dismiss();
        }
    }

    /**
     * The password is sent as the hash from Utils.pwd2MD5, never as typed. Every response clears
     * paying and closes the sending dialog.
     */
    protected void doAccountPay(String pwd) {
        if (null != inputPassView) {
            inputPassView.dismiss();
        }
        GoloProgressDialog.showProgressDialog(context, com.renvenix.golo3.map.R.string.string_sending);
        orderInterfaces.accountPay(orderBean.getId(), Utils.pwd2MD5(pwd), new HttpResponseEntityCallBack<Integer>() {

            @Override
            public void onResponse(int stateCode, int cmd, int code, String rspDesc, Integer result) {
                paying = false;
                GoloProgressDialog.dismissProgressDialog(context);
                // With stateCode 4, a result of 0 opens the done screen, each listed code shows
                // its own message, and any other value shows the generic failure. Any other
                // stateCode also shows the generic failure.
                if (stateCode == 4) {
                    switch (result) {
                        case 0:
                            startDoneActivity();
                            break;
                        case 30002:
                            Toast.makeText(context, getString(R.string.trans_fail_no_user), Toast.LENGTH_SHORT).show();
                            break;
                        case 30003:
                            Toast.makeText(context, getString(R.string.trans_fail_pwy_error), Toast.LENGTH_SHORT).show();
                            break;
                        case 500007:
                            Toast.makeText(context, getString(R.string.trans_fail_init_pwd), Toast.LENGTH_SHORT).show();
                            break;
                        case 500101:
                            Toast.makeText(context, getString(R.string.pay_failed) + ","
                                    + getString(R.string.red_tranks_red_nouse), Toast.LENGTH_SHORT).show();
                            break;
                        case 500102:
                            Toast.makeText(context, getString(R.string.pay_failed) + ","
                                    + getString(R.string.red_tranks_red_noaccounts), Toast.LENGTH_SHORT).show();
                            break;
                        case 500202:
                            Toast.makeText(context, getString(R.string.pay_failed) + ","
                                    + getString(R.string.red_tranks_red_api_ex), Toast.LENGTH_SHORT).show();
                            break;
                        default:
                            Toast.makeText(context, getString(R.string.pay_failed), Toast.LENGTH_SHORT).show();
                            break;
                    }
                } else {
                    Toast.makeText(context, getString(R.string.pay_failed), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The branch is chosen by the channel stored in getPreparePayInfo, not by requestCode or
        // resultCode. The web-page channel opens the done screen whatever the result.
        switch (channel) {
            case 2:
                paying = false;
                unionpayHandler.doPayResult(data, OrderPayBaseActivity.this);
                // UnionPay counts as success only when the returned extras carry "pay_result"
                // equal to "success", in any letter case.
                if (null != data && null != data.getExtras()
                        && "success".equalsIgnoreCase(data.getExtras().getString("pay_result"))) {
                    startDoneActivity();
                }
                break;
            case 3:
                startDoneActivity();
                break;
            case 4:
                paying = false;
                // Only RESULT_OK leads to the done screen; a cancel or invalid extras is only
                // logged.
                if (resultCode == Activity.RESULT_OK) {
                    PaymentConfirmation confirm = data
                            .getParcelableExtra(PaymentActivity.EXTRA_RESULT_CONFIRMATION);
                    Toast.makeText(OrderPayBaseActivity.this,
                            R.string.pay_success, Toast.LENGTH_LONG)
                            .show();
                    startDoneActivity();
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    GoloLog.i("The user canceled.");
                } else if (resultCode == PaymentActivity.RESULT_EXTRAS_INVALID) {
                    GoloLog.i(
                            "An invalid Payment or PayPalConfiguration was submitted. Please see the docs.");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns early on an empty or unparsable string; a valid JSON object is only logged.
     */
    protected void genAndSendPay(String res) {
        if (StringUtils.isEmpty(res)) {
            return;
        }
        JSONObject job = null;
        try {
            job = new JSONObject(res);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (job == null) {
            return;
        }
        Log.d("wxpay", "res=" + res);
    }

    /**
     * Only clears paying, so another payment can start.
     */
    protected void sendWxPay() {
        paying = false;
    }

    /**
     * The order id is ignored; the call goes to the subclass's no-argument version.
     */
    protected void startDoneActivity(String orderId) {
        startDoneActivity();
    }

    /**
     * The loading dialog shown here is dismissed in the callback whatever the response.
     */
    private void checkOrderStatus(String orderId) {
        GoloProgressDialog.showProgressDialog(context, com.renvenix.golo3.map.R.string.string_loading);
        orderInterfaces.getWxPayStatus(orderId, new HttpResponseEntityCallBack<OrderDetailBean>() {

            @Override
            public void onResponse(int stateCode, int cmd, int code, String rspDesc, OrderDetailBean entity) {
                GoloProgressDialog.dismissProgressDialog(context);
                if (stateCode == 4) {
                    String status = entity.getStatus();
                    if (!"2".equals(status) && !"3".equals(status) && "4".equals(status)) {
                    }
                }
            }
        });
    }

    /**
     * Releases both network interfaces and clears the bitmap cache. A null check guards each step,
     * since a missing order closes the screen before the interfaces exist.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (orderInterfaces != null) {
            orderInterfaces.destroy();
        }
        if (redInterface != null) {
            redInterface.destroy();
        }
        if (receiver != null) {
            // the receiver is never registered, so unregistering may fail
            try {
                context.unregisterReceiver(receiver);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        if (bitmap != null) {
        	bitmap.clearCache();
        }
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (null == intent) {
                return;
            }
            String action = intent.getAction();
            // The error code defaults to -3 when the extra is absent.
            int errCode = intent.getIntExtra("errorcode", -3);
        }
    };

}
