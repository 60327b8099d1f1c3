package com.renvenix.golo3.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvenix.oversea.golo3.R;

import java.util.ArrayList;

/**
 * The saved accounts of the login screen's drop-down: a click on a row sends message 1 with
 * "selIndex", a click on its delete icon message 2 with "delIndex" to the handler.
 */
public class LoginUserOptionsAdapter extends BaseAdapter {

	private final Activity activity;
	private final Handler handler;
	private final ArrayList<String> list;

	public LoginUserOptionsAdapter(Activity activity, Handler handler, ArrayList<String> list) {
		this.activity = activity;
		this.handler = handler;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.im_login_user_option_item_layout, parent, false);
		}
		((TextView) convertView.findViewById(R.id.text)).setText(list.get(position));
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				send(1, "selIndex", position);
			}
		});
		convertView.findViewById(R.id.delImage).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				send(2, "delIndex", position);
			}
		});
		return convertView;
	}

	private void send(int what, String key, int index) {
		Message msg = handler.obtainMessage(what);
		Bundle data = new Bundle();
		data.putInt(key, index);
		msg.setData(data);
		handler.sendMessage(msg);
	}
}
