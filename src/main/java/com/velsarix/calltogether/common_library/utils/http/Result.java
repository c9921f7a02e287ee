/*
 * Envelope of every API answer: {"ok": true|false, "c": code, "m": message, "d": data}. Success
 * is decided by ok alone; c tells the cases apart, also on success.
 */
package com.velsarix.calltogether.common_library.utils.http;

public class Result<T> {

    private boolean ok;
    private int c;
    private String m;
    private T d;

    public boolean getOk() {
        return ok;
    }

    public int getC() {
        return c;
    }

    public String getM() {
        return m;
    }

    public T getD() {
        return d;
    }
}
