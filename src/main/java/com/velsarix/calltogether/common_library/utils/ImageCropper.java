/*
 * Square crops of picked images: crop writes the middle square of an image, scaled to the wanted
 * size, into the cache; handleCropResult hands a finished crop to the page that asked for it.
 */
package com.velsarix.calltogether.common_library.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.velsarix.calltogether.common_library.base.BaseActivity;
import com.velsarix.calltogether.common_library.utils.image.ImageUtils;

import java.io.File;
import java.util.Collections;

public class ImageCropper {

    /**
     * Request code under which a crop result arrives.
     */
    private static final int REQUEST_CROP = 110;

    /**
     * Crops the middle square of the image at path, scales it to at most size pixels a side
     * (0 keeps its size) and writes it as a JPEG; returns the written path, or null when the
     * image cannot be read.
     */
    static String crop(Context context, String path, int size, int quality) {
        Bitmap source = BitmapFactory.decodeFile(path);
        if (source == null) {
            return null;
        }
        int side = Math.min(source.getWidth(), source.getHeight());
        Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - side) / 2, (source.getHeight() - side) / 2, side, side);
        if (size > 0 && side > size) {
            square = Bitmap.createScaledBitmap(square, size, size, true);
        }
        File file = new File(FileUtil.getCacheSubDir(context, "Images"), "crop" + System.currentTimeMillis() + ".jpg");
        ImageUtils.saveJpeg(square, quality, file);
        return file.getAbsolutePath();
    }

    /**
     * Hands the cropped image at path to the page as a picked file under REQUEST_CROP; nothing
     * happens when there is no such file or the page takes no picks.
     */
    public static void handleCropResult(Activity activity, String path) {
        if (activity instanceof BaseActivity && FileUtil.pathExists(path)) {
            ((BaseActivity) activity).onPermissionsRequested(Collections.singletonList(path), REQUEST_CROP);
        }
    }
}
