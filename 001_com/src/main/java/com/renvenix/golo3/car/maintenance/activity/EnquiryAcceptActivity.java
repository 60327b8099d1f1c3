/*
 * Lets the user choose quotations for a repair post and adopt them. The quotations, a user map and
 * the post id arrive in the intent, and EnquiryAdapter lists the quotations with pull-to-refresh
 * and load-more turned off. The right title-bar button sends the selected comment ids to
 * RepairLogic.updateStatus. The reply comes back as message 7 in onMessageReceive, which on "suc"
 * returns RESULT_OK with "adopted" set to true.
 */
package com.renvenix.golo3.car.maintenance.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.renvenix.golo3.afinal.FinalBitmap;
import com.renvenix.golo3.afinal.utils.PauseOnScrollListener;
import com.renvenix.golo3.business.car.vehicle.logic.RepairLogic;
import com.renvenix.golo3.car.maintenance.adapter.EnquiryAdapter;
import com.renvenix.golo3.control.BaseActivity;
import com.renvenix.golo3.interfaces.car.maintenance.model.Quotation;
import com.renvenix.golo3.interfaces.im.mine.model.UserInfo;
import com.renvenix.golo3.tools.PropertyListener;
import com.renvenix.golo3.tools.StringUtils;
import com.renvenix.golo3.widget.KJListView;
import com.renvenix.oversea.golo3.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/***
 * 接受报价
 */
public class EnquiryAcceptActivity extends BaseActivity implements PropertyListener {

	private ArrayList<Quotation> quotations;
	private KJListView mListView;
	private EnquiryAdapter adapter;
	private FinalBitmap finalBitmap;
	private RepairLogic repairLogic;
	private String postId;

	HashMap<String, UserInfo> userInfoMap;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView(R.string.report_accept_advice, R.layout.maintenance_kjlistview,
				com.renvenix.golo3.map.R.drawable.titlebar_sure_icon);
		quotations = (ArrayList<Quotation>) getIntent().getSerializableExtra("quota");
		userInfoMap = (HashMap<String, UserInfo>) getIntent().getSerializableExtra("user");
		postId = getIntent().getStringExtra("post_id");
		repairLogic = new RepairLogic(this);
		// Subscribes only to message id 7, the one case onMessageReceive handles.
		repairLogic.addListener(this, new int[] { 7 });
		finalBitmap = new FinalBitmap(this);
		mListView = (KJListView) findViewById(R.id.maintenance_kjlistview);
		mListView.setSelector(R.color.transparent);
		mListView.setPullLoadEnable(false);
		mListView.setPullRefreshEnable(false);
		adapter=new EnquiryAdapter(this, quotations,new ArrayList());
		mListView.setAdapter(adapter);
		// Scrolling is reported to a PauseOnScrollListener built on the same FinalBitmap the
		// list's images use.
		mListView.setOnScrollListener(new PauseOnScrollListener(finalBitmap,
				false, true));
	
	}

	protected void leftClick() {
		super.leftClick();
		// Back also returns RESULT_OK, but without the "adopted" extra, which is how the caller
		// can tell a plain return from an adoption.
		Intent data = new Intent();
		setResult(RESULT_OK, data);
		finish();
		super.leftClick();
	}

	protected void rightClick(int position) {
		switch (position) {
		case 0: // 采纳报价
			// When nothing is selected, only a toast is shown and no request is sent.
			String ids = adapter.getSelectQuotations();
			if (!StringUtils.isEmpty(ids)) {
				Map<String, String> sends = new HashMap<String, String>();
				sends.put("post_id", postId);
				sends.put("status", "1");
				sends.put("comment_id", ids);
				sends.put("type", "1");
				// The loading view stays up until message 7 arrives and hides it.
				setLoadViewVisibleOrGone(true);
				repairLogic.updateStatus(sends);
			} else {
				Toast.makeText(this, R.string.maintenance_please_adopt_comment,
						Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	@Override
	public void onMessageReceive(Object invoker, int messageid, Object... object) {
		switch (messageid) {
		case 7:
			setLoadViewVisibleOrGone(false);
			// The first payload item is a status string. Only "suc" counts as success; any other
			// string shows the failure toast and keeps the screen open.
			String restatus = (String) object[0];
			if (restatus.equals("suc")) {
				Toast.makeText(context, 
						resources.getString(R.string.report_accept_advice_succ),
						Toast.LENGTH_SHORT).show();
				Intent data = new Intent();
				data.putExtra("adopted",true);
				setResult(RESULT_OK, data);
			    finish();
			} else {
				Toast.makeText(context, 
						resources.getString(R.string.report_accept_advice_failed),
						0).show();
			}
			break;
		}
	}
}
