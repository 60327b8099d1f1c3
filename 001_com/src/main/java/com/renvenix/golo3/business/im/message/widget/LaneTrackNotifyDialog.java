/*
 * Shows a dialog that the user cannot cancel, built from dialog_lanetrack_notify, with two
 * buttons, a message, a name text and a head image, and stretches its window to the full screen
 * width. It sets no text or listeners itself; callers fill the views and attach click handlers
 * through the getters.
 */
package com.renvenix.golo3.business.im.message.widget;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvenix.golo3.business.R;

public class LaneTrackNotifyDialog extends Dialog {
	private Button ok, cancel;
	private TextView message, name;
	private ImageView head;

	public LaneTrackNotifyDialog(Context context, int theme) {
		// init runs before the width is changed, so the content view is already set when the
		// window attributes are written.
		super(context, theme);
		this.init();
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics d = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(d);// 获取屏幕尺寸
		WindowManager.LayoutParams lp = this.getWindow().getAttributes();
		// Only the width is replaced; the height comes from the theme and layout.
		lp.width = d.widthPixels; // 宽度为屏幕宽度
		this.getWindow().setAttributes(lp);
	}

	public LaneTrackNotifyDialog(Context context) {
		// Uses the dialog_normal style instead of a caller-supplied theme.
		super(context, R.style.dialog_normal);
		this.init();
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics d = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(d);// 获取屏幕尺寸
		WindowManager.LayoutParams lp = this.getWindow().getAttributes();
		lp.width = d.widthPixels; // 宽度为屏幕宽度
		this.getWindow().setAttributes(lp);
	}

	private void init() {
		View view = LayoutInflater.from(this.getContext()).inflate(R.layout.dialog_lanetrack_notify, null);
		ok = (Button) view.findViewById(R.id.confirm_ok);
		cancel = (Button) view.findViewById(R.id.confirm_cancel);
		message = (TextView) view.findViewById(R.id.confirm_message);
		name = (TextView) view.findViewById(R.id.lanetrack_diaglog_name);
		head = (ImageView) view.findViewById(R.id.lanetrack_diaglog_head);
		this.setContentView(view);
		// Neither the back key nor a touch outside closes it, so only a dismiss or cancel call
		// from code, such as a button handler, does.
		this.setCanceledOnTouchOutside(false);
		this.setCancelable(false);
	}

	/**
	 * Each getter returns the view found in init, or null if the layout lacks that id.
	 */
	public Button getOkButton() {
		return ok;
	}

	public Button getCancelButton() {
		return cancel;
	}

	public TextView getMessage() {
		return message;
	}

	public TextView getName() {
		return name;
	}

	public ImageView getHead() {
		return head;
	}
}
