/*
 * Shows a paged list of red-envelope transfer records and opens the transfer page for a tapped
 * record's user. Pages of ten come from RedEnvelopesInterfaces. The field index tracks the current
 * page: load-more advances it, and the first load, refresh and retry reset it to 1. Each response
 * either appends to list or, on page 1, replaces it, and switches between the list and the no-data
 * view. The friends row opens a friend chooser instead.
 */
package com.renvenix.golo3.setting.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvenix.golo3.control.BaseActivity;
import com.renvenix.golo3.friends.activity.ChooseFriendsActivity;
import com.renvenix.golo3.interfaces.im.mine.interfaces.RedEnvelopesInterfaces;
import com.renvenix.golo3.interfaces.im.mine.model.RedTransListItemEntity;
import com.renvenix.golo3.interfaces.im.mine.model.TransRed;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.setting.adapter.RedTransAdapter;
import com.renvenix.golo3.shop.activity.ShopListAttentionActivity;
import com.renvenix.golo3.tools.PreferenceHelper;
import com.renvenix.golo3.tools.Utils;
import com.renvenix.golo3.widget.KJListView;
import com.renvenix.golo3.widget.KJRefreshListener;
import com.renvenix.oversea.golo3.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 红包转账
 */
public class RedTransferAccountsActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	private Dialog dialog;
	private KJListView listView;
	private RedTransAdapter redTransAdapter;
	RedEnvelopesInterfaces redEnvelopesInterfaces;
	private TextView txtRefresh;
	private EditText edits;
	private Button btn_ok, btn_cancel;
	private RelativeLayout golo_friends, golo_shop;
	/**
	 * Only load-more raises this. When a response arrives it decides whether list is cleared
	 * first, and it is stepped back when a request cannot go out or fails.
	 */
	private int index = 1;// 当前页
	/**
	 * Holds every page loaded so far. Each successful non-empty page is appended here, and a
	 * first page replaces what was held, so it is never null.
	 */
	List<RedTransListItemEntity> list = new ArrayList<RedTransListItemEntity>();

	private RelativeLayout nodata;// 数据为空或网络错误信息

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Both the title and the layout must be set before any findViewById call in init.
		this.initView(R.string.red_transfer_accounts_title, R.layout.im_red_transfer_accounts);
		init();
	}

	private void init() {
		golo_friends = (RelativeLayout) findViewById(R.id.transfer_accounts_golo_rl);
		golo_friends.setOnClickListener(this);
		golo_shop = (RelativeLayout) findViewById(R.id.transfer_accounts_shops_rl);
		// The shop row is hidden but keeps its click handler, so onClick still handles it if the
		// row is shown again.
		golo_shop.setVisibility(View.GONE);
		golo_shop.setOnClickListener(this);
		listView = (KJListView) findViewById(R.id.red_transfer_accounts_list);
		// Only pull-up load-more is enabled, so new pages are requested from the bottom of the
		// list.
		listView.setPullRefreshEnable(false);
		listView.setPullLoadEnable(true);
		setListener();
		// This has to exist before setData, because setData sends the first request straight away.
		redEnvelopesInterfaces = new RedEnvelopesInterfaces(context);
		nodata = (RelativeLayout) findViewById(R.id.red_ll_nodata);
		txtRefresh = (TextView) findViewById(R.id.no_data_guide_text);
		// Tapping the no-data text retries from page 1.
		txtRefresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				index = 1;
				getTransferList("1", "10");
			}
		});
		setData();
		listView.setOnItemClickListener(this);
	}

	private void setData() {
		// The adapter is built over the same list that responses fill, and updataAdapter is called
		// after each change.
		redTransAdapter = new RedTransAdapter(context, list);
		listView.setAdapter(redTransAdapter);
		// The list stays hidden until a response or the offline check decides what to show.
		listView.setVisibility(View.GONE);
		getTransferList("1", "10");
	}

	private void setListener() {
		listView.setOnRefreshListener(new KJRefreshListener() {
			@Override
			public void onRefresh() {
				index = 1;
				getTransferList("1", "10");
			}

			@Override
			public void onLoadMore() {
				// The page is advanced before the request and is stepped back if the request
				// is skipped or fails.
				index++;
				getTransferList(String.valueOf(index), "10");
			}
		});
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.transfer_accounts_golo_rl:
			Intent contactIntent = new Intent(this, ChooseFriendsActivity.class);
			// The extras tell ChooseFriendsActivity how to behave; the numeric check type is
			// passed as it stands.
			contactIntent.putExtra("FRIENDS_CHECK_TYPE", 16777217);
			contactIntent.putExtra("red_package_mark", "red_package_mark");
			showActivity(this, contactIntent);
			break;
		case R.id.transfer_accounts_shops_rl:
			intent = new Intent(this, ShopListAttentionActivity.class);
			intent.putExtra("red_package_mark", "red_package_mark");
			intent.putExtra("type", 1);
			showActivity(this, intent);
			break;
		default:
			break;
		}
	}

	/*
	 * 列表点击事件
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Rows outside the adapter's data, such as list header or footer views, return no item and
		// are ignored.
		if (parent == null || parent.getAdapter() == null || parent.getAdapter().getItem(position) == null) {
			return;
		}
		RedTransListItemEntity ftientity = (RedTransListItemEntity) parent.getAdapter().getItem(position);

		Intent result = new Intent(this, RedTransferAccountsRealActivity.class);
		// A record missing its user id, face URL or name opens nothing.
		if (null == ftientity.getRed_user_id() || null == ftientity.getRed_face_url()
				|| null == ftientity.getRed_rename()) {
		} else {
			String faceUrlString = ftientity.getRed_face_url();
			String nicknameString = ftientity.getRed_rename();
			String userid = ftientity.getRed_user_id();
			TransRed transred = new TransRed();
			transred.setTargetImg(faceUrlString);
			transred.setTargetName(nicknameString);
			transred.setTargetId(userid);
			// The TransRed carries the selected user's id, name and picture to
			// RedTransferAccountsRealActivity.
			transred.setTransTarget(1);
			result.putExtra("transred", transred);
			startActivity(result);
		}
	}

	/** 交易列表 */
	public void getTransferList(String index, String size) {
		// When offline, the refresh indicator is stopped and no-data is shown only if nothing was
		// loaded yet. A page that load-more advanced is stepped back, so for example 3 returns to
		// 2.
		if (!Utils.isNetworkAccessiable(this)) {
			Toast.makeText(this, R.string.pleasechecknet, Toast.LENGTH_SHORT).show();
			listView.stopRefreshData();
			if (list.isEmpty()) {
				listView.setVisibility(View.GONE);
				nodata.setVisibility(View.VISIBLE);
			}
			if (this.index > 1) {
				this.index--;
			}
			return;
		}

		// The stored transfer type decides the request. Only the value 1 sends one, with list type
		// "9".
		switch (PreferenceHelper.readInt(context, "trans_type_pref", "trans_type_key")) {
		case -1:
			break;
		case 1:
			String type = "9";
			redEnvelopesInterfaces.getTransferList(index, size, type,
					new HttpResponseEntityCallBack<List<RedTransListItemEntity>>() {
						@Override
						public void onResponse(int stateCode, int cmdCode, int code, String msg,
								List<RedTransListItemEntity> result) {
							// The list is made visible before the outcome is checked; the branches
							// below hide it again when there is nothing to show.
							listView.setVisibility(View.VISIBLE);
							listView.stopRefreshData();
							switch (stateCode) {
							// State codes 4 and 7 count as success.
							case 4:
							case 7:
								// An empty page shows the no-data view if nothing is held yet;
								// otherwise it means the end of the records and shows a toast.
								if (result == null || result.isEmpty()) {
									if (list != null && list.isEmpty()) {
										listView.setVisibility(View.GONE);
										nodata.setVisibility(View.VISIBLE);
									} else {
										Toast.makeText(context, getString(R.string.red_no_more_data), Toast.LENGTH_SHORT).show();
									}
								} else {
									// The activity field is checked here, not the index parameter.
									// Page 1 replaces the held rows, and later pages are appended.
									if (RedTransferAccountsActivity.this.index == 1) {
										list.clear();
									}
									list.addAll(result);
									listView.setVisibility(View.VISIBLE);
									nodata.setVisibility(View.GONE);
									redTransAdapter.updataAdapter(list);
								}
								break;
							default:
								// On failure, the page count is stepped back and the list is
								// hidden even if earlier pages are held.
								if (RedTransferAccountsActivity.this.index > 1) {
									RedTransferAccountsActivity.this.index--;
								}
								listView.setVisibility(View.GONE);
								nodata.setVisibility(View.VISIBLE);
								break;
							}
						}
					});
			break;
		}

	}
}
