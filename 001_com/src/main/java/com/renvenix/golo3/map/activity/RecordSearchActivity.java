/*
 * Lets the user search a device's trip records by a remark keyword and open a chosen trip on the
 * map. The serial number arrives in the "sn" extra. A tap on the search button sends the serial
 * and keyword to RecordIntefaces, and dataCallBack sorts the reply newest first, hands it to
 * refreshAdapter and keeps it in recordInfo. A list tap opens RecordMapActivity with request code
 * 100, and onActivityResult then removes or edits the same entry through needDelete, so a search
 * must have loaded before either runs.
 */
package com.renvenix.golo3.map.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.renvenix.golo3.control.BaseActivity;
import com.renvenix.golo3.interfaces.map.interfaces.RecordIntefaces;
import com.renvenix.golo3.interfaces.map.model.RecordInfo;
import com.renvenix.golo3.map.adapter.RecordListAdapter;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.widget.KJListView;
import com.renvenix.oversea.golo3.R;

import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * 行程记录搜索页面
 * 
 */
public class RecordSearchActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	/**
	 * 查询输入
	 */
	private EditText txt_search_input;

	/**
	 * 搜索选择
	 */
	private TextView txt_search_select;

	/**
	 * 展示列表
	 */
	private KJListView listView;
	/**
	 * adapter
	 */
	private RecordListAdapter adapter;
	/**
	 * intefaces
	 */
	private RecordIntefaces intefaces;
	/**
	 * serialNo
	 */
	private String serialNo;
	/**
	 * 点击的条目标记
	 */
	private int needDelete;

	/**
	 * The last list received from a search; row taps and results from RecordMapActivity index into
	 * it.
	 */
	private List<RecordInfo> recordInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// context is set first so the RecordIntefaces created at the end of onCreate gets this
		// activity.
		context = this;
		/** 初始化控件 */
		initView(R.string.friends_search_hint, R.layout.common_search_layout);
		// The shared search layout's scroll area and condition label are hidden, leaving the
		// input, the search button and the list.
		findViewById(R.id.scrollview).setVisibility(View.GONE);
		findViewById(R.id.search_for_condition_text).setVisibility(View.GONE);
		listView = (KJListView) findViewById(R.id.friends_kj_listview);
		txt_search_input = (EditText) findViewById(R.id.txt_search_input);
		txt_search_input.setHint(R.string.record_remark);
		txt_search_select = (TextView) findViewById(R.id.txt_search_select);
		txt_search_select.setClickable(true);
		txt_search_select.setOnClickListener(this);
		listView.setVisibility(View.VISIBLE);
		// Paging and pull refresh are both off, so the list changes only through refreshAdapter.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);
		listView.setOnItemClickListener(this);
		listView.setSelector(R.color.transparent);
		serialNo = getIntent().getStringExtra("sn");
		intefaces = new RecordIntefaces(context);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.txt_search_select) {
			// Input of spaces only trims to empty and shows the prompt toast instead of querying.
			String keyword = txt_search_input.getText().toString().trim();
			if (keyword == null || keyword.equals("")) {
				Toast.makeText(context, getString(R.string.input_keywords),
						Toast.LENGTH_SHORT).show();
				return;
			}else{
				intefaces.getKeyMileInfo(serialNo, keyword, new dataCallBack());
			}

		}

	}

	/**
	 * refreshAdapter
	 * 
	 * @param routeRecordList
	 */
	public void refreshAdapter(List<RecordInfo> routeRecordList) {
		// The first call builds the adapter and attaches it to the list; later calls pass the new
		// list to the adapter's notifyDataSetChanged overload, so the same adapter stays attached.
		if (adapter == null) {
			adapter = new RecordListAdapter(context, routeRecordList);
			listView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged(routeRecordList);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// When the list has header views, the view type is read one position earlier. Rows whose
		// view type is 1 are not opened and show the no_day_car toast instead.
		boolean block = (listView.getHeaderViewsCount() != 0) ? 
				adapter.getItemViewType(position - 1) != 1
			: adapter.getItemViewType(position) != 1;
		if (block) {
			// Kept so that onActivityResult changes the same entry that was opened.
			needDelete = position - 1;
			RecordInfo routeInfo = recordInfo.get(position - 1);
			Intent intent = new Intent(context, RecordMapActivity.class);
			intent.putExtra("data", routeInfo);
			intent.putExtra("serialNo", serialNo);
			intent.putExtra("flag", "3");
			// Request code 100 is the one onActivityResult checks.
			startActivityForResult(intent, 100);
		} else {
			Toast.makeText(context, getString(R.string.no_day_car),
					Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 100 removes the opened entry, and 300 replaces its remark with the "remark"
		// extra. Any other code leaves the list as it is.
		if (requestCode == 100 && resultCode == 100) {
			recordInfo.remove(needDelete);
			refreshAdapter(recordInfo);
		} else if (requestCode == 100 && resultCode == 300) {
			recordInfo.get(needDelete).setRemark(
					data.getStringExtra("remark"));
			refreshAdapter(recordInfo);
		}
	}
	
	/**
	 * View data Callback
	 * 
	 *
	 */
	class dataCallBack implements HttpResponseEntityCallBack<List<RecordInfo>> {

		@Override
		public void onResponse(int requestCode, int requestObject,
				int responseCode, String msg, List<RecordInfo> entity) {
			// A null list shows the no-results toast; with request code 4 it still goes to
			// refreshAdapter and replaces recordInfo.
			if(entity==null){
				Toast.makeText(context, getString(R.string.no_search_info), Toast.LENGTH_SHORT).show();
			}
			if (4 == requestCode) {
				// Sorting is skipped for an empty list or while the activity is finishing.
				if (entity != null && entity.size() > 0 && !isFinishing()) {
					Collections.sort(entity, new Comparator<RecordInfo>() {
						public int compare(RecordInfo logList1,
								RecordInfo logList2) {
							// Start times are compared as Date values in reverse. If record A
							// starts before record B, compare returns 1, so later trips come
							// first; equal times return 0.
							Date b1 = new Date(logList1.getStartTime());
							Date b2 = new Date(logList2.getStartTime());
							if (b1 != null && b1.before(b2)) {
								return 1;
							}
							return b1.after(b2) ? -1 : 0;
						}
					});
				}
				refreshAdapter(entity);
				recordInfo = entity;
			}
		}
	}

}
