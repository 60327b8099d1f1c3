package com.renvenix.golo3.car.connector.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.renvenix.golo3.car.connector.activity.WiFiFlowManagerActivity;
import com.renvenix.golo3.interfaces.car.connector.interfaces.GoloWifiSettings;
import com.renvenix.golo3.interfaces.car.connector.model.GoloWiFiBean;
import com.renvenix.golo3.socket.message.CmdCode;
import com.renvenix.golo3.tools.Utils;
import com.renvenix.golo3.view.GoloProgressDialog;
import com.renvenix.oversea.golo3.R;

/**
 * 车机WiFi休眠时间设置：页面显示时向车机查询休眠时间（分钟），点选一个时长后由标题栏右侧按钮
 * 设置到车机。只有车主（belong）可以修改。
 */
public class WiFiDormancySettingFragment extends Fragment implements
        WiFiFlowManagerActivity.QueryWiFiSleepTimeCallback, View.OnClickListener {

    private String serialNo;
    private boolean belong;
    private GoloWifiSettings wifiSettingTask;
    private TextView txtDormancyTime;
    /** 车机当前的休眠时间与选中的休眠时间（分钟） */
    private String sleepTime, selectedTime;

    public void init(String serialNo, boolean belong, GoloWifiSettings wifiSettingTask) {
        this.serialNo = serialNo;
        this.belong = belong;
        this.wifiSettingTask = wifiSettingTask;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((WiFiFlowManagerActivity) getActivity()).setSleepTimeCallback(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wifi_dormancy_setting, container, false);
        txtDormancyTime = (TextView) view.findViewById(R.id.txtDormancyTime);
        txtDormancyTime.setOnClickListener(this);
        ((TextView) view.findViewById(R.id.txtDormancyTimeRemind)).setText(R.string.wifi_dormancy_setting_remind);
        return view;
    }

    @Override
    public void onDestroyView() {
        wifiSettingTask.stop();
        super.onDestroyView();
    }

    /** This page's index: after the recharge page (unless hidden) and the password page (not on golo6). */
    private int pageIndex() {
        boolean rechargeHidden = ((WiFiFlowManagerActivity) getActivity()).isRechargeHidden();
        return (rechargeHidden ? 0 : 1) + (Utils.isGolo6(serialNo) ? 0 : 1);
    }

    @Override
    public void onQueryWiFiSleepTime(int position) {
        if (position == pageIndex()) {
            GoloProgressDialog.showProgressDialog(getActivity(), com.renvenix.golo3.map.R.string.string_loading);
            wifiSettingTask.queryWiFiSleepTime(serialNo);
        }
    }

    @Override
    public void onClick(View v) {
        final String[] times = getResources().getStringArray(R.array.wifi_dormancy_times);
        new AlertDialog.Builder(getActivity()).setTitle(R.string.wifi_dormancy_setting_hint)
                .setItems(times, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        selectedTime = times[which];
                        txtDormancyTime.setText(selectedTime);
                    }
                }).show();
    }

    @Override
    public void onRightClick() {
        if (!belong) {
            Toast.makeText(getActivity(), R.string.no_authority_modify, Toast.LENGTH_LONG).show();
        } else if (selectedTime != null && !selectedTime.equals(sleepTime)) {
            GoloProgressDialog.showProgressDialog(getActivity(), com.renvenix.golo3.map.R.string.string_sending);
            wifiSettingTask.setWiFiSleepTime(serialNo, selectedTime);
        }
    }

    public void onSuccess(GoloWiFiBean result) {
        GoloProgressDialog.dismissProgressDialog(getActivity());
        if (result.getCmdCode() == CmdCode.CMD_QUERY_WIFI_SLEEP_TIME && result.getErrorCode() == 0) {
            sleepTime = selectedTime = result.getValue();
            txtDormancyTime.setText(sleepTime);
        } else if (result.getCmdCode() == CmdCode.CMD_SET_WIFI_SlEEP_TIME) {
            if (result.getErrorCode() == 0) {
                sleepTime = selectedTime;
                Toast.makeText(getActivity(), R.string.setting_success, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(getActivity(), R.string.set_fail, Toast.LENGTH_LONG).show();
            }
        }
    }

    public void onConnectStatus(int status, String msg) {
        GoloProgressDialog.dismissProgressDialog(getActivity());
        if (status != 0 && isResumed()) {
            Toast.makeText(getActivity(), R.string.reconnect_wifi_hint, Toast.LENGTH_LONG).show();
        }
    }
}
