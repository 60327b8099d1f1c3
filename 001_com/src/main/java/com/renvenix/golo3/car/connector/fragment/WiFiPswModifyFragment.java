/*
 * Lets the user read and change the Wi-Fi name and password of a connector device through the
 * GoloWifiSettings task passed to init. WiFiFlowManagerActivity calls onQueryWiFiSSID when a page
 * is selected and onRightClick for saving. Results come back through onSuccess, and link status
 * through onConnectStatus. Flags shared by these methods decide whether a save first re-queries
 * the device and whether a reconnect dialog is shown. A name result saves the SSID and starts a
 * password query, and a confirmed change adopts the typed values and offers to open the system
 * Wi-Fi settings.
 */
package com.renvenix.golo3.car.connector.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.method.NumberKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.renvenix.golo3.car.connector.activity.WiFiFlowManagerActivity;
import com.renvenix.golo3.car.vehicle.activity.ModifyCarPlateNumberActivity;
import com.renvenix.golo3.interfaces.car.connector.interfaces.GoloWifiSettings;
import com.renvenix.golo3.interfaces.car.connector.model.GoloWiFiBean;
import com.renvenix.golo3.tools.GoloActivityManager;
import com.renvenix.golo3.tools.GoloLog;
import com.renvenix.golo3.tools.ThreadPoolManager;
import com.renvenix.golo3.utils.ConnectorTool;
import com.renvenix.golo3.view.GoloProgressDialog;
import com.renvenix.golo3.view.NormalDialog;
import com.renvenix.oversea.golo3.R;

public class WiFiPswModifyFragment extends Fragment implements
        WiFiFlowManagerActivity.QueryWiFiSSIDCallback {

    private String serialNo;
    /**
     * Set true by every success and reset to false before each query or save. While it is false, a
     * 1000 status shows the reconnect dialog.
     */
    private boolean isConnectedWiFi = false;
    /**
     * Only when this is true does onRightClick send changes; otherwise it shows a no-authority
     * toast.
     */
    private boolean belong;
    private EditText editWifiName, editWifiPsw;
    private String settingWifiName, settingWifiPassword, wifiName, wifiPassword;
    /**
     * isConnected tracks the last link status, isShowing is true while this page is the selected
     * one, and getSucccess is true once a password was read or a change was confirmed.
     */
    private boolean isConnected, isShowing, getSucccess;
    private GoloWifiSettings wifiSettingTask;
    private NormalDialog dialog;


    /**
     * Must run before onCreate, because serialNo is read there, and wifiSettingTask must not be
     * null, because onDestroyView calls stop on it.
     */
    public void init(String serialNo, boolean belong, GoloWifiSettings wifiSettingTask) {
        this.serialNo = serialNo;
        this.belong = belong;
        this.wifiSettingTask = wifiSettingTask;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Prefills the name field with the SSID stored for this serial number; the host activity
        // then gets this fragment as its SSID callback.
        wifiName = ConnectorTool.getWiFiSSID(serialNo);
        ((WiFiFlowManagerActivity) getActivity())
                .setSsidCallback(WiFiPswModifyFragment.this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wifi_psw_modify,
                container, false);
        initUI(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Stops the task whenever the view is destroyed, before the superclass call.
        wifiSettingTask.stop();
        GoloLog.v("wifiSettingTask","wifiSettingTask关闭");
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        StatService.onPageStart(getActivity(), WiFiPswModifyFragment.class.getName());
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPageEnd(getActivity(), WiFiPswModifyFragment.class.getName());
    }

    private void initUI(View view) {
        editWifiName = (EditText) view.findViewById(R.id.editWifiName);
        editWifiPsw = (EditText) view.findViewById(R.id.editWifiPsw);
        // Both fields accept only the characters in ModifyCarPlateNumberActivity.validChars.
        editWifiName.setKeyListener(new NumberKeyListener() {

            public int getInputType() {
                return 4080;
            }

            @Override
            protected char[] getAcceptedChars() {
                return ModifyCarPlateNumberActivity.validChars;
            }
        });

        editWifiPsw.setKeyListener(new NumberKeyListener() {

            public int getInputType() {
                return 4080;
            }

            @Override
            protected char[] getAcceptedChars() {
                return ModifyCarPlateNumberActivity.validChars;
            }
        });
        if (wifiName != null && !wifiName.equals("")) {
            editWifiName.setText(wifiName);
        }
    }

    /**
     * Dismisses any open dialog first, so at most one is shown. Its right button opens the system
     * Wi-Fi settings and finishes the host activity.
     */
    private void showDialog(String msg) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = new NormalDialog(getActivity(), null, msg, getString(R.string.gre_cancel),
                getString(R.string.immediately_connect));
        dialog.setClickItemListen(new NormalDialog.OnClickItemListen() {

            @Override
            public void rightClick() {
                dialog.dismiss();
                getActivity().startActivity(new Intent("android.settings.WIFI_SETTINGS"));
                GoloActivityManager.create().finishActivity(getActivity());
            }

            @Override
            public void leftClick() {
                dialog.dismiss();
            }
        });

    }

    /**
     * Every result marks the link as connected and closes the progress dialog before the command
     * code is checked.
     */
    public void onSuccess(GoloWiFiBean result) {
        isConnected = true;
        GoloProgressDialog.dismissProgressDialog(getActivity());
        isConnectedWiFi = true;
        switch (result.getCmdCode()) {
            // Name result: saves the SSID and clears isConnectedWiFi, so a 1000 status during the
            // following password query still shows the reconnect dialog.
            case 8:
                settingWifiName = result.getValue();
                editWifiName.setText(settingWifiName);
                ConnectorTool.saveWiFiSSID(serialNo, settingWifiName);
                isConnectedWiFi = false;
                wifiSettingTask.queryWiFiPassword(serialNo);
                break;
            // Password result: fills the field, and getSucccess lets later saves skip the
            // re-query.
            case 4:
                settingWifiPassword = result.getValue();
                editWifiPsw.setText(settingWifiPassword);
                getSucccess = true;
                break;
            // Change confirmed: the values typed in onRightClick become the known settings and the
            // SSID is stored. The dialog invites the user to reconnect.
            case 10:
                Toast.makeText(getActivity(), R.string.setting_success,
                        Toast.LENGTH_LONG).show();
                settingWifiName = wifiName;
                settingWifiPassword = wifiPassword;
                editWifiName.setText(settingWifiName);
                editWifiPsw.setText(settingWifiPassword);
                ConnectorTool.saveWiFiSSID(serialNo, settingWifiName);
                showDialog(getString(R.string.setting_wifi_success_hint));
                getSucccess = true;
                break;
            default:
                break;
        }
    }

    /**
     * Status 0 marks the link as connected. Any status other than 0 or 1000 marks it as
     * disconnected and shows the dialog only if this page is visible and nothing has been read or
     * set yet.
     */
    public void onConnectStatus(int what, String status) {
        GoloProgressDialog.dismissProgressDialog(getActivity());
        if (what == 0) {
            isConnected = true;
        } else if (what == 1000) {// 连接失败(没搜多到连接的WiFi)
            if (!isConnectedWiFi) {
                showDialog(getString(R.string.reconnect_wifi_hint));
            }
        } else {
            isConnected = false;
            if (isShowing && !getSucccess) {
                showDialog(getString(R.string.reconnect_wifi_hint));
            }

        }
    }

    @Override
    public void onQueryWiFiSSID(int position) {
        boolean isHideRecharge = ((WiFiFlowManagerActivity) getActivity())
                .isRechargeHidden();
        // This fragment's page index is 0 when recharge is hidden, otherwise 1. For example, with
        // recharge shown, position 1 starts a query and position 0 only clears isShowing.
        if (position == (isHideRecharge ? 0 : 1)) {
            isShowing = true;
            GoloProgressDialog.showProgressDialog(getActivity(), com.renvenix.golo3.map.R.string.string_loading);
            // The SSID query runs on a pool thread. The progress dialog stays up until onSuccess
            // or onConnectStatus closes it.
            ThreadPoolManager.getInstance(getClass().getName()).startTaskThread(new Runnable() {

                @Override
                public void run() {
                    if (!Thread.currentThread().isInterrupted()) {
                        isConnectedWiFi = false;
                        wifiSettingTask.queryWiFiSSID(serialNo);
                    }
                }
            });

        } else {
            isShowing = false;
        }
    }

    @Override
    public void onRightClick() {
        if (!belong) {
            Toast.makeText(getActivity(), R.string.no_authority_modify,
                    Toast.LENGTH_LONG).show();
        } else {
            // Before anything was connected or loaded, a tap re-queries the SSID instead of
            // saving, so the user must tap again after the reply.
            if (!isConnected && !getSucccess) {
                isConnectedWiFi = false;
                wifiSettingTask.queryWiFiSSID(serialNo);
                return;
            }
            wifiName = editWifiName.getText().toString();
            wifiPassword = editWifiPsw.getText().toString();
            // Name and password must each be 8 to 16 characters long. For example, a 7-character
            // name is rejected with the name-length toast.
            if (wifiName.length() < 8) {
                Toast.makeText(getActivity(), R.string.wifi_name_digit_limit,
                        Toast.LENGTH_LONG).show();
            } else if (wifiName.length() > 16) {
                Toast.makeText(getActivity(), R.string.wifi_name_digit_limit,
                        Toast.LENGTH_LONG).show();
            } else if (wifiPassword.length() < 8) {
                Toast.makeText(getActivity(), R.string.wifi_pwd_digit_limit,
                        Toast.LENGTH_LONG).show();
            } else if (wifiPassword.length() > 16) {
                Toast.makeText(getActivity(), R.string.wifi_pwd_digit_limit,
                        Toast.LENGTH_LONG).show();
            } else if (wifiName != null && wifiPassword != null
                    && !wifiName.equals("") && !wifiPassword.equals("")) {

                // Nothing is sent when both values match the last ones read or set.
                if (wifiName.equals(settingWifiName) && wifiPassword.equals(settingWifiPassword)) {
                    return;
                }
                // Clearing both flags lets a failure status during this change show the reconnect
                // dialog.
                getSucccess = false;
                isConnectedWiFi = false;
                wifiSettingTask.setWiFiSSIDAndPassword(serialNo, wifiName,
                        wifiPassword);
                GoloProgressDialog.showProgressDialog(getActivity(), com.renvenix.golo3.map.R.string.string_sending);
            } else {
                Toast.makeText(getActivity(), R.string.input_null_remind,
                        Toast.LENGTH_LONG).show();
            }
        }
    }

}
