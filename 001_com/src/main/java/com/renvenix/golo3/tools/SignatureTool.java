package com.renvenix.golo3.tools;

import java.security.MessageDigest;

/**
 * The lower-case hex MD5 of a text (used to name files after ids).
 */
public class SignatureTool {

    public static String signByMD5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
