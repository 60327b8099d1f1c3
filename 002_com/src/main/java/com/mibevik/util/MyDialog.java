package com.mibevik.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.renvenix.minidiag.R;

/** A message with OK and Cancel; the listener gets the id of the button pressed. */
public class MyDialog extends Dialog implements View.OnClickListener {
	public interface DialogClickListener {
		void onBtnClick(int vId);
	}

	private DialogClickListener listener;
	private TextView message;

	public MyDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_dialog);
		message = (TextView) findViewById(R.id.content);
		findViewById(R.id.btn_ok).setOnClickListener(this);
		findViewById(R.id.btn_cancel).setOnClickListener(this);
	}

	public void setDialogMessage(String msg) {
		message.setText(msg);
	}

	public void setListener(DialogClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		if (listener != null) {
			listener.onBtnClick(v.getId());
		}
	}
}
