/*
 * Gathers request key-value pairs through a Builder into a HashMap. build passes that same map to
 * RequestParams, and getParams returns it. A put on the builder after build therefore still
 * changes the built params, and a repeated key keeps its last value.
 */
package com.velsarix.calltogether.chat_module.repository.ju;

import java.util.HashMap;
import java.util.Map;

public final class RequestParams {
    private final Map<String, Object> params;

    public RequestParams(Builder builder) {
        params = builder.params;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public static final class Builder {
        private final Map<String, Object> params = new HashMap<>();

        public Builder put(String key, Object value) {
            params.put(key, value);
            return this;
        }

        public RequestParams build() {
            return new RequestParams(this);
        }
    }
}
