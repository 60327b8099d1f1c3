/*
 * Caches the lists of events for eleven list categories and serves them to the user interface
 * through one shared instance. It fetches lists, details and actions through ActivityInterfaces,
 * and reports every outcome to observers with fireEvent, using one of the EVENT_ ids. Most events
 * carry an Object[] whose first element is a status string such as "suc", "fail", "empty" or
 * "no_more_data". In the callbacks, state code 4 is taken as success and 7 as no data. List paging
 * runs init, then getEventList, then requestInterfaces, and merges each result into the cache
 * through setData; some actions also patch or prune those caches. A second group of methods loads
 * shared-post feeds (event logs and activities) from JSON into CarGroupShareEntity lists, paging
 * them by time cursors that the two feeds share, and applies attitudes and comments to the local
 * copy before the server answers.
 */
package com.renvenix.golo3.business.event.logic;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.text.TextUtils;

import com.renvenix.golo3.business.R;
import com.renvenix.golo3.business.im.mine.logic.UserInfoManager;
import com.renvenix.golo3.business.push.GroupNewDataLogic;
import com.renvenix.golo3.interfaces.ReplyInterfaces;
import com.renvenix.golo3.interfaces.event.interfaces.ActivityInterfaces;
import com.renvenix.golo3.interfaces.event.model.EventCommentInfo;
import com.renvenix.golo3.interfaces.event.model.EventInfo;
import com.renvenix.golo3.interfaces.event.model.EventListInfo;
import com.renvenix.golo3.interfaces.event.model.EventUserInfo;
import com.renvenix.golo3.interfaces.im.group.interfaces.CarGroupShareInterfaces;
import com.renvenix.golo3.interfaces.im.group.model.CarGroupShareEntity;
import com.renvenix.golo3.interfaces.im.mine.model.UserInfo;
import com.renvenix.golo3.interfaces.o2o.model.CommentInfo;
import com.renvenix.golo3.map.logic.mode.LocationResult;
import com.renvenix.golo3.map.manager.GoloMapListener;
import com.renvenix.golo3.map.manager.MapLocation;
import com.renvenix.golo3.message.HttpResponseCallBack;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.tools.DateUtil;
import com.renvenix.golo3.tools.PropertyObservable;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.golo3.tools.StringUtils;
import com.renvenix.golo3.tools.UnitManager;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 月之活动逻辑处理类
 */
public class ActivityLogic extends PropertyObservable{

	/**
	 * Static and overwritten by every getInstance call, so it holds the context of the most recent
	 * caller, not necessarily the one used to build the instance.
	 */
	private static Context mContext;
	/**
	 * The shared instance; getInstance creates it only once, so the constructor's setup happens a
	 * single time per process.
	 */
	private static ActivityLogic mLogic = null;
	/**
	 * Taken from the context of the first construction; getEventStatus and getTimeFormat read
	 * their strings from it.
	 */
	private static Resources resources;
	/**
	 * Weekday labels from R.array.week_array, indexed by the value DateUtil.getWeekDayString
	 * returns in getTimeFormat.
	 */
	private static String []weeks;
	/**创建活动**/
	public static final int EVENT_CREATE_NEW = 1;
	/**编辑活动**/
	public static final int EVENT_MODIFY = 7;
	/**是否绑定成功**/
	public static final int EVENT_BIND_CHATID = 23;
	/**活动详情**/
	public static final int EVENT_DETAIL = 8;
	/**报名活动**/
	public static final int EVENT_APPLY = 9;
	/**毁约**/
	public static final int EVENT_DESTROY = 17;
	/**活动操作**/
	public static final int EVENT_OPERATE_APPLY = 16;
	/**获取我的活动列表**/
	public static final int EVENT_OWN_LIST = 3;
	/**获取微群下月之活动列表**/
	public static final int EVENT_GROUP_LIST = 4;
	/**获取我的附近活动列表**/
	public static final int EVENT_NEARBY_LIST = 5;
	/**获取我的最新活动列表**/
	public static final int EVENT_NEWEST_LIST = 6;
	/**查看活动申请状态列表**/
	public static final int EVENT_OTHER_LIST = 25;
	/**取消申请**/
	public static final int EVENT_CANCEL_APPLY = 19;
	/**活动管理员回复**/
	public static final int EVENT_REPLY = 20;
	/**获取月之活动的聊天消息**/
	public static final int EVENT_GET_MESSAGES = 21;
	/**获取待处理请求**/
	public static final int EVENT_GET_APPLY = 22;
	/**过滤活动**/
	public static final int EVENT_FITER = 24;
	/**获取申请活动用户列表**/
	public static final int EVENT_APPLY_USERS = 34;
	/**获取评论**/
	public static final int EVENT_POST_COMMENT_GET = 35;
	/**查询到申请人拼车等信息**/
	public static final int EVENT_SHARE_CAR_GET = 38;
	/***获取活动分享***/
	public static final int EVENT_GET_SHARE = 32;
	/***通过分享查询到群信息***/
	public static final int EVENT_QUERY_GROUP = 33;
	/**获取推荐活动列表**/
	public static final int EVENT_RECOMMEND = 36;
	/**获取查询结果列表**/
	public static final int EVENT_SEARCH = 37;
	/** 精品汇达人推出的活动 **/
	public static final int EVENT_GOLO_MALL_LIST = 39;
	/** 服务达人推出的活动 **/
	public static final int EVENT_SERVICE_LIST = 40;
	/** *我发布的精品汇的服务***/
	public static final int EVENT_GOLO_MALL_MINE_LIST = 48;
	/**
	 * Fired for menuId 10, the list of services published by the current user.
	 */
	public static final int EVENT_SERVICE_MINE_LIST = 49;
	/** 加载数据通知事件 **/
	public static final int EVENT_LOAD_ADDITIONAL_DATA = 48;
	/** 数据加载成功**/
	public static final int EVENT_LOAD_DATA = 50;
	
	/**发布共享消息**/
	public static final int EVENT_PUBLISH_DATA = 51;
	/** 有新的消息，通知刷新 **/
	public static final int EVENT_NEW_MSG_DATA = 49;
	
	public static final int SELLER_EVENT_FLUSH = 41;
	
	public static final String MY_EVENT = "mine_events";
	/**活动的相关接口**/
	private ActivityInterfaces interfaces = null;
	/**
	 * Event read by the location callback when the request flag is 1, to apply for it once a
	 * position is known.
	 */
	private EventInfo info;
	/**
	 * Location callback; initLocation registers it with the MapLocation.
	 */
	private GoloMapListener.OnGoloMapLocationListener locationListen;
	
	/**
	 * Union of the user maps from every list that setData merges, keyed the same way as each
	 * list's own user map.
	 */
	public Map<String , EventUserInfo> userMaps = new HashMap<String , EventUserInfo>();
	public String label;
	public String created_by;
	public String dis;
	public String searchWord = null;
	public String brand_id = null;
	public int[] isClear = {0, 0, 0};
	
	/**
	 * One Params object reused by getEventList and by the location callback (flag 0), which adds
	 * "lat" and "lon" to it and resends it.
	 */
	Params param = new Params();
	/**
	 * Next page number to request for each menuId 0 to 10; allocated only in init, so getEventList
	 * needs init to have run first.
	 */
	private int[] indexs;
	/**
	 * Page size for each menuId, all set to 10 by init.
	 */
	private int[] sizes;

	/**
	 * Every cached list keeps its events in a LinkedHashMap keyed by event id, so insertion order
	 * is display order and a repeated id replaces the entry in its old position.
	 */
	public EventListInfo ownListInfo;//我的活动列表
	public EventListInfo nearbyListInfo;//附近活动列表
	public EventListInfo newestListInfo;//最新活动列表
	public EventListInfo groupListInfo;//微群活动列表
	public EventListInfo otherListInfo;//查看申请活动列表
	public EventListInfo recommendListInfo;
	public EventListInfo searchListInfo;
	/** 精品汇达人的服务 **/
	public EventListInfo goloMallListInfo;
	/** 服务提供者发布的服务 **/
	public EventListInfo serviceListInfo;

	public EventListInfo goloMallMineListInfo;
	public EventListInfo serviceMineListInfo;
	// 通过共享数据请求接口获取数据
	private CarGroupShareInterfaces carGroupShareInterfaces;
	//获取消息等相关接口
	private ReplyInterfaces replyInterfaces;
	
	private long preTime;
	private static final long MAX_LOCATION_INTERVAL_TIME = 2 * 60 * 1000;
	//地图定位相关
	private MapLocation locationLogic;
	/**纬度**/
	private double latitude;
	/**经度**/
	private double longitude;
	/**报名图的车辆**/
	private String car_no;
	/**上次获取的最后一条消息的时间**/
	private Long since_time = 0L;
	/**获取的最大时间**/
	private Long max_time = 0L;
	/**
	 * Number of items asked for per request in both shared-post feeds.
	 */
	private int size = 20;
  	/**
  	 * Set true only after a successful location fix that started a list request; set false when a
  	 * fix fails.
  	 */
  	private boolean locationSuccess = false;
  	
	/**
	 * 构造新实例
	 * @param context
	 */
	public ActivityLogic(Context context){
		// Each of the eleven caches starts with an empty ordered event map and an empty user map,
		// so later code can call getEventInfos() without a null check.
		if(ownListInfo == null){
			ownListInfo = new EventListInfo();
			ownListInfo.setEventInfos(new LinkedHashMap<String, EventInfo>());
			ownListInfo.setUserMaps(new HashMap<String, EventUserInfo>());
		}
		if (nearbyListInfo == null){
			nearbyListInfo = new EventListInfo();
			nearbyListInfo.setEventInfos(new LinkedHashMap<String, EventInfo>());
			nearbyListInfo.setUserMaps(new HashMap<String, EventUserInfo>());
		}
		if(newestListInfo == null){
			newestListInfo = new EventListInfo();
			newestListInfo.setEventInfos(new LinkedHashMap<String, EventInfo>());
			newestListInfo.setUserMaps(new HashMap<String, EventUserInfo>());
		}
		if(groupListInfo == null){
			groupListInfo = new EventListInfo();
			groupListInfo.setEventInfos(new LinkedHashMap<String, EventInfo>());
			groupListInfo.setUserMaps(new HashMap<String, EventUserInfo>());
		}
		if (otherListInfo == null){
			otherListInfo = new EventListInfo();
			otherListInfo.setEventInfos(new LinkedHashMap<String, EventInfo>());
			otherListInfo.setUserMaps(new HashMap<String, EventUserInfo>());
		}
		if (recommendListInfo == null){
			recommendListInfo = new EventListInfo();
			recommendListInfo.setEventInfos(new LinkedHashMap<String , EventInfo>());
			recommendListInfo.setUserMaps(new HashMap<String , EventUserInfo>());
		}
		if (searchListInfo == null){
			searchListInfo = new EventListInfo();
			searchListInfo.setEventInfos(new LinkedHashMap<String , EventInfo>());
			searchListInfo.setUserMaps(new HashMap<String , EventUserInfo>());
		}
		if (goloMallListInfo == null){
			goloMallListInfo = new EventListInfo();
			goloMallListInfo.setEventInfos(new LinkedHashMap<String , EventInfo>());
			goloMallListInfo.setUserMaps(new HashMap<String , EventUserInfo>());
		}
		if (serviceListInfo==null){
			serviceListInfo = new EventListInfo();
			serviceListInfo.setEventInfos(new LinkedHashMap<String , EventInfo>());
			serviceListInfo.setUserMaps(new HashMap<String , EventUserInfo>());
		}
		if (goloMallMineListInfo==null){
			goloMallMineListInfo = new EventListInfo();
			goloMallMineListInfo.setEventInfos(new LinkedHashMap<String , EventInfo>());
			goloMallMineListInfo.setUserMaps(new HashMap<String , EventUserInfo>());
		}
		if (serviceMineListInfo==null){
			serviceMineListInfo = new EventListInfo();
			serviceMineListInfo.setEventInfos(new LinkedHashMap<String , EventInfo>());
			serviceMineListInfo.setUserMaps(new HashMap<String , EventUserInfo>());
		}
		
		
		// Handles location fixes: on a fix it stores the coordinates and then, depending on the
		// request flag, resends the list query or submits an application.
		this.locationListen = new GoloMapListener.OnGoloMapLocationListener() {
			@Override
			public void onLocationResult(int statusCode, LocationResult result) {
				if (result != null) {
					// A result code of 0 means a valid fix; any other code causes a new location
					// request.
					if (result.getCode()==0) {
						latitude = result.getLclatlng().getLatitude();
						longitude = result.getLclatlng().getLongitude();
						// Ends the location session before the follow-up request starts, so no
						// further fixes arrive for this request.
						locationLogic.locationFinish();
						switch (result.getRequestFlag()) {
						// Flag 0: appends the coordinates as strings to the shared query, for
						// example 22.5 and 114.0 become "22.5" and "114.0", and reruns
						// requestInterfaces.
						case 0://获取活动列表
							param.params.put("lat", latitude + "");
							param.params.put("lon", longitude + "");
							requestInterfaces(param);
							locationSuccess = true;
							break;
						// Flag 1: applies for the event held in info with the new coordinates and
						// car_no, and reports the same "suc" or "fail" payloads as applyEvents.
						case 1://报名
							interfaces.applyEvents(info.getId(), latitude, longitude, car_no,new HttpResponseCallBack() {

								@Override
								public void onResponse(int stateCode, int commandCode, int resultCode, String message) {
									switch (stateCode) {
									case 4:
										fireEvent(EVENT_APPLY,new Object[]{"suc",info});
										break;
									default:
										fireEvent(EVENT_APPLY, new Object[]{"fail",resultCode});
										break;
									}
								}
							});
							break;
						}
					} else {
						// Asks again with the stored context; this repeats for as long as fixes
						// keep failing.
						locationSuccess = false;
						locationLogic.requestLocation(mContext);
					}
				}
			}
		};
		
		// Only the new-message buffer and the event-log feed are created here; activitiesList
		// stays null until getActivitiesList builds it.
		eventLogsTempList = new ArrayList<CarGroupShareEntity>();
		eventLogsList = new ArrayList<CarGroupShareEntity>();
		resources = context.getResources();
		weeks = resources.getStringArray(R.array.week_array);
		interfaces = new ActivityInterfaces(context);
		// Built from the static mContext, which getInstance assigns before it calls this
		// constructor.
		this.carGroupShareInterfaces = new CarGroupShareInterfaces(mContext);
		this.replyInterfaces=new ReplyInterfaces(mContext);
	}
	
	/**
	 * Stores the context on every call, but builds the instance only on the first, so resources
	 * and weeks keep the first context's values.
	 */
	public static ActivityLogic getInstance(Context context){
		mContext = context;
		if(mLogic == null){
			mLogic = new ActivityLogic(mContext);
		}
		return mLogic;
	}
	/**
	 * Creates the MapLocation that the location callback uses, so it has to run before any
	 * location result arrives.
	 */
	private void initLocation() {
		locationLogic = new MapLocation();
		locationLogic.setRequestLocationListener(locationListen);
	}
	
	/***
	 * 初始化分页的相关数据
	 */
	public void init(){
		// Eleven slots, one for each menuId 0 to 10: every list restarts at page 1 with 10 items
		// per page, then each cache is emptied and the search filters are reset.
		indexs = new int[]{1,1,1,1,1,1,1,1,1,1,1};
		sizes = new int[]{10,10,10,10,10,10,10,10,10,10,10};
		clear(0);
		clear(1);
		clear(2);
		clear(3);
		clear(4);
		clear(5);
		clear(6);
		clear(7);
		clear(8);
		clear(9);
		clear(10);
		searchWord  = null;
		dis  = null;
		created_by  = null;
	}
	
	/**
	 * 清除之前的活动列表数据
	 */
	public void clear(int operation){
		// The operation number is the same menuId that getEventList and requestInterfaces use, for
		// example 2 for nearby and 6 for search.
		switch (operation) {
		case 0://我的活动
			if(ownListInfo!=null&&ownListInfo.getEventInfos().size()>0){
				ownListInfo.getEventInfos().clear();
			}
			break;
		case 1://推荐
			if(recommendListInfo!=null&&recommendListInfo.getEventInfos().size()>0){
				recommendListInfo.getEventInfos().clear();
			}
			break;
		case 2://附近
			if(nearbyListInfo!=null&&nearbyListInfo.getEventInfos().size()>0){
				nearbyListInfo.getEventInfos().clear();
			}
			break;
		case 3://最新
			if(newestListInfo!=null&&newestListInfo.getEventInfos().size()>0){
				newestListInfo.getEventInfos().clear();
			}
			break;
		case 4://查看申请
			if(otherListInfo!=null&&otherListInfo.getEventInfos().size()>0){
				otherListInfo.getEventInfos().clear();
			}
			break;
		case 5://微群
			if(groupListInfo!=null&&groupListInfo.getEventInfos().size()>0){
				groupListInfo.getEventInfos().clear();
			}
			break;
		case 6://搜索
			if(searchListInfo!=null&&searchListInfo.getEventInfos().size()>0){
				searchListInfo.getEventInfos().clear();
			}
			break;
		case 7://精品汇
			if(goloMallListInfo!=null&&goloMallListInfo.getEventInfos().size()>0){
				goloMallListInfo.getEventInfos().clear();
			}
			break;
		case 8://服务
			if(serviceListInfo!=null&&serviceListInfo.getEventInfos().size()>0){
				serviceListInfo.getEventInfos().clear();
			}
			break;
		case 9://我发布的精品汇
			if(goloMallMineListInfo!=null&&goloMallMineListInfo.getEventInfos().size()>0){
				goloMallMineListInfo.getEventInfos().clear();
			}
			break;
		case 10://我发布的服务
			if(serviceMineListInfo!=null&&serviceMineListInfo.getEventInfos().size()>0){
				serviceMineListInfo.getEventInfos().clear();
			}
			break;
		}
		// Sends the next request for this list back to page 1; a number above 10 throws here once
		// init has run.
		if (indexs != null){
			indexs[operation] = 1;
		}

	}
	
	/**
	 * 发布活动
	 * @param eventInfo
	 */
	public void publishEvent(final EventInfo eventInfo){
		// Reports "suc" on state 4; on any other state it reports the result code as a string, for
		// example 500 becomes "500".
		interfaces.createActivity(eventInfo,new HttpResponseEntityCallBack<String>() {

			@Override
			public void onResponse(int stateCode, int commandCode, int resultCode, String message, String result) {
				switch (stateCode) {
				case 4:
					fireEvent(EVENT_CREATE_NEW,new Object[]{"suc"});
					break;
				default:
					fireEvent(EVENT_CREATE_NEW, new Object[]{resultCode + ""});
					break;
				}
			}
		});
	}
	
	/**
	 * 获取活动列表
	 * @param index	活动列表类型值
	 * @param maps	相关的查询参数
	 * @param args	非空时从第一页加载
	 */
	public void getEventList(int index , Map<String , String> maps,Object... args){
		
		// Records the list and arguments in the shared param so that the callback, and any later
		// location resend, know which cache to fill.
		this.param.menuId = index;
		this.param.args = args;
		long timestramp = System.currentTimeMillis();
		Map<String , String> params = new HashMap<String, String>();
		//第几页，带附加参数时从第一页加载
		if( args != null && args.length > 0){
			params.put("index", String.valueOf(1));
			
		}else{
			params.put("index", String.valueOf(indexs[index]));
		}
		
		//页大小
		params.put("size", String.valueOf(sizes[index]));
		// Added after index and size, so a caller map holding "index" or "size" replaces the
		// paging values; a null map throws.
		params.putAll(maps);
		
		this.param.params = params;
		requestInterfaces(this.param);
	}
	/**
	 * 请求体验活动数据
	 */
	public void  getExpertenceEventList(){
		// Runs without a callback: it replaces the own-list events with the interface's result and
		// reports success at once.
		EventListInfo eventListInfo = interfaces.getExpertenceEventList();
		ownListInfo.setEventInfos(eventListInfo.getEventInfos());
		fireEvent(EVENT_OWN_LIST,new Object[]{"suc"});
	}
	
	/**
	 * Holds the list id, the caller's extra arguments and the query map; requestInterfaces reads
	 * all three when the response arrives.
	 */
	private class Params{
		int menuId;
		Object []args;
		Map<String , String> params;
	}
 	
	/**
	 * 内部执行接口请求，并解析数据，设置到对应的数据中
	 * @param params		活动列表类型值及相关的查询参数
	 */
	private void requestInterfaces(final Params params){
		// Sends the query, then routes the response by menuId to the matching cache and EVENT_ id,
		// so menuIds 0 to 10 map to own, recommend, nearby, newest, other, group, search, mall,
		// service, mall-mine and service-mine.
		interfaces.getEventList(params.menuId, params.params, new HttpResponseEntityCallBack<EventListInfo>() {
			@Override
			public void onResponse(int stateCode, int commandCode, int resultCode, String message, EventListInfo eventListInfo) {
				// The page that was actually requested, read back from the query; setData uses it
				// to decide between replacing and appending.
				int index = Integer.parseInt(params.params.get("index"));
				switch (stateCode) {
				case 4:
					switch (params.menuId) {
					case 0:
						setData(ownListInfo, eventListInfo,index, params.menuId);
						eventListInfo.getEventInfos().size();
						fireEvent(EVENT_OWN_LIST,new Object[]{"suc"});
						break;
					case 1:
						setData(recommendListInfo, eventListInfo, index , params.menuId);
						fireEvent(EVENT_RECOMMEND, new Object[]{"suc"});
						break;
					case 2:
						setData(nearbyListInfo, eventListInfo,index , params.menuId);
						fireEvent(EVENT_NEARBY_LIST, new Object[]{"suc"});
						break;
					case 3:
						setData(newestListInfo, eventListInfo, index , params.menuId);
						fireEvent(EVENT_NEWEST_LIST, new Object[]{"suc"});
						break;
					case 4:
						setData(otherListInfo, eventListInfo, index , params.menuId);
						fireEvent(EVENT_OTHER_LIST, new Object[]{"suc"});
						break;
					case 5:
						setData(groupListInfo, eventListInfo, index, params.menuId);
						fireEvent(EVENT_GROUP_LIST, new Object[]{"suc"});
						break;
					case 6:
						setData(searchListInfo, eventListInfo, index , params.menuId);
						fireEvent(EVENT_SEARCH, new Object[]{"suc"});
						break;
					case 7:
						setData(goloMallListInfo, eventListInfo, index, params.menuId);
						fireEvent(EVENT_GOLO_MALL_LIST, new Object[]{"suc"});
						break;
					case 8:
						setData(serviceListInfo, eventListInfo, index, params.menuId);
						fireEvent(EVENT_SERVICE_LIST, new Object[]{"suc"});
						break;
					case 9:
						setData(goloMallMineListInfo, eventListInfo, index, params.menuId);
						fireEvent(EVENT_GOLO_MALL_MINE_LIST, new Object[]{"suc"});
						break;
					case 10:
						setData(serviceMineListInfo, eventListInfo, index, params.menuId);
						fireEvent(EVENT_SERVICE_MINE_LIST, new Object[]{"suc"});
						break;
					}
					// Advances the page only for plain paging calls: after page 3 of the nearby
					// list succeeds, indexs[2] becomes 4, while a reload with arguments leaves the
					// counter as it was.
					if ( params.args == null || params.args.length == 0) {
						indexs[params.menuId]+=1;
					}
					break;
				case 7:
					// Chooses the no-data message: page 1 without arguments gives "empty", while a
					// later page, or page 1 with arguments, gives "no_more_data".
					boolean tempIndex = true;
					if (index == 1) {
						tempIndex = params.args != null && params.args.length > 0;
					}
					switch (params.menuId) {
					case 0:
						if (tempIndex) {
							fireEvent(EVENT_OWN_LIST,new Object[]{"no_more_data"});
						}else{
							fireEvent(EVENT_OWN_LIST, new Object[]{"empty"});
						}
						break;
					case 1:
						if(tempIndex){
							fireEvent(EVENT_RECOMMEND, new Object[]{"no_more_data"});
						}else{
							fireEvent(EVENT_RECOMMEND, new Object[]{"empty"});
						}
						break;
					case 2:
						if(tempIndex){
							fireEvent(EVENT_NEARBY_LIST, new Object[]{"no_more_data"});
						}else{
							fireEvent(EVENT_NEARBY_LIST, new Object[]{"empty"});
						}
						break;
					case 3:
						if (tempIndex) {
							fireEvent(EVENT_NEWEST_LIST, new Object[]{"no_more_data"});
						}
						else{
							fireEvent(EVENT_NEWEST_LIST, new Object[]{"empty"});
						}
						break;
					case 4:
						if (tempIndex) {
							fireEvent(EVENT_OTHER_LIST, new Object[]{"no_more_data"});
						}else{
							fireEvent(EVENT_OTHER_LIST, new Object[]{"empty"});
						}
						break;
					case 5:
						if(tempIndex){
							fireEvent(EVENT_GROUP_LIST, new Object[]{"no_more_data"});
						}else{
							fireEvent(EVENT_GROUP_LIST, new Object[]{"empty"});
						}
						break;
					case 6:
						if(tempIndex){
							fireEvent(EVENT_SEARCH, new Object[]{"no_more_data"});
						}else{
							fireEvent(EVENT_SEARCH, new Object[]{"empty"});
						}
						break;
					case 7:
						if (tempIndex) {
							fireEvent(EVENT_GOLO_MALL_LIST, new Object[]{"no_more_data"});
						}else{
							fireEvent(EVENT_GOLO_MALL_LIST, new Object[]{"empty"});
						}
						break;
					case 8:
						if (tempIndex) {
							fireEvent(EVENT_SERVICE_LIST, new Object[]{"no_more_data"});
						}else{
							fireEvent(EVENT_SERVICE_LIST, new Object[]{"empty"});
						}
						break;
					case 9:
						if (tempIndex) {
							fireEvent(EVENT_GOLO_MALL_MINE_LIST, new Object[]{"no_more_data"});
						}else{
							fireEvent(EVENT_GOLO_MALL_MINE_LIST, new Object[]{"empty"});
						}
						break;
					case 10:
						if (tempIndex) {
							fireEvent(EVENT_SERVICE_MINE_LIST, new Object[]{"no_more_data"});
						}else{
							fireEvent(EVENT_SERVICE_MINE_LIST, new Object[]{"empty"});
						}
						break;
					}
					break;
				// Any other state is reported as "fail" to the list's event, and the page counter
				// is left unchanged.
				default:
					switch (params.menuId) {
					case 0:
						fireEvent(EVENT_OWN_LIST,new Object[]{"fail"});
						break;
					case 1:
						fireEvent(EVENT_RECOMMEND, new Object[]{"fail"});
						break;
					case 2:
						fireEvent(EVENT_NEARBY_LIST, new Object[]{"fail"});
						break;
					case 3:
						fireEvent(EVENT_NEWEST_LIST, new Object[]{"fail"});
						break;
					case 4:
						fireEvent(EVENT_OTHER_LIST, new Object[]{"fail"});
						break;
					case 5:
						fireEvent(EVENT_GROUP_LIST, new Object[]{"fail"});
						break;
					case 6:
						fireEvent(EVENT_SEARCH, new Object[]{"fail"});
						break;
					case 7:
						fireEvent(EVENT_GOLO_MALL_LIST, new Object[]{"fail"});
						break;
					case 8:
						fireEvent(EVENT_SERVICE_LIST, new Object[]{"fail"});
						break;
					case 9:
						fireEvent(EVENT_GOLO_MALL_MINE_LIST, new Object[]{"fail"});
						break;
					case 10:
						fireEvent(EVENT_SERVICE_MINE_LIST, new Object[]{"fail"});
						break;
					}
					break;
				}
			}
		});
	}
	
	
	
	
	/**
	 * 根据分页规则删选并设置数据
	 * @param localInfo	
	 * @param tempInfo
	 * @param index
	 */
	private void setData(EventListInfo localInfo,EventListInfo tempInfo, int index, int menuId){
		// Merges a fetched page into a cache: an empty cache simply adopts the fetched map, page 1
		// puts fresh items in front of the older ones, and later pages are appended.
		LinkedHashMap<String, EventInfo> localActivityInfo = localInfo.getEventInfos();
		// When the cache is empty, the fetched map object itself becomes the cache, with no copy
		// made.
		if(localActivityInfo == null || localActivityInfo.isEmpty()){
			localInfo.setEventInfos(tempInfo.getEventInfos());
		}else
		{
			// Page 1 of a non-empty cache: the fresh items are placed first, and the older cached
			// items that the server did not return again follow them.
			if(index == 1){
				LinkedHashMap<String, EventInfo> newSharedInfos = new LinkedHashMap<String, EventInfo>();
				
				newSharedInfos.putAll(tempInfo.getEventInfos());
				// Removes each fresh id from the old map, so that the putAll below adds back only
				// the entries the fresh page did not contain.
				for(Map.Entry<String, EventInfo> info : newSharedInfos.entrySet()){
					if(newSharedInfos.containsKey(info.getKey())){
						localActivityInfo.remove(info.getKey());
					}
				}
				// Example: the cache holds A, B, C and page 1 returns D, B; the result is D, B, A,
				// C, with B taking the fresh value.
				newSharedInfos.putAll(localActivityInfo);
				
				//推荐、最新、附近这3个列表不显示已结束的活动的数据,已结束的活动需要在活动列表中删除
				if ((menuId == 1||menuId == 3||menuId == 2)&&newSharedInfos!=null&&!newSharedInfos.isEmpty()) {
				     // Recommend, nearby and newest keep only events whose state is 1 or 5, which
				     // getEventStatus shows as ongoing; this filtering runs only on this page-1
				     // merge path.
				     Iterator<String> iterator=newSharedInfos.keySet().iterator();
				     while (iterator.hasNext()) {
				    	String key;
				    	key=iterator.next();
				    	if (!TextUtils.isEmpty(key)) {
				    		int state=newSharedInfos.get(key).getState();
					    	if (state!=5&&state!=1) {
					    		iterator.remove();
						    }
						}
				     }
					
				}
				localInfo.setEventInfos(newSharedInfos);
			}else{
				// Later pages are appended in order; an id already cached keeps its position but
				// takes the newer value.
				localActivityInfo.putAll(tempInfo.getEventInfos());
			}
			
		}
		Map<String, EventUserInfo> userInfos = localInfo.getUserMaps();
		Map<String, EventUserInfo> tempUserInfos = tempInfo.getUserMaps();
		// The fetched users are merged into the shared userMaps and into this list's own user map,
		// and an empty list map is replaced by the fetched one.
		if(tempUserInfos != null){
			userMaps.putAll(tempUserInfos);
			if(userInfos == null || userInfos.isEmpty()){
				localInfo.setUserMaps(tempUserInfos);
			}else
			{
				for(Map.Entry<String, EventUserInfo> userInfo : tempUserInfos.entrySet()){
					userInfos.put(userInfo.getKey(), userInfo.getValue());
				}
				localInfo.setUserMaps(userInfos);
			}
			
		}
		
	}
	
	/**
	 * 同步活动详情
	 * @param info
	 */
	private void synchronizeEventDetail(EventInfo info){

		// Replaces the cached copy of the event only in lists that already contain its id, so an
		// edit never adds the event to a list it was not in; the group, search and service lists
		// are not touched.
		if(ownListInfo != null && ownListInfo.getEventInfos() != null&& ownListInfo.getEventInfos().containsKey(info.getId())){
			ownListInfo.getEventInfos().put(info.getId(), info);
		}
		if(nearbyListInfo != null && nearbyListInfo.getEventInfos() != null&& nearbyListInfo.getEventInfos().containsKey(info.getId())){
			nearbyListInfo.getEventInfos().put(info.getId(), info);
		}
		if(newestListInfo != null && newestListInfo.getEventInfos() != null&& newestListInfo.getEventInfos().containsKey(info.getId())){
			newestListInfo.getEventInfos().put(info.getId(), info);
		}
		if(otherListInfo != null && otherListInfo.getEventInfos() != null&& otherListInfo.getEventInfos().containsKey(info.getId())){
			otherListInfo.getEventInfos().put(info.getId(), info);
		}
		if(recommendListInfo != null && recommendListInfo.getEventInfos() != null &&recommendListInfo.getEventInfos().containsKey(info.getId())){
			recommendListInfo.getEventInfos().put(info.getId(), info);
		}
	}
	
	/**
	 * 编辑活动
	 * @param info
	 */
	public void modifyEvent(final EventInfo info){
		// On success it reads the new images and creation time from the response, updates the
		// caller's EventInfo, copies it into the cached lists and reports "suc" with it.
		interfaces.modifyEvents(info, new HttpResponseEntityCallBack<JSONObject>() {

			@Override
			public void onResponse(int stateCode, int commandCode, int resultCode, String message, JSONObject jsonObject) {
				switch (stateCode) {
				case 4:
					List<List<String>> images = null;
					if(jsonObject != null){
						try {
							if (jsonObject.has("imgs")&&!jsonObject.isNull("imgs")) {
								images = interfaces.analysisImageList(jsonObject.getJSONArray("imgs"));
							}
							if (jsonObject.has("created")&&!jsonObject.isNull("created")) {
								info.setCreated(jsonObject.getLong("created"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					// Runs even when the response has no "imgs", in which case the event's images
					// become null.
					info.setImages(images);
					synchronizeEventDetail(info);
					fireEvent(EVENT_MODIFY,new Object[]{"suc",info});
					break;			
				default:
					fireEvent(EVENT_MODIFY, new Object[]{resultCode + ""});
					break;
				}
			}
		});
	}
	
	/**
	 * 活动详细信息
	 * @param id
	 */
	public void getEventDetail(String id){
		// Reports the detail as "suc" on state 4 and as "no_data" on state 7; other states are
		// told apart by result code below.
		interfaces.getEventDetail(id, new HttpResponseEntityCallBack<EventInfo>() {

			@Override
			public void onResponse(int stateCode, int commandCode, int resultCode, String message, EventInfo eventInfo) {
				switch (stateCode) {
				case 4:
					fireEvent(EVENT_DETAIL,new Object[]{"suc",eventInfo});
					break;
				case 7:
					fireEvent(EVENT_DETAIL, new Object[]{"no_data",eventInfo});
					break;
				default:
					// Result code 100414 is reported as "delete" and 100411 as the literal
					// "100411"; every other code is reported as "fail".
					switch (resultCode) {
					case 100414:
						fireEvent(EVENT_DETAIL, new Object[]{"delete"});
						break;
					case 100411:
						fireEvent(EVENT_DETAIL, new Object[]{"100411"});
						break;
					default:
						fireEvent(EVENT_DETAIL, new Object[]{"fail"});
						break;
					}
					break;
				}
			}
		});
	}
	
	/**
	 * 活动申请
	 * @param info
	 */
	public void applyEvents(final EventInfo info , double lat , double lon, String car_no){
		// The coordinates and car number go straight to the server; the location callback reaches
		// the same endpoint when it applies with flag 1.
		interfaces.applyEvents(info.getId(),lat,lon,car_no,new HttpResponseCallBack() {
			@Override
			public void onResponse(int stateCode, int commandCode, int resultCode, String message) {
				switch (stateCode) {
				case 4:
					fireEvent(EVENT_APPLY,new Object[]{"suc",info});
					break;
				default:
					fireEvent(EVENT_APPLY, new Object[]{"fail",resultCode});
					break;
				}
			}
		});
	}
	
	
	/***
	 * 取消申请/退出群
	 * @param info
	 */
	public void cancelApply(final EventInfo info){
		// On success the event is removed from the own list and from both lists of the user's
		// published items before "suc" is fired, so observers redraw from pruned caches.
		interfaces.cancelApply(info.getId(), new HttpResponseCallBack() {
			
			@Override
			public void onResponse(int stateCode, int commandCode, int resultCode,
					String message) {
				switch (stateCode) {
				case 4:
					if (ownListInfo!=null&&ownListInfo.getEventInfos()!=null&&ownListInfo.getEventInfos().containsKey(info.getId())) {
						ownListInfo.getEventInfos().remove(info.getId());
					}
					if (goloMallMineListInfo!=null&&goloMallMineListInfo.getEventInfos()!=null&&goloMallMineListInfo.getEventInfos().containsKey(info.getId())) {
						goloMallMineListInfo.getEventInfos().remove(info.getId());
					}
					if (serviceMineListInfo!=null&&serviceMineListInfo.getEventInfos()!=null&&serviceMineListInfo.getEventInfos().containsKey(info.getId())) {
						serviceMineListInfo.getEventInfos().remove(info.getId());
					}
					fireEvent(EVENT_CANCEL_APPLY,new Object[]{"suc"});
					break;
				default:
					fireEvent(EVENT_CANCEL_APPLY, new Object[]{"fail"});
					break;
				}
			}
		});
	}
	
	/**
	 * 管理员操作
	 * @param id		活动id
	 * @param uid		用户id
	 * @param action	操作
	 */
	public void operateApply(String id , String uid , String action){
		// Forwards the action string unchanged and reports only "suc" or "fail", with no change to
		// any cache.
		interfaces.operateApply(id, uid, action,new HttpResponseCallBack() {
			@Override
			public void onResponse(int stateCode, int commandCode, int resultCode, String message) {
				switch (stateCode) {
				case 4:
					fireEvent(EVENT_OPERATE_APPLY,new Object[]{"suc"});
					break;
				default:
					fireEvent(EVENT_OPERATE_APPLY, new Object[]{"fail"});
					break;
				}
			}
		});
	}
	
	
	
	
	/***
	 * 取消活动
	 * @param info
	 * @param action
	 */
	public void destroyEvent(final EventInfo info , final String action){
		// On success the event is marked with state 0, which getEventStatus shows as cancelled, is
		// pruned from the caches, and the group's new-data marker is updated before observers are
		// told.
		interfaces.destroyEvent(info.getId(), action, new HttpResponseCallBack() {

			@Override
			public void onResponse(int stateCode, int commandCode, int resultCode, String message) {
				switch (stateCode) {
				case 4:
					
					// Set before removeEventsFromCache, so a creator's own-list copy that is kept
					// holds the cancelled state.
					info.setState(0);
					Long time = info.getCreated();
					String groupId=info.getGid();
					removeEventsFromCache(info,action);
					GroupNewDataLogic groupNewDataLogic=Singlton.getInstance(GroupNewDataLogic.class);
					// The creation time is taken as seconds and compared in milliseconds; for
					// example 1500 becomes 1500000, and the group is marked read when that is at
					// or past the stored event time. A null creation time throws on unboxing.
					if (time*1000>=groupNewDataLogic.getData4GidEventTime(groupId)) {
						groupNewDataLogic.setNewDataStateRead4Event(groupId,time*1000);
					}
					fireEvent(EVENT_DESTROY,new Object[]{"suc",action,time,groupId});
					
					break;

				default:
					fireEvent(EVENT_DESTROY, new Object[]{"fail",action});
					break;
				}
			}
		});
	}
	
	/**
	 * 回复
	 * @param info
	 */
	public void reply(final EventInfo info , String content,List <List<String>> images, UserInfo userInfo,int type){
		// On success the returned comment is put at index 0 of the event's comments and the reply
		// count is raised by 1, so the passed EventInfo already shows it when "suc" fires.
		interfaces.reply(info.getId(), content,userInfo,type,images, new HttpResponseEntityCallBack<EventCommentInfo>() {

			@Override
			public void onResponse(int stateCode, int commandCode, int resultCode, String message, EventCommentInfo commentInfo) {
				switch (stateCode) {
				case 4:
					if (info.getComments() == null) {
						info.setComments(new ArrayList<EventCommentInfo>());
					}
					//将回复的评论组装到请求列表中的活动作为参数
					info.getComments().add(0, commentInfo);
					//评论加1
					info.setReplys(info.getReplys()+1);
					fireEvent(EVENT_REPLY,new Object[]{"suc",info});
					break;
				default:
					fireEvent(EVENT_REPLY, new Object[]{"fail"});
					break;
				}
			}
		});
	}
	/**
	 * @param id
	 * @param content
	 * @param images
	 * @param userInfo
	 * @param type
	 */
	public void reply(final String id , String content,List <List<String>> images, UserInfo userInfo,int type){
		// Same request as the EventInfo overload, but it changes no local state and fires the
		// returned comment itself.
		interfaces.reply(id, content,userInfo,type,images, new HttpResponseEntityCallBack<EventCommentInfo>() {
			@Override
			public void onResponse(int stateCode, int commandCode, int resultCode, String message, EventCommentInfo info) {
				switch (stateCode) {
				case 4:
					fireEvent(EVENT_REPLY,new Object[]{"suc",info});
					break;
				default:
					fireEvent(EVENT_REPLY, new Object[]{"fail"});
					break;
				}
			
			}
		});
	}
	
	
	/**
	 * 获取待处理请求
	 */
	public void getApplyMembers(int flag, String gid, int cat){
		// The group id is sent only when it is non-empty; flag and cat are always sent as decimal
		// strings.
		Map<String,String> params = new HashMap<String,String>();
		if (!StringUtils.isEmpty(gid)) {
			params.put("gid", gid);
		}
		params.put("flag", flag+"");
		params.put("cat", cat+"");	
		interfaces.getApplyTips(params, new HttpResponseEntityCallBack<List<EventInfo>>() {

			@Override
			public void onResponse(int stateCode, int commandCode, int resultCode, String message, List<EventInfo> info) {
				switch (stateCode) {
				case 4:
					fireEvent(EVENT_GET_APPLY,new Object[]{"suc",info});
					break;
				default:
					fireEvent(EVENT_GET_APPLY, new Object[]{"fail"});
					break;
				}
			}
			
		});
	}
	
	/**
	 * 获取新的评论
	 */
	public void getReplyMessages(int flag, String gid, int cat){
		Map<String,String> params = new HashMap<String,String>();
		params.put("flag", flag+"");
		params.put("cat", cat+"");	
		if (!StringUtils.isEmpty(gid)) {
			params.put("gid", gid);
		}
		
		// Same parameter rules as getApplyMembers, but against the reply-message endpoint and
		// reported as EVENT_GET_MESSAGES.
		interfaces.getReplyMessages(params, new HttpResponseEntityCallBack<List<EventInfo>>() {

			@Override
			public void onResponse(int stateCode, int commandCode, int resultCode, String message, List<EventInfo> info) {
				switch (stateCode) {
				case 4:
					fireEvent(EVENT_GET_MESSAGES,new Object[]{"suc",info});
					break;
				default:
					fireEvent(EVENT_GET_MESSAGES, new Object[]{"fail"});
					break;
				}
			}
		});
	}
	
	
	
	/** 获取同行用户列表 **/
	public void getApplyUsers(Map<String , String> params){
		// Passes the caller's query map through unchanged and fires the user list with "suc".
		interfaces.getApplyUsers(params, new HttpResponseEntityCallBack<List<EventUserInfo>>() {

			@Override
			public void onResponse(int stateCode, int commandCode, int resultCode, String message, List<EventUserInfo> userInfos) {
				switch (stateCode) {
				case 4:
					fireEvent(EVENT_APPLY_USERS,new Object[]{"suc", userInfos});
					break;
				default:
					fireEvent(EVENT_APPLY_USERS,new Object[]{"fail"});
					break;
				}
			}
		});
	}
	/**
	 * Fires the fetched comments with "suc", or "fail" on any state other than 4.
	 */
	public void getEventComments(Map<String , String> params){
		interfaces.getEventComments(params, new HttpResponseEntityCallBack<List<EventCommentInfo>>() {

			@Override
			public void onResponse(int stateCode, int commandCode, int resultCode,String message, List<EventCommentInfo> userInfos) {
				switch (stateCode) {
				case 4:
					fireEvent(EVENT_POST_COMMENT_GET,new Object[]{"suc", userInfos});
					break;
				default:
					fireEvent(EVENT_POST_COMMENT_GET,new Object[]{"fail"});
					break;
				}
			}
		});
	}
	
	/***
	 * 获取还在等待审核通过参加该活动的车辆列表
	 * @param params
	 */
	public void getShareCars(Map<String , String> params){
		// Calls the same applicant endpoint as getApplyUsers and differs only in the event id it
		// fires, so the two screens can listen separately.
		interfaces.getApplyUsers(params, new HttpResponseEntityCallBack<List<EventUserInfo>>() {

			@Override
			public void onResponse(int stateCode, int commandCode,
					int resultCode, String message,
					List<EventUserInfo> userInfos) {
				switch (stateCode) {
				case 4:
					fireEvent(EVENT_SHARE_CAR_GET,new Object[]{"suc", userInfos});
					break;
				default:
					fireEvent(EVENT_SHARE_CAR_GET,new Object[]{"fail"});
					break;
				}
			}
			
		});
	}
	
	/** 绑定活动与微群  **/
	public void bindChat(String eventId , final String chat_id){
		// Reports the chat id that the caller passed in, not the value in the response.
		interfaces.bindChat(eventId, chat_id,new HttpResponseEntityCallBack<String>() {

			@Override
			public void onResponse(int stateCode, int commandCode, int resultCode, String message, String chatId) {
				switch (stateCode) {
				case 4:
					fireEvent(EVENT_BIND_CHATID,new Object[]{"suc", chat_id});
					break;
				default:
					fireEvent(EVENT_BIND_CHATID,new Object[]{"fail"});
					break;
				}
			}
		});
	}
	
	/** 过滤活动 **/
	public void fiterEvent(){
		// Sends no payload; observers treat this only as a signal to filter again.
		fireEvent(EVENT_FITER);
	}
	
	/** 从各个活动缓存队列中移除相对的数据 **/
	private void removeEventsFromCache(EventInfo info , String action){
		// Removes the event from recommend, nearby, newest and other; the own list is handled by
		// action.
		if (recommendListInfo != null && recommendListInfo.getEventInfos() != null&& recommendListInfo.getEventInfos().containsKey(info.getId())){
			recommendListInfo.getEventInfos().remove(info.getId());
		}
		if (nearbyListInfo != null && nearbyListInfo.getEventInfos()!= null && nearbyListInfo.getEventInfos().containsKey(info.getId())){
			nearbyListInfo.getEventInfos().remove(info.getId());
		}
		if (newestListInfo != null && newestListInfo.getEventInfos() != null && newestListInfo.getEventInfos().containsKey(info.getId())){
			newestListInfo.getEventInfos().remove(info.getId());
		}
		if (otherListInfo != null && otherListInfo.getEventInfos() != null && otherListInfo.getEventInfos().containsKey(info.getId())){
			otherListInfo.getEventInfos().remove(info.getId());
		}
        if (ownListInfo != null && ownListInfo.getEventInfos() != null && ownListInfo.getEventInfos().containsKey(info.getId())) {
			// A "delete" action always drops the event from the own list; action must not be null.
			if (action.equals("delete")) {
				ownListInfo.getEventInfos().remove(info.getId());
			}else{
				String uid = Singlton.getInstance(UserInfoManager.class).getUserId();
				
				//只有发起人才保留该活动
				if (info.getUid().equals(uid)) {
					// For any other action, only the creator keeps the updated event in the own
					// list; other users lose it.
					ownListInfo.getEventInfos().put(info.getId(), info);
				}else{
					ownListInfo.getEventInfos().remove(info.getId());
				}
			}
			
		}
		
	}
	
	public ActivityInterfaces getInterfaces() {
		return interfaces;
	}
	
	// 多图上传获取图片地址集合
		public List<List<String>> convertElementToList(List<String> elementList) {
			// Wraps each path in its own one-element list, so ["a","b"] becomes [["a"],["b"]]; a
			// null input returns null.
			List<List<String>> newImagesList = new ArrayList<List<String>>();
			if (elementList == null) {
				newImagesList = null;
			} else {
				for (int i = 0; i < elementList.size(); i++) {
					List<String> list = new ArrayList<String>();
					list.add(elementList.get(i));
					newImagesList.add(list);
				}
			}
			return newImagesList;
		}
		
		/**
		 * 
		 * 将活动的状态码转换为字符串
		 * @param state
		 * @return
		 */
		public String getEventStatus(int state){
			String eventStatus = null;
			// States 0 and -2 map to their own labels, 1 and 5 share one label, 6 has its own, and
			// any other state returns null.
			switch (state) {
			case 0:
				eventStatus = resources.getString(R.string.event_cancel);
				break;
			case -2:
				eventStatus = resources.getString(R.string.event_timeout);
				break;
			case 5:
			case 1:
				eventStatus = resources.getString(R.string.event_on);
				break;
			case 6:
				eventStatus = resources.getString(R.string.event_time_on);
				break;	
			default:
				break;
			}
			return eventStatus;
		}
		
		/**
		 * 根据传入的参数从新组装时间格式
		 * @param start_date	开始日期
		 * @param end_date		结束日期
		 * @param cycle_start	每天的开始
		 * @param cycle_end		每天的结束
		 * @return
		 */
		public String getTimeFormat(long start_date , long end_date , long cycle_start , long cycle_end){
			String formatTime = null;
			String date = null;
			String startTime = null;
			String endTime = null;
			// When start and end are equal the output is date, time range and weekday, for example
			// "MM-dd  HH:mm-HH:mm  week"; otherwise it is a date range followed by the daily time
			// window.
			if(start_date == end_date){
				date = DateUtil.contverLongToString(start_date, "yyyy-MM-dd", "MM-dd");
				startTime = DateUtil.getTimeByInterval(cycle_start, "HH:mm");
				endTime = DateUtil.getTimeByInterval(cycle_end, "HH:mm");
				String week = weeks[DateUtil.getWeekDayString(start_date)];
				formatTime = date + "  " + startTime + "-" + endTime +"  " + week;
			}else{
				// This branch multiplies the dates by 1000 before formatting.
				String startDate = DateUtil.getFormatYear(start_date * 1000);
				String endDate = DateUtil.getFormatYear(end_date * 1000);
				startTime = DateUtil.getTimeByInterval(cycle_start, "HH:mm");
				endTime = DateUtil.getTimeByInterval(cycle_end, "HH:mm");
				formatTime = startDate + resources.getString(R.string.to)+endDate+"  "+resources.getString(R.string.each_day)+startTime+"—"+endTime;
			}
			return formatTime;
		}
		/** 获取距离值  <1 和 >1000 */
		public static String getDistanceString(String dis){
			String distanceString="";
			// Converts the raw distance to the user's unit; an empty result, a value of 1 or less,
			// or text that cannot be parsed all give "<1"; 1000 or more gives ">1000"; 12.7 gives
			// "12" plus the unit.
			String parseString=UnitManager.getInstance().mileVolumeConversionRe(dis, false);
			if (TextUtils.isEmpty(parseString)) {
				distanceString =  "<"+"1"+UnitManager.getInstance().getUnitStrRe(UnitManager.UnitEnum.mile);
				return distanceString;
			}
			try {
				double temp=Double.valueOf(parseString);
				if(temp <= 1){
					distanceString =  "<"+"1"+UnitManager.getInstance().getUnitStrRe(UnitManager.UnitEnum.mile);
				}else if(temp >= 1000){
					distanceString =  ">"+"1000"+UnitManager.getInstance().getUnitStrRe(UnitManager.UnitEnum.mile);
				}else{
					distanceString = (int)temp +""+ UnitManager.getInstance().getUnitStrRe(UnitManager.UnitEnum.mile);
				}
			} catch (Exception e) {
				distanceString =  "<"+"1"+UnitManager.getInstance().getUnitStrRe(UnitManager.UnitEnum.mile);
			}
			return distanceString;
		}
		/**
		 * 获取距离：（1.0KM以上只保留一位小数2.1.0KM以下，取值按0.1递增。例如1.5KM，1.6KM，999m，900m，800m等）
		 * @param distance
		 * @return
		 */
		public static String getDistance(String distance){
			// A null distance is formatted as "0.0" through the same unit conversion.
			if (distance==null) {
				return UnitManager.getInstance().mileVolumeConversionRe("0.0", true);
			}

			// Values of 1 or more are rounded to one decimal, for example 2.46 becomes "2.5"; text
			// that is not a number throws from parseFloat.
			DecimalFormat df2 = new DecimalFormat("0.0");
			Float d = Float.parseFloat(distance);
			if (d >= 1.0f){
				return UnitManager.getInstance().mileVolumeConversionRe(String.valueOf((df2.format(d))), true);
			} else {
				// Values below 1 are scaled by 1000 and rounded up to the next tenth, for example
				// 0.35 becomes 350 and then 0.4, and 0.05 becomes 0.1.
				d = d * 1000;
				double dis = 0.0;
				if (d <= 100 && d >= 0){
					dis = 0.1;
				} else if (d <= 200){
					dis = 0.2;
				} else if (d <= 300){
					dis = 0.3;
				} else if (d <= 400){
					dis = 0.4;
				} else if (d <= 500){
					dis = 0.5;
				} else if (d <= 600){
					dis = 0.6;
				} else if (d <= 700){
					dis = 0.7;
				} else if (d <= 800){
					dis = 0.8;
				} else if (d <= 900){
					dis = 0.9;
				} else if (d <= 1000){
					dis = 1.0;
				}
				return UnitManager.getInstance().mileVolumeConversionRe(String.valueOf(dis), true);
			}
		}
		/**
		 * 获取分享链接
		 */
		public void getShareUrl(String eventId){
			// Fires the returned share link with "suc", or "fail" alone.
			interfaces.getShareUrl(eventId, new HttpResponseEntityCallBack<String>() {
				
				@Override
				public void onResponse(int stateCode, int commandCode,
						int resultCode, String message, String t) {
					switch (stateCode) {
					case 4:
						fireEvent(EVENT_GET_SHARE, new Object[]{"suc",t});
						break;

					default:
						fireEvent(EVENT_GET_SHARE, new Object[]{"fail"});
						break;
					}
				}
			});
		}
		
		/**
		 * 查询分享的群信息
		 */
		public void queryGroup(String group_id){
			// Fires the returned forward URL with "suc", or "fail" alone.
			interfaces.queryGroup(group_id, new HttpResponseEntityCallBack<String>() {
				
				@Override
				public void onResponse(int stateCode, int commandCode,
						int resultCode, String message, String forward_url) {
					switch (stateCode) {
					case 4:
						fireEvent(EVENT_QUERY_GROUP, new Object[]{"suc",forward_url});
						break;

					default:
						fireEvent(EVENT_QUERY_GROUP, new Object[]{"fail"});
						break;
					}
				}
			});
		}
		
		/**
		 * Activities feed; null until getActivitiesList creates it, and set back to null by
		 * clearActivities.
		 */
		public List<CarGroupShareEntity> activitiesList;

		/**
		 * Collects every entry getNewMsg parses; only appended to here, and exposed through
		 * getNewMsgEventLogsList.
		 */
		private List<CarGroupShareEntity> eventLogsTempList;
		public List<CarGroupShareEntity> eventLogsList;
		
		/**
		 * Resets the shared time cursors as well as the list, so the next getEventLogsList starts
		 * without time bounds.
		 */
		public void clearEventLogs() {
			since_time=0L;
			max_time=0L;
			if (eventLogsList != null) {
				eventLogsList.clear();
				eventLogsList = null;
			}
		}
		
		/**
		 * Clears the same shared cursors that clearEventLogs does, because both feeds read
		 * since_time and max_time.
		 */
		public void clearActivities() {
			since_time=0L;
			max_time=0L;
			if (activitiesList != null) {
				activitiesList.clear();
				activitiesList = null;
			}
		}
		
		
		/**
		 * 获取月之活动共享列表
		 * 
		 * @param event_id
		 */
		public void getEventLogsList(String event_id, final boolean isRefresh,
				final boolean isPublish) {
			// The cursors change only when the list already has items; with an empty list,
			// whatever since_time and max_time last held is sent again.
			if (eventLogsList == null) {
				eventLogsList = new ArrayList<CarGroupShareEntity>();
			}
			// A refresh asks for items newer than the first entry's time, and loading more asks
			// for items older than the last entry's time.
			if (eventLogsList.size() > 0) {
				if (isRefresh) {
					since_time = eventLogsList.get(0).getCreate_time();
					max_time = 0L;
				} else {
					since_time = 0L;
					max_time = eventLogsList.get(eventLogsList.size() - 1)
							.getCreate_time();
				}
			}
			try {
				Map<String, String> params = new HashMap<String, String>();
				// The server expects seconds while entries keep milliseconds: a cursor of 90000 is
				// sent as "90".
				if (since_time != 0) {
					// 本接口定义的since_time单位为秒，而我们是毫秒
					params.put("since_time", "" + since_time / 1000);
				}
				if (max_time != 0) {
					params.put("max_time", "" + max_time / 1000);
				}
				params.put("size", "" + size);
				params.put("event_id", event_id);
				interfaces.getEventLogs(params,
						new HttpResponseEntityCallBack<JSONArray>() {

							@Override
							public void onResponse(int stateCode,
									int commandCode, int resultCode,
									String message, JSONArray t) {
								// Entities are collected here first, so a parse error in any item
								// drops the whole batch.
								List<CarGroupShareEntity> tempCarGroupShareEntities = new ArrayList<CarGroupShareEntity>();

								// A non-zero result code, a null array or an empty array adds
								// nothing, but the load event below still fires.
								if (t != null && t.length() > 0
										&& resultCode == 0) {
									try {
										int length = t.length();
										for (int i = 0; i < length; i++) {
											JSONObject singleJsonObject = t
													.getJSONObject(i);
											CarGroupShareEntity carGroupShareInfo = new CarGroupShareEntity();
											String data_id = singleJsonObject
													.getString("id");
											carGroupShareInfo.setData_id(data_id);
											// Server times are in seconds and are stored in
											// milliseconds so they match the cursor arithmetic.
											carGroupShareInfo
													.setCreate_time(Long
															.parseLong(singleJsonObject
																	.getString("created")) * 1000);

											if (singleJsonObject
													.has("attitudes")
													&& !singleJsonObject
															.isNull("attitudes")) {
												carGroupShareInfo
														.setAttitudes(singleJsonObject
																.getString("attitudes"));
											}

											// A new entity is given an empty comment list, so the
											// comment loop and later local comments can append to
											// it directly.
											if (carGroupShareInfo
													.getCommentEntities() == null) {
												carGroupShareInfo
														.setCommentEntities(new ArrayList<CommentInfo>());
											}

											if (singleJsonObject.has("user")
													&& !singleJsonObject
															.isNull("user")) {
												carGroupShareInfo
														.setUser_id(singleJsonObject
																.getJSONObject(
																		"user")
																.getString(
																		"user_id"));
											}

											// Each comment keeps its ids, times and users as
											// fields, and the rest of its JSON, after those keys
											// are removed, becomes its content string.
											if (singleJsonObject
													.has("comments")) {
												JSONArray comments = singleJsonObject
														.getJSONArray("comments");
												int commentsLength = comments
														.length();
												ArrayList<CommentInfo> tempReviewEntities = new ArrayList<CommentInfo>(
														commentsLength);
												for (int j = 0; j < commentsLength; j++) {
													JSONObject commentJsonObject = comments
															.getJSONObject(j);
													CommentInfo commentInfo = new CommentInfo();
													commentInfo
															.setShare_id(commentJsonObject
																	.getString("post_id"));
													commentInfo
															.setData_id(commentJsonObject
																	.getString("id"));
													commentInfo
															.setCreated(Long.parseLong(commentJsonObject
																	.getString("created")) * 1000L);
													commentInfo
															.setUid(commentJsonObject
																	.getString("uid"));
													commentInfo
															.setTo_uid(commentJsonObject
																	.getString("to_uid"));

													// These keys are removed so that the content string
													// holds only the remaining fields.
													commentJsonObject
															.remove("uid");
													commentJsonObject
															.remove("id");
													commentJsonObject
															.remove("to_uid");
													commentJsonObject
															.remove("created");
													commentJsonObject
															.remove("post_id");
													commentInfo
															.setContent(commentJsonObject
																	.toString());
													tempReviewEntities
															.add(commentInfo);
												}
												carGroupShareInfo
														.getCommentEntities()
														.addAll(tempReviewEntities);
												singleJsonObject
														.remove("comments");
											}

											// What is left of the item after the structured keys
											// are removed is stored as its content, in the same
											// way as for comments.
											singleJsonObject.remove("id");
											singleJsonObject.remove("uid");
											singleJsonObject.remove("created");
											if (singleJsonObject
													.has("attitudes")) {
												singleJsonObject
														.remove("attitudes");
											}
											carGroupShareInfo
													.setContent(singleJsonObject
															.toString());
											tempCarGroupShareEntities
													.add(carGroupShareInfo);
										}
										// New items are added to the end and the whole list is
										// sorted with the entity's own ordering.
										eventLogsList
												.addAll(tempCarGroupShareEntities);
										Collections.sort(eventLogsList);
									} catch (Exception e) {

									}
								}
								// Set only when publishEventLogs started the refresh; "0" tells
								// observers that the publish succeeded.
								if (isPublish) {
									fireEvent(EVENT_PUBLISH_DATA,
											new Object[] { "0" });
								}
								// Fired on every response, even a failed one, so observers can
								// stop their loading state.
								fireEvent(EVENT_LOAD_DATA);
							}
						});
			} catch (Exception e1) {

			}
		}

		/**
		 * 获取月之活动列表
		 */
		public void getActivitiesList(boolean isRefresh) {
			// Built the same way as the event-log feed, except that the newer bound is called
			// "min_time" and paging also sends offset 0 and length.
			if (activitiesList == null) {
				activitiesList = new ArrayList<CarGroupShareEntity>();
			}
			// The cursors are taken from the first or last entry of this feed and overwrite the
			// values the event-log feed left.
			if (activitiesList.size() > 0) {
				if (isRefresh) {
					since_time = activitiesList.get(0).getCreate_time();
					max_time = 0L;
				} else {
					since_time = 0L;
					max_time = activitiesList.get(activitiesList.size() - 1)
							.getCreate_time();
				}
			}
			try {
				Map<String, String> params = new HashMap<String, String>();
				if (since_time != 0) {
					params.put("min_time", "" + since_time / 1000);
				}
				if (max_time != 0) {
					params.put("max_time", "" + max_time / 1000);
				}
				// Offset stays 0 because the time bounds, not the offset, select the page.
				params.put("offset", "0");
				params.put("length", "" + size);
				interfaces.getActivities(params,
						new HttpResponseEntityCallBack<JSONArray>() {

							@Override
							public void onResponse(int stateCode,
									int commandCode, int resultCode,
									String message, JSONArray t) {
								List<CarGroupShareEntity> tempCarGroupShareEntities = new ArrayList<CarGroupShareEntity>();

								if (t != null && t.length() > 0
										&& resultCode == 0) {
									try {
										int length = t.length();
										for (int i = 0; i < length; i++) {
											JSONObject singleJsonObject = t
													.getJSONObject(i);
											CarGroupShareEntity carGroupShareInfo = new CarGroupShareEntity();
											String data_id = singleJsonObject
													.getString("id");
											carGroupShareInfo.setData_id(data_id);
											carGroupShareInfo
													.setCreate_time(Long
															.parseLong(singleJsonObject
																	.getString("created")) * 1000);

											if (singleJsonObject
													.has("attitudes")
													&& !singleJsonObject
															.isNull("attitudes")) {
												carGroupShareInfo
														.setAttitudes(singleJsonObject
																.getString("attitudes"));
											}

											if (carGroupShareInfo
													.getCommentEntities() == null) {
												carGroupShareInfo
														.setCommentEntities(new ArrayList<CommentInfo>());
											}

											if (singleJsonObject.has("user")
													&& !singleJsonObject
															.isNull("user")) {
												carGroupShareInfo
														.setUser_id(singleJsonObject
																.getJSONObject(
																		"user")
																.getString(
																		"user_id"));
											}

											if (singleJsonObject
													.has("comments")) {
												JSONArray comments = singleJsonObject
														.getJSONArray("comments");
												int commentsLength = comments
														.length();
												ArrayList<CommentInfo> tempReviewEntities = new ArrayList<CommentInfo>(
														commentsLength);
												for (int j = 0; j < commentsLength; j++) {
													JSONObject commentJsonObject = comments
															.getJSONObject(j);
													CommentInfo commentInfo = new CommentInfo();
													commentInfo
															.setShare_id(commentJsonObject
																	.getString("post_id"));
													commentInfo
															.setData_id(commentJsonObject
																	.getString("id"));
													commentInfo
															.setCreated(Long.parseLong(commentJsonObject
																	.getString("created")) * 1000L);
													commentInfo
															.setUid(commentJsonObject
																	.getString("uid"));
													commentInfo
															.setTo_uid(commentJsonObject
																	.getString("to_uid"));

													commentJsonObject
															.remove("uid");
													commentJsonObject
															.remove("id");
													commentJsonObject
															.remove("to_uid");
													commentJsonObject
															.remove("created");
													commentJsonObject
															.remove("post_id");
													commentInfo
															.setContent(commentJsonObject
																	.toString());
													tempReviewEntities
															.add(commentInfo);
												}
												carGroupShareInfo
														.getCommentEntities()
														.addAll(tempReviewEntities);
												singleJsonObject
														.remove("comments");
											}

											singleJsonObject.remove("id");
											singleJsonObject.remove("uid");
											singleJsonObject.remove("created");
											if (singleJsonObject
													.has("attitudes")) {
												singleJsonObject
														.remove("attitudes");
											}
											carGroupShareInfo
													.setContent(singleJsonObject
															.toString());
											tempCarGroupShareEntities
													.add(carGroupShareInfo);
										}
										activitiesList
												.addAll(tempCarGroupShareEntities);
										Collections.sort(activitiesList);
									} catch (Exception e) {

									}
								}
								fireEvent(EVENT_LOAD_DATA);
							}
						});
			} catch (Exception e1) {

			}
		}
		

		private SharedPreferences sp;
		private SharedPreferences.Editor editor;
		
		/**
		 * 发送活动数据
		 */
		public void publishEventLogs(final HashMap<String, String> params) {
			// After a successful publish the event-log feed refreshes with isPublish set, so the
			// success report comes from getEventLogsList.
			interfaces
					.publishEventLogs(
							params,
							new HttpResponseEntityCallBack<JSONObject>() {

								@Override
								public void onResponse(int stateCode,
										int commandCode, int resultCode,
										String message, JSONObject t) {
									// Success needs both result code 0 and a non-null body;
									// otherwise the result code is sent as text, for example
									// "101".
									if (resultCode == 0 && t != null) {
										/** 发布成功后刷新该活动的共享列表 **/
										String event_id = params.get("event_id");
										getEventLogsList(event_id, true, true);
									} else {
										fireEvent(EVENT_PUBLISH_DATA,
												new Object[] { "" + resultCode });
									}
								}
							});
		}
		
		
		/**
		 * 共享赞同
		 * 
		 * @param type
		 * @param carGroupShareEntity
		 */
		public synchronized void sendAttitude(
				int type, final CarGroupShareEntity carGroupShareEntity) {
			// Updates the post's attitudes locally before the server call, putting the user's new
			// attitude first and removing any earlier attitude from the same user.
			String myUid = "";
			try {
				myUid = Singlton.getInstance(UserInfoManager.class).getUserId();
				List<JSONObject> attitudes = carGroupShareEntity
						.getAttitudesList();
				StringBuilder stringBuilder = null;
				// No attitudes yet: the string becomes one entry, for example
				// [{"type":"2","uid":"u1"}].
				if (attitudes == null || attitudes.isEmpty()) {
					stringBuilder = new StringBuilder(
							"[{\"type\":\"").append(type).append("\",")
							.append("\"uid\":\"").append(myUid).append("\"}]");
				} else {
					// Finds the position of the user's existing entry; it stays -1 when the user
					// has no attitude yet.
					int index = -1;
					for (int i = 0; i < attitudes.size(); i++) {
						String uid = attitudes.get(i).getString("uid");
						if (uid.equals(myUid)) {
							index = i;
							break;
						}
					}
					// When the user's entry is the only one, the whole array is rebuilt with the
					// new type.
					if (index == 0 && attitudes.size() == 1) {
						stringBuilder = new StringBuilder(
								"[{\"type\":\"").append(type).append("\",")
								.append("\"uid\":\"").append(myUid)
								.append("\"}]");
					} else {
						// Edits the stored JSON text directly, so the text must be compact and in
						// the same form as each entry's toString.
						stringBuilder = new StringBuilder(
								carGroupShareEntity.getAttitudes());
						if (index > -1) {
							// 先移除自己之前的表态
							JSONObject sendAttitude = attitudes.get(index);
							// Finds the user's earlier entry by the text "uid":"<uid>" and takes
							// the brace before it; a later entry begins with ",{" so that its
							// comma is removed too.
							StringBuilder sendAttitudeStringBuilder = new StringBuilder(
									"\"").append("uid").append("\":\"")
									.append(sendAttitude.getString("uid"))
									.append("\"");
							StringBuilder allStringBuilder = new StringBuilder(
									carGroupShareEntity.getAttitudes());
							int allIndex;
							// For the first entry, the deletion spans the object and the comma
							// after it; for example [{A},{B}] with A the user's becomes [{B}].
							if (index == 0) {
								allIndex = allStringBuilder.substring(
										0,
										allStringBuilder
												.indexOf(sendAttitudeStringBuilder
														.toString()))
										.lastIndexOf("{");
							} else {
								allIndex = allStringBuilder.substring(
										0,
										allStringBuilder
												.indexOf(sendAttitudeStringBuilder
														.toString()))
										.lastIndexOf(",{");
							}
							// The deletion length is the entry's toString length plus 1 for the
							// comma, so the stored text of that entry must have the same length as
							// toString.
							if (allIndex > -1) {
								stringBuilder.delete(allIndex,
										allIndex
												+ sendAttitude.toString()
														.length() + 1);
							}
						}

						// Inserted just after "[", so [{"type":"1","uid":"a"}] with a new type 3
						// from user b becomes [{"type":"3","uid":"b"},{"type":"1","uid":"a"}].
						StringBuffer tempStringBuffer = new StringBuffer();
						tempStringBuffer.append("{\"type\":").append("\"")
								.append(type).append("\",").append("\"uid\":")
								.append("\"").append(myUid).append("\"},");
						stringBuilder.insert(1, tempStringBuffer);
					}
				}
				carGroupShareEntity.setAttitudes(stringBuilder.toString());
			} catch (Exception e1) {

			}
			// Fired before the request, so the screen already shows the local attitude even if the
			// server call fails.
			fireEvent(EVENT_LOAD_ADDITIONAL_DATA);
			Map<String, String> params = new HashMap<String, String>();
			params.put("post_id", "" + carGroupShareEntity.getData_id());
			params.put("type", "" + type);

			// The post owner is notified only when someone other than the owner reacts; myUid
			// stays "" if reading the user id threw.
			if(!myUid.equals(carGroupShareEntity.getUser_id())){
				params.put("users", carGroupShareEntity.getUser_id());
			}
			replyInterfaces.sendAttitude(params,
					new HttpResponseCallBack() {

						@Override
						public void onResponse(int stateCode, int commandCode,
								int resultCode, String message) {
							// On success the activities entry with the same data id is replaced by
							// the edited entity; the event-log feed is not touched.
							if (resultCode == 0) {
								if(activitiesList != null&&activitiesList.size()>0){
									for (int i = 0; i < activitiesList.size(); i++) {
										CarGroupShareEntity carGroupShareInfo = activitiesList
												.get(i);
										if (carGroupShareInfo
												.getData_id()
												.equals(carGroupShareEntity
														.getData_id())) {
											activitiesList.set(i, carGroupShareEntity);
											break;
										}
									}
								}
							}
						}
			});
		}
		
		/**
		 * 评论/回复
		 * 
		 * @param params
		 * @param carGroupShareEntity
		 * @param userJsonObjects
		 */
		public synchronized void reply(Map<String, String> params,
				final CarGroupShareEntity carGroupShareEntity, JSONObject... userJsonObjects) {
			/***先在本地添加评论**/
			final CommentInfo commentInfo = new CommentInfo();
			// Builds the comment locally and shows it at once; the data id and creation time come
			// later from the server response.
			commentInfo.setShare_id(carGroupShareEntity.getData_id());
			// Without "to_uid" the comment is a top-level comment, recorded with target "0".
			if (params.containsKey("to_uid")) {
				commentInfo.setTo_uid(params.get("to_uid"));
			}else {
				commentInfo.setTo_uid("0");
			}
			commentInfo.setUid(Singlton.getInstance(UserInfoManager.class)
					.getUserId());

			StringBuffer tempStringBuffer = new StringBuffer();
			// With user data, the content becomes {"content":...,"to_user":{...}}, with each user
			// field written as a quoted string; without it, only the quoted content.
			if (userJsonObjects != null && userJsonObjects.length > 0 && userJsonObjects[0] != null) {
				JSONObject userJsonObject = userJsonObjects[0];
				tempStringBuffer.append("{\"content\":")
						.append(JSONObject.quote(params.get("content"))).append(",")
						.append("\"to_user\":{");
				Iterator<String> it = userJsonObject.keys();
				try {
					while (it.hasNext()) {
						String key = it.next();
						tempStringBuffer.append("\"" + key + "\":");
						tempStringBuffer.append("\""
								+ userJsonObject.getString(key) + "\",");
					}
				} catch (Exception e) {

				}
				// Removes the trailing comma after the last user field before closing both
				// objects.
				tempStringBuffer.deleteCharAt(tempStringBuffer.length() - 1);
				tempStringBuffer.append("}}");
			} else {
				tempStringBuffer.append("{\"content\":")
						.append(JSONObject.quote(params.get("content"))).append("}");
			}
			commentInfo.setContent(tempStringBuffer.toString());

			if (carGroupShareEntity.getCommentEntities() == null) {
				carGroupShareEntity
						.setCommentEntities(new ArrayList<CommentInfo>());
			}
			// Put at index 0 so that the newest local comment is shown first.
			carGroupShareEntity.getCommentEntities().add(0, commentInfo);
			fireEvent(EVENT_LOAD_ADDITIONAL_DATA);

			// 真实请求数据
			if (params != null) {
				replyInterfaces.commentOrReply(params,
						new HttpResponseEntityCallBack<JSONObject>() {

							@Override
							public void onResponse(int stateCode,
									int commandCode, int resultCode,
									String message, JSONObject t) {
								// Needs result code 0 and a body; the comment then takes the
								// server's id and its creation time in milliseconds.
								if (resultCode == 0 && t != null) {
									String commentId;
									try {
										commentId = t.getString("id");
										commentInfo.setData_id(commentId);
										commentInfo.setCreated(Long.parseLong(t
												.getString("created")) * 1000L);
										// Writes the same entity back into the activities feed by
										// data id, so the feed holds the comment that now has its
										// id.
										if(activitiesList != null&&activitiesList.size()>0){
											for (int i = 0; i < activitiesList.size(); i++) {
												CarGroupShareEntity carGroupShareInfo = activitiesList
														.get(i);
												if (carGroupShareInfo
														.getData_id()
														.equals(carGroupShareEntity
																.getData_id())) {
													activitiesList.set(i, carGroupShareEntity);
													break;
												}
											}
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}

								}
							}
						});
			}
		}

		
		/**
		 * 获取新评论列表
		 */
		public List<CarGroupShareEntity> getNewMsgEventLogsList() {
			// Returns the live buffer filled by getNewMsg, not a copy.
			return eventLogsTempList;
		}
		/**
		 * 获取新评论
		 */
		public void getNewMsg(Map<String, String> params) {
			
			// An empty or null query returns at once, so EVENT_NEW_MSG_DATA does not fire.
			if (params == null || params.size() == 0) {
				return;
			}
			replyInterfaces.getNewMsg(params,
					new HttpResponseEntityCallBack<JSONObject>() {

						@Override
						public void onResponse(int stateCode, int commandCode,
								int resultCode, String message,
								JSONObject resultJson) {
							// Parses the "event_logs" array and, for each entry, rebuilds a whole
							// entity from the server data.
							if (resultCode == 0 || resultJson != null) {
								try {
									JSONArray t = null;
									// A missing or null "event_logs" leaves t null, so nothing is
									// parsed, but the event below still fires.
									if (resultJson.has("event_logs") && !resultJson.isNull("event_logs")) {
										t = resultJson.getJSONArray("event_logs");
									}
									if (t != null && t.length() > 0) {
										int length = t.length();
										for (int i = 0; i < length; i++) {
											JSONObject singleJsonObject = t
													.getJSONObject(i);
											CarGroupShareEntity carGroupShareInfo = new CarGroupShareEntity();
											String data_id = singleJsonObject
													.getString("id");
											carGroupShareInfo.setData_id(data_id);
											carGroupShareInfo
													.setCreate_time(Long
															.parseLong(singleJsonObject
																	.getString("created")) * 1000);
											
											if (carGroupShareInfo
													.getCommentEntities() == null) {
												carGroupShareInfo
														.setCommentEntities(new ArrayList<CommentInfo>());
											}

											if (singleJsonObject
													.has("user")
													&& !singleJsonObject
															.isNull("user")) {
												carGroupShareInfo
														.setUser_id(singleJsonObject
																.getJSONObject(
																		"user")
																.getString(
																		"user_id"));
											}
											if (carGroupShareInfo
													.getCommentEntities() == null) {
												carGroupShareInfo
														.setCommentEntities(new ArrayList<CommentInfo>());
											}
											ArrayList<CommentInfo> tempReviewEntities = new ArrayList<CommentInfo>();
											if (singleJsonObject
													.has("comments")) {
												JSONArray comments = singleJsonObject
														.getJSONArray("comments");
												int commentsLength = comments
														.length();
												for (int j = 0; j < commentsLength; j++) {
													JSONObject commentJsonObject = comments
															.getJSONObject(j);
													CommentInfo commentInfo = new CommentInfo();
													commentInfo
															.setShare_id(commentJsonObject
																	.getString("post_id"));
													commentInfo
															.setData_id(commentJsonObject
																	.getString("id"));
													commentInfo
															.setCreated(Long.parseLong(commentJsonObject
																	.getString("created")) * 1000L);
													commentInfo
															.setUid(commentJsonObject
																	.getString("uid"));
													commentInfo
															.setTo_uid(commentJsonObject
																	.getString("to_uid"));

													commentJsonObject
															.remove("uid");
													commentJsonObject
															.remove("id");
													commentJsonObject
															.remove("to_uid");
													commentJsonObject
															.remove("created");
													commentJsonObject
															.remove("post_id");
													commentInfo
															.setContent(commentJsonObject
																	.toString());
													tempReviewEntities
															.add(commentInfo);
												}
												carGroupShareInfo
														.getCommentEntities()
														.addAll(tempReviewEntities);
												singleJsonObject
														.remove("comments");
											}
											if (singleJsonObject
													.has("attitudes")
													&& !singleJsonObject
															.isNull("attitudes")) {
												carGroupShareInfo
														.setAttitudes(singleJsonObject
																.getString("attitudes"));
											}

											// Replaces the cached event-log entry with the same id
											// by the rebuilt entity and sorts again, so local
											// comments and attitudes give way to the server's.
											if (eventLogsList != null
													&& !eventLogsList.isEmpty()) {
												for (int j = 0; j < eventLogsList
														.size(); j++) {
													CarGroupShareEntity carGroupShareInfo2 = eventLogsList
															.get(j);
													if (carGroupShareInfo2
															.getData_id()
															.equals(data_id)) {
														eventLogsList.set(j,
																carGroupShareInfo);
														Collections
																.sort(eventLogsList);
														break;
													}
												}
											}
											// Applies the same replacement to the activities feed;
											// an entry found in neither feed is only added to the
											// buffer.
											if (activitiesList != null
													&& !activitiesList.isEmpty()) {
												for (int j = 0; j < activitiesList
														.size(); j++) {
													CarGroupShareEntity carGroupShareInfo2 = activitiesList
															.get(j);
													if (carGroupShareInfo2
															.getData_id()
															.equals(data_id)) {
														activitiesList.set(j,
																carGroupShareInfo);
														Collections
																.sort(activitiesList);
														break;
													}
												}
											}
											// The content is set after the feeds are updated, but
											// they hold this same object, so they see the content
											// too.
											singleJsonObject.remove("id");
											singleJsonObject.remove("uid");
											singleJsonObject.remove("created");
											if (singleJsonObject
													.has("attitudes")) {
												singleJsonObject
														.remove("attitudes");
											}
											carGroupShareInfo
													.setContent(singleJsonObject
															.toString());
											// Every parsed entry is appended, so the buffer grows
											// with each call.
											eventLogsTempList
													.add(carGroupShareInfo);
										}
									}

								} catch (Exception e) {

								}
							}
							// Fired for every response, parsed or not, so observers can read
							// getNewMsgEventLogsList afterwards.
							fireEvent(EVENT_NEW_MSG_DATA);
						}
					});
		}
	
}
