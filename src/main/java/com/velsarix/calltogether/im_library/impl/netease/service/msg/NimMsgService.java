/*
 * Adapts the NetEase message SDK to the app's IMMsgService interface. One-shot calls such as
 * history query, send and revoke become Observables that emit once and then complete. SDK event
 * observers for received messages, custom notifications, revokes and status changes become
 * buffered streams that unregister their observer on cancellation. SDK messages travel wrapped as
 * delegates inside IMMsg and are unwrapped with getDelegate or converted by IMMsgConverter
 * transformers. Custom notifications join the received-message stream: system-account ones become
 * plain text messages, and the rest are parsed as JSON, filtered by the current user id, saved
 * locally as custom messages and then emitted.
 */
package com.velsarix.calltogether.im_library.impl.netease.service.msg;

import android.util.Log;

import com.google.gson.Gson;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RevokeMsgNotification;
import com.velsarix.calltogether.common_library.Constant;
import com.velsarix.calltogether.common_library.UserSession;
import com.velsarix.calltogether.common_library.utils.collection.CollectionUtils;
import com.velsarix.calltogether.im_library.core.entity.msg.IMMsg;
import com.velsarix.calltogether.im_library.core.entity.msg.IMQueryDirection;
import com.velsarix.calltogether.im_library.core.entity.msg.IMSessionType;
import com.velsarix.calltogether.im_library.core.entity.msg.adapter.IMMsgAdapter;
import com.velsarix.calltogether.im_library.core.error.IMErrorTranslator;
import com.velsarix.calltogether.im_library.core.service.msg.IMMsgService;
import com.velsarix.calltogether.im_library.core.service.msg.MsgFactory;
import com.velsarix.calltogether.im_library.impl.netease.error.ErrorTranslatorImpl;
import com.velsarix.calltogether.im_library.impl.netease.entity.msg.IMMsgConverter;
import com.velsarix.calltogether.im_library.impl.netease.entity.msg.mapper.QueryDirectionMapper;
import com.velsarix.calltogether.im_library.impl.netease.entity.msg.mapper.SessionTypeMapper;
import com.velsarix.calltogether.im_library.impl.netease.entity.msg.attachment.CustomAttachmentParser;
import com.velsarix.calltogether.im_library.impl.netease.entity.msg.attachment.SelfDefineData;
import com.velsarix.calltogether.im_library.impl.netease.entity.msg.attachment.SelfDefineNotificationAttachment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.Emitter;
import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Cancellable;
import rx.functions.Func1;

public final class NimMsgService implements IMMsgService {
    private MsgService msgService;
    private MsgServiceObserve msgServiceObserve;
    private IMErrorTranslator errorTranslator;

    /**
     * These four fields hold the observer built by the latest subscription to each stream. Each
     * cancellation uses its own captured local copy, so a later subscription that replaces a field
     * does not change which observer an earlier stream unregisters.
     */
    private Observer<IMMessage> messageObserver;
    private Observer<List<IMMessage>> messageListObserver;
    private Observer<CustomNotification> customNotificationObserver;
    private Observer<RevokeMsgNotification> revokeObserver;


    public static NimMsgService create() {
        return new NimMsgService();
    }

    /**
     * Registers CustomAttachmentParser with the SDK so that custom attachments, including the ones
     * built for custom notifications, can be encoded and decoded by this MsgService.
     */
    private NimMsgService() {
        msgService = NIMClient.getService(MsgService.class);
        msgService.registerCustomAttachmentParser(new CustomAttachmentParser());
        msgServiceObserve = NIMClient.getService(MsgServiceObserve.class);
        errorTranslator = ErrorTranslatorImpl.create();
    }

    @Override
    public Observable<List<IMMsg>> loadHistoryMessages(final IMMsg msg, final IMQueryDirection direction, final int limit, final boolean persist) {
        return Observable.create(new Observable.OnSubscribe<List<IMMessage>>() {
            @Override
            public void call(final Subscriber<? super List<IMMessage>> subscriber) {
                // The anchor message for the query is the SDK message stored inside the IMMsg, so
                // msg must wrap an IMMessage or the cast fails.
                IMMessage delegate = (IMMessage) msg.getDelegate();
                QueryDirectionMapper directionMapper = new QueryDirectionMapper(direction);
                QueryDirectionEnum queryDirection = directionMapper.toQueryDirectionEnum();

                // The SDK call only reports through the callback. The outer compose then converts
                // the raw IMMessage list into IMMsg objects.
                msgService.queryMessageListEx(delegate, queryDirection, limit, persist).setCallback(new RequestCallback<List<IMMessage>>() {
                    @Override
                    public void onSuccess(List<IMMessage> imMessages) {
                        subscriber.onNext(imMessages);
                        subscriber.onCompleted();
                    }

                    @Override
                    public void onFailed(int code) {
                        subscriber.onError(errorTranslator.translateCode(code));
                    }

                    @Override
                    public void onException(Throwable throwable) {
                        subscriber.onError(throwable);
                    }
                });
            }
        }).compose(IMMsgConverter.<IMMessage>toIMMsgListTransformer());
    }

    @Override
    public Observable<Void> sendMessage(final IMMsg msg, final boolean resend) {
        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                doSend(subscriber);
            }

            // resend is passed straight to the SDK. On success the stream emits a single null Void
            // and then completes, so subscribers should treat onNext or onCompleted as the sign
            // that the send succeeded.
            private void doSend(final Subscriber<? super Void> subscriber) {
                IMMessage delegate = (IMMessage) msg.getDelegate();
                msgService.sendMessage(delegate, resend).setCallback(new RequestCallback<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        subscriber.onNext(aVoid);
                        subscriber.onCompleted();
                    }

                    @Override
                    public void onFailed(int code) {
                        subscriber.onError(errorTranslator.translateCode(code));
                    }

                    @Override
                    public void onException(Throwable throwable) {
                        subscriber.onError(throwable);
                    }
                });
            }
        });
    }

    @Override
    public Observable<Void> revokeMessage(final IMMsg msg) {
        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(final Subscriber<? super Void> subscriber) {
                IMMessage delegate = (IMMessage) msg.getDelegate();
                // Uses the same callback-to-Observable pattern as sendMessage: one null emission
                // on success, and a translated error on a failure code.
                msgService.revokeMessage(delegate).setCallback(new RequestCallback<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        subscriber.onNext(aVoid);
                        subscriber.onCompleted();
                    }

                    @Override
                    public void onFailed(int code) {
                        subscriber.onError(errorTranslator.translateCode(code));
                    }

                    @Override
                    public void onException(Throwable throwable) {
                        subscriber.onError(throwable);
                    }
                });
            }
        });
    }

    @Override
    public void updateMessageStatus(IMMsg msg) {
        IMMessage delegate = (IMMessage) msg.getDelegate();
        // Synchronous pass-through that writes the delegate's current status back through the SDK.
        // It returns nothing and reports no failure.
        msgService.updateIMMessageStatus(delegate);
    }

    @Override
    public void setChatAccount(String account, IMSessionType imSessionType) {
        // The app-level session type is mapped to the SDK enum before the SDK records which
        // conversation is currently open.
        SessionTypeMapper typeMapper = new SessionTypeMapper(imSessionType);
        SessionTypeEnum sessionTypeEnum = typeMapper.toSessionTypeEnum();
        msgService.setChattingAccount(account, sessionTypeEnum);
    }

    @Override
    public Observable<IMMsg> observeRevokeMessage() {
        return Observable.create(new Action1<Emitter<IMMsg>>() {
            @Override
            public void call(Emitter<IMMsg> revokeMsgEmitter) {
                bindRevokeEmitter(revokeMsgEmitter);
            }
            private void bindRevokeEmitter(final Emitter<IMMsg> revokeMsgEmitter) {
                revokeObserver = new Observer<RevokeMsgNotification>() {
                    @Override
                    public void onEvent(RevokeMsgNotification revokeMsgNotification) {
                        // Only the revoked message is taken from the notification. It is wrapped
                        // in IMMsgAdapter, so subscribers receive an IMMsg and not the SDK type.
                        IMMsgAdapter imMsgAdapter = new IMMsgAdapter(revokeMsgNotification.getMessage());
                        revokeMsgEmitter.onNext(imMsgAdapter);
                    }
                };
                // Captured in a local variable so the cancellation below removes exactly the
                // observer registered here.
                final Observer<RevokeMsgNotification> registeredRevokeObserver = revokeObserver;
                msgServiceObserve.observeRevokeMessage(registeredRevokeObserver, true);

                revokeMsgEmitter.setCancellation(new Cancellable() {
                    @Override
                    public void cancel() throws Exception {
                        msgServiceObserve.observeRevokeMessage(registeredRevokeObserver, false);
                    }
                });
            }
        }, Emitter.BackpressureMode.BUFFER);
    }

    @Override
    public Observable<List<IMMsg>> observeReceiveMessages() {
        return Observable.create(new Action1<Emitter<List<IMMessage>>>() {
            @Override
            public void call(final Emitter<List<IMMessage>> emitter) {
                // Two SDK sources feed the same emitter: normal received-message batches, and
                // custom notifications turned into single-message lists. Both are removed together
                // when the stream is cancelled.
                registerReceiveObserver(emitter);

                registerCustomNotificationObserver(emitter);
                final Observer<List<IMMessage>> registeredListObserver = messageListObserver;
                final Observer<CustomNotification> registeredNotificationObserver = customNotificationObserver;

                // Cancellation must turn off both registrations. Otherwise the SDK would keep
                // calling an observer whose emitter no longer has a subscriber.
                emitter.setCancellation(new Cancellable() {
                    @Override
                    public void cancel() throws Exception {
                        msgServiceObserve.observeReceiveMessage(registeredListObserver, false);
                        msgServiceObserve.observeCustomNotification(registeredNotificationObserver, false);
                    }
                });
            }

        }, Emitter.BackpressureMode.BUFFER)
                .compose(IMMsgConverter.<IMMessage>toIMMsgListTransformer());
    }

    private void registerCustomNotificationObserver(final Emitter<List<IMMessage>> emitter) {
        customNotificationObserver = new Observer<CustomNotification>() {
            @Override
            public void onEvent(CustomNotification customNotification) {
                // Notifications from the system account skip JSON parsing. Their content becomes
                // the text of a new text message, and the session type is P2P when the SDK says
                // P2P, otherwise TEAM.
                if(customNotification.getFromAccount().equals(Constant.systemAccount)){
                    IMMsg imMsg = MsgFactory.newTextMsg(null,customNotification.getSessionId(),customNotification.getSessionType()==SessionTypeEnum.P2P? IMSessionType.P2P:IMSessionType.TEAM,customNotification.getContent(),null,false);
                    IMMessage message = (IMMessage) imMsg.getDelegate();
                    emitter.onNext(Collections.singletonList(message));
                }else{
                    Gson gson = new Gson();
                    // Content from any other sender is read as SelfDefineData JSON. Only payloads
                    // with a non-null m produce a message. All others just reach the debug log
                    // below.
                    SelfDefineData selfDefineData = gson.fromJson(customNotification.getContent(), SelfDefineData.class);
                    if(selfDefineData.m != null){
                        // Visibility filter on the current user id: the notification is skipped
                        // when yl is non-empty and lacks the user, or when nl is non-empty and
                        // contains the user. An empty or null yl or nl imposes no limit.
                        if((!CollectionUtils.isEmpty(selfDefineData.yl) && !selfDefineData.yl.contains(UserSession.getCurrentUserId())) ||
                                (!CollectionUtils.isEmpty(selfDefineData.nl) && selfDefineData.nl.contains(UserSession.getCurrentUserId()))){
                            return;
                        }
                        SelfDefineNotificationAttachment attachment = new SelfDefineNotificationAttachment();
                        attachment.tip = selfDefineData.m.d;
                        attachment.link = selfDefineData.m.link;
                        attachment.refresh = selfDefineData.refresh;
                        if(!CollectionUtils.isEmpty(selfDefineData.m.c)){
                            // Each entry of m.c whose ul contains the current user replaces the
                            // default tip and link. If several entries match, the last one in list
                            // order wins.
                            for (SelfDefineData.CustomM customM : selfDefineData.m.c) {
                                if(customM.ul.contains(UserSession.getCurrentUserId())){
                                    attachment.tip = customM.m;
                                    attachment.link = customM.link;
                                }
                            }
                        }
                        //如果没有消息，就不显示
                        if(attachment.tip == null){
                            return;
                        }
                        //去掉 {[ ]} 标记，保留其中文字并记录链接位置
                        Pattern pattern = Pattern.compile("\\{\\[.*\\]\\}" );
                        Matcher matcher = pattern.matcher(attachment.tip);
                        if(matcher.find()){
                            attachment.linkStart = matcher.start();
                            attachment.linkEnd = matcher.end()-4;
                            // quoteReplacement keeps any "$" or "\" in the inner text literal, so
                            // they are not read as group references.
                            attachment.tip = attachment.tip.replaceAll("\\{\\[.*\\]\\}",Matcher.quoteReplacement(attachment.tip.substring(matcher.start()+2,matcher.end()-2)));
                        }
                        IMMsg imMsg = MsgFactory.newCustomMsg(null,customNotification.getSessionId(), customNotification.getSessionType()==SessionTypeEnum.P2P? IMSessionType.P2P:IMSessionType.TEAM,attachment);
                        // The built message is written to local storage before it is emitted, so
                        // it stays in the session history and does not live only in the stream.
                        // The false argument is passed as the SDK's notify flag.
                        NIMClient.getService(MsgService.class).saveMessageToLocal((IMMessage) imMsg.getDelegate(), false);
                        IMMessage message = (IMMessage) imMsg.getDelegate();
                        emitter.onNext(Collections.singletonList(message));
                    }
                    Log.d("customNotification",customNotification.getContent());
                }
            }
        };
        msgServiceObserve.observeCustomNotification(customNotificationObserver, true);
    }

    private void registerReceiveObserver(final Emitter<List<IMMessage>> emitter) {
        messageListObserver = new Observer<List<IMMessage>>() {
            @Override
            public void onEvent(List<IMMessage> imMessages) {
                // Each SDK batch is forwarded as it arrives. Conversion to IMMsg happens later in
                // the stream's compose step.
                emitter.onNext(imMessages);
            }
        };
        msgServiceObserve.observeReceiveMessage(messageListObserver, true);
    }

    @Override
    public Observable<IMMsg> observeMsgStatus() {
        return Observable.create(new Action1<Emitter<IMMessage>>() {
            @Override
            public void call(final Emitter<IMMessage> emitter) {
                messageObserver = new Observer<IMMessage>() {
                    @Override
                    public void onEvent(IMMessage message) {
                        emitter.onNext(message);
                    }
                };
                // Captured locally so this stream's cancellation unregisters only its own status
                // observer.
                final Observer<IMMessage> registeredStatusObserver = messageObserver;
                msgServiceObserve.observeMsgStatus(registeredStatusObserver, true);
                emitter.setCancellation(new Cancellable() {
                    @Override
                    public void cancel() throws Exception {
                        msgServiceObserve.observeMsgStatus(registeredStatusObserver, false);
                    }
                });
            }
        }, Emitter.BackpressureMode.BUFFER)
                .compose(IMMsgConverter.<IMMessage>toIMMsgTransformer())
                .filter(new Func1<IMMsg, Boolean>() {
                    @Override
                    public Boolean call(IMMsg imMsg) {
                        return imMsg != null;
                    }
                });
    }

    @Override
    public void deleteMessage(IMMsg msg) {
        // Removes only the single message wrapped by msg from the SDK's chat history.
        msgService.deleteChattingHistory((IMMessage) msg.getDelegate());
    }

    @Override
    public void clearChattingRecord(String account, IMSessionType imSessionType) {
        SessionTypeMapper typeMapper = new SessionTypeMapper(imSessionType);
        SessionTypeEnum sessionTypeEnum = typeMapper.toSessionTypeEnum();
        // Clears the whole conversation with account for the mapped session type, unlike
        // deleteMessage, which removes one message.
        msgService.clearChattingHistory(account, sessionTypeEnum);
    }

    @Override
    public IMMsg queryMessageListByUuidBlock(String msgIds) {
        // The SDK lookup takes a list, so the single id is wrapped in a one-element list. The
        // result comes back directly from the call, with no callback.
        List<String> uuids = new ArrayList<>();
        uuids.add(msgIds);
        List<IMMessage> fromMessage = msgService.queryMessageListByUuidBlock(uuids);
        // Returns null when nothing is found or the first entry is null. Otherwise only the first
        // message found is converted and returned.
        if(!CollectionUtils.isEmpty(fromMessage) && fromMessage.get(0) != null){
            return IMMsgConverter.toIMMsg(fromMessage.get(0));
        }
        return null;
    }


}
