/*
 * Builds a non-cancelable, full-width notification dialog whose content comes from one of two
 * layouts, then exposes each looked-up view through a getter so callers can fill in text, images
 * and listeners. Passing any extra constructor argument selects the diagnosis reservation layout
 * and also looks up its three diagnosis views. Otherwise the emergency layout is used and those
 * three views stay null. The same rush and track ids are searched for in either layout.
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

public class EmergencyNotifyDialog extends Dialog {
	private Button rush_cancel;
	private ImageView rush_head;
	private ImageView rush_btn;

	private TextView rush_name;
	private TextView rush_sex;
	private TextView rush_time;
	private TextView rush_carbrand;
	private TextView rush_address;
	private TextView rush_mileage;
	private TextView rush_label;
	private TextView rush_price;
	private TextView rush_voice_time;
	private TextView rush_btn_text;
	private TextView track_text;
	private TextView track_signature;

	private RelativeLayout rush_info_area;
	
	private TextView diagnosis_reservation_data;
	private TextView diagnosis_reservation_text;
	private Button diagnosis_reservation_call;

	/**
	 * Leaves the dialog without content or window setup; every view field stays null, so the
	 * getters return null.
	 */
	public EmergencyNotifyDialog(Context context) {
		super(context);
	}

	/**
	 * Only whether isDiag holds at least one element matters, because its values are never read:
	 * new EmergencyNotifyDialog(ctx, theme, true) and (ctx, theme, false) both pick the diagnosis
	 * layout.
	 */
	public EmergencyNotifyDialog(Context context, int theme,Object... isDiag) {
		super(context, theme);
		View view;
		if(isDiag!=null&&isDiag.length>0)
		{
			view = LayoutInflater.from(getContext()).inflate(
					R.layout.aamsg_diagnosis_reservation_notify_dialog, null);
			diagnosis_reservation_data = (TextView) view.findViewById(R.id.diagnosis_reservation_data);
			diagnosis_reservation_text = (TextView) view.findViewById(R.id.diagnosis_reservation_text);
			diagnosis_reservation_call = (Button) view.findViewById(R.id.diagnosis_reservation_call);
		}else{
			view = LayoutInflater.from(getContext()).inflate(
					R.layout.aamsg_emergency_notify_dialog, null);
		}

		// findViewById returns null for an id absent from the inflated layout, so callers of these
		// getters should check for null when the layout in use lacks that view.
		rush_head = (ImageView) view.findViewById(R.id.rush_head);
		rush_name = (TextView) view.findViewById(R.id.rush_name);
		rush_sex = (TextView) view.findViewById(R.id.rush_sex);
		rush_time = (TextView) view.findViewById(R.id.rush_time);
		rush_carbrand = (TextView) view.findViewById(R.id.rush_carbrand);
		rush_address = (TextView) view.findViewById(R.id.rush_address);
		rush_mileage = (TextView) view.findViewById(R.id.rush_mileage);
		rush_label = (TextView) view.findViewById(R.id.rush_label);
		rush_price = (TextView) view.findViewById(R.id.rush_price);
		track_text = (TextView) view.findViewById(R.id.track_text);
		track_signature = (TextView) view.findViewById(R.id.track_signature);

		rush_btn_text = (TextView) view.findViewById(R.id.rush_btn_text);
		rush_btn = (ImageView) view.findViewById(R.id.rush_btn);
		rush_cancel = (Button) view.findViewById(R.id.rush_cancel);
		rush_info_area = (RelativeLayout) view.findViewById(R.id.rush_info_area);

		setContentView(view);
		// Back presses and outside touches do not close the dialog; closing relies on listeners
		// the caller sets on views such as rush_cancel or rush_btn.
		setCanceledOnTouchOutside(false);
		setCancelable(false);
		
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics display = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(display);
		// Only the window width changes, to the screen width in pixels; the height keeps the value
		// already in the window attributes.
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.width = display.widthPixels;
		getWindow().setAttributes(params);
		
	}

	/**
	 * Returns null unless the constructor received at least one extra argument.
	 */
	public TextView getDiagnosis_reservation_data() {
		return diagnosis_reservation_data;
	}
	
	public TextView getDiagnosis_reservation_text() {
		return diagnosis_reservation_text;
	}

	public Button getDiagnosis_reservation_call() {
		return diagnosis_reservation_call;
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

	public TextView getRush_time() {
		return rush_time;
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


	public TextView getTrack_text() {
		return track_text;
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
