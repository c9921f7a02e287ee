// Stands in for NetEase NIM SDK's AudioRecorder (com.netease.nimlib.sdk.media.record), which is not
// served: records the microphone with Android's MediaRecorder into a file in the app's cache directory.
package com.netease.nimlib.sdk.media.record;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;

public class AudioRecorder {
    private final Context context;
    private final RecordType recordType;
    private final int maxDuration;
    private final IAudioRecordCallback callback;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable reachedMaxTime = new Runnable() {
        @Override
        public void run() {
            callback.onRecordReachedMaxTime(maxDuration);
        }
    };
    private MediaRecorder recorder;
    private File file;
    private long startTime;

    /** maxDuration in seconds */
    public AudioRecorder(Context context, RecordType recordType, int maxDuration, IAudioRecordCallback callback) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.recordType = recordType;
        this.maxDuration = maxDuration;
        this.callback = callback;
    }

    public void startRecord() {
        if (isRecording()) {
            return;
        }
        callback.onRecordReady();
        File dir = new File(context.getCacheDir(), "audio");
        dir.mkdirs();
        file = new File(dir, System.currentTimeMillis() + recordType.getFileSuffix());
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            if (recordType == RecordType.AMR) {
                recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
                recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            } else {
                recorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
                recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            }
            recorder.setOutputFile(file.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            release();
            file.delete();
            callback.onRecordFail();
            return;
        }
        startTime = SystemClock.elapsedRealtime();
        handler.postDelayed(reachedMaxTime, maxDuration * 1000L);
        callback.onRecordStart(file, recordType);
    }

    /** Stops; cancel throws the file away, else it is reported with the time recorded. */
    public void completeRecord(boolean cancel) {
        if (isRecording()) {
            end(!cancel, SystemClock.elapsedRealtime() - startTime);
        }
    }

    /** Stops; on success the file is reported with duration (seconds) as its length. */
    public void handleEndRecord(boolean isSuccess, int duration) {
        if (isRecording()) {
            end(isSuccess, duration * 1000L);
        }
    }

    private void end(boolean success, long durationMs) {
        boolean stopped = stop();
        if (!success) {
            file.delete();
            callback.onRecordCancel();
        } else if (!stopped) {
            file.delete();
            callback.onRecordFail();
        } else {
            callback.onRecordSuccess(file, durationMs, recordType);
        }
    }

    /** Stops without reporting. */
    public void destroyAudioRecorder() {
        if (isRecording()) {
            stop();
        }
    }

    public boolean isRecording() {
        return recorder != null;
    }

    public int getCurrentRecordMaxAmplitude() {
        return recorder == null ? 0 : recorder.getMaxAmplitude();
    }

    /** false when MediaRecorder had nothing to stop (no sound written). */
    private boolean stop() {
        handler.removeCallbacks(reachedMaxTime);
        boolean stopped = true;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            stopped = false;
        }
        release();
        return stopped;
    }

    private void release() {
        recorder.release();
        recorder = null;
    }
}
