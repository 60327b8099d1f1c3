// Stand-in for Baidu mobstat (analytics SDK, not served): page statistics; it records and sends nothing.
package com.baidu.mobstat;

import android.content.Context;

public final class StatService {
    private StatService() {
    }

    public static void setAppChannel(Context context, String channel, boolean saveChannel) {
    }

    public static void setOn(Context context, int exceptionType) {
    }

    public static void setLogSenderDelayed(int seconds) {
    }

    public static void setSendLogStrategy(Context context, SendStrategyEnum strategy, int timeInterval,
            boolean onlyWifi) {
    }

    public static void setDebugOn(boolean on) {
    }

    public static void onPageStart(Context context, String pageName) {
    }

    public static void onPageEnd(Context context, String pageName) {
    }
}
