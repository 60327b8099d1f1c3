/*
 * Lists the flow packages for a device and lets the user either pick one or go on to order one.
 * The "type" extra decides the mode. Type 1 adds a title-bar confirm icon, and rightClick returns
 * the selected package id to the caller. Type 2, the default, adds a footer submit button that
 * builds a Goods from the selection and opens OrderSumbitActivity. The package list is fetched
 * once in onCreate; its callback fills the shared items list and the adapter that both selection
 * paths read.
 */
package com.renvenix.golo3.car.connector.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.renvenix.golo3.car.connector.adapter.PayPackageAdapter;
import com.renvenix.golo3.control.BaseActivity;
import com.renvenix.golo3.interfaces.o2o.interfaces.OrderInterfaces;
import com.renvenix.golo3.interfaces.o2o.model.FlowOrderBean;
import com.renvenix.golo3.interfaces.o2o.model.FlowPackageInfo;
import com.renvenix.golo3.interfaces.o2o.model.Goods;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.o2o.activity.OrderSumbitActivity;
import com.renvenix.golo3.tools.GoloLog;
import com.renvenix.golo3.tools.Utils;
import com.renvenix.oversea.golo3.R;

import java.util.ArrayList;
import java.util.List;

public class PayPackageActivity extends BaseActivity {
	private PayPackageAdapter adapter;
	private ListView listview;
	private String mSn;
	private boolean isSumbiting = false;
	private Button btnSubmit;
	private TextView tvExplain;
	private FlowPackageInfo packageInfo;
	private String id;
	private String price;
	private int totalprice;
	private String num;
	private String orderName;
	/**
	 * Stays -1 when no "flow" extra is sent; it is passed as-is to the package request.
	 */
	private int flow = -1;
	public FlowOrderBean floworderBean;
	private int chanel;
	List<FlowPackageInfo> items;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSn = getIntent().getExtras().getString("SN");
		if (getIntent().hasExtra("Simchanel")) {
			// The channel arrives as a string and is parsed to an int; with no extra it stays 0.
			chanel = Utils.parserString2Number(getIntent().getExtras().getString("Simchanel"), Integer.class).intValue();
		}
		if (getIntent().hasExtra("flow")) {
			flow = getIntent().getIntExtra("flow", 0);
		}
		if (getIntent().hasExtra("type")) {
			type = getIntent().getIntExtra("type", 2);
		}
		// type must be read before initView and init(), because both the title and the footer
		// depend on it.
		if (type == 1) {
			initView(R.string.flow_package, R.layout.pay_package,
					com.renvenix.golo3.map.R.drawable.titlebar_sure_icon);
		} else {
			initView(R.string.combo_charge, R.layout.pay_package);
		}

		// init() runs before orderInterfaces exists, so it only binds views; the request starts
		// afterwards in loadChargeOrder().
		init();
		orderInterfaces = new OrderInterfaces(this);
		loadChargeOrder();// 加载数据
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		orderInterfaces.destroy();
	}

	private OrderInterfaces orderInterfaces;
	/**
	 * The initializer runs before onCreate, so 2 is the mode whenever no "type" extra is given.
	 */
	private int type = 2;// 数据包加载方式 1、 用于选择数据包 2、 用于设备流量充值

	@Override
	protected void rightClick(int position) {
		super.rightClick(position);
		// Before the package list has loaded there is nothing to select, so the click is ignored.
		if (adapter == null || items == null) {
			return;
		}
		// The position handed in by the title bar is replaced by the adapter's current selection.
		position = adapter.getSelectionPosition();
		boolean isSelect = position < items.size() && position >= 0;
		// Only a selection inside the list bounds returns RESULT_OK with "goods_id"; otherwise the
		// screen stays open and only the log line runs.
		if (isSelect) {
			packageInfo = items.get(position);
			Intent data = new Intent();
			data.putExtra("goods_id", packageInfo.packageId);
			setResult(RESULT_OK, data);
			finish();
		}
		GoloLog.d("PayPackageActivity", "auto recharge selection pos = "
				+ position);
	}

	/**
	 * 初始化UI
	 * 
	 */
	private void init() {
		listview = (ListView) findViewById(R.id.lv);
		// The footer with the submit button and explanation text exists only in recharge mode.
		if (type == 2) {
			View footerView = LayoutInflater.from(this).inflate(
					R.layout.pay_package_item_footer, null);
			footerView.setPadding(20, 20, 20, 0);

			btnSubmit = (Button) footerView.findViewById(R.id.btn_submit);
			tvExplain = (TextView) footerView.findViewById(R.id.tv_explain);
			listview.addFooterView(footerView);

			// package submit order
			btnSubmit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// This reads the adapter and items set by the load callback.
					int position = adapter.getSelectionPosition();
					boolean isSelect = position < items.size() && position >= 0;
					GoloLog.d("PayPackageActivity", "selection pos = "
							+ position);
					if (isSelect) {
						packageInfo = items.get(position);
						Goods goods = new Goods();
						// Numeric package fields are turned into strings for Goods; the count is
						// fixed at 1, and the device serial ties the order to this device.
						goods.setId(packageInfo.packageId + "");
						goods.setName(packageInfo.packageName);
						goods.setPrice(packageInfo.packagePrice + "");
						goods.setGoodsCount(1);
						goods.setDeviceSer(mSn);
						goods.setMarket_price(packageInfo.packageOldPrice + "");
						// The goods type is fixed at 4 for this order path.
						goods.setGoodsType(4);
						goods.setRebate(packageInfo.packageRebate);
						goods.setHongbaoLimit(packageInfo.rebate_limit);
						goods.setTerm(packageInfo.packageValidity + ""); // 有效期
						Intent intent = new Intent(PayPackageActivity.this,
								OrderSumbitActivity.class);
						intent.putExtra("goods", goods);
						startActivity(intent);
					} else {
						Toast.makeText(PayPackageActivity.this,
								R.string.pay_package_no_select, Toast.LENGTH_SHORT)
								.show();
					}
				}
			});
		} else if (type == 1) {
		}
		// Gives packageInfo a non-null starting value before any selection is made.
		packageInfo = new FlowPackageInfo();
	}

	/**
	 * 获取充值流量
	 * 
	 */
	private void loadChargeOrder() {
		// Asks for packages matching the flow value and channel, passing 0 and 6 as the next two
		// arguments.
		orderInterfaces.getFlowPackage(flow, chanel, 0, 6,
				new HttpResponseEntityCallBack<List<FlowPackageInfo>>() {
					@Override
					public void onResponse(int state, int action, int errorCode,
							String errorCause, List<FlowPackageInfo> packageInfoList) {
						// A result counts only when state is 4, errorCode is 0 and a list is
						// returned; any other case shows the failure toast and leaves the list
						// empty.
						if (state == 4 && errorCode == 0 && packageInfoList != null) {
							StringBuilder sb = new StringBuilder("{ ");
							sb.append(" }");
							items = packageInfoList;
							// The cast requires the callback to deliver an ArrayList; another List
							// type would throw ClassCastException here.
							adapter = new PayPackageAdapter(PayPackageActivity.this,
									(ArrayList<FlowPackageInfo>) items);
							listview.setAdapter(adapter);
						} else {
							Toast.makeText(PayPackageActivity.this, 
									"加载流量套餐失败", Toast.LENGTH_SHORT)
									.show();
						}
					}
				});
	}

}
