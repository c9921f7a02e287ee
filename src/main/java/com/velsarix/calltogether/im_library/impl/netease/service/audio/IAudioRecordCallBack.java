package com.velsarix.calltogether.im_library.impl.netease.service.audio;

import java.io.File;

/**
 * Callback for one recording session; NeteaseAudioRecorder forwards each NIM recorder event here,
 * dropping the record type argument.
 */
public interface IAudioRecordCallBack {

    /**
     * 已经就绪，可以开始录制
     */
    void onRecordReady();

    /**
     * 开始录制
     *
     * @param audioFile 录音文件
     */
    void onRecordStart(File audioFile);

    /**
     * 完成录音 文件关闭
     *
     * @param audioFile 录音文件
     * @param duration  录制时间
     */
    void onRecordSuccess(File audioFile, long duration);

    /**
     * 录音失败
     */
    void onRecordFail();

    /**
     * 取消录音
     */
    void onRecordCancel();

    /**
     * 达到最大时长
     *
     * @param totalTime 总时长
     */
    void onRecordReachedMaxTime(int totalTime);
}
