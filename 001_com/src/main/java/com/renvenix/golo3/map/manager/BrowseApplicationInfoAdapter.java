/*
 * List adapter that shows one row per package entry, each with the application's icon and label.
 * getView reuses a row whose tag holds a ViewHolder and otherwise inflates a new row. It then
 * fills the row by asking PackageManager for the icon and label of that position's PackageInfo.
 */
package com.renvenix.golo3.map.manager;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvenix.golo3.map.R;

import java.util.List;

public class BrowseApplicationInfoAdapter extends BaseAdapter {

	private Context mcontext;
	/**
	 * Held by reference, not copied, and indexed directly by getCount and getItem, so it must be
	 * non-null.
	 */
	private List<PackageInfo> mlistAppInfo = null;
	LayoutInflater infater = null;

	public BrowseApplicationInfoAdapter(Context context, List<PackageInfo> apps) {
		mcontext = context;
		infater = (LayoutInflater)context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mlistAppInfo = apps;
	}

	@Override
	public int getCount() {
		System.out.println("size" + mlistAppInfo.size());
		return mlistAppInfo.size();
	}

	@Override
	public Object getItem(int position) {
		return mlistAppInfo.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		System.out.println("getView at " + position);

		// A view with no tag has no ViewHolder to reuse, so a new row is inflated rather than
		// casting null.
		if (null == convertView || null == convertView.getTag()) {
			convertView = infater.inflate(
					R.layout.browse_app_info_dialog_item_layout, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else
			holder = (ViewHolder)convertView.getTag();

		PackageInfo appInfo = (PackageInfo)getItem(position);
		PackageManager pm = mcontext.getPackageManager();

		holder.appIcon.setImageDrawable(pm
				.getApplicationIcon(appInfo.applicationInfo));
		holder.tvAppLabel.setText(pm.getApplicationLabel(
				appInfo.applicationInfo).toString());
		return convertView;

	}

	class ViewHolder {
		ImageView appIcon;
		TextView tvAppLabel;

		public ViewHolder(View view) {
			appIcon = (ImageView)view.findViewById(R.id.imgApp);
			tvAppLabel = (TextView)view.findViewById(R.id.tvAppLabel);
		}
	}
}
