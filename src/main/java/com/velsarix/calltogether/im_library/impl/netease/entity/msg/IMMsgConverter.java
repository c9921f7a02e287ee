/*
 * Turns platform IMMessage objects into IMMsgAdapter values, singly or as lists, for use inside
 * RxJava chains. Both transformers defer each conversion with fromCallable inside flatMap, so
 * toIMMsg runs only on subscription, once per emitted item, and an exception it throws reaches
 * subscribers as onError. toIMMsg holds the filtering rule shared by both paths.
 */
package com.velsarix.calltogether.im_library.impl.netease.entity.msg;

import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.velsarix.calltogether.im_library.core.entity.msg.IMMsg;
import com.velsarix.calltogether.im_library.core.entity.msg.adapter.IMMsgAdapter;
import com.velsarix.calltogether.im_library.impl.netease.entity.msg.attachment.CustomAttachment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.functions.Func0;
import rx.functions.Func1;

/**
 * Convert {@link IMMessage} object to {@link IMMsg} object.
 */

public final class IMMsgConverter {
    public static Observable.Transformer<IMMessage, IMMsg> toIMMsgTransformer() {
        return new Observable.Transformer<IMMessage, IMMsg>() {
            @Override
            public Observable<IMMsg> call(Observable<IMMessage> mmObs) {
                return mmObs.flatMap(new Func1<IMMessage, Observable<IMMsg>>() {
                    @Override
                    public Observable<IMMsg> call(final IMMessage imMessage) {
                        // Unsupported messages make toIMMsg return null, and that null is emitted
                        // as the item here rather than being dropped as in the list transformer.
                        return Observable.fromCallable(new Callable<IMMsg>() {
                            @Override
                            public IMMsg call() throws Exception {
                                return IMMsgConverter.toIMMsg(imMessage);
                            }
                        });
                    }
                });
            }
        };
    }

    public static Observable.Transformer<List<IMMessage>, List<IMMsg>> toIMMsgListTransformer() {
        return new Observable.Transformer<List<IMMessage>, List<IMMsg>>() {
            @Override
            public Observable<List<IMMsg>> call(Observable<List<IMMessage>> mms) {
                return mms.flatMap(new Func1<List<IMMessage>, Observable<List<IMMsg>>>() {
                    @Override
                    public Observable<List<IMMsg>> call(final List<IMMessage> l) {
                        // Func0 extends Callable in RxJava 1, so this works the same as the
                        // Callable form above.
                        return Observable.fromCallable(new Func0<List<IMMsg>>() {
                            @Override
                            public List<IMMsg> call() {
                                List<IMMsg> msgList;
                                // A null or empty input list yields a new empty list, never null.
                                if (l != null && !l.isEmpty()) {
                                    msgList = new ArrayList<>();
                                    for (IMMessage m : l) {
                                        IMMsgAdapter msg = IMMsgConverter.toIMMsg(m);
                                        // Messages of unsupported types are left out, so a list of
                                        // three where one is a location message comes out with two
                                        // entries.
                                        if (msg != null) {
                                            msgList.add(msg);
                                        }
                                    }
                                } else {
                                    msgList = new ArrayList<>(0);
                                }
                                return msgList;
                            }
                        });
                    }
                });
            }
        };
    }

    /**
     * Accepts text, image, audio, video and avchat messages, plus custom messages whose attachment
     * is a CustomAttachment; a custom message whose attachment the parser rejected has a null
     * attachment, fails the instanceof test and yields null. A null message throws
     * NullPointerException.
     */
    public static IMMsgAdapter toIMMsg(IMMessage message) {
        if (message.getMsgType() == MsgTypeEnum.text
                || message.getMsgType() == MsgTypeEnum.image
                || message.getMsgType() == MsgTypeEnum.audio
                || message.getMsgType() == MsgTypeEnum.video
                || message.getMsgType() == MsgTypeEnum.avchat
                || (message.getMsgType() == MsgTypeEnum.custom && message.getAttachment() instanceof CustomAttachment)) {
            return new IMMsgAdapter(message);
        }
        return null;
    }
}
