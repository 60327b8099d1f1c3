/*
 * Shows one page of a car-group ranking, either by day (type 0) or by month (any other type),
 * inside a host GroupRrankActivity that supplies the filter fields and tab labels. onAttach picks
 * the starting period and subscribes to UserInfoManager, and onCreate subscribes to the shared
 * GroupRankRequest for the events its type needs. Requests go out through initRequestParams when
 * the page becomes visible, when a filter event arrives, or when the user pages between periods.
 * Replies come back asynchronously to the one PropertyListener, which routes them to
 * showResultView or the adapter. onDestroy removes that listener from both sources.
 */
package com.renvenix.golo3.cargroup.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.renvenix.golo3.activity.ViewPagerFragment;
import com.renvenix.golo3.afinal.FinalBitmap;
import com.renvenix.golo3.business.im.discover.cargroup.GroupRankRequest;
import com.renvenix.golo3.business.im.message.provider.MessageContent;
import com.renvenix.golo3.business.im.mine.logic.UserInfoManager;
import com.renvenix.golo3.cargroup.activity.GroupRrankActivity;
import com.renvenix.golo3.cargroup.adapter.GroupRankAdapter;
import com.renvenix.golo3.interfaces.im.group.model.BaseGroupInfo;
import com.renvenix.golo3.interfaces.im.group.model.GroupRankEntity;
import com.renvenix.golo3.map.R;
import com.renvenix.golo3.message.view.MessageActivity;
import com.renvenix.golo3.tools.DateUtil;
import com.renvenix.golo3.tools.PropertyListener;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.golo3.widget.KJListView;
import com.renvenix.golo3.widget.KJRefreshListener;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import message.business.MessageParameters;
import message.model.ChatRoom;

/**
 * 
 * @Title:  GroupRankFragment.java   
 * @Package com.renvenix.golo3.cargroup.fragment   
 * @Description:    排行榜
 */
public class GroupRankFragment extends ViewPagerFragment implements
		AdapterView.OnItemClickListener, KJRefreshListener {

	/**
	 * Singleton source of event 2, which reloads the daily page.
	 */
	private UserInfoManager userInfoManager;
	private FinalBitmap mBitmap;
	private GroupRankRequest mRequest;
	private KJListView listView;
	private GroupRankAdapter adapter;
	/**
	 * Current period: yyyy-MM-dd for type 0, yyyy-MM otherwise; onRefresh and onLoadMore move it
	 * and it is sent as the date or month parameter.
	 */
	private String time;
	private GroupRrankActivity rankActivity;
	/**
	 * Reused for every request; only fiterEvents clears it, otherwise each put overwrites the same
	 * keys.
	 */
	private Map<String, String> params;
	/**
	 * 0 is daily and 1 is monthly; it becomes -1 when the fragment has no arguments.
	 */
	private int type = 0;
	/**
	 * Kept so that fiterEvents only sends a request from the page the user is looking at.
	 */
	private boolean isVisibleToUser = false;
	/**
	 * Never advanced here, so every request asks for the first 50 entries of one period.
	 */
	private int page = 1;
	private int size = 50;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be a GroupRrankActivity, because its level, querty, day, month and tab
		// fields are read throughout.
		rankActivity = (GroupRrankActivity) activity;
		mBitmap = new FinalBitmap(activity);
		mRequest = GroupRankRequest.getInstance(getActivity());
		userInfoManager = Singlton.getInstance(UserInfoManager.class);
		userInfoManager.addListener(listener, new int[] {2});
		Bundle bundle = getArguments();
		// Bundle.getInt returns 0 when the key is absent, so a bundle without the key still gives
		// a daily page.
		type = bundle != null ? bundle
				.getInt("BUNDLE_INDEX_KEY") : -1;
		// Any type other than 0, including -1, falls into the monthly format.
		if (type == 0) {
			time = DateUtil.getSimpleDateFormat("yyyy-MM-dd",DateUtil.getBeforeTimeMs(System.currentTimeMillis()));
		} else {
			time = DateUtil.getSimpleDateFormat("yyyy-MM", DateUtil.getBeforMonth());
		}
		// Created here, so initRequestParams depends on onAttach having run first.
		params = new HashMap<String, String>();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData();
	}

	private void initData() {
		switch (type) {
		case 0:
			// The daily page listens for events 6, 4, 8 and 7, and the monthly page for 6 and 5.
			// Other types register nothing and never receive results.
			mRequest.addListener(listener, new int[] {6, 4, 8, 7});
			break;
		case 1:
			mRequest.addListener(listener, new int[] {6, 5});
			break;

		default:
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		View contentView = loadView(com.renvenix.oversea.golo3.R.layout.friends_kj_listview, container,
				getActivity());
		initView(contentView);
		return contentView;
	}

	private void initView(View view) {
		// Stays visible until the listener hides it on the next GroupRankRequest event.
		setLoadingProVisible(true, getString(R.string.string_loading));
		listView = (KJListView) view.findViewById(com.renvenix.oversea.golo3.R.id.friends_kj_listview);
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(true);
		listView.setOnRefreshListener(this);
		adapter = new GroupRankAdapter(getActivity(), mBitmap, type);
		// The adapter gets the host's current querty, and fiterEvents and event 8 send it again
		// after a filter change.
		adapter.setType(rankActivity.querty);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		// Pulling up moves to an earlier period, so the label names a day or a month to match.
		if (type == 0) {
			listView.setLoadMoreText(getString(com.renvenix.oversea.golo3.R.string.top_loading_d));
		} else {
			listView.setLoadMoreText(getString(com.renvenix.oversea.golo3.R.string.top_loading_m));
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		this.isVisibleToUser = isVisibleToUser;
		// Every switch back to this page sends a new request for the current period.
		if (isVisibleToUser) {
			initRequestParams();
		}
	}

	/*** 初始化请求参数 **/
	private void initRequestParams() {
		// The period goes under "date" for type 0 and under "month" for type 1. Other types send
		// neither key.
		switch (type) {
		case 0:
			params.put("date", time);
			break;
		case 1:
			params.put("month", time);
			break;

		default:
			break;
		}
		// For example, level 3 and querty 1 with the fixed paging give group=3, type=1, index=1
		// and size=50.
		params.put("group", String.valueOf(rankActivity.level));
		params.put("type", String.valueOf(rankActivity.querty));
		params.put("index", String.valueOf(page));
		params.put("size", String.valueOf(size));
		// The answer arrives later on listener as event 4 (daily) or 5 (monthly).
		mRequest.getGroupRankList(type, params);
	}

	/**
	 * @Title: fiterEvents
	 * @Description: 条件筛选事件 dayList：当日数据；monthList:自然月数据
	 */
	private void fiterEvents() {
		// Takes the new period chosen in the host and drops the request's cached list for this
		// type.
		switch (type) {
		case 0:
			time = rankActivity.day;
			mRequest.dayList.clear();
			break;
		case 1:
			time = rankActivity.month;
			mRequest.monthList.clear();
			break;

		default:
			break;
		}
		// 清空原数据
		adapter.setType(rankActivity.querty);
		// Resets the page and empties the adapter so old ranks are not shown. A hidden page
		// reloads later, when setUserVisibleHint fires.
		page = 1;
		params.clear();
		adapter.clearList();
		if (isVisibleToUser) {
			setLoadingProVisible(true, getString(R.string.string_loading));
			initRequestParams();
		}
	}

	/**
	 * @Title: showResultView
	 * @Description: 显示结果界面
	 * @param state 接口状态
	 * @param list
	 * @param data 接口数据
	 */
	private void showResultView(String state, List<GroupRankEntity> list,
			List<GroupRankEntity> data) {
		// "suc" with rows replaces the list; "suc" without rows and "no_data" show the no-data
		// text. Any other state also offers click-to-refresh, which errorMessClick handles.
		if (state.equals("suc")) {// 请求成功
			if (data != null && data.size() > 0) {
				// list is the request's dayList or monthList; it is replaced, not appended,
				// because each reply covers a whole period.
				list.clear();
				// Turned back on because an earlier empty reply may have disabled it.
				listView.setPullLoadEnable(true);
				list.addAll(data);
				adapter.setDataTime(time);
				adapter.setList(list);
				listView.setSelection(0);
			} else {
				listView.setPullLoadEnable(false);
				setLoadingProVisible(false,
						getString(com.renvenix.oversea.golo3.R.string.maintenance_no_data));
			}

		} else if (state.equals("no_data")) {// 无数据
			listView.setPullLoadEnable(false);
			setLoadingProVisible(false,
					getString(com.renvenix.oversea.golo3.R.string.maintenance_no_data));

		} else {
			listView.setPullLoadEnable(false);
			setLoadingProVisible(false,
					getString(com.renvenix.oversea.golo3.R.string.maintenance_no_data),getString(com.renvenix.oversea.golo3.R.string.cargroup_infomation_click_refresh));
		}
	}

	@Override
	public void onRefresh() {// 下一日或下一月
		if (type == 0) {
			// Stops when time already equals DateUtil.getBeforeDay of today's date, so the daily
			// view cannot move past that day.
			if(DateUtil.comparTime(time, DateUtil.getBeforeDay(DateUtil.convertDateToString(new Date(System.currentTimeMillis()))), "yyyy-MM-dd")==0){
				listView.stopPullRefresh();
				return;
			}
			// Moves one day forward and relabels tab 0, then the shared request below runs.
			time = DateUtil.getAfterDay(time);
			rankActivity.tab.setTabLayoutText(0, 0,
					DateUtil.formatInternailYMD(time, false));
		} else {
			// The monthly bound is the month from getBeforMonth, and time is set back to that
			// formatted string before returning.
			if(DateUtil.comparTime(time,DateUtil.getSimpleDateFormat("yyyy-MM", DateUtil.getBeforMonth()), "yyyy-MM")==0){
				listView.stopPullRefresh();
				time=DateUtil.getSimpleDateFormat("yyyy-MM", DateUtil.getBeforMonth());
				return;
			}
			time = DateUtil.getAfterMonth(time);
			rankActivity.tab.setTabLayoutText(1, 0,
					DateUtil.formatInternailYMD(time, true));
		}
		initRequestParams();
	}

	@Override
	public void onLoadMore() {// 上一日或上一月
		// There is no lower bound, so each pull-up moves back one day or one month and reloads.
		if (type == 0) {
			time = DateUtil.getBeforeDay(time);
			rankActivity.tab.setTabLayoutText(0, 0,
					DateUtil.formatInternailYMD(time, false));
		} else {
			time = DateUtil.getBeforeMonth(time);
			rankActivity.tab.setTabLayoutText(1, 0,
					DateUtil.formatInternailYMD(time, true));
		}
		initRequestParams();
	}

	@Override
	protected void errorMessClick(TextView tvw) {
		super.errorMessClick(tvw);
		// The message's text decides the action: network_ineffective retries without the spinner,
		// and click-refresh shows the spinner first.
		String tips = tvw.getText().toString();
		if (tips.equals(getString(com.renvenix.oversea.golo3.R.string.network_ineffective))) {
			initRequestParams();
		}
		if (tips.equals(getString(com.renvenix.oversea.golo3.R.string.cargroup_infomation_click_refresh))) {
			setLoadingProVisible(true, getString(R.string.string_loading));
			initRequestParams();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		GroupRankEntity entity = (GroupRankEntity) parent
				.getItemAtPosition(position);
		// Rows without group info or a group id are ignored.
		BaseGroupInfo group_info = entity.getGroup_info();
		if (group_info != null) {
			String group_id = group_info.getId();
			if (group_id != null) {
				Intent intent = new Intent(getActivity(), MessageActivity.class);
				// Opens the group's chat, built from the row's id and name with the group chat
				// type.
				intent.putExtra("Roles",MessageContent.ROSTER_CAR_GROUP);
    			ChatRoom room = new ChatRoom(group_info.getId(), group_info.getName(),MessageParameters.Type.group);
    			intent.putExtra("ChatRoom", room);
				startActivity(intent);
			}
		}
	}

	/**
	 * Both event sources call this one listener, and the sender's class tells them apart.
	 */
	PropertyListener listener = new PropertyListener() {
		@Override
		public void onMessageReceive(Object sender, int eventID,
				Object... argument) {
			if (sender instanceof GroupRankRequest) {
				// Runs for every request event before the isAdded check, so the spinner and the
				// pull states are always reset.
				setLoadingProVisible(false);
				listView.stopRefreshData();
				if (!isAdded() || mRequest == null) {
					return;
				}
				String state = null;
				List<GroupRankEntity> infos = null;
				// Events 4 and 5 carry the state in argument[0] and an optional list in
				// argument[1]. Event 6 is a filter change and 7 reloads the daily page.
				switch (eventID) {
				case 4:
					// 获取当日数据
					if (argument != null && argument.length > 0) {
						state = (String) argument[0];
						infos = argument.length > 1 ? (List<GroupRankEntity>) argument[1] : null;
					}
					showResultView(state, mRequest.dayList, infos);
					break;
				case 5:
					// 获取自然月数据
					if (argument != null && argument.length > 0) {
						state = (String) argument[0];
						infos = argument.length > 1 ? (List<GroupRankEntity>) argument[1] : null;
					}
					showResultView(state, mRequest.monthList, infos);
					break;
				case 6:
					// 刷新
					fiterEvents();
					break;
				case 7:
					if(type == 0){
						setLoadingProVisible(true, getString(R.string.string_loading));
						rankActivity.tab.setTabLayoutText(0, 0, time);
						initRequestParams();
					}
					break;
				case 8:
					// Runs for success and failure alike. A failure shows a toast only on an
					// attached daily page.
					adapter.setClick(true);
					if (((String) argument[0]).equals("suc")) {
						// On success the list goes to adapter.refreshData instead of
						// showResultView, so the current list is not replaced through the
						// request's cache.
						List<GroupRankEntity> info = (List<GroupRankEntity>) argument[1];
						if (info != null && !info.isEmpty()) {
							if (isAdded() && type == 0){
								adapter.setType(rankActivity.querty);
								adapter.setDataTime(time);
								adapter.refreshData(info);
							}
						}

					} else {
						if (isAdded() && type == 0) {
							Toast.makeText(
									getActivity(),
									getResources().getString(
											com.renvenix.oversea.golo3.R.string.support_fail),
									Toast.LENGTH_LONG).show();
						}
					}
					break;

				default:
					break;
				}
			} else if (sender instanceof UserInfoManager) {
				switch (eventID) {
				case 2:
					// Only the daily page reloads, and the tab label is set to the raw time
					// string.
					if(type == 0){
						setLoadingProVisible(true, getString(R.string.string_loading));
						rankActivity.tab.setTabLayoutText(0, 0, time);
						initRequestParams();
					}
					break;
					default:
						break;
				}
			}
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Frees the image cache and stops its tasks before the reference is dropped.
		if (mBitmap != null) {
			mBitmap.clearMemoryCache();
			mBitmap.exitTasksEarly(true);
			mBitmap = null;
		}
		if (mRequest != null) {
			// Without this the shared request and the singleton manager would keep calling back
			// into a destroyed fragment.
			mRequest.removeListener(listener);
			mRequest = null;
		}
		if (userInfoManager != null) {
			userInfoManager.removeListener(listener);
		}
	}
}
