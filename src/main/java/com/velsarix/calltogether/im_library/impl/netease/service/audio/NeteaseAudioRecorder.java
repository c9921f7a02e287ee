/*
 * Adapts the NetEase SDK AudioRecorder to the library's IMAudioRecorder interface. The constructor
 * reads the record type and the maximum duration from the IMManager configuration and builds one
 * SDK recorder with them. It then relays each SDK callback to the supplied IAudioRecordCallBack,
 * dropping the SDK's RecordType argument. Every public recording method forwards straight to that
 * single recorder, so the order of start, end and destroy calls follows the SDK recorder's own
 * rules.
 */
package com.velsarix.calltogether.im_library.impl.netease.service.audio;

import android.content.Context;

import com.netease.nimlib.sdk.media.record.AudioRecorder;
import com.netease.nimlib.sdk.media.record.IAudioRecordCallback;
import com.netease.nimlib.sdk.media.record.RecordType;
import com.velsarix.calltogether.im_library.core.IMManager;
import com.velsarix.calltogether.im_library.core.config.IMConfiguration;
import com.velsarix.calltogether.im_library.core.entity.record.IMRecordType;
import com.velsarix.calltogether.im_library.core.service.record.IMAudioRecorder;
import com.velsarix.calltogether.im_library.impl.netease.entity.record.RecordTypeMapper;

import java.io.File;

public final class NeteaseAudioRecorder implements IMAudioRecorder {

    /**
     * Factory used in place of the private constructor; the callback may be null, in which case
     * every relayed recording event is dropped.
     */
    public static IMAudioRecorder create(Context context, IAudioRecordCallBack callBack) {
        return new NeteaseAudioRecorder(context, callBack);
    }

    private IAudioRecordCallBack callback;

    private AudioRecorder recorder;

    private NeteaseAudioRecorder(Context context, final IAudioRecordCallBack callback) {

        IMConfiguration configuration = IMManager.getInstance().getConfiguration();

        this.callback = callback;

        // The configured IMRecordType is converted to the SDK's RecordType through
        // RecordTypeMapper before the recorder is built.
        RecordType netRecordType = new RecordTypeMapper(getRecordType(configuration)).toRecordType();

        // Unboxes the configured Integer, so a missing "record_max_duration" entry throws
        // NullPointerException here, and a value of another type throws ClassCastException in
        // getMaxDuration.
        int maxDuration = getMaxDuration(configuration);

        this.recorder = new AudioRecorder(context, netRecordType, maxDuration, new IAudioRecordCallback() {
            @Override
            public void onRecordReady() {
                // Each relay checks the callback captured from the constructor parameter, so a
                // null callback turns every SDK event into a no-op.
                if (callback != null) {
                    callback.onRecordReady();
                }
            }

            @Override
            public void onRecordStart(File audioFile, RecordType recordType) {
                if (callback != null) {
                    callback.onRecordStart(audioFile);
                }
            }

            @Override
            public void onRecordSuccess(File audioFile, long duration, RecordType recordType) {
                if (callback != null) {
                    callback.onRecordSuccess(audioFile, duration);
                }
            }

            @Override
            public void onRecordFail() {
                if (callback != null) {
                    callback.onRecordFail();
                }
            }

            @Override
            public void onRecordCancel() {
                if (callback != null) {
                    callback.onRecordCancel();
                }
            }

            @Override
            public void onRecordReachedMaxTime(int totalTime) {
                if (callback != null) {
                    callback.onRecordReachedMaxTime(totalTime);
                }
            }
        });

    }

    @Override
    public void completeRecord(boolean cancel) {
        this.recorder.completeRecord(cancel);
    }

    @Override
    public void destroyAudioRecorder() {
        this.recorder.destroyAudioRecorder();
    }

    @Override
    public int getCurrentRecordMaxAmplitude() {
        return this.recorder.getCurrentRecordMaxAmplitude();
    }

    @Override
    public void handleEndRecord(boolean cancel, int duration) {
        this.recorder.handleEndRecord(cancel, duration);
    }

    @Override
    public boolean isRecording() {
        return this.recorder.isRecording();
    }

    @Override
    public void startRecord() {
        this.recorder.startRecord();
    }

    /**
     * Configuration values come back untyped; this cast and the one below impose the types the
     * constructor needs.
     */
    private Integer getMaxDuration(IMConfiguration configuration) {
        return (Integer) configuration.getValue("record_max_duration");
    }

    private IMRecordType getRecordType(IMConfiguration configuration) {
        return (IMRecordType) configuration.getValue("record_type");
    }
}
