/*
 * Builds an UpgradeIQ from four attributes of the current element (type, version, serialNo,
 * updateTime), copying each string as is; no child content is read.
 */
package message.xmpp.iqProvider;

import message.xmpp.iq.UpgradeIQ;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;

public class UpgradeIQProvider implements IQProvider {

	@Override
	public IQ parseIQ(XmlPullParser parser) throws Exception {
		    // An absent attribute comes back from the pull parser as null and is passed to its
		    // setter unchanged.
		    String type = parser.getAttributeValue("", "type");
		    String version = parser.getAttributeValue("", "version");
		    String serialno = parser.getAttributeValue("", "serialNo");
			String updatetime  = parser.getAttributeValue("", "updateTime");
			UpgradeIQ upgradeIQ = new UpgradeIQ();
			upgradeIQ.setUpgradeType(type);
			upgradeIQ.setVersion(version);
			upgradeIQ.setSerialNo(serialno);
			upgradeIQ.setUpdateTime(updatetime);
			return upgradeIQ;
	}

}
