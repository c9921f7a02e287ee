/*
 * Carries a server error Result as a Throwable, using the result's message text and numeric code.
 */
package com.velsarix.calltogether.coredata.service;

import com.velsarix.calltogether.common_library.utils.http.Result;

public class ServerThrowable extends Throwable {

    private static final long serialVersionUID = 5546957450079844521L;

    /**
     * The code is copied from result.getC() so callers can branch on it with getCode().
     */
    private int code;

    public ServerThrowable(Result result) {
        super(result.getM());
        this.code = result.getC();
    }

    public int getCode() {
        return code;
    }
}
