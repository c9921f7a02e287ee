/*
 * Hosts a looper thread for decoding and hands out its DecodeHandler once it exists; the latch
 * makes getHandler() wait until run() has built it.
 */
package com.velsarix.calltogether.common_library.utils.lib.decode;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CountDownLatch;

/**
 * 解码线程
 */
final class DecodeThread extends Thread {

    DecodeConfig config;

    private Handler handler;
    private final CountDownLatch handlerLatch;

    DecodeThread(DecodeConfig config) {
        this.config = config;
        handlerLatch = new CountDownLatch(1);
    }

    Handler getHandler() {
        try {
            handlerLatch.await();
        } catch (InterruptedException ie) {
            // 被中断时直接返回当前的 handler
        }
        return handler;
    }

    @Override
    public void run() {
        Looper.prepare();
        // Created after Looper.prepare() so the handler binds to this thread's looper, then the
        // latch releases waiting callers.
        handler = new DecodeHandler(config);
        handlerLatch.countDown();
        Looper.loop();
    }

}
