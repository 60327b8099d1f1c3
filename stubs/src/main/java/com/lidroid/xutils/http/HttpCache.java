// Stand-in for xUtils 2.x (not served by Maven Central): a short-lived cache of text replies, kept per
// request (method, URL and body) for the methods that a caller has switched on (none at first).
package com.lidroid.xutils.http;

import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public class HttpCache {
    /** How long a reply stays valid, in milliseconds. */
    public static final long DEFAULT_EXPIRY = 60 * 1000;

    private final EnumSet<HttpMethod> enabled = EnumSet.noneOf(HttpMethod.class);
    private final Map<String, Object[]> entries = new HashMap<String, Object[]>();

    public synchronized void setEnabled(HttpMethod method, boolean on) {
        if (on) {
            enabled.add(method);
        } else {
            enabled.remove(method);
        }
    }

    public synchronized boolean isEnabled(HttpMethod method) {
        return enabled.contains(method);
    }

    /** The cached reply, or null when there is none or it expired. */
    public synchronized String get(String key) {
        Object[] e = entries.get(key);
        if (e == null) {
            return null;
        }
        if (System.currentTimeMillis() > (Long) e[1]) {
            entries.remove(key);
            return null;
        }
        return (String) e[0];
    }

    public synchronized void put(String key, String value) {
        entries.put(key, new Object[] { value, System.currentTimeMillis() + DEFAULT_EXPIRY });
    }

    public synchronized void clear() {
        entries.clear();
    }
}
