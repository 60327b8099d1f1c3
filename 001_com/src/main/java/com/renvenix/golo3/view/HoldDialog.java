/*
 * Shows a dialog with one message line from the dialog_hold layout. The message can be changed
 * later with setMessage.
 */
package com.renvenix.golo3.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.renvenix.general.lib.R;

public class HoldDialog extends Dialog {
	private TextView message;

	public HoldDialog(Context context) {
		super(context, R.style.dialog_normal_Dim);
		View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_hold, null);
		message = (TextView) view.findViewById(R.id.hold_dialog_text);
		setContentView(view);
		// Touches outside the dialog do not dismiss it.
		setCanceledOnTouchOutside(false);
	}
	
	public void setMessage(String msg){
		message.setText(msg);
	}
}
