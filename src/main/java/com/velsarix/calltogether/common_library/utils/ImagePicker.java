/*
 * Lets the user pick images for a page: opens the image selector, then hands the chosen files to
 * the page's onPermissionsRequested(paths, maxCount). With crop on, the first image is cut to a
 * square; otherwise images larger than the maximum size are scaled down and recompressed. The
 * page forwards its activity results here (BaseActivity.setResultListener).
 */
package com.velsarix.calltogether.common_library.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.velsarix.calltogether.common_library.base.BaseActivity;
import com.velsarix.calltogether.common_library.router.RouteProxy;
import com.velsarix.calltogether.common_library.utils.image.ImageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImagePicker {

    /**
     * Request code of the image selector.
     */
    private static final int REQUEST_PICK = 1101;

    private final BaseActivity activity;
    /**
     * Images one pick may choose.
     */
    private int maxCount = 1;
    /**
     * Images still allowed in all; -1 for no such limit.
     */
    private int remainCount = -1;
    /**
     * Longest side of a delivered image in pixels; 0 keeps the original size.
     */
    private int maxSize;
    private int quality = 90;
    private boolean crop;

    public ImagePicker(BaseActivity activity) {
        this.activity = activity;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public void setMaxSelectCount(int maxCount) {
        setMaxCount(maxCount);
    }

    public void setLimit(int maxCount) {
        setMaxCount(maxCount);
    }

    public void setRemainCount(int remainCount) {
        this.remainCount = remainCount;
    }

    public void setMode(int remainCount) {
        setRemainCount(remainCount);
    }

    public void setRequestCode(int remainCount) {
        setRemainCount(remainCount);
    }

    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }

    public void setMaxWidth(int maxSize) {
        setMaxSize(maxSize);
    }

    public void setOutputSize(int maxSize) {
        setMaxSize(maxSize);
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    public void setCompressQuality(int quality) {
        setQuality(quality);
    }

    public void setCrop(boolean crop) {
        this.crop = crop;
    }

    public void setCropEnabled(boolean crop) {
        setCrop(crop);
    }

    public void start() {
        int count = remainCount >= 0 ? Math.min(maxCount, remainCount) : maxCount;
        activity.setResultListener(this);
        RouteProxy.openMultiImageSelector(activity, REQUEST_PICK, 0, crop ? 1 : count);
    }

    public void show() {
        start();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_PICK || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        ArrayList<String> paths = data.getStringArrayListExtra("select_image_urls");
        if (paths == null || paths.isEmpty()) {
            return;
        }
        List<String> results = new ArrayList<>();
        if (crop) {
            String cropped = ImageCropper.crop(activity, paths.get(0), maxSize, quality);
            if (cropped != null) {
                results.add(cropped);
            }
        } else {
            for (String path : paths) {
                results.add(compress(path));
            }
        }
        if (!results.isEmpty()) {
            activity.onPermissionsRequested(results, maxCount);
        }
    }

    /**
     * The image scaled so its longest side is at most maxSize and written at the set quality;
     * an image already small enough, or one that cannot be read, is passed on as it is.
     */
    private String compress(String path) {
        if (maxSize <= 0) {
            return path;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int longest = Math.max(options.outWidth, options.outHeight);
        if (longest <= maxSize) {
            return path;
        }
        Bitmap bitmap = ImageUtils.getBitmap(new File(path), maxSize);
        if (bitmap == null) {
            return path;
        }
        float scale = (float) maxSize / Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (scale < 1) {
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                    Math.round(bitmap.getHeight() * scale), true);
        }
        File file = new File(FileUtil.getCacheSubDir(activity, "Images"), "pick" + System.nanoTime() + ".jpg");
        ImageUtils.saveJpeg(bitmap, quality, file);
        return file.getAbsolutePath();
    }
}
