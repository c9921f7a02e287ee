/*
 * Directories of the app and file helpers. The root directory lies on the shared storage, so
 * files saved there (videos) stay visible to the user; the storage and cache directories are the
 * app's own and go with it.
 */
package com.velsarix.calltogether.common_library.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.velsarix.calltogether.common_library.BaseApp;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {

    public static File getRootDir() {
        return mkdirs(new File(Environment.getExternalStorageDirectory(), BaseApp.getInstance().getPackageName()));
    }

    public static File getStorageDir(Context context, String sub) {
        File base = context.getExternalFilesDir(null);
        return mkdirs(new File(base != null ? base : context.getFilesDir(), sub));
    }

    public static File getCacheSubDir(Context context, String sub) {
        File base = context.getExternalCacheDir();
        return mkdirs(new File(base != null ? base : context.getCacheDir(), sub));
    }

    /**
     * Bytes held by the internal and the external cache directory.
     */
    public static long getCacheSize(Context context) {
        return getFileSize(context.getCacheDir()) + getFileSize(context.getExternalCacheDir());
    }

    /**
     * Bytes of a file, or of everything below a directory; 0 when it does not exist.
     */
    public static long getFileSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFileSize(child);
            }
        }
        return size;
    }

    /**
     * Empties both cache directories, keeping the directories themselves.
     */
    public static void clearCache(Context context) {
        for (File dir : new File[]{context.getCacheDir(), context.getExternalCacheDir()}) {
            File[] children = dir == null ? null : dir.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFile(child);
                }
            }
        }
    }

    /**
     * Deletes a file, or a directory with everything below it.
     */
    public static void deleteFile(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }

    /**
     * @throws IllegalStateException when the copy cannot be written
     */
    public static void copyFile(File source, File target) {
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot copy " + source + " to " + target, e);
        }
    }

    public static Boolean pathExists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    /**
     * A file: URL for a local path; a path that already is a URL is returned unchanged.
     */
    public static String toFileUrl(String path) {
        if (TextUtils.isEmpty(path) || path.contains("://")) {
            return path;
        }
        return Uri.fromFile(new File(path)).toString();
    }

    private static File mkdirs(File dir) {
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
