// Stand-in for xUtils 2.x (not served by Maven Central): the reply of HttpUtils.sendSync.
package com.lidroid.xutils.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ResponseStream extends InputStream {
    private final InputStream in;
    private final int statusCode;

    public ResponseStream(InputStream in, int statusCode) {
        this.in = in;
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public InputStream getBaseStream() {
        return in;
    }

    /** Reads the whole reply as UTF-8 text and closes the stream. */
    public String readString() throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            close();
        }
    }

    @Override
    public int read() throws IOException {
        return in.read();
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        return in.read(b, off, len);
    }

    @Override
    public void close() throws IOException {
        in.close();
    }
}
