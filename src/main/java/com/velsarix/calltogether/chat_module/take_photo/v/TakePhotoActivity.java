/*
 * Runs a full-screen camera page that takes a photo on a short tap of the round button and records
 * a short video on a long press, then shows the result through PreviewState so the user can keep
 * or discard it. The camera is opened through the CameraManager singleton once the surface exists,
 * and a static handler keeps re-requesting auto focus until a photo is taken. The touch listener,
 * startRecording, takePhoto and stopRecording share the recording, pressStartTime and takingPhoto
 * flags. savePhoto or startRecording writes mediaPath, which the preview, the player and the final
 * result all read. Keeping the choice returns that path to the caller; cancelling reopens the
 * camera.
 */
package com.velsarix.calltogether.chat_module.take_photo.v;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chenenyu.router.annotation.Route;
import com.velsarix.calltogether.chat_module.R;
import com.velsarix.calltogether.chat_module.take_photo.player.PlayerHelper;
import com.velsarix.calltogether.common_library.base.BaseActivity;
import com.velsarix.calltogether.common_library.base.CTDialogFactory;
import com.velsarix.calltogether.common_library.utils.FileUtil;
import com.velsarix.calltogether.common_library.utils.Logger;
import com.velsarix.calltogether.common_library.utils.PermissionManager;
import com.velsarix.calltogether.common_library.utils.StatusBarUtils;
import com.velsarix.calltogether.common_library.utils.image.ImageUtils;
import com.velsarix.calltogether.common_library.utils.lib.camera.CameraManager;
import com.velsarix.calltogether.common_library.utils.build.AndroidUtils;
import com.velsarix.calltogether.common_library.utils.build.AppSystemUtils;
import com.velsarix.calltogether.coredata.network.rx.ApiSubscriber;
import com.velsarix.uiview.RecordProgressView;

import java.io.File;
import java.io.IOException;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Registered with the router under this name. It acts as its own surface callback, video player
 * listener and listener for the preview's keep/cancel buttons.
 */
@Route("TakePhotoActivity")
public class TakePhotoActivity extends BaseActivity implements
        SurfaceHolder.Callback, PlayerHelper.PlayStatusListener,
        PreviewState.OnActionListener {

    /**
     * Static, so it is created once and shared by every instance. It outlives the activity and
     * keeps the focus loop going.
     */
    private static Handler previewHandler;
    /**
     * Static so that the static PreviewHandler can read it. Set when a photo starts, it stops the
     * focus loop. resetRecordState clears it.
     */
    private static boolean takingPhoto;
    private RecordProgressView recordProgress;
    private SurfaceView previewSurface;
    private RelativeLayout.LayoutParams previewLayoutParams;
    private ImageView closeButton, switchCameraButton;
    private TextView durationText;
    private PreviewState previewState;

    /**
     * surfaceReady follows the SurfaceHolder callbacks, so startPreview is never called before a
     * surface exists. recording is true from the delayed start until stopRecording or
     * resetRecordState.
     */
    private boolean surfaceReady, recording;
    /**
     * Wall-clock time of the ACTION_DOWN that began the current press, or 0 when no press is being
     * tracked. The touch listener uses it to choose between photo, too-short recording and kept
     * recording.
     */
    private long pressStartTime;
    private Runnable recordDelayRunnable;
    private Subscription durationSubscription;
    /**
     * Absolute path of the last captured photo or video. It is overwritten on each capture and is
     * the value returned in onChooseSure.
     */
    private String mediaPath;
    /**
     * The button's resting scale. beginRecordDelay grows it from this value to 1 and
     * resetRecordState shrinks it back.
     */
    private float initialScale = 0.7894737f;

    private PlayerHelper playerHelper;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_take_photo);
        // full screen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // From Lollipop on, the container gets a top margin equal to the status bar height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // keep the container below the status bar
            View abs_container = findViewById(R.id.abs_container);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) abs_container.getLayoutParams();
            params.topMargin = StatusBarUtils.getStatusBarHeight(this);
            abs_container.setLayoutParams(params);
        }
        setTitleBarVisible(false);
        setStatusBarVisible(false);
        setSwipeBackEnable(false);

        // find view and initialize views
        initViews();

        // create the handler that keeps the camera auto focusing
        ensureHandler();
        // Must run before any CameraManager.get() call. onResume, which can start the preview,
        // only runs after onCreate returns.
        CameraManager.init(getApplication());

        // request permissions
        if (!PermissionManager.getInstance().checkPermission(this, 100)) {
            // The listener is registered before the request so that the result can reach it.
            PermissionManager.getInstance().setOnPermissionRequestListener(new PermissionManager.OnPermissionRequestListener() {
                @Override
                public void onPermissionRequestSucceed(int requestCode) {
                    // If the surface already exists, the preview is started now that access is
                    // granted. Otherwise surfaceCreated starts it later.
                    SurfaceHolder holder = previewSurface.getHolder();
                    if (surfaceReady) {
                        startPreview(holder);
                    }
                }

                // The same dialog logic appears again in startRecording, tied to its own request
                // code.
                @Override
                public void onPermissionRequestFailed(int requestCode, boolean isShouldShowRequestPermissionRationale) {
                    // denied without rationale: offer to open the settings page
                    if (!isShouldShowRequestPermissionRationale) {
                        String permissionName = PermissionManager.getInstance().getPermissionName(requestCode);
                        String tip = getString(com.velsarix.calltogether.common_library.R.string.app_name);
                        CTDialogFactory.DialogBuilder builder = new CTDialogFactory.DialogBuilder(activity)
                                .setTitle("你关闭了" + permissionName + "权限")
                                .setMessage(getString(R.string.how_to_open_permission, tip, tip, permissionName))
                                .setLeftText("继续使用")
                                .setRightText("去设置")
                                .setListener(new CTDialogFactory.OnDialogButtonClickListener() {
                                    @Override
                                    public void onDialogButtonClick(Dialog dialog, int which) {
                                        dialog.dismiss();
                                        // Index 1 is the right-hand button, which opens the app's
                                        // settings page. Any other button only dismisses the
                                        // dialog.
                                        if (which == 1) {
                                            AppSystemUtils.openAppSettings(activity);
                                        }
                                    }
                                });
                        builder.create().show();
                    }
                }
            });
            PermissionManager.getInstance().requestPermission(this, 100);
        }
    }

    /**
     * Creates the shared handler only once across all instances, because the field is static.
     */
    private void ensureHandler() {
        if (previewHandler == null) {
            previewHandler = new PreviewHandler();
        }
    }

    /**
     * Handles message code 1, the code passed to every requestAutoFocus call here. Each time it
     * arrives, a new focus request is made with the same code, so the loop keeps going until
     * takingPhoto becomes true.
     */
    static class PreviewHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (!takingPhoto) {
                        // keep requesting auto focus until a photo is being taken
                        CameraManager.get().requestAutoFocus(previewHandler, 1);
                    }
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When the result preview is not showing, the camera must be reopened. It starts at once
        // if the surface is ready; otherwise the callback is registered and surfaceCreated starts
        // it. Resizing the button here undoes any scale left over from a press.
        if (!previewState.isShown()) {
            SurfaceHolder holder = previewSurface.getHolder();
            if (surfaceReady) {
                startPreview(previewSurface.getHolder());
            } else {
                // Registering the callback twice is harmless for startup, because surfaceCreated
                // acts only when surfaceReady is false.
                holder.addCallback(this);
                holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
            }
            recordProgress.setScaleX(initialScale);
            recordProgress.setScaleY(initialScale);
        } else {
            if (playerHelper != null) {
                playerHelper.resumePlayback();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The camera is released only while it is in use. While the preview is showing, the camera
        // is already closed and only video playback is paused.
        if (!previewState.isShown()) {
            CameraManager.get().stopPreview();
            CameraManager.get().closeDriver();
        } else {
            if (playerHelper != null) {
                playerHelper.pausePlayback();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (playerHelper != null) {
            playerHelper.release();
            playerHelper = null;
        }
        // Always releases the camera on destroy, whichever mode the page was in.
        CameraManager.get().stopPreview();
        CameraManager.get().closeDriver();
        System.gc();
    }

    /**
     * Closes any open camera before reopening it on the given holder, so the method can be called
     * from any state: resume, surface creation, cancel, or after a failed capture. IO and runtime
     * failures are only printed, which leaves the preview blank with no further retry.
     */
    private void startPreview(SurfaceHolder holder) {
        // A freshly opened camera has no capture in flight, so the focus loop runs again.
        takingPhoto = false;
        try {
            CameraManager.get().stopPreview();
            CameraManager.get().closeDriver();
            CameraManager.get().openDriver(holder);

            ((ViewGroup) previewSurface.getParent()).setClipChildren(false);
            // match the preview view to the camera aspect ratio
            adjustPreviewSize();

            // start preview and request auto focus
            CameraManager.get().startPreview();
            // Starts the focus loop that PreviewHandler keeps running.
            CameraManager.get().requestAutoFocus(previewHandler, 1);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sizes the surface to the camera's aspect ratio so the image is not stretched. Negative
     * margins let it overflow its parent, which startPreview sets not to clip children. The
     * parameters are computed only on the first call and reused afterwards, so later size changes
     * are not picked up.
     */
    private void adjustPreviewSize() {
        if (previewLayoutParams == null) {
            previewLayoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            // The resolution's x and y are compared crosswise with the view's width and height, so
            // x is treated as the long side of a portrait preview.
            Point cameraSize = CameraManager.get().getCameraResolution();
            // grow the view along the axis whose ratio falls short of the camera's
            if (previewSurface.getWidth() * cameraSize.x >
                    previewSurface.getHeight() * cameraSize.y) {
                previewLayoutParams.width = previewSurface.getWidth();
                // Example: a 1440x1920 surface with a 1920x1080 resolution gives 1440*1920 >
                // 1920*1080. The height becomes 1440*1920/1080 = 2560, and the top and bottom
                // margins become (1920-2560)/2 = -320.
                previewLayoutParams.height = previewSurface.getWidth() * cameraSize.x / cameraSize.y;
                // 居中
                previewLayoutParams.topMargin = (previewSurface.getHeight() -
                        previewLayoutParams.height) / 2;
                previewLayoutParams.bottomMargin = (previewSurface.getHeight() -
                        previewLayoutParams.height) / 2;
            } else if (previewSurface.getWidth() * cameraSize.y <
                    previewSurface.getHeight() * cameraSize.x) {
                // Example: a 1080x2160 surface with a 1920x1080 resolution makes the first test
                // false and this one true. The width becomes 2160*1080/1920 = 1215, and each side
                // margin becomes (1080-1215)/2 = -67 by integer division.
                previewLayoutParams.width = previewSurface.getHeight() * cameraSize.y / cameraSize.x;
                previewLayoutParams.height = previewSurface.getHeight();
                // 居中
                previewLayoutParams.leftMargin = (previewSurface.getWidth() -
                        previewLayoutParams.width) / 2;
                previewLayoutParams.rightMargin = (previewSurface.getWidth() -
                        previewLayoutParams.width) / 2;
            }
        }
        // Applied on every call, even when the ratios already match and the parameters stay at
        // MATCH_PARENT.
        previewSurface.setLayoutParams(previewLayoutParams);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The guard ignores repeat creation events until surfaceDestroyed clears the flag. While
        // the result preview is showing, the recreated surface resumes the video instead of the
        // camera.
        if (!surfaceReady) {
            surfaceReady = true;
            if (!previewState.isShown()) {
                startPreview(holder);
            } else {
                if (playerHelper != null) {
                    playerHelper.resumePlayback();
                }
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // nothing to do
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Later resumes then wait for surfaceCreated instead of opening the camera on a dead
        // surface.
        surfaceReady = false;
    }

    private void initViews() {
        previewSurface = (SurfaceView) findViewById(R.id.capture_preview);
        closeButton = (ImageView) findViewById(R.id.img_close);
        switchCameraButton = (ImageView) findViewById(R.id.img_switch_camera);
        recordProgress = (RecordProgressView) findViewById(R.id.record_progress);
        durationText = (TextView) findViewById(R.id.tv_recording_duration);

        closeButton.setOnClickListener(this);
        switchCameraButton.setOnClickListener(this);

        // The touch handling works as a small state machine. DOWN records the time and arms a 500
        // ms delayed start. UP within 500 ms, before recording began, takes a photo. UP while
        // recording either keeps or discards the video. CANCEL always discards. Returning true
        // keeps the gesture stream coming to this view.
        recordProgress.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // pressStartTime is 0 only after resetRecordState, so a second finger or a
                        // repeated DOWN during a press is ignored.
                        if (!recording && pressStartTime == 0) {
                            pressStartTime = System.currentTimeMillis();
                            beginRecordDelay();
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // The 500 ms start delay is taken off the press time. Example: holding
                        // 2300 ms gives 1800 < 2000, so the video is discarded and the camera
                        // reopens. Holding 2600 ms gives 2100, so the video is kept and previewed.
                        if (recording) {
                            // recordings shorter than 2s after the start delay are discarded
                            if (System.currentTimeMillis() - pressStartTime - 500 < 2000) {
                                showToast("录制时间太短");
                                stopRecording(false);
                                startPreview(previewSurface.getHolder());
                            } else {
                                stopRecording(true);
                            }
                        } else {
                            // a press shorter than 0.5s takes a picture
                            if (System.currentTimeMillis() - pressStartTime < 500) {
                                // If the press lasted 500 ms or longer without recording, nothing
                                // is captured. This can happen when startRecording was still
                                // waiting for permission.
                                takePhoto();
                            }
                        }
                        // Runs after every UP, and also removes the pending delayed start. A press
                        // released before 500 ms therefore never starts recording.
                        boolean photoInProgress = takingPhoto;
                        resetRecordState();
                        takingPhoto = photoInProgress;
                        break;
                    // A cancelled gesture, such as the touch being taken by a parent, drops any
                    // recording and shows no preview.
                    case MotionEvent.ACTION_CANCEL:
                        stopRecording(false);
                        resetRecordState();
                        break;
                }
                return true;
            }
        });

        // Starts in camera mode: the result preview is hidden and the capture controls are shown.
        previewState = new PreviewState(this, this);
        previewState.hidePreview();
        updateControlsVisibility(true);
    }

    /**
     * Returns the touch state machine to idle. Clearing takingPhoto does not restart the focus
     * loop by itself; startPreview does that.
     */
    private void resetRecordState() {
        recording = false;
        takingPhoto = false;
        pressStartTime = 0;
        // cancel a pending recording start
        recordProgress.getHandler().removeCallbacks(recordDelayRunnable);
        // Undoes the full size set by beginRecordDelay.
        recordProgress.setScaleX(initialScale);
        recordProgress.setScaleY(initialScale);
    }

    /**
     * The button is set to full scale right away, and a 500 ms scale animation plays from
     * initialScale up to it. The same 500 ms matches the delay before startRecording and the photo
     * threshold in the touch listener.
     */
    private void beginRecordDelay() {
        // grow animation
        if (!recording) {
            recordProgress.setScaleX(1f);
            recordProgress.setScaleY(1f);
            Animation animation = new ScaleAnimation(initialScale, 1f, initialScale, 1f,
                    Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
            animation.setDuration(500);
            recordProgress.startAnimation(animation);
            // A single Runnable is reused so that resetRecordState can remove exactly the pending
            // instance.
            if (recordDelayRunnable == null) {
                recordDelayRunnable = new Runnable() {
                    @Override
                    public void run() {
                        startRecording();
                    }
                };
            }
            // start record video
            recordProgress.getHandler().postDelayed(recordDelayRunnable, 500);
        }
    }

    /**
     * Setting takingPhoto first stops the focus loop before the shutter fires. The camera callback
     * closes the camera and saves the file. The result is then delivered on the main thread: on
     * success the preview opens on mediaPath, and on failure the state is reset and the camera
     * reopened.
     */
    private void takePhoto() {
        takingPhoto = true;
        Logger.log(getClass(), "take");
        // The work runs on subscription, which happens on the io scheduler. Where onPictureTaken
        // itself runs depends on CameraManager, and savePhoto runs inside it.
        Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(final Subscriber<? super Object> subscriber) {
                // take photo
                CameraManager.get().takePicture(new Camera.PictureCallback() {
                    @Override
                    public void onPictureTaken(byte[] data, Camera camera) {
                        // stop preview
                        CameraManager.get().stopPreview();
                        CameraManager.get().closeDriver();
                        // The camera's sensor orientation is read before saving. savePhoto turns
                        // it into the rotation applied to the JPEG.
                        Camera.CameraInfo info = new Camera.CameraInfo();
                        Camera.getCameraInfo(CameraManager.get().getCameraId(), info);
                        try {
                            savePhoto(data, info.orientation);
                            // onNext carries null; the subscriber only needs the success signal,
                            // since the path is already in mediaPath.
                            subscriber.onNext(null);
                            subscriber.onCompleted();
                        } catch (Exception e) {
                            subscriber.onError(e);
                        }
                    }
                });
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<Object>() {

                    @Override
                    protected void onSuccess(Object response) {
                        super.onSuccess(response);
                        // The true flag marks a photo preview, as opposed to the false passed for
                        // video in stopRecording. The surface behind it turns black because the
                        // camera is closed.
                        previewState.showPreview(mediaPath, true);
                        previewSurface.setBackgroundColor(Color.BLACK);
                        updateControlsVisibility(false);
                        // init state
                        resetRecordState();
                    }

                    @Override
                    protected void onFailure(String error) {
                        super.onFailure(error);
                        showToast("拍照失败");
                        // init state
                        resetRecordState();
                        // if take photo failed, then restart preview
                        startPreview(previewSurface.getHolder());
                    }
                });
    }

    /**
     * Recording needs the permission checked under request code 101. If it is missing, a request
     * is made and this press records nothing. A grant does nothing by itself, so the user has to
     * press again.
     */
    private void startRecording() {
        if (PermissionManager.getInstance().checkPermission(this, 101)) {
            try {
                CameraManager.get().stopPreview();
                // The file name is the current time in milliseconds, and the file goes in the
                // app's Video storage directory. mediaPath points at it from this moment on, so
                // even a discarded recording changes mediaPath.
                String fileName = System.currentTimeMillis() + ".mp4";
                File dir = FileUtil.getStorageDir(getApplicationContext(), "Video");
                File file = new File(dir, fileName);
                mediaPath = file.getAbsolutePath();
                CameraManager.get().startRecord(10, mediaPath, previewSurface.getHolder());
                // 显示时间
                durationText.setVisibility(View.VISIBLE);
                // Ticks every second on the main thread. Tick 0 shows "1s". At tick 10, about 11
                // seconds in, recording stops on its own and the preview opens.
                durationSubscription = Observable
                        .interval(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Long>() {
                            @Override
                            public void call(Long duration) {
                                durationText.setText(String.format(Locale.CHINA,
                                        "%ds", duration + 1));
                                if (duration >= 10) {
                                    stopRecording(true);
                                }
                            }
                        });
                // Hidden only while recording. stopRecording makes them visible again.
                closeButton.setVisibility(View.INVISIBLE);
                switchCameraButton.setVisibility(View.INVISIBLE);
            } catch (Exception e) {
                showToast("录制失败");
                e.printStackTrace();
                stopRecording(false);
                startPreview(previewSurface.getHolder());
                return;
            }
            // Set only when the recorder started, so the next UP goes through the recording path.
            recording = true;
            recordProgress.start();
        } else {
            // The dialog text is built from the name of the permission behind this request code.
            PermissionManager.getInstance().setOnPermissionRequestListener(new PermissionManager.OnPermissionRequestListener() {
                @Override
                public void onPermissionRequestFailed(int requestCode, boolean isShouldShowRequestPermissionRationale) {
                    // denied without rationale: offer to open the settings page
                    if (!isShouldShowRequestPermissionRationale) {
                        String permissionName = PermissionManager.getInstance().getPermissionName(requestCode);
                        String tip = getString(com.velsarix.calltogether.common_library.R.string.app_name);
                        CTDialogFactory.DialogBuilder builder = new CTDialogFactory.DialogBuilder(activity)
                                .setTitle("你关闭了" + permissionName + "权限")
                                .setMessage(getString(R.string.how_to_open_permission, tip, tip, permissionName))
                                .setLeftText("继续使用")
                                .setRightText("去设置")
                                .setListener(new CTDialogFactory.OnDialogButtonClickListener() {
                                    @Override
                                    public void onDialogButtonClick(Dialog dialog, int which) {
                                        dialog.dismiss();
                                        if (which == 1) {
                                            AppSystemUtils.openAppSettings(activity);
                                        }
                                    }
                                });
                        builder.create().show();
                    }
                }

                @Override
                public void onPermissionRequestSucceed(int requestCode) {

                }
            });
            PermissionManager.getInstance().requestPermission(this, 101);
        }
    }

    /**
     * Stops every recording side effect: the flag, the progress ring, the camera's recorder, the
     * timer label and the ticker. Passing true then switches to playing mediaPath in a loop; false
     * leaves the caller to reopen the camera.
     */
    private void stopRecording(boolean preview) {
        recording = false;
        recordProgress.stop();
        CameraManager.get().stopRecord();
        durationText.setVisibility(View.GONE);
        switchCameraButton.setVisibility(View.VISIBLE);
        closeButton.setVisibility(View.VISIBLE);
        // Unsubscribing stops the ticker, so its tick-10 auto-stop cannot fire again after a
        // manual stop.
        if (durationSubscription != null) {
            durationSubscription.unsubscribe();
            durationSubscription = null;
        }
        if (preview) {
            previewState.showPreview(mediaPath, false);
            updateControlsVisibility(false);
            ((ViewGroup) previewSurface.getParent()).setClipChildren(true);
            // play the video
            playerHelper = new PlayerHelper(previewSurface, mediaPath, this);
            // Playback runs on the same surface the camera used. Each completion plays the video
            // again through onPlayCompleted.
            playerHelper.play();
        }
    }

    /**
     * Controls are matched by view id. Switching cameras restarts the focus loop on the new
     * camera, and a failure only shows a toast.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == closeButton.getId()) {
            finishWithSlideAnim();
        } else if (v.getId() == switchCameraButton.getId()) {
            try {
                // switchCamera receives the current holder, and the focus loop is restarted right
                // after it.
                CameraManager.get().switchCamera(previewSurface.getHolder());
                CameraManager
                        .get()
                        .requestAutoFocus(previewHandler, 1);
            } catch (IOException e) {
                e.printStackTrace();
                showToast("切换摄像头失败");
            }
        }
    }

    /**
     * Decodes the JPEG bytes and turns them upright. Sensor orientation plus 180 is used on
     * devices matched by the two AndroidUtils checks, and plus 90 elsewhere. The image is then
     * center-cropped to the preview's aspect ratio, saved at quality 90 under the Images
     * directory, and its path is written to mediaPath. Example: an orientation of 90 gives 180,
     * which is decoded at half size and rotated; 270 gives 0, which is decoded at full size and
     * not rotated.
     */
    private void savePhoto(byte[] data, int angle) throws Exception {
        // name the photo
        String fileName = System.currentTimeMillis() + ".jpg";
        Logger.log(getClass(), "take success");

        // compute rotate angle
        if (AndroidUtils.isSamsung() || AndroidUtils.isXiaomi()) {
            angle += 180;
            angle %= 360;
        } else {
            angle += 90;
            angle %= 360;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Any rotated image is decoded at half size, which cuts the memory of holding both the
        // source and the rotated copy.
        options.inSampleSize = (angle == 0 ? 1 : 2);
        Bitmap bitmap;
        if (angle != 0) {
            Bitmap src = BitmapFactory.decodeByteArray(data, 0, data.length, options);
            bitmap = ImageUtils.rotateBitmap(angle, src);
        } else {
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        }

        Logger.log(getClass(), "bitmap success");
        // judge whether crop the image
        Bitmap cropBitmap = null;
        // cropSize holds the image as (height, width) so that it lines up with the preview
        // resolution's (x, y) order. w and h start as the full width and height.
        Point cropSize = new Point(bitmap.getHeight(), bitmap.getWidth());
        Point previewSize = CameraManager.get().getCameraResolution();
        boolean change = false;
        int w = cropSize.y;
        int h = cropSize.x;
        int xStart = 0;
        int yStart = 0;

        // crop the height
        if (cropSize.x * previewSize.y > cropSize.y * previewSize.x) {
            change = true;
            // Example: a 540x1000 bitmap with a 1920x1080 preview gives 1000*1080 > 540*1920. h
            // becomes 540*1920/1080 = 960 and yStart becomes (1000-960)/2 = 20, keeping the middle
            // 540x960.
            h = cropSize.y * previewSize.x / previewSize.y;
            yStart = (cropSize.x - h) / 2;
        } else if (cropSize.x * previewSize.y < cropSize.y * previewSize.x) { // crop width
            change = true;
            // The same idea for an image too wide: the width is cut to match the preview ratio and
            // the crop is centered horizontally.
            w = cropSize.x * previewSize.y / previewSize.x;
            xStart = (cropSize.y - w) / 2;
        }

        // create the cropping bitmap
        if (change) {
            // A crop is made only when the ratios differ. Otherwise the decoded bitmap is saved as
            // it is.
            cropBitmap = Bitmap.createBitmap(bitmap, xStart, yStart, w, h);
        }

        Logger.log(getClass(), "crop success");
        // get file path to store the bitmap
        File file = new File(FileUtil.getStorageDir(getApplicationContext(), "Images"), fileName);
        // Saves the cropped copy when there is one. Both bitmaps are recycled only after this
        // write.
        ImageUtils.saveJpeg(cropBitmap == null ? bitmap : cropBitmap, 90, file);
        Logger.log(getClass(), "save file success");

        // store the photo path
        mediaPath = file.getAbsolutePath();

        // free memory
        bitmap.recycle();
        if (cropBitmap != null) {
            cropBitmap.recycle();
        }
    }

    @Override
    public void onBackPressed() {
        finishWithSlideAnim();
    }

    /**
     * Discards the capture and returns to camera mode. The player is released before the camera is
     * reopened, because both use the same surface. Clearing the black background shows the camera
     * feed again.
     */
    @Override
    public void onChooseCancel() {
        if (playerHelper != null) {
            playerHelper.release();
            playerHelper = null;
        }
        previewState.hidePreview();
        previewSurface.setBackgroundResource(0);
        updateControlsVisibility(true);
        startPreview(previewSurface.getHolder());
    }

    /**
     * Ends the page with RESULT_OK. The extras carry the path of the last capture and whether it
     * was a photo, as reported by PreviewState.
     */
    @Override
    public void onChooseSure(boolean isPhoto) {
        Intent intent = new Intent();
        // The caller reads these two extra keys, so renaming them breaks the contract with it.
        intent.putExtra("_file_name", mediaPath);
        intent.putExtra("_is_photo", isPhoto);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Uses GONE, not INVISIBLE, so the controls take no space while the result preview is showing.
     * stopRecording briefly sets two of them to VISIBLE before calling this with false.
     */
    private void updateControlsVisibility(boolean visible) {
        switchCameraButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        closeButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        recordProgress.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onPlayStarted() {
    }

    @Override
    public void onPlayCompleted() {
        // Playing again on every completion loops the preview until cancel or keep. The null check
        // covers a completion that arrives after release.
        if (playerHelper != null) {
            playerHelper.play();
        }
    }

    @Override
    public void onDownloadStart() {

    }

    @Override
    public void onDownloadFailed() {

    }

    @Override
    public void onDownloadSuccess(String path) {
    }
}
