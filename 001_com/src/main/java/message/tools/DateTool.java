package message.tools;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Times of the chat module as text: formatLog gives a time with milliseconds, for the log.
 */
public class DateTool {

	private static DateTool instance;

	public static synchronized DateTool getInstance() {
		if (instance == null) {
			instance = new DateTool();
		}
		return instance;
	}

	public String formatLog(long time) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date(time));
	}
}
