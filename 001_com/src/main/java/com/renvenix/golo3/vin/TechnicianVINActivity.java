/*
 * Lets the user type a VIN and choose, with two radio buttons, between a vehicle-info lookup and a
 * maintenance lookup; the title bar's right button starts the query. queryVinInfo sends the VIN
 * through VINInterface.queryVIN. When more than one match comes back, the matches are listed in a
 * RadioDialog, and the chosen or sole match goes to showVinInfo. For type 1 it opens the details
 * screen. For type 2 it opens a VINDialog to collect a mileage, runs queryMaintenance and opens
 * the maintenance screen with the results. Switching the radio buttons swaps which example image
 * is visible.
 */
package com.renvenix.golo3.vin;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.control.BaseActivity;
import com.renvenix.golo3.interfaces.vin.VINInterface;
import com.renvenix.golo3.interfaces.vin.model.VINInfo;
import com.renvenix.golo3.interfaces.vin.model.VINPTInfo;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.view.GoloProgressDialog;
import com.renvenix.oversea.golo3.R;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Vin查询
 * 
 */
public class TechnicianVINActivity extends BaseActivity implements View.OnClickListener,RadioGroup.OnCheckedChangeListener {
	VINInterface vinInterface;
	/**
	 * Pre-fills the VIN box, but only for the app ids checked in initUI; may be null when the
	 * extra is absent.
	 */
	private String vinCode;
	/**
	 * Used only to pre-fill the mileage in VINDialog when running as the seller app.
	 */
	private String totalmile;
	EditText edt_vin;			// 车架号
	RadioButton check1,check2;
	RadioGroup rdg;
	ImageView ivExample1, ivExample2;		//检查车辆的图片

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getIntent() != null) {
			vinCode = getIntent().getStringExtra("vincode");
			totalmile = getIntent().getStringExtra("seller_total_mile");
		}
		// Sets a single right-hand title-bar icon, whose clicks arrive in rightClick.
		initView(R.string.car_vin,R.layout.activity_technician_vin,new int[]{com.renvenix.golo3.map.R.drawable.titlebar_sure_icon});
		vinInterface = new VINInterface(this);
		initUI();
	}

	/**
	 * 初始化控件
	 */
	void initUI() {
		edt_vin = (EditText) findViewById(R.id.edt_vin);
		check1 = (RadioButton) findViewById(R.id.rdbtn_vin);
		// Checked before the group listener is registered, so onCheckedChanged does not fire for
		// this initial state.
		check1.setChecked(true);
		check2 = (RadioButton) findViewById(R.id.rdbtn_mainten);
		rdg = (RadioGroup) findViewById(R.id.rdg);
		rdg.setOnCheckedChangeListener(this);
		ivExample1 = (ImageView)findViewById(R.id.vin_example1);
		ivExample2 = (ImageView)findViewById(R.id.vin_example2);
		// The VIN is pre-filled only for the seller app id or the literal id "121".
		if(ApplicationConfig.APP_ID.equals(ApplicationConfig.SELLER_APP_ID) || "121".equals(ApplicationConfig.APP_ID)){
			edt_vin.setText(vinCode);
		}
	}

	@Override
	protected void rightClick(int id) {
		// The selected radio button decides the mode: the VIN button gives type 1, and anything
		// else gives type 2.
		if (check1.isChecked()) {
			queryVinInfo(1);
		} else {
			queryVinInfo(2);
		}
	}

	void queryVinInfo(final int type) {
		final String vin = edt_vin.getText().toString();
		// Only an exactly empty string is rejected; text made only of spaces is still sent.
		if ("".equals(vin)) {
			Toast.makeText(this, R.string.car_pl_vin, 0).show();
		} else {
			Map<String, String> map = new HashMap<String, String>();
			map.put("vin", vin);
			GoloProgressDialog
					.showProgressDialog(this, com.renvenix.golo3.map.R.string.string_loading);
			vinInterface.queryVIN(map,
					new HttpResponseEntityCallBack<List<VINInfo>>() {
						@Override
						public void onResponse(int stateCode, int optCode,
								int code, String errmsg,
								final List<VINInfo> list) {
							// The progress dialog is dismissed first, whatever the outcome.
							GoloProgressDialog
									.dismissProgressDialog(TechnicianVINActivity.this);
							// For any other stateCode or a null list, the server's errmsg is shown
							// as a toast.
							if (stateCode == 4 && list != null) {
								if (list.size() > 1) {
									// Builds one label per match, in list order, such as CJ "A"
									// and XSMC "B" giving "A B". The label index therefore equals
									// the list index.
									String[] strArray = new String[list.size()];
									for (int i = 0; i < list.size(); i++) {
										strArray[i] = list.get(i).getCJ()
												+ " " + list.get(i).getXSMC();
									}
									RadioDialog radioDialog = new RadioDialog(
											TechnicianVINActivity.this);
									// show() must come before setArray, because RadioDialog
									// creates its adapter in onCreate, which runs on the first
									// show.
									radioDialog.show();
									radioDialog.setArray(strArray);
									radioDialog
											.setListener(new RadioDialog.RadioDialogItemCheckListener() {
												@Override
												public void onItemCheck(int vId) {
													// vId is the tapped row's position, which indexes
													// the same entry in list.
													VINInfo vinInfo = list
															.get(vId);
													showVinInfo(type, vinInfo,
															vin);
												}
											});
								} else {
									VINInfo vinInfo = list.get(0);
									showVinInfo(type, vinInfo, vin);
								}
							} else {
								Toast.makeText(TechnicianVINActivity.this,
										errmsg, 0).show();
							}
						}
					});
		}
	}

	/**
	 * type 1 opens the details activity with the single VINInfo. type 2 asks for a mileage and
	 * then queries maintenance data, and any other value does nothing.
	 */
	void showVinInfo(int type, final VINInfo vinInfo, final String vin) {
		if (type == 1) {
			Intent it = new Intent(this, TechnicianVINDetailsActivity.class);
			it.putExtra("vin", vin);
			it.putExtra("vinInfo", vinInfo);
			startActivity(it);
		} else if (type == 2) {
			final VINDialog dialog = new VINDialog(this);
			dialog.show();
			dialog.setDialogButtonCancelVisible(true);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setXSMC(vinInfo.getXSMC());
			dialog.setCJ(vinInfo.getCJ());
			dialog.setCX(vinInfo.getCX());
			dialog.setNK(vinInfo.getNK());
			// Only the seller app pre-fills the mileage, using the extra read in onCreate.
			if(ApplicationConfig.APP_ID.equals(ApplicationConfig.SELLER_APP_ID)){
				dialog.setGLS(totalmile);
			}
			dialog.setListener(new VINDialog.VINDialogClickListener() {
				@Override
				public void onBtnClick(int vId) {
					switch (vId) {
					case R.id.btn_ok:
						String gls = dialog.getGLS();
						// An empty mileage shows a hint and returns before the dismiss below, so
						// the dialog stays open for correction.
						if ("".equals(gls)) {
							Toast.makeText(TechnicianVINActivity.this,
									R.string.tech_vin_input_tip, 0).show();
							return;
						}
						Map<String, String> map = new HashMap<String, String>();
						map.put("vin", vin);
						map.put("gls", gls);
						GoloProgressDialog.showProgressDialog(
								TechnicianVINActivity.this,
								com.renvenix.golo3.map.R.string.string_loading);
						vinInterface
								.queryMaintenance(
										map,
										new HttpResponseEntityCallBack<List<VINPTInfo>>() {
											@Override
											public void onResponse(
													int stateCode, int optCode,
													int code, String errmsg,
													List<VINPTInfo> t) {
												GoloProgressDialog
														.dismissProgressDialog(TechnicianVINActivity.this);
												// When stateCode is not 4 or the list is null,
												// nothing is shown after the progress dialog is
												// dismissed.
												if (stateCode == 4
														&& t != null) {
													Intent it = new Intent(
															TechnicianVINActivity.this,
															TechnicianVINMaintenanceActivity.class);
													it.putExtra("vin", vin);
													// The cast selects the Serializable overload of
													// putExtra for the result list.
													it.putExtra("vinptInfos",
															(Serializable) t);
													startActivity(it);
												}
											}
										});
						// The dialog closes as soon as the request is sent, before the response
						// arrives.
						dialog.dismiss();
						break;
					case com.renvenix.golo3.map.R.id.btn_cancel:
						dialog.dismiss();
						break;
					}

				}
			});
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Shows the example image matching the selected mode; any other id leaves both
		// visibilities unchanged.
		switch (group.getCheckedRadioButtonId()) {
		case R.id.rdbtn_vin:
			ivExample1.setVisibility(View.VISIBLE);
			ivExample2.setVisibility(View.GONE);
			break;
		case R.id.rdbtn_mainten:
			ivExample1.setVisibility(View.GONE);
			ivExample2.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
		
	}
}
