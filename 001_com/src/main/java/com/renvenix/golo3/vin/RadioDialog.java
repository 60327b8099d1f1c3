/*
 * Shows a list of strings in a dialog sized to nine-tenths of the activity's display width,
 * reports the tapped row's position to a registered listener, and then closes itself. The inner
 * adapter reads the dialog's array field directly, so setArray only has to swap the reference and
 * notify. The adapter is built in onCreate, which runs when the dialog is first shown, so callers
 * show the dialog before calling setArray.
 */
package com.renvenix.golo3.vin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.renvenix.oversea.golo3.R;

public class RadioDialog extends Dialog implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	/**
	 * Starts as an empty array, so the list shows zero rows until setArray supplies data; the
	 * adapter also reports zero rows if this is set to null.
	 */
	private String[] array=new String[0];
	private ListView listView;
	RadioListViewAdapter mAdapter;
	private Context mContext;
	private RadioDialogItemCheckListener mListener;

	public RadioDialog(Context context) {
		super(context, R.style.DialogStyle);
		mContext = context;
	}

	/**
	 * This constructor uses the given theme; initView casts mContext to Activity.
	 */
	public RadioDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.radiobutton_dialog);
		initView();
	}

	public void setListener(RadioDialogItemCheckListener listener) {
		this.mListener = listener;
	}

	private void initView() {
		// Multiplying before dividing keeps integer precision: a 1080-pixel display gives 1080 * 9
		// = 9720, and 9720 / 10 = 972 pixels.
		int width = ((Activity) mContext).getWindowManager().getDefaultDisplay().getWidth() * 9 / 10;
		WindowManager.LayoutParams lp = RadioDialog.this.getWindow()
				.getAttributes();
		lp.width = width;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// The edited attributes only take effect once they are passed back to the window.
		RadioDialog.this.getWindow().setAttributes(lp);
		listView = (ListView) findViewById(R.id.radio_listview);
		mAdapter = new RadioListViewAdapter(mContext);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (mListener != null) {
		}
	}

	public void setArray(String[] array){
		this.array=array;
		// The adapter reads the array field on every getCount and getView, so notifying is enough
		// for the list to redraw with the new entries.
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (mListener != null) {
			// The position is the index into the array given to setArray, so a caller that built
			// the labels from its own list can use the position to index that list.
			mListener.onItemCheck(position);
		}
		// The dialog closes after every tap, even when no listener is set.
		dismiss();
	}

	class RadioListViewAdapter extends BaseAdapter {

		private LayoutInflater mInflater;
		private Context mContext;

		public RadioListViewAdapter(Context context) {
			this.mContext = context;
			mInflater = LayoutInflater.from(mContext);
		}

		@Override
		public int getCount() {
			return array == null ? 0 : array.length;
		}

		@Override
		public Object getItem(int position) {
			return array == null ? null : array[position];
		}

		@Override
		public long getItemId(int position) {

			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.item_radio, null);
				viewHolder.radio_text = (TextView) convertView.findViewById(R.id.radio_text);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// The list only asks for positions below getCount, so the array is non-null and in
			// range here.
			String data = array[position];
			viewHolder.radio_text.setText(data);
			return convertView;
		}

		class ViewHolder {
			private TextView radio_text;
		}

	}

	public interface RadioDialogItemCheckListener {
		void onItemCheck(int vId);
	}
}
