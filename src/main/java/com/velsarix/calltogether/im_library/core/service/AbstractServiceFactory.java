/*
 * Keeps one service instance per Type in an insertion-ordered map that subclasses fill with
 * registerService and read with getService.
 */
package com.velsarix.calltogether.im_library.core.service;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class AbstractServiceFactory implements IMServiceFactory {
    private Map<Type,Object> services = new LinkedHashMap<>();

    protected AbstractServiceFactory(){}

    protected void registerService(Type type, Object instance) {
        services.put(type, instance);
    }

    /**
     * Unchecked cast: the caller picks T, so a mismatch fails only where the result is used. An
     * unregistered type returns null.
     */
    protected <T> T getService(Type type) {
        return (T) services.get(type);
    }
}
