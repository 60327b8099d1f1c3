/*
 * Shows the server's list of restricted-driving cities as a checkbox list and saves the user's
 * chosen set. The city list is fetched first, and only once it arrives is the adapter built and
 * the user's saved selection requested, because the adapter and the saved-code matching both read
 * cities and checkStatus. Checkbox changes write into checkStatus and raise isChanged. The confirm
 * button joins the checked codes into a comma-separated string and sends it. Each way out returns
 * "is_setted" to the calling screen.
 */
package com.renvenix.golo3.setting.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.renvenix.golo3.control.BaseActivity;
import com.renvenix.golo3.interfaces.im.mine.interfaces.SubscriptionInterface;
import com.renvenix.golo3.interfaces.im.mine.model.RegionEntity;
import com.renvenix.golo3.message.HttpResponseCallBack;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.tools.GoloActivityManager;
import com.renvenix.golo3.tools.LanguageUtils;
import com.renvenix.golo3.tools.StringUtils;
import com.renvenix.golo3.tools.Utils;
import com.renvenix.oversea.golo3.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 限行城市列表
 */
public class LimitLineCityListActivity extends BaseActivity {
	private ListView cityList;
	/**
	 * Holds the cities in display order; filled only after a successful list response.
	 */
	private ArrayList<RegionEntity> cities;
	private LimitLineCityAdapter adapter;
	private boolean isSetted = false;
	/**
	 * Parallel to cities: checkStatus[i] is true when cities.get(i) is selected, so the two must
	 * always have the same length.
	 */
	private boolean[] checkStatus;
	/**
	 * Set by any checkbox change, including one caused by binding a row; confirm does nothing
	 * while it is false.
	 */
	private boolean isChanged;
	private SubscriptionInterface subscriptionInterface;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView(R.string.select_city,
				R.layout.subscription_setting_limit_city_list,
				new int[] { R.string.confirm });

		cityList = (ListView) findViewById(R.id.card_limit_city_list);
		
		initData();
		
	}
	
	/**
	 * 获取数据
	 */
	private void initData() {
		subscriptionInterface = new SubscriptionInterface(this);
		if (Utils.isNetworkAccessiable(LimitLineCityListActivity.this)) {
			subscriptionInterface.getAllLimitLineCities(LanguageUtils.getLanguage(),
					 new HttpResponseEntityCallBack<List<RegionEntity>>() {

						@Override
						public void onResponse(int stateCode, int cmdCode, int code, String msg,
								List<RegionEntity> result) {
							// The code acts only on state 4 with code 0 and a non-null list; every
							// other response leaves the screen empty and shows nothing.
							if (stateCode == 4) {
								if (code == 0 && result != null) {
									// The cast requires the callback to deliver an ArrayList
									// instance.
									cities = (ArrayList<RegionEntity>) result;
									// Starts all false; the saved selection is applied later by
									// setString.
									checkStatus = new boolean[cities.size()];
									updateView();
								}
							}
							
						}
					});
		} else {
			Toast.makeText(LimitLineCityListActivity.this, R.string.network_ineffective, Toast.LENGTH_SHORT).show();
		}
		
	}

	/**
	 * 更新列表
	 */
	private void updateView() {
		// The list is shown unchecked at first and gets its checks when the saved selection
		// arrives.
		adapter = new LimitLineCityAdapter();
		cityList.setAdapter(adapter);
		
		if (Utils.isNetworkAccessiable(this)) {
			subscriptionInterface.getUserLimitLineCity(new HttpResponseEntityCallBack<String>() {

				@Override
				public void onResponse(int stateCode, int cmdCode, int code, String msg, String result) {
					if (stateCode == 4 && code == 0 && result != null) {
						adapter.setString(result);
						isSetted = true;
					} else {
						// Any failed or empty selection response leaves the caller told that no
						// cities are set.
						isSetted = false;
					}
				}
			});
		} else {
			Toast.makeText(LimitLineCityListActivity.this, R.string.network_ineffective, Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	public void onBackPressed() {
		// Going back reports the last known isSetted without saving any unconfirmed changes.
		Intent i = new Intent(LimitLineCityListActivity.this, SubscriptionSettingActivity.class);
		i.putExtra("is_setted", isSetted);
		setResult(Activity.RESULT_OK, i);
		GoloActivityManager.create().finishActivity();
	}
	
	@Override
	protected void leftClick() {
		Intent i = new Intent(LimitLineCityListActivity.this, SubscriptionSettingActivity.class);
		i.putExtra("is_setted", isSetted);
		setResult(Activity.RESULT_OK, i);
		GoloActivityManager.create().finishActivity();
	}

	@Override
	protected void rightClick(int res) {
		// Confirm is ignored until a non-empty city list has loaded.
		if (checkStatus != null && checkStatus.length >= 1) {
			if (isChanged) {
				String ccodes = "";
				// Builds the code string, e.g. checks at 0 and 2 with codes "A" and "C" give
				// "A,C,", and the trailing comma is then cut to "A,C".
				for (int i = 0; i  < checkStatus.length; i++) {
					if (checkStatus[i]) {
						ccodes = ccodes + cities.get(i).getCode();
						ccodes = ccodes + ",";
					} 
				}
				// With every box unchecked the string stays empty, so no request is sent and the
				// screen stays open.
				if (!StringUtils.isEmpty(ccodes)) {
					ccodes = ccodes.substring(0, ccodes.length() - 1);
					if (Utils.isNetworkAccessiable(this)) {
						subscriptionInterface.setCardLimitCity(ccodes, new HttpResponseCallBack() {
							
							@Override
							public void onResponse(int stateCode, int cmdCode, int code, String msg) {
								if (stateCode == 4 && code == 0) {
									Toast.makeText(LimitLineCityListActivity.this, R.string.change_success, Toast.LENGTH_SHORT).show();
									isSetted = true;
									Intent i = new Intent(LimitLineCityListActivity.this, SubscriptionSettingActivity.class);
									i.putExtra("is_setted", isSetted);
									setResult(Activity.RESULT_OK, i);
									GoloActivityManager.create().finishActivity();
								} else {
									Toast.makeText(LimitLineCityListActivity.this, R.string.set_fail, Toast.LENGTH_SHORT).show();
								}
							}
						});
					} else {
						Toast.makeText(LimitLineCityListActivity.this, R.string.network_ineffective, Toast.LENGTH_SHORT).show();
					}
					
				}
			}
			
		}
	}

	class LimitLineCityAdapter extends BaseAdapter {
		private String tempStrings[] = null;
		/**
		 * Splits the saved codes on commas and checks each city whose code matches one of them,
		 * e.g. "B,Z" against A, B, C gives [false, true, false]. Unknown codes are ignored, and
		 * boxes are only ever set, never cleared.
		 */
		public void setString(String response) {
			if (response != null) {
				tempStrings = response.split(",");
				for (int i = 0; i < cities.size(); i++) {
					for (int j = 0; j < tempStrings.length; j++) {
						if (tempStrings[j].equals(cities.get(i).getCode())) {
							checkStatus[i] = true;
							break;
						}
					}
				}
			}
			// Redraws even when the response is null, so the rows rebind from the current
			// checkStatus.
			this.notifyDataSetChanged();
		}
		
		@Override
		public int getCount() {
			return cities.size();
		}

		@Override
		public Object getItem(int position) {
			return cities.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			ViewHolder holder = null;
			// Recycled rows reuse their holder, so the view lookups run once per inflated row.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(LimitLineCityListActivity.this).inflate(
						R.layout.limit_line_city_list_item, null);

				holder.cityName = (TextView) convertView
						.findViewById(R.id.card_limit_city_name);
				holder.checkBox = (CheckBox) convertView
						.findViewById(R.id.card_limit_city_check);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.cityName.setText(cities.get(position).getDisplay());
			// This is replaced on every bind because rows are recycled, and it captures this row's
			// position. Because it is set before the setChecked call below, binding a row that
			// changes the box's state also sets isChanged.
			holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					isChanged = true;
					checkStatus[position] = isChecked;
				}
			});
			// Fires the listener only when the recycled box's state differs from
			// checkStatus[position].
			holder.checkBox.setChecked(checkStatus[position]);
			
			return convertView;
		}

		class ViewHolder {
			TextView cityName;
			CheckBox checkBox;
		}

	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// subscriptionInterface is always created in onCreate through initData, so it is non-null
		// here.
		subscriptionInterface.destroy();
	}
}
