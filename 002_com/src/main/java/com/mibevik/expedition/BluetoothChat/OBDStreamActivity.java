/*
 * Lists OBD data-stream items passed in the launching intent under "obd_stream" and keeps them
 * current while open. A receiver for the "StartObdDiagStreamActivitys" action takes a new list
 * under the same key and either creates the adapter or refreshes it. onCreate runs the title
 * setup, then findViews, then the empty initViews, and registers the receiver last. The back key
 * and both header buttons go through showDiag. onDestroy unregisters the receiver and sets the
 * static flag ParserFaultAndDataStreamUtil.isFirstJumStream to true.
 */
package com.mibevik.expedition.BluetoothChat;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renvenix.minidiag.R;
import com.mibevik.adapter.OBDStreamAdapter;
import com.mibevik.entity.SptExDataStreamIdItem;
import com.mibevik.expedition.util.parser.ParserFaultAndDataStreamUtil;
import com.mibevik.util.KillProcess;

import java.util.ArrayList;

public class OBDStreamActivity extends Activity {

	private Context mContext;

	private ListView listView;// 显示OBD诊断数据流名称和值
	private MyBroadcastReceiver myBroadcastReceiver;
	private OBDStreamAdapter adapter;

	private ArrayList<SptExDataStreamIdItem> lists = new ArrayList<SptExDataStreamIdItem>();
	LinearLayout llLeft;
	LinearLayout llRight;
	ImageView ivRight;
	TextView tvTitle;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.data_stream);
		mContext = this;
		initTitle();
		findViews();
		initViews();
		registerBroad();
	}

	private void findViews() {
		Bundle bd = getIntent().getExtras();
		if (bd != null) {
			lists = (ArrayList<SptExDataStreamIdItem>) bd
					.getSerializable("obd_stream");
		}
		listView = (ListView) findViewById(R.id.view);
		// The adapter is only made for a non-empty list; otherwise it stays null and the receiver
		// creates it when the first non-empty broadcast arrives.
		if (lists != null) {
			if (lists.size() > 0) {
				adapter = new OBDStreamAdapter(lists, mContext);
				listView.setAdapter(adapter);

			}
		}
	}

	private void initViews() {

	}

	private void initTitle() {
		tvTitle = (TextView) findViewById(R.id.header_title_name);
		llLeft = (LinearLayout) findViewById(R.id.header_left);
		llRight = (LinearLayout) findViewById(R.id.header_right);
		ivRight = (ImageView) findViewById(R.id.iv_right);
		// 更改右侧图标
		ivRight.setBackgroundResource(R.drawable.right_btn_status);
		llLeft.setVisibility(View.VISIBLE);
		// The right panel is hidden, so in practice the left button and the back key are the ways
		// to reach showDiag.
		llRight.setVisibility(View.GONE);
		tvTitle.setText(R.string.local_save_data_stream_value);
		llRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showDiag();

			}
		});
		llLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showDiag();
			}
		});
	}

	private void showDiag() {
		{
			// The dialog is never dismissed here; it is shown, and touches outside it are ignored,
			// before KillProcess.killProcessFrom is called.
			ProgressDialog waitProgressDialog = new ProgressDialog(mContext);
			String str = mContext.getResources().getString(
					R.string.close_data_stream_obdlocal);
			waitProgressDialog.setMessage(str);
			waitProgressDialog.setCanceledOnTouchOutside(false);
			waitProgressDialog.show();
			KillProcess.killProcessFrom(mContext);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration done in onCreate, so the receiver does not outlive the
		// activity.
		unregisterReceiver(myBroadcastReceiver);
		ParserFaultAndDataStreamUtil.isFirstJumStream = true;
	}

	private void registerBroad() {
		myBroadcastReceiver = new MyBroadcastReceiver();
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction("StartObdDiagStreamActivitys");
		registerReceiver(myBroadcastReceiver, mFilter);
	}

	public class MyBroadcastReceiver extends BroadcastReceiver {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only this action is acted on, even though the filter already limits delivery to it.
			if (intent.getAction().equals("StartObdDiagStreamActivitys")) {
				//更新所有数据
				Log.e("weige", "StartObdDiagStreamActivity 2....");
				//取出集合
				lists = (ArrayList<SptExDataStreamIdItem>) intent
						.getExtras().get("obd_stream");
				// A null or empty broadcast list still overwrites the lists field, but the adapter
				// keeps showing the items it last received.
				if (lists != null) {
					if (lists.size() > 0) {
						if (adapter == null) {
							adapter = new OBDStreamAdapter(lists, mContext);
							listView.setAdapter(adapter);
						} else {
							// Reuses the existing adapter rather than replacing it, so the
							// ListView binding set earlier is kept.
							adapter.refresh(lists);
						}
					}
				}

			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showDiag();
			// Returning true consumes the back key, so the activity is not finished by the default
			// back handling and showDiag takes over instead.
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

}
