/*
 * Exposes NetEase AVChat one-to-one audio calls as RxJava 1 Observables through a single lazily
 * created instance. Placing and accepting a call enable the RTC engine before calling
 * AVChatManager and disable it again if the request fails, while a successful hangup disables it
 * after completing. onHangUp performs the same local cleanup without any network request. Each
 * observe method registers an SDK listener on subscription, emits its events through a buffered
 * Emitter, and unregisters that same listener on cancellation; each listener is also stored in a
 * field that keeps only the most recent subscription's listener.
 */
package com.velsarix.calltogether.im_library.impl.netease.service.av;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.avchat.AVChatCallback;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.AVChatStateObserverLite;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatAudioFrame;
import com.netease.nimlib.sdk.avchat.model.AVChatCalleeAckEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatCommonEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.netease.nimlib.sdk.avchat.model.AVChatNetworkStats;
import com.netease.nimlib.sdk.avchat.model.AVChatNotifyOption;
import com.netease.nimlib.sdk.avchat.model.AVChatSessionStats;
import com.netease.nimlib.sdk.avchat.model.AVChatVideoFrame;
import com.velsarix.calltogether.im_library.core.service.av.AudioChatService;
import com.velsarix.calltogether.im_library.core.service.av.CallStatus;
import com.velsarix.calltogether.im_library.core.service.av.phoneState.receiver.PhoneCallStateObserver;

import java.util.Map;

import rx.Emitter;
import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Cancellable;

public class NeteaseAudioChatService implements AudioChatService {

    /**
     * Created on first request; getInstance is synchronized, so concurrent first calls cannot
     * build two instances.
     */
    private static NeteaseAudioChatService instance;

    public static synchronized NeteaseAudioChatService getInstance() {
        if (instance == null) {
            instance = new NeteaseAudioChatService();
        }
        return instance;
    }

    private NeteaseAudioChatService() {
    }

    /**
     * Cold Observable: the phone check, RTC enable and call request run again on each
     * subscription, which emits the call data once on success.
     */
    @Override
    public Observable<AVChatData> call(final String account) {
        return Observable.create(new Observable.OnSubscribe<AVChatData>() {
            @Override
            public void call(final Subscriber<? super AVChatData> subscriber) {
                // Refuses to place a call while the device's phone line is in any state other than
                // IDLE, and errors before RTC is enabled, so nothing has to be released.
                if (PhoneCallStateObserver.getInstance().getState() != PhoneCallStateObserver.PhoneCallStateEnum.IDLE) {
                    subscriber.onError(new Throwable("phone is using。。。please wait for minutes"));
                    return;
                }
                // RTC is switched on before call2, so the engine is active when the outgoing audio
                // call is placed.
                AVChatManager.getInstance().enableRtc();
                AVChatManager.getInstance().call2(account, AVChatType.AUDIO, new AVChatNotifyOption(), new AVChatCallback<AVChatData>() {
                    @Override
                    public void onSuccess(AVChatData information) {
                        subscriber.onNext(information);
                        subscriber.onCompleted();
                    }

                    @Override
                    public void onFailed(int code) {
                        // Both failure paths turn RTC back off so a failed call does not leave the
                        // engine running; the numeric code appears only inside the error message.
                        AVChatManager.getInstance().disableRtc();
                        subscriber.onError(new Throwable("code = " + code));
                    }

                    @Override
                    public void onException(Throwable exception) {
                        AVChatManager.getInstance().disableRtc();
                        subscriber.onError(exception);
                    }
                });
            }
        });
    }

    @Override
    public Observable<Void> hangup(final long callId, final boolean sendHangupCommand) {
        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(final Subscriber<? super Void> subscriber) {
                // Stops the sound player before ending the call, whatever the outcome of the
                // hangup request.
                AVChatSoundPlayer.getInstance().stop();

                if (sendHangupCommand) {
                    // When sendHangupCommand is true, a control command is sent on the call first
                    // and is not awaited before hangUp2 runs.
                    AVChatManager.getInstance().sendControlCommand(
                            callId,
                            (byte) 9,
                            null
                    );
                }

                AVChatManager.getInstance().hangUp2(callId, new AVChatCallback<Void>() {
                    @Override
                    public void onSuccess(Void information) {
                        subscriber.onNext(null);
                        subscriber.onCompleted();
                        // RTC is disabled only after a successful hangup, and only after the
                        // subscriber has already completed; on failure the engine state is left
                        // unchanged.
                        AVChatManager.getInstance().disableRtc();
                    }

                    @Override
                    public void onFailed(int code) {
                        subscriber.onError(new Throwable("code = " + code));
                    }

                    @Override
                    public void onException(Throwable exception) {
                        subscriber.onError(exception);
                    }
                });
            }
        });
    }

    @Override
    public Observable<Void> accept(final long callId) {
        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(final Subscriber<? super Void> subscriber) {
                // Silences the sound player as soon as accepting starts, before RTC is enabled.
                AVChatSoundPlayer.getInstance().stop();

                // accept2 is attempted only when enabling RTC reports success; otherwise the
                // subscriber receives an error and no accept request is sent.
                if (!AVChatManager.getInstance().enableRtc()) {
                    subscriber.onError(new Throwable("rtc enable failed"));
                } else {
                    AVChatManager.getInstance().accept2(callId, new AVChatCallback<Void>() {
                        @Override
                        public void onSuccess(Void information) {
                            subscriber.onNext(null);
                            subscriber.onCompleted();
                        }

                        @Override
                        public void onFailed(int code) {
                            // Reverses the RTC enable done above when accepting fails, matching
                            // the exception path below.
                            AVChatManager.getInstance().disableRtc();
                            subscriber.onError(new Throwable("code = " + code));
                        }

                        @Override
                        public void onException(Throwable exception) {
                            AVChatManager.getInstance().disableRtc();
                            subscriber.onError(exception);
                        }
                    });
                }
            }
        });
    }

    /**
     * Holds only the latest subscription's observer; a second subscriber overwrites it, while
     * each subscription's cancellation unregisters its own observer.
     */
    private Observer<AVChatData> incomingCallObserver;

    /**
     * Each subscription registers its own incoming-call listener, and events are buffered if the
     * subscriber is slower than the SDK.
     */
    @Override
    public Observable<AVChatData> observeIncomingCall() {
        return Observable.create(new Action1<Emitter<AVChatData>>() {
            @Override
            public void call(final Emitter<AVChatData> avChatDataEmitter) {

                final Observer<AVChatData> observer = incomingCallObserver = new Observer<AVChatData>() {
                    @Override
                    public void onEvent(AVChatData avChatData) {
                        avChatDataEmitter.onNext(avChatData);
                    }
                };

                // Registering with true here and unregistering with false in the cancellation ties
                // the listener's lifetime to the subscription.
                AVChatManager.getInstance().observeIncomingCall(incomingCallObserver, true);

                avChatDataEmitter.setCancellation(new Cancellable() {
                    @Override
                    public void cancel() throws Exception {
                        AVChatManager.getInstance().observeIncomingCall(observer, false);
                    }
                });
            }
        }, Emitter.BackpressureMode.BUFFER);
    }

    /**
     * Like the incoming-call field, this keeps only the newest subscription's callee-ack listener.
     */
    private Observer<AVChatCalleeAckEvent> calleeAckObserver;

    /**
     * Streams every callee-ack notification delivered by AVChatManager to the subscriber.
     */
    @Override
    public Observable<AVChatCalleeAckEvent> observeCalleeAck() {
        return Observable.create(new Action1<Emitter<AVChatCalleeAckEvent>>() {
            @Override
            public void call(final Emitter<AVChatCalleeAckEvent> avChatCalleeAckEventEmitter) {

                final Observer<AVChatCalleeAckEvent> observer = calleeAckObserver = new Observer<AVChatCalleeAckEvent>() {
                    @Override
                    public void onEvent(AVChatCalleeAckEvent event) {
                        avChatCalleeAckEventEmitter.onNext(event);
                    }
                };

                AVChatManager.getInstance().observeCalleeAckNotification(calleeAckObserver, true);

                avChatCalleeAckEventEmitter.setCancellation(new Cancellable() {
                    @Override
                    public void cancel() throws Exception {
                        AVChatManager.getInstance().observeCalleeAckNotification(observer, false);
                    }
                });
            }
        }, Emitter.BackpressureMode.BUFFER);
    }

    /**
     * Keeps only the newest subscription's hangup listener; each cancellation removes its own
     * listener through the captured local.
     */
    private Observer<AVChatCommonEvent> hangupObserver;

    /**
     * Emits every hang-up notification from AVChatManager as an AVChatCommonEvent.
     */
    @Override
    public Observable<AVChatCommonEvent> observeHangup() {
        return Observable.create(new Action1<Emitter<AVChatCommonEvent>>() {
            @Override
            public void call(final Emitter<AVChatCommonEvent> avEmitter) {

                final Observer<AVChatCommonEvent> observer = hangupObserver = new Observer<AVChatCommonEvent>() {
                    @Override
                    public void onEvent(AVChatCommonEvent avChatCommonEvent) {
                        avEmitter.onNext(avChatCommonEvent);
                    }
                };

                AVChatManager.getInstance().observeHangUpNotification(hangupObserver, true);

                avEmitter.setCancellation(new Cancellable() {
                    @Override
                    public void cancel() throws Exception {
                        AVChatManager.getInstance().observeHangUpNotification(observer, false);
                    }
                });
            }
        }, Emitter.BackpressureMode.BUFFER);
    }

    /**
     * Keeps the state listener of the latest observeStateChange subscription.
     */
    private AVChatStateObserverLite stateObserver;

    /**
     * Reduces the SDK's AV chat state callbacks to three CallStatus values; all other callbacks
     * emit nothing.
     */
    @Override
    public Observable<CallStatus> observeStateChange() {
        return Observable.create(new Action1<Emitter<CallStatus>>() {
            @Override
            public void call(final Emitter<CallStatus> stateEmitter) {

                final AVChatStateObserverLite observer = stateObserver = new AVChatStateObserverLite() {
                    @Override
                    public void onLeaveChannel() {

                    }

                    @Override
                    public void onProtocolIncompatible(int status) {

                    }

                    @Override
                    public void onJoinedChannel(int code, String audioFile, String videoFile, int i) {

                    }

                    @Override
                    public void onUserJoined(String account) {

                    }

                    @Override
                    public void onUserLeave(String account, int event) {

                    }


                    // Loss of the connection to the server is reported as ERROR_DISCONNECTED.
                    @Override
                    public void onDisconnectServer(int code) {
                        stateEmitter.onNext(CallStatus.ERROR_DISCONNECTED);
                    }

                    // Emitted on every network-quality report, whatever the quality value or
                    // stats, so a subscriber may receive it many times during one call.
                    @Override
                    public void onNetworkQuality(String user, int quality, AVChatNetworkStats stats) {
                        stateEmitter.onNext(CallStatus.ERROR_NET_QUALITY);
                    }

                    // A successfully established call is reported through the ERROR_ESTABLISHED
                    // value.
                    @Override
                    public void onCallEstablished() {
                        stateEmitter.onNext(CallStatus.ERROR_ESTABLISHED);
                    }


                    // not used
                    @Override
                    public void onDeviceEvent(int code, String desc) {
                    }

                    @Override
                    public void onConnectionTypeChanged(int newNetworkType) {
                    }

                    @Override
                    public void onFirstVideoFrameAvailable(String account) {
                    }

                    @Override
                    public void onFirstVideoFrameRendered(String user) {
                    }

                    @Override
                    public void onVideoFrameResolutionChanged(String user, int width,
                                                              int height, int rotate) {
                    }

                    @Override
                    public void onVideoFpsReported(String account, int fps) {
                    }

                    @Override
                    public boolean onVideoFrameFilter(AVChatVideoFrame frame, boolean maybeDualInput) {
                        return false;
                    }

                    @Override
                    public boolean onAudioFrameFilter(AVChatAudioFrame frame) {
                        return false;
                    }

                    @Override
                    public void onAudioDeviceChanged(int device) {

                    }

                    @Override
                    public void onReportSpeaker(Map<String, Integer> map, int mixedEnergy) {

                    }

                    @Override
                    public void onSessionStats(AVChatSessionStats sessionStats) {

                    }

                    @Override
                    public void onLiveEvent(int broadCaseEvent) {

                    }
                };

                // Registers the state listener with AVChatManager; the cancellation below
                // unregisters the same captured listener.
                AVChatManager.getInstance().observeAVChatState(stateObserver, true);

                stateEmitter.setCancellation(new Cancellable() {
                    @Override
                    public void cancel() throws Exception {
                        AVChatManager.getInstance().observeAVChatState(observer, false);
                    }
                });
            }
        }, Emitter.BackpressureMode.BUFFER);
    }

    /**
     * Emits a null item for every event PhoneCallStateObserver delivers; the event payload itself
     * is discarded.
     */
    @Override
    public Observable<Void> observeAutoHangUpForLocalPhone() {
        return Observable.create(new Action1<Emitter<Void>>() {
            @Override
            public void call(final Emitter<Void> voidEmitter) {

                final Observer<Void> observer = autoHangupObserver = new Observer<Void>() {
                    @Override
                    public void onEvent(Void aVoid) {
                        voidEmitter.onNext(null);
                    }
                };

                PhoneCallStateObserver.getInstance().observe(autoHangupObserver, true);

                voidEmitter.setCancellation(new Cancellable() {
                    @Override
                    public void cancel() throws Exception {
                        PhoneCallStateObserver.getInstance().observe(observer, false);
                    }
                });
            }
        }, Emitter.BackpressureMode.BUFFER);
    }

    /**
     * Declared after its use in observeAutoHangUpForLocalPhone, which Java allows for fields; it
     * keeps the latest subscription's phone-state listener.
     */
    private Observer<Void> autoHangupObserver;

    /**
     * Local cleanup only: stops the sound player and turns RTC off without sending any hangup
     * request to the SDK.
     */
    @Override
    public void onHangUp() {
        AVChatSoundPlayer.getInstance().stop();
        AVChatManager.getInstance().disableRtc();
    }
}
