/*
 * Plays a video on a SurfaceView, either from a plain file path or from an IM message's video
 * attachment. If the attachment is not yet on disk, it is downloaded first. The message
 * constructor starts that download at once, and completion feeds the attachment's path into
 * preparation. The path constructor waits until play() is called. Preparation is asynchronous:
 * onPrepared starts playback, tells the listener, and resizes the surface to the video's aspect
 * ratio. After release(), mediaPlayer is null, and pause, resume and preparation do nothing.
 */
package com.velsarix.calltogether.chat_module.take_photo.player;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.RelativeLayout;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.VideoAttachment;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.velsarix.calltogether.common_library.BaseApp;
import com.velsarix.calltogether.common_library.utils.FileUtil;
import com.velsarix.calltogether.common_library.utils.build.AppSystemUtils;

public class PlayerHelper {

    private SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;

    private MediaPlayer mediaPlayer;
    private String videoPath;
    private IMMessage message;
    private PlayStatusListener listener;

    /**
     * Holds the attachment download while it is in progress; set back to null on success or on
     * error.
     */
    private AbortableFuture downloadFuture;
    private boolean loading;


    /**
     * The download check runs before the MediaPlayer is created. If the attachment is already
     * playable, nothing starts here and the caller has to call play().
     */
    public PlayerHelper(SurfaceView surfaceView, IMMessage message, PlayStatusListener listener) {
        this.surfaceView = surfaceView;
        this.surfaceHolder = surfaceView.getHolder();
        this.message = message;
        this.listener = listener;
        startDownload();
        mediaPlayer = new MediaPlayer();
    }

    /**
     * Nothing happens until play() is called with this path.
     */
    public PlayerHelper(SurfaceView surfaceView, String path, PlayStatusListener listener) {
        this.surfaceView = surfaceView;
        this.surfaceHolder = surfaceView.getHolder();
        this.videoPath = path;
        this.listener = listener;
        mediaPlayer = new MediaPlayer();
    }

    /**
     * Returns true only when the player existed and was actually playing.
     */
    public boolean pausePlayback() {
        boolean worked = false;
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            worked = true;
        }
        return worked;
    }

    /**
     * Returns true whenever the player exists and is not playing, including right after
     * preparation has failed.
     */
    public boolean resumePlayback() {
        boolean worked = false;
        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
            worked = true;
        }
        return worked;
    }

    /**
     * A stored path takes precedence. Otherwise a playable attachment goes through
     * onDownloadComplete, which reads its path and also fires onDownloadSuccess.
     */
    public boolean play() {
        boolean worked = false;
        if (!TextUtils.isEmpty(videoPath)) {
            prepareFromPath();
            worked = true;
        } else if (isPlayable(message)) {
            onDownloadComplete(message);
            worked = true;
        }
        return worked;
    }

    /**
     * The order is stop if playing, then reset, then release. The field is then set to null, and
     * the null checks elsewhere rely on that.
     */
    public void release() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    private boolean prepareFromPath() {
        boolean success = false;
        if (mediaPlayer != null) {
            // The surface is attached only when the player is not already playing. reset() returns
            // the player to idle, which setDataSource requires.
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            } else {
                mediaPlayer.setDisplay(surfaceHolder);
            }

            mediaPlayer.reset();

            try {
                mediaPlayer.setDataSource(videoPath);
            } catch (Exception e) {
                e.printStackTrace();
                // If the source cannot be set, the method returns false without attaching
                // listeners or preparing, so no callback ever fires.
                return success;
            }

            setPlayerListeners();
            // prepareAsync returns at once; playback actually starts in the OnPreparedListener.
            mediaPlayer.prepareAsync();
            success = true;
        }
        return success;
    }

    private void setPlayerListeners() {
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (listener != null) {
                    listener.onPlayCompleted();
                }
            }
        });
        // On a playback error, the file is handed to an external viewer as a file URI with type
        // video/3gp. It returns true only if that activity starts; returning false lets
        // MediaPlayer go on to call the completion listener.
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                boolean result = false;
                // Fall back to an external player
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    Uri uri = Uri.parse("file://" + videoPath);
                    intent.setDataAndType(uri, "video/3gp");
                    surfaceView.getContext().startActivity(intent);
                    result = true;
                } catch (Exception e) {
                }
                return result;
            }
        });
        // Starts playback, then notifies the listener, and only then resizes, since the video size
        // is known once preparation is done.
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mediaPlayer.start();

                if (PlayerHelper.this.listener != null) {
                    PlayerHelper.this.listener.onPlayStarted();
                }
                adjustVideoLayout();
            }
        });
    }

    private void startDownload() {
        // A download starts only when the attachment is not yet playable, and the listener hears
        // onDownloadStart before the request is sent.
        if (!isPlayable(message)) {
            notifyDownloadStart(message);
            downloadFuture = NIMClient.getService(MsgService.class).downloadAttachment(message, false);
            downloadFuture.setCallback(new RequestCallback() {

                @Override
                public void onSuccess(Object o) {
                    onDownloadComplete(message);
                }

                @Override
                public void onFailed(int i) {
                    onDownloadError();
                }

                @Override
                public void onException(Throwable throwable) {
                    onDownloadError();
                }
            });
            loading = true;
        }
    }

    private boolean isPlayable(IMMessage message) {
        VideoAttachment attachment = (VideoAttachment) message.getAttachment();
        String path = attachment.getPath();
        // An outgoing message only needs its file to exist. An incoming one also needs its
        // attachment status to be transferred, because && binds tighter than ||.
        boolean playable = (message.getDirect() == MsgDirectionEnum.Out && FileUtil.pathExists(path)) ||
                (message.getDirect() == MsgDirectionEnum.In) &&
                        (message.getAttachStatus() == AttachStatusEnum.transferred) &&
                        (FileUtil.pathExists(path));
        return playable;
    }

    /**
     * Called both from the download callback and from play() for attachments that are already on
     * disk.
     */
    private void onDownloadComplete(IMMessage message) {
        downloadFuture = null;
        VideoAttachment attachment = (VideoAttachment) message.getAttachment();
        this.videoPath = attachment.getPath();
        prepareFromPath();
        if (listener != null) {
            listener.onDownloadSuccess(videoPath);
        }
    }

    private void onDownloadError() {
        downloadFuture = null;
        if (listener != null) {
            listener.onDownloadFailed();
        }
    }

    private void notifyDownloadStart(IMMessage message) {
        if (listener != null) {
            listener.onDownloadStart();
        }
    }

    // Fits the surface into the screen, keeping the video's aspect ratio
    private void adjustVideoLayout() {
        if (mediaPlayer != null) {
            int videoWidth = mediaPlayer.getVideoWidth();
            int videoHeight = mediaPlayer.getVideoHeight();
            // A width or height of 0 means the size is unknown, so the layout is left as it is.
            if (videoWidth > 0 && videoHeight > 0) {
                int containerWidth = AppSystemUtils.getScreenWidth(BaseApp.getAppContext());
                int containerHeight = AppSystemUtils.getScreenHeight(BaseApp.getAppContext());
                float wr = (float) videoWidth / videoHeight;
                float cr = (float) containerWidth / containerHeight;
                // Compares aspect ratios. On a 1080x1920 screen (0.5625), a 1280x720 video (1.78)
                // takes the else branch: height 1080*720/1280 = 607, with top and bottom margins
                // of (1920-607)/2 = 656. A 480x1280 video (0.375) takes this branch: width
                // 1920*480/1280 = 720, with side margins of 180.
                if (cr > wr) {
                    int AWidth = containerHeight * videoWidth / videoHeight;
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(AWidth, containerHeight);
                    int margin = (containerWidth - AWidth) / 2;
                    params.setMargins(margin, 0, margin, 0);
                    surfaceView.setLayoutParams(params);
                } else {
                    int AHeight = containerWidth * videoHeight / videoWidth;
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(containerWidth, AHeight);
                    int margin = (containerHeight - AHeight) / 2;
                    params.setMargins(0, margin, 0, margin);
                    surfaceView.setLayoutParams(params);
                }
            }
        }
    }

    /**
     * The callbacks come from the download callbacks and from the MediaPlayer listeners. Every
     * call site checks the listener for null first.
     */
    public interface PlayStatusListener {

        void onDownloadStart();

        void onDownloadSuccess(String filePath);

        void onDownloadFailed();

        void onPlayStarted();

        void onPlayCompleted();
    }

}
