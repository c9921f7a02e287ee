/*
 * Handles a send attempt to a non-friend. sendToNonFriend returns a cold Observable: when
 * subscribed, it may store the original message locally as failed, then calls
 * createFriendVerifyMsg, then ends in onError. createFriendVerifyMsg builds a P2P custom notice
 * that has a tappable range and a command, stores it locally, and runs it through
 * MsgContentProcessor.
 */
package com.velsarix.calltogether.coredata.im.msg;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.velsarix.calltogether.coredata.network.rx.ApiSubscriber;
import com.velsarix.calltogether.im_library.core.entity.msg.IMMsg;
import com.velsarix.calltogether.im_library.core.entity.msg.IMMsgStatus;
import com.velsarix.calltogether.im_library.core.entity.msg.IMSessionType;
import com.velsarix.calltogether.im_library.core.service.msg.MsgFactory;
import com.velsarix.calltogether.im_library.impl.netease.entity.msg.attachment.SelfDefineNotificationAttachment;

import rx.Observable;
import rx.Subscriber;

public class FriendMsgHelper {

  public static Observable<Void> sendToNonFriend(final String account, final IMMsg message, final boolean isFriend) {
    return Observable.create(new Observable.OnSubscribe<Void>() {
      @Override public void call(Subscriber<? super Void> subscriber) {

        // The message is marked Failed and saved only when isFriend is false. The status is set
        // before the save so the stored copy carries it.
        if (!isFriend) {
          message.setMessageStatus(IMMsgStatus.Failed);
          NIMClient.getService(MsgService.class).saveMessageToLocal((IMMessage) message.getDelegate(), false);
        }
        createFriendVerifyMsg(account);
        // Subscribers never get onNext or onCompleted. This is a plain Throwable, not a
        // ServerThrowable, so BaseSubscriber reports the fixed network-error text with code -2000
        // instead of this message.
        subscriber.onError(new Throwable("对方不是你的好友，发送失败"));
      }
    });
  }

  public static IMMsg createFriendVerifyMsg(String account) {
    SelfDefineNotificationAttachment attachment = new SelfDefineNotificationAttachment();
    attachment.tip =
        "对方开启了朋友验证，你还不是 TA 的朋友，请先发送好友请求，对方通过后才能聊天。点击发送请求>>";
    // tip is 49 characters long, and offsets 41 to 49 span its closing 点击发送请求>>. Editing tip
    // changes which characters fall in that range.
    attachment.linkStart = 41;
    attachment.linkEnd = 49;
    attachment.linkCmd ="reAddFriend";
    IMMsg msg =
        MsgFactory.newCustomMsg(null, account.toLowerCase(), IMSessionType.P2P, attachment);
    NIMClient.getService(MsgService.class).saveMessageToLocal((IMMessage) msg.getDelegate(), false);
    // The no-arg ApiSubscriber shows no progress and all its hooks do nothing, so the processing
    // result is dropped.
    MsgContentProcessor.process(msg).subscribe(new ApiSubscriber<>());
    return msg;
  }
}
