package message.xmpp.iqProvider;

import message.xmpp.iq.ActivityIQ;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;

/**
 * Reads a notice of the chat server: every attribute of its element goes into the ActivityIQ.
 */
public class ActivityIQProvider implements IQProvider {

	@Override
	public IQ parseIQ(XmlPullParser parser) throws Exception {
		ActivityIQ iq = new ActivityIQ();
		for (int i = 0; i < parser.getAttributeCount(); i++) {
			iq.setAttribute(parser.getAttributeName(i), parser.getAttributeValue(i));
		}
		return iq;
	}
}
