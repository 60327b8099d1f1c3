/*
 * Builds a dialog that cannot be cancelled and shows a title, up to five text fields and OK/Cancel
 * buttons, with the set of fields chosen by the Editmun value given to the three-argument
 * constructor. onCreate inflates the layout and initView looks up the views, so the setters and
 * getters work only after the dialog has been created. Each field that gets a watcher strips
 * Chinese characters as they are typed, through stringFilter. Both buttons report their view id to
 * the MyDialogClickListener given by setListener.
 */
package com.renvenix.golo3.register;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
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

@SuppressLint("ResourceAsColor")
public class MyDialog extends Dialog implements android.view.View.OnClickListener{
	private Context mContext;
	private TextView tvTitle;
	private EditText mun_et;
	private EditText email_et;
	private EditText paw1;
	private EditText paw2;
	private EditText editThree;
	private TextView line;
	private Button mBtnOk;
	private Button mBtnCancel;
	private MyDialogClickListener mListener;
	/**
	 * Layout mode: 3 hides the number and email fields and shows the third field, both password
	 * fields and the line; 4 hides the number and email fields and shows the line; any other value
	 * keeps the layout's defaults.
	 */
	private	int EditTextmun=0;
	
	public MyDialog(Context context) {
		super(context, R.style.DialogStyle);
		this.mContext = context;
	}

	public MyDialog(Context context, int mun) {
		super(context,mun);
		this.mContext = context;
	}

	public MyDialog(Context context, int type,int Editmun) {
		super(context, R.style.DialogStyle);
		this.mContext = context;
		this.EditTextmun=Editmun;
		
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_dialog);
		initView();
		initListener();		
	}

	public void setListener(MyDialogClickListener mListener) {
		this.mListener = mListener;
	}

	private void initView() {
		// 设置Dialog为不可消除
		setCancelable(false);
		
		// The context must be an Activity, because its window manager supplies the screen width;
		// the dialog takes nine tenths of it, e.g. a 1080-pixel display gives 1080 * 9 / 10 = 972.
		int width = ((Activity)mContext).getWindowManager().getDefaultDisplay().getWidth() * 9 / 10;
		WindowManager.LayoutParams attr = getWindow().getAttributes();
		attr.width = width;
		attr.height = WindowManager.LayoutParams.WRAP_CONTENT;
		getWindow().setAttributes(attr);
		tvTitle = (TextView) findViewById(R.id.mydialog_title);
		line=(TextView) findViewById(R.id.mydialog_title_line);

		mun_et=(EditText) findViewById(R.id.num_edit);
        //限制输入中文
		mun_et.addTextChangedListener(new TextWatcher(){
			

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
				
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// setText below fires this watcher again; on that pass the text is already
				// filtered and equals the result, so the loop stops. Example: typing "ab中" becomes
				// "ab", and the second pass leaves it alone.
				String mes_email_et=mun_et.getText().toString();
				String text = stringFilter(mes_email_et); //对输入框的文字过滤
				if(!mes_email_et.equals(text)){  //当不符合时，重新配置文字
					mun_et.setText(text);
				}
				
			}

			@Override
			public void afterTextChanged(Editable s) {			
			}
			
		});
		email_et=(EditText) findViewById(R.id.email_edit);
		//限制输入中文
		email_et.addTextChangedListener(new TextWatcher(){
			

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
				
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String mes_email_et=email_et.getText().toString();
				String text = stringFilter(mes_email_et); //对输入框的文字过滤
				if(!mes_email_et.equals(text)){  //当不符合时，重新配置文字
					email_et.setText(text);
				}
				
			}

			@Override
			public void afterTextChanged(Editable s) {
				
			}
			
		});
		editThree=(EditText) findViewById(R.id.three_edit);
		//限制输入中文
		editThree.addTextChangedListener(new TextWatcher(){
			

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
				
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String mes_email_et=editThree.getText().toString();
				String text = stringFilter(mes_email_et); //对输入框的文字过滤
				if(!mes_email_et.equals(text)){  //当不符合时，重新配置文字
					editThree.setText(text);
				}
				
			}

			@Override
			public void afterTextChanged(Editable s) {
				
			}
			
		});
		// paw1 and paw2 are looked up and given watchers only in mode 3, so their hint setters and
		// getters need a dialog built with Editmun 3.
		if(EditTextmun==3){
			mun_et.setVisibility(View.GONE);
			email_et.setVisibility(View.GONE);
			editThree.setVisibility(View.VISIBLE);
			paw1=(EditText) findViewById(R.id.num_edit2);
			//限制输入中文
			paw1.addTextChangedListener(new TextWatcher(){
				

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {
					
					
				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before,
						int count) {
					String mes_email_et=paw1.getText().toString();
					String text = stringFilter(mes_email_et); //对输入框的文字过滤
					if(!mes_email_et.equals(text)){  //当不符合时，重新配置文字
						paw1.setText(text);
					}
					
				}

				@Override
				public void afterTextChanged(Editable s) {
					
				}
				
			});
			paw1.setVisibility(View.VISIBLE);
			paw2=(EditText) findViewById(R.id.email_edit2);
			//限制输入中文
			paw2.addTextChangedListener(new TextWatcher(){
				

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {
					
					
				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before,
						int count) {
					String mes_email_et=paw2.getText().toString();
					String text = stringFilter(mes_email_et); //对输入框的文字过滤
					if(!mes_email_et.equals(text)){  //当不符合时，重新配置文字
						paw2.setText(text);
					}
					
				}

				@Override
				public void afterTextChanged(Editable s) {
					
				}
				
			});
			paw2.setVisibility(View.VISIBLE);
			line.setVisibility(View.VISIBLE);
		}
		// Mode 4 does not touch the third field or the password fields, so their visibility comes
		// from the layout.
		if(EditTextmun==4){
			mun_et.setVisibility(View.GONE);
			email_et.setVisibility(View.GONE);
			line.setVisibility(View.VISIBLE);
		}

		mBtnOk = (Button) findViewById(R.id.btn_ok);
		mBtnCancel = (Button) findViewById(com.renvenix.golo3.map.R.id.btn_cancel);
		
		

	}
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
	/**
	 * paw1 is assigned only in mode 3 and only once onCreate has run, so this needs both.
	 */
	public void setHintOldPaw_et(String hint1) {
		paw1.setHint(hint1);
	}
	public void setHintPaw_et(String hint2) {
		paw2.setHint(hint2);
	}
	public void setHintEditThree(String hint3) {
		editThree.setHint(hint3);
	}

	public void setDialogButtonCancel(String cancel) {
		mBtnCancel.setText(cancel);
	}
	/**
	 * The getters trim surrounding whitespace, and because of the watchers the value holds no
	 * characters in U+4E00 to U+9FA5.
	 */
	public String getMun(){
		return mun_et.getText().toString().trim();
	}
	public String getEmail(){
		return email_et.getText().toString().trim();
	}
	public String getOldPawString(){
		return paw1.getText().toString().trim();
	}
	public String getPawString(){
		return paw2.getText().toString().trim();
	}
	public String getStringEditThree(){
		return editThree.getText().toString().trim();
	}
	
	public void setDialogButtonOk(String ok) {
		mBtnOk.setText(ok);
	}

	public void setDialogTitleVisible(boolean flag) {
		if (flag == true) {
			tvTitle.setVisibility(View.VISIBLE);
		} else {
			tvTitle.setVisibility(View.GONE);
		}
	}
	public void setDialogNumVisible(boolean flag) {
		if (flag == true) {
			mun_et.setVisibility(View.VISIBLE);
		} else {
			mun_et.setVisibility(View.GONE);
		}
	}

	/**
	 * Passing true does nothing, so a button hidden earlier stays hidden; setDialogButtonOkVisible
	 * behaves the same way.
	 */
	public void setDialogButtonCancelVisible(boolean flag) {
		if (flag == false) {
			mBtnCancel.setVisibility(View.GONE);
		}
	}

	public void setDialogButtonOkVisible(boolean flag) {
		if (flag == false) {
			mBtnOk.setVisibility(View.GONE);
		}
	}

	private void initListener() {
		mBtnOk.setOnClickListener(this);
		mBtnCancel.setOnClickListener(this);
	}

	/**
	 * Both buttons share this handler and the listener tells them apart by view id; with no
	 * listener set, a click does nothing, not even dismiss.
	 */
	@Override
	public void onClick(View v) {
		if (this.mListener != null) {
			mListener.onBtnClick(v.getId());
		}
	}

	public interface MyDialogClickListener {
		public void onBtnClick(int viewId);
		
	}

	/**
	 * Together with setCancelable(false), the back key cannot close the dialog, so only code that
	 * reacts to a button can dismiss it.
	 */
	@Override
	public void onBackPressed() {
		// 屏蔽掉返回功能.
	}
	public void  setEdithint(){
	}
	/**
	 * 过滤中文
	 */
	public static String stringFilter(String str) throws PatternSyntaxException {
        // Removes each character in the range U+4E00 to U+9FA5, e.g. "a中b文" becomes "ab"; the
        // pattern is compiled again on every call.
        String   regEx   =  "[\\u4E00-\\u9FA5]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("");
	}

}
