/*
 * Lets the user enter labour, parts and other fees as whole numbers, shows their running total,
 * and submits them with a remark as a Quotation. The three fee fields share one TextWatcher class
 * that recomputes the total from all fields on every edit. The RepairLogic instance comes from
 * Singlton, so this activity adds itself as a listener for event 4 when the views are set up and
 * removes itself in onDestroy. The result string in onMessageReceive picks a toast and, on
 * success, closes the screen.
 */
package com.renvenix.golo3.car.maintenance.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.renvenix.golo3.business.car.vehicle.logic.RepairLogic;
import com.renvenix.golo3.business.im.mine.logic.UserInfoManager;
import com.renvenix.golo3.control.BaseActivity;
import com.renvenix.golo3.interfaces.car.maintenance.interfaces.RepairInterface;
import com.renvenix.golo3.interfaces.car.maintenance.model.Quotation;
import com.renvenix.golo3.interfaces.car.maintenance.model.RepairInfo;
import com.renvenix.golo3.tools.GoloActivityManager;
import com.renvenix.golo3.tools.PropertyListener;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.golo3.tools.Utils;
import com.renvenix.golo3.utils.UnitUtils;
import com.renvenix.golo3.view.GoloProgressDialog;
import com.renvenix.oversea.golo3.R;

public class MaintenanceChargeActivity extends BaseActivity implements
		View.OnClickListener, PropertyListener {

	TextView txtTotalPrice;
	EditText edtWorkPrice, edtItemPrice, edtOtherPrice, edtRemark;
	String maintenanceId;
	RepairInterface repairInterface;
	RepairLogic repairLogic;
	/**
	 * Overwritten in initData by the "type" extra; Bundle.getInt gives 0 when that key is absent.
	 */
	int type = -1;
	/**
	 * Passed unchanged to addQuotation alongside the new quotation.
	 */
	private RepairInfo mRepairInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView(R.string.maintenance_charge_title,
				R.layout.activity_maintenance_charge, new int[0]);
		// Runs before initData, so the RepairLogic listener is registered before any data is read.
		initViewUI();

		initData();

	}

	void initData() {
		repairInterface = new RepairInterface(this);
		// The "ids" extra becomes the quotation id on submit.
		maintenanceId = this.getIntent().getExtras().getString("ids");
		type = this.getIntent().getExtras().getInt("type");
		mRepairInfo = (RepairInfo) this.getIntent().getSerializableExtra("repairInfo");

	}

	void initViewUI() {
		txtTotalPrice = (TextView) findViewById(R.id.total_price);
		edtWorkPrice = (EditText) findViewById(R.id.edt_work_price);
		edtWorkPrice.addTextChangedListener(new PriceChangedListener());

		edtItemPrice = (EditText) findViewById(R.id.edt_item_price);

		edtItemPrice.addTextChangedListener(new PriceChangedListener());

		edtOtherPrice = (EditText) findViewById(R.id.edt_other_price);

		edtOtherPrice.addTextChangedListener(new PriceChangedListener());

		edtRemark = (EditText) findViewById(R.id.edt_remark);
		findViewById(R.id.btn_submit).setOnClickListener(this);

		// Shared instance, unlike a per-activity RepairLogic, so the same object outlives this
		// screen.
		repairLogic = Singlton.getInstance(RepairLogic.class);
		// 4: add quotation result
		repairLogic.addListener(this, new int[] { 4 });
		
		((TextView)findViewById(R.id.tv_money_symbol1)).setText(UnitUtils.getCurrencySymbol());
		((TextView)findViewById(R.id.tv_money_symbol2)).setText(UnitUtils.getCurrencySymbol());
		((TextView)findViewById(R.id.tv_money_symbol3)).setText(UnitUtils.getCurrencySymbol());
		((TextView)findViewById(R.id.tv_money_symbol4)).setText(UnitUtils.getCurrencySymbol());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_submit:
			submitCharge();
			break;

		default:
			break;
		}

	}

	/**
	 * Checks the fields in order (labour, parts, other) and stops at the first empty one with its
	 * own toast, so only one message shows at a time.
	 */
	void submitCharge() {

		String workPriceStr = edtWorkPrice.getText().toString();
		String itemPriceStr = edtItemPrice.getText().toString();
		String otherPriceStr = edtOtherPrice.getText().toString();
		if (Utils.isEmpty(workPriceStr)) {
			Toast.makeText(this, R.string.tech_work_fee_not_null,
					Toast.LENGTH_SHORT).show();
			return;
		}

		if (Utils.isEmpty(itemPriceStr)) {
			Toast.makeText(this, R.string.tech_acc_fee_not_null,
					Toast.LENGTH_SHORT).show();
			return;
		}
		if (Utils.isEmpty(otherPriceStr)) {
			Toast.makeText(this, R.string.tech_other_fee_not_null,
					Toast.LENGTH_SHORT).show();
			return;
		}

		int workPrice = Integer.parseInt(edtWorkPrice.getText().toString());
		int itemPrice = Integer.parseInt(edtItemPrice.getText().toString());
		int otherPrice = Integer.parseInt(edtOtherPrice.getText().toString());
		String remark = edtRemark.getText().toString();

		Quotation quotation = new Quotation();
		quotation.setId(maintenanceId);
		quotation.setTime_fee(String.valueOf(workPrice));
		quotation.setParts_fee(String.valueOf(itemPrice));
		quotation.setOther_fee(String.valueOf(otherPrice));
		// Total is the integer sum; for example 100, 50 and 20 give "170", matching what the live
		// total shows.
		quotation.setTotal_fee(String.valueOf(workPrice + itemPrice + otherPrice));
		quotation.setMark(remark);
		// Sets the current user's id as tech_id.
		quotation.setTech_id(Singlton.getInstance(UserInfoManager.class).getUserId());

		// Left up until event 4 arrives, where it is dismissed whatever the outcome.
		GoloProgressDialog.showProgressDialog(this, com.renvenix.golo3.map.R.string.string_loading);
		repairLogic.addQuotation(quotation, mRepairInfo);

	}

	/**
	 * One new instance is attached to each fee field, but every instance reads all three fields,
	 * so it does not matter which one changed.
	 */
	class PriceChangedListener implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// Empty fields count as 0, so the total updates while the user is still filling the
			// form in; for example only labour 80 entered shows "80".
			int workPrice = 0;
			int itemPrice = 0;
			int otherPrice = 0;

			String workPriceStr = edtWorkPrice.getText().toString();
			String itemPriceStr = edtItemPrice.getText().toString();
			String otherPriceStr = edtOtherPrice.getText().toString();

			if (!Utils.isEmpty(workPriceStr)) {
				workPrice = Integer.parseInt(edtWorkPrice.getText().toString());
			}

			if (!Utils.isEmpty(itemPriceStr)) {
				itemPrice = Integer.parseInt(edtItemPrice.getText().toString());
			}

			if (!Utils.isEmpty(otherPriceStr)) {
				otherPrice = Integer.parseInt(edtOtherPrice.getText()
						.toString());
			}

			txtTotalPrice.setText("" + (workPrice + itemPrice + otherPrice));

		}
	}

	@Override
	public void onMessageReceive(Object sender, int eventID, Object... args) {
		// Only events sent by a RepairLogic are handled; anything else is ignored.
		if (sender instanceof RepairLogic) {
			switch (eventID) {
			case 4:
				GoloProgressDialog.dismissProgressDialog(this);
				String success = (String) args[0];
				if (success.equals("suc")) {
					Toast.makeText(this, R.string.submit_success,
							Toast.LENGTH_SHORT).show();
					// Closes this screen only on "suc"; failure leaves the form filled so the user
					// can retry.
					GoloActivityManager.create().finishActivity();
				} else {
					if (success.equals("fal")) {
						Toast.makeText(this, R.string.submit_failed,
								Toast.LENGTH_SHORT).show();
					} else {

						// "exist" brings a code in args[1]: -1 shows maintenance_charge_already,
						// 10081 shows maintenance_charge_tech_already, 10082 shows
						// maintenance_charge_seller_already, and any other code shows no toast.
						if (success.equals("exist")) {
							int code = (Integer) args[1];
							if (code == -1) {
								Toast.makeText(
										this,
										R.string.maintenance_charge_already,
										Toast.LENGTH_SHORT).show();

							} else {
								if (code == 10081) {
									Toast.makeText(
											this,
											R.string.maintenance_charge_tech_already,
											Toast.LENGTH_SHORT).show();

								} else if (code == 10082) {
									Toast.makeText(
											this,
											R.string.maintenance_charge_seller_already,
											Toast.LENGTH_SHORT).show();
								}
							}
						}
					}
				}
				break;
			}
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Needed because the singleton keeps its listener list after this activity is gone.
		repairLogic.removeListener(this);
	}

}
