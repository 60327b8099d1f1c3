/*
 * Shows a searchable, letter-indexed list of countries fetched from the server, and returns the
 * chosen country's name, SMS flag, id and prefix code to the caller through setResult. onCreate
 * wires up the list, the side bar and the search box, and for three APP_ID values adds a header
 * with two fixed countries. initData then loads the region list, turns its display names into
 * SortModel entries through filledData and sorts them with the pinyin comparator. names holds the
 * full sorted list that filterData narrows on each search, while nationCodes keeps the raw
 * entities that the item click matches by display name.
 */
package com.renvenix.golo3.register.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.renvenix.golo3.GoloApplication;
import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.control.BaseActivity;
import com.renvenix.golo3.interfaces.im.mine.interfaces.RegistInterface;
import com.renvenix.golo3.interfaces.im.mine.model.RegionEntity;
import com.renvenix.golo3.interfaces.im.mine.model.SortModel;
import com.renvenix.golo3.map.R;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.setting.activity.PinyinComparatorForCountryList;
import com.renvenix.golo3.setting.adapter.SortAdapter;
import com.renvenix.golo3.tools.CharacterParser;
import com.renvenix.golo3.tools.GoloActivityManager;
import com.renvenix.golo3.tools.LanguageUtils;
import com.renvenix.golo3.tools.Utils;
import com.renvenix.golo3.view.ClearEditText;
import com.renvenix.golo3.view.GoloProgressDialog;
import com.renvenix.golo3.view.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 选择国家地区
 * 
 */
public class CountryListActivity extends BaseActivity {
	private SideBar assortView;
	private ListView eListView;
	private ClearEditText mSearchView;
	private TextView showtx;
	private CharacterParser characterParser;
	private SortAdapter adapter;
	private PinyinComparatorForCountryList pinyinComparator;
	private List<SortModel> names = new ArrayList<SortModel>();
	private View defaultLayout;
	private TextView txtUnitedStates;
	private TextView txtCanada;


	private RegistInterface registInterface;
	private List<RegionEntity> nationCodes;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the keyboard hidden on entry and stops the window from resizing when it opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN|
		WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
		initView(com.renvenix.oversea.golo3.R.string.countrylist_select,
				com.renvenix.oversea.golo3.R.layout.im_register_countrylist_layout);
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparatorForCountryList();
		eListView = (ListView) findViewById(com.renvenix.oversea.golo3.R.id.elist);
		showtx = (TextView) findViewById(com.renvenix.oversea.golo3.R.id.select_city_dialog);
		eListView.setOnItemClickListener(listenter);
		assortView = (SideBar) this.findViewById(com.renvenix.oversea.golo3.R.id.assort);
		assortView.setTextView(showtx);
		assortView
				.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
					@Override
					public void onTouchingLetterChanged(String s) {
						// 该字母首次出现的位置
						if (adapter != null) {
							// getPositionForSection gives the first row for the touched letter, or
							// -1 if there is none. The header count is added because setSelection
							// counts header rows: with the fixed-country header, data row 0
							// becomes list position 1.
							int position = adapter.getPositionForSection(s
									.charAt(0));
							if (position != -1) {
								eListView.setSelection(position + eListView.getHeaderViewsCount());
							}
						}
					}
				});

		mSearchView = (ClearEditText) findViewById(com.renvenix.oversea.golo3.R.id.searchBar);
		mSearchView.addTextChangedListener(Search_TextChanged);

		// Only these APP_ID values get the two-country header; its TextViews route clicks to this
		// activity's onClick.
		if ("122".equals(ApplicationConfig.APP_ID)
				|| "1423".equals(ApplicationConfig.APP_ID)
				|| "1424".equals(ApplicationConfig.APP_ID)) {
			defaultLayout = LayoutInflater.from(this).inflate(
					com.renvenix.oversea.golo3.R.layout.country_list_headview, null);
			txtUnitedStates = (TextView) defaultLayout
					.findViewById(com.renvenix.oversea.golo3.R.id.txtUnitedStates);
			txtCanada = (TextView) defaultLayout.findViewById(com.renvenix.oversea.golo3.R.id.txtCanada);
			txtUnitedStates.setOnClickListener(this);
			txtCanada.setOnClickListener(this);

			eListView.addHeaderView(defaultLayout);
		}
		initData();
	}

	private void initData() {
		/** 注册接口实例 */
		registInterface = new RegistInterface(GoloApplication.context);
		/** 区域码（国家码）集合JSON数据转换的实体类集合接收 */
		nationCodes = new ArrayList<RegionEntity>();
		// With no network a toast shows and the list stays empty; adapter stays null, so the side
		// bar and the search box do nothing.
		if (Utils.isNetworkAccessiable(this)) {
			GoloProgressDialog.showProgressDialog(context,
					R.string.string_loading);
			registInterface.getAllNationsRegiste(LanguageUtils.getLanguage(),
					new HttpResponseEntityCallBack<List<RegionEntity>>() {
						@Override
						public void onResponse(int stateCode, int cmdCode,
								int code, String msg, List<RegionEntity> result) {
							// Only this combination counts as success. Any other, including a null
							// result, dismisses the progress dialog and shows the network toast,
							// leaving the empty lists in place.
							if (stateCode == 4
									&& code == 0 && null != result) {
								nationCodes = result;
								names = filledData(getNationNames(result));
								Collections.sort(names, pinyinComparator);
								adapter = new SortAdapter(CountryListActivity.this, names);
								eListView.setAdapter(adapter);
								GoloProgressDialog
										.dismissProgressDialog(context);
							} else {
								GoloProgressDialog
										.dismissProgressDialog(context);
								Toast.makeText(
										CountryListActivity.this,
										com.renvenix.oversea.golo3.R.string.network_ineffective,
										Toast.LENGTH_LONG).show();
							}
						}

					});
		} else {
			Toast.makeText(
					this,
					com.renvenix.oversea.golo3.R.string.network_ineffective,
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 通过区域码对象获得区域码名字集合
	 * 
	 * @param list
	 *            　区域码对象集合
	 * @return　区域码名字集合
	 */
	public List<String> getNationNames(List<RegionEntity> list) {
		List<String> res = new ArrayList<String>();
		// A null list gives an empty result instead of failing.
		if (null != list) {
			for (int i = 0; i < list.size(); i++) {
				String name = list.get(i).getDisplay();
				res.add(name);
			}
		}
		return res;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 为ListView填充数据
	 */
	@SuppressLint("DefaultLocale")
	private List<SortModel> filledData(List<String> date) {
		List<SortModel> mSortList = new ArrayList<SortModel>();

		for (int i = 0; i < date.size(); i++) {
			SortModel sortModel = new SortModel();
			sortModel.setName(date.get(i));
			// 汉字转换成拼音
			String pinyin = characterParser.getSelling(date.get(i));
			// Names whose pinyin comes back null or empty are left out of the list, though they
			// stay in nationCodes. The first pinyin letter, upper-cased, becomes the section key,
			// and anything outside A-Z goes under "#", e.g. a name that starts with a digit.
			if (pinyin != null && !"".equals(pinyin)) {
				String sortString = pinyin.substring(0, 1).toUpperCase();
				// 正则表达式，判断首字母是否是英文字母
				if (sortString.matches("[A-Z]")) {
					sortModel.setSortLetters(sortString.toUpperCase());
				} else {
					sortModel.setSortLetters("#");
				}
				mSortList.add(sortModel);
			}
		}
		return mSortList;

	}


	/**
	 * 搜索框文字改变监听
	 */
	private TextWatcher Search_TextChanged = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			if (adapter != null) {
				filterData(s.toString());
			}
		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};

	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 * 
	 */
	private void filterData(String filterStr) {
		List<SortModel> filterDateList = new ArrayList<SortModel>();
		// An empty query shows the full list itself. Otherwise a name is kept when it contains the
		// query, ignoring case, or when its pinyin starts with it; e.g. "can" keeps "Canada" as a
		// substring match.
		if (TextUtils.isEmpty(filterStr)) {
			filterDateList = names;
		} else {
			filterDateList.clear();
			for (SortModel sortModel : names) {
				String name = sortModel.getName();
				if (name.toLowerCase().indexOf(filterStr.toString().toLowerCase()) != -1
						|| characterParser.getSelling(name.toLowerCase())
								.startsWith(
										filterStr.toString().toLowerCase())) {
					filterDateList.add(sortModel);
				}
			}
		}
		// 根据a-z进行排序
		Collections.sort(filterDateList, pinyinComparator);
		// The adapter is updated even when nothing matches, which shows an empty list.
		adapter.updateListView(filterDateList);
	}

	/**
	 * 点击国家后返回所选国家信息
	 */
	private AdapterView.OnItemClickListener listenter = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position,
				long id) {
			// The country is found by the text of the row's title view. Every entity with an equal
			// display name overwrites the extras, so the last match wins, and with no match only
			// "country" is returned.
			TextView countryName = (TextView) v.findViewById(R.id.title);
			Intent rIntent = new Intent(CountryListActivity.this,
					RegisterActivity.class);
			rIntent.putExtra("country", countryName.getText());
			if (null != nationCodes) {
				for (int i = 0; i < nationCodes.size(); i++) {
					if (nationCodes.get(i).getDisplay().equals(countryName.getText())) {
						rIntent.putExtra("isSms", nationCodes.get(i).getIs_sms());
						rIntent.putExtra("countryId", nationCodes.get(i).getCode());
						rIntent.putExtra("preCode", nationCodes.get(i).getPre_code());
					}
				}
				// The result is set and the activity finished only when nationCodes is non-null,
				// which initData guarantees before any row can exist.
				setResult(RESULT_OK, rIntent);
				GoloActivityManager.create().finishActivity();
			}
		}
	};

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {

		// The header entries return fixed values instead of server data: isSms "0", the ids shown
		// here and an empty prefix code.
		case com.renvenix.oversea.golo3.R.id.txtUnitedStates:
			intent.putExtra("country", txtUnitedStates.getText());
			intent.putExtra("isSms", "0");
			intent.putExtra("countryId", "325");
			intent.putExtra("preCode", "");
			setResult(RESULT_OK, intent);
			finish();
			break;
		case com.renvenix.oversea.golo3.R.id.txtCanada:
			intent.putExtra("country", txtCanada.getText());
			intent.putExtra("isSms", "0");
			intent.putExtra("countryId", "137");
			intent.putExtra("preCode", "");
			setResult(RESULT_OK, intent);
			finish();
			break;

		// Other views fall through to BaseActivity's click handling.
		default:
			super.onClick(v);
			break;
		}
	}
}
