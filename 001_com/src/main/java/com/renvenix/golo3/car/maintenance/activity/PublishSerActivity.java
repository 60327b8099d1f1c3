package com.renvenix.golo3.car.maintenance.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.renvenix.golo3.activity.LoginActivity;
import com.renvenix.golo3.business.car.vehicle.logic.RepairLogic;
import com.renvenix.golo3.business.car.vehicle.logic.VehicleLogic;
import com.renvenix.golo3.business.im.mine.logic.UserInfoManager;
import com.renvenix.golo3.car.maintenance.fragment.PublishSerMineFragment;
import com.renvenix.golo3.control.SlidingAroundableActivity;
import com.renvenix.golo3.tools.PropertyListener;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.golo3.widget.PagerSlidingTabStrip;
import com.renvenix.golo3.interfaces.car.archives.model.CarCord;
import com.renvenix.oversea.golo3.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Consult a technician: the tabs of consultations (PublishSerMineFragment; for this app tab 0
 * holds the user's own, tab 1 all car consultations) and, from the title button, the form that
 * publishes a new one. Started with the action of its class name (and report_name / report_url
 * extras) from a diagnosis report, it opens the form with that report attached.
 */
public class PublishSerActivity extends SlidingAroundableActivity implements PropertyListener {

	/** The tab strip; PublishSerMineFragment switches pages through it. */
	public PagerSlidingTabStrip tabView;

	private RepairLogic repairLogic;
	private AlertDialog publishDialog;
	private String reportName;
	private String reportUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		repairLogic = Singlton.getInstance(RepairLogic.class);
		if (repairLogic == null) {
			repairLogic = new RepairLogic(this);
			Singlton.setInstance(repairLogic);
		}
		repairLogic.addListener(this, 25);
		final String[] tabs = { getString(R.string.my_published), getString(R.string.maintenance_consult) };
		initSlidableFragment(R.string.vehicle_consult, new FragmentStatePagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				Bundle bundle = new Bundle();
				bundle.putInt(PublishSerMineFragment.BUNDLE_INDEX_KEY, position);
				Fragment fragment = new PublishSerMineFragment();
				fragment.setArguments(bundle);
				// the pages load when they are the one shown (the pager sets the hint)
				fragment.setUserVisibleHint(false);
				return fragment;
			}

			@Override
			public int getCount() {
				return tabs.length;
			}

			@Override
			public CharSequence getPageTitle(int position) {
				return tabs[position];
			}
		}, R.drawable.titlebar_consult);
		tabView = getTabView();
		Intent intent = getIntent();
		if (PublishSerActivity.class.getName().equals(intent.getAction())) {
			reportName = intent.getStringExtra("report_name");
			reportUrl = intent.getStringExtra("report_url");
			showPublish();
		}
	}

	@Override
	protected void rightClick(int index) {
		super.rightClick(index);
		showPublish();
	}

	/** The form of a new consultation; a logged-out user goes to the login first. */
	public void showPublish() {
		if (!Singlton.getInstance(UserInfoManager.class).checkIsLogin()) {
			showActivity(this, LoginActivity.class);
			return;
		}
		View view = inflater.inflate(R.layout.busi_publish_ser_layout, null);
		final EditText content = (EditText) view.findViewById(R.id.et_content);
		TextView report = (TextView) view.findViewById(R.id.add_report_btn);
		if (TextUtils.isEmpty(reportName)) {
			report.setVisibility(View.GONE);
		} else {
			report.setText(getString(R.string.maintenance_report) + ": " + reportName);
		}
		view.findViewById(R.id.submit_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				publish(content.getText().toString().trim());
			}
		});
		publishDialog = new AlertDialog.Builder(this).setTitle(R.string.vehicle_consult).setView(view).create();
		publishDialog.show();
	}

	/** Sends the consultation: the text, the current car and the attached report. */
	void publish(String text) {
		if (text.length() == 0) {
			Toast.makeText(this, R.string.maintenance_input_or_say_something, Toast.LENGTH_SHORT).show();
			return;
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("content", text);
		params.put("consult_type", "1");
		CarCord car = Singlton.getInstance(VehicleLogic.class).getCurrentCarCord();
		if (car != null && car.getMine_car_id() != null) {
			params.put("mine_car_id", car.getMine_car_id());
			params.put("car_info", car.getMine_car_plate_num() == null ? "" : car.getMine_car_plate_num());
		}
		if (!TextUtils.isEmpty(reportUrl)) {
			params.put("report_name", reportName == null ? "" : reportName);
			params.put("report_url", reportUrl);
		}
		repairLogic.publish(params);
	}

	@Override
	public void onMessageReceive(Object sender, int eventID, Object... args) {
		if (sender instanceof RepairLogic && eventID == 25) {
			if ("suc".equals(args[0])) {
				if (publishDialog != null) {
					publishDialog.dismiss();
				}
				reportName = null;
				reportUrl = null;
				Toast.makeText(this, R.string.submit_success, Toast.LENGTH_SHORT).show();
				// The user's own consultations: the tab that needs the login.
				tabView.setCurrentPage("122".equals(com.renvenix.golo3.config.ApplicationConfig.APP_ID) ? 1 : 0);
			} else {
				Toast.makeText(this, R.string.submit_failed, Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	protected void onDestroy() {
		if (repairLogic != null) {
			repairLogic.removeListener(this);
		}
		super.onDestroy();
	}
}
