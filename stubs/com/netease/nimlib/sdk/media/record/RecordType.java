// Stands in for NetEase NIM SDK's RecordType (com.netease.nimlib.sdk.media.record), which is not
// served: the format AudioRecorder writes.
package com.netease.nimlib.sdk.media.record;

public enum RecordType {
    AAC(".aac"),
    AMR(".amr");

    private final String fileSuffix;

    RecordType(String fileSuffix) {
        this.fileSuffix = fileSuffix;
    }

    public String getFileSuffix() {
        return fileSuffix;
    }
}
