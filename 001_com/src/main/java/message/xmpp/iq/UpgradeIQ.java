package message.xmpp.iq;

import org.jivesoftware.smack.packet.IQ;

/**
 * The chat server's notice that a new version is out (UpgradeIQProvider reads it from the
 * attributes type, version, serialNo, updateTime): of the app, or of a connector's software.
 */
public class UpgradeIQ extends IQ {
	private String upgradeType;
	private String version;
	private String serialNo;
	private String updateTime;

	public void setUpgradeType(String upgradeType) {
		this.upgradeType = upgradeType;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public void setSerialNo(String serialNo) {
		this.serialNo = serialNo;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	@Override
	public String getChildElementXML() {
		return null;
	}
}
