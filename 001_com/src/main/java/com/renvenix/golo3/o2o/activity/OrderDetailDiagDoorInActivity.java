/*
 * Builds a sliding tab screen whose tab titles depend on the Intent's orderType, or on intentType
 * when orderType is not 1, 2, 3, 4 or 6. The title array goes to OrderDetDiagDoorInAdapter, which
 * initSlidableFragment installs under the screen title. When the adapter reports one page or
 * fewer, the tab bar is hidden.
 */
package com.renvenix.golo3.o2o.activity;

import android.content.Intent;
import android.os.Bundle;

import com.renvenix.golo3.control.CustomOnPageChangeListener;
import com.renvenix.golo3.control.SlidingAroundableActivity;
import com.renvenix.golo3.o2o.adapter.OrderDetDiagDoorInAdapter;
import com.renvenix.oversea.golo3.R;

public class OrderDetailDiagDoorInActivity extends SlidingAroundableActivity implements CustomOnPageChangeListener{
    
    private int                   intentType;
    private int                   orderType = -1;
    
    private OrderDetDiagDoorInAdapter fraAdapter = null;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        Intent intent = getIntent();
        
        intentType = intent.getIntExtra("intentType", 0);
        
        orderType = getIntent().getIntExtra("orderType", -1);
        
        String[] title=null;
        
        // orderType 1, 2 and 6 give only the order-detail title; 3 and 4 add the evaluation title.
        // For example, orderType 3 yields two titles.
        switch (orderType) {
            case 1:
            case 2:
            case 6:
                title=new String[]{getString(R.string.order_detail_str)};
                break;
            case 3:
            case 4:
                title=new String[]{getString(R.string.order_detail_str),getString(R.string.goods_eval_str)};
                break;
            default:
                // For other orderTypes, intentType 1, 7 and 9 give one title, while 10 and every
                // other value give two. intentType defaults to 0 here, which lands in the
                // two-title default.
                switch (intentType) {
                    case 1:
                    case 7:
                    case 9:
                        title=new String[]{getString(R.string.order_detail_str)};
                        break;
                    case 10:
                        title=new String[]{getString(R.string.order_detail_str),getString(R.string.goods_eval_str)};
                        break;
                    default:
                        title=new String[]{getString(R.string.order_detail_str),getString(R.string.goods_eval_str)};
                        break;
                }
                break;
        }
    
        fraAdapter = new OrderDetDiagDoorInAdapter(
                getSupportFragmentManager(), title);
        setOnPageChangeListener(this);
        // 初始化滑屏控件
        initSlidableFragment(getString(R.string.diag_in_door),fraAdapter);
        
        // A page count of one or less hides the tab strip.
        if (fraAdapter.getCount() <= 1) {
            setTabVisible(false);
        }
    }

    /**
     * The page callbacks are registered in onCreate but take no action.
     */
    @Override
    public void onPageSelected(int index) {
        
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        
    }

}
