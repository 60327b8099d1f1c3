/*
 * Shows the fault codes handed over in the launching intent's extras under "obd_fault" in a list
 * bound to OBDFaultCodeAdapter. onCreate sets the layout, then initTitle sets up the header, then
 * findViews reads the extras and binds the adapter.
 */
package com.mibevik.expedition.BluetoothChat;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renvenix.golo3.helper.service.FaultModel;
import com.renvenix.minidiag.R;
import com.mibevik.adapter.OBDFaultCodeAdapter;
import com.mibevik.entity.Constant;
import com.mibevik.util.KillProcess;

import java.util.ArrayList;

public class OBDFaultActivity extends Activity {
	private OBDFaultCodeAdapter adapter;
	LinearLayout llLeft;
	LinearLayout llRight;
	TextView tvTitle;
	/**
	 * Starts empty so the adapter gets a list when the intent has no extras; a bundle that lacks
	 * the key replaces it with null instead.
	 */
	ArrayList<FaultModel> faultList = new ArrayList<FaultModel>();

	private ListView listView;
	private Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fault_code);
		mContext = this;

		initTitle();
		findViews();
	}

	private void findViews() {

		Bundle bd = getIntent().getExtras();
		if (bd != null) {
			faultList = (ArrayList<FaultModel>) bd.getSerializable("obd_fault");
		}
		listView = (ListView) findViewById(R.id.view);
		adapter = new OBDFaultCodeAdapter(faultList, mContext);
		listView.setAdapter(adapter);

	}



	private void initTitle() {
		// The header is only set up in local-diagnosis mode; otherwise these header fields stay
		// null and no header listeners are attached.
		if (Constant.isLocalDiag) {
			tvTitle = (TextView) findViewById(R.id.header_title_name);
			llLeft = (LinearLayout) findViewById(R.id.header_left);
			llRight = (LinearLayout) findViewById(R.id.header_right);

			llLeft.setVisibility(View.VISIBLE);
			// With the right panel gone, only the left button can be tapped, though both exit the
			// same way.
			llRight.setVisibility(View.GONE);
			tvTitle.setText(R.string.fault_code_name);
			llRight.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					KillProcess.exit(mContext);
				}
			});
			llLeft.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					KillProcess.exit(mContext);
				}
			});

		}
	}
}
