package com.renvenix.golo3.message.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvenix.oversea.golo3.R;

/**
 * The dialog that shows a technician (head, name, phone, ID card) whose QR code was scanned, with
 * the button that has him verified (getCancel) and the confirm button; the caller fills and wires
 * them.
 */
public class VmtCheckDialog extends Dialog {

	private final ImageView vmt_head;
	private final TextView vmt_name;
	private final TextView vmt_phone;
	private final TextView vmt_idcard;
	private final Button cancel;
	private final Button vmt_confirm;

	public VmtCheckDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.aamsg_check_vmt);
		vmt_head = (ImageView) findViewById(R.id.vmt_head);
		vmt_name = (TextView) findViewById(R.id.vmt_name_text);
		vmt_phone = (TextView) findViewById(R.id.vmt_phone_text);
		vmt_idcard = (TextView) findViewById(R.id.vmt_idcard_text);
		cancel = (Button) findViewById(R.id.vmt_cancel);
		vmt_confirm = (Button) findViewById(R.id.vmt_confirm);
	}

	public ImageView getVmt_head() {
		return vmt_head;
	}

	public TextView getVmt_name() {
		return vmt_name;
	}

	public TextView getVmt_phone() {
		return vmt_phone;
	}

	public TextView getVmt_idcard() {
		return vmt_idcard;
	}

	public View getCancel() {
		return cancel;
	}

	public View getVmt_confirm() {
		return vmt_confirm;
	}
}
