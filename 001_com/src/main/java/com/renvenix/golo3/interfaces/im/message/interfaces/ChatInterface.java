package com.renvenix.golo3.interfaces.im.message.interfaces;

import android.content.Context;
import android.text.TextUtils;

import com.renvenix.golo3.business.im.message.model.GroupEntity;
import com.renvenix.golo3.business.im.message.model.NewMemberEntity;
import com.renvenix.golo3.config.InterfaceConfig;
import com.renvenix.golo3.db.DaoMaster;
import com.renvenix.golo3.db.dao.RosterDao;
import com.renvenix.golo3.http.BaseInterface;
import com.renvenix.golo3.interfaces.im.friends.model.RosterEntity;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.business.im.message.provider.MessageContent;
import com.renvenix.golo3.tools.ContactEvent;
import com.renvenix.golo3.tools.LanguageUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import message.model.ChatMessage;

/**
 * The chat's requests to the server and its lookups of chat partners: who a stranger who wrote
 * is (kept as a roster of type stranger), a group member, also one who has left the group.
 */
public class ChatInterface extends BaseInterface {

	public ChatInterface(Context context) {
		super(context);
	}

	/** Tells the app's EventListeners of a contact or group change. */
	public static void sendEvent(ContactEvent.Code code, ContactEvent.Result result, Object data) {
		new ContactEvent(code, result, data).sendToTarget();
	}

	/**
	 * Fetches the base data of a user who is not in the roster (USER_GET_BASE_INFO) and keeps him
	 * as a stranger, so that his messages show his name; the callback gets the data as text.
	 */
	public void getStrangerInfo(final String id, ChatMessage message, final HttpResponseEntityCallBack<String> callBack) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("target_id", id);
		params.put("lan", LanguageUtils.getLanguage());
		postServerJson(InterfaceConfig.USER_GET_BASE_INFO, params, new HttpResponseEntityCallBack<JSONObject>() {
			@Override
			public void onResponse(int stateCode, int cmd, int code, String msg, JSONObject data) {
				if (stateCode == 4 && data != null) {
					RosterEntity roster = new RosterEntity(id, RosterDao.Type.single.name());
					roster.setNick_name(data.optString("nick_name", null));
					roster.setUser_name(data.optString("user_name", null));
					roster.setSignature(data.optString("signature", null));
					roster.setFace_url(data.optString("face_url", data.optString("thumb", null)));
					roster.setSex(data.optString("sex", null));
					roster.setR_type(MessageContent.ROSTER_STRANGER);
					DaoMaster.getInstance().getSession().getRosterDao().saveRoster(roster);
				}
				callBack.onResponse(stateCode, cmd, code, msg, data == null ? null : data.toString());
			}
		});
	}

	/** A member of the group, also one who has left it (then only id and name); null when unknown. */
	public NewMemberEntity queryMemberWithDelete(String groupId, String memberId) {
		NewMemberEntity member = DaoMaster.getInstance().getSession().getGroupDao().queryNewMember(groupId, memberId);
		if (member != null) {
			return member;
		}
		GroupEntity group = DaoMaster.getInstance().getSession().getGroupDao().queryGroup(groupId);
		if (group == null || TextUtils.isEmpty(group.getDelete_id())) {
			return null;
		}
		List<String> ids = Arrays.asList(group.getDelete_id().split(",", -1));
		int i = ids.indexOf(memberId);
		if (i < 0) {
			return null;
		}
		String[] names = group.getDelete_name() == null ? new String[0] : group.getDelete_name().split(",", -1);
		return new NewMemberEntity(memberId, groupId, i < names.length ? names[i] : null, null, null, null, null);
	}
}
