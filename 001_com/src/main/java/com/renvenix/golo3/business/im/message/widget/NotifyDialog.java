/*
 * Shows a one-button dialog that the user cannot cancel, built from dialog_notify and stretched to
 * the screen width; callers set the message and the OK handler through the getters.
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

public class NotifyDialog extends Dialog {
	private Button ok;
	private TextView message;

	public NotifyDialog(Context context) {
		super(context, R.style.dialog_normal);
		init();
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics d = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(d);// 获取屏幕尺寸
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        // Only the width is set, from the display's pixel width; the height comes from the style
        // and layout.
        lp.width = d.widthPixels;
        this.getWindow().setAttributes(lp);
	}

	private void init() {
		View view = LayoutInflater.from(this.getContext()).inflate(R.layout.dialog_notify, null);
		ok = (Button) view.findViewById(R.id.confirm_ok);
		message = (TextView) view.findViewById(R.id.confirm_message);
		this.setContentView(view);
		this.setCanceledOnTouchOutside(false);
		// Back and outside touches are ignored, so a dismiss from the OK handler or other code
		// closes it.
		this.setCancelable(false);
	}

	public Button getOkButton() {
		return ok;
	}

	public TextView getMessage() {
		return message;
	}
}
