package message.xmpp.iq;

import org.jivesoftware.smack.packet.IQ;

import java.util.HashMap;
import java.util.Map;

/**
 * The chat server's notices of things besides chat messages (group events, group notices,
 * orders, emergencies, likes, expert diagnoses ...): ActivityIQProvider reads the attributes of
 * its element, and each getter gives one of them (null when absent). activityType says what the
 * notice is about.
 */
public class ActivityIQ extends IQ {
	private final Map<String, String> attributes = new HashMap<String, String>();

	public void setAttribute(String name, String value) {
		attributes.put(name, value);
	}

	public String getActivityType() {
		return attributes.get("type");
	}

	public String getAction() {
		return attributes.get("action");
	}

	public String getCar() {
		return attributes.get("car");
	}

	public String getDb_date() {
		return attributes.get("db_date");
	}

	/** The distance as shown (set once worked out from the notice's position). */
	public void setDistance(String distance) {
		attributes.put("distance", distance);
	}

	public String getDistance() {
		return attributes.get("distance");
	}

	public String getEmergency_id() {
		return attributes.get("emergency_id");
	}

	public String getEvent_id() {
		return attributes.get("event_id");
	}

	public String getGid() {
		return attributes.get("gid");
	}

	public String getGps() {
		return attributes.get("gps");
	}

	public String getLike_user_id() {
		return attributes.get("like_user_id");
	}

	public String getMine_car_id() {
		return attributes.get("mine_car_id");
	}

	public String getModule_type() {
		return attributes.get("module_type");
	}

	public String getNickname() {
		return attributes.get("nickname");
	}

	public String getPost_id() {
		return attributes.get("post_id");
	}

	public String getReplyRole() {
		return attributes.get("reply_role");
	}

	public String getRing() {
		return attributes.get("ring");
	}

	public String getSend_id() {
		return attributes.get("send_id");
	}

	public String getSerial_no() {
		return attributes.get("serial_no");
	}

	public String getSn() {
		return attributes.get("sn");
	}

	public String getStatus() {
		return attributes.get("status");
	}

	public String getSub_type() {
		return attributes.get("sub_type");
	}

	public String getSubscribe() {
		return attributes.get("subscribe");
	}

	public String getText() {
		return attributes.get("text");
	}

	public String getUid() {
		return attributes.get("uid");
	}

	@Override
	public String getChildElementXML() {
		return null;
	}
}
