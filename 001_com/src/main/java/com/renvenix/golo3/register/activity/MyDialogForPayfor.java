/*
 * Shows a dialog that cannot be cancelled, with up to five digit-only text fields arranged by the
 * mode number given to the three-argument constructor. In mode 3 the first two fields are hidden
 * and the third field is shown with the old and new payment password fields; in mode 4 the first
 * two fields are hidden and a message line is shown. Every field's watcher passes each change
 * through stringFilter_nb and rewrites the text when anything other than a digit was typed. Both
 * buttons report their view id to a MyDialogClickListener set by the caller, and the dialog does
 * not close itself. The setters and getters use views found in onCreate, so they need the dialog
 * to be shown first; paw1, paw2 and tvMessage exist only in modes 3 and 4.
 */
package com.renvenix.golo3.register.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.renvenix.oversea.golo3.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * 支付密码输入对话框
 * 
 */
public class MyDialogForPayfor extends Dialog implements View.OnClickListener {
	private EditText mun_et;
	private EditText email_et;
	private EditText paw1;
	private EditText paw2;
	private EditText editThree;
	private Button mBtnOk;
	private Button mBtnCancel;
	private MyDialogClickListener mListener;
	/**
	 * Stays 0 with the two shorter constructors, so neither mode branch runs and only the default
	 * fields are set up.
	 */
	private int EditTextmun = 0;
	private TextView tvTitle;
	private TextView line;
	private TextView tvMessage;

	public MyDialogForPayfor(Context context) {
		super(context, R.style.DialogStyle);
		mContext = context;
	}

	public MyDialogForPayfor(Context context, int theme) {
		super(context, theme);
		mContext = context;
	}

	/* Editmun: 3 显示新旧支付密码输入框 4 显示提示信息 */
	public MyDialogForPayfor(Context context, int type, int Editmun) {
		super(context, R.style.DialogStyle);
		mContext = context;
		this.EditTextmun = Editmun;
	}

	// 设置输入长度
	public void setPasswordLength(int num) {
		// Needs mode 3 and a dialog already created, because paw1 and paw2 are found only then; it
		// replaces any input filters the three fields already had.
		paw1.setFilters(new InputFilter[] { new InputFilter.LengthFilter(num) });
		paw2.setFilters(new InputFilter[] { new InputFilter.LengthFilter(num) });
		editThree.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				num) });
	}

	private Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.my_dialogforpayfor);

		initView();
		initListener();
	}

	public void setListener(MyDialogClickListener listener) {
		mListener = listener;
	}

	private void initView() {
		// Together with the empty onBackPressed, this keeps the dialog open until the caller
		// dismisses it from a button callback.
		this.setCancelable(false);
		// mContext must be an Activity for this cast to work; a 1080 px wide screen gives a dialog
		// 972 px wide.
		int width = ((Activity) mContext).getWindowManager().getDefaultDisplay().getWidth();
		width = width * 9 / 10;
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = width;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		getWindow().setAttributes(lp);
		// 标题与标题下划线
		tvTitle = (TextView) findViewById(R.id.mydialog_title);
		line = (TextView) findViewById(R.id.mydialog_title_line);

		// 文本输入框
		mun_et = (EditText) findViewById(R.id.num_edit);
		mun_et.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The watcher reads the field itself rather than s. setText fires it again, but on
				// that second pass the text is already filtered and unchanged, so it stops; typing
				// "12a" leaves "12".
				String str = mun_et.getText().toString();
				String res = stringFilter_nb(str);
				if (!str.equals(res)) {
					mun_et.setText(res);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		email_et = (EditText) findViewById(R.id.email_edit);
		email_et.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String str = email_et.getText().toString();
				String res = stringFilter_nb(str);
				if (!str.equals(res)) {
					email_et.setText(res);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		// 第三个文本框
		editThree = (EditText) findViewById(R.id.three_edit);
		editThree.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String str = editThree.getText().toString();
				String res = stringFilter_nb(str);
				if (!str.equals(res)) {
					editThree.setText(res);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		// Mode 3 finds and filters the old and new password fields here; in other modes paw1 and
		// paw2 stay null.
		if (this.EditTextmun == 3) {
			mun_et.setVisibility(View.GONE);
			email_et.setVisibility(View.GONE);
			editThree.setVisibility(View.VISIBLE);
			paw1 = (EditText) findViewById(R.id.num_edit2); // 旧支付密码
			paw1.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
					String str = paw1.getText().toString();
					String res = stringFilter_nb(str);
					if (!str.equals(res)) {
						paw1.setText(res);
					}
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {
				}
			});
			paw1.setVisibility(View.VISIBLE);
			paw2 = (EditText) findViewById(R.id.email_edit2); // 新支付密码
			paw2.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
					String str = paw2.getText().toString();
					String res = stringFilter_nb(str);
					if (!str.equals(res)) {
						paw2.setText(res);
					}
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {
				}
			});
			paw2.setVisibility(View.VISIBLE);
			line.setVisibility(View.VISIBLE);
		}

		// Mode 4 is the only mode where tvMessage is found, so setDialogMessage works only in this
		// mode.
		if (this.EditTextmun == 4) {
			mun_et.setVisibility(View.GONE);
			email_et.setVisibility(View.GONE);
			line.setVisibility(View.VISIBLE);
			tvMessage = (TextView) findViewById(R.id.tv_message);
			tvMessage.setVisibility(View.VISIBLE);
		}

		mBtnOk = (Button) findViewById(R.id.btn_ok);
		// The cancel button id comes from a different R class than the other views.
		mBtnCancel = (Button) findViewById(com.renvenix.golo3.map.R.id.btn_cancel);
	}

	// 设置对话框标题
	public void setDialogTitle(String title) {
		tvTitle.setText(title);
	}

	public void setDialogTitleColor(int Color) {
		tvTitle.setTextColor(Color);
	}

	public void setTitleSize(float size) {
		tvTitle.setTextSize(size);
	}

	public void setHintMun_et(String hint1) {
		mun_et.setHint(hint1);
	}

	public void setHintEmail_et(String hint2) {
		email_et.setHint(hint2);
	}

	// 旧支付密码提示
	public void setHintOldPaw_et(String hint1) {
		paw1.setHint(hint1);
	}

	// 新支付密码提示
	public void setHintPaw_et(String hint2) {
		paw2.setHint(hint2);
	}

	public void setHintEditThree(String hint3) {
		editThree.setHint(hint3);
	}

	public void setDialogMessage(String message) {
		tvMessage.setText(message);
	}

	public void setDialogButtonCancel(String cancel) {
		mBtnCancel.setText(cancel);
	}

	public interface MyDialogClickListener {
		public void onBtnClick(int btnId);
	}

	// 文本输入框输入数据
	public String getMun() {
		return mun_et.getText().toString().trim();
	}

	public String getEmail() {
		return email_et.getText().toString().trim();
	}

	// 旧支付密码文本框
	public String getOldPawString() {
		return paw1.getText().toString().trim();
	}

	// 新支付密码文本框
	public String getPawString() {
		return paw2.getText().toString().trim();
	}

	// 第三个文本框
	public String getStringEditThree() {
		return editThree.getText().toString().trim();
	}

	public void setDialogButtonOk(String ok) {
		mBtnOk.setText(ok);
	}

	public void setDialogTitleVisible(boolean flag) {
		// It only makes the title visible; passing false changes nothing, so a hidden title
		// depends on the layout.
		if (flag) {
			tvTitle.setVisibility(View.VISIBLE);
		}
	}

	public void setDialogButtonCancelVisible(boolean flag) {
		// It only hides the button; passing true does not bring back a button that was hidden
		// earlier.
		if (!flag) {
			mBtnCancel.setVisibility(View.GONE);
		}
	}

	public void setDialogButtonOkVisible(boolean flag) {
		if (!flag) {
			mBtnOk.setVisibility(View.GONE);
		}
	}

	private void initListener() {
		mBtnOk.setOnClickListener(this);
		mBtnCancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Without a listener, button taps do nothing, and the dialog stays open.
		if (mListener != null) {
			mListener.onBtnClick(v.getId());
		}
	}

	@Override
	public void onBackPressed() {
		// Back presses are ignored.
		return;
	}

	public void setEdithint() {

	}

	// 正则表达式过滤输入
	public static String stringFilter_nb(String str)
			throws PatternSyntaxException {
		// 清除掉所有非数字字符
		String regEx = "[^0-9]"; // 只能输入数字
		// The pattern is compiled on every call; "a1-2b3" returns "123", and an empty string
		// returns an empty string.
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(str);
		return m.replaceAll("");
	}
}
