/*
 * Bitmap helpers: decoding at a bounded size, rotating, writing JPEG files and making saved media
 * visible in the gallery.
 */
package com.velsarix.calltogether.common_library.utils.image;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ImageUtils {

    /**
     * Decodes the file scaled down by powers of two until both sides are at most about maxSize;
     * null when there is no file or it is no image.
     */
    public static Bitmap getBitmap(File file, int maxSize) {
        if (file == null || !file.exists()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        int sampleSize = 1;
        while (options.outWidth / (sampleSize * 2) >= maxSize || options.outHeight / (sampleSize * 2) >= maxSize) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(file.getPath(), options);
    }

    /**
     * A copy of the bitmap turned clockwise by angle degrees.
     */
    public static Bitmap rotateBitmap(int angle, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * @throws IllegalStateException when the file cannot be written
     */
    public static void saveJpeg(Bitmap bitmap, int quality, File file) {
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot write " + file, e);
        }
    }

    /**
     * Writes the bitmap as a JPEG into the pictures directory, and announces it to the gallery
     * when toGallery is true.
     *
     * @throws IllegalStateException when the file cannot be written
     */
    public static void saveBitmap(Context context, Bitmap bitmap, String fileName, boolean toGallery) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, fileName);
        saveJpeg(bitmap, 100, file);
        if (toGallery) {
            scanMediaFile(context, file);
        }
    }

    /**
     * Lets the media store pick up a file written outside of it.
     */
    public static void scanMediaFile(Context context, File file) {
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
    }
}
