/*
 * A text view that flips between a checked and an unchecked look on each click, holds that flag
 * and an optional string value, and reports each click toggle to one registered listener.
 */
package com.renvenix.golo3.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.renvenix.general.lib.R;
import com.renvenix.golo3.widget.LcTextView;

/**
 * 可选中的文本框
 */
public class CheckTextView extends LcTextView {

	private String value;
	private boolean checked = false;
	private OnCheckedListener clicklistener;
	public CheckTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.checkedTextView);
			checked = a.getBoolean(R.styleable.checkedTextView_ischecked, checked);
			value = a.getString(R.styleable.checkedTextView_value);
			a.recycle();
		}
		// The starting look is applied here from the flag, which the ischecked XML attribute may
		// have set; the click listener and setChecked use the same background and colour pair.
		if (checked) {
			setBackgroundResource(R.drawable.check_text_pres);
			setTextColor(0xff029387);
		} else {
			setBackgroundResource(R.drawable.check_text_def);
			setTextColor(0xff959595);
		}
		// The view registers its own click listener, so a later setOnClickListener call would
		// replace the toggling and stop onChecked callbacks.
		setOnClickListener(listener);
	}

	public CheckTextView(Context context) {
		this(context, null);
	}

	private final OnClickListener listener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Flips the state and restyles, then notifies with the new value; clicking a checked
			// view reports false.
			if(checked){
				 setBackgroundResource(R.drawable.check_text_def);
	            ((TextView)v).setTextColor(0xff959595);
	            checked = false;	
			}else{
	            setBackgroundResource(R.drawable.check_text_pres);
	            ((TextView)v).setTextColor(0xff029387);
	            checked = true;
			}
			if(clicklistener!=null){
				clicklistener.onChecked((CheckTextView)v, checked);
			}
		}
	};

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public boolean isChecked() {
		return checked;
	}

	/**
	 * Restyles without calling the OnCheckedListener, unlike a click.
	 */
	public void setChecked(boolean checked) {
		this.checked = checked;
		if (checked) {
			setBackgroundResource(R.drawable.check_text_pres);
			setTextColor(0xff029387);
		} else {
			setBackgroundResource(R.drawable.check_text_def);
			setTextColor(0xff959595);
		}	
	}
	
	public void setOnCheckedListener(OnCheckedListener listener){
		clicklistener = listener;
	}

	public interface OnCheckedListener {
		void onChecked(CheckTextView view, boolean b);
	}
	
}
