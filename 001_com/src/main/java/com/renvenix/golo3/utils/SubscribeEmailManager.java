/*
 * Manages the subscription of diagnostic reports to an email address, against the server through
 * ReportInterface. getSubscription starts the flow. It saves the response entity in first and the
 * message in subscribeEmail. A "true" entity opens a dialog to collect the address. A "false"
 * entity with a stored address sends the report at once. Submitting the dialog saves the setting
 * and then sends the report. Cancelling saves if_send -1 and sends nothing. sendEmail reads first
 * to decide whether to add if_send, so it depends on an earlier getSubscription response.
 */
package com.renvenix.golo3.utils;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.renvenix.golo3.business.im.mine.logic.UserInfoManager;
import com.renvenix.golo3.diag.InspectionResultDialog;
import com.renvenix.golo3.interfaces.car.report.interfaces.ReportInterface;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.tools.GoloLog;
import com.renvenix.golo3.tools.StringUtils;
import com.renvenix.golo3.tools.Utils;
import com.renvenix.oversea.golo3.R;

import java.util.HashMap;

public class SubscribeEmailManager {
    private UserInfoManager userInfoManager = new UserInfoManager();
    private Context context;
    /**
     * Set by createSubscribeDiag; the dialog listener reads the typed address from it.
     */
    private InspectionResultDialog subscribeEmailDialog;
    /**
     * Raw entity string from getSubscription; sendEmail compares it with "true".
     */
    private String first;
    private String subscribeEmail;
    private boolean isFirst;
    private String reportId ;
    private ReportInterface reportInterface;

    /**
     * reportInterface may be null here. Only getSubscription creates one, so the other request
     * methods need a non-null one passed in or a getSubscription call made first.
     */
    public SubscribeEmailManager(Context context, String reportId,ReportInterface reportInterface) {
        this.context = context;
        this.reportId = reportId;
        this.reportInterface = reportInterface;
    }

    /**
     * 创建订阅对话框
     *
     * @param subscribeEmail
     */
    public void createSubscribeDiag(String subscribeEmail) {

        // A new dialog is built and shown on each call before its title, hints and buttons are
        // set.
        subscribeEmailDialog = new InspectionResultDialog(context, subscribeDialogListener);
        subscribeEmailDialog.show();
        subscribeEmailDialog
                .setTitle(R.string.subscribe_diagnostic_reports);
        subscribeEmailDialog.setTextLookHelp("help",
                View.GONE);
        subscribeEmailDialog.setEditViewHint(R.string.hint_email);
        subscribeEmailDialog.setTotleVisibility(View.GONE);
        subscribeEmailDialog.setEditTextType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        subscribeEmailDialog.setCancelButton(R.string.need_car_no);
        subscribeEmailDialog.setSubmitButton(R.string.need_car_yes);
        // A null or empty address leaves the input empty instead of pre-filling it.
        if (!TextUtils.isEmpty(subscribeEmail)) {
            subscribeEmailDialog.setEditText(subscribeEmail);

        } else {
            subscribeEmailDialog.setEditText("");

        }
    }

    /**
     * Field initialisers run before the constructor body; the listener reads subscribeEmailDialog
     * only when a button is pressed.
     */
    private InspectionResultDialog.InspectionResultDialogListener subscribeDialogListener = new InspectionResultDialog.InspectionResultDialogListener() {
        @Override
        public void onChoiceTechnicians() {

        }

        @Override
        public void onSumit(int id) {
            // Empty and malformed input show the same toast, and the dialog stays open for another
            // try.
            if (!StringUtils.isEmpty(subscribeEmailDialog.getEditViewText().toString())) {
                if (Utils.checkEmail(subscribeEmailDialog.getEditViewText().toString())) {
                    // Sends the address with if_send 1, then sends the report stored at
                    // construction.
                    setAndSendEmail(subscribeEmailDialog.getEditViewText(), 1, reportId, 1);
                    subscribeEmailDialog.dismiss();
                } else {
                    Toast.makeText(context, R.string.emailFormateError, Toast.LENGTH_SHORT).show();
                }

            } else {
                Toast.makeText(context, R.string.emailFormateError, Toast.LENGTH_SHORT).show();
            }

        }

        @Override
        public void onCancel() {
            // With a null address and reportId, no email_addr is posted and the send step is
            // skipped; only if_send "-1" is saved.
            setAndSendEmail(null, -1, null, -1);
        }
    };

    /**
     * 设置和发送邮箱
     *
     * @param subscribeEmail 需要订阅的邮箱地址
     * @param ifSend   是否订阅
     * @param reportId       发送邮箱需要的reportId
     * @param sendState      是否发送邮箱
     */
    public void setAndSendEmail(String subscribeEmail, int ifSend, final String reportId, final int sendState) {
        HashMap<String, String> settingParams = new HashMap<>();
        if (subscribeEmail != null) {
            settingParams.put("email_addr", subscribeEmail);
        }
        // ifSend is posted as its decimal string, for example 1 gives "1" and -1 gives "-1".
        settingParams.put("if_send", ifSend + "");
        reportInterface.subscribeReportEmain(settingParams, new HttpResponseEntityCallBack<String>() {
            @Override
            public void onResponse(int __state, int __command, int __resultCode, String __message, String __entity) {
                // sendEmail runs only when the state is 4, the result code is 0 and reportId is
                // non-empty; all other cases are only logged.
                if (__state == 4) {
                    if (__resultCode == 0) {
                        if (!TextUtils.isEmpty(reportId)) {
                            sendEmail(reportId, sendState);
                        }
                    } else {
                        GoloLog.d(SubscribeEmailManager.class.getSimpleName(), "邮箱订阅设置失败");

                    }
                } else {
                    GoloLog.d(SubscribeEmailManager.class.getSimpleName(), "邮箱订阅设置失败");
                }
            }
        });
    }

    /**
     * 设置邮箱状态
     *
     * @param state
     */
    public void setSubscribe(final int state) {
        // Posts only if_send, with no report_id, to the same endpoint sendEmail uses; the outcome
        // is only logged.
        HashMap<String, String> sendParams = new HashMap<>();
        sendParams.put("if_send", state + "");
        reportInterface.sendSubscribeReportEmain(sendParams, new HttpResponseEntityCallBack<String>() {
            @Override
            public void onResponse(int __state, int __command, int __resultCode, String __message, String __entity) {
                if (__state == 4) {
                    if (__resultCode == 0) {

                        GoloLog.d(SubscribeEmailManager.class.getSimpleName(), "邮箱订阅设置成功");
                    } else {
                        GoloLog.d(SubscribeEmailManager.class.getSimpleName(), "邮箱订阅设置失败");

                    }
                } else {
                    GoloLog.d(SubscribeEmailManager.class.getSimpleName(), "邮箱订阅设置失败");
                }
            }
        });
    }

    /**
     * 获取用户订阅的邮箱地址
     */
    public void getSubscription(final String userId) {

        HashMap<String, String> settingParams = new HashMap<>();
        settingParams.put("user_id", userId);
        // Lazily creates the interface, which lets the later request methods rely on it.
        if (reportInterface == null) {
            reportInterface = new ReportInterface(context);
        }
        reportInterface.getSubscribeReportEmain(settingParams, new HttpResponseEntityCallBack<String>() {
            @Override
            public void onResponse(int __state, int __command, int __resultCode, String __message, String __entity) {
                if (__state == 4) {
                    if (__resultCode == 0) {
                        // These fields must be set before createSubscribeDiag or sendEmail run,
                        // because sendEmail reads first.
                        SubscribeEmailManager.this.first = __entity;

                        SubscribeEmailManager.this.subscribeEmail = __message;
                        // "true" opens the dialog pre-filled with the stored address. "false" with
                        // an address that is non-empty and not "-1" sends straight away. Any other
                        // response does nothing.
                        if (!TextUtils.isEmpty(SubscribeEmailManager.this.first) && "true".equals(SubscribeEmailManager.this.first)) {
                            createSubscribeDiag(SubscribeEmailManager.this.subscribeEmail);
                        } else if (!TextUtils.isEmpty(SubscribeEmailManager.this.first) && "false".equals(SubscribeEmailManager.this.first) &&
                                !TextUtils.isEmpty(SubscribeEmailManager.this.subscribeEmail) && !"-1".equals(SubscribeEmailManager.this.subscribeEmail)) {
                            sendEmail(reportId, 1);
                        }
                    } else {
                        GoloLog.d(SubscribeEmailManager.class.getSimpleName(), "获取用户的订阅信息失败");

                    }
                } else {
                    GoloLog.d(SubscribeEmailManager.class.getSimpleName(), "获取用户的订阅信息失败");
                }
            }
        });
    }

    public void sendEmail(String reportId, int sendState) {
        HashMap<String, String> sendParams = new HashMap<>();
        sendParams.put("report_id", reportId);
        // if_send is added only when first is "true", which is the dialog path. For example,
        // submit leads to params report_id and if_send "1", while the "false" path posts report_id
        // alone.
        if ("true".equals(first)) {
            sendParams.put("if_send", sendState + "");
        }

        reportInterface.sendSubscribeReportEmain(sendParams, new HttpResponseEntityCallBack<String>() {
            @Override
            public void onResponse(int __state, int __command, int __resultCode, String __message, String __entity) {
                // The success or failure toast is shown on this object's context.
                if (__state == 4) {
                    if (__resultCode == 0) {
                        Toast.makeText(context, R.string.email_sent, Toast.LENGTH_SHORT).show();

                    } else {
                        Toast.makeText(context, R.string.failed_email, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, R.string.failed_email, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
