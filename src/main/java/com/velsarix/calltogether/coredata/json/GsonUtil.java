/*
 * Shares one Gson instance for JSON conversion across the app, created lazily on the first
 * getInstance call by the holder idiom.
 */
package com.velsarix.calltogether.coredata.json;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public final class GsonUtil {

    private Gson gson;

    private GsonUtil() {
        gson = new Gson();
    }

    public static GsonUtil getInstance() {
        return GsonUtil.SingletonHolder.instance;
    }

    /**
     * 序列化
     */
    public String toJson(Object obj) {
        return gson.toJson(obj);
    }

    /**
     * 反序列化
     */
    public <T> T fromJson(String json, Class<T> classOfT) {
        return gson.fromJson(json, classOfT);
    }

    /**
     * This Type overload lets generic targets, such as a Map built with TypeToken, keep their type
     * arguments.
     */
    public <T> T fromJson(String json, Type typeOfT) {
        return gson.fromJson(json, typeOfT);
    }

    private static final class SingletonHolder {

        private static final GsonUtil instance = new GsonUtil();
    }
}
