package com.renvenix.golo3.business.car.vehicle.logic;

import android.content.Context;

import com.renvenix.golo3.business.im.mine.logic.UserInfoManager;
import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.config.InterfaceConfig;
import com.renvenix.golo3.interfaces.car.maintenance.interfaces.RepairInterface;
import com.renvenix.golo3.interfaces.car.maintenance.model.Quotation;
import com.renvenix.golo3.interfaces.car.maintenance.model.RepairInfo;
import com.renvenix.golo3.interfaces.car.maintenance.model.RepairListInfo;
import com.renvenix.golo3.interfaces.im.mine.model.UserFace;
import com.renvenix.golo3.interfaces.im.mine.model.UserInfo;
import com.renvenix.golo3.interfaces.o2o.model.CommentInfo;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.tools.PropertyObservable;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.oversea.golo3.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import message.provider.SpannableStringBuilderSe;

/**
 * The repair / maintenance consultations: the lists of each tab of PublishSerActivity (a page
 * index and the posts loaded so far per tab position), publishing, comments and replies,
 * quotations, status and reward. Shared through Singlton by the list screens.
 * Events: 1 list loaded ("suc", "nothing", "fal"), 2 comment sent ("suc"/"fal", CommentInfo),
 * 4 quotation sent ("suc", Quotation, RepairInfo / "fal" / "exist", code), 7 status updated,
 * 17 one post loaded ("suc" with the RepairInfo, null when there is no such post / "fal"),
 * 25 a new post was published ("suc"/"fal"), 33 the cached lists changed, 39 reward increased.
 */
public class RepairLogic extends PropertyObservable {

	/** The users named by the loaded posts and comments, by user id. */
	public HashMap<String, UserInfo> userInfos = new HashMap<String, UserInfo>();

	private final Context context;
	private final RepairInterface repairInterface;
	private final Map<Integer, RepairListInfo> lists = new HashMap<Integer, RepairListInfo>();
	private final Map<Integer, Integer> indexes = new HashMap<Integer, Integer>();

	public RepairLogic(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		repairInterface = new RepairInterface(this.context);
	}

	/** The posts loaded for that tab position, or null while none are. */
	public RepairListInfo getCurSharedListInfo(int position) {
		return lists.get(position);
	}

	/** The page the next load of that tab asks for (1 until a page has loaded). */
	public int getCurIndex(int position) {
		Integer index = indexes.get(position);
		return index == null ? 1 : index;
	}

	/** Drops the posts of that tab; its next load starts at page 1. */
	public void clear(int position) {
		lists.remove(position);
		indexes.remove(position);
	}

	/** Whether that tab lists the logged-in user's own posts (the tab that needs a login). */
	private static boolean isMine(int position) {
		return "122".equals(ApplicationConfig.APP_ID) ? position == 1 : position == 0;
	}

	/**
	 * Loads a page of the tab's list: params "index" when given (1 starts the list again),
	 * otherwise the tab's next page. getLocation asks for the distance from here (not sent by
	 * the callers). Fires 1 with "suc", "nothing" (no more posts) or "fal".
	 */
	public void getCurLocationData(boolean getLocation, final int position, Map<String, String> params) {
		final Map<String, String> map = new HashMap<String, String>(params);
		if (!map.containsKey("index")) {
			map.put("index", String.valueOf(getCurIndex(position)));
		}
		if (isMine(position)) {
			map.put("mine", "1");
		}
		final int index = Integer.parseInt(map.get("index"));
		repairInterface.getServerJson(InterfaceConfig.REPAIR_POST_LIST, map, new HttpResponseEntityCallBack<JSONObject>() {
			@Override
			public void onResponse(int cmdcode, int statuscode, int code, String msg, JSONObject data) {
				if (cmdcode != 4 || data == null) {
					fireEvent(1, "fal");
					return;
				}
				parseUsers(data.optJSONArray("users"));
				JSONArray array = data.optJSONArray("list");
				if (array == null || array.length() == 0) {
					if (index == 1) {
						clear(position);
					}
					fireEvent(1, "nothing");
					return;
				}
				RepairListInfo listInfo = index == 1 ? null : lists.get(position);
				if (listInfo == null) {
					listInfo = new RepairListInfo();
				}
				for (int i = 0; i < array.length(); i++) {
					RepairInfo info = parseRepairInfo(array.optJSONObject(i));
					listInfo.getRepairInfos().put(info.getId(), info);
				}
				lists.put(position, listInfo);
				indexes.put(position, index + 1);
				fireEvent(1, "suc");
			}
		});
	}

	/** Loads one post by id (a detail screen opened with only the id); fires 17. */
	public void getMaintenanceDetails(String id) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("post_id", id);
		repairInterface.getServerJson(InterfaceConfig.REPAIR_POST_DETAIL, params, new HttpResponseEntityCallBack<JSONObject>() {
			@Override
			public void onResponse(int cmdcode, int statuscode, int code, String msg, JSONObject data) {
				if (cmdcode != 4 && code <= 0) {
					fireEvent(17, "fal");
				} else if (cmdcode != 4 || data == null || data.optJSONObject("post") == null) {
					fireEvent(17, "suc", null);
				} else {
					parseUsers(data.optJSONArray("users"));
					fireEvent(17, "suc", parseRepairInfo(data.optJSONObject("post")));
				}
			}
		});
	}

	/**
	 * Publishes a consultation (params: content, consult_type, report_name, report_url ...).
	 * Every tab starts again from page 1; fires 25 with "suc" or "fal".
	 */
	public void publish(Map<String, String> params) {
		repairInterface.postServerJson(InterfaceConfig.REPAIR_POST_PUBLISH, params, new HttpResponseEntityCallBack<JSONObject>() {
			@Override
			public void onResponse(int cmdcode, int statuscode, int code, String msg, JSONObject data) {
				if (cmdcode == 4) {
					lists.clear();
					indexes.clear();
					fireEvent(25, "suc");
				} else {
					fireEvent(25, "fal");
				}
			}
		});
	}

	/** Sends a comment on the post (or a reply to a commenter, to_uid); fires 2. */
	public void commentOrReplay(final CommentInfo commentInfo, final RepairInfo repairInfo) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("post_id", repairInfo.getId());
		params.put("content", commentInfo.getContent());
		params.put("content_type", commentInfo.getContent_type() == null ? "0" : commentInfo.getContent_type());
		if (commentInfo.getTo_uid() != null) {
			params.put("to_uid", commentInfo.getTo_uid());
		}
		repairInterface.postServerJson(InterfaceConfig.REPAIR_POST_COMMENT, params, new HttpResponseEntityCallBack<JSONObject>() {
			@Override
			public void onResponse(int cmdcode, int statuscode, int code, String msg, JSONObject data) {
				if (cmdcode != 4) {
					fireEvent(2, "fal");
					return;
				}
				if (data != null) {
					commentInfo.setId(data.optLong("id"));
					commentInfo.setCreated(data.optLong("created") * 1000);
				}
				putLocalUser();
				for (RepairInfo info : cached(repairInfo.getId())) {
					if (info.getComments() == null) {
						info.setComments(new ArrayList<CommentInfo>());
					}
					info.getComments().add(0, commentInfo);
					buildSpans(info);
				}
				fireEvent(2, "suc", commentInfo);
			}
		});
	}

	/** Sends the logged-in shop's quotation for the post; fires 4. */
	public void addQuotation(final Quotation quotation, final RepairInfo repairInfo) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("post_id", repairInfo.getId());
		params.put("time_fee", value(quotation.getTime_fee()));
		params.put("parts_fee", value(quotation.getParts_fee()));
		params.put("other_fee", value(quotation.getOther_fee()));
		params.put("total_fee", value(quotation.getTotal_fee()));
		params.put("mark", value(quotation.getMark()));
		repairInterface.postServerJson(InterfaceConfig.REPAIR_QUOTATION_ADD, params, new HttpResponseEntityCallBack<JSONObject>() {
			@Override
			public void onResponse(int cmdcode, int statuscode, int code, String msg, JSONObject data) {
				if (cmdcode == 4) {
					if (data != null) {
						quotation.setId(data.optString("id"));
					}
					quotation.setUid(Singlton.getInstance(UserInfoManager.class).getUserId());
					fireEvent(4, "suc", quotation, repairInfo);
				} else if (code == -1 || code == 10081 || code == 10082) {
					fireEvent(4, "exist", code);
				} else {
					fireEvent(4, "fal");
				}
			}
		});
	}

	/** Puts a quotation that was sent into the cached copies of the post. */
	public void setLocalQuotation(Quotation quotation, RepairInfo repairInfo) {
		for (RepairInfo info : cached(repairInfo.getId())) {
			List<Quotation> list = info.getQuotations();
			if (list == null) {
				list = new ArrayList<Quotation>();
				info.setQuotations(list);
			}
			list.add(0, quotation);
		}
	}

	/** Accepts a quotation or comment, or marks the post solved (post_id, status, comment_id); fires 7. */
	public void updateStatus(final Map<String, String> params) {
		repairInterface.postServerJson(InterfaceConfig.REPAIR_POST_UPDATE_STATUS, params, new HttpResponseEntityCallBack<JSONObject>() {
			@Override
			public void onResponse(int cmdcode, int statuscode, int code, String msg, JSONObject data) {
				if (cmdcode != 4) {
					fireEvent(7, "fal");
					return;
				}
				for (RepairInfo info : cached(params.get("post_id"))) {
					info.setIs_solved(params.get("status"));
					info.setAdopt_comment_id(params.get("comment_id"));
				}
				fireEvent(7, "suc");
				fireEvent(33);
			}
		});
	}

	/** Raises the reward of the post (post_id, amount); fires 39. */
	public void increaseReward(final Map<String, String> params) {
		repairInterface.postServerJson(InterfaceConfig.REPAIR_POST_INCREASE_REWARD, params, new HttpResponseEntityCallBack<JSONObject>() {
			@Override
			public void onResponse(int cmdcode, int statuscode, int code, String msg, JSONObject data) {
				if (cmdcode != 4 || data == null) {
					fireEvent(39, "fal");
					return;
				}
				for (RepairInfo info : cached(params.get("post_id"))) {
					info.setReward(data.optString("reward"));
				}
				fireEvent(39, "suc");
				fireEvent(33);
			}
		});
	}

	/** Takes the reward of the post back (it becomes 0); fires 40 with "suc" or "fal". */
	public void cancelReward(final String post_id) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("post_id", post_id);
		repairInterface.postServerJson(InterfaceConfig.REPAIR_POST_CANCEL_REWARD, params, new HttpResponseEntityCallBack<JSONObject>() {
			@Override
			public void onResponse(int cmdcode, int statuscode, int code, String msg, JSONObject data) {
				if (cmdcode != 4) {
					fireEvent(40, "fal");
					return;
				}
				for (RepairInfo info : cached(post_id)) {
					info.setReward("0");
				}
				fireEvent(40, "suc");
				fireEvent(33);
			}
		});
	}

	public void destroy() {
		repairInterface.destroy();
	}

	/** The cached copies of a post, one per list that holds it. */
	private List<RepairInfo> cached(String id) {
		List<RepairInfo> result = new ArrayList<RepairInfo>();
		for (RepairListInfo listInfo : lists.values()) {
			RepairInfo info = listInfo.getRepairInfos().get(id);
			if (info != null) {
				result.add(info);
			}
		}
		return result;
	}

	private static String value(String s) {
		return s == null ? "" : s;
	}

	private void putLocalUser() {
		UserInfoManager manager = Singlton.getInstance(UserInfoManager.class);
		String id = manager.getUserId();
		if (id != null && !userInfos.containsKey(id)) {
			UserInfo user = new UserInfo();
			user.setUser_id(id);
			user.setNick_name(manager.getNickname());
			user.setSex("1");
			user.setUserFace(new UserFace());
			userInfos.put(id, user);
		}
	}

	private void parseUsers(JSONArray users) {
		if (users == null) {
			return;
		}
		for (int i = 0; i < users.length(); i++) {
			JSONObject json = users.optJSONObject(i);
			UserInfo user = new UserInfo();
			user.setUser_id(json.optString("user_id"));
			user.setUser_name(json.optString("user_name"));
			user.setNick_name(json.optString("nick_name"));
			user.setSex(json.optString("sex", "1"));
			UserFace face = new UserFace();
			face.setThumb_url(json.optString("face_thumb", ""));
			user.setUserFace(face);
			userInfos.put(user.getUser_id(), user);
		}
	}

	private RepairInfo parseRepairInfo(JSONObject json) {
		RepairInfo info = new RepairInfo();
		info.setId(json.optString("id"));
		info.setUid(json.optString("uid"));
		info.setConsult_type(json.optString("consult_type"));
		info.setContent(json.optString("content"));
		info.setCreated(json.optLong("created") * 1000);
		info.setCar_info(json.optString("car_info"));
		info.setCar_logo(json.optString("car_logo"));
		info.setPlace(json.optString("place"));
		info.setLatitude(json.optDouble("lat", 0));
		info.setLongitude(json.optDouble("lon", 0));
		info.setDistance(json.optString("distance"));
		info.setLook(json.optInt("look"));
		info.setIs_checked(json.optInt("is_checked"));
		info.setIs_solved(json.optString("is_solved", "0"));
		info.setReward(json.optString("reward", "0"));
		info.setAdopt_comment_id(json.optString("adopt_comment_id"));
		info.setReport(json.optString("report"));
		info.setReport_url(json.optString("report_url"));
		JSONArray voice = json.optJSONArray("voice");
		if (voice != null && voice.length() > 0) {
			List<String> list = new ArrayList<String>();
			for (int i = 0; i < voice.length(); i++) {
				list.add(voice.optString(i));
			}
			info.setVoice(list);
			info.setVoiceUrl(list.get(0));
			info.setVoiceLong(json.optString("voice_long"));
		}
		List<List<String>> images = new ArrayList<List<String>>();
		JSONArray image = json.optJSONArray("image");
		for (int i = 0; image != null && i < image.length(); i++) {
			JSONArray pair = image.optJSONArray(i);
			List<String> urls = new ArrayList<String>();
			urls.add(pair.optString(0));
			urls.add(pair.optString(1));
			images.add(urls);
		}
		info.setImage(images);
		ArrayList<CommentInfo> comments = new ArrayList<CommentInfo>();
		JSONArray commentArray = json.optJSONArray("comments");
		for (int i = 0; commentArray != null && i < commentArray.length(); i++) {
			JSONObject c = commentArray.optJSONObject(i);
			CommentInfo comment = new CommentInfo();
			comment.setId(c.optLong("id"));
			comment.setData_id(c.optString("id"));
			comment.setUid(c.optString("uid"));
			comment.setTo_uid(c.optString("to_uid", ""));
			comment.setContent(c.optString("content"));
			comment.setContent_type(c.optString("content_type", "0"));
			comment.setCreated(c.optLong("created") * 1000);
			comments.add(comment);
		}
		info.setComments(comments);
		List<Quotation> quotations = new ArrayList<Quotation>();
		JSONArray quotationArray = json.optJSONArray("quotations");
		for (int i = 0; quotationArray != null && i < quotationArray.length(); i++) {
			JSONObject q = quotationArray.optJSONObject(i);
			Quotation quotation = new Quotation();
			quotation.setId(q.optString("id"));
			quotation.setTech_id(q.optString("tech_id"));
			quotation.setTime_fee(q.optString("time_fee"));
			quotation.setParts_fee(q.optString("parts_fee"));
			quotation.setOther_fee(q.optString("other_fee"));
			quotation.setTotal_fee(q.optString("total_fee"));
			quotation.setMark(q.optString("mark"));
			quotation.setCurrency(q.optString("currency"));
			quotation.setName(q.optString("name"));
			quotation.setCreateTime(q.optString("createTime"));
			quotations.add(quotation);
		}
		info.setQuotations(quotations);
		info.setApplyCount(String.valueOf(quotations.size()));
		buildSpans(info);
		return info;
	}

	/**
	 * One text per comment, "name: content" or "name reply to_name: content", with the ranges
	 * of the names in it (first the writer's, then the addressee's) that the list makes tappable.
	 */
	private void buildSpans(RepairInfo info) {
		List<Object> sps = new ArrayList<Object>();
		ArrayList<int[][]> indexs = new ArrayList<int[][]>();
		String reply = context.getString(R.string.maintenance_reply);
		for (CommentInfo comment : info.getComments()) {
			String name = nickName(comment.getUid());
			StringBuilder text = new StringBuilder(name);
			int[][] ranges;
			String to = comment.getTo_uid();
			if (to != null && to.length() > 0 && !to.equals(info.getUid())) {
				String toName = nickName(to);
				text.append(' ').append(reply).append(' ');
				int start = text.length();
				text.append(toName);
				ranges = new int[][] { { 0, name.length() }, { start, text.length() } };
			} else {
				ranges = new int[][] { { 0, name.length() } };
			}
			text.append(": ").append(comment.getContent());
			sps.add(new SpannableStringBuilderSe(text.toString()));
			indexs.add(ranges);
		}
		info.setSps(sps);
		info.setIndexs(indexs);
	}

	private String nickName(String uid) {
		UserInfo user = userInfos.get(uid);
		if (user != null && user.getNick_name() != null && user.getNick_name().length() > 0) {
			return user.getNick_name();
		}
		return uid == null ? "" : uid;
	}
}
