package com.renvenix.golo3.car.maintenance.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvenix.oversea.golo3.R;

/**
 * Asks the shop to confirm the consumption of a customer's service code: the message, a confirm
 * button (DialogListener.onSumit with the id given here) and a cancel button (onCancel); onClose
 * follows whenever the dialog goes away.
 */
public class VerifyDialog extends Dialog implements View.OnClickListener {

	public interface DialogListener {
		void onSumit(int id);

		void onCancel();

		void onClose();
	}

	private final DialogListener listener;
	private final int id;
	private final Button confirm;

	public VerifyDialog(Context context, int id, String message, final DialogListener listener) {
		super(context);
		this.listener = listener;
		this.id = id;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
		layout.setPadding(pad, pad, pad, pad);
		TextView text = new TextView(context);
		text.setText(message);
		layout.addView(text);
		confirm = new Button(context);
		confirm.setText(R.string.confirm);
		confirm.setOnClickListener(this);
		layout.addView(confirm);
		Button cancel = new Button(context);
		cancel.setText(android.R.string.cancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onCancel();
			}
		});
		layout.addView(cancel);
		setContentView(layout);
		setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				listener.onClose();
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v == confirm) {
			listener.onSumit(id);
		}
	}
}
