/*
 * Lists the technicians for the pub_id of the current car, one page at a time, with
 * pull-to-refresh and pull-to-load-more. onCreateView reads the current CarCord from VehicleLogic,
 * then initData wires the adapter and listeners and calls getTechnician. getTechnician either
 * shows a bind prompt, when the car has no pub_id, or calls refresh. refresh reloads page 0 and
 * loadMore appends the next page; both share the offset, length and infos fields. Tapping a row
 * opens a single chat with that technician, while an empty first page jumps straight to a chat
 * built from the car's pub_id and pub_name.
 */
package com.renvenix.golo3.shop.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.renvenix.golo3.activity.ViewPagerFragment;
import com.renvenix.golo3.afinal.FinalBitmap;
import com.renvenix.golo3.afinal.utils.PauseOnScrollListener;
import com.renvenix.golo3.business.car.vehicle.logic.VehicleLogic;
import com.renvenix.golo3.business.im.message.provider.MessageContent;
import com.renvenix.golo3.car.vehicle.activity.AttentionBusinessmanActivity;
import com.renvenix.golo3.interfaces.car.archives.model.CarCord;
import com.renvenix.golo3.interfaces.im.mine.model.TechnicianInfo;
import com.renvenix.golo3.interfaces.o2o.shops.interfaces.ShopsInterface;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.message.view.MessageActivity;
import com.renvenix.golo3.shop.adapter.ShopTechListAdapter;
import com.renvenix.golo3.tools.CommonUtils;
import com.renvenix.golo3.tools.GoloActivityManager;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.golo3.widget.KJListView;
import com.renvenix.golo3.widget.KJRefreshListener;
import com.renvenix.oversea.golo3.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import message.business.MessageParameters;
import message.model.ChatRoom;

public class AttentionShopTechListFragment extends ViewPagerFragment{
	
	private KJListView listView;
	private ShopTechListAdapter adapter;
	private ArrayList<TechnicianInfo> infos;

	private FinalBitmap finalBitmap;
	private CarCord currCar;
	private ShopsInterface shopsInterface;
	/**
	 * Page index, not an item offset: it is sent as is and grows by one after each full page.
	 */
	private int offset = 0;// 起始标识
	/**
	 * Page size; a reply of exactly this many items is taken to mean more pages may follow.
	 */
	private int length = 10;// 每页显示

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = loadView(R.layout.shops_list, container, getActivity());
		listView = (KJListView) view.findViewById(R.id.shops_listview);
		currCar = Singlton.getInstance(VehicleLogic.class).getCurrentCarCord();
		
		initData();
		return view;
	}

	private void initData() {
		shopsInterface = new ShopsInterface(getActivity());
		finalBitmap = new FinalBitmap(getActivity());
		infos = new ArrayList<TechnicianInfo>();
		adapter = new ShopTechListAdapter(getActivity(), finalBitmap);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(new PauseOnScrollListener(finalBitmap, false, true));
		// Load-more stays off until refresh receives a full first page.
		listView.setPullLoadEnable(false);
		listView.setNormalText(getString(R.string.pull_normal_title));
		listView.setReady(getString(R.string.pull_ready_title));
		listView.setRefreshingText(getString(R.string.pull_refreshing_title));
		listView.setRefreshTime(new Date().toLocaleString());
		listView.setOnRefreshListener(new KJRefreshListener() {
			@Override
			public void onRefresh() {
				refresh();
			}
			@Override
			public void onLoadMore() {
				loadMore();
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The list reports positions one above the index into infos, so one is subtracted
				// to pick the tapped technician.
				TechnicianInfo info = infos.get(position-1);
				// Finishes any open MessageActivity first, so the chat started below is the only
				// one left.
				if (MessageActivity.activity != null) {
					GoloActivityManager.create().finishActivity(MessageActivity.activity);
				}
				Intent intent = new Intent(getActivity(), MessageActivity.class);
				intent.putExtra("Roles", MessageContent.ROSTER_VMT);
				ChatRoom room = new ChatRoom(info.getUser_id(), info.getNick_name(), MessageParameters.Type.single);
				intent.putExtra("ChatRoom", room);
				intent.putExtra("Conversation", "Conversation");
				intent.putExtra("point", 1);
				startActivity(intent);
			}
		});
		getTechnician();
	}

	public void getTechnician() {
		// With no pub_id there is nothing to query; the hint's button text is vehicle_binds, and
		// errorMessClick reacts to that text.
		if (CommonUtils.isEmpty(currCar.getPub_id())) {
			setLoadingProVisible(false, getString(R.string.no_bound_shop), getString(R.string.vehicle_binds));
		} else {
			refresh();
		}
	}

	@Override
	protected void errorMessClick(TextView tvw) {
		String txt = tvw.getText().toString();
		if(getString(R.string.vehicle_binds).equals(txt)){
			Intent shopIntent = new Intent(getActivity(), AttentionBusinessmanActivity.class);
			shopIntent.putExtra("mine_car_id", currCar.getMine_car_id());
			shopIntent.putExtra("searila_no", currCar.getSerial_no());
			shopIntent.putExtra("isBound", true);
			// Request code 1 is the value onActivityResult checks before reloading.
			startActivityForResult(shopIntent, 1);
		} else if(getString(R.string.confirm).equals(txt)){
			Intent intent = new Intent(getActivity(), MessageActivity.class);
			ChatRoom chatRoom = new ChatRoom(currCar.getPub_id(), currCar.getPub_name(), MessageParameters.Type.single);
			intent.putExtra("ChatRoom", chatRoom);
			intent.putExtra("Roles", MessageContent.ROSTER_PUBLIC);
			intent.putExtra("Conversation", "Conversation");
			intent.putExtra("attribute", "1");
			startActivity(intent);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the request code is checked, so the list reloads whatever result the binding screen
		// returns.
		if(requestCode == 1){
			getTechnician();
		}
	}

	private void refresh() {
		// A refresh always restarts from the first page, so the paging left by earlier loadMore
		// calls is dropped.
		offset = 0;
		setLoadingProVisible(true, getString(com.renvenix.golo3.map.R.string.string_loading));
		shopsInterface.getShopTechList(currCar.getPub_id(), offset, length, Locale.getDefault().getLanguage(),
				new HttpResponseEntityCallBack<List<TechnicianInfo>>() {
					@Override
					public void onResponse(int stateCode, int cmdCode, int code, String msg, List<TechnicianInfo> result) {
						// Data is used only when stateCode is 4 and code is 0; any other reply
						// shows the no-technician hint with a confirm button.
						if (stateCode == 4 && code == 0) {
							setLoadingProVisible(false);
							// A null result is treated as an empty list, and infos is replaced
							// rather than appended to.
							infos = result == null ? new ArrayList<TechnicianInfo>() : (ArrayList<TechnicianInfo>) result;
							// With no technicians, the fragment opens the public chat instead of
							// showing an empty list.
							if(infos != null && infos.size() == 0){
								Intent intent = new Intent(getActivity(), MessageActivity.class);
								ChatRoom chatRoom = new ChatRoom(currCar.getPub_id(), currCar.getPub_name(), MessageParameters.Type.single);
								intent.putExtra("ChatRoom", chatRoom);
								intent.putExtra("Roles", MessageContent.ROSTER_PUBLIC);
								intent.putExtra("Conversation", "Conversation");
								intent.putExtra("attribute", "1");
								startActivity(intent);
							}else{
								adapter.setData(infos);
								// Example with length 10: a first page of 10 items turns on
								// load-more and sets offset to 1, while a page of 7 turns it off
								// and leaves offset at 0.
								if (result.size() == length) {
									listView.setPullLoadEnable(true);
									offset++;
								} else {
									listView.setPullLoadEnable(false);
								}
								if (result.isEmpty()) {
									setLoadingProVisible(false, getString(R.string.no_technician_hint),getString(R.string.confirm));
								}
							}
						} else {
							setLoadingProVisible(false, getString(R.string.no_technician_hint),getString(R.string.confirm));
						}
						// Runs after every response, so the refresh header is reset on success and
						// on failure alike.
						listView.stopPullRefresh();
					}
				});
	}

	private void loadMore() {
		shopsInterface.getShopTechList(currCar.getPub_id(), offset, length, Locale.getDefault().getLanguage(),
				new HttpResponseEntityCallBack<List<TechnicianInfo>>() {
					@Override
					public void onResponse(int stateCode, int cmdCode, int code, String msg, List<TechnicianInfo> result) {
						if (stateCode == 4 && code == 0) {
							// A failed or empty reply leaves infos, offset and the load-more state
							// unchanged.
							if (result != null && result.size() > 0) {
								infos.addAll(result);
								adapter.setData(infos);
								// Example: with offset 1, a reply of 10 items appends them and
								// sets offset to 2, while a reply of 4 appends them and turns
								// load-more off.
								if (result.size() == length) {
									listView.setPullLoadEnable(true);
									offset++;
								} else {
									listView.setPullLoadEnable(false);
								}
							}
						}
						listView.stopLoadMore();
					}
				});
	}
}
