/*
 * Declares an audio recorder that starts, completes or cancels, ends and destroys recording, and
 * reports amplitude and recording state.
 */
package com.velsarix.calltogether.im_library.core.service.record;

/**
 * 音频录制器
 */
public interface IMAudioRecorder {

    void startRecord();

    void completeRecord(boolean cancel);

    void handleEndRecord(boolean cancel, int event);

    void destroyAudioRecorder();

    int getCurrentRecordMaxAmplitude();

    boolean isRecording();
}
