/*
 * Stand-in for ShareSDK (cn.sharesdk, not served; a social sharing service): hands out the two
 * platforms this app names, Facebook and Twitter; their shares always fail (see Platform).
 */
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.twitter.Twitter;

public class ShareSDK {
    private static boolean started;

    public static void initSDK(Context context) {
        started = true;
    }

    public static void stopSDK(Context context) {
        started = false;
    }

    public static boolean isStarted() {
        return started;
    }

    /** Returns null for a platform that the stand-in does not have. */
    public static Platform getPlatform(Context context, String name) {
        if (Facebook.NAME.equals(name)) {
            return new Facebook(context);
        }
        if (Twitter.NAME.equals(name)) {
            return new Twitter(context);
        }
        return null;
    }
}
