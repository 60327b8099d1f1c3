/*
 * Loads paged lists of nearby users, technicians, car owners, shops and friends through
 * FindInterface, merges each reply into a per-category map keyed by user id, and reports the
 * outcome to observers with fireEvent. getDataList writes paging keys into the caller's map,
 * records the shared Params snapshot and dispatches by menu id to a fetch method. The callbacks of
 * those methods advance that menu's page counter in indexs. A reply code of 4 means data arrived,
 * 7 means no more data, and any other code is a failure. init must run before getDataList, because
 * init creates the counters and the snapshot.
 */
package com.renvenix.golo3.business.map.logic;

import android.content.Context;

import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.interfaces.map.interfaces.FindInterface;
import com.renvenix.golo3.interfaces.map.model.LBSNearByUserInfo;
import com.renvenix.golo3.map.logic.mode.LocationResult;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.tools.PropertyObservable;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 发现附近的用户
 */
public class FindNearbyLogic extends PropertyObservable {

	/**
	 * Snapshot of the most recent getDataList call. The car, friends and shop callbacks read this shared field,
	 * not their own request. A response that arrives after a newer call therefore sees the newer
	 * menuId, args and params.
	 */
	private class Params {
		int menuId;
		Object[] args;
		Map<String, String> params;
	}

	public static final int GET_USER_INFO = 0;
	public static final int GET_TECHNICIANS = 1;
	public static final int GET_FRIENDS_INFO = 2;
	public static final int GET_SHOPS_INFO = 3;
	public static final int GET_CAR_INFO = 4;
	public static final int DO_FILTER = 5;// 筛选
	public static final int CLEAR_LOCATION = 6;
	public static final int UPDATE_MY_FRIEND_DATA = 7;
	/**
	 * Each event payload is an Object[] whose first element is one of these four strings; a
	 * success payload also carries the received list as its second element.
	 */
	public static final String GET_DATA_SUCCESS = "suc";//数据获取成功
	public static final String GET_DATA_FAIL = "nothiing";//数据获取失败
	public static final String GET_DATA_EMPTY = "empty";//数据获取成功但为空---下拉刷新时用
	public static final String GET_NO_MORE_DATA = "no_more";//没有更多数据!----上拉加载时用

	/**
	 * Only stored for callers; init resets it to null.
	 */
	private LocationResult mResult;
	/**
	 * Created by init; getDataList writes into it without a null check.
	 */
	Params param;

	/**
	 * Keyed by user id in insertion order, so appended pages stay in arrival order and a repeated
	 * id replaces its value without moving.
	 */
	public LinkedHashMap<String, LBSNearByUserInfo> userList = new LinkedHashMap<String, LBSNearByUserInfo>();
	public LinkedHashMap<String, LBSNearByUserInfo> friendList = new LinkedHashMap<String, LBSNearByUserInfo>();
	public LinkedHashMap<String, LBSNearByUserInfo> carList = new LinkedHashMap<String, LBSNearByUserInfo>();
	public LinkedHashMap<String, LBSNearByUserInfo> shopList = new LinkedHashMap<String, LBSNearByUserInfo>();
	public LinkedHashMap<String, LBSNearByUserInfo> techniciansList = new LinkedHashMap<String, LBSNearByUserInfo>();

	private FindInterface findInterface;
	static FindNearbyLogic mLogic;
	/**
	 * One page counter for each menu id 0 to 3, starting at 1.
	 */
	private int[] indexs;
	/**
	 * Page size for each menu id, sent as size for menu 1 and as length for the others.
	 */
	private int[] sizes;
	private static Context mContext;

	/**
	 * 获取逻辑类单例对象
	 * */
	public static FindNearbyLogic getInstance(Context context) {
		// The static context is replaced on every call, but the instance, and so its
		// FindInterface, is built only from the context of the first call.
		mContext = context;
		if (mLogic == null) {
			mLogic = new FindNearbyLogic(mContext);
		}
		return mLogic;
	}

	/**
	 * 初始化
	 * */
	public void init() {
		/** 页码:初始为1,开始 */
		indexs = new int[] { 1, 1, 1, 1 };

		/** 每次请求时需要获取的记录数,目前设置为10 */
		sizes = new int[] { 10, 10, 10, 10 };

		// clear also resets each counter to 1, since indexs now exists.
		clear(0);
		clear(1);
		clear(2);
		clear(3);

		param = new Params();
		
		mResult = null;
	}

	/**
	 * 清除列表
	 * @param type
	 */
	public void clear(int type) {
		// Which map a type clears depends on whether the app id equals the seller app id; for
		// example, type 1 clears techniciansList in the seller app and carList otherwise. A type
		// outside 0 to 3 clears nothing, and once init has run it throws on indexs[type].
		switch (type) {
		case 0:
			if (ApplicationConfig.APP_ID.equals(ApplicationConfig.SELLER_APP_ID)) {//商家app下没有用户
				carList.clear();
			} else {
				userList.clear();
			}
			break;
		case 1:
			if (ApplicationConfig.APP_ID.equals(ApplicationConfig.SELLER_APP_ID)) {//商家app
				techniciansList.clear();
			} else {
				carList.clear();
			}
			break;
		case 2://技师
			techniciansList.clear();
			break;
		case 3://商家
			shopList.clear();
			break;
		}
		// Before init, indexs is null, so only the list is cleared.
		if (indexs != null) {
			indexs[type] = 1;
		}
	}

	public FindNearbyLogic(Context context) {
		findInterface = new FindInterface(context);
	}

	public FindInterface getFindInterface(){
		return findInterface;
	}
	
	/**
	 * Func 功能：获取用户列表
	 * 
	 * @param menuId
	 *            0、2-用户 1-车友 3-商家
	 * @param params
	 * @param no_offline_tech   true :仅显示在线技师 /false:显示在线和离线技师
	 * @param args
	 *            不为空且大小大于0时，取第一页
	 * */
	public void getDataList(int menuId, Map<String, String> params,
			boolean no_offline_tech, Object... args) {
		param.menuId = menuId;
		param.args = args;

		// A non-empty args means a refresh that asks for the first page without reading the
		// counter; otherwise the counter is sent, so with indexs[3] at 2 a shop request carries
		// offset 2 and length 10.
		if (args != null && args.length > 0) {
			if (menuId == 1)
				params.put("page", String.valueOf(1));
			else
				params.put("offset", String.valueOf(1));
		} else {
			if (menuId == 1)
				params.put("page", String.valueOf(indexs[menuId]));
			else
				params.put("offset", String.valueOf(indexs[menuId]));
		}
		// Menu 1 pages with page and size keys, the others with offset and length; the caller's
		// own map is modified and then kept in the snapshot.
		if (menuId == 1)
			params.put("size", String.valueOf(sizes[menuId]));
		else
			params.put("length", String.valueOf(sizes[menuId]));

		param.params = params;
		// Menus 0 and 2 both go to getUserInfo, where the params type value decides between users
		// and technicians; a menu id outside 0 to 3 has already thrown on the sizes lookup.
		switch (menuId) {
		case 0:// 用户
			getUserInfo(params, no_offline_tech);
			break;
		case 1:// 车友
			getGoloCar(params);
			break;
		case 2:
			getUserInfo(params, no_offline_tech);
			break;
		case 3:// 商家
			getShops(params);
			break;
		}
	}

	/**
	 * tempList must not be null; every caller checks this first.
	 */
	private void setData(LinkedHashMap<String, LBSNearByUserInfo> localList,
			List<LBSNearByUserInfo> tempList) {
		for (int i = 0; i < tempList.size(); i++) {
			localList.put(tempList.get(i).getUser_id(), tempList.get(i));
		}
	}

	/**
	 * Func 功能：获取定位用户信息 status 4 成功 ,7 没有更多 other 失败
	 * */
	public void getUserInfo(final Map<String, String> params, boolean no_offline_tech) {
		// Copying menu id and args now makes this reply advance the counter of the request that
		// started it, even if getDataList runs again meanwhile; with no snapshot, counter 0 is
		// used.
		final int reqMenuId = param != null ? param.menuId : 0;
		final Object[] reqArgs = param != null ? param.args : null;
		findInterface.getGoloUserinfo(params, no_offline_tech,
				new HttpResponseEntityCallBack<List<LBSNearByUserInfo>>() {
					@Override
					public void onResponse(int seq, int what, int status,
							String tip, List<LBSNearByUserInfo> object) {
						switch (seq) {
						case 4:// 成功
							if (object != null && object.size() > 0) {
								// A type of 0 fills userList and a type of 1 fills
								// techniciansList; any other type stores nothing and fires no
								// event.
								if ("0".equals(params.get("type"))) {
									// 用户(0)
									setData(userList, object);
									fireEvent(FindNearbyLogic.GET_USER_INFO,
											new Object[] { GET_DATA_SUCCESS, object });// "suc"
								} else if ("1".equals(params.get("type"))) {
									// 技工(1)
									setData(techniciansList, object);
									fireEvent(FindNearbyLogic.GET_TECHNICIANS,
											new Object[] { GET_DATA_SUCCESS, object });// "suc"
								}
							} else {
								if ("0".equals(params.get("type"))) {
									// 用户(0)
									fireEvent(FindNearbyLogic.GET_USER_INFO,
											new Object[] { GET_DATA_FAIL });// "nothiing"
								} else if ("1".equals(params.get("type"))) {
									// 技工(1)
									fireEvent(FindNearbyLogic.GET_TECHNICIANS,
											new Object[] { GET_DATA_FAIL });// "nothiing"
								}
							}
							// The counter advances on every code-4 reply, even an empty one, but a
							// refresh with args leaves it unchanged.
							if (reqArgs == null || reqArgs.length == 0){
									indexs[reqMenuId]++;
							}
							break;
						case 7:// 无更多数据
							boolean showInfoMsg = true;
							// Offset 1 of a counter-driven load with code 7 means the category has
							// no data, so observers get empty; otherwise they get no_more, so
							// counter 1 gives empty and counter 3 gives no_more.
							if (params.containsKey("offset")) {
								// 获取查询第一页
								int offset = Integer.parseInt(params.get("offset"));
								if (offset == 1) {
									if (reqArgs == null || reqArgs.length <= 0){
										showInfoMsg = false;
									}
								}
							}
							if(showInfoMsg){
								if ("0".equals(params.get("type"))) {
									// 用户(0)--发现
									fireEvent(FindNearbyLogic.GET_USER_INFO,
											new Object[] { GET_NO_MORE_DATA });// "no_more"
								} else if ("1".equals(params.get("type"))) {
									// 技工(1)
									fireEvent(FindNearbyLogic.GET_TECHNICIANS,
											new Object[] { GET_NO_MORE_DATA });// "no_more"
								}
							}else{
								if ("0".equals(params.get("type"))) {
									// 用户(0)--发现
									fireEvent(FindNearbyLogic.GET_USER_INFO,
											new Object[] { GET_DATA_EMPTY });// "empty"
								} else if ("1".equals(params.get("type"))) {
									// 技工(1)
									fireEvent(FindNearbyLogic.GET_TECHNICIANS,
											new Object[] { GET_DATA_EMPTY });// "empty"
								}
							}
							break;

						default:
							if ("0".equals(params.get("type"))) {
								// 用户(0)--发现
								fireEvent(FindNearbyLogic.GET_USER_INFO,
										new Object[] { GET_DATA_FAIL });// "nothiing"
							} else if ("1".equals(params.get("type"))) {
								// 技工(1)
								fireEvent(FindNearbyLogic.GET_TECHNICIANS,
										new Object[] { GET_DATA_FAIL });// "nothiing"
							}
							break;
						}
					}
				});
	}

	/**
	 * Func 功能：获取好友信息 status 4 成功 ,7 没有更多 other 失败
	 * */
	public void getFriends(final Map<String, String> params) {
		// Sent with the caller's params as given; nothing here adds paging keys.
		findInterface.getGoloFriends(params,
				new HttpResponseEntityCallBack<List<LBSNearByUserInfo>>() {
					@Override
					public void onResponse(int seq, int what, int status,
							String tip, List<LBSNearByUserInfo> object) {
						switch (seq) {
						case 4:// 成功
							if (object != null && object.size() > 0) {
								setData(friendList, object);
								fireEvent(FindNearbyLogic.GET_FRIENDS_INFO,
										new Object[] { GET_DATA_SUCCESS, object });// "suc"
							} else {
								fireEvent(FindNearbyLogic.GET_FRIENDS_INFO,
										new Object[] { GET_DATA_FAIL });// "nothiing"
							}
							// Friends have no page counter here: the caller's params carry the
							// offset, and the counters belong to the menus of getDataList.
							break;
						case 7:// 无更多数据
							boolean showInfoMsg = true;
							// Args are read from the shared snapshot; with no snapshot the reply
							// counts as no_more.
							if (param != null && params.containsKey("offset")) {
								// 获取查询第一页
								int offset = Integer.parseInt(params.get("offset"));
								if (offset == 1) {
									if (param.args == null || param.args.length <= 0){
										showInfoMsg = false;
									}
								}
							}
							if(showInfoMsg){
								fireEvent(FindNearbyLogic.GET_FRIENDS_INFO,
									new Object[] { GET_NO_MORE_DATA });// "no_more"
							}else{
								fireEvent(FindNearbyLogic.GET_FRIENDS_INFO,
										new Object[] { GET_DATA_EMPTY });// "empty"
							}
							break;
						default:
							fireEvent(FindNearbyLogic.GET_FRIENDS_INFO,
									new Object[] { GET_DATA_FAIL });// "nothiing"
							break;
						}
					}
				});
	}

	/**
	 * Func 功能：获取附近车友 status 4 成功 ,7 没有更多 other 失败
	 * 
	 * **/
	public void getGoloCar(Map<String, String> params) {
		findInterface.getGoloCar(params,
				new HttpResponseEntityCallBack<List<LBSNearByUserInfo>>() {
					@Override
					public void onResponse(int seq, int what, int status,
							String tip, List<LBSNearByUserInfo> object) {
						switch (seq) {
						case 4:// 成功
							if (object != null && object.size() > 0) {
								setData(carList, object);
								fireEvent(FindNearbyLogic.GET_CAR_INFO,
										new Object[] { GET_DATA_SUCCESS, object });// "suc"
							} else {
								fireEvent(FindNearbyLogic.GET_CAR_INFO,
										new Object[] { GET_DATA_FAIL });// "nothiing"
							}
							// param must be non-null here, and its menu id picks the counter to
							// advance.
							if (param.args == null || param.args.length == 0){
								indexs[param.menuId]++;
							}
							break;
						case 7:// 无更多数据
							boolean showInfoMsg = true;
							// Cars page by the page key, so the first-page test reads page from
							// the snapshot's params.
							if (param != null && param.params != null) {
								// 获取查询第一页
								if (param.params.containsKey("page")) {
									int offset = Integer.parseInt(param.params
											.get("page"));
									if (offset == 1) {
										if (param.args == null || param.args.length <= 0){
											showInfoMsg = false;
										}
									}
								}
							}
							if(showInfoMsg){
								fireEvent(FindNearbyLogic.GET_CAR_INFO,
									new Object[] { GET_NO_MORE_DATA });// "no_more"
							}else{
								fireEvent(FindNearbyLogic.GET_CAR_INFO,
										new Object[] { GET_DATA_EMPTY });// "empty"
							}
							break;
						default:
							fireEvent(FindNearbyLogic.GET_CAR_INFO,
									new Object[] { GET_DATA_FAIL });// "nothiing"
							break;
						}
					}
				});
	}

	/**
	 * Func 功能：获取附近商家 status 4 成功 ,7 没有更多 other 失败
	 * 
	 * **/
	public void getShops(final Map<String, String> params) {
		findInterface.getNearbyShopList(params,
				new HttpResponseEntityCallBack<List<LBSNearByUserInfo>>() {
					@Override
					public void onResponse(int seq, int what, int status,
							String tip, List<LBSNearByUserInfo> object) {
						switch (seq) {
						case 4:// 成功
							if (object != null && object.size() > 0) {
								setData(shopList, object);
								fireEvent(FindNearbyLogic.GET_SHOPS_INFO,
										new Object[] { GET_DATA_SUCCESS, object });// "suc"
							} else {
								fireEvent(FindNearbyLogic.GET_SHOPS_INFO,
										new Object[] { GET_DATA_FAIL });// "nothiing"
							}
							if (param.args == null || param.args.length == 0){
								indexs[param.menuId]++;
							}
							break;
						case 7:// 无更多数据
							boolean showInfoMsg = true;
							// Shops page by offset, read from this request's own params.
							if (param != null && params.containsKey("offset")) {
								// 获取查询第一页
								int offset = Integer.parseInt(params.get("offset"));
								if (offset == 1) {
									if (param.args == null || param.args.length <= 0){
										showInfoMsg = false;
									}
								}
							}
							if(showInfoMsg){
								fireEvent(FindNearbyLogic.GET_SHOPS_INFO,
									new Object[] { GET_NO_MORE_DATA });// "no_more"
							}else{
								fireEvent(FindNearbyLogic.GET_SHOPS_INFO,
										new Object[] { GET_DATA_EMPTY });// "empty"
							}
							break;
						default:
							fireEvent(FindNearbyLogic.GET_SHOPS_INFO,
									new Object[] { GET_DATA_FAIL });// "nothiing"
							break;
						}
					}
				});
	}

	/**
	 * 筛选动作
	 * 
	 * @param sex
	 * @param distance
	 * */
	public void doFilter(int sex, int distance) {
		// Observers receive an empty string, then sex, then distance; no request is made.
		fireEvent(DO_FILTER, new Object[] { "", sex, distance });
	}

	public void clearLocation() {
		findInterface.clearLocation(new HttpResponseEntityCallBack<String>() {
			@Override
			public void onResponse(int seq, int what, int status, String tip,
					String object) {
				// Code 4 reports success and code 3 failure; any other code fires no event.
				switch (seq) {
				case 4:
					fireEvent(FindNearbyLogic.CLEAR_LOCATION,
							new Object[] { GET_DATA_SUCCESS });
					break;
				case 3:
					fireEvent(FindNearbyLogic.CLEAR_LOCATION,
							new Object[] { GET_DATA_FAIL });
					break;
				}
			}
		});
	}

	/**
	 * Only notifies observers; friendList is left unchanged.
	 */
	public void updateMyFriendsData() {
		// 更新我的好友数据
		fireEvent(UPDATE_MY_FRIEND_DATA, new Object[] { "" });
	}

	public LocationResult getmResult() {
		return mResult;
	}

	public void setmResult(LocationResult mResult) {
		this.mResult = mResult;
	}
	
}
