/*
 * Shows a vehicle's trip records either for one day (type 0) or for one month (type 1), with a
 * header of totals for trips, distance, driving time and fuel. In day mode, records build up in
 * recordTotal: pull-to-refresh moves forward a day and prepends, and load-more moves back a day
 * and appends. With flag 2, records are instead fetched by address, page by page, through
 * LifeFootPrintLogic. Month mode puts a new RecordSunAdapter of rows on the list for each
 * response, and tapping a row opens that day in a new RecordListActivity. The attached activity is
 * cast to RecordListActivity throughout, so it must be one; its tab and share actions call
 * tabTimeCallBack, seriNoChanger and rightCallBack.
 */
package com.renvenix.golo3.map.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.twitter.Twitter;

import com.baidu.mobstat.StatService;
import com.renvenix.golo3.activity.ViewPagerFragment;
import com.renvenix.golo3.business.car.vehicle.logic.TimeZoneLogic;
import com.renvenix.golo3.business.car.vehicle.logic.VehicleLogic;
import com.renvenix.golo3.business.map.logic.LifeFootPrintLogic;
import com.renvenix.golo3.business.map.logic.RecordLogic;
import com.renvenix.golo3.cargroup.activity.MyCarGroupActivity;
import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.friends.activity.MobileSelectActivity;
import com.renvenix.golo3.interfaces.car.archives.model.CarCord;
import com.renvenix.golo3.interfaces.im.friends.model.MobileEntity;
import com.renvenix.golo3.interfaces.im.mine.model.UserInfo;
import com.renvenix.golo3.interfaces.map.interfaces.RecordIntefaces;
import com.renvenix.golo3.interfaces.map.model.LiftFootOfenGoInfo;
import com.renvenix.golo3.interfaces.map.model.RecordInfo;
import com.renvenix.golo3.map.activity.RecordListActivity;
import com.renvenix.golo3.map.activity.RecordMapActivity;
import com.renvenix.golo3.map.activity.TripReportActivity;
import com.renvenix.golo3.map.adapter.RecordListAdapter;
import com.renvenix.golo3.map.adapter.RecordSunAdapter;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.message.view.RecentlyChatActivity;
import com.renvenix.golo3.tools.DateUtil;
import com.renvenix.golo3.tools.PropertyListener;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.golo3.tools.StringUtils;
import com.renvenix.golo3.tools.UnitManager;
import com.renvenix.golo3.utils.GoloIntentManager;
import com.renvenix.golo3.utils.ShareSdkManager;
import com.renvenix.golo3.utils.UnitUtils;
import com.renvenix.golo3.view.BottomMenu;
import com.renvenix.golo3.view.GoloProgressDialog;
import com.renvenix.golo3.widget.KJListView;
import com.renvenix.golo3.widget.KJRefreshListener;
import com.renvenix.oversea.golo3.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import message.business.MessageParameters;
import message.model.ChatMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 行程记录list页
 */
public class RecordListFragment extends ViewPagerFragment implements KJRefreshListener, AdapterView.OnItemClickListener , BottomMenu.CallBackListener, PropertyListener {

	/**
	 * Last raw result of getOneDay in either mode. Month-mode item clicks index into it, and
	 * sharing is refused while it is still null.
	 */
	private List<RecordInfo> todayData;
	private Context context;
	private KJListView listView;
	private RecordIntefaces intefaces;
	private TextView totalTrip, totalMile, totalTime, totalFuel, fuelUnit,
			mileUnit, unit_h, unit_m, totalTime_m;
	/**
	 * Index in recordTotal of the record last opened on the map; onActivityResult and
	 * onMessageReceive act on the record at this index.
	 */
	private int needDelete;
	private String serialNo = "";
	/**
	 * Set true by onRefresh and false by onLoadMore; refrushDate uses it to choose between
	 * prepending and appending a batch.
	 */
	private boolean isHeadRefush;
	private RecordListAdapter adapter;
	private LinearLayout llTitle;
	/**
	 * type 0 is one day and 1 is one month; flag 2 selects address-based paging; flag 0 turns off
	 * both pull gestures.
	 */
	private int type, flag;
	/**
	 * Holds "yyyy-MM-dd" in day mode and "yyyy-MM" in month mode; refresh, load-more and the tab
	 * callback move it.
	 */
	private String time;
	private UserInfo userInfo;
	private BottomMenu menu;
	/**
	 * Day-mode records from every loaded day, newest first; list position minus one indexes into
	 * it.
	 */
	private List<RecordInfo> recordTotal;
	private String itemAddress = "";
	private LifeFootPrintLogic lifeFootPrintLogic;
	/**
	 * Page state from the last address-based response; pageNo starts at 0 and is sent as a string.
	 */
	private int pageNo;
	private int pageCount;
	private String shareUrl = "";
	/**
	 * getOneDay returns at once while this is set and sets it itself; responses never clear it, so
	 * each caller that wants a new load clears it first.
	 */
	private boolean isLoad = false;
	/**
	 * True while a refresh or load-more is in progress; onLoadMore ignores gestures while it is
	 * set, and every handled response clears it.
	 */
	private boolean isLoadMoreAndRe = false;
	/**
	 * Formatted average consumption from the last setHead, passed along when sharing to a car
	 * group.
	 */
	private String avgFuel;
	
	/**
	 * Time zone of the current car, or empty when there is none; used for day bounds, tab text and
	 * adapter times.
	 */
	private String timeZone = "";
	private TimeZoneLogic mLogic;

	/**
	 * Arguments read in onAttach: "type", "flag", "serialNo", "date" in day mode and
	 * "item_address" with flag 2.
	 */
	public static RecordListFragment newInstance(Bundle data) {
		RecordListFragment fragment = new RecordListFragment();
		fragment.setArguments(data);
		return fragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		context = activity;
		// Runs before the arguments are read, so timeZone is already set when the tab text is
		// formatted below.
		initParams();
		intefaces = new RecordIntefaces(context);
		lifeFootPrintLogic = LifeFootPrintLogic.getInstance(activity);
		type = getArguments().getInt("type");
		flag = getArguments().getInt("flag");
		// In test configuration a fixed serial replaces the one passed in.
		if (ApplicationConfig.isTest) {
			serialNo = ApplicationConfig.testSeriano;
		} else {
			serialNo = getArguments().getString("serialNo");
		}
		// Day mode starts on the passed date; month mode starts on the current month, formatted as
		// "yyyy-MM".
		if (type == 0) {
			time = getArguments().getString("date");
			((RecordListActivity)context).tab.setTabLayoutText(0, 0, DateUtil.formatInternailYMD(time, false, timeZone));
			if (flag == 2) {
				itemAddress = getArguments().getString("item_address");
			}
		} else {
			time = DateUtil.getSimpleDateFormat("yyyy-MM", System.currentTimeMillis());
			((RecordListActivity)context).tab.setTabLayoutText(1, 0, DateUtil.formatInternailYMD(time, true, timeZone));
		}
	}

	private void initParams() {
		// With no current car, mLogic stays null and timeZone stays empty.
		CarCord car = Singlton.getInstance(VehicleLogic.class).getCurrentCarCord();
		if (car != null) {
            mLogic = TimeZoneLogic.getInstance(context);
            timeZone = mLogic.getTimeZone(car.getMine_car_id());
        }
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created here so it exists before onCreateView starts the first load.
		recordTotal = new ArrayList<RecordInfo>();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		View v = loadView(R.layout.record_list, container, context);
		initView(v);
		listView.setOnRefreshListener(this);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		// Only day mode loads here. Month mode loads when tabTimeCallBack, seriNoChanger or a pull
		// gesture calls getOneDay.
		if (type == 0) {
			if (flag == 2) {
				listView.setPullRefreshEnable(false);
				getLiftData();
			} else {
				getOneDay();
			}
		}
		// flag 0, used when a month row opens a day, or experience mode turns off both gestures
		// and overrides the settings above.
		if (this.getArguments().getInt("flag") == 0 || ApplicationConfig.isEXPERIENCE()) {
			listView.setPullLoadEnable(false);
			listView.setPullRefreshEnable(false);
		}
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onPageStart(getActivity(), RecordListFragment.class.getName()); // 获取fragment名
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPageEnd(getActivity(), RecordListFragment.class.getName());
	}

	public void initView(View v) {
		llTitle = (LinearLayout) v.findViewById(R.id.middle);
		// The totals header stays hidden until a response makes it visible.
		llTitle.setVisibility(View.GONE);
		listView = (KJListView) v.findViewById(com.renvenix.golo3.map.R.id.listView);
		totalFuel = (TextView) v.findViewById(R.id.total_fuel);
		totalTrip = (TextView) v.findViewById(R.id.total_trip);
		totalMile = (TextView) v.findViewById(R.id.total_mile);
		totalTime = (TextView) v.findViewById(R.id.total_time);
		totalTime_m = (TextView) v.findViewById(R.id.total_time_m);
		mileUnit = (TextView) v.findViewById(R.id.mile_unit);
		unit_m = (TextView) v.findViewById(R.id.unit_m);
		unit_h = (TextView) v.findViewById(R.id.unit_h);
		fuelUnit = (TextView) v.findViewById(R.id.fuel_unit);
		listView.setOnItemClickListener(this);
		//设置油耗单位，里程单位
		fuelUnit.setText(UnitUtils.getUnitStr(UnitManager.UnitEnum.oil));
		mileUnit.setText(UnitUtils.getUnitStr(UnitManager.UnitEnum.mile));
		// Only plain day mode listens for RecordLogic event 1, handled in onMessageReceive;
		// onDestroy removes the listener.
		if (type == 0&&flag != 2) {
			Singlton.getInstance(RecordLogic.class).addListener(this, new int[]{1});
		}
	}

	/**
	 * 按日获取行程列表
	 */
	public void getOneDay() {
		if (isLoad)
			return;
		isLoad = true;
		// The loading dialog appears only while the list is empty, so reloading over existing rows
		// shows none.
		if(listView.getAdapter() == null || listView.getAdapter().getCount() == 0)
		GoloProgressDialog.showProgressDialog(context,
				com.renvenix.golo3.map.R.string.string_loading);
		intefaces.http.cancelRequests(getContext(),true);
		if (type == 0) {
			// For a day D the query window runs from D 00:00:00 to D 23:59:59 in the car's time
			// zone, both sent as second values in strings.
			long startTime = DateUtil.getSecondByTimeStr(time
					+ " 00:00:00", "yyyy-MM-dd HH:mm:ss", timeZone);
			long endTime = DateUtil.getSecondByTimeStr(time
					+ " 23:59:59", "yyyy-MM-dd HH:mm:ss", timeZone);
			intefaces.getOneDayMileInfo(String.valueOf(startTime),
					String.valueOf(endTime), serialNo,
					new HttpResponseEntityCallBack<List<RecordInfo>>() {
						@Override
						public void onResponse(int stateCode, int cmdCode,
								int code, String msg, List<RecordInfo> result) {
							setLoadingProVisible(false);
							todayData = result;
							GoloProgressDialog.dismissProgressDialog(context);
							// State code 4 fills the list and header; codes 3, 5 and 8 only end
							// the pull animation; any other code leaves the gesture state
							// untouched.
							switch (stateCode) {
							case 4:
								llTitle.setVisibility(View.VISIBLE);
								// With no data, or once the fragment is detached, a single
								// placeholder record dated D, starting and ending at D's midnight,
								// keeps the day visible as a row.
								if (result == null || result.size() <= 0 || !isAdded()) {
									List<RecordInfo> routeEmpty = new ArrayList<RecordInfo>();
									RecordInfo route = new RecordInfo();
									route.setDate(time);
									route.setStartTime(DateUtil.getSecondByTimeStr(time , "yyyy-MM-dd", timeZone));
									route.setEndTime(DateUtil.getSecondByTimeStr(time , "yyyy-MM-dd", timeZone));
									routeEmpty.add(route);
									refrushDate(routeEmpty);
								} else {
									// Sorts newest first: returns a positive value when s1 starts
									// earlier, so s1 goes after s2. Records with equal start times
									// compare as 0.
									Collections.sort(result,
											new Comparator<RecordInfo>() {
												@Override
												public int compare(RecordInfo s1,
														RecordInfo s2) {
												    Date date1 = new Date(s1.getStartTime());
												    Date date2 = new Date(s2.getStartTime());
													return date2.compareTo(date1);
												}
											});
									// Taken after sorting, so the share link belongs to the newest
									// trip of the day.
									shareUrl = result.get(0).getShareUrl();
									refrushDate(result);
								}
								listView.stopRefreshData();
								isLoadMoreAndRe = false;
								break;
							case 3:
							case 5:
							case 8:
								listView.stopRefreshData();
								isLoadMoreAndRe = false;
								break;
							}
						}
					});
		} else if (type == 1) {
			intefaces.getSingleMonthInfo(serialNo,time,
					new HttpResponseEntityCallBack<List<RecordInfo>>() {
						@Override
						public void onResponse(int stateCode, int cmdCode,
								int code, String msg, List<RecordInfo> result) {
							// The dialog is dismissed and gesture state cleared for every state
							// code, unlike the day branch.
							GoloProgressDialog.dismissProgressDialog(context);
							llTitle.setVisibility(View.VISIBLE);
							setLoadingProVisible(false);
							listView.stopRefreshData();
							isLoadMoreAndRe = false;
							todayData = result;
							// An empty result gets an empty adapter and a header computed from an
							// empty list.
							if (result == null || result.size() <= 0 || !isAdded()) {
								listView.setAdapter(new RecordSunAdapter(context,
										new ArrayList<RecordInfo>()));
								setHead(new ArrayList<RecordInfo>());
							} else {
								shareUrl = result.get(0).getShareUrl();
								// Month mode builds a fresh adapter each time and touches neither
								// recordTotal nor the adapter field.
								RecordSunAdapter adapter = new RecordSunAdapter(
										context, result);
								listView.setAdapter(adapter);
								setHead(result);
							}
						}
					});
		}
	}

	/**
	 * 获取日志列表
	 */
	public void getLiftData() {
		// The centred loading view appears only for the first page, not for paging gestures.
		if (!isLoadMoreAndRe) {
			setLoadingDivProVisible(true, getString(com.renvenix.golo3.map.R.string.string_loading));
		}
		lifeFootPrintLogic.getLifeFootOfenGOTripIdData(itemAddress, serialNo,
				pageNo + "");
		lifeFootPrintLogic
				.setOnFootPrintOfenGoTripIdListener(new LifeFootPrintLogic.onLifeFootPrintOfenGOTripIdListener() {

					@Override
					public void getLifeFootOfenGOTripIdData(int statusCode, LiftFootOfenGoInfo liftData) {
						setLoadingProVisible(false);
						// With no data or a detached fragment, paging state stays as it was and
						// only the gesture ends.
						if (liftData == null || !isAdded()) {
							listView.stopRefreshData();
							isLoadMoreAndRe = false;
							return;
						}
						// Page values arrive as strings; a non-numeric value throws
						// NumberFormatException here.
						pageNo = Integer.parseInt(liftData.getPage_no());
						pageCount = Integer
								.parseInt(liftData.getPage_count());
						List<RecordInfo> result = liftData.getRecords();
						// Pull refresh is turned off for flag 2, so isHeadRefush stays false and
						// each page is appended after the earlier ones.
						if (result != null && result.size() > 0 && isAdded()) {
                            Collections.sort(result,
									new Comparator<RecordInfo>() {
										@Override
										public int compare(RecordInfo s1,
												RecordInfo s2) {
                                            Date date1 = new Date(s1.getStartTime());
                                            Date date2 = new Date(s2.getStartTime());
											return date2.compareTo(date1);
										}
									});

							refrushDate(result);
						}
						// Recomputes the header over all accumulated pages, replacing the header
						// refrushDate set from this page alone.
						setHead(recordTotal);
						listView.stopRefreshData();
						isLoadMoreAndRe = false;
						
					}
				});
	}

	/**
	 * 设置头部数据
	 * @param result
	 */
	private void setHead(List<RecordInfo> result) {
		// Totals come from RecordLogic.calculate; the lines below then overwrite the raw texts
		// with unit-aware forms.
		RecordInfo info = RecordLogic.calculate(result);
		if (info.getTripCount() != null) {
			totalTrip.setText(info.getTripCount());
		}
		totalMile.setText(RecordLogic.parsenDouble(info.getMileResult()));
		totalTime.setText(RecordLogic.parsenDouble(info.getDrivetime()));
		totalFuel.setText(RecordLogic.parsenDouble(info.getOilResult()));
		if (info.getMileResult() != 0) {
			// A distance below 1 in the main unit is multiplied by 1000 and shown in the length
			// unit; for example, 0.35 shows as about 350.
			if (info.getMileResult() < 1) {
				double mile = info.getMileResult() * 1000;
				mileUnit.setText(UnitUtils.getUnitStr(UnitManager.UnitEnum.length));
				totalMile.setText(UnitUtils.lengthVolumeConversion(RecordLogic.parsenDouble(mile)));
			} else {
				mileUnit.setText(UnitUtils.getUnitStr(UnitManager.UnitEnum.mile));
				totalMile.setText(UnitUtils.mileVolumeConversionNoFormat(RecordLogic.parsenDouble(info.getMileResult()),false));
			}

		} else {
			totalMile.setText("0");
		}
		if (info.getDrivetime() != 0) {
			// time[0] is shown with the hour unit and time[1] with the minute unit. A zero part
			// hides its text and unit, so 0 hours and 45 minutes shows only "45" with the minute
			// unit.
			int[] time = DateUtil.getHSTime((int) info.getDrivetime() + "");
			if (time[0] != 0) {
				totalTime.setText(time[0] + "");
				unit_h.setVisibility(View.VISIBLE);
			} else {
				totalTime.setText("");
				unit_h.setVisibility(View.GONE);
			}

			if (time[1] != 0) {
				totalTime_m.setText(time[1] + "");
				unit_m.setVisibility(View.VISIBLE);
			} else {
				totalTime_m.setText("");
				unit_m.setVisibility(View.GONE);
			}
		} else {
			// Zero driving time shows "0" with the hour unit and hides the minute unit.
			totalTime.setText("0");
			totalTime_m.setText("");
			unit_h.setVisibility(View.VISIBLE);
			unit_m.setVisibility(View.GONE);
		}
		if (info.getOilResult() != 0) {
			if(UnitUtils.isMetricUnit()){
				// In metric, fuel below 0.1 is multiplied by 1000 and its unit gets an "m" prefix;
				// for example, 0.05 shows as 50.
				if (info.getOilResult() < 0.1) {
					double oil = info.getOilResult() * 1000;
					fuelUnit.setText("m"+UnitUtils.getUnitStr(UnitManager.UnitEnum.oil));
					totalFuel.setText(RecordLogic.parsenDouble(oil));
				} else {
					fuelUnit.setText(UnitUtils.getUnitStr(UnitManager.UnitEnum.oil));
					totalFuel.setText(RecordLogic.parsenDouble(info.getOilResult()));
				}
			}else{
				// In non-metric units the value always goes through oilVolumeConversion, whatever
				// its size.
				fuelUnit.setText(UnitUtils.getUnitStr(UnitManager.UnitEnum.oil));
				totalFuel.setText(UnitUtils.oilVolumeConversion(RecordLogic.parsenDouble(info.getOilResult())));
			}

		} else {
			// Zero fuel shows "--" instead of a number.
			totalFuel.setText("--");
		}
		avgFuel = UnitUtils.consumeVolumeConversion(RecordLogic.parsenDouble(info.getAvgFuel()), true);
	}

	/**
	 * 刷新统计数据
	 *
	 * @param result
	 */
	public void refrushDate(List<RecordInfo> result) {
		// Refresh batches go to the front and all others to the end. The adapter gets the whole
		// list, but the header covers only this batch.
		if (isHeadRefush) {
			recordTotal.addAll(0, result);
		} else {
			recordTotal.addAll(result);
		}
		refreshAdapter(recordTotal);
		setHead(result);

	}

	/**
	 * 刷新适配器
	 */
	public void refreshAdapter(List<RecordInfo> routeRecordList) {
		// The adapter is created once; later calls hand it the same list and reapply the time
		// zone.
		if (adapter == null) {
			adapter = new RecordListAdapter(context, routeRecordList);
			adapter.setTimeZone(timeZone);
			listView.setAdapter(adapter);
		} else {
			adapter.setTimeZone(timeZone);
			adapter.notifyDataSetChanged(routeRecordList);
		}

	}

	/**
	 * Called when the tab picks a new day or month. It clears the accumulated records and the load
	 * guard, then reloads.
	 */
	public void tabTimeCallBack(String time) {
		this.time = time;
		recordTotal.clear();
		if (adapter != null) {
			adapter.notifyDataSetInvalidated();
		}
		isLoad = false;
		getOneDay();
	}

	/**
	 * Handles the "share" and "chart" actions; any other string, or null, does nothing.
	 */
	public void rightCallBack(String flag) {
		if (flag != null) {
			if (flag.equals("share")) {
				// Sharing is refused before the first response arrives. flag 2 is exempt, because
				// getLiftData never sets todayData.
				if (todayData == null && this.flag != 2) {
					if (type == 0) {
						Toast.makeText(context,getText(R.string.map_no_play_car),Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(context,getText(R.string.no_month_car),Toast.LENGTH_SHORT).show();
					}
				} else {
					// User info is fetched once and cached; the menu opens only when that response
					// has state code 4.
					if (userInfo == null) {
						intefaces.getUserInfo(serialNo,new HttpResponseEntityCallBack<UserInfo>() {
											@Override
											public void onResponse(int stateCode, int cmdCode, int code, String msg, UserInfo result) {
												switch (stateCode) {
												case 4:
													userInfo = result;
													showMenuOfLastLocation();
													break;
												default:
													break;
												}
											}
										});
					} else {
						showMenuOfLastLocation();
					}
				}
			} else if (flag.equals("chart")) {
				Intent i = new Intent(context, TripReportActivity.class);
				// When time falls in the current month, under "yyyy-MM" comparison, the report
				// opens the previous month; otherwise it opens the month of time.
				if (DateUtil
						.comparTime(
								time,
								DateUtil.convertDateToString(new Date(System
										.currentTimeMillis())), "yyyy-MM") == 0) {
					i.putExtra("date", DateUtil.getSimpleDateFormat("yyyy-MM",
							DateUtil.getBeforMonth()));
					i.putExtra("data", (Serializable) null);
				} else {
					i.putExtra("date", time);
					i.putExtra("data", (Serializable) null);
				}
				i.putExtra("sn", serialNo);
				startActivity(i);
			}
		}
	}

	public void seriNoChanger(int index, String seriNo) {
		this.serialNo = seriNo;
		// Reloads only when the index matches this fragment's mode: 0 with day mode, any other
		// index with month mode. Otherwise only state is reset, so the next load starts fresh.
		if (index == 0) {
			if (type == 0) {
				recordTotal.clear();
				isLoad = false;
				getOneDay();
			} else {
				isLoad = false;
				if (todayData != null) {
					todayData.clear();
				}
			}
		} else {
			if (type == 1) {
				isLoad = false;
				if (todayData != null) {
					todayData.clear();
				}
				getOneDay();
			} else {
				recordTotal.clear();
				isLoad = false;
			}
		}
	}

	/**
	 * 底部菜单弹出窗
	 */
	private void showMenuOfLastLocation() {
		// The menu is built once and reused, with this fragment receiving its clicks through
		// onClick.
		if (menu == null) {
			menu = new BottomMenu((RecordListActivity) context);
			menu.setCallBackListener(this);
		}
		ArrayList<HashMap<String, Object>> mItemList = new ArrayList<HashMap<String, Object>>();
		
			int[] sring = { com.renvenix.golo3.map.R.string.bottom_menu_sub_golo_friend,
					R.string.find_group_golo_text, 
					com.renvenix.golo3.map.R.string.bottom_menu_sub_facebook,
					com.renvenix.golo3.map.R.string.bottom_menu_sub_twitter,
					com.renvenix.golo3.map.R.string.bottom_menu_sub_phonecontracts};
			int[] drawable = {
					com.renvenix.golo3.map.R.drawable.bottom_menu_sub_golo_friend_b,
					com.renvenix.golo3.map.R.drawable.bottom_menu_sub_golo_group,
					com.renvenix.golo3.map.R.drawable.bottom_menu_sub_facebook_b,
					com.renvenix.golo3.map.R.drawable.bottom_menu_sub_twitter_b,
					com.renvenix.golo3.map.R.drawable.bottom_menu_sub_contracts_friend_b};
			// The two arrays must keep the same length and order. Item i gets text i and image i,
			// and onClick switches on that same i.
			for (int i = 0; i < sring.length; i++) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("id", i);
				map.put("text",
						getString(sring[i]));
				map.put("img_id", drawable[i]);
				mItemList.add(map);
			
		}
		menu.showShareMenu(mItemList, ((RecordListActivity) context).down, 3);
	}

	@Override
	public void onRefresh() {

		this.isHeadRefush = true;
		isLoadMoreAndRe = true;
		if (type == 0) {
			if (recordTotal != null && recordTotal.size() != 0) {
				// Day mode moves to the day after the newest loaded record, using its date field.
				time = DateUtil.getAfterDay(recordTotal.get(0).getDate());
			}
			// When comparTime reports 1 for the new day against today, the step is undone and no
			// request is sent.
			if (DateUtil.comparTime(time, DateUtil
					.convertDateToString(new Date(System.currentTimeMillis())),
					"yyyy-MM-dd") == 1) {

				listView.stopPullRefresh();
				time = DateUtil.getBeforeDay(time);
				isLoadMoreAndRe = false;
				return;
			}
			((RecordListActivity)context).tab.setTabLayoutText(0, 0, DateUtil.formatInternailYMD(time, false));
		} else {
			// When time already equals the current month, the refresh stops and time is pinned to
			// that month.
			if (DateUtil.comparTime(time, DateUtil.getSimpleDateFormat(
					"yyyy-MM", System.currentTimeMillis()), "yyyy-MM") == 0) {
				listView.stopPullRefresh();
				time = DateUtil.getSimpleDateFormat("yyyy-MM",
						System.currentTimeMillis());
				isLoadMoreAndRe = false;
				return;
			}
			// Otherwise month mode moves to the following month.
			time = DateUtil.getAfterMonth(time);
			((RecordListActivity)context).tab.setTabLayoutText(1, 0, DateUtil.formatInternailYMD(time, true));
		}
		// isHeadRefush is now true, so the day-mode results from this load are prepended.
		isLoad = false;
		getOneDay();
	}

	@Override
	public void onLoadMore() {
		isHeadRefush = false;
		if (!isLoadMoreAndRe) {
			isLoadMoreAndRe = true;
			isLoad = false;
			if (type == 0) {
				if (flag == 2) {
					// Stops when there are no pages or the last one is loaded. With pageNo 3 of 3
					// nothing is requested; with 2 of 3, page 3 is requested.
					if (pageCount == 0 || pageNo >= pageCount) {
						listView.stopRefreshData();
						isLoadMoreAndRe = false;
						return;
					}
					pageNo++;
					getLiftData();
				} else {
					if (recordTotal != null && recordTotal.size() != 0) {
						// Day mode steps to the day before the oldest loaded record's start time,
						// formatted here with a null time zone.
						String date = DateUtil
								.getTimeByTimeStampMillisForOverSea(recordTotal
										.get(recordTotal.size() - 1)
										.getStartTime(), "yyyy-MM-dd",null);
						time = DateUtil.getBeforeDay(date);
					}
					((RecordListActivity)context).tab.setTabLayoutText(0, 0, DateUtil.formatInternailYMD(time, false));
					getOneDay();
				}
			} else {
				// Month mode steps back one month.
				time = DateUtil.getBeforeMonth(time);
				((RecordListActivity)context).tab.setTabLayoutText(1, 0, DateUtil.formatInternailYMD(time, true));
				getOneDay();
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// Position 0 is skipped, and data rows sit at position minus one.
		if (position - 1 >= 0) {
			if (type == 0) {
				try {
					// A row of view type 1 only shows a toast. Any exception from this check is
					// printed, and the click carries on.
					if (listView.getHeaderViewsCount() != 0 ? adapter
							.getItemViewType(position - 1) == 1 : adapter
							.getItemViewType(position) == 1) {
						Toast.makeText(context, getString(R.string.no_day_car),
								Toast.LENGTH_SHORT).show();
						return;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				if (recordTotal != null && recordTotal.size() != 0) {
					// Remembers the index so the result for request code 100 can remove this
					// record or update it.
					needDelete = position - 1;
					RecordInfo routeInfo = recordTotal.get(position - 1);
					Intent trip = new Intent(context, RecordMapActivity.class);
					trip.putExtra("data", routeInfo);
					trip.putExtra("serialNo", serialNo);
					trip.putExtra("flag", "3");
					startActivityForResult(trip, 100);
				}
			} else {
				if (todayData != null && todayData.size() > 0) {
					// Opens the tapped day with flag 0, so that list has both pull gestures turned
					// off.
					RecordInfo routeInfo = todayData.get(position - 1);
					Intent i = new Intent(getActivity(), RecordListActivity.class);
					i.putExtra("date", routeInfo.getDate());
					i.putExtra("serialNo", serialNo); // Attention serialNo to date fragment
					i.putExtra("flag", 0);
					startActivity(i);
				}
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result 100 removes the opened record, result 300 stores its new remark, and 200/200
		// sends the share text plus link to the chosen contacts.
		if (requestCode == 100 && resultCode == 100) {
			recordTotal.remove(needDelete);
			refreshAdapter(recordTotal);
		} else if (requestCode == 200 && resultCode == 200) {// 如果选中添加成了
			if (data != null) {
				List<MobileEntity> inviteList = (List<MobileEntity>) data
						.getSerializableExtra("FRIENDS_MOBILE_INVITE_RESULT");
				GoloIntentManager.startPhoneMessege(context,inviteList,getString(R.string.share_webo_wx_day,userInfo.getNick_name(),time)+ shareUrl);
			}
		} else if (requestCode == 100 && resultCode == 300) {
			RecordInfo recordInfo = recordTotal.get(needDelete);
			recordInfo.setRemark(data.getStringExtra("remark"));
			refreshAdapter(recordTotal);
		}
	}

	@Override
	public void onClick(int id) {
		// Item ids come from showMenuOfLastLocation, in the order of its arrays.
		menu.dismissShareMenu();
		
			switch (id) {
			case 0:
				sendGolo(0);
				break;
			case 1:
				sendGolo(1);
				break;
			case 2:
				try {
					// If the Facebook share throws, the user sees a toast that the client is
					// unavailable.
					ShareSdkManager.shareUrlToFacebook(context, shareUrl);
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(context,getString(R.string.facebook_client_inavailable),0).show();
				}
				break;
			case 3:
					Twitter.ShareParams tsp = new Twitter.ShareParams();
					// The Twitter text fills the template's name slot with an empty string and
					// appends shareUrl.
					tsp.setText((getString(R.string.share_webo_wx_day, "",time)+ shareUrl));
					tsp.setImageUrl(getString(R.string.friends_share_pic_url));
					ShareSdkManager.getInstance().shareToPlatform(context, Twitter.NAME, tsp);
				break;
			case 4:
				Intent book = new Intent(context, MobileSelectActivity.class);
				// The contacts picker answers with request code 200, handled in onActivityResult.
				startActivityForResult(book, 200);
				break;
		}
	}
	

	/**
	 * 0 forwards to a friend chat; any other value opens the car-group picker with flag 17, the
	 * date, user, average fuel, and type as "1" or "0".
	 */
	public void sendGolo(int shareType){
		if(shareType == 0){
			sendGoloFriend();
		}else{
			Intent intent = new Intent(context,MyCarGroupActivity.class);
			intent.putExtra("flag",17);
			intent.putExtra("serialNo", serialNo);
			intent.putExtra("date", time);
			intent.putExtra("user", userInfo);
			intent.putExtra("avgFuel", avgFuel);
			if (type == 1) {
				intent.putExtra("type", "1");
			} else {
				intent.putExtra("type", "0");
			}
			startActivity(intent);
		}
	}
	/**
	 * go转发好友
	 */
	public void sendGoloFriend(){
		try {
			// Builds a single-room chat message from the current user, timed with the server
			// offset. Its JSON "itinerary" holds date, sn and type, and it goes to
			// RecentlyChatActivity as "forward".
			ChatMessage message1 = new ChatMessage();
			message1.setRoomType(MessageParameters.Type.single.name());
			message1.setSpeakerId(ApplicationConfig.getUserId());
			message1.setStatus(ChatMessage.STATUS.init.name());
			message1.setFlag(ChatMessage.FLAG.read.name());
			message1.setType(1);
			message1.setTime(System.currentTimeMillis()+ MessageParameters.server_time_deviation);
			if(userInfo != null && !StringUtils.isEmpty(userInfo.getNick_name())){
				message1.setText(String.format(getString(R.string.share_webo_wx_day), userInfo.getNick_name(), DateUtil.formatInternailYMD(time, type == 1)));
			}else{
				message1.setText(String.format(getString(R.string.share_webo_wx_day), "", DateUtil.formatInternailYMD(time, type == 1)));
			}
			JSONObject object = new JSONObject();
			object.put("date", time);
			object.put("sn", serialNo);
			if (type == 1) {
				object.put("type", "1");
			} else {
				object.put("type", "0");
			}
			message1.putContentJsonObject("itinerary",object);
			Intent intent = new Intent(context, RecentlyChatActivity.class);
			intent.putExtra("forward", message1);
			startActivity(intent);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}

	private void showChartAndWeibo(boolean isShow) {
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Matches the addListener made in initView.
		Singlton.getInstance(RecordLogic.class).removeListener(this);
	}
	@Override
	public void onMessageReceive(Object sender, int eventID, Object... args) {
		// RecordLogic event 1 carries a RecordInfo. If its trip id matches the record at
		// needDelete, the new fuel price is applied to the records for that record's date.
		if(sender instanceof RecordLogic){
			switch (eventID) {
			case 1:
				RecordInfo recordArg = (RecordInfo)args[0];
				RecordInfo recordInfo = recordTotal.get(needDelete);
				if(recordArg != null && recordArg.getTripId().equals(recordInfo.getTripId())){
					RecordLogic.setRecordsFuelPrice(recordTotal, recordArg.getFuelPrice(), recordInfo.getDate());
				}
				break;

			default:
				break;
			}
		}
		
	}
}
