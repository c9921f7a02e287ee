/*
 * Declares audio-call operations as rx Observables. It covers placing, accepting and hanging up
 * calls by chat id, and streams for incoming calls, callee replies, hang-ups and state changes.
 */
package com.velsarix.calltogether.im_library.core.service.av;

import com.netease.nimlib.sdk.avchat.model.AVChatCalleeAckEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatCommonEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatData;

import rx.Observable;

public interface AudioChatService {
    /**
     * 呼叫对方
     * @param toAccount 对方的帐号
     * @return 进行一个呼叫,呼叫返回的对象
     */
    Observable<AVChatData> call(String toAccount);

    /**
     * 接收监听来电通知
     * @return 获取到一个来电通知
     */
    Observable<AVChatData> observeIncomingCall();

    /**
     * 同意通话或开启通话
     * @return 当前通话的结果
     */
    Observable<Void> accept(long chatId);

    /**
     * 挂断电话的服务，可以挂断正在进行的，对方来的，以及我方呼叫的
     * @return 一个挂断的结果，一般没有什么结果
     */
    Observable<Void> hangup(long chatId, boolean resetAudio);

    /**
     * Streams hang-up events as the SDK's common event type. This is separate from hangup, which
     * acts on a given chat id.
     */
    Observable<AVChatCommonEvent> observeHangup();

    /**
     * 注册一个对方是否接收的信息
     */
    Observable<AVChatCalleeAckEvent> observeCalleeAck();


    /**
     * 注册为音频状态，通话，网络情况等等
     * @return 一个状态
     */
    Observable<CallStatus> observeStateChange();

    /**
     * 接电话的时候，开启自动挂断
     */
    Observable<Void> observeAutoHangUpForLocalPhone();

    /**
     * 本地主动挂断
     */
    void onHangUp();


}
