/*
 * Hosts a one-key rescue order's detail as a tabbed sliding pager. onCreate reads the intentType
 * and orderType extras, chooses one or two tab titles, and builds the pager adapter from them. It
 * then hands the adapter to initSlidableFragment and may preselect the evaluation tab or hide the
 * tab strip. The page-change callbacks are registered but do nothing.
 */
package com.renvenix.golo3.o2o.activity;

import android.content.Intent;
import android.os.Bundle;

import com.renvenix.golo3.business.map.logic.EmergencyLogic;
import com.renvenix.golo3.control.CustomOnPageChangeListener;
import com.renvenix.golo3.control.SlidingAroundableActivity;
import com.renvenix.golo3.o2o.adapter.OrderDetEmerPagerAdapter;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.oversea.golo3.R;

/**
 * 一键救援订单详情
 */
public class EmerOrderDetActivity extends SlidingAroundableActivity implements
		CustomOnPageChangeListener {
	private OrderDetEmerPagerAdapter pagerAdapter;
	private int intentType = 0;
	private int orderType = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		intentType = intent.getIntExtra("intentType", 0);
		orderType = intent.getIntExtra("orderType", -1);
		String isEvalua = null;
		String[] titles = null;
		// 按订单类型决定标签页, 其他类型按进入方式处理
		switch (orderType) {
		case 1:
		case 2:
		case 6:
			titles = new String[] { getString(R.string.order_detail_str) };
			break;
		case 3:
		case 4:
			titles = new String[] { getString(R.string.order_detail_str),getString(R.string.goods_eval_str) };
			break;
		default:
			switch (intentType) {
			case 7:
			case 9:
			case 11:
				titles = new String[] { getString(R.string.order_detail_str) };
				break;
			case 1:
				titles = new String[] { getString(R.string.order_detail_str) };
				// Besides the single tab, intentType 1 fires event 32 on the shared EmergencyLogic
				// instance.
				Singlton.getInstance(EmergencyLogic.class).fireEvent(32);
				break;
			case 10:
				titles = new String[] { getString(R.string.order_detail_str), getString(R.string.goods_eval_str) };
				break;
			case 12:
				titles = new String[] { getString(R.string.proc_setp_tech) };
				break;
			default:
				titles = new String[] { getString(R.string.order_detail_str), getString(R.string.goods_eval_str) };
				// Only this branch reads isEvaluate, so only here can the evaluation tab be
				// preselected.
				isEvalua = intent.getStringExtra("isEvaluate");
				break;
			}
			break;
		}
		
		pagerAdapter = new OrderDetEmerPagerAdapter(
				getSupportFragmentManager(), titles);
		initSlidableFragment(
				getString(R.string.one_key_emergency_title),
				pagerAdapter);
		
		// If isEvaluate contains "yes", index 1 is selected, which in that branch is the
		// evaluation tab.
		if (isEvalua != null && isEvalua.contains("yes") && pagerAdapter.getCount() > 0) {
			setCurrentPoint(1);
		}
		
		setOnPageChangeListener(this);
		// With a single page, the tab strip is hidden.
		if (pagerAdapter.getCount() <= 1) {
			setTabVisible(false);
		}
	}

	@Override
	public void onPageSelected(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}
}
