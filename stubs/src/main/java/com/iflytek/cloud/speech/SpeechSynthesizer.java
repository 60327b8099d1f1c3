// Stand-in for iFlytek speech (MSC, text-to-speech; not served): it speaks nothing; each text is reported begun, fully
// spoken and completed on the main thread, one after the other.
package com.iflytek.cloud.speech;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class SpeechSynthesizer {
    private final Map<String, String> parameters = new HashMap<String, String>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean speaking;

    private SpeechSynthesizer() {
    }

    public static SpeechSynthesizer createSynthesizer(Context context) {
        return new SpeechSynthesizer();
    }

    public void setParameter(String key, String value) {
        parameters.put(key, value);
    }

    public synchronized boolean isSpeaking() {
        return speaking;
    }

    public synchronized void startSpeaking(final String text, final SynthesizerListener listener) {
        speaking = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (SpeechSynthesizer.this) {
                    speaking = false;
                }
                if (listener != null) {
                    int end = text == null ? 0 : text.length();
                    listener.onSpeakBegin();
                    listener.onBufferProgress(100, 0, end, null);
                    listener.onSpeakProgress(100, 0, end);
                    listener.onCompleted(null);
                }
            }
        });
    }

    public synchronized void destroy() {
        speaking = false;
    }
}
