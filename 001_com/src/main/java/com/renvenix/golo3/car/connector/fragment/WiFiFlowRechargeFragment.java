/*
 * Shows the SIM card traffic of a connector device and offers a button that opens the top-up
 * screen. When the view is created, it requests the traffic for the serial number given to init. A
 * successful reply reaches onResponse, which passes it to updateData; that method fills in the
 * dates, the remaining and used amounts in M, and a usage percentage. A countryOver value of "1"
 * shows two extra province rows and switches how used traffic, the percentage and flow are
 * computed. updateData also stores the channel and flow that onClick sends to PayPackageActivity.
 */
package com.renvenix.golo3.car.connector.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.renvenix.golo3.GoloApplication;
import com.renvenix.golo3.activity.ViewPagerFragment;
import com.renvenix.golo3.car.connector.activity.PayPackageActivity;
import com.renvenix.golo3.interfaces.car.connector.interfaces.ConnectorManagerInterface;
import com.renvenix.golo3.interfaces.car.connector.model.SIMCardTrafficData;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.tools.CommonUtils;
import com.renvenix.golo3.tools.Utils;
import com.renvenix.golo3.view.CircleProgress;
import com.renvenix.oversea.golo3.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 套餐流量查询界面
 */
public class WiFiFlowRechargeFragment extends ViewPagerFragment implements View.OnClickListener, HttpResponseEntityCallBack<SIMCardTrafficData> {

    /**
     * Set only by init; it is used in the query, in the header text and as the "SN" extra, so init
     * must run before onCreateView.
     */
    private String serialNo;

    private TextView nvpvConnectorSerialNo;

    //调取接口并启动充值界面时需要传递通道
    private String sim_chanel;

    /**
     * sim卡激活日期
     */
    private TextView nvpvSimActivatedDate;

    /**
     * sim卡有效日期
     */
    private TextView nvpvSimValidDate;

    /**
     * 已使用流量
     */
    private TextView txtFlowUsed;

    /**
     * 流量使用百分比
     */
    private TextView txtFlowUsedPercentage;

    /**
     * 流量使用提醒
     */
    private TextView txtSimUseRemind;

    /**
     * 立即充值
     */
    private Button btnRechargePromptly;

    /**
     * 总剩余流量
     */
    private TextView currentTotalRF;

    /**
     * Remaining-traffic text views for the countrywide and the province figures.
     */
    private TextView countrywideRF;

    private TextView gdProvinceRF;

    /**
     * 总使用流量
     */
    private TextView currentUF;

    /**
     * Used-traffic text views for the countrywide and the province figures.
     */
    private TextView countrywideUF;

    private TextView gdProvinceUF;

    /**
     * 广东省合约的两个布局
     */
    private LinearLayout lay_gd_residual, lay_gd_use;

    /**
     * Ring that shows the same percentage as txtFlowUsedPercentage.
     */
    private CircleProgress pbFlowUsedPercentage;

    //调用页面的流量
    private int flow = -1;

    public void init(String serialNo) {
        this.serialNo = serialNo;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = loadView(R.layout.fragment_wifi_flow_recharge, container, this.getActivity());
        initUI(view);

        // Without a network, no request is sent and the loading area shows a warning instead.
        if (Utils.isNetworkAccessiable(GoloApplication.context)) {
            setLoadingProVisible(true, getString(com.renvenix.golo3.map.R.string.string_loading));
            ConnectorManagerInterface interfaces = new ConnectorManagerInterface(getActivity());
            // The request runs asynchronously and this fragment is the callback, so the views stay
            // as laid out until onResponse.
            interfaces.querySIMCardTraffic(serialNo, this);
        } else {
            setLoadingProVisible(false, getString(R.string.chat_warning));
        }

        return view;
    }

    private void initUI(View view) {
        nvpvConnectorSerialNo = (TextView) view.findViewById(R.id.nvpvConnectorSerialNo);
        nvpvSimActivatedDate = (TextView) view.findViewById(R.id.nvpvSimActivatedDate);
        nvpvSimValidDate = (TextView) view.findViewById(R.id.nvpvSimValidDate);
        txtFlowUsed = (TextView) view.findViewById(R.id.txtFlowUsed);
        txtFlowUsedPercentage = (TextView) view.findViewById(R.id.txtFlowUsedPercentage);
        txtSimUseRemind = (TextView) view.findViewById(R.id.txtSimUseRemind);
        pbFlowUsedPercentage = (CircleProgress) view.findViewById(R.id.pbFlowUsedPercentage);
        btnRechargePromptly = (Button) view.findViewById(R.id.btnRechargePromptly);
        btnRechargePromptly.setOnClickListener(this);

        // Colours the layout's reminder text: the first three characters green, the rest gray. The
        // text needs at least three characters, or setSpan throws.
        String simUseRemindStr = txtSimUseRemind.getText().toString();
        SpannableStringBuilder simUseRemindSpanBuilder = new SpannableStringBuilder(simUseRemindStr);
        ForegroundColorSpan greenSpan = new ForegroundColorSpan(getResources().getColor(com.renvenix.golo3.map.R.color.green_text_color));
        ForegroundColorSpan graySpan = new ForegroundColorSpan(getResources().getColor(com.renvenix.golo3.map.R.color.gray_text_color));
        simUseRemindSpanBuilder.setSpan(greenSpan, 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        simUseRemindSpanBuilder.setSpan(graySpan, 3, simUseRemindStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        txtSimUseRemind.setText(simUseRemindSpanBuilder);
        nvpvConnectorSerialNo.setText(getString(R.string.golo_box_serial) + serialNo);

        currentTotalRF = (TextView) view.findViewById(R.id.current_total_residual_flow);
        countrywideRF = (TextView) view.findViewById(R.id.countrywide_residual_flow);
        gdProvinceRF = (TextView) view.findViewById(R.id.gd_province_residual_flow);
        currentUF = (TextView) view.findViewById(R.id.current_use_folw);
        countrywideUF = (TextView) view.findViewById(R.id.countrywide_use_flow);
        gdProvinceUF = (TextView) view.findViewById(R.id.gd_province_use_flow);

        lay_gd_residual = (LinearLayout) view.findViewById(R.id.lay_gd_residual);
        lay_gd_use = (LinearLayout) view.findViewById(R.id.lay_gd_use);
    }

    /**
     * @param simTrafficData sim卡流量信息
     */
    private void updateData(SIMCardTrafficData simTrafficData) {
        // A null entity changes nothing, so the views keep their layout defaults.
        if (simTrafficData != null) {
            if (!CommonUtils.isEmpty(simTrafficData.getSimCardStartDate())) {
                // The date string is parsed with the pattern yyyyMMddHHmmss and shown with the
                // pattern yyyy-MM-dd.
                nvpvSimActivatedDate.setText(getString(R.string.golo_sim_start) + formatDate(transformatDate(simTrafficData.getSimCardStartDate())));
            }
            if (!CommonUtils.isEmpty(simTrafficData.getSimCardEndDate())) {
                nvpvSimValidDate.setText(getString(R.string.golo_sim_end) + formatDate(transformatDate(simTrafficData.getSimCardEndDate())));
            }

            //Countryover：1代表广东省
            if (!CommonUtils.isEmpty(simTrafficData.getCountryOver()) && "1".equals(simTrafficData.getCountryOver())) {
                lay_gd_residual.setVisibility(View.VISIBLE);
                lay_gd_use.setVisibility(View.VISIBLE);
            } else {

                lay_gd_residual.setVisibility(View.GONE);
                lay_gd_use.setVisibility(View.GONE);
            }
            // reTotal and useTotal are in M after conversion and feed the percentage in the
            // province case.
            long reTotal = 0;//当前订单剩余总流量
            long useTotal = 0;//当前订单使用总流量

            // If both remaining values are empty, the total shows 0M and reTotal stays 0.
            if (CommonUtils.isEmpty(simTrafficData.getFlowOver()) && CommonUtils.isEmpty(simTrafficData.getProvinceOver())) {
                currentTotalRF.setText("0M");
            } else {
                if (!CommonUtils.isEmpty(simTrafficData.getCountryOver()) && "1".equals(simTrafficData.getCountryOver())) {
                    // Adds both remaining amounts after conversion. For example, flowOver
                    // "3145728" gives 3 and provinceOver "524288" gives 1, because a nonzero
                    // amount under 1048576 is rounded up to 1, so the text is "4M".
                    currentTotalRF.setText(transformatFlow(simTrafficData.getFlowOver(), simTrafficData.getProvinceOver()) + "M");
                    // 总的剩余流量
                    reTotal += transformatFlow(simTrafficData.getFlowOver(), simTrafficData.getProvinceOver());
                } else {
                    // Outside the province case, only flowOver counts toward the remaining total.
                    reTotal = CommonUtils.isEmpty(simTrafficData.getFlowOver()) ? 0 : transformatFlow(simTrafficData.getFlowOver());
                    currentTotalRF.setText(reTotal + "M");
                }
            }

            // Each remaining field is shown on its own, with an empty value shown as 0M.
            if (!CommonUtils.isEmpty(simTrafficData.getFlowOver())) {
                countrywideRF.setText(transformatFlow(simTrafficData.getFlowOver()) + "M");
            } else {
                countrywideRF.setText("0M");
            }

            if (!CommonUtils.isEmpty(simTrafficData.getProvinceOver())) {
                gdProvinceRF.setText(transformatFlow(simTrafficData.getProvinceOver()) + "M");
            } else {
                gdProvinceRF.setText("0M");
            }
            if (!CommonUtils.isEmpty(simTrafficData.getCountryOver()) && "1".equals(simTrafficData.getCountryOver())) {
                if (!CommonUtils.isEmpty(simTrafficData.getFlowOver())) {
                    // The used amount is 2048 minus the remaining M. For example, a flowOver of
                    // 1073741824 converts to 1024, so the text is "1024M" and 1024 is added to
                    // useTotal.
                    countrywideUF.setText(transformatFlow(2048, Long.parseLong(simTrafficData.getFlowOver())));
                    // 本次订单已经使用的总流量
                    useTotal += transformatFlowlong(2048, Long.parseLong(simTrafficData.getFlowOver()));
                } else {
                    countrywideUF.setText("0M");

                }
                if (!CommonUtils.isEmpty(simTrafficData.getProvinceOver())) {
                    // The province used amount works the same way against 8192.
                    gdProvinceUF.setText(transformatFlow(8192, Long.parseLong(simTrafficData.getProvinceOver())));
                    if (!CommonUtils.isEmpty(simTrafficData.getCountryOver()) && "1".equals(simTrafficData.getCountryOver())) {
                        // 本次订单已经使用的总流量
                        useTotal += transformatFlowlong(8192, Long.parseLong(simTrafficData.getProvinceOver()));
                    }
                } else {
                    gdProvinceUF.setText("0M");
                }
            } else {
                // Outside the province case, used traffic comes straight from usedFlow, which is
                // parsed with no empty check, so it must be numeric.
                countrywideUF.setText(transformatFlow(simTrafficData.getUsedFlow()) + "M");
                useTotal += transformatFlow(simTrafficData.getUsedFlow());
            }
            currentUF.setText(String.valueOf(useTotal) + "M");
            txtFlowUsed.setText(String.valueOf(useTotal) + "M");//已使用的流量
            // Stored for onClick. It stays null if no successful reply has arrived.
            sim_chanel = simTrafficData.getChanel();
            if (!CommonUtils.isEmpty(simTrafficData.getCountryOver()) && "1".equals(simTrafficData.getCountryOver())) {
                //充值的总的流量
                flow = 10 * 1024;
                long progreePre = 0;
                if (useTotal > 0) {
                    // Used share of used plus remaining, in integer percent. For example, useTotal
                    // 1000 and reTotal 3000 give 25. A nonzero use that rounds to 0, such as 1
                    // against 500, is raised to 1.
                    progreePre = (useTotal * 100) / (useTotal + reTotal);
                    if (progreePre == 0) {
                        progreePre += 1;
                    }
                    txtFlowUsedPercentage.setText(String.valueOf(progreePre));
                    pbFlowUsedPercentage.setProgress((int) progreePre);
                } else {
                    txtFlowUsedPercentage.setText("0");
                    pbFlowUsedPercentage.setProgress(0);
                }
            } else {
                // Only the exact string "0" counts as no use here.
                if (!simTrafficData.getUsedFlow().equals("0")) {
                    // This branch divides the raw response values, not MB, so usedFlow must
                    // parse as long; an empty flowOver counts as 0.
                    long proTest = (Long.parseLong(simTrafficData.getUsedFlow()))
                            * 100 /
                            (Long.parseLong(simTrafficData.getUsedFlow()) + (CommonUtils.isEmpty(simTrafficData.getFlowOver()) ? 0 : Long.parseLong(simTrafficData.getFlowOver())));
                    // As in the province case, any nonzero use is shown as at least 1 percent.
                    if (proTest == 0) {
                        proTest += 1;
                    }

                    txtFlowUsedPercentage.setText(String.valueOf(proTest));
                    pbFlowUsedPercentage.setProgress((int) proTest);
                } else {
                    txtFlowUsedPercentage.setText("0");
                    pbFlowUsedPercentage.setProgress(0);
                }
            }
        }
    }

    /**
     * Returns null when parsing fails, after printing the stack trace.
     */
    private Date transformatDate(String srcDate) {
        Date date = null;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        try {
            date = simpleDateFormat.parse(srcDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Formats using the device's default locale.
     */
    private String formatDate(Date date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return dateFormat.format(date);
    }

    /**
     * Divides the raw value by 1024 twice with integer division; 0 stays 0, and any other result
     * of 0 becomes 1. For example, "5242880" gives 5 and "1000" gives 1. A non-numeric string
     * throws NumberFormatException.
     */
    private long transformatFlow(String srcFlow) {
        long flow = Long.parseLong(srcFlow);
        if (flow != 0) {
            flow = flow / 1024 / 1024;
            if (flow == 0) {
                flow += 1;
            }
        }
        return flow;
    }

    /**
     * Subtracts the converted resrc from tatol and appends M. For example, (2048, 524288000) gives
     * 2048 - 500, which is "1548M". The result goes negative if the converted value is larger than
     * tatol.
     */
    private String transformatFlow(long tatol, long resrc) {

        if (resrc != 0) {
            resrc = resrc / 1024 / 1024;
            if (resrc == 0) {
                resrc += 1;
            }
        }
        long flow = tatol - resrc;
        return String.format("%sM", flow);
    }

    /**
     * Converts each value like the one-argument overload and adds them, with an empty string
     * counting as 0.
     */
    private long transformatFlow(String srcFlow, String gdsrcFlow) {
        long flow = CommonUtils.isEmpty(srcFlow) ? 0 : Long.parseLong(srcFlow);
        long gdflow = CommonUtils.isEmpty(gdsrcFlow) ? 0 : Long.parseLong(gdsrcFlow);

        if (flow != 0) {
            flow = flow / 1024 / 1024;

            if (flow == 0) {
                flow += 1;
            }
        }
        if (gdflow != 0) {
            gdflow = gdflow / 1024 / 1024;
            if (gdflow == 0) {
                gdflow += 1;
            }

        }
        long reflow = flow + gdflow;
        return reflow;
    }

    /**
     * Same arithmetic as the String-returning overload, but it returns the number so callers can
     * add it to useTotal.
     */
    private long transformatFlowlong(long total, long uerfl) {
        if (uerfl != 0) {
            uerfl = uerfl / 1024 / 1024;
            if (uerfl == 0) {
                uerfl += 1;
            }
        }
        long reflow = total - uerfl;
        return reflow;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start and end are reported to StatService under the class name as a pair in
        // onResume and onPause.
        StatService.onPageStart(getActivity(), WiFiFlowRechargeFragment.class.getName());
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPageEnd(getActivity(), WiFiFlowRechargeFragment.class.getName());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnRechargePromptly:
                // Passes the serial number, the channel, and the flow only when updateData has
                // changed it from -1.
                Intent intent = new Intent(getActivity(), PayPackageActivity.class);
                intent.putExtra("SN", serialNo);
                intent.putExtra("Simchanel", sim_chanel);
                if (flow != -1) {
                    intent.putExtra("flow", flow);
                }
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * @param stateCode 状态码(4-服务器成功返回)
     * @param msgCode   消息码(对应协议号)
     * @param svrCode   服务器返回码
     * @param msg       message errorString
     * @param m         (泛型指定)返回消息实体
     */
    @Override
    public void onResponse(int stateCode, int msgCode, int svrCode, String msg, SIMCardTrafficData m) {
        // The reply can arrive after the fragment is detached, and getString would then throw, so
        // late replies are ignored.
        if (isAdded()) {
            // Only stateCode 4 together with svrCode 0 counts as success. Any other combination
            // shows the load-failed message.
            if (stateCode == 4 && svrCode == 0) {
                setLoadingProVisible(false);
                updateData(m);
            } else {
                setLoadingProVisible(false, getString(R.string.load_data_failed));
            }
        }
    }

}
