/*
 * Shows one order's detail screen. onCreate reads the order id and mode flags from the Intent,
 * registers a listener on the shared OrderLogic instance and requests the detail. The listener
 * stores the returned OrderDetailBean in detail and then calls the subclass's initViewData.
 * Subclasses supply the layout through initUI and fill it in initViewData, calling the order, pay
 * and red-packet helpers here; those helpers read detail, so they only make sense after a
 * successful load. showPayInfo stores payTime, which the showHongbaoDiag callback later reads to
 * date its tip. onDestroy detaches from OrderLogic and clears the bitmap cache.
 */
package com.renvenix.golo3.o2o.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvenix.golo3.GoloApplication;
import com.renvenix.golo3.afinal.FinalBitmap;
import com.renvenix.golo3.business.o2o.logic.OrderLogic;
import com.renvenix.golo3.config.InterfaceConfig;
import com.renvenix.golo3.config.InterfaceDao;
import com.renvenix.golo3.config.SearchCallBack;
import com.renvenix.golo3.control.BaseActivity;
import com.renvenix.golo3.interfaces.o2o.model.orderdetail.OrderDetailBean;
import com.renvenix.golo3.message.MessageTool;
import com.renvenix.golo3.tools.DateUtil;
import com.renvenix.golo3.tools.GoloActivityManager;
import com.renvenix.golo3.tools.PropertyListener;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.golo3.tools.StringUtils;
import com.renvenix.golo3.tools.Utils;
import com.renvenix.golo3.view.GoloProgressDialog;
import com.renvenix.golo3.view.PayWayView;
import com.renvenix.oversea.golo3.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

public abstract class OrderDetailBaseActivity extends BaseActivity {
    /**
     * Null until the listener receives a succ result with a non-null bean; the base helpers
     * dereference it without a check.
     */
    protected OrderDetailBean detail;
    
    protected FinalBitmap finalBitmap = null;
    
    protected String orderId;
  
   
    protected OrderLogic  orderLogic;
    /**
     * Both default to -1 when the Intent lacks the extra, which sends subclass switches into their
     * default branches.
     */
    protected int intentType = -1;
    protected int orderType = -1;
    /**
     * Set by showPayInfo to the order's pay time, or to the current time from DateUtil when that
     * is empty; read inside showHongbaoDiag's callback.
     */
    protected String payTime = null;
    
    protected boolean isConsume = false;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        Intent intent = getIntent();
    
        orderId = intent.getStringExtra("orderId");
        intentType = intent.getIntExtra("intentType", -1);
        isConsume = intent.getBooleanExtra("isConsume", false);
        orderType = intent.getIntExtra("orderType", -1);
        
        finalBitmap = new FinalBitmap(context);
        
        // Without an orderId extra there is nothing to request, so a toast is shown and the
        // activity is finished through GoloActivityManager.
        if(intent.hasExtra("orderId")){
            orderId =  intent.getStringExtra("orderId");
            // OrderLogic is shared through Singlton: an existing instance is reused, otherwise a
            // new one is created and stored for later lookups.
            orderLogic = Singlton.getInstance(OrderLogic.class);
            if(null == orderLogic){
                orderLogic = new OrderLogic(context);
                Singlton.setInstance(orderLogic);
            }
            // Subscribes to event ids 1 and 3; the listener acts only on 1 and ignores the rest
            // after dismissing the progress dialog.
            orderLogic.addListener(listener, new int[]{1, 3});
            
            initUI();
            // The body stays hidden until a subclass's initViewData makes it visible, so a failed
            // load leaves only the no-data view on screen.
            bodyView.setVisibility(View.GONE);
            doGetData();
            
        }else{
            Toast.makeText(context, "无效的订单ID", Toast.LENGTH_SHORT).show();
            GoloActivityManager.create().finishActivity(this);
        }
    }
    
    /**
     * When the network is unreachable it shows the no-data view with a refresh action and sends no
     * request. Otherwise it shows a loading dialog and asks OrderLogic for the detail, whose reply
     * arrives through listener.
     */
    private void doGetData(){
        if(!Utils.isNetworkAccessiable(GoloApplication.context)){
            errorTip(R.string.network_ineffective);
            return;
        }
        GoloProgressDialog.showProgressDialog(
                        context, com.renvenix.golo3.map.R.string.string_loading);
            orderLogic.getOrderDetail(
                    orderId, null, null, null);
    }
    
    private void errorTip(int tipStrRes) {
              
            // The click handler calls doGetData again, so each retry repeats the network check and
            // the request.
            showNodataView(new View.OnClickListener() {
                        
                         @Override
                         public void onClick(View v) {
                             doGetData();
                         }
                    }, tipStrRes, R.string.cargroup_infomation_click_refresh);
    }
            
    
    private final PropertyListener listener = new PropertyListener() {
        @Override
        public void onMessageReceive(Object sender, int eventID,
            Object... args) {
            // The dialog is dismissed for every event before the sender is checked, so any reply
            // ends the loading state.
            GoloProgressDialog.dismissProgressDialog(context);
            if(sender instanceof OrderLogic){
                switch (eventID) {
                case 1:
                    // args must hold the flag at index 0 and the bean at index 1; fewer than two
                    // entries count as a failed load.
                    if (null == args || args.length <= 1) {
                        errorTip(R.string.load_data_null);
                        return;
                    }
                    String flag = String.valueOf(args[0]);
                    // A flag other than "succ" shows the no-data view with a retry, and bodyView
                    // stays hidden.
                    if("succ".equals(flag)){
                        // 加载成功
                        detail = (OrderDetailBean) args[1];
                        // A succ flag paired with a null bean is handled the same way as a failed
                        // load.
                        if (null == detail) {
                          errorTip(R.string.load_data_null);
                            return;
                        }
                        // Runs the subclass's fill logic, which relies on detail having been set
                        // just above.
                        initViewData();
                        } else {
                            errorTip(R.string.load_data_null);
                        }
                    break;
                default:
                    break;
                }
            }
        }
    };
    
    /**
     * 初始化界面
     */
    protected abstract void initUI();
    
    /**
     * 初始化界面view的数据
     */
    protected abstract void initViewData();
    
    
    /**
     * 显示各种服务的各种提示小于
     * @param contentView
     */
    protected void showServiceTips(View contentView,String tipsStr){}
    
    /**
     * 显示支付信息
     */
    protected void showPayInfo() {
        // For orderType 4 with payStatus "1" the whole pay block is hidden. Every other case shows
        // it and fills time, channel, red packet used and paid sum. For example, orderType 4 with
        // payStatus "0" still shows the block.
        if(orderType == 4 && !StringUtils.isEmpty(detail.getPayStatus()) && "1".equals(detail.getPayStatus())){
            findViewById(R.id.pay_info_lyt).setVisibility(View.GONE);
        }else{
            findViewById(R.id.pay_info_lyt).setVisibility(View.VISIBLE);
            TextView payTimeTvw = (TextView) findViewById(R.id.o2o_order_pay_time);
            TextView payUseHb = (TextView) findViewById(R.id.o2o_orde_use_hb);
            TextView payMoney = (TextView)findViewById(R.id.o2o_orde_pay_money);
            TextView payWay = (TextView) findViewById(R.id.o2o_orde_pay_way);
            
            payTime = detail.getPayTime();
            // An empty pay time falls back to the current time, and that value is also what
            // showHongbaoDiag will see in payTime.
            if(StringUtils.isEmpty(payTime))
            {
                payTime = DateUtil.getDateTime();
            }
            payTimeTvw.setText(payTime);
            payWay.setText(PayWayView.getPayWayStr(context, detail.getChannel()));
            payUseHb.setText(String.valueOf(detail.getUseHongbaoSum()));
            payMoney.setText(detail.getPaiedSum());
    
        }
    }
    /**
     * 显示订单信息
     */
    protected void showOrderInfo() {
        TextView orderIdTvw = (TextView)findViewById(R.id.o2o_order_id_label);
        TextView orderDateTvw = (TextView)findViewById(R.id.o2o_order_date_label);
        TextView view =  (TextView) findViewById(R.id.o2o_order_status);
        orderDateTvw.setText(detail.getCreate_date());
        orderIdTvw.setText(detail.getOrder_id());

    }
    
    
    /**
     * 显示红包信息
     * @param goodsType
     */
    protected void showHongbao(int goodsType) {
        String hongbao = detail.getAward();
        // intentType 7 skips the red-packet section entirely, leaving gongxi_honbao_lyt as the
        // layout declares it.
        if(intentType == 7){
            return;
        }else{
            // The award string is parsed as a float. Only a positive amount shows the
            // congratulation row and, for intentType 1, the dialog.
            float hongbaoFloat = Utils.parserString2Number(hongbao, Float.class).floatValue();
            LinearLayout gongxiLyt = null;
            // The layout may lack this row, so every use of gongxiLyt is null-checked.
            if (findViewById(R.id.gongxi_honbao_lyt) != null) {
                gongxiLyt = (LinearLayout) findViewById(R.id.gongxi_honbao_lyt);
            }
            if (hongbaoFloat > 0) {
                if (gongxiLyt != null) {
                    gongxiLyt.setVisibility(View.VISIBLE);
            
                    TextView gongxiTvw = (TextView) findViewById(R.id.gongxi_hongbao_tvw);
                    // The same formatted amount goes both into the format string and to
                    // getSizeSpannBuilder, together with the yellow colour and size 20.
                    String str = String.format(
                            getString(R.string.gongxi_hongbao),StringUtils.num2Format
                                    .format(hongbaoFloat));
                    gongxiTvw.setText(
                            Utils.getSizeSpannBuilder(
                                    getResources().getColor(com.renvenix.golo3.map.R.color.yellow_normal), 20,
                                    str, StringUtils.num2Format
                                            .format(hongbaoFloat)));
                }
                // The dialog appears only for intentType 1, and only after a positive award.
                if(intentType == 1){
                    showHongbaoDiag(goodsType, hongbaoFloat);
                }
            } else {
                if (gongxiLyt != null) {
                    gongxiLyt.setVisibility(View.GONE);
                }
            }
        }
     
    }
    
    
    

    /**
     * 显示有红包的提示对话框
     * 
     * @param goodsType
     *          商品类型
     * @param money
     *          订单返回红包金额
     */
    protected void showHongbaoDiag(final int goodsType, final float money) {
        // A zero or negative amount makes no request.
        if (money <= 0) {
            return;
        }
        InterfaceDao dao = new InterfaceDao();
        // 获取红包地址接口
        dao.requetConfigUrl(InterfaceConfig.GET_RED_PACKAGE_ADDRESS, new SearchCallBack() {

            @Override
            public void searchActionSuccess(String url) {
                if (url != null) {
                    String tips = null;
                    String sharetext = null;
                    String sharetitle = null;
                    String date;
                    // payTime is parsed as yyyy-MM-dd HH:mm:ss and shown as MM-dd HH:mm. An empty
                    // or unparsable value falls back to the current time, passed to DateUtil in
                    // seconds.
                    if(!StringUtils.isEmpty(payTime))
                    {
                        try{
                            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            Date dateObj = format.parse(payTime);
                            SimpleDateFormat  df = new SimpleDateFormat("MM-dd HH:mm");
                            date = df.format(dateObj);
                        }catch(Exception e)
                        {
                            e.printStackTrace();
                            date = DateUtil.getTimeByTimeStampMillis(System.currentTimeMillis()/1000, "MM-dd HH:mm");
                        }
                        
                    }else{
                        
                        date = DateUtil.getTimeByTimeStampMillis(System.currentTimeMillis()/1000, "MM-dd HH:mm");
                    }
                    // goodsType picks the tip text, and only type 1 also sets the share text and
                    // title. Types 3, 0 or any other unlisted value return without opening the
                    // page.
                    switch (goodsType) {
                        case 1:
                            tips = String.format(getString(R.string.show_hongbao_golo),date);
                            sharetext = String.format(getString(R.string.red_result_red_packet_share_gm), money);
                             sharetitle = getResources().getString(R.string.red_result_red_packet_sharetitle_bye);
                            break;
                        case 2:
                            tips = String.format(getString(R.string.show_hongbao_wash_car),date);
                            break;
                        case 4:
                            tips = String.format(getString(R.string.show_hongbao_traffic),date);
                            break;
                        case 5:
                            tips = String.format(getString(R.string.show_hongbao_diag),date);
                            break;
                        case 6:
                            tips = String.format(getString(R.string.show_hongbao_emer),date);
                            break;
                        case 7:
                            tips = String.format(getString(R.string.show_hongbao_maint),date);
                            break;
                        case 8:
                            tips = String.format(getString(R.string.show_hongbao_hb_recharge),date,StringUtils.getFormatPriceMoney(detail.getPrice()));
                            break;
                        default:
                            return;
                    }
                    try {
                        // The tip is URL-encoded as UTF-8 for the title parameter, and the amount
                        // is appended in Float's string form, so 5 becomes amount=5.0. If encoding
                        // throws, the assignment is skipped and url keeps its base value.
                        url = url + "&title=" + URLEncoder.encode(tips, "UTF-8") + "&amount=" + money;
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    // money goes in as a string of the same form, for example "5.0".
                    MessageTool.StartRedPackage(tips, url, money + "", null, 1, null, null,
                            sharetext, sharetitle);
                }
            }

            @Override
            public void searchActionFaile() {
            }
        });

    }
    
    
    

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The OrderLogic instance is shared, so this activity's listener is removed from it and
        // closeRequest is called on it, stopping replies from reaching a finished screen.
        if (null != orderLogic) {
            orderLogic.closeRequest();
            orderLogic.removeListener(listener);
        }
        if(finalBitmap != null){
            finalBitmap.clearCache();
        }
    }
}
