/*
 * Offers three local OBD actions, each started through DiagnoseProcessManager: read fault codes,
 * clear fault codes and read the data stream. A receiver registered in onCreate and unregistered
 * in onDestroy takes the results back as broadcasts. A read result becomes a fault list,
 * deduplicated by code, that OBDFaultActivity shows. A clear result becomes a one-button message
 * dialog. The back key and both title-bar buttons lead to a confirm dialog. Confirming broadcasts
 * the collected faults, if there are any, wrapped as a single "OBD" system, and then finishes the
 * activity.
 */
package com.renvenix.golo3.car.localobd.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renvenix.golo3.control.BaseActivity;
import com.renvenix.golo3.diag.DiagnoseProcessManager;
import com.renvenix.golo3.diag.DiagnoseUtils;
import com.renvenix.golo3.diag.SuggestedDialog;
import com.renvenix.golo3.helper.service.FaultBean;
import com.renvenix.golo3.helper.service.FaultSysBean;
import com.renvenix.golo3.tools.GoloActivityManager;
import com.renvenix.oversea.golo3.R;

import java.util.ArrayList;

/**
 * OBD 更多功能
 * 
 */
public class OBDMenuActivity extends BaseActivity {


	private Context mContext;

	private ListView listView;

	private OBDMenuAdapter adapter;

	LinearLayout llLeft;
	LinearLayout llRight;
	TextView tvTitle;

	private MyBroadcastReceiver myBroadcastReceiver;
	private ArrayList<String> lists = new ArrayList<String>();
	public static boolean isJumpStream = true;
	private AlertDialog dlgdele = null;

	private static final int DIALOG_SUBMIT = 1;

	/**
	 * Codes already placed in faultList, checked so that only the first fault seen for each code
	 * is kept.
	 */
	private ArrayList<String> idLists = new ArrayList<String>();
	/**
	 * Faults deduplicated by code. The list lives across broadcasts, so a later read adds only
	 * codes not seen before. This list is what OBDFaultActivity shows and what the exit
	 * confirmation broadcasts.
	 */
	private ArrayList<FaultBean> faultList = new ArrayList<FaultBean>();

	private static final int DIALOG_SUBMIT_FAULT = 2;

	/**
	 * Every fault from every read, duplicates included.
	 */
	public ArrayList<FaultBean> fault_list = new ArrayList<FaultBean>();
	private DiagnoseProcessManager diagnoseProcessManager = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		diagnoseProcessManager = DiagnoseProcessManager.builder(this);

		initUI();
	}

	private void initUI() {
		initView(R.string.titleName_local_diag, R.layout.car_diagnose);

		findViews();
		// The receiver registered here is unregistered in onDestroy, so the two stay paired as
		// long as initUI runs once per create.
		register();
	}

	private void findViews() {

		listView = (ListView) findViewById(R.id.view);
		lists.add(getResources().getString(R.string.obd_diag_fault));
		lists.add(getResources().getString(R.string.obd_diag_onkey_clear));
		lists.add(getResources().getString(R.string.obd_diag_data_stream));
		adapter = new OBDMenuAdapter(lists, mContext);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, 
					int position, long id) {
				// Positions follow the order the items were added above: 0 reads faults, 1 clears
				// faults and 2 reads the stream. Reordering the list means changing these cases
				// too.
				switch (position) {
				case 0:
					diagnoseProcessManager
							.startMinidiagForLocalDiag(DiagnoseUtils.LOCAL_OBD_READ_FAULT);
					break;
				case 1:
					diagnoseProcessManager
							.startMinidiagForLocalDiag(DiagnoseUtils.LOCAL_OBD_CLEAR_FAULT);
					break;
				case 2:
					diagnoseProcessManager
							.startMinidiagForLocalDiag(DiagnoseUtils.LOCAL_OBD_READ_STREAM);
					break;
				}
			}
		});
	}

	@Override
	protected void leftClick() {
		super.leftClick();
		exit();
	}

	@Override
	protected void rightClick(int position) {
	    super.rightClick(position);
		exit();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.unregisterReceiver(myBroadcastReceiver);
		// Cancels the diagnosis process built in onCreate, after the receiver is gone, so no
		// further result reaches this screen.
		diagnoseProcessManager.cancelDiag();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	private void register() {
		myBroadcastReceiver = new MyBroadcastReceiver();
		IntentFilter diagIntentFilter = new IntentFilter();
		diagIntentFilter.addAction("StartObdDiagFaultActivitys");
		diagIntentFilter.addAction("StartObdDiagClearFaultActivitys");
		registerReceiver(myBroadcastReceiver, diagIntentFilter);
	}

	public class MyBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			if (action.equals("StartObdDiagFaultActivitys")) {
				// OBD诊断报告
				ArrayList<FaultSysBean> datas = intent
						.getParcelableArrayListExtra("obd_read_fault");
				// A missing or empty result means nothing was read. This is reported as the "no
				// fault" dialog by passing null.
				if (datas != null && datas.size() > 0) {
					for (int i = 0; i < datas.size(); i++) {
						for (int j = 0; j < datas.get(i).getFault_list().size(); j++) {
								fault_list.add(datas.get(i).getFault_list()
										.get(j));
								// If two systems report the same code, fault_list gets both
								// entries, while idLists and faultList get only the first.
								if (!idLists.contains(datas.get(i)
										.getFault_list().get(j).getCode())) {
									idLists.add(datas.get(i).getFault_list()
											.get(j).getCode());
									faultList.add(datas.get(i).getFault_list()
											.get(j));
								}
						}
					}
					// Sends the whole accumulated faultList, not only the faults from this
					// broadcast.
					Intent intentFault = new Intent(mContext,
							OBDFaultActivity.class);
					intentFault.putParcelableArrayListExtra("obd_read_fault",
							faultList);
					startActivity(intentFault);
				} else {
					clearFaultToast(null);
				}

			} else if (action.equals("StartObdDiagClearFaultActivitys")) {
				// OBD清除故障码
				int[] clearFault = intent.getIntArrayExtra("obd_clear_fault");
				clearFaultToast(clearFault);
			}
		}
	}

	/**
	 * The message chosen works like this. A null array means there were no faults. An array of at
	 * least four elements whose element 1 is 0 means success, for example {5, 0, 2, 1}. Anything
	 * else, such as {5, 1, 2, 1} or a two-element array, keeps the "not successful" text.
	 */
	private void clearFaultToast(int[] clearFault) {
		String mContent = mContext.getResources().getString(
				R.string.local_clear_obd_fault_not_success);
		if (clearFault == null) {
			mContent = mContext.getResources().getString(
					R.string.local_clear_obd_nofault);
		} else if (clearFault != null && clearFault.length >= 4
				&& clearFault[1] == 0) {
			mContent = mContext.getResources().getString(
					R.string.local_clear_obd_fault_success);
		}
		SuggestedDialog dialog=new SuggestedDialog(mContext,listener);
		dialog.show();
		dialog.setTitle(mContent);
		// DIALOG_SUBMIT_FAULT makes the listener do nothing, so confirming this dialog leaves the
		// activity open.
		dialog.setSubmitButton(getString(R.string.confirm), DIALOG_SUBMIT_FAULT);
		dialog.setCancelBtnVisible(View.GONE);
	}
	
	/**
	 * 退出OBD界面
	 */
	public void exit(){
		SuggestedDialog dialog=new SuggestedDialog(mContext,listener);
		dialog.show();
		dialog.setTitle(mContext.getResources().getString(
				R.string.remote_exit_obd_local));
		dialog.setSubmitButton(getString(R.string.confirm), DIALOG_SUBMIT);
		dialog.setCancelButton(getString(R.string.gre_cancel));
		dialog.setCancelBtnVisible(View.VISIBLE);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The back key never closes the screen directly; it only opens the exit confirmation.
			exit();
			//返回true不执行外部监听，返回false，执行外部监听
			flag = true;
		}else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
	
	SuggestedDialog.DialogListener listener=new SuggestedDialog.DialogListener() {
		
		@Override
		public void onSumit(int confirmType) {
			switch (confirmType) {
			case DIALOG_SUBMIT:
				// The broadcast is sent only when faults were collected, but the activity finishes
				// either way.
				if (faultList.size() > 0) {
					ArrayList<FaultSysBean> fault_sys_list = new ArrayList<FaultSysBean>();
					// All collected faults go out as one system named "OBD".
					fault_sys_list.add(new FaultSysBean("OBD", faultList));
					Intent intentExit = new Intent(
							"OBDlocalDiagOverMsg");
					intentExit.putExtra("faultList",
							fault_sys_list);
					mContext.sendBroadcast(intentExit);
				}
				GoloActivityManager.create().finishActivity(OBDMenuActivity.this);
				break;
			case DIALOG_SUBMIT_FAULT:
				//do nothing
				break;
			default:
				break;
			}
		}
		
		  @Override
		  public void onClose() {

		  }
		  
		@Override
		public void onCancel() {
			
		}
	};
}
