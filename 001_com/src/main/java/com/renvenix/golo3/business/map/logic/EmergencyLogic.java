/*
 * Wraps the emergency-rescue server calls from EmergencyInterface and turns each asynchronous
 * reply into an event fired through the inherited PropertyObservable. Every public request method
 * passes an anonymous HttpResponseEntityCallBack, and that callback maps the reply's responseId to
 * one of the int event ids declared below. The payload is an Object array whose first element is a
 * status string (GET_DATA_SUCCESS, GET_DATA_FAIL or NO_DATA), sometimes followed by the result.
 * The grab-list requests instead copy their results into five shared LinkedHashMap fields, and
 * listeners read those fields after the event arrives.
 */
package com.renvenix.golo3.business.map.logic;

import com.renvenix.golo3.business.im.mine.logic.UserInfoManager;
import com.renvenix.golo3.business.pull.NewDataLogic;
import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.interfaces.appraise.model.NewSetAppraise;
import com.renvenix.golo3.interfaces.event.interfaces.ActivityInterfaces;
import com.renvenix.golo3.interfaces.map.interfaces.EmergencyInterface;
import com.renvenix.golo3.interfaces.map.model.EmergencyInfo;
import com.renvenix.golo3.interfaces.map.model.EmergencyInputParams;
import com.renvenix.golo3.interfaces.map.model.EmergencyListInfo;
import com.renvenix.golo3.interfaces.map.model.EmergencyMy;
import com.renvenix.golo3.interfaces.map.model.EmergencyUserInfo;
import com.renvenix.golo3.interfaces.map.model.EmyConfiguration;
import com.renvenix.golo3.interfaces.map.model.ReceiverEmergency;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.tools.PropertyObservable;
import com.renvenix.golo3.tools.Singlton;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import message.task.SharePreferenceMsgUtils;

/**
 * 紧急救援业务处理类
 * 
 * 回调状态码: 3 出错, 4 成功, 5 失败, 7 无数据
 */
public class EmergencyLogic extends PropertyObservable {

	/**
	 * Status strings placed at index 0 of every event payload except EMERGENCY_APPRAISE, which
	 * carries only the appraisal object; listeners compare against these before reading index 1.
	 */
	public static final String GET_DATA_SUCCESS = "suc";
	public static final String GET_DATA_FAIL = "fail";
	public static final String NO_DATA = "nothing";
	/**
	 * Event id for getEmergencyPublic; the success payload carries the map of EmergencyListInfo at
	 * index 1.
	 */
	public static final int GET_TECH_AND_REPAIR = 0;

	/**
	 * 紧急救援配置
	 */
	public static final int GET_EMY_CONF = 1;

	/**
	 * 我的紧急救援
	 */
	public static final int GET_EMERGENCY_MY = 2;

	/**
	 * 发布紧急救援
	 */
	public static final int PUBLISH_EMERGENCY = 3;
	/**
	 * 附近紧急救援
	 */
	public static final int GET_EMERGENCY_NEW = 4;
	/**
	 * 增加赏金
	 */
	public static final int ADD_MONEY = 5;
	/**
	 * 抢单
	 */
	public static final int GRAB_ORDER = 6;
	/**
	 * 根据紧急救援id查询谁抢单
	 */
	public static final int FIND_EMERGENCY_RESULT = 7;

	public static final int HAS_EMERGENCY_NOTIFY = 8;
	
	public static final int EMERGENCY_HAS_RECEIVER = 9;

	public static final int EMERGENCY_APPRAISE = 16;

	/**
	 * These five event ids match getMyGrabList's type argument 0 to 4 in order, so type 2 fires
	 * SERVER_EMERGENCY after filling serverList.
	 */
	public static final int ACCEPT_EMERGENCY = 18;
	public static final int PAY_EMERGENCY = 19;
	public static final int SERVER_EMERGENCY = 20;
	public static final int REVIEW_EMERGENCY = 21;
	public static final int FINISH_EMERGENCY = 22;
	public static final int GRAB_USERS = 23;
	public static final int ACCEPT_GRAB = 24;
	public static final int ACCEPT_MESSAGES = 25;
	public static final int PAY_SUCCESS =32; //支付成功
	public static final int CONSUME_SUCCESS = 33;  
	public static final int SEARCH_ACTION = 34;
	/**
	 * Fired by getMyGrabListNeo, getMyClientList and getMyClientNearbyList respectively, each with
	 * the same success, NO_DATA or failure payload shape.
	 */
	public static final int MINE_EMERGENCY = 35;
	public static final int MINE_CLIENT_EMERGENCY = 36;
	public static final int MINE_NEARBY_EMERGENCY = 37;
	
	/**
	 * Public maps filled by getMyGrabList, keyed by a String from the server reply; their events
	 * carry no data, so listeners read these fields directly, and entries build up across calls
	 * until clear() runs.
	 */
	public LinkedHashMap<String, EmergencyMy> acceptList,payList,serverList,reviewList,finishList;

	/**
	 * Created once in the constructor and used for every request; getEmergencyInterface exposes
	 * this same instance.
	 */
	private EmergencyInterface emergencyInterface;
	private ActivityInterfaces activityInterfaces;


	/**
	 * ApplicationConfig.context must be set before construction, because it is passed to the
	 * EmergencyInterface built here.
	 */
	public EmergencyLogic() {
		if (acceptList==null){
			acceptList= new LinkedHashMap<String, EmergencyMy>();
		}
		if (payList == null){
			payList = new LinkedHashMap<String, EmergencyMy>();
		}
		if (serverList == null){
			serverList = new LinkedHashMap<String, EmergencyMy>();
		}
		if (reviewList == null){
			reviewList = new LinkedHashMap<String, EmergencyMy>();
		}
		if (finishList==null){
			finishList = new LinkedHashMap<String, EmergencyMy>();
		}
		emergencyInterface = new EmergencyInterface(ApplicationConfig.context);
	}

	/*
	 *清空list数据
	 */
	public void clear(){
		// Needed before a fresh load, because setData adds to these maps with putAll and never
		// drops older entries.
		if (acceptList!=null&&!acceptList.isEmpty()){
			acceptList.clear();
		}
		if (finishList!=null&&!finishList.isEmpty()){
			finishList.clear();
		}
		if (reviewList!=null&&!reviewList.isEmpty()){
			reviewList.clear();
		}
		if (serverList!=null&&!serverList.isEmpty()){
			serverList.clear();	
		}
		if (payList!=null&&!payList.isEmpty()){
			payList.clear();
		}
	}
	
	/**
	 * 查询当前位置下的救援类型信息
	 * 
	 * @param lon
	 * @param lat
	 */
	public void getEmergencyPublic(String lon, String lat) {
		// The reply arrives later through the callback, so this method returns at once and the
		// result reaches listeners only as a GET_TECH_AND_REPAIR event.
		emergencyInterface.getEmergencyPublic(lon, lat,
				new HttpResponseEntityCallBack<Map<String, EmergencyListInfo>>() {

					@Override
					public void onResponse(int responseId, int responseType,
							int errorCode, String msg,
							Map<String, EmergencyListInfo> rs) {
						// Codes 3 and 5 both report failure; any other code, such as 7, fires no
						// event at all, so a listener waiting on this id gets nothing.
						switch (responseId) {
						case 3:
							fireEvent(GET_TECH_AND_REPAIR, new Object[] { GET_DATA_FAIL });
							break;
						case 4:
							// A successful reply with a null or empty map is still reported as a
							// failure, so listeners receive data only when at least one entry
							// exists.
							if (null != rs && rs.size() > 0) {
								fireEvent(GET_TECH_AND_REPAIR, new Object[] { GET_DATA_SUCCESS, rs });
							} else {
								fireEvent(GET_TECH_AND_REPAIR, new Object[] { GET_DATA_FAIL });
							}
							break;
						case 5:
							fireEvent(GET_TECH_AND_REPAIR, new Object[] { GET_DATA_FAIL });
							break;
						default:
							break;
						}

					}

				});
	}

	/**
	 * 获取紧急救援配置
	 */
	public void getEmergencyConf() {
		emergencyInterface
				.getEmyConfiguration(new HttpResponseEntityCallBack<List<EmyConfiguration>>() {

					@Override
					public void onResponse(int responseId, int responseType,
							int errorCode, String msg,
							List<EmyConfiguration> rs) {
						// Same mapping as getEmergencyPublic: code 4 with a non-empty list
						// succeeds, codes 3 and 5 fail, and other codes stay silent.
						switch (responseId) {
						case 3:
							fireEvent(GET_EMY_CONF, new Object[] { GET_DATA_FAIL });
							break;
						case 4:
							if (null != rs && rs.size() > 0) {
								fireEvent(GET_EMY_CONF, new Object[] { GET_DATA_SUCCESS, rs });
							} else {
								fireEvent(GET_EMY_CONF, new Object[] { GET_DATA_FAIL });
							}
							break;
						case 5:
							fireEvent(GET_EMY_CONF, new Object[] { GET_DATA_FAIL });
							break;
						default:
							break;
						}
					}
				});
	}

	/** 获取紧急救援Neo配置信息
	 * @param isKnown
	 */
	public void getEmergencyConfNeo(int isKnown) {
		// Fires the same GET_EMY_CONF id as getEmergencyConf, so a listener cannot tell from the
		// event which of the two requests answered.
		emergencyInterface.getEmyConfigurationNeo(isKnown,new HttpResponseEntityCallBack<List<EmyConfiguration>>() {
			@Override
			public void onResponse(int responseId, int responseType,
					int errorCode, String msg, List<EmyConfiguration> rs) {
				switch (responseId) {
				case 3:
					fireEvent(GET_EMY_CONF,	new Object[] { GET_DATA_FAIL });
					break;
				case 4:
					if (null != rs && rs.size() > 0) {
						fireEvent(GET_EMY_CONF, new Object[] { GET_DATA_SUCCESS, rs });
					} else {
						fireEvent(GET_EMY_CONF,	new Object[] { GET_DATA_FAIL });
					}
					break;
				case 5:
					fireEvent(GET_EMY_CONF,	new Object[] { GET_DATA_FAIL });
					break;
				default:
					break;
				}
			}
		});
	}
	
	/** 获取我的紧急救援信息
	 * @param page
	 * @param size
	 */
	public void getEmergencyMy(Integer page, Integer size) {
		// A null page or size is left out of the request rather than sent, so the server decides
		// the paging in that case.
		Map<String, String> params = new HashMap<String, String>();
		if (page != null){
			params.put("page", page + "");
		}
		if (size != null){
			params.put("size", size + "");
		}
		// The status filter is always sent as this literal string; callers cannot change it
		// through this method.
		params.put("status", "[4,5]");
		emergencyInterface.getEmergencyMy(params, new HttpResponseEntityCallBack<List<EmergencyMy>>() {
				@Override
				public void onResponse(int responseId, int responseType,
						int errorCode, String msg, List<EmergencyMy> rs) {
					switch (responseId) {
					case 3:
						fireEvent(GET_EMERGENCY_MY,	new Object[] { GET_DATA_FAIL });
						break;
					case 4:
						if (null != rs && rs.size() >= 0) {
							fireEvent(GET_EMERGENCY_MY, new Object[] { GET_DATA_SUCCESS, rs });
						} else {
							fireEvent(GET_EMERGENCY_MY,	new Object[] { GET_DATA_FAIL });
						}
						break;
					case 5:
						fireEvent(GET_EMERGENCY_MY,	new Object[] { GET_DATA_FAIL });
						break;
					default:
						break;
					}
				}
			});
	}

	/**
	 * 获取附近紧急救援信息
	 * 
	 * @param params
	 * @param page
	 * @param size
	 */
	public void getEmergencyNew(Map<String, String> params, Integer page,
			Integer size, final Object... args) {
		// Unlike most methods here, every responseId other than 4 is treated as failure, so a
		// listener always gets exactly one event per request.
		emergencyInterface.getEmergencyNew(params, page, size, new HttpResponseEntityCallBack<List<EmergencyMy>>() {
					@Override
					public void onResponse(int responseId, int responseType,int errorCode, String msg, List<EmergencyMy> rs) {
						switch (responseId) {
						case 4:
							if (null != rs && rs.size() > 0) {
								// Any extra argument, whatever its value, marks this as a search:
								// results then go out as SEARCH_ACTION and the latest-time
								// bookkeeping below is skipped.
								if (args != null && args.length > 0) {
									fireEvent(SEARCH_ACTION,
											new Object[] { GET_DATA_SUCCESS, rs });
								}else {
									// The newest rescue time is kept as a marker for new-data
									// checks, stored in shared preferences for a logged-in user
									// and in NewDataLogic otherwise.
									if (Singlton.getInstance(UserInfoManager.class).checkIsLogin()) {
										// rs.get(0) is taken as the newest entry, so this relies
										// on the server returning the list newest first.
										SharePreferenceMsgUtils.getInstance().setEmergencyLastTime(rs.get(0).getTime());// 保存第一条最新的紧急救援时间
									} else {
										Singlton.getInstance(NewDataLogic.class).setNewDataStateRead4Emergency(rs.get(0).getTime());
									}
									fireEvent(GET_EMERGENCY_NEW, new Object[] { GET_DATA_SUCCESS, rs });
								}
							} else {
								if (args != null && args.length > 0) {
									fireEvent(SEARCH_ACTION,new Object[] { GET_DATA_FAIL });
								}else {
									fireEvent(GET_EMERGENCY_NEW,new Object[] { GET_DATA_FAIL });
								}								
							}
							break;
						default:
							if (args != null && args.length > 0) {
								fireEvent(SEARCH_ACTION,new Object[] { GET_DATA_FAIL });
							}else {
								fireEvent(GET_EMERGENCY_NEW,new Object[] { GET_DATA_FAIL });
							}
							break;
						}
					}

				});
	}

	/**
	 * 发布紧急救援
	 * 
	 * @param vis
	 */
	public void publishEmergency(EmergencyInputParams vis) {

		// On code 4 the created EmergencyInfo is sent at index 1 of the PUBLISH_EMERGENCY event; a
		// null body is reported as failure.
		emergencyInterface
				.publishEmergency(vis, new HttpResponseEntityCallBack<EmergencyInfo>() {

					@Override
					public void onResponse(int responseId, int responseType,
							int errorCode, String msg, EmergencyInfo rs) {
						switch (responseId) {
						case 3:
							fireEvent(PUBLISH_EMERGENCY, new Object[] { GET_DATA_FAIL });
							break;
						case 4:
							if (null != rs) {
								fireEvent(PUBLISH_EMERGENCY, new Object[] { GET_DATA_SUCCESS, rs });
							} else {
								fireEvent(PUBLISH_EMERGENCY, new Object[] { GET_DATA_FAIL });
							}
							break;
						case 5:
							fireEvent(PUBLISH_EMERGENCY, new Object[] { GET_DATA_FAIL });
							break;
						default:
							break;
						}
					}

				});
	}

	/**
	 * 增加赏金接口
	 * 
	 * @param currency
	 * @param emy_id
	 * @param add
	 * @param payType
	 * @param isNotify
	 */
	public void addMoney(String currency, String emy_id, Double add, String payType,
			final boolean isNotify) {

		// When isNotify is false the request still runs but no ADD_MONEY event fires for any
		// outcome, which lets a caller raise the reward silently.
		emergencyInterface.addMoney(currency, emy_id, add, payType,
				new HttpResponseEntityCallBack<EmergencyInfo>() {

					@Override
					public void onResponse(int responseId, int responseType,
							int errorCode, String msg, EmergencyInfo rs) {
						switch (responseId) {
						case 3:
							if (isNotify) {
								fireEvent(ADD_MONEY, new Object[] { GET_DATA_FAIL });
							}
							break;
						case 4:
							// With isNotify true, success needs a non-null body; a null body on
							// code 4 fires nothing.
							if (null != rs && isNotify) {
								fireEvent(ADD_MONEY, new Object[] { GET_DATA_SUCCESS, rs });
							}
							break;
						case 5:
							if (isNotify) {
								fireEvent(ADD_MONEY, new Object[] { GET_DATA_FAIL });
							}
							break;
						default:
							break;
						}
					}

				});
	}

	/**
	 * 抢单
	 * 
	 * @param send_id
	 * @param emy_id
	 * @param location
	 */
	public void grabOrder(final String emy_id, String send_id,
			String location) {

		// emy_id is final so the callback can add it to the success payload, letting listeners
		// match the ReceiverEmergency to the rescue they grabbed.
		emergencyInterface.grabOrder(emy_id, send_id, location,
				new HttpResponseEntityCallBack<ReceiverEmergency>() {

					@Override
					public void onResponse(int responseId, int responseType,
							int errorCode, String msg, ReceiverEmergency rs) {
						switch (responseId) {
						case 3:
							fireEvent(GRAB_ORDER, new Object[] { GET_DATA_FAIL });
							break;
						case 4:
							if (null != rs) {
								// Payload order is status, receiver record, then the rescue id
								// passed in.
								fireEvent(GRAB_ORDER, new Object[] { GET_DATA_SUCCESS, rs, emy_id });
							} 
							break;
						case 5:
							fireEvent(GRAB_ORDER, new Object[] { GET_DATA_FAIL });
							break;
						default:
							break;
						}
					}

				});
	}

	/**
	 * 根据紧急救援id查询谁抢单
	 * 
	 * @param emy_id
	 */
	public void findResultByEmergencyId(String emy_id) {
		// The result is a plain String sent at index 1 on success; codes 3 and 5 fire failure.
		emergencyInterface.findResultByEmergencyId(emy_id,new HttpResponseEntityCallBack<String>() {
					@Override
					public void onResponse(int responseId, int responseType,
							int errorCode, String msg, String rs) {
						switch (responseId) {
						case 3:
							fireEvent(FIND_EMERGENCY_RESULT, new Object[] { GET_DATA_FAIL });
							break;
						case 4:
							if (null != rs) {
								fireEvent(FIND_EMERGENCY_RESULT, new Object[] { GET_DATA_SUCCESS, rs });
							}
							break;
						case 5:
							fireEvent(FIND_EMERGENCY_RESULT, new Object[] { GET_DATA_FAIL });
							break;
						default:
							break;
						}
					}

				});
	}
	
	/**
	 * 获取我是救援者的接单0,待支付1,待服务2,待评价3,已经完结4的数据
	 * @param type
	 * @param params
	 */
	public void getMyGrabList(final int type,Map<String, String> params) {
		// type picks both the target map and the event id, and is final so the callback can read
		// it after the request returns.
		emergencyInterface.getGrabList(params, new HttpResponseEntityCallBack<LinkedHashMap<String, EmergencyMy>>() {
					@Override
					public void onResponse(int responseId, int responseType,
							int errorCode, String msg, LinkedHashMap<String, EmergencyMy> mylinkedList) {
						switch (responseId) {
							case 4:
								// A type outside 0 to 4 matches no case, so for that type no map
								// is filled and no event fires, on success or otherwise.
								switch (type) {
									case 0:
										// The data goes into the shared field rather than the
										// payload; for example type 0 adds the reply's entries to
										// acceptList and then fires ACCEPT_EMERGENCY with only
										// GET_DATA_SUCCESS.
										setData(acceptList, mylinkedList);
										fireEvent(ACCEPT_EMERGENCY, new Object[]{GET_DATA_SUCCESS});
										break;
									case 1:
										setData(payList, mylinkedList);
										fireEvent(PAY_EMERGENCY, new Object[]{GET_DATA_SUCCESS});
										break;
									case 2:
										setData(serverList, mylinkedList);
										fireEvent(SERVER_EMERGENCY, new Object[]{GET_DATA_SUCCESS});
										break;
									case 3:
										setData(reviewList, mylinkedList);
										fireEvent(REVIEW_EMERGENCY, new Object[]{GET_DATA_SUCCESS});
										break;
									case 4:
										setData(finishList, mylinkedList);
										fireEvent(FINISH_EMERGENCY, new Object[]{GET_DATA_SUCCESS});
										break;
								}
							break;
						// Code 7 reports an empty result as NO_DATA, so listeners can show an
						// empty state instead of an error; the maps are left as they were.
						case 7:
							switch (type) {
								case 0:
									fireEvent(ACCEPT_EMERGENCY, new Object[]{NO_DATA});
									break;
								case 1:
									fireEvent(PAY_EMERGENCY, new Object[]{NO_DATA});
									break;
								case 2:
									fireEvent(SERVER_EMERGENCY, new Object[]{NO_DATA});
									break;
								case 3:
									fireEvent(REVIEW_EMERGENCY, new Object[]{NO_DATA});
									break;
								case 4:
									fireEvent(FINISH_EMERGENCY, new Object[]{NO_DATA});
									break;
							}
							break;

							// Every other code, including 3 and 5, is reported as GET_DATA_FAIL
							// for the chosen type.
							default:
								switch (type) {
									case 0:
										fireEvent(ACCEPT_EMERGENCY, new Object[]{GET_DATA_FAIL});
										break;
									case 1:
										fireEvent(PAY_EMERGENCY, new Object[]{GET_DATA_FAIL});
										break;
									case 2:
										fireEvent(SERVER_EMERGENCY, new Object[]{GET_DATA_FAIL});
										break;
									case 3:
										fireEvent(REVIEW_EMERGENCY, new Object[]{GET_DATA_FAIL});
										break;
									case 4:
										fireEvent(FINISH_EMERGENCY, new Object[]{GET_DATA_FAIL});
										break;
								}
							break;
						}
					}
					
				});
	}
	
	/**
	 * Adds every entry of tempList to localList. tempList must not be null, because putAll dereferences it.
	 */
	private void setData(LinkedHashMap<String, EmergencyMy> localList, LinkedHashMap<String, EmergencyMy> tempList){
		if (localList == null){
			localList = new LinkedHashMap<String, EmergencyMy>();
		}
		// LinkedHashMap.putAll replaces the value of a key already present but keeps its first
		// position, so a repeated key keeps its original place in the list order.
		localList.putAll(tempList);
	}
	

	/**
	 * 获取抢单人员信息
	 * @param id
	 * @param read_msg
	 */
	public void getGrabUsers(String id,String read_msg){
		// On code 4 the list is forwarded as received, with no null or empty check, so listeners
		// must handle a null or empty list themselves; any other code fires failure.
		emergencyInterface.getGrabUsers(id, read_msg, new HttpResponseEntityCallBack<List<EmergencyMy>>() {
			@Override
			public void onResponse(int responseId, int responseType,
					int errorCode, String msg, List<EmergencyMy> rs) {
				switch (responseId) {
					case 4:
						fireEvent(GRAB_USERS, new Object[]{GET_DATA_SUCCESS,rs});
					break;

					default:
						fireEvent(GRAB_USERS, new Object[]{GET_DATA_FAIL});
						break;
				}
			}
		});
	}
	
	/**
	 * 接受某个抢单人的抢单
	 * @param userInfo
	 */
	public void acceptGrab(final EmergencyUserInfo userInfo){
		// userInfo must not be null, because its emergency id and user id are read before the
		// request is sent.
		emergencyInterface.acceptGrab(userInfo.getEmergency_id(), userInfo.getUser_id(), new HttpResponseEntityCallBack<String>() {

			@Override
			public void onResponse(int responseId, int responseType,
					int errorCode, String msg, String rs) {
				switch (responseId) {
					case 4:
						// The caller's own object is updated in place and sent back, so any view
						// holding the same instance sees the new status and the order id returned
						// by the server.
						userInfo.setStatus("1");
						userInfo.setOrder_id(rs);
						fireEvent(ACCEPT_GRAB,new Object[]{GET_DATA_SUCCESS,userInfo});
					break;

				default:
					fireEvent(ACCEPT_GRAB, new Object[]{GET_DATA_FAIL});
					break;
				}
			}
		});
	}
	
	/**
	 * 获取接单用户的信息
	 * @param to_uids
	 */
	public void getAcceptMessage(String to_uids){
		// Like getGrabUsers, code 4 forwards the list unchecked and every other code fires
		// failure.
		emergencyInterface.getAcceptMessages(to_uids, new HttpResponseEntityCallBack<List<EmergencyUserInfo>>() {
			@Override
			public void onResponse(int responseId, int responseType,
					int errorCode, String msg,
					List<EmergencyUserInfo> userInfoList) {
				switch (responseId) {
					case 4:
						fireEvent(ACCEPT_MESSAGES,new Object[]{GET_DATA_SUCCESS,userInfoList});
					break;

					default:
						fireEvent(ACCEPT_MESSAGES,new Object[]{GET_DATA_FAIL});
						break;
				}
			}
		});
	}

	//评论成功后，刷新我的页面信息
	public void refreshAppraise(NewSetAppraise newAppraise) {
		// Makes no server call; it only rebroadcasts an appraisal that has already been saved to
		// whoever listens for EMERGENCY_APPRAISE.
		fireEvent(EMERGENCY_APPRAISE, new Object[] {newAppraise});
	}

	/**
	 * Returns the same instance this class uses, so calls made through it bypass the event mapping
	 * done here.
	 */
	public EmergencyInterface getEmergencyInterface() {
		return emergencyInterface;
	}

	public ActivityInterfaces getActivityInterfaces() {
		return activityInterfaces;
	}
	
	/** 获取我的救援单Neo
	 * @param params
	 */
	public void getMyGrabListNeo(Map<String, String> params) {
		// Code 4 sends the list at index 1, code 7 sends NO_DATA, and every other code sends
		// GET_DATA_FAIL, all under MINE_EMERGENCY.
		emergencyInterface.getGrabListNeo(params,new HttpResponseEntityCallBack<List<EmergencyMy>>() {
			@Override
			public void onResponse(int responseId, int responseType,
					int errorCode, String msg, List<EmergencyMy> rs) {
				switch (responseId) {
				case 4:
					fireEvent(MINE_EMERGENCY,new Object[] { GET_DATA_SUCCESS, rs });
					break;
				case 7:
					fireEvent(MINE_EMERGENCY,new Object[] { NO_DATA });
					break;
				default:
					fireEvent(MINE_EMERGENCY,new Object[] { GET_DATA_FAIL });
					break;
				}
			}
		});
	}
	
	/**
	 * Same three-way mapping as getMyGrabListNeo, fired under MINE_CLIENT_EMERGENCY; params are
	 * passed to the interface unchanged.
	 */
	public void getMyClientList(Map<String, String> params) {
		emergencyInterface.getMyClientList(params,new HttpResponseEntityCallBack<List<EmergencyMy>>() {
			@Override
			public void onResponse(int responseId, int responseType,
					int errorCode, String msg, List<EmergencyMy> rs) {
				switch (responseId) {
				case 4:
					fireEvent(MINE_CLIENT_EMERGENCY,new Object[] { GET_DATA_SUCCESS, rs });
					break;
				case 7:
					fireEvent(MINE_CLIENT_EMERGENCY,new Object[] { NO_DATA });
					break;
				default:
					fireEvent(MINE_CLIENT_EMERGENCY,new Object[] { GET_DATA_FAIL });
					break;
				}
			}
		});
	}

	/**
	 * Same three-way mapping again, fired under MINE_NEARBY_EMERGENCY, so these three list loaders
	 * differ only in the server call and the event id.
	 */
	public void getMyClientNearbyList(
			Map<String, String> params) {
		emergencyInterface.getMyNearbyClientList(params,new HttpResponseEntityCallBack<List<EmergencyMy>>() {
			@Override
			public void onResponse(int responseId, int responseType,
					int errorCode, String msg, List<EmergencyMy> rs) {
				switch (responseId) {
				case 4:
					fireEvent(MINE_NEARBY_EMERGENCY,new Object[] { GET_DATA_SUCCESS, rs });
					break;
				case 7:
					fireEvent(MINE_NEARBY_EMERGENCY,new Object[] { NO_DATA });
					break;
				default:
					fireEvent(MINE_NEARBY_EMERGENCY,new Object[] { GET_DATA_FAIL });
					break;
				}
			}
		});
	}
}
