// Stand-in for iFlytek speech (MSC, text-to-speech; not served): the listener of the engine's login.
package com.iflytek.cloud.speech;

import android.os.Bundle;

public interface SpeechListener {
    void onData(byte[] data);

    void onCompleted(SpeechError error);

    void onEvent(int eventType, Bundle params);
}
