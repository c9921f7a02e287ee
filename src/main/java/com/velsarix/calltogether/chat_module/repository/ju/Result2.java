package com.velsarix.calltogether.chat_module.repository.ju;

/**
 * A result wrapper holding a status, optional data, an error message and an id, all set through
 * Builder. Any field whose setter was not called is null; for example, a failure built with only
 * status and message has null data.
 */
public final class Result2<T> {
    private final Status status;
    private final T data;
    private final String message;
    private final String id;

    /**
     * Copies the builder's current values, so later setter calls on the builder do not change this
     * instance.
     */
    public Result2(Builder<T> builder) {
        status = builder.status;
        message = builder.message;
        data = builder.data;
        id = builder.id;
    }

    public Status getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    public String getId() {
        return id;
    }

    /**
     * Reusable: each build call takes a snapshot of the values set so far.
     */
    public static final class Builder<K> {
        private Status status;
        private String message;
        private K data;
        private String id;

        public Builder<K> setData(K data) {
            this.data = data;
            return this;
        }

        public Builder<K> setStatus(Status status) {
            this.status = status;
            return this;
        }

        public Builder<K> setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder<K> setId(String id) {
            this.id = id;
            return this;
        }

        public Result2<K> build() {
            return new Result2<>(this);
        }
    }
}
