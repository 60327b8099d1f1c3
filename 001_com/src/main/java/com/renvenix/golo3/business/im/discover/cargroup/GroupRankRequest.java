/*
 * Wraps the GroupInterface calls for group rankings, new-support messages and likes, and turns
 * each response into an event fired with one of the int codes declared below. New-support entries
 * are gathered per query key in dataMap: getRankNewMsgList appends to the list for its key,
 * getData reads that list, and resetData removes it. The three like methods change the entity
 * before the request, fire SUPPORTING with "suc", and undo the change and fire "fail" when the
 * response is not state 4 with netCode 0. A shared instance is held in a static field, built by
 * getInstance and cleared by release.
 */
package com.renvenix.golo3.business.im.discover.cargroup;

import android.content.Context;
import android.text.TextUtils;

import com.renvenix.golo3.interfaces.im.friends.model.FriendsRankEntity;
import com.renvenix.golo3.interfaces.im.group.interfaces.GroupInterface;
import com.renvenix.golo3.interfaces.im.group.model.GroupRankEntity;
import com.renvenix.golo3.interfaces.im.group.model.SupportNewDataInfo;
import com.renvenix.golo3.interfaces.map.model.RankInfo;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.tools.PropertyObservable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupRankRequest extends PropertyObservable {

	private Context mContext;
	/**
	 * Shared instance, built on the first getInstance call. The constructor is public, so separate
	 * instances can also be created.
	 */
	private static GroupRankRequest mLogic = null;
	private GroupInterface interfaces;

	/**
	 * Event codes passed as the first argument of fireEvent by the methods below, so listeners can
	 * tell one result from another.
	 */
	public final static int SUPPORT = 0;
	public final static int CAR_RANK = 1;
	public final static int GROUP_RNAK = 2;
	public final static int CAR_FRIENDS_RANK = 3;
	public final static int GROUP_RANK_DAY = 4;
	public final static int GROUP_RANK_MONTH = 5;
	public final static int GROUP_RANK_FITER = 6;
	public final static int NEW_DATA = 7;
	public final static int SUPPORTING = 8;

	public List<GroupRankEntity> dayList = new ArrayList<>();
	public List<GroupRankEntity> monthList = new ArrayList<>();

	private Long since_time = 0L;
	private Long max_time = 0L;
	private int size = 20;
	/**
	 * Lists of new-support entries keyed by the caller's query value. Repeated requests for the
	 * same key add to the same list until resetData removes the key.
	 */
	private HashMap<Integer, List<SupportNewDataInfo>> dataMap;

	public GroupRankRequest(Context mContext) {
		this.mContext = mContext;
		this.interfaces = new GroupInterface(mContext);
		this.dataMap = new HashMap<>();
	}

	/**
	 * Builds the instance with the first Context passed in. Later calls ignore their argument and
	 * return the same instance.
	 */
	public static GroupRankRequest getInstance(Context mContext) {
		if (null == mLogic) {
			mLogic = new GroupRankRequest(mContext);
		}
		return mLogic;
	}

	/**
	 * Drops the shared instance, so the next getInstance call builds a new one with its own
	 * GroupInterface.
	 */
	public static void release() {
		if (null != mLogic) {
			mLogic = null;
		}
	}

	/**
	 * Zeroes both time cursors but discards the gathered entries only for the given key. Lists
	 * under other keys stay intact.
	 */
	public void resetData(int query) {
		since_time = 0L;
		max_time = 0L;

		if (dataMap != null && dataMap.containsKey(query)) {
			dataMap.remove(query);
		}
	}

	public List<SupportNewDataInfo> getData(int query) {
		// Returns null, not an empty list, when no request has been made for the key since the
		// last reset.
		return dataMap.containsKey(query) ? dataMap.get(query) : null;
	}

	/**
	 * @param index
	 *            0 日排行 1 月排行
	 */
	public void getGroupRankList(final int index, Map<String, String> params) {
		// index picks the event code: 0 fires GROUP_RANK_DAY and 1 fires GROUP_RANK_MONTH. The
		// stateCode picks the status: 3 gives "fail", 4 gives "suc", and 6 gives "no_data" with no
		// list attached. Any other index or stateCode fires nothing. For example, index 1 with
		// stateCode 4 fires GROUP_RANK_MONTH with {"suc", result}.
		interfaces.getGroupRank(index, params,
				new HttpResponseEntityCallBack<List<GroupRankEntity>>() {

					@Override
					public void onResponse(int stateCode, int messageCode,
							int netCode, String message,
							List<GroupRankEntity> result) {
						switch (stateCode) {
						case 3:
							switch (index) {
							case 0:
								fireEvent(GROUP_RANK_DAY,
										new Object[] { "fail",
												result });
								break;
							case 1:
								fireEvent(GROUP_RANK_MONTH,
										new Object[] { "fail",
												result });
								break;
							default:
								break;
							}
							break;
						case 4:
							switch (index) {
							case 0:
								fireEvent(GROUP_RANK_DAY,
										new Object[] { "suc",
												result });
								break;
							case 1:
								fireEvent(GROUP_RANK_MONTH,
										new Object[] { "suc",
												result });
								break;
							default:
								break;
							}
							break;
						case 6:
							switch (index) {
							case 0:
								fireEvent(GROUP_RANK_DAY,
										new Object[] { "no_data" });
								break;
							case 1:
								fireEvent(GROUP_RANK_MONTH,
										new Object[] { "no_data" });
								break;
							default:
								break;
							}
							break;
						default:
							break;
						}
					}
				});
	}

	public void getRankNewMsgList(final int query, String ids) {
		// The list is created before the request, so the callback appends to the same list object
		// that getData returns.
		if (!dataMap.containsKey(query)) {
			dataMap.put(query, new ArrayList<SupportNewDataInfo>());
		}
		final List<SupportNewDataInfo> supportNewDataInfoList = dataMap
				.get(query);

		try {
			Map<String, String> params = new HashMap<>();
			// id_dates is sent only when ids is non-empty. Otherwise the request goes out with no
			// parameters.
			if (!TextUtils.isEmpty(ids)) {
				params.put("id_dates", ids);
			}
			interfaces.getRankNewMsgList(params,
					new HttpResponseEntityCallBack<JSONArray>() {

						@Override
						public void onResponse(int stateCode, int messageCode,
								int netCode, String message, JSONArray result) {
							// Entries are added only for a non-empty array with netCode 0.
							// NEW_DATA fires after every response and carries no data, so
							// listeners re-read getData.
							if (result != null && result.length() > 0
									&& netCode == 0) {
								List<SupportNewDataInfo> tempSupportNewDataList = getNewDataList(result);
								// getNewDataList returns null if any element fails to parse, and
								// then nothing from that batch is added.
								if (tempSupportNewDataList != null
										&& !tempSupportNewDataList.isEmpty()) {
									supportNewDataInfoList
											.addAll(tempSupportNewDataList);
								}
							}
							fireEvent(NEW_DATA);
						}
					});

		} catch (Exception e) {
		}
	}

	/**
	 * Likes a car-rank entry, with module_type 2 and data_type set to query. The entry is marked
	 * as supported and its count raised before the request, so listeners see the change at once.
	 * list.get throws if position is out of range.
	 */
	public void supporting4You(final List<RankInfo> list, int position,
			String data_date, final int query) {
		final RankInfo info = list.get(position);

		Map<String, String> params = new HashMap<String, String>();
		params.put("serial_no", info.getSn());
		params.put("liked_user_id", info.getUser_id());
		params.put("like_data_date", data_date);
		params.put("rank", info.getRank());
		params.put("module_type", "2");
		params.put("data_type", query + "");

		info.setIsSupport(true);
		info.setSupport_count(info.getSupport_count() + 1);
		fireEvent(SUPPORTING, new Object[] { "suc", list });
		interfaces.supporting4You(params,
				new HttpResponseEntityCallBack<JSONObject>() {

					@Override
					public void onResponse(int stateCode, int messageCode,
							int netCode, String message, JSONObject result) {
						// Any reply other than state 4 with netCode 0 reverts the change, so a
						// count shown as 6 goes back to 5, and SUPPORTING fires with "fail". A
						// successful reply fires nothing more.
						if (stateCode != 4
								|| netCode != 0) {
							info.setIsSupport(false);
							info.setSupport_count(info.getSupport_count() - 1);
							fireEvent(SUPPORTING, new Object[] { "fail",
									list });
						}
					}
				});
	}

	/**
	 * Same flow for a group entry: module_type is 3, the group id is sent as liked_user_id, and no
	 * serial number is sent.
	 */
	public void supportingGroup4You(final List<GroupRankEntity> list,
			int position, String data_date, final int query) {
		final GroupRankEntity info = list.get(position);

		Map<String, String> params = new HashMap<String, String>();
		params.put("liked_user_id", info.getGid());
		params.put("like_data_date", data_date);
		params.put("rank", info.getNo());
		params.put("module_type", "3");
		params.put("data_type", query + "");

		info.setIsSupport(true);
		info.setSupport_count(info.getSupport_count() + 1);
		fireEvent(SUPPORTING, new Object[] { "suc", list });
		interfaces.supporting4You(params,
				new HttpResponseEntityCallBack<JSONObject>() {

					@Override
					public void onResponse(int stateCode, int messageCode,
							int netCode, String message, JSONObject result) {
						if (stateCode != 4
								|| netCode != 0) {
							info.setIsSupport(false);
							info.setSupport_count(info.getSupport_count() - 1);
							fireEvent(SUPPORTING, new Object[] { "fail",
									list });
						}
					}
				});
	}

	/**
	 * Same flow for a friend entry, with module_type 1.
	 */
	public void supportingforYou(final List<FriendsRankEntity> list,
			int position, String data_date, final int query) {

		final FriendsRankEntity info = list.get(position);

		Map<String, String> params = new HashMap<String, String>();
		params.put("serial_no", info.getSerial_no());
		params.put("liked_user_id", info.getUser_id());
		params.put("like_data_date", data_date);
		params.put("rank", info.getRank());
		params.put("module_type", "1");
		params.put("data_type", query + "");

		info.setILike(true);
		// The count is stored as a string. If it is not an integer, parseInt throws after the like
		// flag is already set and before any event fires.
		int count = Integer.parseInt(info.getCount()) + 1;
		info.setCount(count + "");

		fireEvent(SUPPORTING, new Object[] { "suc", list });
		interfaces.supporting4You(params,
				new HttpResponseEntityCallBack<JSONObject>() {

					@Override
					public void onResponse(int stateCode, int messageCode,
							int netCode, String message, JSONObject result) {
						if (stateCode != 4
								|| netCode != 0) {
							info.setILike(false);
							int count = Integer.parseInt(info.getCount()) - 1;
							info.setCount(count + "");
							fireEvent(SUPPORTING, new Object[] { "fail",
									list });
						}
					}
				});
	}

	/**
	 * Turns each array element into an entry. If any element is not a JSON object, the whole
	 * result becomes null and entries already parsed are discarded.
	 */
	private List<SupportNewDataInfo> getNewDataList(JSONArray jsonArray) {
		List<SupportNewDataInfo> tempCarGroupShareEntities = new ArrayList<>();
		final int size = jsonArray.length();
		for (int i = 0; i < size; i++) {
			try {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				SupportNewDataInfo entity = getSupportNewDataInfo(jsonObject);
				if (entity != null) {
					tempCarGroupShareEntities.add(entity);
				}
			} catch (JSONException e) {
				tempCarGroupShareEntities = null;
				e.printStackTrace();
				break;
			}
		}
		return tempCarGroupShareEntities;
	}

	/**
	 * Copies only keys that are present and not JSON null, so absent fields keep their defaults.
	 * The key thumb sets the user URL, car_pic sets the car URL, and roles sets the role. A parse
	 * failure returns null.
	 */
	private SupportNewDataInfo getSupportNewDataInfo(JSONObject jsonObject) {
		SupportNewDataInfo entity = new SupportNewDataInfo();
		try {
			if (jsonObject.has("like_user_id")
					&& !jsonObject.isNull("like_user_id"))
				entity.setLike_user_id(jsonObject.getString("like_user_id"));
			if (jsonObject.has("like_id") && !jsonObject.isNull("like_id"))
				entity.setLike_id(jsonObject.getString("like_id"));
			if (jsonObject.has("user_id") && !jsonObject.isNull("user_id"))
				entity.setUser_id(jsonObject.getString("user_id"));
			if (jsonObject.has("nick_name") && !jsonObject.isNull("nick_name"))
				entity.setNick_name(jsonObject.getString("nick_name"));
			if (jsonObject.has("thumb") && !jsonObject.isNull("thumb"))
				entity.setUser_url(jsonObject.getString("thumb"));
			if (jsonObject.has("sex") && !jsonObject.isNull("sex"))
				entity.setSex(jsonObject.getString("sex"));
			if (jsonObject.has("car_pic") && !jsonObject.isNull("car_pic"))
				entity.setCar_url(jsonObject.getString("car_pic"));
			if (jsonObject.has("like_time") && !jsonObject.isNull("like_time"))
				entity.setLike_time(jsonObject.getString("like_time"));
			if (jsonObject.has("push_text") && !jsonObject.isNull("push_text"))
				entity.setPush_text(jsonObject.getString("push_text"));
			if (jsonObject.has("roles") && !jsonObject.isNull("roles"))
				entity.setRole(jsonObject.getString("roles"));
		} catch (JSONException e) {
			entity = null;
			e.printStackTrace();
		}
		return entity;
	}

	/**
	 * Fires GROUP_RANK_FITER with no arguments and sends no request.
	 */
	public void fiterEvent() {
		fireEvent(GROUP_RANK_FITER);
	}

	public GroupInterface getInterfaces() {
		return interfaces;
	}

	public void setInterfaces(GroupInterface interfaces) {
		this.interfaces = interfaces;
	}

}
