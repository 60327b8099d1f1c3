// Stand-in for xUtils 2.x (not served by Maven Central): the error of a failed HTTP request.
package com.lidroid.xutils.exception;

public class HttpException extends Exception {
    private int exceptionCode;

    public HttpException(String message) {
        super(message);
    }

    public HttpException(Throwable cause) {
        super(cause);
    }

    public HttpException(int exceptionCode, String message) {
        super(message);
        this.exceptionCode = exceptionCode;
    }

    /** The HTTP status code of the reply, or 0 when no reply came. */
    public int getExceptionCode() {
        return exceptionCode;
    }
}
