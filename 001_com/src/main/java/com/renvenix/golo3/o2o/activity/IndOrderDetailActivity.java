/*
 * Shows a custom order's detail in a tabbed sliding pager. onCreate reads goodsId, goodsType,
 * isEvaluate, intentType and orderType, and copies two of them back into the intent under the keys
 * used downstream. It chooses one or two tabs, builds the adapter, and may jump to the evaluation
 * tab. Pressing back reports RESULT_OK to the caller.
 */
package com.renvenix.golo3.o2o.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.renvenix.golo3.control.CustomOnPageChangeListener;
import com.renvenix.golo3.control.SlidingAroundableActivity;
import com.renvenix.golo3.o2o.adapter.IndOrderDetailAdapter;
import com.renvenix.oversea.golo3.R;

/**
 * 定制类  订单详情
 */
public class IndOrderDetailActivity extends SlidingAroundableActivity implements CustomOnPageChangeListener{
	public int intentType = 0;
	private IndOrderDetailAdapter adapter = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		String goodsId = intent.getStringExtra("goodsId");
		String goodsType = intent.getStringExtra("goodsType");
		String isEvalua = intent.getStringExtra("isEvaluate");
		intentType = intent.getIntExtra("intentType",-1);
		int orderType = intent.getIntExtra("orderType", -1);
		// goodsType is re-stored under "goodsTypeStr" in this activity's own intent, so later
		// readers of getIntent() find it under that key.
		intent.putExtra("goodsId", goodsId);
		intent.putExtra("goodsTypeStr", goodsType);
		String [] titles = null;
		// 按订单类型决定标签页, 其他类型按进入方式处理
		switch (orderType) {
		case 1:
		case 2:
		case 6:
			titles = new String[] { getString(R.string.order_detail_str)};
			break;
		case 3:
		case 4:
			titles = new String[] { getString(R.string.order_detail_str),getString(R.string.goods_eval_str)};
			break;
			default:
				switch (intentType) {
				case 1:
				case 7:
				case 8:
					titles = new String[] { getString(R.string.order_detail_str) };
					break;
				default:
					titles = new String[] { getString(R.string.order_detail_str),getString(R.string.goods_eval_str) };
					break;
				}
		}
		adapter = new IndOrderDetailAdapter(
				getSupportFragmentManager(), titles, intentType);
		initSlidableFragment(
				getString(R.string.order_detail_str),
				adapter);
		setOnPageChangeListener(this);
		if (adapter.getCount() <= 1) {
			setTabVisible(false);
		}else {
			// With two tabs, up to two offscreen pages are kept, so neither fragment is rebuilt
			// when swiping.
			getPagerView().setOffscreenPageLimit(2);
		}
		// When isEvaluate contains "yes", the title's right area is hidden and index 1 is
		// selected.
		if (isEvalua != null && isEvalua.contains("yes")) {
			title_right_layout.setVisibility(View.GONE);
			setCurrentPoint(1);
		}
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
	
	@Override
	public void onBackPressed() {
		// Back always returns RESULT_OK so the caller can refresh.
		setResult(RESULT_OK);
		super.onBackPressed();
	}
	
}
