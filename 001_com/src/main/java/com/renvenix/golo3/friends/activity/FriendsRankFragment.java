/*
 * Shows a car-friend ranking list and pins the current user's own entry in a separate header
 * layout above it. initdata requests the ranking for the query type held by the hosting
 * FriendsActivity, and getMySelfRank moves the "myself" entry out of the list into
 * initMySelfLayout. The fragment listens to three event sources registered in onAttach and
 * released in onDestroy. A FriendsManager event clears and reloads the list, a FriendsEventManager
 * event reloads it, and a GroupRankRequest result refreshes the adapter directly from its payload.
 */
package com.renvenix.golo3.friends.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvenix.golo3.activity.ViewPagerFragment;
import com.renvenix.golo3.afinal.FinalBitmap;
import com.renvenix.golo3.business.car.vehicle.logic.VehicleLogic;
import com.renvenix.golo3.business.im.discover.cargroup.GroupRankRequest;
import com.renvenix.golo3.business.im.friends.logic.FriendsEventManager;
import com.renvenix.golo3.business.im.friends.logic.FriendsManager;
import com.renvenix.golo3.business.im.mine.logic.UserInfoManager;
import com.renvenix.golo3.business.map.logic.RecordLogic;
import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.friends.adapter.FriendsRankAdapter;
import com.renvenix.golo3.interfaces.im.friends.interfaces.FriendsInterface;
import com.renvenix.golo3.interfaces.im.friends.model.FriendsRankEntity;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.message.view.MessageActivity;
import com.renvenix.golo3.self.activities.InformationAty;
import com.renvenix.golo3.tools.PropertyListener;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.golo3.widget.KJListView;
import com.renvenix.oversea.golo3.R;

import java.text.DecimalFormat;
import java.util.List;

import message.business.MessageParameters;
import message.model.ChatRoom;

public class FriendsRankFragment extends ViewPagerFragment implements PropertyListener{
	private KJListView listView;
	private FriendsRankAdapter adapter;
	/**
	 * Set in onAttach. loadView uses it, and initView casts it to FriendsActivity, so the host
	 * activity must be a FriendsActivity.
	 */
	private Context context;
	private TextView car_num,myself_rank_num,myself_name,rank_type,rank_detail;
	private RelativeLayout myself_layout;//自己的
	private ImageView my_head,car_logo,support_img;
	private FriendsInterface friendsInterface;
	private TextView support_count_txt;
	private String time;
	/**
	 * onMessageReceive applies GroupRankRequest results only while this equals 0.
	 */
	private int type=0;
	private FriendsActivity friendsActivity;
	private View support_layout;
	private Button getRed;
	private FinalBitmap mBitmap;
	
	public FriendsRankFragment(){
		
	}
	
	public static FriendsRankFragment newInstance(){
		return new FriendsRankFragment();
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		context = activity;
		// Each registration here is undone in onDestroy; adding a source requires adding its
		// removal there too.
		GroupRankRequest.getInstance(activity).addListener(this,
				new int[] { 8, 7 });
		Singlton.getInstance(FriendsManager.class).addListener(this, 16777221);
		Singlton.getInstance(FriendsEventManager.class).addListener(this, 4369);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = super.loadView(R.layout.friends_ranking_fragment_layout, null, context);
		initView(view);
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregisters from all three sources so they stop calling back into a destroyed fragment.
		GroupRankRequest.getInstance(getActivity()).removeListener(this);
		Singlton.getInstance(FriendsManager.class).removeListener(this);
		Singlton.getInstance(FriendsEventManager.class).removeListener(this);
	}
	
	private void initView(View view){
		mBitmap = new FinalBitmap(getActivity());
		// friendsActivity must be set before initListView and initdata, because both read its
		// querty. The adapter must exist before initdata, because getMySelfRank fills it without a
		// null check.
		friendsActivity = (FriendsActivity) context;
		myself_layout = (RelativeLayout) view.findViewById(R.id.rank_myself);
		support_layout = view.findViewById(R.id.support_layout);
		my_head = (ImageView) view.findViewById(R.id.head_view);
		support_img = (ImageView) view.findViewById(R.id.support_img);
		support_count_txt = (TextView)view.findViewById(R.id.support_count_txt);
		car_logo = (ImageView) view.findViewById(R.id.car_icon);
		myself_name = (TextView) view.findViewById(R.id.myself_name);
		getRed = (Button) view.findViewById(R.id.get_red);
		myself_rank_num = (TextView) view.findViewById(R.id.rank_num);
		rank_type = (TextView) view.findViewById(R.id.rank_type);
		rank_detail = (TextView) view.findViewById(R.id.rank_detail);
		car_num = (TextView)view.findViewById(R.id.car_num);
		listView = (KJListView) view.findViewById(R.id.rake_list);
		friendsInterface = new FriendsInterface(getActivity());
		listView.setPullRefreshEnable(false);
		listView.setPullLoadEnable(false);
		initListView();
		initdata(friendsActivity.querty);
	}
	
	/**
	 * While FriendsManager.is_load_friend is true, only the loading indicator is shown and no
	 * request is sent. Otherwise the ranking for the given query type is fetched, for example type
	 * 1 is sent as "1".
	 */
	private void initdata(int type){
		if(FriendsManager.is_load_friend){
			setLoadingDivProVisible(true,
					getString(com.renvenix.golo3.map.R.string.string_loading));
		}else{
			setLoadingDivProVisible(true,
					getString(com.renvenix.golo3.map.R.string.string_loading));
		friendsInterface.getCarFriendRank(type+"", new HttpResponseEntityCallBack<List<FriendsRankEntity>>() {
			@Override
			public void onResponse(int stateCode, int logicCode, int errorCode,
					String message, List<FriendsRankEntity> list) {
				// Old rows are cleared before the result is examined, so a failed or empty reload
				// leaves an empty list rather than stale data.
				setLoadingProVisible(false);
				if(adapter != null){
					adapter.clearList();
				}
				switch (stateCode) {
				case 4:
					if (list != null && list.size() != 0) {
						// isAdded guards every branch because getString and the later view work
						// need the fragment to be attached.
						if (isAdded()) {
							getMySelfRank(list);
						}
						
					} else {
						if (isAdded()) {
								setLoadingProVisible(false,
										getString(R.string.maintenance_no_data));
						}
					}
					break;
				// Case 5 has no break and falls into default; both end with the no-data text.
				case 5:
					if (isAdded()) {
							setLoadingProVisible(false,
									getString(R.string.maintenance_no_data));
						 }
				default:
					if (isAdded()) {
						setLoadingProVisible(
								false,
								getString(R.string.maintenance_no_data));}
					break;
				}
			}
		});
		}
	}
	
	private void initListView(){
		adapter = new FriendsRankAdapter(getActivity(),mBitmap);
		// The "car" data type, together with the current query, is set again on each load in
		// getMySelfRank and on each GroupRankRequest refresh.
		adapter.setDataType(friendsActivity.querty,"car");
		listView.setAdapter(adapter);
	}
	
	private void getMySelfRank(List<FriendsRankEntity> data){
		// The header is hidden and myselfRank reset first, so a previous load's own entry cannot
		// linger when the new list has none.
		myself_layout.setVisibility(View.GONE);
		myselfRank = null;
		adapter.setDataType(friendsActivity.querty,"car");
		for(FriendsRankEntity friendsRankEntity:data ){
			if(friendsRankEntity.ismyself()){
				myselfRank = friendsRankEntity;
				// Removing during a for-each works only because the loop breaks right away;
				// continuing would make the iterator throw ConcurrentModificationException on
				// standard java.util lists.
				data.remove(friendsRankEntity);
				break;
			}
		}
		// data now excludes the user's own entry, so it appears only in the header and not in the
		// list.
		adapter.addToLast(data);
		listView.setSelection(0);
		if(myselfRank != null){
			initMySelfLayout(myselfRank);
		}else{
			myself_layout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * The entry shown in the header, or null when the last list contained no entry flagged as
	 * myself.
	 */
	FriendsRankEntity myselfRank = null;
	private void initMySelfLayout(final FriendsRankEntity info){
		final UserInfoManager infoManager =  Singlton.getInstance(UserInfoManager.class);
		Log.i("用户ID",info.getUser_id());
		Log.i("用户IDApplicationConfig",ApplicationConfig.getUserId());
		// When the entry is the logged-in user, missing nickname, face, role and car logo are
		// filled from local data. The car logo is filled only when a current car record exists.
		if(info.getUser_id().equals(ApplicationConfig.getUserId())){
			if(info.getNick_name() == null)
				info.setNick_name(infoManager.getNickname());
			if(info.getFace_url() == null)
				info.setFace_url(infoManager.getUserFace(2));
			if(info.getRoles() == null)
				info.setRoles(infoManager.getRole());
			if(info.getCar_url() == null && Singlton.getInstance(VehicleLogic.class).getCurrentCarCord()!=null)
				info.setCar_url(Singlton.getInstance(VehicleLogic.class).getCurrentCarCord().getLogo_url());
		}
		
		myself_layout.setVisibility(View.VISIBLE);
		my_head.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Another user's entry opens a single chat with them, while the user's own entry
				// opens the information screen with skip type "0".
				if(!ApplicationConfig.getUserId().equals(info.getUser_id())){
					Intent intent = new Intent(getActivity(),MessageActivity.class);
					ChatRoom chatRoom = new ChatRoom(info.getUser_id(),info.getNick_name(),MessageParameters.Type.single);
					intent.putExtra("ChatRoom", chatRoom);
					intent.putExtra("Roles", info.getRoles());
					intent.putExtra("Conversation", "Conversation");
					startActivity(intent);
				}else{
					Intent informationIntent = new Intent(getActivity(), InformationAty.class);
					informationIntent.putExtra("INFOMATION_SKIP_TYPE_KEY", "0");
					startActivity(informationIntent);
				}
			}
		});
		
		if(info.getFace_url()!=null)
		mBitmap.display(my_head, info.getFace_url(), getResources()
				.getDrawable(com.renvenix.golo3.map.R.drawable.square_default_head));
		if(info.getCar_url() != null)
		mBitmap.display(car_logo, info.getCar_url());
		myself_name.setText(info.getNick_name());
		myself_rank_num.setText(info.getRank());
		// Ranks "1" to "3" share one highlight background and every other rank gets a second
		// colour.
		if(info.getRank().equals("1")){
			myself_rank_num.setBackgroundColor(Color.parseColor("#fe6e0e"));
		}else if(info.getRank().equals("2")){
			myself_rank_num.setBackgroundColor(Color.parseColor("#fe6e0e"));
		}else if(info.getRank().equals("3")){
			myself_rank_num.setBackgroundColor(Color.parseColor("#fe6e0e"));
		}else{
			myself_rank_num.setBackgroundColor(Color.parseColor("#6e6e6e"));
		}
		String result = null;
		DecimalFormat df1 = RecordLogic.numFormat1;
		// querty selects both the label and the value. For 2 the raw string is used; for 1, 3, 4
		// and 5 the literal text "null" leaves result null. Any other value keeps the layout's
		// label and passes null.
		if(friendsActivity.querty == 2){
			rank_type.setText(R.string.friends_car_trip_time);
			result = info.getStr_car_data();
		}else if(friendsActivity.querty == 1){
			rank_type.setText(R.string.friends_car_trip_mile);
			if(!info.getStr_car_data().equals("null")){
				result = info.getStr_car_data();
			}
		}else if(friendsActivity.querty == 4){
			rank_type.setText(R.string.friends_car_trip_red);
			if(!info.getStr_car_data().equals("null")){
				result = info.getStr_car_data();
			}
		}else if(friendsActivity.querty == 5){
			rank_type.setText(R.string.map_trip_avg_speed);
			if(!info.getStr_car_data().equals("null")){
				result = info.getStr_car_data();
			}
		}else if (friendsActivity.querty == 3) {// 油耗
			rank_type.setText(R.string.map_trip_avg_fuel);
			if(!info.getStr_car_data().equals("null")){
				result = info.getStr_car_data();
			}
		}
		rank_detail.setText(result);
        support_layout.setVisibility(View.VISIBLE);
        // The support count is turned into text by string concatenation, and the icon is reset to
        // the no-support image on every fill.
        support_count_txt.setText(""+info.getCount());
        support_img.setBackgroundResource(R.drawable.no_support);
	}
	
	
	@Override
	public void onMessageReceive(Object sender, int eventID, Object... args) {
		// The three sender checks are independent ifs, and each one handles only the event id it
		// was registered for.
		if(sender instanceof FriendsManager){
			switch (eventID) {
			case 16777221:
				clearData();
				break;

			default:
				break;
			}
		}
		
		if(sender instanceof GroupRankRequest){
			switch (eventID) {
			case 8:
				// Clicks are re-enabled before the result is checked, so they come back after both
				// success and failure.
				adapter.setClick(true);
				String type = (String) args[0];
				// args[0] is "suc" on success, in which case args[1] carries the new list. A null
				// or empty list leaves the adapter unchanged, and any other args[0] shows the
				// failure toast.
				if (type.equals("suc")) {
					List<FriendsRankEntity> list = (List<FriendsRankEntity>) args[1];
					if (list != null && !list.isEmpty() && isAdded() && FriendsRankFragment.this.type == 0){
						adapter.setDataType(friendsActivity.querty,"car");
						adapter.setDataTime(time);
						adapter.refreshData(list);
					}
					
				}else{
					if (isAdded() && FriendsRankFragment.this.type == 0)
					Toast.makeText(getActivity(), getResources().getString(R.string.support_fail), Toast.LENGTH_LONG)
                          .show();
				}
				break;
			default:
				break;
			}
		}
		
		if (sender instanceof FriendsEventManager) {
			switch (eventID) {
			case 4369:
					// Reloads with the host's current query type.
					initdata(friendsActivity.querty);
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Empties the list immediately, then reloads through getData with the host's current query
	 * type.
	 */
	public void clearData(){
		if(adapter != null){
			adapter.clearList();
		}
		getData(friendsActivity.querty);
	}
	
	/**
	 * Public path into initdata with an explicit query type.
	 */
	public void getData(int querType) {
		initdata(querType);
	}
	
}
