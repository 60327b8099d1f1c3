// Stand-in for iFlytek speech (MSC, text-to-speech; not served): an error of the engine.
package com.iflytek.cloud.speech;

public class SpeechError extends Exception {
    private final int errorCode;

    public SpeechError(int errorCode, String description) {
        super(description);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorDescription() {
        return getMessage();
    }
}
