/*
 * The one camera the app uses at a time, over android.hardware.Camera: opening it on a surface,
 * preview, single preview frames and auto focus delivered as Handler messages, the torch, photos,
 * switching between back and front camera, and video recording. init must run before get.
 */
package com.velsarix.calltogether.common_library.utils.lib.camera;

import android.app.Application;
import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Handler;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import java.io.IOException;
import java.util.List;

public final class CameraManager {

    /**
     * Delay before a finished auto focus is reported, so that a caller that refocuses on every
     * report does so about once in this time.
     */
    private static final long AUTO_FOCUS_INTERVAL_MS = 1500L;

    private static CameraManager cameraManager;

    private final Context context;
    private Camera camera;
    private int cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
    private int displayOrientation;
    private Point cameraResolution;
    private boolean previewing;
    private MediaRecorder mediaRecorder;

    public static void init(Application application) {
        if (cameraManager == null) {
            cameraManager = new CameraManager(application);
        }
    }

    public static CameraManager get() {
        return cameraManager;
    }

    public static CameraManager getInstance() {
        return cameraManager;
    }

    private CameraManager(Context context) {
        this.context = context;
    }

    /**
     * Opens the current camera, chooses its preview size and shows the preview on the holder's
     * surface once startPreview is called.
     */
    public void openDriver(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            camera = Camera.open(cameraId);
            if (camera == null) {
                throw new IOException("Camera " + cameraId + " cannot be opened");
            }
            Camera.Parameters parameters = camera.getParameters();
            Camera.Size size = choosePreviewSize(parameters.getSupportedPreviewSizes());
            if (size != null) {
                parameters.setPreviewSize(size.width, size.height);
                cameraResolution = new Point(size.width, size.height);
            } else {
                Camera.Size current = parameters.getPreviewSize();
                cameraResolution = new Point(current.width, current.height);
            }
            List<String> focusModes = parameters.getSupportedFocusModes();
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            }
            camera.setParameters(parameters);
            displayOrientation = computeDisplayOrientation();
            camera.setDisplayOrientation(displayOrientation);
        }
        camera.setPreviewDisplay(holder);
    }

    public void closeDriver() {
        if (camera != null) {
            stopRecord();
            camera.release();
            camera = null;
            previewing = false;
        }
    }

    public void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public void stopPreview() {
        if (camera != null && previewing) {
            camera.stopPreview();
            previewing = false;
        }
    }

    /**
     * The next preview frame goes to the handler as message what, with the frame bytes as obj and
     * the frame width and height (camera orientation) as arg1 and arg2.
     */
    public void requestPreviewFrame(final Handler handler, final int what) {
        if (camera != null && previewing) {
            camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera camera) {
                    if (handler != null) {
                        handler.obtainMessage(what, cameraResolution.x, cameraResolution.y, data).sendToTarget();
                    }
                }
            });
        }
    }

    /**
     * Focuses once; message what (obj: whether focus succeeded) goes to the handler a little
     * later.
     */
    public void requestAutoFocus(final Handler handler, final int what) {
        if (camera != null && previewing) {
            try {
                camera.autoFocus(new Camera.AutoFocusCallback() {
                    @Override
                    public void onAutoFocus(boolean success, Camera camera) {
                        if (handler != null) {
                            handler.sendMessageDelayed(handler.obtainMessage(what, success), AUTO_FOCUS_INTERVAL_MS);
                        }
                    }
                });
            } catch (RuntimeException e) {
                // a camera that cannot focus now: try again later
                if (handler != null) {
                    handler.sendMessageDelayed(handler.obtainMessage(what, false), AUTO_FOCUS_INTERVAL_MS);
                }
            }
        }
    }

    public void openFlashLight() {
        setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
    }

    public void closeFlashLight() {
        setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
    }

    /**
     * Preview size of the open camera in its own orientation (x is the long side).
     */
    public Point getCameraResolution() {
        return cameraResolution;
    }

    /**
     * Degrees the preview is turned to appear upright on the screen.
     */
    public int getDisplayOrientation() {
        return displayOrientation;
    }

    public int getCameraId() {
        return cameraId;
    }

    /**
     * Closes the camera in use and opens the one facing the other way on the holder, with its
     * preview running.
     */
    public void switchCamera(SurfaceHolder holder) throws IOException {
        int next = cameraId == Camera.CameraInfo.CAMERA_FACING_BACK
                ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        if (next >= Camera.getNumberOfCameras()) {
            throw new IOException("No camera " + next);
        }
        stopPreview();
        closeDriver();
        cameraId = next;
        openDriver(holder);
        startPreview();
    }

    public void takePicture(Camera.PictureCallback callback) {
        if (camera != null) {
            camera.takePicture(null, null, callback);
            previewing = false;
        }
    }

    /**
     * Records video with sound from the open camera into path, stopping by itself after
     * maxSeconds.
     *
     * @throws IOException when the recorder cannot be prepared
     */
    public void startRecord(int maxSeconds, String path, SurfaceHolder holder) throws IOException {
        if (camera == null) {
            throw new IOException("Camera is not open");
        }
        camera.unlock();
        mediaRecorder = new MediaRecorder();
        mediaRecorder.setCamera(camera);
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        mediaRecorder.setProfile(CamcorderProfile.get(cameraId, CamcorderProfile.QUALITY_480P));
        mediaRecorder.setOrientationHint(cameraId == Camera.CameraInfo.CAMERA_FACING_FRONT ? 270 : 90);
        mediaRecorder.setMaxDuration(maxSeconds * 1000);
        mediaRecorder.setOutputFile(path);
        mediaRecorder.setPreviewDisplay(holder.getSurface());
        try {
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (IOException | RuntimeException e) {
            releaseRecorder();
            throw e instanceof IOException ? (IOException) e : new IOException(e);
        }
    }

    public void stopRecord() {
        if (mediaRecorder != null) {
            try {
                mediaRecorder.stop();
            } catch (RuntimeException e) {
                // stopped before any data was written: the file is unusable
            }
            releaseRecorder();
        }
    }

    private void releaseRecorder() {
        mediaRecorder.reset();
        mediaRecorder.release();
        mediaRecorder = null;
        if (camera != null) {
            camera.lock();
        }
    }

    private void setFlashMode(String mode) {
        if (camera != null) {
            Camera.Parameters parameters = camera.getParameters();
            List<String> modes = parameters.getSupportedFlashModes();
            if (modes != null && modes.contains(mode)) {
                parameters.setFlashMode(mode);
                camera.setParameters(parameters);
            }
        }
    }

    /**
     * The supported size closest to the screen's ratio and, among those, the largest not above
     * 1920 pixels wide.
     */
    private Camera.Size choosePreviewSize(List<Camera.Size> sizes) {
        if (sizes == null || sizes.isEmpty()) {
            return null;
        }
        int screenLong = Math.max(context.getResources().getDisplayMetrics().widthPixels,
                context.getResources().getDisplayMetrics().heightPixels);
        int screenShort = Math.min(context.getResources().getDisplayMetrics().widthPixels,
                context.getResources().getDisplayMetrics().heightPixels);
        double screenRatio = (double) screenLong / screenShort;
        Camera.Size best = null;
        double bestDiff = Double.MAX_VALUE;
        for (Camera.Size size : sizes) {
            if (size.width > 1920) {
                continue;
            }
            double diff = Math.abs((double) size.width / size.height - screenRatio);
            if (best == null || diff < bestDiff - 0.01 || (Math.abs(diff - bestDiff) <= 0.01 && size.width > best.width)) {
                best = size;
                bestDiff = diff;
            }
        }
        return best != null ? best : sizes.get(0);
    }

    private int computeDisplayOrientation() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int rotation = windowManager == null ? Surface.ROTATION_0 : windowManager.getDefaultDisplay().getRotation();
        int degrees = rotation * 90;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        return (info.orientation - degrees + 360) % 360;
    }
}
