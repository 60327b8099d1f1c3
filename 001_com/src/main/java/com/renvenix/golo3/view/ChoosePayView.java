/*
 * A dialog that lets the user pick one of two payment choices for one order and reports the
 * outcome through OnPrepareDoneListener. The off-line radio sets payWay to 5 and any other choice
 * sets 1. On confirm, 5 is sent to the shared OrderLogic through doPreparePay, and the result
 * comes back later as event 11 on the registered PropertyListener. A value of 1 skips that request
 * and reports success at once with null order info. The prepare listener must be set before
 * confirm for any callback to arrive.
 */
package com.renvenix.golo3.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.renvenix.golo3.business.o2o.logic.OrderLogic;
import com.renvenix.golo3.tools.PropertyListener;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.golo3.tools.WindowUtils;
import com.renvenix.oversea.golo3.R;

/**
 * 选择支付方式的弹框
 *
 */
public class ChoosePayView extends Dialog implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

	private Context context;
	/**
	 * Starts at 5, matching the off-line choice, so confirming without touching the radio group
	 * takes the doPreparePay path.
	 */
	private int payWay = 5;
	private RadioButton offLineBtn;
	private RadioButton onLineBtn;
	private int textColor;
	private int defaultColor;
	private String orderId;
	private OrderLogic orderLogic;
	
	public ChoosePayView(Context context, String orderId) {
		super(context);
		this.context = context;
		// Reuses the OrderLogic held by Singlton, creating and storing one when none is held.
		orderLogic = Singlton.getInstance(OrderLogic.class);
		if(orderLogic == null ){
			orderLogic = new OrderLogic(context);
			Singlton.setInstance(orderLogic);
		}
		// Replaces the listener of an earlier dialog, so event 11 reaches this dialog.
		orderLogic.setListener(11, listener);
		this.orderId = orderId;
		View inflate = LayoutInflater.from(context).inflate(R.layout.car_ser_choose_pay, null);
		offLineBtn = (RadioButton) inflate.findViewById(R.id.car_ser_off_line);
		onLineBtn = (RadioButton) inflate.findViewById(R.id.car_ser_on_line);
		Button calcleBtn = (Button) inflate.findViewById(com.renvenix.golo3.map.R.id.cancle);
		Button confirmBtn = (Button) inflate.findViewById(R.id.confirm);
		calcleBtn.setOnClickListener(this);
		confirmBtn.setOnClickListener(this);
		RadioGroup radioGroup = (RadioGroup) inflate.findViewById(R.id.rg);
		radioGroup.setOnCheckedChangeListener(this);

		textColor = context.getResources().getColor(com.renvenix.golo3.map.R.color.green_text_color);
		defaultColor = context.getResources().getColor(com.renvenix.golo3.map.R.color.gray_text_color);

		setCanceledOnTouchOutside(false);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(inflate);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		// The window is nine tenths of the screen width, e.g. 648 px on a 720 px wide screen, and
		// the height follows the content.
		int width = WindowUtils.getScreenWidthAndHeight()[0] * 9 / 10;
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = width;
		lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		getWindow().setAttributes(lp);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Any checked id other than the off-line button, including -1 when the group is cleared,
		// selects payWay 1.
		if (checkedId == R.id.car_ser_off_line) {
			payWay = 5;
			offLineBtn.setTextColor(textColor);
			onLineBtn.setTextColor(defaultColor);
		} else {
			payWay = 1;
			offLineBtn.setTextColor(defaultColor);
			onLineBtn.setTextColor(textColor);
		}
	}

	public int getPayWay() {
		return payWay;
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == com.renvenix.golo3.map.R.id.cancle){
			dismiss();	
		}else{
			// Confirm dismisses first and fires onPrepare for both payment values before branching
			// on payWay.
			dismiss();
			if(prepareDoneListener != null) {
				prepareDoneListener.onPrepare();
			}
			if(payWay == 5){
				orderLogic.doPreparePay(orderId, payWay);	
			}else{
				if(prepareDoneListener != null) {
					prepareDoneListener.onSuccess(payWay, orderId, null);
				}
			}
		}
	}
	
	private PropertyListener listener = new PropertyListener() {
		@Override
		public void onMessageReceive(Object sender, int eventCode, Object... params) {
			switch (eventCode) {
			case 11:
				// Two or more params mean success: the first is parsed as the pay type and the
				// second is passed as order info. A shorter array is treated as failure with only
				// the pay type. A first value that is not numeric makes parseInt throw
				// NumberFormatException.
				if(params!=null && params.length>1){
					//成功
					int payType = Integer.parseInt(String.valueOf(params[0]));
					String orderInfo = String.valueOf(params[1]);
					if(prepareDoneListener != null) {
						prepareDoneListener.onSuccess(payType, orderId, orderInfo);
					}
				}else{
					//失败
					int payType = Integer.parseInt(String.valueOf(params[0]));
					if(prepareDoneListener != null) {
						prepareDoneListener.onFailed(payType);
					}
				}
				break;

			default:
				break;
			}
		}
	};
	
	private OnPrepareDoneListener prepareDoneListener;

	public void setOnPrepareDoneListener(OnPrepareDoneListener prepareDoneListener) {
		this.prepareDoneListener = prepareDoneListener;
	}

	public interface OnPrepareDoneListener{
		public void onPrepare();
		public void onSuccess(int payway, String orderId, String orderInfo);
		public void onFailed(int payway);
	}
}
