/*
 * Converts between bytes, hex text and numbers, and decodes text bytes by locale. Bytes become two
 * uppercase hex digits each, in array order, and the numeric readers parse that text back, so they
 * treat an array as one big-endian unsigned value. The length and counter writers go the other
 * way: they pad hex text and split it into bytes with hexStringToBytes. A stream can also be
 * drained into a single array.
 */
package com.renvenix.golo3.tools;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Locale;

public class CodeUtils {
    private static final String TAG = "CodeUtils";

    /**
     * Appends each char's code as lowercase hex, padded to two digits only when it has one, so
     * "A\n" becomes "410a"; an empty string returns "".
     */
    public static String toHexString(String codeString) {
        String strHex = "";
        int decCode = 0;
        for (int i = 0; i < codeString.length(); i++) {
            decCode = (int) codeString.charAt(i);
            String hexString = Integer.toHexString(decCode);
            if (hexString != null && hexString.length() == 1) {
                hexString = "0" + hexString;
            }
            strHex = strHex + hexString;

        }
        return strHex;
    }

    public static String bytesToHexString(byte[] b) {
        String hexstr;

        if (b != null && b.length != 0) {
            hexstr = "";
            int len = b.length;
            for (int i = 0; i < len; i++) {
                // The & 0xFF turns a negative byte into 0..255, so (byte)0xA0 gives "a0" rather
                // than "ffffffa0"; with padding and uppercasing, {0x0F, (byte)0xA0} becomes
                // "0FA0".
                String temp = Integer.toHexString(b[i] & 0xFF);
                if (temp.length() == 1) {
                    temp = "0" + temp;
                }
                hexstr += temp.toUpperCase(Locale.getDefault());
            }
        } else {
            // Null and empty arrays both give an empty string and log an error.
            hexstr = "";
            GoloLog.e(TAG, "param b is null");
        }
        return hexstr;
    }

    /**
     * Reads the bytes as one big-endian unsigned number through their hex text, e.g. {0x01, 0x02}
     * -> "0102" -> 258; a null or empty array gives "", which the parse rejects with
     * NumberFormatException.
     */
    public static int bytesToInteger(byte[] bytes) {
        String result = bytesToHexString(bytes);
        return Integer.valueOf(result, 16);
    }

    /**
     * Same big-endian reading as bytesToInteger but into a long, so up to eight bytes fit while
     * the first byte is below 0x80.
     */
    public static long bytesToLong(byte[] bytes) {
        String result = bytesToHexString(bytes);
        return Long.parseLong(result, 16);
    }

    public static byte[] hexStringToBytes(String hexstr) {
        byte[] b = null;

        // Null or blank input returns null rather than an empty array.
        if (hexstr != null && !hexstr.trim().equals("")) {
            // Uppercasing lets charToByte find lowercase digits in its uppercase table.
            hexstr = hexstr.toUpperCase(Locale.getDefault());
            // Two hex digits make one byte; with an odd length the last digit is not read.
            int len = hexstr.length() / 2;
            char[] hexChars = hexstr.toCharArray();
            b = new byte[len];
            for (int i = 0; i < len; i++) {
                int pos = i * 2;
                // High digit shifted four bits, OR'd with the low digit: "1A" -> 1 << 4 | 10 =
                // 0x1A.
                b[i] = (byte) (charToByte(hexChars[pos]) << 4 | charToByte(hexChars[pos + 1]));
            }
        }
        return b;
    }

    /**
     * A digit's index in the table is its value, so 'C' gives 12.
     */
    private static int charToByte(char c) {
        return (byte) "0123456789ABCDEF".indexOf(c);
    }

    public static String bytetoHexString(byte b) {
        String hexstr;
        String temp = Integer.toHexString(b & 0xFF);
        if (temp.length() == 1) {
            temp = "0" + temp;
        }
        hexstr = temp.toUpperCase(Locale.getDefault());
        return hexstr;
    }

    /**
     * Same big-endian read as bytesToInteger, e.g. {0x01, 0x2C} -> 300.
     */
    public static int getPackageLength(byte[] length) {
        String result = bytesToHexString(length);
        return Integer.valueOf(result, 16);
    }

    /**
     * Left-pads the hex to four digits, so lengths up to 0xFFFF become two big-endian bytes: 300
     * -> "12c" -> "012c" -> {0x01, 0x2C}.
     */
    public static byte[] getPackageLength(int length) {
        String strLen = Integer.toHexString(length);
        while (strLen.length() < 4) {
            strLen = "0" + strLen;
        }
        return hexStringToBytes(strLen);
    }

    /**
     * For counter 0 to 255 returns that value as one byte: 10 -> "a" -> "0a" -> 0x0A, and 200 ->
     * "c8" -> (byte)0xC8.
     */
    public static byte getHexByte(int counter) {
        byte hexbyte = 0x00;
        String hex = Integer.toHexString(counter);
        int len = hex.length();
        while (len < 2) {
            hex = "0" + hex;
            len = hex.length();
        }
        byte[] b = hexStringToBytes(hex);
        if (b != null) {
            hexbyte = b[0];
        }
        return hexbyte;
    }

    /**
     * Picks the charset from the default locale's country: EUC-JP for JP, and GB2312 for CN and
     * every other country. Null content, or a charset the runtime lacks, returns an empty string.
     */
    public static String getLocaleText(byte[] content) {
        String Will_String = "";
        if (content != null) {
            Locale locale = Locale.getDefault();
            String country = locale.getCountry();
            try {
                if (country.equalsIgnoreCase("CN")) {// china
                    Will_String = new String(content, "GB2312");
                } else if (country.equalsIgnoreCase("JP")) {// japan
                    Will_String = new String(content, "EUC-JP");
                } else {
                    Will_String = new String(content, "GB2312");
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return Will_String;
    }

    /**
     * inputstream转化为byte数组
     *
     * @param inputStream
     * @return bytes
     */
    public static byte[] inputStreamToBytes(DataInputStream inputStream) {
        byte[] bytes = null;
        // A null stream returns null; the passed stream is never closed here, so the caller still
        // owns it.
        if (inputStream != null) {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();


            byte[] data = new byte[1024];
            int count = -1;

            try {
                // Reads 1024-byte chunks until read returns -1 at end of stream (or 0), appending
                // only the count actually read each time.
                while ((count = inputStream.read(data, 0, 1024)) > 0) {
                    outputStream.write(data, 0, count);

                }
                bytes = outputStream.toByteArray();
                GoloLog.d(TAG, "inputStreamToByte data: " + new String(bytes));
            } catch (IOException e) {
                e.printStackTrace();
                // on a read error null is returned
                bytes = null;
            } finally {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bytes;
    }

}
