/*
 * Represents one comment record whose content field holds a JSON string. Lazy getters parse that
 * string once into a cached JSONObject and derive the user, target user, nick names and text from
 * it. Calls chain from getContentJSON through getUserJson or getToUserJson to the nick name
 * getters. Each caches its result and retries on later calls while that result is still null. Nick
 * names fall back to the logged-in user's name from UserInfoManager when the JSON has none and the
 * id matches. Ordering is by creation time, newest first.
 */
package com.renvenix.golo3.interfaces.o2o.model;

import android.text.TextUtils;

import com.renvenix.golo3.business.im.mine.logic.UserInfoManager;
import com.renvenix.golo3.tools.Singlton;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentInfo implements Serializable, Comparable<CommentInfo> {
	private static final long serialVersionUID = 5155220865859044011L;
	/** 自增ID */
	private Long id;
	/** 数据的id */
	private String data_id;
	/**商家id**/
	private String share_id;
	/** 用户 */
	private String uid;
	/** 评论内容 */
	private String content;
	/** 目标用户 */
	private String to_uid;
	/** 操作类型 */
	private String content_type;
	/** 创建时间 */
	private Long created;
	/** 附加信息 (not serialized: the getters parse them from content again) */
	private transient JSONObject contentJson, userJson, toUserJson;
	/** 用户信息 */
	private String userNickName,toUserNickName;
	/** 附加信息 */
	private String  contentStr;
	/** 添加图片 */
	private List<List<String>> image;
	/**本地 新添加*/
	private boolean isChecked;

	public String getContent_type() {
		return content_type;
	}

	public void setContent_type(String content_type) {
		this.content_type = content_type;
	}

	public String getData_id() {
		return data_id;
	}

	public void setData_id(String data_id) {
		this.data_id = data_id;
	}

	public String getShare_id() {
		return share_id;
	}

	public void setShare_id(String share_id) {
		this.share_id = share_id;
	}

	public Long getCreated() {
		return created;
	}

	public void setCreated(Long created) {
		this.created = created;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setIsChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public List<List<String>> getImage() {
		return image;
	}
	public void setImage(List<List<String>> image) {
		this.image = image;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getTo_uid() {
		return to_uid;
	}
	public void setTo_uid(String to_uid) {
		this.to_uid = to_uid;
	}

	/**取得Nick Name*/
	public String getUserNickName() {
		// Caches the first name found; while none is found, the lookup runs again on each call.
		// The fallback compares uid with the logged-in user id, so uid must be non-null on that
		// path, and another user's comment without a nick_name yields null.
		if (userNickName == null) {
			JSONObject tempUserJson = getUserJson();
			if (tempUserJson != null && tempUserJson.has("nick_name")) {
				try {
					userNickName = tempUserJson.getString("nick_name");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				UserInfoManager userInfoManager = Singlton.getInstance(UserInfoManager.class);
				if (uid.equals(userInfoManager.getUserId())) {
					//当前登录用户
					userNickName = userInfoManager.getNickname();
				}
			}
		}
		return userNickName;
	}
	/**取得To Nick Name*/
	public String getToUserNickName() {
		// Follows the same steps as getUserNickName but for the target user: the name is read from
		// to_user and matched on to_uid, which must be non-null on the fallback path.
		if (toUserNickName == null) {
			JSONObject tempUserJson = getToUserJson();
			if (tempUserJson != null && tempUserJson.has("nick_name")) {
				try {
					toUserNickName = tempUserJson.getString("nick_name");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				UserInfoManager userInfoManager = Singlton.getInstance(UserInfoManager.class);
				if (to_uid.equals(userInfoManager.getUserId())) {
					//当前登录用户
					toUserNickName = userInfoManager.getNickname();
				}
			}
		}
		return toUserNickName;
	}


	public JSONObject getUserJson() {
		if (userJson==null){
			JSONObject comtentJson=getContentJSON();
			// Both has and isNull are checked because a key that is present with a JSON null value
			// would make getJSONObject throw.
			if (comtentJson!=null&&comtentJson.has("user")&&!contentJson.isNull("user")){
				try {
					userJson=comtentJson.getJSONObject("user");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return userJson;
	}

	public JSONObject getToUserJson() {
		if (toUserJson==null){
			JSONObject comtentJson=getContentJSON();
			try {
				// Any exception here, such as a null content object or a to_user that is not an
				// object, is swallowed and leaves toUserJson null, so the next call tries again.
				if (comtentJson.has("to_user")&&!contentJson.isNull("to_user")||!TextUtils.isEmpty(contentJson.getString("to_user")))
					toUserJson=comtentJson.getJSONObject("to_user");
			}catch (Exception ignored){}
		}
		return toUserJson;
	}

	public String getContentStr() {
		// Yields null when content is empty, is not valid JSON or has no content key.
		if (contentStr == null) {
			JSONObject contetnJson = getContentJSON();
            if (contetnJson != null && contetnJson.has("content")) {
    			try {
    				contentStr = contetnJson.getString("content");
    			} catch (JSONException e) {
    				e.printStackTrace();
    			}
            }
		}
		return contentStr;
	}


	private JSONObject getContentJSON() {
		// Empty or null content skips parsing, and a parse failure leaves the cache null. Both
		// cases return null and let a later call parse again. Once the cache is filled, it is kept
		// even if setContent later changes content.
		if (contentJson==null&&!TextUtils.isEmpty(this.content)){
			try {
				contentJson=new JSONObject(this.content);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return contentJson;
	}

	/** 按创建时间降序排列 */
	@Override
	public int compareTo(CommentInfo another) {
		// Returns 1 when the other comment is newer, so with created 100 here and 200 there, this
		// one sorts after the other. Both created values must be non-null because they are
		// unboxed.
		return another.getCreated()>getCreated()?1:another.getCreated().longValue()==getCreated().longValue()?0:-1;
	}

	@Override
	public boolean equals(Object o) {
		boolean result = false;
		if (this == o) {
			result = true;
		}else if (o != null && getClass() == o.getClass()) {
			// isChecked is also left out, so two comments that differ only in that local flag are
			// equal.
			CommentInfo that = (CommentInfo) o;
			// Leaves out the values that the getters parse from content and cache, so the result
			// for two comments stays the same once their getters have run.
			result = (id != null ? id.equals(that.id) : that.id == null)
					&& (data_id != null ? data_id.equals(that.data_id) : that.data_id == null)
					&& (share_id != null ? share_id.equals(that.share_id) : that.share_id == null)
					&& (uid != null ? uid.equals(that.uid) : that.uid == null)
					&& (content != null ? content.equals(that.content) : that.content == null)
					&& (to_uid != null ? to_uid.equals(that.to_uid) : that.to_uid == null)
					&& (content_type != null ? content_type.equals(that.content_type) : that.content_type == null)
					&& (created != null ? created.equals(that.created) : that.created == null)
					&& (image != null ? image.equals(that.image) : that.image == null);

		}

		return result;
	}

	@Override
	public int hashCode() {
		// Hashes exactly the fields that equals compares, counting each null as 0, so equal
		// comments share a hash.
		int result = id != null ? id.hashCode() : 0;
		result = 31 * result + (data_id != null ? data_id.hashCode() : 0);
		result = 31 * result + (share_id != null ? share_id.hashCode() : 0);
		result = 31 * result + (uid != null ? uid.hashCode() : 0);
		result = 31 * result + (content != null ? content.hashCode() : 0);
		result = 31 * result + (to_uid != null ? to_uid.hashCode() : 0);
		result = 31 * result + (content_type != null ? content_type.hashCode() : 0);
		result = 31 * result + (created != null ? created.hashCode() : 0);
		result = 31 * result + (image != null ? image.hashCode() : 0);
		return result;
	}
}
