/*
 * Verifies a consumption code typed by the user. Tapping tv_submint sends the et_no text through
 * OrderInterfaces.consumeVaild, with this fragment as the callback, and onResponse hands a
 * verified VaildEnty to the host ConsumeActivity's popup. isSubmint blocks a second submission
 * until a response arrives. onSumit, the VerifyDialog callback, sends the ids of the checked
 * service items with the code and finishes an activity on success. The OrderInterfaces is created
 * in onCreateView and destroyed in onDestroy.
 */
package com.renvenix.golo3.car.maintenance.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.renvenix.golo3.activity.ViewPagerFragment;
import com.renvenix.golo3.car.maintenance.activity.ConsumeActivity;
import com.renvenix.golo3.car.maintenance.activity.VerifyDialog;
import com.renvenix.golo3.car.maintenance.adapter.VerifyAdater;
import com.renvenix.golo3.interfaces.o2o.interfaces.OrderInterfaces;
import com.renvenix.golo3.interfaces.o2o.model.VaildEnty;
import com.renvenix.golo3.interfaces.o2o.model.VaildItem;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.tools.GoloActivityManager;
import com.renvenix.golo3.tools.StringUtils;
import com.renvenix.oversea.golo3.R;

import java.util.List;

public class VerifyFragment extends ViewPagerFragment implements
		android.view.View.OnClickListener, VerifyDialog.DialogListener,
		HttpResponseEntityCallBack<VaildEnty> {

	private TextView mSubmint;
	private EditText etText;
	private VaildEnty myEnty;
	private VerifyAdater adater;
	private View view;
	private OrderInterfaces interfaces;
	private VerifyDialog dialog;
	/**
	 * True while no verification request is pending. Submitting clears it, and onResponse sets it
	 * again.
	 */
	private boolean isSubmint = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = loadView(R.layout.seller_verify, container, getActivity());
		getData();
		initUI(view);
		setData();
		setListener();
		return view;
	}

	/**
	 * 初始化接口
	 */
	private void getData() {
		// Created lazily, so a recreated view keeps the same OrderInterfaces until onDestroy.
		if (interfaces == null) {
			interfaces = new OrderInterfaces(getActivity());
		}

	}

	/**
	 * 初始化页面
	 */
	private void initUI(View v) {
		etText = (EditText) v.findViewById(R.id.et_no);
		mSubmint = (TextView) v.findViewById(R.id.tv_submint);
	}

	private void setData() {
	}

	private void setListener() {
		mSubmint.setOnClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onPageStart(getActivity(), VerifyFragment.class.getName());
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPageEnd(getActivity(), VerifyFragment.class.getName());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_submint:
			// The input prompt also shows while a request is still pending, because isSubmint is
			// false then.
			if (isSubmint&&etText.getText() != null
					&& !StringUtils.isEmpty(etText.getText().toString())) {
				isSubmint = false;
				interfaces.consumeVaild(etText.getText().toString(), null, this);
			} else {
				Toast.makeText(getActivity(), R.string.please_input_server_code,
						Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onSumit(int id) {
		StringBuffer text = new StringBuffer();
		if (adater != null) {
			List<VaildItem> myList = myEnty.getService_item();
			// boolArr and service_item are matched by index. For flags [true, false, true] and
			// item ids 7, 8, 9, the text grows to "7,9,". Because the last index is checked, its
			// trailing comma is deleted, giving "7,9".
			for (int i = 0; i < adater.boolArr.length; i++) {
				if (adater.boolArr[i]) {
					if (myList != null && !myList.isEmpty()) {
						VaildItem item = myList.get(i);
						text.append(item.getItem_id() + ",");
						if (i == adater.boolArr.length - 1) {
							text.deleteCharAt(text.length() - 1);
						}
					}

				}
			}
			// When nothing was collected, a prompt asks for input and no request is sent.
			if (text.length() > 0) {
				interfaces.useConsumeVaild(text.toString(),
						myEnty.getConsume_code(), new HttpResponseEntityCallBack<String>() {

							@Override
							public void onResponse(int stateCode, int cmdCode, int code,
									String msg, String result) {
								switch (stateCode) {
								// State 4 means the items were accepted; a toast confirms it
								// before GoloActivityManager finishes an activity.
								case 4:
									Toast.makeText(
											getActivity(),
											getResources().getString(
													R.string.seller_shop_ok),
											Toast.LENGTH_LONG).show();
									GoloActivityManager.create().finishActivity();
									break;
								default:
									Toast.makeText(getActivity(), msg,
											Toast.LENGTH_LONG).show();
									break;
								}
							}
						});
			} else {
				Toast.makeText(
						getActivity(),
						getResources().getString(
								R.string.seller_shop_input_info),
						Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	public void onCancel() {
		if (dialog != null){
			dialog.dismiss();
		}
	}

	@Override
	public void onClose() {
		
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (interfaces != null) {
			interfaces.destroy();
		}
	}

	@Override
	public void onResponse(int stateCode, int cmdCode, int code, String msg,
			VaildEnty result) {
		// Reset before the state check, so any outcome, including failure, allows another
		// submission.
		isSubmint = true;
		switch (stateCode) {
		case 4:		//消费码验证成功
			// The verified entity goes to the host, which must be a ConsumeActivity, or the cast
			// throws.
			if (result != null) {

				((ConsumeActivity) getActivity()).openPopupWindow(result);
			}

			break;
		case 5:		//消费码验证失败
			// State 5 shows the server's warn_msg when present, then the general message. The
			// listed codes take no action of their own.
			if (result != null) {
				VaildEnty enty = (VaildEnty) result;
				if (enty != null && enty.getWarn_msg() != null) {
					Toast.makeText(getActivity(), "" + enty.getWarn_msg(),
							Toast.LENGTH_LONG).show();
				}
			}
			switch (code) {
			case -400005:
				break;
			case -400004:
				break;
			case -400003:
				break;
			case -400002:
				break;
			case -400001:
				break;
			case -400000:
				break;
			default:
				break;
			}
			Toast.makeText(getActivity(), "" + msg, Toast.LENGTH_LONG).show();
			break;
		default:
			Toast.makeText(getActivity(), "" + msg, Toast.LENGTH_LONG).show();
			break;
		}

	}
}
