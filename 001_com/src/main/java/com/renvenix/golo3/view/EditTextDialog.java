package com.renvenix.golo3.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.renvenix.oversea.golo3.R;

/**
 * A dialog with a title, a hint text and an input, and the buttons OK (onSumit) and cancel
 * (onCancel). The setters reach its views, so call them after show().
 */
public class EditTextDialog extends Dialog implements View.OnClickListener {

	public interface DialogListener {
		void onSumit(int id);

		void onCancel();
	}

	private final DialogListener listener;
	private TextView title;
	private TextView inputHint;
	private EditText edit;

	public EditTextDialog(Activity activity, DialogListener listener) {
		super(activity, R.style.DialogStyle);
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edittext_dialog_input_layout);
		title = (TextView) findViewById(R.id.title_tv_name);
		inputHint = (TextView) findViewById(R.id.tv_hint);
		edit = (EditText) findViewById(R.id.editedname);
		findViewById(R.id.submit_btn).setOnClickListener(this);
		findViewById(com.renvenix.golo3.map.R.id.btn_cancel).setOnClickListener(this);
	}

	@Override
	public void setTitle(int titleId) {
		title.setText(titleId);
	}

	public void setInputHintVisible(boolean visible) {
		inputHint.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void setInputHintText(int textId) {
		inputHint.setText(textId);
	}

	public void setEditViewVis(int visibility) {
		edit.setVisibility(visibility);
	}

	@Override
	public void onClick(View v) {
		dismiss();
		if (v.getId() == R.id.submit_btn) {
			listener.onSumit(v.getId());
		} else {
			listener.onCancel();
		}
	}
}
