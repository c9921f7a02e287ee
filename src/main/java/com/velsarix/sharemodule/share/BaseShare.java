package com.velsarix.sharemodule.share;

import android.content.Context;
import android.content.Intent;

import com.velsarix.sharemodule.ShareUtils;

/**
 * Each share call names the target platform. Results come back through handleResult, so recycle
 * must be called to drop listener references.
 */
public interface BaseShare {

    /**
     * 分享图片
     *
     * @param platform 分享平台
     */
    void shareImage(ShareUtils.SharePlatform platform, ShareContent imageBitmap);

    /**
     * 分享多媒体信息
     *
     * @param platform 平台
     */
    void shareMedia(ShareUtils.SharePlatform platform, String message, String mUrlPic, String text, ShareContent content);

    /**
     * 分享纯文本内容
     *
     * @param platform    分享平台
     * @param description 描述
     */
    void shareText(ShareUtils.SharePlatform platform, String description);

    /**
     * 封装用于分享的 Activity的回调
     *
     * @param data intent
     */
    void handleResult(Intent data);

    /**
     * 删除相关的监听引用
     */
    void recycle();

    /**
     * 分享QQ小程序
     */
    void shareMP(String mimg, String title, String summary, String mUrl, ShareContent shareContent);

    /**
     * 判断分享的APP是否安装在本机
     *
     * @param context context
     * @return true if installed
     */
    boolean isInstall(Context context);
}
