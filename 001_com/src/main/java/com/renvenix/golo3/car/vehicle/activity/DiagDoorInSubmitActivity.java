package com.renvenix.golo3.car.vehicle.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.renvenix.golo3.business.o2o.logic.OrderLogic;
import com.renvenix.golo3.control.BaseActivity;
import com.renvenix.golo3.interfaces.o2o.model.orderdetail.Subscribe;
import com.renvenix.golo3.tools.CommonUtils;
import com.renvenix.golo3.tools.PropertyListener;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.golo3.view.GoloProgressDialog;
import com.renvenix.oversea.golo3.R;

/**
 * 预约技师上门诊断：填写电话、地址、时间和说明，向技师（extra "techId"）提交上门诊断订单
 * （OrderLogic.submitDiagIndoor，结果为事件 DIAG_DOOR_IN_SUB）。
 */
public class DiagDoorInSubmitActivity extends BaseActivity implements PropertyListener {
	private OrderLogic logic;
	private String techId;
	private EditText editPhone;
	private EditText editAddress;
	private EditText editTime;
	private EditText editComment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView(R.string.diag_in_door, R.layout.diag_door_in_submit);
		techId = getIntent().getStringExtra("techId");
		if ((logic = Singlton.getInstance(OrderLogic.class)) == null) {
			logic = new OrderLogic(context);
		}
		logic.addListener(this, new int[] { OrderLogic.DIAG_DOOR_IN_SUB });
		editPhone = (EditText) findViewById(R.id.door_in_phone);
		editAddress = (EditText) findViewById(R.id.door_in_address);
		editTime = (EditText) findViewById(R.id.door_in_time);
		editComment = (EditText) findViewById(R.id.door_in_comment);
		findViewById(R.id.door_in_submit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() != R.id.door_in_submit) {
			super.onClick(v);
			return;
		}
		String phone = editPhone.getText().toString().trim();
		String address = editAddress.getText().toString().trim();
		if (CommonUtils.isEmpty(phone) || CommonUtils.isEmpty(address)) {
			Toast.makeText(this, R.string.door_in_phone_address_empty, Toast.LENGTH_SHORT).show();
			return;
		}
		Subscribe subs = new Subscribe();
		subs.setHolderID(techId);
		subs.setPhone(phone);
		subs.setAddress(address);
		subs.setTime(editTime.getText().toString().trim());
		subs.setComment(editComment.getText().toString().trim());
		GoloProgressDialog.showProgressDialog(this, com.renvenix.golo3.map.R.string.string_sending);
		logic.submitDiagIndoor(subs);
	}

	@Override
	public void onMessageReceive(Object sender, int msgID, Object... object) {
		if (msgID != OrderLogic.DIAG_DOOR_IN_SUB) {
			return;
		}
		GoloProgressDialog.dismissProgressDialog(this);
		if (object != null && object.length > 0 && "succ".equals(object[0])) {
			Toast.makeText(this, R.string.door_in_submit_success, Toast.LENGTH_SHORT).show();
			finish();
		} else {
			Toast.makeText(this, R.string.door_in_submit_failed, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onDestroy() {
		logic.removeListener(this);
		super.onDestroy();
	}
}
