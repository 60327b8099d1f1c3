/*
 * Shows a tabbed pager of order lists whose adapter is chosen from the "orderListType" intent
 * extra, and marks tabs with a red dot when the shared OrderPushMsg singleton reports pending
 * order pushes. onCreate reads the type, registers this activity as a listener on the singleton
 * with property 1, builds the pager, then runs showMsg once. Later push callbacks with property 1
 * run showMsg again. Selecting a tab on the business adapter clears that tab's push state and dot,
 * and selecting any tab other than the first asks its fragment to reload. onDestroy unregisters
 * from the singleton and destroys the order request object.
 */
package com.renvenix.golo3.o2o.activity;

import android.os.Bundle;

import com.renvenix.golo3.business.push.OrderPushMsg;
import com.renvenix.golo3.control.CustomOnPageChangeListener;
import com.renvenix.golo3.control.SlidingAroundableActivity;
import com.renvenix.golo3.interfaces.o2o.interfaces.OrderInterfaces;
import com.renvenix.golo3.interfaces.o2o.model.OrderBean;
import com.renvenix.golo3.o2o.adapter.BusinessOrderStatePagerAdapter;
import com.renvenix.golo3.o2o.adapter.OrderListBaseAdapter;
import com.renvenix.golo3.o2o.adapter.OrderListCarSerPagerAdapter;
import com.renvenix.golo3.o2o.adapter.OrderListDataTraPagerAdapter;
import com.renvenix.golo3.o2o.adapter.OrderListEmerPagerAdapter;
import com.renvenix.golo3.o2o.adapter.OrderListGoloMallPagerAdapter;
import com.renvenix.golo3.o2o.adapter.OrderListMaintAdapter;
import com.renvenix.golo3.o2o.fragment.OrderListFragment;
import com.renvenix.golo3.tools.PropertyListener;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.oversea.golo3.R;

import java.util.ArrayList;

/**
 * 订单列表Activity
 */

public class OrderListActivity extends SlidingAroundableActivity implements
		CustomOnPageChangeListener, PropertyListener {
	private final String TAG = "OrderListActivity";
	/** Pager适配器对象 */
	private OrderListBaseAdapter pagerAdapter;
	/** 订单请求管理类对象 */
	private OrderInterfaces orderInterfaces;

	public OrderPushMsg pushMsg = null;
	/**
	 * -1 is both the fallback when the extra is missing and the business-order case, so a missing
	 * extra and an unknown value both end up with BusinessOrderStatePagerAdapter.
	 */
	private int orderListType = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		orderListType = getIntent().getIntExtra(
				"orderListType", -1);
		orderInterfaces = new OrderInterfaces(this);
		pushMsg = Singlton.getInstance(OrderPushMsg.class);
		// Property 1 is the only one onMessageReceive acts on; onDestroy undoes this registration.
		pushMsg.addListener(this, 1);
		// initView must run before showMsg, because showMsg picks its checks from the adapter's
		// class and returns at once while the adapter is null.
		initView();
		showMsg();
	}

	@Override
	protected void onDestroy() {
		pagerAdapter = null;
		if (orderInterfaces != null)
			orderInterfaces.destroy();
		if (pushMsg != null) {
			pushMsg.removeListener(this);
		}

		super.onDestroy();
	}

	/** 初始化界面 */
	private void initView() {
		String titles = getString(R.string.busi_order_title);
		// Case 1 leaves titles unchanged, so the mall pager keeps the business-order title read
		// just above.
		switch (orderListType) {
		case -1:
			// 商务订单
			pagerAdapter = new BusinessOrderStatePagerAdapter(
					getSupportFragmentManager(), getResources()
							.getStringArray(R.array.business_order_tab_array),
					OrderListFragment.class);
			titles = getString(R.string.busi_order_title);
			break;
		case 1:
			pagerAdapter = new OrderListGoloMallPagerAdapter(
					getSupportFragmentManager(), OrderListFragment.class, this);
			break;
		case 2:
			pagerAdapter = new OrderListCarSerPagerAdapter(
					getSupportFragmentManager(), OrderListFragment.class, this);
			titles = getString(R.string.my_order_str);
			break;
		case 3:
			pagerAdapter = new OrderListDataTraPagerAdapter(
					getSupportFragmentManager(), OrderListFragment.class, this);
			titles = getString(R.string.data_traffic_recode);
			break;
		case 4:
			titles = getString(R.string.busi_order_title);
			pagerAdapter = new OrderListEmerPagerAdapter(
					getSupportFragmentManager(), OrderListFragment.class, this);
			break;
		case 5:
			titles = getString(R.string.busi_order_title);
			pagerAdapter = new OrderListMaintAdapter(
					getSupportFragmentManager(), this);
			break;
		default:
			// 商务订单
			pagerAdapter = new BusinessOrderStatePagerAdapter(
					getSupportFragmentManager(), getResources()
							.getStringArray(R.array.business_order_tab_array),
					OrderListFragment.class);
			titles = getString(R.string.busi_order_title);
			break;
		}
		initSlidableFragment(titles, pagerAdapter);
		setOnPageChangeListener(this);
	}

	/** 显示红点的回调方法 */
	public void setMessageNum(int orderStatus, ArrayList<OrderBean> orderList) {
		// Only statuses 1, 2 and 3 map to a tab of the same index; any other status maps to -1 and
		// sets no dot, so a call with status 6 changes nothing.
		int index = -1;

		switch (orderStatus) {
		case 1:
			index = 1;
			break;
		case 2:
			index = 2;
			break;
		case 3:
			index = 3;
			break;
		default:
			index = -1;
			break;
		}
		if (index != -1) {
			setMessageVisible(index, true);
		}
	}

	/**
	 * 推送消息判读
	 */
	private void showMsg() {
		if (pagerAdapter == null) {
			return;
		}
		// Each adapter class checks its own category number against the statuses it displays; the
		// mall and data-traffic adapters set no dots.
		if (pagerAdapter instanceof OrderListGoloMallPagerAdapter) {

		} else if (pagerAdapter instanceof OrderListCarSerPagerAdapter) {
			if (pushMsg.hasOrderCategoryMsg(2, 2)) {
				setMessageNum(2, null);
			}
			if (pushMsg.hasOrderCategoryMsg(2, 1)) {
				setMessageNum(1, null);
			}
			if (pushMsg.hasOrderCategoryMsg(2, 3)) {
				setMessageNum(3, null);
			}
		} else if (pagerAdapter instanceof OrderListDataTraPagerAdapter) {

		} else if (pagerAdapter instanceof OrderListMaintAdapter) {
			if (pushMsg.hasOrderCategoryMsg(7, 2)) {
				setMessageNum(2, null);
			}
			if (pushMsg.hasOrderCategoryMsg(7, 6)) {
				setMessageNum(6, null);
			}
		} else if (pagerAdapter instanceof OrderListEmerPagerAdapter) {
			if (pushMsg.hasOrderCategoryMsg(6, 3)) {
				setMessageNum(3, null);
			}
		} else {
			// 只显示第一个有推送消息的状态
			if (pushMsg.hasAllOrderCategoryMsg(2)) {
				setMessageNum(2, null);
			} else if (pushMsg.hasAllOrderCategoryMsg(1)) {
				setMessageNum(1, null);
			} else if (pushMsg.hasAllOrderCategoryMsg(3)) {
				setMessageNum(3, null);
			}
		}
	}

	@Override
	public void onMessageReceive(Object sender, int property, Object... args) {
		// This only turns dots on through showMsg; dots are turned off only in onPageSelected.
		if (sender instanceof OrderPushMsg) {
			switch (property) {
			case 1:
				showMsg();
				break;
			}
		}
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int selector) {
		// Only the business adapter clears push state: the tab index is passed as a string to
		// resetTypeStatus and its dot is hidden. Tab 0 has no dot to clear.
		if (pagerAdapter instanceof BusinessOrderStatePagerAdapter) {
			switch (selector) {
			case 1:
				pushMsg.resetTypeStatus(String.valueOf(1));
				setMessageVisible(1, false);
				break;
			case 2:
				pushMsg.resetTypeStatus(String.valueOf(2));
				setMessageVisible(2, false);
				break;
			case 3:
				pushMsg.resetTypeStatus(String.valueOf(3));
				setMessageVisible(3, false);
				break;
			default:
				break;
			}
		}

		// Tab 0 is skipped; for any other tab, the fragment at that position is taken from the
		// adapter and asked to request its order data again.
		if (0 != selector) {
			OrderListFragment currentFragment = (OrderListFragment) pagerAdapter
					.instantiateItem(null, selector);
			if (null != currentFragment) {
				currentFragment.requestOrderData();
			}
		}

	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	/**
	 * 获取订单管理类对象
	 * 
	 * @return 订单管理类对象
	 */
	public OrderInterfaces getOrderInterfaces() {
		return orderInterfaces;
	}

}
