// Stand-in for iFlytek speech (MSC, text-to-speech; not served): the engine's login; it completes at once, on the main thread.
package com.iflytek.cloud.speech;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class SpeechUser {
    private static final SpeechUser user = new SpeechUser();

    private SpeechUser() {
    }

    public static SpeechUser getUser() {
        return user;
    }

    public boolean login(Context context, String userName, String password, String params,
            final SpeechListener listener) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onCompleted(null);
                }
            });
        }
        return true;
    }
}
