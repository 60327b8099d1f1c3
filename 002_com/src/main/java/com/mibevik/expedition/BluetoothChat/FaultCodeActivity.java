package com.mibevik.expedition.BluetoothChat;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.mibevik.adapter.OBDFaultCodeAdapter;
import com.renvenix.golo3.helper.service.SptTroubleTest;
import com.mibevik.expeditionphone.BaseActivity;
import com.mibevik.util.MyApplication;
import com.renvenix.golo3.helper.service.FaultModel;
import com.renvenix.minidiag.R;

import java.util.ArrayList;

/** The trouble codes that the diagnosis engine read ("SPT_TROUBLE_CODE"): code, description, state. */
public class FaultCodeActivity extends BaseActivity {
	/** The extra that holds the codes. */
	protected String key() {
		return "SPT_TROUBLE_CODE";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fault_code);
		MyApplication.getInstance().addActivity(this);
		((TextView) findViewById(R.id.header_title_name)).setText(R.string.fault_code_name);
		@SuppressWarnings("unchecked")
		ArrayList<SptTroubleTest> codes = (ArrayList<SptTroubleTest>) getIntent().getSerializableExtra(key());
		ArrayList<FaultModel> rows = new ArrayList<FaultModel>();
		for (SptTroubleTest t : codes) {
			rows.add(new FaultModel(t.getTroubleId(), t.getTroubleCodeContent(), t.getTroubleDescribeContent(),
					t.getTroubleStateContent(), t.getTroubleStateContent()));
		}
		((ListView) findViewById(R.id.view)).setAdapter(new OBDFaultCodeAdapter(rows, this));
	}
}
