/*
 * Camera QR scanner screen that decodes codes from a live preview or a picked photo and routes the
 * result. The preview surface and the camera permission can arrive in either order. onResume,
 * surfaceCreated and the permission callback all funnel into startDecoding, and the surfaceReady
 * flag records whether a surface exists. onPause stops decoding and closes the camera, and
 * onDestroy releases the decoder. Every decoded string reaches handleDecode. Links with the app's
 * own prefixes are dispatched by path in handleScheme; anything else opens the error page and
 * finishes this screen. A light sensor offers the flashlight once, in dim light.
 */
package com.velsarix.mine.page;

import android.app.Dialog;
import android.content.res.AssetFileDescriptor;
import android.graphics.Point;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.annotation.Nullable;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chenenyu.router.annotation.Route;
import com.velsarix.calltogether.common_library.Constant;
import com.velsarix.calltogether.common_library.base.BaseActivity;
import com.velsarix.calltogether.common_library.base.CTDialogFactory;
import com.velsarix.calltogether.common_library.router.RouteProxy;
import com.velsarix.calltogether.common_library.utils.ImagePicker;
import com.velsarix.calltogether.common_library.utils.PermissionManager;
import com.velsarix.calltogether.common_library.utils.StatusBarUtils;
import com.velsarix.calltogether.common_library.utils.build.AppSystemUtils;
import com.velsarix.calltogether.common_library.utils.http.HttpUrlBuilder;
import com.velsarix.calltogether.common_library.utils.lib.camera.CameraManager;
import com.velsarix.calltogether.common_library.utils.lib.decode.DecodeConfig;
import com.velsarix.calltogether.common_library.utils.lib.decode.QrCodeDecoder;
import com.velsarix.calltogether.common_library.utils.Logger;
import com.velsarix.mine.R;
import com.velsarix.uiview.dialog.JuDetailDialog;

import java.io.File;
import java.io.IOException;
import java.util.List;

@Route("QRScanActivity")
public class QRScanActivity extends BaseActivity implements SurfaceHolder.Callback, DecodeConfig.ResultNotifier {

    /**
     * Reset to true on every resume and never cleared in this class, so each successful decode
     * vibrates.
     */
    private boolean vibrateEnabled;
    /**
     * Recomputed on each resume: true only while the ringer is in normal mode, so silent and
     * vibrate modes give no beep.
     */
    private boolean beepEnabled;
    private MediaPlayer beepPlayer;

    /**
     * True between surfaceCreated and surfaceDestroyed. Both onResume and the permission callback
     * check it before opening the camera on the preview holder.
     */
    private boolean surfaceReady;

    /**
     * Built once, on the first successful camera open. Later resumes reuse the same crop
     * rectangle. Nulled in onDestroy.
     */
    private DecodeConfig decodeConfig;

    private RelativeLayout captureContainer;
    private RelativeLayout cropLayout;
    private SurfaceView previewView;
    private TextView tipText;
    private ImageView flashLight;
    /**
     * Tracks the torch state shown on the flashLight icon. onPause forces it back to off because
     * it closes the flash.
     */
    private boolean flashOn;

    private SensorEventListener sensorListener;
    private SensorManager sensorManager;
    private Sensor lightSensor;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_qr_scan);

        // From Lollipop on, the status bar becomes transparent and the layout draws under it. The
        // toolbar is then pushed down by the status bar height so it is not covered.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            int flags = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
            window.clearFlags(flags);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // On M and later the layout is extended behind the status bar. Older versions set
                // the status bar's light mode to false.
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            } else {
                StatusBarUtils.setStatusBarLightMode(getWindow(), false);
            }
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // ARGB with zero alpha, so the status bar is fully transparent over the camera
            // preview.
            window.setStatusBarColor(0x00000000);
            View toolbar = findViewById(R.id.title_layout);
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) toolbar.getLayoutParams();
            mlp.topMargin = StatusBarUtils.getStatusBarHeight(this);
            toolbar.setLayoutParams(mlp);
        }

        setTitleBarVisible(false);//隐藏标题栏
        setStatusBarVisible(false);
        setRightTextRes(R.string.photos);
        setRightTextClickListener(this);
        findViewById(R.id.img_left_back).setOnClickListener(this);
        findViewById(R.id.text_right).setOnClickListener(this);

        captureContainer = (RelativeLayout) findViewById(R.id.capture_containter);
        cropLayout = (RelativeLayout) findViewById(R.id.capture_crop_layout);
        previewView = (SurfaceView) findViewById(R.id.capture_preview);
        tipText = (TextView) findViewById(R.id.textScanTip);
        flashLight = (ImageView) findViewById(R.id.img_flash_light);
        flashLight.setOnClickListener(this);

        //初始化 CameraManager
        CameraManager.init(getApplication());

        ImageView scanLine = (ImageView) findViewById(R.id.capture_scan_line);
        // Moves the scan line vertically from the top of its parent to 90% of the parent's height.
        // It takes 2 seconds each way, reversing forever at constant speed.
        TranslateAnimation animation = new TranslateAnimation(
                Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE,
                0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.9f);
        animation.setDuration(2000);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setInterpolator(new LinearInterpolator());
        scanLine.setAnimation(animation);
        // If request 100 is not granted yet, a listener is registered first and then the request
        // is made. If the permission is already granted, the surface callback alone starts
        // decoding.
        if (!PermissionManager.getInstance().checkPermission(this, 100)) {
            PermissionManager.getInstance().setOnPermissionRequestListener(new PermissionManager.OnPermissionRequestListener() {
                @Override
                public void onPermissionRequestSucceed(int requestCode) {
                    SurfaceHolder surfaceHolder = QRScanActivity.this.previewView.getHolder();
                    // The grant can arrive before the preview surface exists. In that case
                    // surfaceCreated starts decoding later.
                    if (QRScanActivity.this.surfaceReady) {
                        startDecoding(surfaceHolder);
                    }
                }

                @Override
                public void onPermissionRequestFailed(int requestCode, boolean requested) {
                    // After a plain refusal nothing is shown; the dialog is for a system that no
                    // longer asks.
                    if (!requested) {
                        String permissionName = PermissionManager.getInstance().getPermissionName(requestCode);
                        String appName = getString(com.velsarix.calltogether.common_library.R.string.app_name);
                        new CTDialogFactory.DialogBuilder(activity)
                                .setTitle("你关闭了" + permissionName + "权限")
                                .setMessage(getString(R.string.how_to_open_permission, appName, appName, permissionName))
                                .setLeftText("继续使用")
                                .setRightText("去设置")
                                .setListener(new CTDialogFactory.OnDialogButtonClickListener() {
                                    @Override
                                    public void onDialogButtonClick(Dialog dialog, int index) {
                                        dialog.dismiss();
                                        // Index 1 is the right-hand button, whose label leads to
                                        // settings. It opens this app's system settings page; the
                                        // left button only closes the dialog.
                                        if (index == 1) {
                                            AppSystemUtils.openAppSettings(activity);
                                        }
                                    }
                                })
                                .create().show();
                    }
                }
            });
            //这个是用于Activity的情况
            PermissionManager.getInstance().requestPermission(this, 100);
        }

        initLightSensor();
    }

    private void initLightSensor() {
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        lightSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);//获取光线传感器
        sensorListener = new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent event) {
                if (event.sensor.getType() == Sensor.TYPE_LIGHT) {
                    float lux = event.values[0];
                    // The first reading below 30 lux shows the dim-light tip and the flashlight
                    // button, then stops listening. Sensor updates in brighter light change
                    // nothing.
                    if (lux < 30) {
                        tipText.setText("光线偏弱，建议开启闪光灯");
                        flashLight.setVisibility(View.VISIBLE);
                        sensorManager.unregisterListener(sensorListener);//取消监听光线传感器
                        // Nulling the manager tells onDestroy that the listener is already
                        // unregistered.
                        sensorManager = null;
                    }
                }
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {

            }
        };
        sensorManager.registerListener(sensorListener, lightSensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SurfaceHolder surfaceHolder = previewView.getHolder();
        // When the surface survived the pause, decoding restarts at once. Otherwise this activity
        // becomes the surface callback and surfaceCreated starts decoding.
        if (surfaceReady) {
            startDecoding(previewView.getHolder());
        } else {
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        beepEnabled = true;
        AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            beepEnabled = false;
        }
        initBeep();
        vibrateEnabled = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The decoder is stopped before the camera is closed. Closing the flash and resetting
        // flashOn keeps the icon matching the hardware on the next resume.
        QrCodeDecoder.getInstance().stopDecoding();

        CameraManager.get().closeDriver();
        CameraManager.get().closeFlashLight();
        flashOn = false;
        flashLight.setImageResource(R.drawable.ic_flash_light_off);
    }

    @Override
    protected void onDestroy() {
        QrCodeDecoder.getInstance().release();
        if (decodeConfig != null) {
            // Clearing the notifier means the decoder config no longer refers to this finished
            // activity.
            decodeConfig.setResultNotifier(null);
            decodeConfig = null;
        }
        if (sensorManager != null) {
            sensorManager.unregisterListener(sensorListener);
        }
        if (beepPlayer != null) {
            beepPlayer.release();
            beepPlayer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        // The right title text picks one photo from the gallery, at most 1920 in size, full
        // quality and uncropped. The chosen file comes back through onPermissionsRequested.
        if (v.getId() == R.id.text_right) {
            ImagePicker imagePicker = new ImagePicker(this);
            imagePicker.setMaxCount(1);
            imagePicker.setMaxSize(1920);
            imagePicker.setQuality(100);
            imagePicker.setCrop(false);
            imagePicker.start();
        } else if (v.getId() == R.id.img_left_back) {
            finish();
        } else if (v.getId() == R.id.img_flash_light) {
            // The camera is switched before flashOn flips, so the tip text and icon describe the
            // new state.
            if (flashOn) {
                CameraManager.get().closeFlashLight();
            } else {
                CameraManager.get().openFlashLight();
            }
            flashOn = !flashOn;
            tipText.setText(flashOn ? "闪光灯已开启" : "闪光灯已关闭");
            flashLight.setImageResource(flashOn ? R.drawable.ic_flash_light_on : R.drawable.ic_flash_light_off);
        }
    }

    @Override
    public void onPermissionsRequested(List<String> files, int requestCode) {
        super.onPermissionsRequested(files, requestCode);
        // Decodes only the first picked file, so files must hold at least one path. The result
        // goes through the same handleDecode path as a camera scan, null included.
        String result = QrCodeDecoder.getInstance().decodeFile(new File(files.get(0)));
        handleDecode(result);
    }

    private void initBeep() {
        // Builds the player only once per activity and only while beeping is allowed. Setting the
        // volume-control stream lets the hardware volume keys adjust the music stream the beep
        // plays on.
        if (beepEnabled && beepPlayer == null) {
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            beepPlayer = new MediaPlayer();
            beepPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            beepPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer mediaPlayer) {
                    // Rewinding on completion lets the next start() play the beep again from the
                    // beginning.
                    mediaPlayer.seekTo(0);
                }
            });
            AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep);
            try {
                beepPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
                file.close();
                beepPlayer.setVolume(0.5f, 0.5f);
                beepPlayer.prepare();
            } catch (IOException e) {
                // A failed load leaves beepPlayer null, so playBeepAndVibrate skips the sound.
                beepPlayer = null;
            }
        }
    }


    private void startDecoding(SurfaceHolder holder) {
        try {
            // Closing first makes repeated calls from onResume, surfaceCreated and the permission
            // callback reopen the camera instead of opening it twice.
            CameraManager.get().closeDriver();
            CameraManager.get().openDriver(holder);
            if (decodeConfig == null) {
                Point point = CameraManager.get().getCameraResolution();//获取相机的分辨率
                // The camera's x and y are swapped, so width is scaled against point.y and height
                // against point.x.
                int width = point.y;
                int height = point.x;

                //得到截取图片数据的参数
                int x = cropLayout.getLeft() * width / captureContainer.getWidth();
                int y = cropLayout.getTop() * height / captureContainer.getHeight();
                int cropWidth = cropLayout.getWidth() * width / captureContainer.getWidth();
                int cropHeight = cropLayout.getHeight() * height / captureContainer.getHeight();


                decodeConfig = new DecodeConfig();
                decodeConfig.setCropLeft(x);
                decodeConfig.setCropTop(y);
                decodeConfig.setCropWidth(cropWidth);
                decodeConfig.setCropHeight(cropHeight);
                // Cropping is enabled unless the display orientation is exactly 270.
                decodeConfig.setCropEnabled(CameraManager.get().getDisplayOrientation() != 270);
                decodeConfig.setResultNotifier(this);
                QrCodeDecoder.getInstance().init(decodeConfig);
            }
        } catch (IOException ioe) {
            return;
        } catch (RuntimeException e) {
            return;
        }
        // Stopping first restarts the decoder cleanly when it is already running.
        QrCodeDecoder.getInstance().stopDecoding();
        QrCodeDecoder.getInstance().startDecoding();
    }

    private void playBeepAndVibrate() {
        if (beepEnabled && beepPlayer != null) {
            beepPlayer.start();
        }
        if (vibrateEnabled) {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            vibrator.vibrate(200L);
        }
    }

    @Override
    public void handleDecode(String result) {
        playBeepAndVibrate();
        Logger.debug(getClass(), result);
        boolean handled = false;
        // Only text beginning with one of the app's two QR URL prefixes is routed. Null or other
        // text goes straight to the error page.
        if (result != null && (result.startsWith(Constant.qrHttpUrl) || result.startsWith(Constant.qrHttpsUrl))) {
            try {
                handled = handleScheme(result);
            } catch (Exception e) {
                e.printStackTrace();
                RouteProxy.openQRError(this, result);
                finish();
                return;
            }
        }
        if (!handled) {
            RouteProxy.openQRError(this, result);
            finish();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Starts decoding only on the first creation after a destroy. surfaceDestroyed clears the
        // flag so the next surface starts again.
        if (!surfaceReady) {
            surfaceReady = true;
            startDecoding(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
    }

    private boolean handleScheme(String schemeStr) throws Exception {
        boolean handled = false;
        String path = HttpUrlBuilder.getPath(schemeStr);
        // A null path from getPath makes the String switch throw NullPointerException.
        // handleDecode catches it and shows the error page.
        switch (path) {
            // Example: a URL whose path is /friendInfo with uid=42 opens that user's profile and
            // closes the scanner.
            case "/friendInfo": {
                handled = true;
                String uid = HttpUrlBuilder.getQueryParameter(schemeStr, "uid");
                RouteProxy.openFriendInfoWithSource(this, 0, uid, Constant.juStatusDiscussing);
                finish();
                break;
            }
            // Shows the card details in a dialog over the scanner and does not finish this screen,
            // unlike the profile case.
            case "/cardDetail": {//扫描聚信息片二维码
                handled = true;
                String cardId = HttpUrlBuilder.getQueryParameter(schemeStr, "juId");
                String cardOwnerId = HttpUrlBuilder.getQueryParameter(schemeStr, "shareId");
                JuDetailDialog dialog = new JuDetailDialog(this, cardId, cardOwnerId);
                dialog.show();
                break;
            }
            // Unknown paths return false, and handleDecode then opens the error page.
            default:
                break;
        }
        return handled;
    }
}
