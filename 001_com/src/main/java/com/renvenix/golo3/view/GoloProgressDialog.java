package com.renvenix.golo3.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.renvenix.general.lib.R;

import java.util.HashMap;
import java.util.Map;

/**
 * The "please wait" dialog: one per screen (context). showProgressDialog opens it or changes its
 * text, dismissProgressDialog closes the one of that screen.
 */
public class GoloProgressDialog extends Dialog {
	private static final Map<Context, GoloProgressDialog> dialogs = new HashMap<Context, GoloProgressDialog>();
	private final TextView message;

	private GoloProgressDialog(Context context) {
		super(context, R.style.dialog_normal_Dim);
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_hold, null);
		message = (TextView) view.findViewById(R.id.hold_dialog_text);
		setContentView(view);
		setCanceledOnTouchOutside(false);
	}

	public void setMessage(String msg) {
		message.setText(msg);
		message.setVisibility(TextUtils.isEmpty(msg) ? View.GONE : View.VISIBLE);
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		synchronized (GoloProgressDialog.class) {
			dialogs.values().remove(this);
		}
	}

	public static void showProgressDialog(Context context, int msgId) {
		showProgressDialog(context, context.getString(msgId));
	}

	public static synchronized void showProgressDialog(Context context, String msg) {
		if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
			return;
		}
		GoloProgressDialog dialog = dialogs.get(context);
		if (dialog == null) {
			dialog = new GoloProgressDialog(context);
			dialogs.put(context, dialog);
		}
		dialog.setMessage(msg);
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}

	/** Closes the screen's dialog; true when one was showing. */
	public static synchronized boolean dismissProgressDialog(Context context) {
		GoloProgressDialog dialog = dialogs.remove(context);
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			return true;
		}
		return false;
	}
}
