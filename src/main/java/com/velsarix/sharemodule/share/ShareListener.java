package com.velsarix.sharemodule.share;

/**
 * 分享回调监听
 */
public abstract class ShareListener {
    /**
     * 分享成功回调方法
     */
    public abstract void onComplete();

    /**
     * 取消分享回调方法
     */
    public abstract void onCancel();

    /**
     * 发生错误时回调方法
     *
     * @param e exception
     */
    public abstract void onError(Exception e);
}
