/*
 * Every public entry point builds an ACTION_SEND intent and passes it to send. The intent carries
 * either plain text alone or an image saved to the system gallery along with text. send first
 * targets the client package mapped from the platform. When that package has no activity for the
 * intent, send drops the package and wraps the intent in the system chooser. The listener gets
 * onError when saving the image fails or no activity takes the intent, and onComplete once an
 * activity has been started.
 */
package com.velsarix.sharemodule;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.velsarix.sharemodule.share.ShareListener;

/**
 * 分享：内容交给系统分享（Intent.ACTION_SEND），已安装目标平台的客户端时直接交给它，否则由用户选择应用。
 * 交出后回调 onComplete，没有应用能接收时回调 onError
 */
public class ShareUtils {

    public enum SharePlatform {
        QQ, QZONE, WX, WX_TIMELINE, WX_MP, WEIBO
    }

    /**
     * 分享网页：标题、描述和链接
     */
    public static void share(Context context, SharePlatform platform, String title, String content, String link,
                             String iconUrl, ShareListener listener) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, joinText(title, content, link));
        send(context, platform, intent, listener);
    }

    public static void shareWeb(Activity activity, SharePlatform platform, String title, String content, String link,
                                String iconUrl, ShareListener listener) {
        share(activity, platform, title, content, link, iconUrl, listener);
    }

    /**
     * 分享网页，附带缩略图
     */
    public static void shareWeb(Activity activity, SharePlatform platform, String title, String content, String link,
                                Bitmap thumb, ShareListener listener) {
        // A missing thumbnail or a failed save falls back to the plain-text share, so a web share
        // still goes out without an image.
        Uri image = thumb == null ? null : saveImage(activity, thumb, title);
        if (image == null) {
            share(activity, platform, title, content, link, null, listener);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, image);
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, joinText(title, content, link));
        // The receiving app reads the gallery image through its content Uri, and this flag lets
        // the started activity do so.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        send(activity, platform, intent, listener);
    }

    /**
     * 小程序只能在微信内打开，这里分享小程序的网页版链接
     */
    public static void shareMiniProgram(Activity activity, String webpageUrl, String mpPath, String title,
                                        String description, Bitmap thumb, ShareListener listener) {
        // WX_MP goes through the same web share with a thumbnail, so the mini program reaches the
        // target as its webpage link.
        shareWeb(activity, SharePlatform.WX_MP, title, description, webpageUrl, thumb, listener);
    }

    public static void shareImage(Activity activity, SharePlatform platform, Bitmap bitmap, ShareListener listener) {
        Uri image = saveImage(activity, bitmap, "share");
        if (image == null) {
            // Unlike shareWeb, an image share has nothing to fall back to, so a failed save ends
            // here with onError and no activity is started.
            listener.onError(new Exception("图片保存失败"));
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, image);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        send(activity, platform, intent, listener);
    }

    private static String joinText(String title, String content, String link) {
        StringBuilder text = new StringBuilder();
        // Null or empty parts add neither text nor a line break, so title "A", an empty
        // description and link "B" give "A\nB", and three empty parts give "".
        for (String part : new String[]{title, content, link}) {
            if (!TextUtils.isEmpty(part)) {
                if (text.length() > 0) {
                    text.append('\n');
                }
                text.append(part);
            }
        }
        return text.toString();
    }

    /**
     * 图片存入系统相册，返回它的 Uri，失败时返回 null
     */
    private static Uri saveImage(Context context, Bitmap bitmap, String title) {
        try {
            // insertImage returns the new row's content Uri as a string, or null when the insert
            // fails; the catch turns a runtime failure into null as well.
            String uri = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, title, null);
            return uri == null ? null : Uri.parse(uri);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * 平台客户端的包名
     */
    private static String packageOf(SharePlatform platform) {
        // QQ and QZONE share one package, and WX, WX_TIMELINE and WX_MP all fall to the default
        // branch.
        switch (platform) {
            case QQ:
            case QZONE:
                return "com.tencent.mobileqq";
            case WEIBO:
                return "com.sina.weibo";
            default:
                return "com.tencent.mm";
        }
    }

    private static void send(Context context, SharePlatform platform, Intent intent, ShareListener listener) {
        intent.setPackage(packageOf(platform));
        // resolveActivity returns null when no activity in the mapped package takes this intent.
        // Clearing the package before createChooser lets any app that takes the type be offered.
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            intent.setPackage(null);
            intent = Intent.createChooser(intent, null);
        }
        // Android refuses startActivity from a non-Activity context without
        // FLAG_ACTIVITY_NEW_TASK, so only such contexts get the flag.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            listener.onError(e);
            return;
        }
        // onComplete means only that the intent reached an activity, not that the user finished
        // sharing.
        listener.onComplete();
    }
}
