/*
 * Shows a centred dialog with no window title bar. It holds a title label, an optional text field
 * limited to number characters with a label counting the characters left, and two buttons. The
 * constructor sizes the window to nine tenths of the screen width and attaches a TextWatcher that
 * cuts the text back to the limit after each edit. The buttons only call the DialogListener and
 * leave dismissing to it. The setters change the labels, the limit and the text after
 * construction.
 */
package com.renvenix.golo3.view;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvenix.oversea.golo3.R;

public class SubmitDialog extends Dialog implements View.OnClickListener {

	private Button confirm;
	private Button cancel;
	private TextView title;
	private EditText content;
	private RelativeLayout content_layout;
	// 默认最多可填写的字数
	private int number = 50;
	private TextView left_number;
	/**
	 * Must be non-null, because onClick calls it with no check.
	 */
	private DialogListener listener;
	
	public interface DialogListener{
		public void cancel(); 
		public void confirm();
	}

  	public SubmitDialog(Context context,DialogListener l) {
		super(context);
		this.listener = l;
		// Must come before setContentView, since Android requires window features to be requested
		// before content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.submit_dialog_layout);
		getWindow().setBackgroundDrawableResource(R.color.transparent);
		getWindow().setGravity(Gravity.CENTER);
		
		confirm = (Button) findViewById(R.id.submit);
		cancel = (Button) findViewById(R.id.cancel);
		confirm.setOnClickListener(this);
		cancel.setOnClickListener(this);
		
		
		title = (TextView) findViewById(R.id.dialog_title);
		content = (EditText) findViewById(R.id.content_msg);
		left_number = (TextView) findViewById(R.id.tv_left_number);
		content_layout = (RelativeLayout) findViewById(R.id.content_layout);

		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(dm);
		
		// For example, a screen 1080 px wide gives a dialog 972 px wide.
		int width = dm.widthPixels * 9/10;

		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.width = width;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		getWindow().setAttributes(params);
		
		// Counts against any text the layout presets. At or over the limit, the label shows 0 and
		// the cursor goes to the start.
		int show_number = number - content.getText().toString().length();
		if(show_number > 0){
			left_number.setText(String.valueOf(show_number));
			content.setSelection(content.getText().toString().length());
		}else{
			left_number.setText("0");
			content.setSelection(0);
		}

		content.addTextChangedListener(new TextWatcher() {
			// Set while the watcher rewrites the text itself, so the nested callback from setText
			// returns at once instead of re-entering.
			private boolean isChanged = false;
			private int length;
			int start; 
			int end ;

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) { 
			} 

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				if (isChanged) {
					return;
				}
				int len = s.length();
				if(len == number)
				{

				}
			}

			@Override
			public void afterTextChanged(Editable s) { 
				if (isChanged) { 
					return;
				}   
				
				length = number -  content.getText().toString().length();
				
				// Example with number 50: pasting up to 53 characters keeps the first 50, shows 0
				// and puts the cursor at the end. At exactly 50 characters the same text is set
				// again unchanged.
				if(length <= 0 )
				{
					isChanged = true;
					String str = s.toString();
					str = str.substring(0, number);
					content.setText(str);
					left_number.setText(String.valueOf(0));
					content.setSelection(str.length());
					isChanged = false;
				}else{
					// Below the limit, only the remaining count is refreshed. For example, 12
					// characters out of 50 shows 38.
					left_number.setText(String.valueOf((length > 0 ? length : 0)));
					end = s.toString().length();
					if(end > number)
					{
						isChanged = true;
						start = content.getSelectionStart();
						end = content.getSelectionEnd();
						s.delete(start - 1, end);
						content.setText(s);
						left_number.setText(String.valueOf(number - content.getText().toString().length()));
						content.setSelection(s.length());
								
						isChanged = false;							 
					}
				} 
			} 
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit:
			listener.confirm();
			break;
		case R.id.cancel:
			listener.cancel();
			break;
		}
	}
	
	public void setNumber(int number){
		this.number = number;
		// Existing text is not shortened here. The watcher enforces the new limit on the next
		// edit.
		left_number.setText(String.valueOf(Math.max(0, number - content.getText().toString().length())));
	}

	public void setTitle(String title) {
		this.title.setText(title);
	}
	
	public void setRightBtnText(String right) {
		confirm.setText(right);
	}
	
	public void setLeftBtnText(String left) {
		cancel.setText(left);
	}
	
	/**
	 * 设置显示的内容
	 * @param content
	 */
	public void setContent(String content){
		if(content != null){
			// The text must be strictly shorter than the limit, or the field is cleared. For
			// example, a 50-character string with the default limit of 50 is dropped. setText
			// fires the watcher, which updates the counter.
			if(content.length() < number){
				this.content.setText(content);
			}else{
				this.content.setText("");
			}
		}else{
			this.content.setText("");
		}
	}
	
	public String getContent(){
		return content.getText().toString();
	}
	
	public void setEditTextVisible(boolean visible){
		if(visible){
			content_layout.setVisibility(View.VISIBLE);
		}else{
			content_layout.setVisibility(View.GONE);
		}
	}
	
	public void setHintContent(String hint){
		content.setHint(hint);
	}
	
	public void setSelectIndex(int index){
		// Only positive indexes move the cursor. 0 and below are ignored.
		if(index > 0){
			content.setSelection(index);
		}
	}

}
