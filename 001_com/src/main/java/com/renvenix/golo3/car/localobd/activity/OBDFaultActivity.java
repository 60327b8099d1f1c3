/*
 * Shows the OBD fault codes handed in by the launching intent under "obd_read_fault", bound to the
 * list view through OBDFaultCodeAdapter. The right title-bar button closes the screen. onCreate
 * sets the title and layout first, because findViews looks up the list view in that layout.
 */
package com.renvenix.golo3.car.localobd.activity;

import android.content.Context;
import android.os.Bundle;
import android.widget.ListView;

import com.renvenix.golo3.control.BaseActivity;
import com.renvenix.golo3.helper.service.FaultBean;
import com.renvenix.golo3.tools.GoloActivityManager;
import com.renvenix.oversea.golo3.R;

import java.util.ArrayList;

/**
 * OBD 故障码
 * 
 */
public class OBDFaultActivity extends BaseActivity {


	private Context mContext;

	private ListView listView;

	private OBDFaultCodeAdapter adapter;
	/**
	 * Starts empty, so the adapter still gets a list when the intent carries no extras.
	 */
	ArrayList<FaultBean> faultList = new ArrayList<FaultBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		initUI();

	}

	private void initUI() {
		initView(R.string.titleName_local_diag, R.layout.fault_code);
		findViews();
	}

	private void findViews() {
		Bundle b = this.getIntent().getExtras();
		if (b != null) {
			faultList = (ArrayList<FaultBean>) b
					.getSerializable("obd_read_fault");
		}
		listView = (ListView) findViewById(R.id.view);
		adapter = new OBDFaultCodeAdapter(faultList, mContext);
		listView.setAdapter(adapter);
	}

	@Override
	protected void rightClick(int position) {
		super.rightClick(position);
		GoloActivityManager.create().finishActivity(this);
	}
}
