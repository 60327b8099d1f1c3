/*
 * Exposes the fields of a group bulletin entity by reading them lazily from the JSON object
 * returned by the inherited getContentJsonObject(). Each getter returns its cached field, and it
 * reads its key from the JSON only while that field is still unset (null, or 0 for the counts). A
 * missing content object or key leaves the field unset, so the next call looks it up again. Image
 * and voice addresses are built by putting url_path in front of the stored file names.
 */
package com.renvenix.golo3.interfaces.im.group.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import message.model.MessageObj;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CarGroupBulletinData extends CarGroupShareEntity{
	private static final long serialVersionUID = -472972985536977214L;
	
	/**服务器存放该图片走的顶路径*/
	private String url_path;
	
	private String avatar_thumb;
	
	private List<String> groupLabel;
	
	private String classify;
	
	private int count_member;
	
	private int count_car_share;
	
	private String avatar_drive;
	
	private String level;

	/**
	 * Also supplies the prefix that getImageUrls() and getVoiceUrl() put in front of the stored
	 * file names.
	 */
	public String getUrl_path() {
		if (null == url_path) {
			JSONObject json = getContentJsonObject();
			// Returns null without caching anything when there is no content object, so a later
			// call tries again.
			if (null == json) {
				return url_path;
			}
			if (json.has("url_path")) {
				try {
					url_path = json.getString("url_path");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return url_path;
	}

	public String getAvatar_thumb() {
		if (null == avatar_thumb) {
			JSONObject json = getContentJsonObject();
			if (null == json) {
				return avatar_thumb;
			}
			if (json.has("avatar_thumb")) {
				try {
					avatar_thumb = json.getString("avatar_thumb");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return avatar_thumb;
	}
	
	public List<String> getGroupLabel() {
		if (null == groupLabel) {
			JSONObject json = getContentJsonObject();
			if (null == json) {
				return groupLabel;
			}
			// The key is spelled "lable" in the content. The list is assigned before it is filled,
			// so if reading an element fails, the partly filled list stays cached.
			if (json.has("lable")) {
				try {
					JSONArray jsonArray = json.getJSONArray("lable");
					int size = jsonArray.length();
					groupLabel = new ArrayList<String>(size);
					for (int i = 0; i < size; i++) {
						groupLabel.add(jsonArray.getString(i));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return groupLabel;
	}

	public String getClassify() {
		if (null == classify) {
			JSONObject json = getContentJsonObject();
			if (null == json) {
				return classify;
			}
			if (json.has("classify")) {
				try {
					classify = json.getString("classify");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return classify;
	}

	public int getCount_member() {
		// 0 doubles as "not read yet", so a count that really is 0 in the content is looked up
		// again on every call.
		if (0 == count_member) {
			JSONObject json = getContentJsonObject();
			if (null == json) {
				return count_member;
			}
			if (json.has("count_member")) {
				try {
					count_member = json.getInt("count_member");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return count_member;
	}
	
	public int getCount_car_share() {
		// Uses the same 0 sentinel as getCount_member(), with the same repeated lookup when the
		// stored count is 0.
		if (0 == count_car_share) {
			JSONObject json = getContentJsonObject();
			if (null == json) {
				return count_car_share;
			}
			if (json.has("count_car_share")) {
				try {
					count_car_share = json.getInt("count_car_share");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return count_car_share;
	}
	
	public String getAvatar_drive() {
		if (null == avatar_drive) {
			JSONObject json = getContentJsonObject();
			if (null == json) {
				return avatar_drive;
			}
			if (json.has("avatar_drive")) {
				try {
					avatar_drive = json.getString("avatar_drive");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return avatar_drive;
	}
	
	public String getLevel() {
		if (null == level) {
			JSONObject json = getContentJsonObject();
			if (null == json) {
				return level;
			}
			if (json.has("level")) {
				try {
					level = json.getString("level");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return level;
	}

	@Override
	public ArrayList<MessageObj> getImageUrls() {
		if (null == imageUrls) {
			JSONObject json = getContentJsonObject();
			if (null == json) {
				return imageUrls;
			}
			// Images are built only when url_path is non-empty, and this call also caches url_path
			// for the loop. For url_path "base/" and entry "a.jpg", uri becomes "base/a.jpg" and
			// thumb becomes "base/a.jpg.thumb".
			if (json.has("imgs") && !TextUtils.isEmpty(getUrl_path())) {
				try {
					JSONArray jsonArray = json.getJSONArray("imgs");
					int size = jsonArray.length();
					imageUrls = new ArrayList<MessageObj>(size);
					for (int i = 0; i < size; i++) {
						MessageObj m = new MessageObj();
						m.setThumb(getUrl_path() + jsonArray.getString(i) + ".thumb");
						m.setUri(getUrl_path() + jsonArray.getString(i));
						imageUrls.add(m);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return imageUrls;
	}

	@Override
	public String getVoiceUrl() {
		if (null == voiceUrl) {
			JSONObject json = getContentJsonObject();
			if (null == json) {
				return voiceUrl;
			}
			if (json.has("voice") && !TextUtils.isEmpty(getUrl_path())) {
				try {
					String voice = json.getString("voice");
					// An empty voice name leaves voiceUrl null, so the next call reads the JSON
					// again.
					if (!TextUtils.isEmpty(voice)) {
						voiceUrl = getUrl_path() + voice;
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// Unlike the other getters, a read failure returns null at once rather than
					// falling through to the field.
					return null;
				}
			}
		}
		return voiceUrl;
	}

	@Override
	public String getVoiceLong() {
		if (null == voiceLong) {
			JSONObject json = getContentJsonObject();
			if (null == json) {
				return voiceLong;
			}
			if (json.has("voice_time")) {
				try {
					// The duration is kept as the raw text of "voice_time", with no conversion to
					// a number.
					voiceLong = json.getString("voice_time");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return voiceLong;
	}
}
