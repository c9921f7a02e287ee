/*
 * Drives the camera side of a scan loop on the thread that creates it: it starts a decode thread,
 * asks the camera for one preview frame at a time and reacts to the decoder's replies. Reply 3
 * (nothing found) requests the next frame. Reply 2 sets SUCCESS and passes the text to the result
 * notifier if one is set, after which a frame is requested again only on message 4. Autofocus
 * re-arms through message 6 while in PREVIEW, and quit() stops the camera and the decode thread.
 */
package com.velsarix.calltogether.common_library.utils.lib.decode;

import android.os.Handler;
import android.os.Message;

import com.velsarix.calltogether.common_library.utils.lib.camera.CameraManager;

/**
 * This class handles all the messaging which comprises the state machine for
 * capture. 此类处理与捕获状态机组成的所有消息
 */
public final class CaptureActivityHandler extends Handler {

    /* *
     * 状态——预览、成功、完毕
     */
    private enum State {
        PREVIEW, SUCCESS, DONE
    }

    /**
     * PREVIEW while a frame is being decoded, SUCCESS after a result, DONE after quit(); it
     * decides whether messages 4 and 6 trigger new camera requests.
     */
    private State state;
    DecodeThread decodeThread = null;
    DecodeConfig config;

    /**
     * 初始化捕获活动处理程序
     */
    public CaptureActivityHandler(DecodeConfig config) {
        this.config = config;

        //解析一个线程
        decodeThread = new DecodeThread(config);
        //解析线程带起
        decodeThread.start();
        //；将状态设为成功
        state = State.SUCCESS;

        // The preview is started before restartPreviewAndDecode, which requests a frame only while
        // state is SUCCESS.
        CameraManager.getInstance().startPreview();
        // 开始预览并解码
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 6:
                // 预览中继续请求自动对焦
                if (state == State.PREVIEW) {
                    CameraManager.getInstance().requestAutoFocus(this, 6);
                }
                break;
            case 4: // 开始预览并解码
                restartPreviewAndDecode();
                break;

            case 2: //解码成功，取得扫描结果（二维码对应的字符）并通知
                state = State.SUCCESS;

                if (config.getResultNotifier() != null) {
                    if (QrCodeDecoder.getInstance().getFeedback() != null) {
                        QrCodeDecoder.getInstance().getFeedback().onSuccess();
                    }
                    config.getResultNotifier().handleDecode((String) message.obj);
                }

                break;

            case 3: //否则再次进入循环进行解析
                state = State.PREVIEW;
                CameraManager.getInstance().requestPreviewFrame(decodeThread.getHandler(), 1);
                break;
        }
    }

    public void quit() {
        state = State.DONE;
        CameraManager.getInstance().closeDriver();
        // The decode looper is quit directly and joined, so once quit() returns no decode can post
        // further replies; messages already queued here are then dropped.
        decodeThread.getHandler().getLooper().quit();
        try {
            decodeThread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        removeMessages(2);
        removeMessages(3);
        removeMessages(1);
        removeMessages(6);
    }


    //重新解析线程进行解析
    private void restartPreviewAndDecode() {
        // The SUCCESS check keeps a repeated message 4 from requesting a second frame while one is
        // still being decoded.
        if (state == State.SUCCESS) {
            state = State.PREVIEW;
            CameraManager.getInstance().requestPreviewFrame(decodeThread.getHandler(), 1);
            CameraManager.getInstance().requestAutoFocus(this, 6);
        }
    }

}
