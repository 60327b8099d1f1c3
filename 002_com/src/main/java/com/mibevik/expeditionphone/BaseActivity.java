package com.mibevik.expeditionphone;

import android.app.Activity;

/** Base of the diagnosis screens. */
public class BaseActivity extends Activity {
}
