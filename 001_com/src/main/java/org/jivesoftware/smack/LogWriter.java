package org.jivesoftware.smack;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.Collection;

/**
 * 监听发出去的XMPP
 * 
 */
public class LogWriter extends BufferedWriter {
	public LogWriter(Writer out) {
		super(out);
	}

	/**
	 * Write a string.
	 *
	 * @param      str  String to be written
	 *
	 * @exception  IOException  If an I/O error occurs
	 */
	@Override
	public void write(String str) throws IOException {
		// Listeners see every &quot; turned into a space, while the stream gets str unchanged.
		// Only this overload notifies; other write methods skip the listeners.
		String str1 = str.replaceAll("&quot;", " ");
		notifyLogListener(str1);//发出的xmpp
		super.write(str);

	}

	public static void notifyLogListener(String str) {
		Collection<LogListener> logListeners = Connection.getLogListeners();
		for (LogListener logListener : logListeners) {
			logListener.logWriter(str);
		}
	}
}
