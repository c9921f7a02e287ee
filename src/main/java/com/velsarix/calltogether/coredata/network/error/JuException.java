/*
 * Checked exception pairing a message with one of six Error categories, both exposed as public
 * final fields and set once in the constructor.
 */
package com.velsarix.calltogether.coredata.network.error;

/**
 * 自定义异常
 */
public final class JuException extends Exception {

    public final Error mError;
    public final String mMessage;

    public JuException(String message, Error error) {
        mMessage = message;
        mError = error;
    }

    public enum Error {
        TIMEOUT_ERROR,
        HTTP_ERROR,
        NETWORK_ERROR,
        PARSE_ERROR,
        SSL_ERROR,
        UNKNOWN
    }
}
