package com.renvenix.golo.bluetooth.activity;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 蓝牙复位/搜索时显示的等待对话框
 */
public class DiagAlertDialog extends ProgressDialog {

	public DiagAlertDialog(Context context) {
		super(context);
		setCancelable(false);
	}

	public void setMessage(int resID) {
		setMessage(getContext().getString(resID));
	}

	public boolean isShow() {
		return isShowing();
	}
}
