/*
 * Builds a modal confirmation dialog from the dialog_confirm layout and stretches its window to
 * the full screen width. It hands the cancel button, the ok button and the message text view to
 * callers through the three getters, so they can attach listeners and text after construction.
 */
package com.renvenix.golo3.business.im.message.widget;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.renvenix.golo3.business.R;

//点击控件弹出提示框
public class ConfirmDialog extends Dialog {
	private Button cancel;
	private Button ok;

	private TextView message;

	public ConfirmDialog(Context context) {
		super(context, R.style.dialog_normal);
		View view = LayoutInflater.from(getContext()).inflate(
				R.layout.dialog_confirm, null);
		cancel = (Button) view.findViewById(R.id.confirm_cancel);
		ok = (Button) view.findViewById(R.id.confirm_ok);
		message = (TextView) view.findViewById(R.id.confirm_message);
		setContentView(view);
		// Neither back presses nor touches outside close the dialog, so dismissing it depends on
		// handlers the caller attaches to the two buttons.
		setCanceledOnTouchOutside(false);
		setCancelable(false);
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics display = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(display);
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.width = display.widthPixels;
		getWindow().setAttributes(params);
	}

	public Button getCancelButton() {
		return cancel;
	}

	public Button getOkButton() {
		return ok;
	}

	public TextView getMessage() {
		return message;
	}
}
