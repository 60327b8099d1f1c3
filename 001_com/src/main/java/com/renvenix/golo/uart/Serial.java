/*
 * Declares native open, read, write and close calls backed by the "Base" library, which is loaded
 * when the class initialises.
 */
package com.renvenix.golo.uart;

public class Serial {
    static {
        System.loadLibrary("Base");
    }

    public native void open(String deviceName);

    public native int read(byte[] buffer);

    public native void write(byte[] data);

    public native void close();
}
