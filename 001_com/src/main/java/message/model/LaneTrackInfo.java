package message.model;

/** A shared route (lane track) of one user in one chat room: the connector's serial number, the track id, whether it is shared ("1") or not ("0") and the trip's start time. */
public class LaneTrackInfo {
	private final String sn;
	private final String trackId;
	private final String shareStatus;
	private final String startTime;

	public LaneTrackInfo(String sn, String trackId, String shareStatus, String startTime) {
		this.sn = sn;
		this.trackId = trackId;
		this.shareStatus = shareStatus;
		this.startTime = startTime;
	}

	public String getSn() {
		return sn;
	}

	public String getTrackId() {
		return trackId;
	}

	public String getShareStatus() {
		return shareStatus;
	}

	public String getStartTime() {
		return startTime;
	}
}
