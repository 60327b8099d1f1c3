package com.renvenix.golo3.search;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.renvenix.golo3.business.car.vehicle.logic.VehicleLogic;
import com.renvenix.golo3.business.im.friends.FriendsConfig;
import com.renvenix.golo3.control.BaseActivity;
import com.renvenix.golo3.interfaces.car.archives.model.CarCord;
import com.renvenix.golo3.interfaces.favorite.model.report.ReportItem;
import com.renvenix.golo3.interfaces.im.friends.interfaces.FriendsInterface;
import com.renvenix.golo3.interfaces.im.mine.model.FriendInfo;
import com.renvenix.golo3.interfaces.map.model.LBSNearByUserInfo;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.self.activities.InformationAty;
import com.renvenix.golo3.tools.CommonUtils;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.golo3.tools.StringUtils;
import com.renvenix.golo3.view.GoloProgressDialog;
import com.renvenix.oversea.golo3.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 高级搜索：按 SEARCH_TO_SEARCH_KEY 搜索好友（SEARCH_CONTACT_KEY）、技师（SEARCH_TECH_KEY）或当前
 * 车辆的体检报告（SEARCH_REPORT_KEY），关键字由用户输入。以 SEARCH_CONTACT_ID_BACK 打开时，点选的
 * 好友的ID和名字以 RESULT_OK 返回（extra "GROUP_CREATE_INVITE_IDS"、"GROUP_CREATE_INVITE_NAMES"）。
 * 好友按手机号、邮箱或用户ID查找（USER_SEARCH）；否则点选找到的用户打开其名片（InformationAty）。
 */
public class SearchFriendsActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	private String searchKey;
	private FriendsInterface friendsInterface;
	private EditText editKeyword;
	private TextView tvEmpty;
	private ListView listView;
	private final List<String> names = new ArrayList<String>();
	private final List<String> ids = new ArrayList<String>();
	private boolean destroyed;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView(R.string.search_title, R.layout.search_friends_activity);
		searchKey = getIntent().getStringExtra(FriendsConfig.SEARCH_TO_SEARCH_KEY);
		friendsInterface = new FriendsInterface(this);
		editKeyword = (EditText) findViewById(R.id.search_keyword);
		tvEmpty = (TextView) findViewById(R.id.search_empty);
		listView = (ListView) findViewById(R.id.search_result_list);
		listView.setOnItemClickListener(this);
		findViewById(R.id.search_button).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() != R.id.search_button) {
			super.onClick(v);
			return;
		}
		String keyword = editKeyword.getText().toString().trim();
		if (CommonUtils.isEmpty(keyword)) {
			return;
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("keyword", keyword);
		GoloProgressDialog.showProgressDialog(this, com.renvenix.golo3.map.R.string.string_loading);
		if (FriendsConfig.SEARCH_REPORT_KEY.equals(searchKey)) {
			CarCord car = Singlton.getInstance(VehicleLogic.class).getCurrentCarCord();
			if (car != null && car.getSerial_no() != null) {
				params.put("serial_no", car.getSerial_no());
			}
			friendsInterface.searchReportSenior(params, new HttpResponseEntityCallBack<List<ReportItem>>() {
				@Override
				public void onResponse(int stateCode, int cmdCode, int code, String msg, List<ReportItem> result) {
					names.clear();
					ids.clear();
					if (result != null) {
						for (ReportItem item : result) {
							names.add(item.getTitle());
							ids.add(null);
						}
					}
					showResult();
				}
			});
		} else if (FriendsConfig.SEARCH_TECH_KEY.equals(searchKey)) {
			friendsInterface.searchTechSenior(params, new HttpResponseEntityCallBack<List<LBSNearByUserInfo>>() {
				@Override
				public void onResponse(int stateCode, int cmdCode, int code, String msg, List<LBSNearByUserInfo> result) {
					names.clear();
					ids.clear();
					if (result != null) {
						for (LBSNearByUserInfo item : result) {
							names.add(item.getNick_name());
							ids.add(item.getUser_id());
						}
					}
					showResult();
				}
			});
		} else {
			// a user by his phone number, e-mail or user id (USER_SEARCH)
			friendsInterface.searchFriend(keyword, new HttpResponseEntityCallBack<FriendInfo>() {
				@Override
				public void onResponse(int stateCode, int cmdCode, int code, String msg, FriendInfo result) {
					names.clear();
					ids.clear();
					if (result != null) {
						names.add(StringUtils.isEmpty(result.getNick_name()) ? result.getUser_name() : result.getNick_name());
						ids.add(result.getUser_id());
					}
					showResult();
				}
			});
		}
	}

	private void showResult() {
		if (destroyed) {
			return;
		}
		GoloProgressDialog.dismissProgressDialog(this);
		tvEmpty.setVisibility(names.isEmpty() ? View.VISIBLE : View.GONE);
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
	}

	@Override
	protected void onDestroy() {
		destroyed = true;
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (getIntent().hasExtra(FriendsConfig.SEARCH_CONTACT_ID_BACK) && ids.get(position) != null) {
			Intent data = new Intent();
			data.putExtra("GROUP_CREATE_INVITE_IDS", ids.get(position));
			data.putExtra("GROUP_CREATE_INVITE_NAMES", names.get(position));
			setResult(RESULT_OK, data);
			finish();
		} else if (ids.get(position) != null) {
			// the card of the user found, where he is asked to become a friend
			Intent card = new Intent(this, InformationAty.class);
			card.putExtra("INFOMATION_SKIP_TARGET_KEY", ids.get(position));
			card.putExtra("INFOMATION_SKIP_TYPE_KEY", "1");
			startActivity(card);
		}
	}
}
