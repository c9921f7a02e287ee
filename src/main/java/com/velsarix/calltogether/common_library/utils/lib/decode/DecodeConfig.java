/*
 * Carries the settings shared by the scanner: the reply handler the decode thread posts results
 * to, the notifier that receives decoded text, and an optional crop rectangle.
 */
package com.velsarix.calltogether.common_library.utils.lib.decode;

import android.app.Activity;
import android.os.Handler;

public class DecodeConfig {

    private Activity activity;

    private Handler handler;

    public interface ResultNotifier {
        void handleDecode(String result);
    }

    private DecodeConfig.ResultNotifier resultNotifier;

    /**
     * Crop values apply to the frame after DecodeHandler rotates it, so left and width run along
     * the original frame's height; left+width and top+height must fit inside the rotated frame or
     * the luminance source constructor rejects them.
     */
    private int cropLeft;

    private int cropTop;

    private int cropWidth;

    private int cropHeight;

    private boolean cropEnabled;

    public DecodeConfig() {

    }

    Handler getHandler() {
        return handler;
    }

    /**
     * QrCodeDecoder.startDecoding sets this to the capture handler; DecodeHandler reads it at each
     * decode and sends no reply while it is null.
     */
    void setHandler(Handler handler) {
        this.handler = handler;
    }

    DecodeConfig.ResultNotifier getResultNotifier() {
        return resultNotifier;
    }


    public void setResultNotifier(DecodeConfig.ResultNotifier resultNotifier) {
        this.resultNotifier = resultNotifier;
    }

    int getCropLeft() {
        return cropLeft;
    }

    public void setCropLeft(int cropLeft) {
        this.cropLeft = cropLeft;
    }

    int getCropTop() {
        return cropTop;
    }

    public void setCropTop(int cropTop) {
        this.cropTop = cropTop;
    }

    int getCropWidth() {
        return cropWidth;
    }

    public void setCropWidth(int cropWidth) {
        this.cropWidth = cropWidth;
    }

    int getCropHeight() {
        return cropHeight;
    }

    public void setCropHeight(int cropHeight) {
        this.cropHeight = cropHeight;
    }

    boolean getCropEnabled() {
        return cropEnabled;
    }

    public void setCropEnabled(boolean cropEnabled) {
        this.cropEnabled = cropEnabled;
    }

    Activity getActivity() {
        return activity;
    }

}
