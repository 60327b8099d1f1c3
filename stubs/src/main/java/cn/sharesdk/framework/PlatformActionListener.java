/*
 * Stand-in for ShareSDK (cn.sharesdk, not served; a social sharing service): the callback of a
 * platform action. With the stand-in only onError is ever called (see Platform.share).
 */
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {
    void onComplete(Platform platform, int action, HashMap<String, Object> res);

    void onError(Platform platform, int action, Throwable t);

    void onCancel(Platform platform, int action);
}
