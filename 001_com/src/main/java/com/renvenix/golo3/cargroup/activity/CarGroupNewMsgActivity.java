/*
 * Shows new group messages loaded through the shared GroupRankRequest for the type and ids passed
 * in the intent. initView sets up the pull list, allowing refresh and load-more only when type is
 * 0. initData resets the request's data for the type, registers for event 7, then either binds the
 * data already held or sends a request. Refresh and load-more send the same request, and each
 * event 7 reply stops the refresh animation and binds the list or shows a retry view. onDestroy
 * releases the adapter, unregisters, resets the data and destroys the request's interfaces.
 */
package com.renvenix.golo3.cargroup.activity;

import android.os.Bundle;
import android.view.View;

import com.renvenix.golo3.business.im.discover.cargroup.GroupRankRequest;
import com.renvenix.golo3.cargroup.adapter.CarGroupNewMsgAdapter;
import com.renvenix.golo3.control.BaseActivity;
import com.renvenix.golo3.interfaces.im.group.model.SupportNewDataInfo;
import com.renvenix.golo3.tools.PropertyListener;
import com.renvenix.golo3.widget.KJListView;
import com.renvenix.golo3.widget.KJRefreshListener;
import com.renvenix.oversea.golo3.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 车友最新信息
 */
public class CarGroupNewMsgActivity extends BaseActivity implements
		PropertyListener, KJRefreshListener {
	/**
	 * 0 means the list supports pull refresh and load-more; any other value turns both off.
	 */
	private int type = 0;
	private String ids;
	private KJListView kjListView;
	private CarGroupNewMsgAdapter adapter;
	private GroupRankRequest groupRankLogic;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initData();
	}

	/**
	 * 初始化布局
	 */
	private void initView() {
		type = getIntent().getIntExtra("type", 0);
		ids = getIntent().getStringExtra("ids");
		// Both branches use the same title and layout.
		if (type != 0) {
			initView(R.string.chat_message, R.layout.group_record_list);
		} else {
			initView(R.string.chat_message, R.layout.group_record_list);
		}
		kjListView = (KJListView) findViewById(R.id.friends_kj_listview);
		// The refresh listener is attached only for type 0, so for other types the list never
		// calls onRefresh or onLoadMore itself.
		if (type != 0) {
			kjListView.setPullRefreshEnable(false);
			kjListView.setPullLoadEnable(false);
		} else {
			kjListView.setPullLoadEnable(true);
			kjListView.setOnRefreshListener(this);
		}
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		kjListView.setRefreshTime(df.format(new Date()));
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		groupRankLogic = GroupRankRequest.getInstance(context);
		// Data for this type is reset before registering and reading it, and a null or empty
		// result shows the loading view and requests fresh data.
		groupRankLogic.resetData(type);
		groupRankLogic.addListener(this, 7);
		List<SupportNewDataInfo> list = groupRankLogic.getData(type);
		if (list == null || list.isEmpty()) {
			setLoadViewVisibleOrGone(true,
					com.renvenix.golo3.map.R.string.string_loading);
			onRefresh();// 为null的时候的加载
		} else {
			setAdapeter(list);
		}
	}

	/**
	 * The adapter is built once; later lists replace its data while the same adapter stays
	 * attached.
	 */
	private void setAdapeter(List<SupportNewDataInfo> list) {
		if (adapter == null) {
			adapter = new CarGroupNewMsgAdapter(this, list);
			kjListView.setAdapter(adapter);
		} else {
			adapter.setData(list);
		}
	}

	/**
	 * 最新车友帖子
	 */
	@Override
	public void onRefresh() {
		groupRankLogic.getRankNewMsgList(type, ids);
	}

	/**
	 * 最新车友帖子
	 */
	@Override
	public void onLoadMore() {
		// Load-more sends exactly the same call as refresh, with the same type and ids and no page
		// argument.
		groupRankLogic.getRankNewMsgList(type, ids);
	}

	@Override
	public void onMessageReceive(Object sender, int eventID, Object... args) {
		if (sender instanceof GroupRankRequest) {
			switch (eventID) {
			case 7:
				setLoadViewVisibleOrGone(false,
						com.renvenix.golo3.map.R.string.string_loading);
				// The refresh animation stops on every event 7 reply, including empty ones.
				kjListView.stopRefreshData();
				List<SupportNewDataInfo> list = groupRankLogic.getData(type);
				if (list == null || list.isEmpty()) {
					kjListView.setVisibility(View.GONE);
					showNodataView(
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									goneNoDataView();
									setLoadViewVisibleOrGone(
											true,
											com.renvenix.golo3.map.R.string.string_loading);
									onRefresh();// 刷新
								}
							}, R.string.load_data_null,
							R.string.cargroup_infomation_click_refresh);
					return;
				}
				goneNoDataView();
				kjListView.setVisibility(View.VISIBLE);
				setAdapeter(list);
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (adapter != null) {
			adapter.onAdapterDestroy();
		}
		if (groupRankLogic != null) {
			groupRankLogic.removeListener(this);
			groupRankLogic.resetData(type);
			// After resetting and destroying the request's interfaces the field is nulled, so this
			// activity keeps no hold on it.
			groupRankLogic.getInterfaces().destroy();
			groupRankLogic = null;
		}

	}
}
