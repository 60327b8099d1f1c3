/*
 * Holds the current window display style in one static field shared across the process, set and
 * read through static accessors; nothing is persisted.
 */
package com.mibevik.expeditionphone;

public class WindowDisplayPreferenceUtil {
	
	/**定义全屏非最小化状态*/
	public static final String FULL_SCREEN = "fullScreen";
	/**定义非全屏非最小化状态*/
	public static final String NORMAL_SCREEN = "normalScreen";
	/**定义最小化状态, 可能是全屏最小化也可能是非全屏最小化状态*/
	public static final String MINIMIZE_SCREEN = "minimizeScreen";
	
	
	/**
	 * Stays null until setWindowDisplayStyle is first called.
	 */
	private static String windowDisplayStyle = null;

	
	public static void setWindowDisplayStyle(String windowDisplayStyle) {
		WindowDisplayPreferenceUtil.windowDisplayStyle = windowDisplayStyle;
	}	
	
	public static String getWindowDisplayStyle() {
		return windowDisplayStyle;
	}
	
}
