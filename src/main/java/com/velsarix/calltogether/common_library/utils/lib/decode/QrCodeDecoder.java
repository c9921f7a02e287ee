/*
 * Acts as a process-wide entry point for QR scanning: a lazily created singleton keeps the config,
 * the capture handler that drives live camera decoding, and scan feedback. Call init() and then
 * startDecoding(), and use stopDecoding() to shut the camera loop down. release() drops the
 * config, the feedback and the singleton itself, so the next getInstance() builds a fresh one.
 * decodeFile() and decodeBitmap() decode a still image on the calling thread without the camera
 * loop.
 */
package com.velsarix.calltogether.common_library.utils.lib.decode;

import android.graphics.Bitmap;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.velsarix.calltogether.common_library.utils.FileUtil;
import com.velsarix.calltogether.common_library.utils.image.ImageUtils;

import java.io.File;
import java.util.Hashtable;

public class QrCodeDecoder {

    /**
     * 单例
     */
    private static QrCodeDecoder instance;


    private CaptureActivityHandler captureHandler;

    /**
     * 解码初始化配置
     */
    private DecodeConfig config;


    ScanFeedback getFeedback() {
        return feedback;
    }

    /**
     * 扫描反馈
     */
    private ScanFeedback feedback;

    /**
     * 获取单例（线程安全）
     */
    public static synchronized QrCodeDecoder getInstance() {
        if (null == instance) {
            instance = new QrCodeDecoder();
        }
        return instance;
    }

    /**
     * 初始化
     */
    public void init(DecodeConfig config) {
        // Only the first config is kept; later calls do nothing until release() clears it.
        if (this.config == null) {
            this.config = config;
        }
    }

    /**
     * 启动解码
     */
    public void startDecoding() {
        // Guards against starting twice. The handler is created before it is stored in config, and
        // its constructor already starts the preview and requests a frame.
        if (captureHandler == null && config != null) {
            //创建处理解码过程消息的 handler
            captureHandler = new CaptureActivityHandler(config);
            config.setHandler(captureHandler);
            if (feedback == null && config.getActivity() != null) {
                feedback = new ScanFeedback(config.getActivity());
            }
        }
    }

    /**
     * 停止解码
     */
    public void stopDecoding() {
        if (captureHandler != null) {
            captureHandler.quit();
            captureHandler = null;
        }
    }

    /**
     * 释放此资源
     */
    public void release() {
        config = null;
        if (feedback != null) {
            feedback.release();
            feedback = null;
        }
        instance = null;
    }

    /**
     * 解析本地文件
     */
    public String decodeFile(File file) {
        if (file == null || FileUtil.pathExists(file.getPath())) {
            Bitmap bitmap = ImageUtils.getBitmap(file, 400);
            return decodeBitmap(bitmap);
        } else {
            return null;
        }
    }

    /**
     * 解码位图
     */
    public String decodeBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        // Unlike the camera path, only QR codes are tried here, and text is read as UTF-8.
        Hashtable<DecodeHintType, String> hints = new Hashtable<DecodeHintType, String>();
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        // Each int is one ARGB pixel, read row by row with stride w; RGBLuminanceSource converts
        // the pixels to luminance.
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);

        RGBLuminanceSource source = new RGBLuminanceSource(w, h, pixels);
        BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(source));
        QRCodeReader reader = new QRCodeReader();
        try {
            Result result = reader.decode(binaryBitmap, hints);
            if (result == null) {
                return null;
            }
            if (feedback != null) {
                feedback.onSuccess();
            }
            return result.getText();
        } catch (NotFoundException e) {
            e.printStackTrace();
        } catch (ChecksumException e) {
            e.printStackTrace();
        } catch (FormatException e) {
            e.printStackTrace();
        }
        return null;

    }
}
