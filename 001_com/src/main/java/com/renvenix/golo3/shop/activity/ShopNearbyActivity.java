/*
 * Shows repair shops near the user on a map. Tapping a shop's marker opens a chat with it, and the
 * title bar can switch to a list of the same shops. onCreate starts locating and registers
 * listener with the FindNearbyLogic instance for properties 3 and 6. A successful fix is handed to
 * that logic, shown on the map, and turned into a shop request by requestData. The reply comes
 * back through listener, which stores the shops and draws them with drawOverlayToMap. The fields
 * location and shops carry this state to the position button, the marker clicks and the list
 * toggle.
 */
package com.renvenix.golo3.shop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import com.renvenix.golo3.activity.LoginActivity;
import com.renvenix.golo3.business.car.vehicle.logic.VehicleLogic;
import com.renvenix.golo3.business.im.message.provider.MessageContent;
import com.renvenix.golo3.business.im.mine.logic.UserInfoManager;
import com.renvenix.golo3.business.map.logic.FindNearbyLogic;
import com.renvenix.golo3.car.connector.activity.ConnectorActivateActivity;
import com.renvenix.golo3.diag.DiagnoseProcessManager;
import com.renvenix.golo3.interfaces.car.archives.model.CarCord;
import com.renvenix.golo3.interfaces.im.group.model.CarGroupNearbyData;
import com.renvenix.golo3.interfaces.map.model.LBSNearByUserInfo;
import com.renvenix.golo3.map.logic.control.GoloMapBaseActivity;
import com.renvenix.golo3.map.logic.mode.GoloMarkerClickListener;
import com.renvenix.golo3.map.logic.mode.LcLatlng;
import com.renvenix.golo3.map.logic.mode.LocationResult;
import com.renvenix.golo3.map.manager.MarkerOption;
import com.renvenix.golo3.message.view.MessageActivity;
import com.renvenix.golo3.search.SearchShopActivity;
import com.renvenix.golo3.shop.fragment.ShopListFragment;
import com.renvenix.golo3.tools.CommonUtils;
import com.renvenix.golo3.tools.PropertyListener;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.golo3.tools.StringUtils;
import com.renvenix.golo3.view.GoloProgressDialog;
import com.renvenix.oversea.golo3.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import message.business.MessageParameters;
import message.model.ChatRoom;

public class ShopNearbyActivity extends GoloMapBaseActivity implements GoloMarkerClickListener {

	/**
	 * Last shops received. Marker clicks index into this list, and the list toggle acts only when
	 * it is non-null.
	 */
	private List<LBSNearByUserInfo> shops;
	private ImageButton position;
	private ImageButton big, small;
	private Context mContext;
	private FindNearbyLogic findNearbyLogic;
	/**
	 * Last successful fix. It stays null until the first fix arrives, and while it is null the
	 * position button asks for a new one.
	 */
	private LocationResult location;
	/**
	 * Holds the most recently created instance. It is assigned in onCreate and cleared in onDestroy.
	 */
	public static ShopNearbyActivity activity;
	/**
	 * Read from the launching Intent and only passed on to SearchShopActivity. The getStringExtra
	 * calls in onCreate replace these empty defaults, with null when an extra is absent.
	 */
	private String searila_no = "";
	private String mine_car_id = "";
	private String come_from = "";
	/**
	 * Search radius sent as the dis parameter of every shop request.
	 */
	private int dis = 500;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		activity = this;
		Intent intent = getIntent();
		searila_no = intent.getStringExtra("searila_no");
		mine_car_id = intent.getStringExtra("mine_car_id");
		come_from = intent.getStringExtra("come_from");
		addSubContentView(getString(R.string.find_nearby_shop), R.layout.shops_map_layout,
		        com.renvenix.golo3.map.R.drawable.titlebar_search_iocn,
		        com.renvenix.golo3.map.R.drawable.titlebar_list_icon);
		initView();
		this.setLocationEnable(true);
		initListener();
		requestLocation(); // 定位
		findNearbyLogic = FindNearbyLogic.getInstance(mContext);
		// listener handles exactly these two properties: 3 carries the shop reply and 6 carries
		// the clear-location reply.
		findNearbyLogic.addListener(listener, 3, 6);
		findNearbyLogic.init();
		mMapManager.setGoloMarkerClickListener(this);
		// This dialog is dismissed when locating fails or yields no coordinates, or when any
		// listener message arrives.
		GoloProgressDialog.showProgressDialog(mContext, R.string.locating);
	}

	private void initView() {
		position = (ImageButton) this.findViewById(R.id.pos);
		big = (ImageButton) this.findViewById(R.id.big);
		small = (ImageButton) this.findViewById(R.id.small);
		position.setVisibility(View.VISIBLE);
	}

	private void initListener() {
		position.setOnClickListener(this);
		big.setOnClickListener(this);
		small.setOnClickListener(this);
		setOnLocationListener(new LocationResultCallback() {

			@Override
			public void onMapNotNorth(boolean isnorth) {
				if (isnorth)
					position.setBackgroundResource(R.drawable.map_north);
				else
					position.setBackgroundResource(R.drawable.map_poin);
			}

			@Override
			public void onLocationResult(boolean state, LocationResult mResult) {
				if (state) {
					location = mResult;
					// The fix is handed to FindNearbyLogic as well as kept in this activity.
					findNearbyLogic.setmResult(location);
					if (mMapManager != null) {
						location.setIsMove(false);
						showLocation(location);
					}
					// Locating stops after the first good fix, so one fix leads to one shop
					// request. The position button can start it again.
					finishRequestLocation();
					requestData();
				} else {
					GoloProgressDialog.dismissProgressDialog(mContext);
					Toast.makeText(context, R.string.find_nearby_location_fail, Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onMapLoadResult() {
			}
		});
	}

	private void requestData() {
		// Both the result and its coordinates must exist. Otherwise the dialog shown in onCreate
		// is closed and a failure toast replaces the request.
		if (location != null && location.getLclatlng() != null) {
			GoloProgressDialog.showProgressDialog(mContext, com.renvenix.golo3.map.R.string.string_loading);
			Map<String, String> params = new HashMap<String, String>();
			params.put("lon", location.getLclatlng().getLongitude() + "");
			params.put("lat", location.getLclatlng().getLatitude() + "");
			// Example: a fix at longitude 113.9 and latitude 22.5 sends lon "113.9", lat "22.5",
			// type "2" and dis "500".
			params.put("type", "2");
			params.put("dis", dis + "");
			findNearbyLogic.getShops(params);
		} else {
			GoloProgressDialog.dismissProgressDialog(mContext);
			Toast.makeText(context, R.string.find_nearby_location_fail, Toast.LENGTH_SHORT).show();
		}
	}

	private PropertyListener listener = new PropertyListener() {

		@Override
		public void onMessageReceive(Object source, int property, Object... objects) {
			// Every message closes the progress dialog first, whatever its property or outcome.
			GoloProgressDialog.dismissProgressDialog(mContext);
			switch (property) {
			case 3:
				// objects[0] holds the outcome text; when it is "suc", objects[1] holds the shop
				// list.
				String shopsRet = objects[0].toString();
				if ("suc".equals(shopsRet)) {
					shops = (List<LBSNearByUserInfo>) objects[1];
					drawOverlayToMap(R.drawable.findnearby_repair, 2, 10, "repair", shops);
				} else {
					Toast.makeText(mContext, R.string.find_nearby_no_shops, Toast.LENGTH_SHORT).show();
				}
				// The user's own position is drawn again after the markers, because
				// drawOverlayToMap starts by clearing the map.
				showLocation(location); // 刷新定位
				break;
			case 6:
				String clearRet = objects[0].toString();
				if ("suc".equals(clearRet)) {
					Toast.makeText(mContext, R.string.wipe_location_success, Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(mContext, R.string.wipe_location_fail, Toast.LENGTH_SHORT).show();
					showLocation(location); // 刷新定位
				}
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pos:
			// Without a fix or a map, the button asks for a new fix, which again ends in a fresh
			// shop request. With both, it only recentres the map on the last fix.
			if (location == null || location.getLclatlng() == null || mMapManager == null) {
				requestLocation();
			} else {
				mMapManager.moveToPoint(true, location.getLclatlng());
			}
			break;
		case R.id.big:
			setOnZoomInClicked();
			break;
		case R.id.small:
			setOnZoomOutClicked();
			break;
		default:
			break;
		}
	}

	@SuppressWarnings("unused")
	private void clearLocation() {
		// Logged-in users send the clear request, whose result arrives as property 6; other users
		// are sent to log in with request code 150.
		if (Singlton.getInstance(UserInfoManager.class).checkIsLogin()) {
			GoloProgressDialog.showProgressDialog(this, R.string.wipe_location_now);
			findNearbyLogic.clearLocation();
		} else
			startActivityForResult(new Intent(this, LoginActivity.class), 150);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		finishRequestLocation();
		// listener is removed so that later replies from FindNearbyLogic no longer reach this
		// activity.
		findNearbyLogic.removeListener(listener);
		// The static reference is cleared only if it still points here, so a newer instance
		// created before this one was destroyed keeps its reference.
		if (activity == this) {
			activity = null;
		}
	}

	@Override
	public void onMarkerClick(int position, String title, LcLatlng lat) {
		if (Singlton.getInstance(UserInfoManager.class).checkIsLogin()) {
			if (DiagnoseProcessManager.hasCar(this)) {
				CarCord curCord = Singlton.getInstance(VehicleLogic.class).getCurrentCarCord();
				if (curCord != null && !CommonUtils.isEmpty(curCord.getSerial_no())) {
					if ("1".equals(curCord.getBelong())) {
						Toast.makeText(this, this.getString(R.string.you_no_jurisdiction), Toast.LENGTH_LONG)
						        .show();
					} else {
						if (CommonUtils.isEmpty(curCord.getPub_id())) {
							Intent intent = new Intent(context, MessageActivity.class);
							intent.putExtra("Conversation", "Conversation");
							ChatRoom room = null;
							// Only "repair" markers get a room. position is used as an index into
							// shops, relying on drawOverlayToMap having added the markers in list
							// order.
							if ("repair".equals(title)) {
								intent.putExtra("Roles", MessageContent.ROSTER_PUBLIC);
								room = new ChatRoom(shops.get(position).getUser_id(), shops.get(position)
								        .getNick_name(), MessageParameters.Type.single);
							}
							intent.putExtra("ChatRoom", room);
							showActivity(context, intent);
						} else {
							Toast.makeText(mContext, R.string.unbind_shop_message, Toast.LENGTH_SHORT).show();
						}
					}
				} else {
					startActivity(new Intent(this, ConnectorActivateActivity.class));
				}
			}
		} else {
			context.startActivity(new Intent(context, LoginActivity.class));
		}
	}

	@Override
	protected void rightClick(int type) {
		switch (type) {
		case 0:
			Intent intent = new Intent(this, SearchShopActivity.class);
			// Callers from FindMainFragment search with mode 0 and all others with mode 1; the car
			// serial and id from the launching Intent are passed on.
			if ("FindMainFragment".equals(come_from)) {
				intent.putExtra("search", 0);
			} else {
				intent.putExtra("search", 1);
			}
			intent.putExtra("searila_no", searila_no);
			intent.putExtra("mine_car_id", mine_car_id);
			startActivity(intent);
			break;
		case 1:
			// The list is a fragment placed over the map in map_root, so whether it is present
			// decides if this click shows or hides it.
			Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.map_root);
			if (fragment == null) {
				// Before any shops have arrived, the click does nothing.
				if (shops != null) {
					getSupportFragmentManager().beginTransaction()
					        .add(R.id.map_root, ShopListFragment.newInstance(shops)).commit();
					// The second icon shows the map icon while the list is visible and goes back
					// to the list icon when the list is removed.
					resetTitleRightMenu(com.renvenix.golo3.map.R.drawable.titlebar_search_iocn,
					        com.renvenix.golo3.map.R.drawable.titlebar_map_icon);
				}
			} else {
				getSupportFragmentManager().beginTransaction().remove(fragment).commit();
				resetTitleRightMenu(com.renvenix.golo3.map.R.drawable.titlebar_search_iocn,
				        com.renvenix.golo3.map.R.drawable.titlebar_list_icon);
			}
			break;
		default:
			break;
		}
	};

	private void drawOverlayToMap(int drawable, int sex, int dis, String type, Object object) {
		// Nothing happens without data or a map. Otherwise every overlay is cleared, including the
		// user's own position, which listener redraws afterwards.
		if (object != null && mMapManager != null) {
			mMapManager.clear();
			List<LcLatlng> points = new ArrayList<LcLatlng>();
			// One MarkerOption is reconfigured and passed to addMarker for each point. This branch
			// sets the icon, anchors and correction flag anew on each loop, while the group branch
			// sets only the point and zIndex.
			MarkerOption markerOption = new MarkerOption();
			markerOption.setTitle(type);
			if (!type.equals("group")) {
				LcLatlng lcLatlng = null;
				List<LBSNearByUserInfo> lbsList = (List<LBSNearByUserInfo>) object;
				for (int i = 0; i < lbsList.size(); i++) {
					lcLatlng = new LcLatlng();
					LBSNearByUserInfo info = lbsList.get(i);
					String is_frined = info.getIs_friend();
					// A missing is_friend value, or any value other than "0", uses the drawable
					// passed in. "0" swaps in a nofindnearby icon for the user, cars and
					// artificers types. Shops drawn here use the type "repair", so they always get
					// the passed drawable.
					if (StringUtils.isEmpty(is_frined)) {
						markerOption.setMarkerIcon(drawable);
					} else {
						if (is_frined.equals("0")) {
							if (type.equals("user")) {
								markerOption.setMarkerIcon(R.drawable.nofindnearby_user);
							} else if (type.equals("cars")) {
								markerOption.setMarkerIcon(R.drawable.nofindnearby_car);
							} else if (type.equals("artificers")) {
								markerOption.setMarkerIcon(R.drawable.nofindnearby_artificer);
							} else {
								markerOption.setMarkerIcon(drawable);
							}
						} else {
							markerOption.setMarkerIcon(drawable);
						}
					}
					lcLatlng.setLatitude(info.getLat());
					lcLatlng.setLongitude(info.getLon());
					markerOption.setMarkerPoint(lcLatlng);
					// Anchor (0.5, 1.0) puts the bottom centre of the icon on the point.
					markerOption.setAnchorX(0.5f);
					markerOption.setAnchorY(1.0f);
					markerOption.setzIndex(i);
					points.add(lcLatlng);
					if (type.equals("cars")) {
						// Coordinate correction is requested only for the cars type.
						markerOption.setNeedcorrect(true);
					} else {
						markerOption.setNeedcorrect(false);
					}
					mMapManager.addMarker(markerOption);
				}
				// The user's own position is added to the marker points so autoZoom frames both
				// the shops and the user.
				points.add(location.getLclatlng());
				if (type.equals("cars")) {
					mMapManager.autoZoom(true, points);
				} else {
					mMapManager.autoZoom(false, points);
				}
			} else {
				LcLatlng lcLatlng = null;
				// The group branch reads CarGroupNearbyData instead and uses the default marker
				// with only the title set.
				List<CarGroupNearbyData> groupList = (List<CarGroupNearbyData>) object;
				CarGroupNearbyData groupNearbyData = null;
				for (int i = 0; i < groupList.size(); i++) {
					lcLatlng = new LcLatlng();
					groupNearbyData = groupList.get(i);
					lcLatlng.setLatitude(groupNearbyData.getLat());
					lcLatlng.setLongitude(groupNearbyData.getLon());
					markerOption.setMarkerPoint(lcLatlng);
					markerOption.setzIndex(i);
					points.add(lcLatlng);
					mMapManager.addMarker(markerOption);
				}
				points.add(location.getLclatlng());
				mMapManager.autoZoom(false, points);
			}
		}
	}
}
