/*
 * Lets the user enter a fuel volume for the device whose serial number comes in the "sn" intent
 * extra, and sends it to the server. The unit label comes from the user's oil unit setting.
 * Confirm runs the request on a pool thread behind a progress dialog; the activity closes on
 * success and stays open on failure. Cancel and Back both close the activity.
 */
package com.renvenix.golo3.message.view;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.renvenix.golo3.control.BaseActivity;
import com.renvenix.golo3.interfaces.im.message.interfaces.ChatInterface;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.tools.GoloActivityManager;
import com.renvenix.golo3.tools.ThreadPoolManager;
import com.renvenix.golo3.tools.UnitManager;
import com.renvenix.golo3.utils.UnitUtils;
import com.renvenix.golo3.view.ClearEditText;
import com.renvenix.golo3.view.GoloProgressDialog;
import com.renvenix.oversea.golo3.R;

/**
 * 输入油量
 */
public class InputOilVolumeActivity extends  BaseActivity{

	private String sn;
	private ClearEditText input_oil_volume_edit;
	private Button confirm_ok;
	private Button confirm_cancel;
	private TextView volume_unit;
	
	@Override 
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aamsg_input_oil_volume);
		sn = getIntent().getStringExtra("sn");
		input_oil_volume_edit = (ClearEditText) findViewById(R.id.input_oil_volume_edit);
		volume_unit = (TextView) findViewById(R.id.oil_volume_unit);
		volume_unit.setText(UnitUtils.getUnitStr(UnitManager.UnitEnum.oil));
		confirm_ok = (Button)findViewById(com.renvenix.golo3.map.R.id.confirm_ok);
		confirm_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Nothing is sent without a serial number or with an empty field. The text is
				// passed on exactly as typed.
				if(sn!=null&&!"".equals(input_oil_volume_edit.getText().toString())){
					inputOilVolume();
				}
			}
		});
		confirm_cancel =(Button) findViewById(R.id.confirm_cancel);
		confirm_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GoloActivityManager.create().finishActivity(InputOilVolumeActivity.this.context);
			}
		});
	}
	
	private void inputOilVolume(){
		GoloProgressDialog.showProgressDialog(context, context.getString(R.string.please_wait));
		// The request runs on the thread pool that is named after ChatSettingActivity, not on the
		// UI thread.
		ThreadPoolManager.getInstance(ChatSettingActivity.class.getName())
		.startTaskThread(new Runnable() {
			@Override
			public void run() {
				ChatInterface chatInterface = new ChatInterface(context);
				// The volume is read from the field again on the pool thread, so it is the field's
				// value at that moment. The second argument is always null here.
				chatInterface.InputOilVolume(input_oil_volume_edit.getText().toString(), null, sn, new HttpResponseEntityCallBack<String>() {
					@Override													
					public void onResponse(int stateCode, int cmdCode, int code, String msg, String result) {

						// 4 表示提交成功
						if (stateCode == 4) {
							Toast.makeText(context, context.getString(R.string.personal_infomation_update_success), Toast.LENGTH_SHORT).show();
							GoloProgressDialog.dismissProgressDialog(context);
							GoloActivityManager.create().finishActivity(context);
						}else{
							GoloProgressDialog.dismissProgressDialog(context);
							Toast.makeText(context, context.getString(R.string.personal_infomation_update_failed), Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
		});
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back closes the activity through GoloActivityManager, and the event is still passed
			// on to the base handler.
			GoloActivityManager.create().finishActivity(InputOilVolumeActivity.this.context);
			break;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
}
