package com.renvenix.golo3.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Looper;

import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.tools.PropertyListener;
import com.renvenix.oversea.golo3.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import cn.sharesdk.twitter.Twitter;

/** A share goes to the platform and, the service not being there, ends on the failure path. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShareSdkManagerTest {

    @Test
    public void shareToTwitterReportsFailureToScreenAndListeners() {
        Application app = RuntimeEnvironment.getApplication();
        ApplicationConfig.context = app;
        final List<Integer> states = new ArrayList<Integer>();
        final List<Object> events = new ArrayList<Object>();
        ShareSdkManager manager = ShareSdkManager.getInstance();
        manager.setOnShareStateCallback(new ShareSdkManager.OnShareStateListener() {
            @Override
            public void getShareState(int what) {
                states.add(what);
            }
        });
        manager.addListener(new PropertyListener() {
            @Override
            public void onMessageReceive(Object sender, int eventID, Object... args) {
                events.add(args[0]);
            }
        }, ShareSdkManager.SHARE_STATUS_CHANGE);

        // as the main screen's share menu does it
        Twitter.ShareParams tsp = new Twitter.ShareParams();
        tsp.setUrl("http://127.0.0.1/download");
        tsp.setText("golo");
        manager.initSDK(app);
        manager.shareToPlatform(app, Twitter.NAME, tsp);
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[" + ShareSdkManager.NEED_INSTALL_APK + "]", states.toString());
        assertEquals("[init, dissmiss, fal]", events.toString());
        assertEquals(app.getString(R.string.share_failed), ShadowToast.getTextOfLatestToast());
    }
}
