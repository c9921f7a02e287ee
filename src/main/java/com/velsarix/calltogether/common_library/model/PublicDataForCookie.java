/*
 * Builds the JSON of shared request-wide values. A lazily made singleton reads the app version,
 * device model, OS version and uuid once. Each getValue call then refreshes ts to the current time
 * and returns the whole object serialized by Gson.
 */
package com.velsarix.calltogether.common_library.model;

import android.content.Context;
import android.os.Build;

import com.google.gson.Gson;
import com.velsarix.calltogether.common_library.utils.TextFormatter.AddressFormatter;
import com.velsarix.calltogether.common_library.utils.TextFormatter.ScreenUtils;

/**
 * 请求时全局的多个值
 */
public class PublicDataForCookie {
    /**
     * The singleton is built from the Context of the first getValue call; Contexts passed in later
     * calls are not used.
     */
    private static PublicDataForCookie instance;

    public String pid = "1";
    public int p = 1;
    public int c = 2;

    public long ts;
    public String v;
    public int vid;
    public String m;
    public String os;
    public String uuid;

    public String osv; //操作系统版本
    public boolean root;//是否越狱
    public int net;
    public int lan;
    public int area;
    public String s;

    private PublicDataForCookie(Context context) {
        this.v = AddressFormatter.getVersionName(context);
        this.vid = AddressFormatter.getVersionCode(context);
        this.m = Build.MODEL;
        this.os = "Android";
        this.osv = Build.VERSION.RELEASE;
        this.uuid = ScreenUtils.getUuid(context);
        this.root = false;
        this.net = 4;
        this.lan = 0;
        this.area = 0;
        this.s = "Android";
    }

    @Override
    public String toString() {
        // instance is static, so Gson skips it and writes only the instance fields.
        return new Gson().toJson(this);
    }

    public static String getValue(Context context) {
        if (instance == null) {
            instance = new PublicDataForCookie(context);
        }
        // ts is the only field that changes between calls, e.g. two calls one second apart differ
        // by about 1000 in ts.
        instance.ts = System.currentTimeMillis();
        return instance.toString();
    }
}
