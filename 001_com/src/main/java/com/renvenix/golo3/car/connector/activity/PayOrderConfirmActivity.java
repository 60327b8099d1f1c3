/*
 * Shows a confirmation screen for a data-package order and starts an Alipay payment for it.
 * onCreate reads the order bean, serial number, price, package name and quantity from the
 * launching Intent. If the bean is present it fills the views in init() and creates the order
 * interface and the payment handler. Otherwise it closes at once. A tap on the Alipay row sends
 * the bean's signed order string to the handler, and onDestroy releases whichever helpers were
 * created.
 */
package com.renvenix.golo3.car.connector.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvenix.golo3.control.BaseActivity;
import com.renvenix.golo3.interfaces.o2o.interfaces.OrderInterfaces;
import com.renvenix.golo3.interfaces.o2o.model.FlowOrderBean;
import com.renvenix.golo3.interfaces.o2o.model.PayPackageInfo;
import com.renvenix.golo3.o2o.pay.alipay.AlipayPayHandler;
import com.renvenix.golo3.tools.GoloActivityManager;
import com.renvenix.golo3.utils.UnitUtils;
import com.renvenix.oversea.golo3.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PayOrderConfirmActivity extends BaseActivity {
	/**
	 * View references are bound in init(), so they stay null when the screen closes early for want
	 * of an order bean.
	 */
	private TextView tvOrderName;// 订单号
	private TextView tvOrderCreatetime;// 订单创建时间
	private TextView tvOrderSn;// 订单SN
	private TextView tvOrderPak;// 套餐名
	private TextView tvOrderNum;// 购买数量
	private TextView tvOrderPricenum;// 应付金额
	private LinearLayout llInvoice;// 发票信息
	private TextView tvInvoiceInfo;// 发票信息
	private TextView tvOrderInfo;// 订单信息

	private RelativeLayout rlInvoiceInfo;// 发票父容器
	private RelativeLayout rlAlipay;// 支付部分

	private FlowOrderBean floworderBean;
	private ProgressDialog mProgress;
	private OrderInterfaces OrderInterfaces;
	private String mSN;

	private boolean isInvoice = false;
	private int price;
	private String ordername;
	private String ordernum;
	private String orderName;
	private String orderValidity;
	@SuppressWarnings("unused")
	private PayPackageInfo packageInfo;

	private static final int SDK_PAY_FLAG = 1;
	private AlipayPayHandler alipayPayHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView("订单确认", R.layout.pay_order_confirm);
		Intent intent = this.getIntent();
		// Both the bean and "SN" extras must be present; with either missing nothing is read and
		// the null check below closes the screen.
		if (intent != null && intent.hasExtra("flow_order_bean")
				&& intent.hasExtra("SN")) {
			floworderBean = (FlowOrderBean) intent
					.getSerializableExtra("flow_order_bean");
			mSN = intent.getStringExtra("SN");
			// Passing the field as the default keeps 0 when no "TotalPrice" extra is sent.
			price = intent.getIntExtra("TotalPrice",
					price);
			ordername = intent.getStringExtra("OrderName");
			ordernum = intent.getStringExtra("OrderNum");
		}

		if (floworderBean == null) {
			Toast.makeText(getApplicationContext(), "获取订单信息失败",
					Toast.LENGTH_SHORT).show();
			// The screen is finished, but onCreate still returns normally, so init() and the
			// helper construction are skipped and those fields stay null.
			GoloActivityManager.create().finishActivity(this);
		} else {
			init();
			OrderInterfaces = new OrderInterfaces(this);

			alipayPayHandler = new AlipayPayHandler(this);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// both are only created when order data was received
		if (OrderInterfaces != null) {
			OrderInterfaces.destroy();
		}
		if (alipayPayHandler != null) {
			alipayPayHandler.cancel();
		}
	}

	private void init() {
		tvOrderName = (TextView) findViewById(R.id.tv_order_name);
		tvOrderCreatetime = (TextView) findViewById(R.id.tv_order_creattime);
		tvOrderSn = (TextView) findViewById(R.id.tv_order_sn);
		tvOrderPak = (TextView) findViewById(R.id.tv_order_pak);
		tvOrderNum = (TextView) findViewById(R.id.tv_order_num);
		tvOrderPricenum = (TextView) findViewById(R.id.tv_order_pricenum);
		llInvoice = (LinearLayout) findViewById(R.id.ll_invoice);
		tvInvoiceInfo = (TextView) findViewById(R.id.tv_invoice);
		rlInvoiceInfo = (RelativeLayout) findViewById(R.id.rl_invoice_info);
		rlAlipay = (RelativeLayout) findViewById(R.id.rl_alipay);

		rlInvoiceInfo.setOnClickListener(clickListener);
		rlAlipay.setOnClickListener(clickListener);

		SimpleDateFormat sDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		// The order time is parsed as whole seconds and scaled to milliseconds for Date: "60"
		// becomes 60000. A non-numeric value makes Long.parseLong throw NumberFormatException.
		long time = Long.parseLong(floworderBean.getOrderTime()) * 1000;
		String dateTime = sDateFormat.format(new java.util.Date(time));

		// Only the exact names "3GB" and "6GB" get a package label and validity text; any other
		// name falls to the last branch. This call needs the "OrderName" extra to be non-null.
		if (ordername.equals("3GB")) {
			orderName = "一";
			orderValidity = "半年";
		} else if (ordername.equals("6GB")) {
			orderName = "二";
			orderValidity = "一年";
		} else {
			orderName = "无";
			orderValidity = "无效";
		}

		tvOrderName.setText(floworderBean.getOrderId());
		tvOrderCreatetime.setText(dateTime);
		tvOrderSn.setText(mSN);
		// Built as the package prefix string, the label, then the raw name and validity in
		// brackets, e.g. prefix + "二" + "(6GB 一年)".
		tvOrderPak.setText(getString(R.string.pay_package) + orderName + "("
				+ ordername + " " + orderValidity + ")");
		tvOrderNum.setText(ordernum);
		// The symbol for the bean's currency is joined with the integer price, so a price of 30
		// shows as that symbol followed by "30".
		tvOrderPricenum.setText(UnitUtils.getCurrencySymbol(floworderBean
				.getCurrency()) + price);

	}

	/**
	 * Both rows share this listener, but only the Alipay row triggers an action; the invoice row
	 * reaches the default branch.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.rl_alipay:
				toAlipay();
				break;

			default:
				break;
			}
		}
	};

	private void toAlipay() {
		// The order info and its signature come prebuilt in the bean from the Intent; nothing is
		// signed on the device.
		String orderInfo = floworderBean.getOrderInfo();
		String strsign = floworderBean.getOrderSign();
		alipayPayHandler.pay(orderInfo, strsign);
	}
}
