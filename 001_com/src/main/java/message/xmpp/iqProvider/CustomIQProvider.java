/*
 * Turns an incoming IQ element into a CustomIQ for sharing, keeping only the element's type
 * attribute as the share type.
 */
package message.xmpp.iqProvider;

import org.jivesoftware.smack.packet.CustomIQ;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;

/**
 * 解析分享类型的IQ
 *
 */
public class CustomIQProvider implements IQProvider {

	@Override
	public IQ parseIQ(XmlPullParser parser) throws Exception {
		String shareType = parser.getAttributeValue("", "type");	
		CustomIQ customIQ = new CustomIQ();
		customIQ.setShareType(shareType);
		// Parsing always sets SHARE here, replacing the INIT default that a new CustomIQ starts
		// with.
		customIQ.customType = CustomIQ.Type.SHARE;
		return customIQ;
	}

}
