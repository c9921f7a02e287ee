/*
 * Runs on the decode thread and turns one camera preview frame into either a decoded string or a
 * failure notice. Message 1 carries the frame bytes with width in arg1 and height in arg2. The
 * luminance bytes are rotated a quarter turn, optionally cropped, binarized and passed to a reader
 * set up for several barcode formats. The outcome goes back to the configured handler as message 2
 * with the text or as an empty message 3, and message 5 stops this thread's looper.
 */
package com.velsarix.calltogether.common_library.utils.lib.decode;

import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;

/**
 * 解码handler
 */
final class DecodeHandler extends Handler {
    DecodeConfig config;

    /**
     * Built once and reused for every frame, and reset after each attempt so state from one frame
     * does not carry into the next.
     */
    MultiFormatReader reader = null;

    DecodeHandler(DecodeConfig config) {
        this.config = config;

        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        Collection<BarcodeFormat> decodeFormats = new ArrayList<>();
        decodeFormats.addAll(EnumSet.of(BarcodeFormat.AZTEC));
        decodeFormats.addAll(EnumSet.of(BarcodeFormat.PDF_417));
        // The hint lists Aztec, PDF417 and the two format groups from DecodeFormatManager, which
        // limits the readers MultiFormatReader tries.
        decodeFormats.addAll(DecodeFormatManager.getSecondaryFormats());
        decodeFormats.addAll(DecodeFormatManager.getPrimaryFormats());
        hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        reader = new MultiFormatReader();
        reader.setHints(hints);
    }


    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                decodeFrame((byte[]) message.obj, message.arg1, message.arg2);
                break;
            case 5:
                Looper.myLooper().quit();
                break;
        }
    }

    private void decodeFrame(byte[] data, int width, int height) {
        // 将预览帧旋转90度以提高识别率
        byte[] rotatedData = new byte[data.length];
        // Only the first width*height bytes, the luminance plane, are rotated; the rest of
        // rotatedData stays zero. Pixel (x, y) moves to row x, column height-1-y, a clockwise
        // turn: with width 4 and height 2, index 0 (x0, y0) lands at 1 and index 7 (x3, y1) lands
        // at 6.
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                rotatedData[x * height + height - y - 1] = data[x + y * width];
            }
        }

        PlanarYUVLuminanceSource source;
        if (config.getCropEnabled()) {
            // 设置解码的区域
            source = new PlanarYUVLuminanceSource(rotatedData, height, width, config.getCropLeft(), config.getCropTop(), config.getCropWidth(), config.getCropHeight(), false);
        } else {
            // Width and height are swapped because the rotated image is height wide and width
            // tall.
            source = new PlanarYUVLuminanceSource(rotatedData, height, width, 0, 0, height, width, false);
        }
        Result rawResult = null;
        if (source != null) {
            BinaryBitmap bitmap = new BinaryBitmap(new com.google.zxing.common.HybridBinarizer(source));
            try {
                rawResult = reader.decodeWithState(bitmap);
            } catch (ReaderException re) {
                // 未识别到，按解码失败处理
            } finally {
                reader.reset();
            }
        }

        String result = null;
        if (rawResult != null) {
            result = rawResult.getText();
        }
        // A null result and a ReaderException both reach the failure reply, and that reply makes
        // CaptureActivityHandler request another frame.
        if (result != null) {
            // 保存被解码类裁剪处理后的图片
            if (config.getCropEnabled() && source != null) {
                int[] p = source.renderThumbnail();
                int w = source.getThumbnailWidth();
                Bitmap bitmap = Bitmap.createBitmap(p, 0, w, w, source.getThumbnailHeight(), Bitmap.Config.ARGB_8888);
                try {
                    String rootDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "Qrcode" + "/";
                    File file = new File(rootDir);
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    file = new File(rootDir + "Qrcode" + ".jpg");
                    if (file.exists()) {
                        file.delete();
                    }
                    file.createNewFile();
                    FileOutputStream out = new FileOutputStream(file);
                    try {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                        out.flush();
                    } finally {
                        out.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (config.getHandler() != null) {
                //   返回扫描结果
                Message sendResult = new Message();
                sendResult.obj = result;
                sendResult.what = 2;
                config.getHandler().sendMessage(sendResult);

            }
        } else {
            if (config.getHandler() != null) {
                //   通知解码失败
                config.getHandler().sendEmptyMessage(3);
            }
        }
    }

}
