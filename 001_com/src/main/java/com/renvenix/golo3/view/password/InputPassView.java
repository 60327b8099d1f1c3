/*
 * Dialog that shows an optional title and HTML message above a grid password field, with cancel
 * and confirm buttons. Views are looked up in onCreate, so the setters that touch views and the
 * password delegates act only after the dialog has been created. Before that the delegates do
 * nothing and getPassWord returns null. Either button reports to the listener, if one is set, and
 * then dismisses the dialog; confirm passes the current password.
 */
package com.renvenix.golo3.view.password;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvenix.golo3.tools.StringUtils;
import com.renvenix.golo3.tools.WindowUtils;
import com.renvenix.oversea.golo3.R;

public class InputPassView extends BaseDialog implements View.OnClickListener, PasswordView {
	private OnOproBtnClickListener oproBtnClickListener;
	private TextView titleView;
	private Context context;
	private String title;
	private String message;
	private TextView messageView;
	private LinearLayout messageContainer;
	private TextView cancelBtn, confirmBtn;
	/** 密码输入框 */
	private GridPasswordView passView;

	public InputPassView(Context context, int styleId, String title,
						 String message, OnOproBtnClickListener listener) {
		super(context, styleId);
		this.context = context;
		this.title = title;
		this.message = message;
		this.oproBtnClickListener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.input_pass_diag);
          	messageView = (TextView) findViewById(R.id.content_id);
            titleView = (TextView) findViewById(R.id.title_tvw);
            // An empty title or message hides its view, and the message text is parsed as HTML.
            if (!StringUtils.isEmpty(title)) {
                titleView.setText(title);
            } else {
                titleView.setVisibility(View.GONE);
            }
            if (!StringUtils.isEmpty(message)) {
                messageView.setText(Html.fromHtml(message));
            } else {
            	messageView.setVisibility(View.GONE);
            }
		messageContainer = (LinearLayout) findViewById(R.id.message_container);
		cancelBtn = (TextView) findViewById(R.id.cancel);
		confirmBtn = (TextView) findViewById(R.id.confirm);
		passView = (GridPasswordView) findViewById(R.id.pass_edits);
		cancelBtn.setOnClickListener(this);
		confirmBtn.setOnClickListener(this);
		// Sizes the window to nine tenths of the screen width, so 1080 px becomes 972, with the
		// height wrapping the content.
		int[] screensize = WindowUtils.getScreenWidthAndHeight();
		int w = screensize[0] * 9 / 10;
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.width = w;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		getWindow().setAttributes(params);
	}

	public String getTitle() {
		return title;
	}
	@Override
	public void show() {
		super.show();
		// Waits 300 ms after showing before asking for the keyboard; toggleSoftInput flips its
		// state, so a keyboard that is already open would be hidden instead.
		passView.postDelayed(new Runnable() {
			@Override
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.toggleSoftInput(InputMethodManager.RESULT_UNCHANGED_SHOWN, InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}, 300);
	}
	/**
	 * Both view-based overloads hide the text message and append to the container, so repeated
	 * calls stack views.
	 */
	public void setMessageview(View view) {
		messageView.setVisibility(View.GONE);
		messageContainer.addView(view);
	}

	public void setMessageview(int resid) {
		messageView.setVisibility(View.GONE);
		View view = LayoutInflater.from(context).inflate(resid, null);
		messageContainer.addView(view);
	}

	/**
	 * Unlike setMessage, this leaves the stored message field unchanged.
	 */
	public void setMessageview(String messageHtml) {
		if (!StringUtils.isEmpty(messageHtml)) {
			messageView.setText(Html.fromHtml(messageHtml));
		} else {
         		messageView.setVisibility(View.GONE);
		}
	}

	public void setTitle(String title) {
		this.title = title;
		// As in onCreate, an empty value hides the view, but a non-empty one does not make a
		// hidden view visible again.
		if (!StringUtils.isEmpty(title)) {
			titleView.setText(title);
		} else {
			titleView.setVisibility(View.GONE);
		}
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
		if (!StringUtils.isEmpty(message)) {
			messageView.setText(Html.fromHtml(message));
		} else {
		     messageView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.confirm:
			if (oproBtnClickListener != null) {
				// The listener runs before dismiss, and a missing listener still closes the
				// dialog.
				oproBtnClickListener.confirmClick(passView.getPassWord());
			}
			dismiss();
			break;
		case R.id.cancel:
			if (oproBtnClickListener != null) {
				oproBtnClickListener.cancelClick();
			}
			dismiss();
			break;

		default:
			break;
		}
	}

	public void setOnOproBtnClickListener(OnOproBtnClickListener listener) {
		oproBtnClickListener = listener;
	}

	/**
	 * Callbacks for the two buttons; confirmClick receives the password field's current value.
	 */
	public interface OnOproBtnClickListener {
		public void confirmClick(String password);
		public void cancelClick();
	}

	/**
	 * Each PasswordView method below forwards to the grid field and does nothing, or returns null,
	 * until onCreate has found it.
	 */
	@Override
	public String getPassWord() {
		return passView != null ? passView.getPassWord() : null;
	}

	@Override
	public void clearPassword() {
		if (passView != null) {
			passView.clearPassword();
		}
	}

	@Override
	public void setPassword(String pass) {
		if (passView != null) {
			passView.setPassword(pass);
		}
	}

	@Override
	public void setPasswordVisibility(boolean visible) {
		if (passView != null) {
			passView.setPasswordVisibility(visible);
		}
	}

	@Override
	public void togglePasswordVisibility() {
		if (passView != null) {
			passView.togglePasswordVisibility();
		}
	}

	@Override
	public void setOnPasswordChangedListener(
			GridPasswordView.OnPasswordChangedListener listener) {
		if (passView != null) {
			passView.setOnPasswordChangedListener(listener);
		}
	}

	@Override
	public void setPasswordType(PasswordType type) {
		if (passView != null) {
			passView.setPasswordType(type);
		}
	}

	@Override
	public void setPasswordLength(int length) {
		if (passView != null) {
			passView.setPasswordLength(length);
		}
	}
}
