/*
 * Builds a full-width dialog from the crash notify layout and hands its views to callers through
 * getters, so the calling code fills in the text, images and click handlers. The themed
 * constructor inflates the layout, binds the views, makes the dialog impossible to close by an
 * outside touch or the back key, and stretches the window to the screen width. The dialog sets no
 * content or listeners of its own.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvenix.golo3.business.R;

public class AccidentCrashNotifyDialog extends Dialog {

	private ImageView rush_head;
	private TextView rush_name;
	private TextView rush_sex;
	private TextView rush_carbrand;
	private TextView rush_label;
	private TextView rush_price;
	private TextView rush_address;
	private TextView rush_mileage;
	private TextView rush_voice_time;
	private ImageView rush_btn;
	private TextView rush_btn_text;
	private TextView rush_tips;
	private Button rush_cancel;
	private TextView track_signature;

	private RelativeLayout rush_info_area;

	/**
	 * Sets up no view: only the themed constructor inflates and binds the layout, so every view
	 * field stays unset here.
	 */
	public AccidentCrashNotifyDialog(Context context) {
		super(context);
	}

	public AccidentCrashNotifyDialog(Context context, int theme) {
		super(context, theme);
		View contentView = LayoutInflater.from(getContext()).inflate(
				R.layout.aamsg_crash_notify_dialog, null);
		// The tips text is bound from the crash_tips id, while the other views use rush_ ids from
		// the same layout.
		rush_tips = (TextView) contentView.findViewById(R.id.crash_tips);
		rush_head = (ImageView) contentView.findViewById(R.id.rush_head);
		rush_name = (TextView) contentView.findViewById(R.id.rush_name);
		rush_sex = (TextView) contentView.findViewById(R.id.rush_sex);
		rush_carbrand = (TextView) contentView.findViewById(R.id.rush_carbrand);
		rush_address = (TextView) contentView.findViewById(R.id.rush_address);
		rush_mileage = (TextView) contentView.findViewById(R.id.rush_mileage);
		rush_btn_text = (TextView) contentView.findViewById(R.id.rush_btn_text);
		rush_btn = (ImageView) contentView.findViewById(R.id.rush_btn);
		rush_cancel = (Button) contentView.findViewById(R.id.rush_cancel);
		rush_info_area = (RelativeLayout) contentView
				.findViewById(R.id.rush_info_area);
		setContentView(contentView);
		setCanceledOnTouchOutside(false);
		// Because neither an outside touch nor the back key closes it, the dialog can only be
		// dismissed through a handler the caller attaches, for example to the cancel button.
		setCancelable(false);
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics d = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(d);
		android.view.WindowManager.LayoutParams p = getWindow()
				.getAttributes(); // 获取对话框当前的参值
		// The width is the default display's full pixel width, for example 1080 on a 1080x1920
		// screen; the height keeps whatever the window attributes already held.
		p.width = d.widthPixels; // 宽度设置为屏幕宽度
		getWindow().setAttributes(p);
	}

	public ImageView getRush_head() {
		return rush_head;
	}

	public TextView getRush_name() {
		return rush_name;
	}

	public TextView getRush_sex() {
		return rush_sex;
	}

	public TextView getRush_carbrand() {
		return rush_carbrand;
	}

	public TextView getRush_address() {
		return rush_address;
	}

	public TextView getRush_mileage() {
		return rush_mileage;
	}

	public TextView getRush_label() {
		return rush_label;
	}

	public TextView getRush_price() {
		return rush_price;
	}

	public TextView getRush_voice_time() {
		return rush_voice_time;
	}

	public ImageView getRush_btn() {
		return rush_btn;
	}

	public Button getRush_cancel() {
		return rush_cancel;
	}

	public TextView getRush_tips() {
		return rush_tips;
	}

	public TextView getTrack_signature() {
		return track_signature;
	}

	public RelativeLayout getRush_info_area() {
		return rush_info_area;
	}

	public TextView getRush_btn_text() {
		return rush_btn_text;
	}

}
