/*
 * Full-screen player for a chat video, fed either by an IMMessage extra or a local file path, both
 * handed to a PlayerHelper bound to the SurfaceView. Playback starts once on its own, when the
 * surface is first created. After that the play button drives a three-value playState that
 * PlayerHelper callbacks also update. The overlay controls hide while playing and come back on
 * pause, completion or a tap on the surface. The download button copies the current local file
 * into FileUtil's root directory and reports the result by toast.
 */
package com.velsarix.calltogether.chat_module.take_photo.v;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.chenenyu.router.annotation.Route;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.velsarix.calltogether.chat_module.R;
import com.velsarix.calltogether.chat_module.take_photo.player.PlayerHelper;
import com.velsarix.calltogether.common_library.base.BaseActivity;
import com.velsarix.calltogether.common_library.utils.FileUtil;
import com.velsarix.calltogether.common_library.utils.StatusBarUtils;
import com.velsarix.calltogether.common_library.utils.http.HttpProgress;
import com.velsarix.calltogether.common_library.utils.image.ImageUtils;
import com.velsarix.calltogether.coredata.network.rx.ApiSubscriber;

import java.io.File;

import rx.Observable;
import rx.Subscriber;

@Route("PlayVideoActivity")
public class PlayVideoActivity extends BaseActivity
        implements PlayerHelper.PlayStatusListener {

    private ImageView closeButton;
    private ImageView downloadButton;
    private ImageView playButton;
    private SurfaceView playSurface;

    private String localFilePath;
    private PlayerHelper player;
    // 1 = playing, 2 = stopped (ready to start), 3 = paused
    private int playState = 2;
    /**
     * Set and cleared by the surface callbacks; startPlayback and resumePlayback do nothing while
     * it is false, so the player is only started with a live surface.
     */
    private boolean surfaceReady;
    /**
     * Consumed on the first surfaceCreated, so a later recreation of the surface does not restart
     * playback by itself.
     */
    private boolean autoPlay = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_paly_video);

        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // On API 21 and later, abs_container gets a top margin equal to the status bar height.
        if (Build.VERSION.SDK_INT >= 21) {
            View abs_container = findViewById(R.id.abs_container);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) abs_container
                    .getLayoutParams();
            params.topMargin = StatusBarUtils.getStatusBarHeight(this);
            abs_container.setLayoutParams(params);
        }

        setTitleBarVisible(false);
        setStatusBarVisible(false);
        setSwipeBackEnable(false);

        initViews();

        // A message extra takes precedence over the file path; if neither is supplied, player
        // stays null.
        IMMessage message = (IMMessage) getIntent().getSerializableExtra("_im_message");
        localFilePath = getIntent().getStringExtra("_local_file_path");
        if (message != null) {
            player = new PlayerHelper(playSurface, message, this);
        } else if (!TextUtils.isEmpty(localFilePath)) {
            player = new PlayerHelper(playSurface, localFilePath, this);
        }
    }

    private void initViews() {
        closeButton = (ImageView) findViewById(R.id.ic_media_close);
        downloadButton = (ImageView) findViewById(R.id.ic_media_download);
        playButton = (ImageView) findViewById(R.id.ic_media_play);
        playSurface = (SurfaceView) findViewById(R.id.play_view);

        closeButton.setOnClickListener(this);
        downloadButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        playSurface.setOnClickListener(this);

        playSurface.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // Acts only on the transition from not ready to ready, so repeated callbacks
                // cannot start playback twice.
                if (!surfaceReady) {
                    surfaceReady = true;
                    if (autoPlay) {
                        autoPlay = false;
                        startPlayback();
                    }
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                surfaceReady = false;
            }
        });
    }

    /**
     * playState is not changed here; it stays 2 until PlayerHelper calls onPlayStarted, which sets
     * it to 1. The controls are hidden before play() and stay hidden even if play() returns false.
     */
    private void startPlayback() {
        if (surfaceReady && playState == 2) {
            setControlsVisible(false);
            if (player.play()) {
                playButton.setImageResource(R.drawable.chat_module_ic_video_pause);
            }
        }
    }

    private void resumePlayback() {
        if (surfaceReady && playState == 3) {
            // Unlike startPlayback, a successful resume sets playState to 1 directly.
            if (player.resumePlayback()) {
                playState = 1;
                playButton.setImageResource(R.drawable.chat_module_ic_video_pause);
                setControlsVisible(false);
            }
        }
    }

    private void pausePlayback() {
        // There is no surface check here, so onPause can pause even after surfaceDestroyed has
        // cleared surfaceReady.
        if (playState == 1) {
            if (player.pausePlayback()) {
                playState = 3;
                playButton.setImageResource(R.drawable.chat_module_ic_video_play);
                setControlsVisible(true);
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == closeButton.getId()) {
            player.release();
            finishWithSlideAnim();
        } else if (v.getId() == downloadButton.getId()) {
            if (!TextUtils.isEmpty(localFilePath)) {
                Observable.create(new Observable.OnSubscribe<Object>() {
                    @Override
                    public void call(Subscriber<? super Object> subscriber) {
                        // The copy is named by the current time in milliseconds plus ".mp4", then
                        // passed to ImageUtils.scanMediaFile. The ApiSubscriber below reports
                        // success or failure by toast.
                        File file = new File(FileUtil.getRootDir(), System.currentTimeMillis() + ".mp4");
                        FileUtil.copyFile(new File(localFilePath), file);
                        ImageUtils.scanMediaFile(getApplicationContext(), file);
                        subscriber.onNext(null);
                        subscriber.onCompleted();
                    }
                }).subscribeOn(rx.schedulers.Schedulers.io())
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<Object>() {
                            @Override
                            protected void onSuccess(Object result) {
                                super.onSuccess(result);
                                showToast("视频保存成功");
                            }

                            @Override
                            protected void onFailure(String message) {
                                super.onFailure(message);
                                showToast("视频保存失败");
                            }
                        });
            } else {
                // For a message-based video, localFilePath stays empty until onDownloadSuccess
                // supplies the downloaded path.
                showToast("视频下载失败");
            }
        } else if (v.getId() == playButton.getId()) {
            // 1 pauses, 2 starts from the beginning, 3 resumes; any other value is ignored.
            switch (playState) {
                case 1:
                    pausePlayback();
                    break;

                case 2:
                    startPlayback();
                    break;

                case 3:
                    resumePlayback();
                    break;
            }
        } else if (v.getId() == playSurface.getId()) {
            // A tap on the surface only shows the controls, and only while playing; it never hides
            // them.
            if (playState == 1) {
                setControlsVisible(true);
            }
        }
    }

    @Override
    public void onPlayCompleted() {
        // Resetting to 2 makes the next play-button tap call startPlayback, not resumePlayback.
        playState = 2;
        playButton.setImageResource(R.drawable.chat_module_ic_video_play);
        setControlsVisible(true);
    }

    @Override
    public void onPlayStarted() {
        playState = 1;
    }

    @Override
    public void onDownloadStart() {
        showToast("视频加载中，请稍候");
        HttpProgress.show(this, null, null);
    }

    @Override
    public void onDownloadFailed() {
        HttpProgress.dismiss();
        setControlsVisible(true);
    }

    @Override
    public void onDownloadSuccess(String videoPath) {
        HttpProgress.dismiss();
        // Storing the path enables the download button, which copies from localFilePath.
        localFilePath = videoPath;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // This leaves playState at 3, so returning to the activity needs a play-button tap to
        // resume.
        pausePlayback();
    }

    @Override
    protected void onDestroy() {
        if (player != null) {
            player.release();
        }
        super.onDestroy();
    }

    /**
     * The three overlay controls always change visibility together; GONE also removes them from
     * layout.
     */
    private void setControlsVisible(boolean visible) {
        closeButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        downloadButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        playButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onBackPressed() {
        finishWithSlideAnim();
        player.release();
    }
}
