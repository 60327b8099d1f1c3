// Stand-in for iFlytek speech (MSC, text-to-speech; not served): its settings; nothing to set.
package com.iflytek.cloud;

public final class Setting {
    private Setting() {
    }

    public static void showLogcat(boolean show) {
    }
}
