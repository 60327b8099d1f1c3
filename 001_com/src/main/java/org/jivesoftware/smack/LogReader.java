package org.jivesoftware.smack;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.Collection;

/**
 * 监听接收到的XMPP
 * 
 */
public class LogReader extends BufferedReader {
	public LogReader(Reader in) {
		super(in);
	}

	private StringBuilder builder = new StringBuilder();

	/**
	 * Reads characters into a portion of an array and passes them to the log listeners.
	 *
	 * @return The number of characters read, or -1 if the end of the stream has been reached
	 *
	 * @exception IOException If an I/O error occurs
	 */
	@Override
	public int read(char cbuf[], int off, int len) throws IOException {
		int count = super.read(cbuf, off, len);
		if (count > 0) {
			builder.append(cbuf, off, count);
		}
		// Single-character reads only accumulate; any other result, including 0 and -1, flushes
		// the buffer to the listeners. For example, reads returning 1, 1, then 5 give one
		// 7-character notification.
		if(count != 1) {
			String log = builder.toString();
			notifyLogListener(log);//xmpp中获取到
			builder.delete(0, builder.length());
		}
		return count;
	}

	public static void notifyLogListener(String str) {
		Collection<LogListener> logListeners = Connection.getLogListeners();
		for (LogListener logListener : logListeners) {
			logListener.logRead(str);
		}
	}

}
