/*
 * Reduces a message's SDK type, its direction and, for custom messages, its attachment class to
 * one integer code, which IMMsgAdapter.getMsgType returns. Most kinds have a pair of codes, one
 * for incoming and one for every other direction, and -1 marks anything unmatched.
 */
package com.velsarix.calltogether.im_library.core.entity.msg.adapter;

import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.velsarix.calltogether.im_library.impl.netease.entity.msg.attachment.CardAttachment;
import com.velsarix.calltogether.im_library.impl.netease.entity.msg.attachment.JuInviteAttachment;
import com.velsarix.calltogether.im_library.impl.netease.entity.msg.attachment.JuShareAttachment;
import com.velsarix.calltogether.im_library.impl.netease.entity.msg.attachment.LocationAttachment;
import com.velsarix.calltogether.im_library.impl.netease.entity.msg.attachment.SelfDefineNotificationAttachment;
import com.velsarix.calltogether.im_library.impl.netease.entity.msg.attachment.VoteAttachment;

public final class MsgTypeMapper {
    private IMMessage message;

    public MsgTypeMapper(IMMessage message){
        this.message = message;
    }

    public int toMsgType(){
        MsgTypeEnum msgTypeEnum = message.getMsgType();
        // Stays -1 for SDK types not listed and for custom messages whose attachment matches none
        // of the classes below, including a null attachment.
        int type = -1;
        switch (msgTypeEnum) {
            case text:
                // Only In counts as incoming, and Out or any other direction takes the second
                // code. An incoming text is 2 and an outgoing one is 1.
                type = (message.getDirect() == MsgDirectionEnum.In) ? 2 : 1;
                break;
            case audio:
                // The pairing order differs by kind. Audio, avchat, video and the card, invite,
                // share and vote attachments give the incoming side the lower code, for example 17
                // for incoming audio and 18 for outgoing. Text, image and location give the
                // incoming side the higher code.
                type = (message.getDirect() == MsgDirectionEnum.In) ? 17 : 18;
                break;
            case image:
                type = (message.getDirect()==MsgDirectionEnum.In) ? 4 : 3;
                break;

            case avchat:
                type = (message.getDirect()==MsgDirectionEnum.In) ? 21 : 22;
                break;

            case video:
                type = (message.getDirect()==MsgDirectionEnum.In) ? 19 : 20;
                break;
            case custom:
                // Tested in order with instanceof, so an attachment that is an instance of several
                // classes takes the first matching branch's code.
                if(message.getAttachment()instanceof LocationAttachment)
                    type = (message.getDirect()==MsgDirectionEnum.In) ? 6 : 5;
                else if(message.getAttachment() instanceof CardAttachment)
                    type = (message.getDirect()==MsgDirectionEnum.In) ? 7 : 8;
                else if(message.getAttachment() instanceof JuInviteAttachment)
                    type = (message.getDirect()==MsgDirectionEnum.In) ? 9 : 10;
                else if(message.getAttachment() instanceof JuShareAttachment){
                    type = (message.getDirect()==MsgDirectionEnum.In) ? 11 : 12;
                }
                else if(message.getAttachment() instanceof VoteAttachment){
                    type = message.getDirect() == MsgDirectionEnum.In ? 13 : 14;
                }
                else if(message.getAttachment() instanceof SelfDefineNotificationAttachment){
                    // The self-defined notification is the only kind with a single code, 15,
                    // whatever its direction.
                    type = 15;
                }
                break;
            default:
                break;
        }
        return type;
    }
}
