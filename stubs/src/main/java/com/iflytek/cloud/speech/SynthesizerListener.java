// Stand-in for iFlytek speech (MSC, text-to-speech; not served): the listener of one spoken text.
package com.iflytek.cloud.speech;

public interface SynthesizerListener {
    void onSpeakBegin();

    void onBufferProgress(int percent, int beginPos, int endPos, String info);

    void onSpeakPaused();

    void onSpeakResumed();

    void onSpeakProgress(int percent, int beginPos, int endPos);

    void onCompleted(SpeechError error);
}
