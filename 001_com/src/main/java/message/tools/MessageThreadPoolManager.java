package message.tools;

import com.renvenix.golo3.tools.ThreadPoolManager;

/**
 * The message module's name for the app's background threads: the same tagged pool as
 * ThreadPoolManager (getInstance(tag).startTaskThread, release).
 */
public class MessageThreadPoolManager extends ThreadPoolManager {
}
