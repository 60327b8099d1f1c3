package com.renvenix.golo3.message.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * The menu of operations on a message, comment or post (copy, delete ...): one row per given
 * text, as wide as given; a tap hands the row's position to the listener, which dismisses it.
 */
public class ShareOperateDialogs extends Dialog {

	public ShareOperateDialogs(Context context, AdapterView.OnItemClickListener listener, String[] items, int width) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ListView list = new ListView(context);
		list.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, items));
		list.setOnItemClickListener(listener);
		setContentView(list);
		setCanceledOnTouchOutside(true);
		Window window = getWindow();
		if (window != null) {
			WindowManager.LayoutParams params = window.getAttributes();
			params.width = width;
			window.setAttributes(params);
		}
	}
}
