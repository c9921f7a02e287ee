/*
 * Gives the instant-messaging layer one process-wide entry point, holding the client, service
 * factory and error translator behind interfaces. The single instance is built the first time
 * getInstance runs, through a holder class that wires in concrete implementations using a private
 * builder. Callers must call init before relying on getConfiguration, which returns null until
 * then.
 */
package com.velsarix.calltogether.im_library.core;

import com.velsarix.calltogether.im_library.core.client.IMClient;
import com.velsarix.calltogether.im_library.core.config.IMConfiguration;
import com.velsarix.calltogether.im_library.core.error.IMErrorTranslator;
import com.velsarix.calltogether.im_library.core.service.IMServiceFactory;
import com.velsarix.calltogether.im_library.impl.netease.client.NeteaseIMClient;
import com.velsarix.calltogether.im_library.impl.netease.client.NeteaseServiceFactory;
import com.velsarix.calltogether.im_library.impl.netease.error.ErrorTranslatorImpl;

public final class IMManager {
    private final IMClient client;
    private final IMServiceFactory serviceFactory;
    private final IMErrorTranslator errorTranslator;
    /**
     * The only non-final field, set solely by init.
     */
    private IMConfiguration configuration;

    private IMManager(IMManagerBuilder builder) {
        client = builder.client;
        serviceFactory = builder.serviceFactory;
        errorTranslator = builder.errorTranslator;
    }

    public static IMManager getInstance() {
        return IMManagerHolder.INSTANCE;
    }

    /**
     * Stores the configuration and forwards it to the client; calling init again replaces it and
     * initializes the client again.
     */
    public void init(IMConfiguration configuration) {
        this.configuration = configuration;
        client.init(configuration);
    }

    public IMConfiguration getConfiguration() {
        return configuration;
    }

    public IMServiceFactory getServiceFactory() {
        return serviceFactory;
    }

    /**
     * The JVM initializes this class once, on first access, which makes creating the instance lazy
     * and thread-safe without locking.
     */
    private static final class IMManagerHolder {
        private static final IMManager INSTANCE =
                new IMManagerBuilder(NeteaseIMClient.createClient())
                        .setServiceFactory(NeteaseServiceFactory.createFactory())
                        .setErrorTranslator(ErrorTranslatorImpl.create())
                        .build();
    }

    /**
     * The client is required up front; the service factory and error translator stay null unless
     * their setters are called before build.
     */
    private static final class IMManagerBuilder {
        private final IMClient client;
        private IMServiceFactory serviceFactory;
        private IMErrorTranslator errorTranslator;

        public IMManagerBuilder(IMClient client) {
            this.client = client;
        }

        private IMManagerBuilder setErrorTranslator(IMErrorTranslator errorTranslator) {
            this.errorTranslator = errorTranslator;
            return this;
        }

        private IMManagerBuilder setServiceFactory(IMServiceFactory serviceFactory) {
            this.serviceFactory = serviceFactory;
            return this;
        }

        public IMManager build() {
            return new IMManager(this);
        }
    }
}
