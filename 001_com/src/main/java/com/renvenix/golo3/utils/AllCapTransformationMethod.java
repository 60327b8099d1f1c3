package com.renvenix.golo3.utils;

import android.text.method.ReplacementTransformationMethod;

/**
 * Shows the letters of a field in capitals (e.g. an insurance number) while the text typed stays
 * as it is.
 */
public class AllCapTransformationMethod extends ReplacementTransformationMethod {

    private static final char[] LOWER = "abcdefghijklmnopqrstuvwxyz".toCharArray();
    private static final char[] UPPER = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

    @Override
    protected char[] getOriginal() {
        return LOWER;
    }

    @Override
    protected char[] getReplacement() {
        return UPPER;
    }
}
