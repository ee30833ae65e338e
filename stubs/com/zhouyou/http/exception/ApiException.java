/*
 * Stand-in for EasyHttp's ApiException (com.zhouyou.http, not served on Maven Central): the error
 * a request ends with, holding an HTTP status or -1 for a transport or parse failure.
 */
package com.zhouyou.http.exception;

public class ApiException extends Exception {
    private final int code;

    public ApiException(Throwable cause, int code) {
        super(cause != null ? cause.getMessage() : "error " + code, cause);
        this.code = code;
    }

    public ApiException(String message, int code) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String getMessage() {
        String m = super.getMessage();
        return m != null ? m : ("error " + code);
    }
}
