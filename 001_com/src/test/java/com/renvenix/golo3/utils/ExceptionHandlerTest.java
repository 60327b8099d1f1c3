package com.renvenix.golo3.utils;

import static com.renvenix.golo3.AppTestHelper.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;

import com.renvenix.golo3.business.im.message.service.GoloMessageService;
import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.tools.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import server.GoloServer;
import server.MainScreenModule;

/** A crash is logged to a file, sent to the server, and the app is torn down. */
@RunWith(RobolectricTestRunner.class)
public class ExceptionHandlerTest {

    @Test
    public void crashLogIsSavedUploadedAndTheMessageServiceStopped() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        if (ApplicationConfig.context != app) {
            ApplicationConfig.setAppInfo(app, Utils.loadProperty(app.getAssets().open("app.properties")));
        }
        GoloServer server = new GoloServer();
        server.start(0);
        try {
            ApplicationConfig.OFFICIAL_PATH = ApplicationConfig.cur_path = server.baseUrl();
            ExceptionHandler handler = new ExceptionHandler();
            handler.saveLog(handler.getLogInfo(new IllegalStateException("boom", new RuntimeException("the cause"))));
            waitUntil(() -> !server.module(MainScreenModule.class).crashLogs().isEmpty());
            List<String[]> logs = server.module(MainScreenModule.class).crashLogs();
            assertEquals(1, logs.size());
            String log = logs.get(0)[1];
            assertTrue(log.contains("Software Version Name"));
            assertTrue(log.contains("boom"));
            assertTrue(log.contains("the cause"));
            File[] saved = new File(Environment.getExternalStorageDirectory(), "crash").listFiles();
            assertEquals(1, saved.length);
            Intent stopped = shadowOf(app).getNextStoppedService();
            assertNotNull(stopped);
            assertEquals(GoloMessageService.class.getName(), stopped.getComponent().getClassName());
        } finally {
            server.stop();
        }
    }

    @Test
    public void aCrashGoesOnToTheHandlerThatWasThereBefore() throws Exception {
        Thread.UncaughtExceptionHandler given = Thread.getDefaultUncaughtExceptionHandler();
        final List<Throwable> got = new CopyOnWriteArrayList<Throwable>();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> got.add(e));
        try {
            new ExceptionHandler().init();
            final IllegalStateException crash = new IllegalStateException("boom");
            new Thread(() -> { throw crash; }).start();
            waitUntil(() -> got.contains(crash));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(given);
        }
    }
}
