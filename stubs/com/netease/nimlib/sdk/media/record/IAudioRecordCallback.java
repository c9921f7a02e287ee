// Stands in for NetEase NIM SDK's IAudioRecordCallback (com.netease.nimlib.sdk.media.record), which is
// not served: what AudioRecorder reports, on the main thread.
package com.netease.nimlib.sdk.media.record;

import java.io.File;

public interface IAudioRecordCallback {
    void onRecordReady();

    void onRecordStart(File audioFile, RecordType recordType);

    /** duration in milliseconds */
    void onRecordSuccess(File audioFile, long duration, RecordType recordType);

    void onRecordFail();

    void onRecordCancel();

    /** maxTime in seconds; the recording goes on until handleEndRecord or completeRecord */
    void onRecordReachedMaxTime(int maxTime);
}
