package message.model;

/** A shared route (lane track) of one user in one chat room: the connector's serial number, the track id and whether it is shared ("1") or not ("0"). */
public class LaneTrackInfo {
	private final String sn;
	private final String trackId;
	private final String shareStatus;

	public LaneTrackInfo(String sn, String trackId, String shareStatus) {
		this.sn = sn;
		this.trackId = trackId;
		this.shareStatus = shareStatus;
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
}
