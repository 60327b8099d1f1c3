package com.renvenix.golo3.message.view;

import com.renvenix.golo3.control.BaseActivity;

/**
 * The real-time intercom of a route shared in a group. MessageDeal plays incoming voice
 * messages at once while this screen is in front, and holds them back while it records
 * (isRecording).
 */
public class RealIntercomActivity extends BaseActivity {

	public static boolean isRecording = false;
}
