/*
 * Collects an email address through a report email dialog, validates it and remembers it in a
 * private preference list. It then asks the report interface to mail the report identified by the
 * entry's report id. createDiag must run first, because it builds the dialog and opens the
 * preferences that saveEmail reads and writes. On submit the address is checked for emptiness and
 * format, then saved and sent, and the dialog is dismissed. Invalid input only shows an error
 * toast and leaves the dialog open. The upload result is reported to the user by toast.
 */
package com.renvenix.golo3.diag;

import android.app.Activity;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.renvenix.golo3.activity.WebViewEntity;
import com.renvenix.golo3.interfaces.car.report.interfaces.ReportInterface;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.tools.StringUtils;
import com.renvenix.golo3.tools.Utils;
import com.renvenix.oversea.golo3.R;

import java.util.HashMap;

/**
 * 报告发送到email的管理类
 */
public class ReportEmailManager {
    private Activity activity;
    private ReportInterface reportInterface;
    private WebViewEntity webViewEntity;
    /**
     * Set by createDiag and read by the submit callback, which fetches the typed address from it
     * and dismisses it.
     */
    private InspectionReportEmailDialog emailDialog;
    private SharedPreferences sp;

    public ReportEmailManager(Activity activity, WebViewEntity webViewEntity, ReportInterface reportInterface) {
        this.activity = activity;
        this.webViewEntity = webViewEntity;
        this.reportInterface = reportInterface;
    }


    /**
     * 创建对话框和显示
     */
    public void createDiag() {
        //创建dialog对象，添加对话框监听器
        emailDialog = new InspectionReportEmailDialog(activity, dialogListener, activity);
        sp  = activity.getSharedPreferences("inspection_report_email", Activity.MODE_PRIVATE); //只供程序访问
        emailDialog.show();
    }

    /**
     * 对话框点击接口的实现类
     */
    private InspectionReportEmailDialog.InspectionResultDialogListener dialogListener = new InspectionReportEmailDialog.InspectionResultDialogListener() {

        /**
         * 提交报告，需要reportid和 email
         */
        @Override
        public void onSumit(int id) {
            try {
                // Both checks must pass; an empty or badly formatted address falls through to the
                // error toast. Any exception thrown in this block is caught and dropped.
                if (!StringUtils.isEmpty(emailDialog.getEditViewText().toString()) && Utils.checkEmail(emailDialog.getEditViewText().toString())) {
                    // Saving comes before the request, so the address is remembered even if the
                    // upload later fails.
                    saveEmail(emailDialog.getEditViewText().toString());//将email 推进 共享偏好
                    sendEmail(emailDialog.getEditViewText(), webViewEntity.getReport_id());

                    emailDialog.dismiss();
                } else {
                    Toast.makeText(activity, R.string.emailFormateError, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
            }
        }

        @Override
        public void onCancel() {
        }

        @Override
        public void onChoiceTechnicians() {
        }

    };

    /**
     * 存储email，多个email用逗号隔开，最新的排在最前
     */
    private void saveEmail(String emailPart) {
        // Keeps the stored list most-recent-first with no repeat of the given address: any
        // existing copy is cut out, then the address is prepended.
        SharedPreferences.Editor editor = sp.edit();
        String emailSp = sp.getString("report_email","");
        if(null != emailPart){

            // Four placements of an existing copy are handled: middle, first, last or sole entry.
            // Example: with "b@x,a@x,c@x" stored, saving "a@x" matches ",a@x,", which leaves
            // "b@x,c@x"; after prepending it becomes "a@x,b@x,c@x".
            if (emailSp.contains(","+emailPart+",")) { //移除已存在的email
                emailSp = emailSp.replace(","+emailPart+",", ",");
            } else if (emailSp.startsWith(emailPart+",")) {
                emailSp = emailSp.substring(emailPart.length() + 1);
            } else if (emailSp.endsWith(","+emailPart)) {
                emailSp = emailSp.substring(0, emailSp.length() - emailPart.length() - 1);
            } else if (emailSp.equals(emailPart)) {
                emailSp = "";
            }

            // If nothing else is stored, or the sole entry was this same address, the list becomes
            // just this address with no trailing comma.
            if (!emailSp.equals("")) {
                emailSp = emailPart + "," + emailSp;
            }else {
                emailSp = emailPart;
            }

            editor.putString("report_email", emailSp);
            // commit writes synchronously, so the list is stored before the upload starts.
            editor.commit();
        }

    }



    /**
     * 发送邮件
     *
     * @param email
     * @param report_id
     */
    private void sendEmail(String email, String report_id) {
        HashMap<String, String> parameters = new HashMap<String, String>();
        parameters.put("report_id", report_id);
        parameters.put("email", email);
        reportInterface.uploadReportEmain(parameters,
                new HttpResponseEntityCallBack<String>() {

                    @Override
                    public void onResponse(int stateCode, int requestid, int cmdCode, String msg, String reason) {
                        // The success toast shows only when stateCode is 4 and cmdCode is 0; every
                        // other combination shows the failure toast.
                        if (stateCode == 4) {
                            if (cmdCode == 0) {
                                Toast.makeText(activity, R.string.email_sent, Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(activity, R.string.failed_email, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(activity, R.string.failed_email, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
