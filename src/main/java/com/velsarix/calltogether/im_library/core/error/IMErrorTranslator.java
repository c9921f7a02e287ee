package com.velsarix.calltogether.im_library.core.error;

/**
 * for translate im errors to self-definition exceptions.
 */
public interface IMErrorTranslator {
    /**
     * Turns an IM error code into an exception. The exception is returned, not thrown.
     */
    Exception translateCode(int code);
}
