/*
 * Shows the detail of a red-packet recharge order on top of OrderDetailBaseActivity. initUI sets
 * the layout. Once the base class has loaded detail, initViewData shows the body, the order info
 * and the purchased goods in a RechargeHBView, then picks the pay and red-packet sections from
 * orderType and intentType. The showPayInfo and showOrderInfo overrides run the base version
 * first, then hide rows this kind of order does not use.
 */
package com.renvenix.golo3.o2o.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.renvenix.golo3.interfaces.o2o.model.Goods;
import com.renvenix.golo3.tools.StringUtils;
import com.renvenix.golo3.view.RechargeHBView;
import com.renvenix.oversea.golo3.R;

public class OrderDetailHbRechargeActivity extends OrderDetailBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initUI() {
        initView(R.string.busi_order_title, R.layout.order_detail_hb_recharge);
    }
    
    
    
    
    @Override
    protected void showPayInfo() {
        super.showPayInfo();
         

        // These rows are hidden after the base fill, even when the base made the block visible.
        // The back-red-packet row shows the award formatted as money.
        findViewById(R.id.o2o_order_status_layout).setVisibility(View.GONE);
        findViewById(R.id.o2o_order_back_hb_layout).setVisibility(View.VISIBLE);
        findViewById(R.id.o2o_order_pay_way_layout).setVisibility(View.GONE);
        findViewById(R.id.o2o_order_use_hb_layout).setVisibility(View.GONE);
        
        ((TextView)findViewById(R.id.o2o_back_hb)).setText(StringUtils.getFormatPriceMoney(detail.getAward()));
    }

    @Override
    protected void showOrderInfo() {
        super.showOrderInfo();
        
        // The status row is hidden after the base has filled the id and date.
        findViewById(R.id.o2o_order_status_layout).setVisibility(View.GONE);
    
    }

    @Override
    protected void initViewData() {
        // Returns without showing anything when the layout or the loaded detail is missing, so
        // bodyView stays hidden.
        if (null == bodyView || null == detail) {
            return;
        }
        bodyView.setVisibility(View.VISIBLE);
        showOrderInfo();
        RechargeHBView hbView = ((RechargeHBView)findViewById(R.id.pack_top));
        
        Goods goods = detail.getGoods();
       
      
        // The goods price is formatted as money; the red-packet price and image url are passed as
        // the bean holds them.
        hbView.initData(finalBitmap, goods.getName(),
                StringUtils.getFormatPriceMoney(goods.getPrice()), goods.getRedPacPrice(),goods.getImg_url());
        
 
        // orderType 1 and 3 show no pay or red-packet block, and 4 shows pay info only. Other
        // values defer to intentType: 1 shows the red packet for goods type 8 and then pay info. 7
        // makes the same calls, but showHongbao returns at once for intentType 7, so only pay info
        // appears.
        switch (orderType) {
        case 1:
        case 3:
            
            break;
        case 4:
            showPayInfo();
            break;

        default:
            switch (intentType) {
                case 1:
                    showHongbao(8); 
                    showPayInfo();
                    break;
                case 7:
                    showHongbao(8);
                    showPayInfo();
                    break;
                default:
                    break;
            }
            break;
            
        }
        
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
