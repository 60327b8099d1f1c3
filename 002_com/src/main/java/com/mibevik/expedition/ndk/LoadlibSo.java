/*
 * Loads six native libraries in a fixed order, each inside its own try block. A library that fails
 * to link is logged and skipped, and the remaining libraries are still attempted.
 */
package com.mibevik.expedition.ndk;

import com.mibevik.expedition.util.EricLogUtil;

/**
 * 加载诊断所需的本地库
 */
public class LoadlibSo {

    /**
     * The method returns nothing and swallows link failures, so callers cannot tell which
     * libraries loaded; a native call into a missing library fails later with
     * UnsatisfiedLinkError.
     */
    public static void loadLibsNotDemoRemote() {
        try {
            EricLogUtil.e("---------> 加载 DIAG.");
            // System.loadLibrary maps the bare name to the platform file name, for example
            // libDIAG.so on Android.
            System.loadLibrary("DIAG");
            EricLogUtil.e("---------> 加载 DIAG success.");
        } catch (UnsatisfiedLinkError e) {
            EricLogUtil.e("---------> 加载 DIAG 失败.");
        }
        try {
            EricLogUtil.e("---------> 加载 COMM_ABSTRACT_LAYER.");
            System.loadLibrary("COMM_ABSTRACT_LAYER");
            EricLogUtil.e("---------> 加载 COMM_ABSTRACT_LAYER success.");
        } catch (UnsatisfiedLinkError e) {
            EricLogUtil.e("---------> 加载 COMM_ABSTRACT_LAYER 失败.");
        }

        try {
            EricLogUtil.e("---------> 加载 DEVICEID.");
            System.loadLibrary("DEVICEID");
            EricLogUtil.e("---------> 加载 DEVICEID success.");
        } catch (UnsatisfiedLinkError e) {
            EricLogUtil.e("---------> 加载 DEVICEID 失败.");
        }
        try {
            EricLogUtil.e("---------> 加载 STD.");
            System.loadLibrary("STD");
            EricLogUtil.e("---------> 加载 STD success.");
        } catch (UnsatisfiedLinkError e) {
            EricLogUtil.e("---------> 加载 STD 失败.");
        }
        try {
            EricLogUtil.e("---------> 加载 SearchId.");
            System.loadLibrary("SearchId");
            EricLogUtil.e("---------> 加载 SearchId success.");
        } catch (UnsatisfiedLinkError e) {
            EricLogUtil.e("---------> 加载 SearchId 失败.");
        }
        try {
            EricLogUtil.e("---------> 加载 LICENSE.");
            System.loadLibrary("LICENSE");
            EricLogUtil.e("---------> 加载 LICENSE success.");
        } catch (UnsatisfiedLinkError e) {
            EricLogUtil.e("---------> 加载 LICENSE 失败.");
        }
    }
}
