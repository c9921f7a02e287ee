package com.velsarix.sharemodule.activity;

import android.app.Activity;
import android.content.Intent;

/**
 * 启动activity,获取activity返回结果
 */
public abstract class ActivityHandler {
    /**
     * 开始做操作
     */
    public abstract void start(Activity activity);

    /**
     * activity结果回调
     * @param requestCode 请求码
     * @param resultCode 返回码
     * @param data  返回的intent数据
     */
    public abstract void handleActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * 取消
     */
    public abstract void cancel();
}
