/*
 * Creates translators through a static factory; translateCode returns a new Exception with an
 * empty message for any code passed.
 */
package com.velsarix.calltogether.im_library.impl.netease.error;

import com.velsarix.calltogether.im_library.core.error.IMErrorTranslator;

/**
 * Translate error codes into an exception.
 */

public final class ErrorTranslatorImpl implements IMErrorTranslator {
    public static IMErrorTranslator create() {
        return new ErrorTranslatorImpl();
    }

    @Override
    public Exception translateCode(int i) {
        return new Exception("");
    }
}
