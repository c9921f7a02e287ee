/*
 * Draws a text as a black and white QR code bitmap with ZXing.
 */
package com.velsarix.calltogether.common_library.utils.lib;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

public class QRCodeEncoder {

    /**
     * @param margin quiet zone around the code, in modules
     */
    public static Bitmap createQRCode(String content, int width, int height, int margin) throws WriterException {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        // UTF-8 lets text outside ASCII, such as Chinese, be encoded. Level M lets a code with
        // roughly 15 percent of it damaged still be read.
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.M);
        hints.put(EncodeHintType.MARGIN, margin);
        BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
        // Reads one matrix cell per output pixel, row by row, so row y starts at index y * width.
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        // ARGB_8888 holds the packed ints of Color.BLACK and Color.WHITE as they are. setPixels
        // copies the array using width as the row stride.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * Gives the same result as createQRCode and throws the same WriterException when the content
     * cannot be encoded.
     */
    public static Bitmap encode(String content, int width, int height, int margin) throws WriterException {
        return createQRCode(content, width, height, margin);
    }
}
