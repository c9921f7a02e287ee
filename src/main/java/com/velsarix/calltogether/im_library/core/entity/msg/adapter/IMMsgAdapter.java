/*
 * Wraps an SDK IMMessage behind the library's IMMsg interface, so callers read ids, content, time
 * and sender without handling SDK types. Status, session type, direction and message type are
 * converted on each call by a new mapper object built around the wrapped message, and getDelegate
 * hands the raw message back. Attachments are wrapped lazily and cached in a field until
 * setAttachment clears it.
 */
package com.velsarix.calltogether.im_library.core.entity.msg.adapter;

import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.velsarix.calltogether.im_library.core.entity.msg.IMMsg;
import com.velsarix.calltogether.im_library.core.entity.msg.IMMsgDirection;
import com.velsarix.calltogether.im_library.core.entity.msg.IMMsgExtension;
import com.velsarix.calltogether.im_library.core.entity.msg.IMMsgStatus;
import com.velsarix.calltogether.im_library.core.entity.msg.IMSessionType;
import com.velsarix.calltogether.im_library.impl.netease.entity.msg.attachment.NEAudioAttachmentAdapter;
import com.velsarix.calltogether.im_library.impl.netease.entity.msg.attachment.NEImgAttachmentAdapter;

import java.io.Serializable;
import java.util.Map;

public class IMMsgAdapter implements IMMsg, Serializable {

    private static final long serialVersionUID = 5557773365286679688L;

    /**
     * The wrapped SDK message. Most getters reach it through the overridable getMessage, but
     * getDelegate and getMsgExtension read this field directly.
     */
    private IMMessage innerMsg;

    /**
     * Lazily built attachment view. Null means either not built yet or a text or undef message,
     * which has none, so those types rerun the switch on every call.
     */
    private Object attachment;

    public IMMsgAdapter(IMMessage innerMsg){
        this.innerMsg = innerMsg;
    }

    @Override
    public String getUUId() {
        return getMessage().getUuid();
    }

    @Override
    public String getSessionId() {
        return getMessage().getSessionId();
    }


    @Override
    public void setMessageStatus(IMMsgStatus status) {
        // Converts the library status with the mapper from the impl package and writes the result
        // onto the wrapped message.
        getMessage().setStatus(new com.velsarix.calltogether.im_library.impl.netease.entity.msg.mapper.MsgStatusMapper(status).toMsgStatusEnum());
    }

    @Override
    public IMMsgStatus getIMMsgStatus() {
        return new MsgStatusMapper(getMessage()).toStatus();
    }

    @Override
    public IMSessionType getSessionType() {
        return new SessionTypeMapper(getMessage()).toSessionType();
    }

    @Override
    public IMMsgDirection getDirection() {
        return new MsgDirectionMapper(getMessage()).toDirection();
    }

    @Override
    public final int getMsgType() {
        // Final so subclasses cannot change the numeric type code. It is -1 for any type the
        // mapper does not match.
        return new MsgTypeMapper(getMessage()).toMsgType();
    }

    @Override
    public Object getDelegate() {
        return innerMsg;
    }


    @Override
    public String getContent() {
        return getMessage().getContent();
    }

    @Override
    public IMMsgExtension getMsgExtension() {
        IMMsgExtension extension = new IMMsgExtension();
        // Only two keys are read: "refresh" fills read and "atAll" fills deleted. A missing map or
        // key leaves the extension's defaults, and a value that is not a Boolean throws
        // ClassCastException.
        Map<String,Object> extMap = innerMsg.getRemoteExtension();
        if(extMap !=null){
            if(extMap.containsKey("refresh")){
                extension.read = (Boolean) extMap.get("refresh");
            }

            if(extMap.containsKey("atAll")){
                extension.deleted = (Boolean)extMap.get("atAll");
            }
        }
        return extension;
    }

    @Override
    public Object getAttachment() {
        if(attachment==null){
            IMMessage msg = getMessage();
            // Audio and image messages get library adapters, text and undef have no attachment,
            // and every other type exposes the SDK attachment unchanged.
            switch (msg.getMsgType()){
                case audio:
                    AudioAttachment audioAttachment = (AudioAttachment)msg.getAttachment();
                    attachment = new NEAudioAttachmentAdapter(audioAttachment);
                    break;
                case image:
                    ImageAttachment imgAttachment = (ImageAttachment) msg.getAttachment();
                    attachment = new NEImgAttachmentAdapter(imgAttachment);
                    break;
                case text:
                case undef:
                    attachment = null;
                    break;
                default:
                    attachment = msg.getAttachment();
                    break;
            }
        }
        return attachment;
    }

    @Override
    public void setAttachment(Object o) {
        // The cached attachment is dropped, so getAttachment wraps the new one.
        getMessage().setAttachment((MsgAttachment) o);
        attachment = null;
    }

    @Override
    public long getTime() {
        return getMessage().getTime();
    }

    @Override
    public String getFromId() {
        IMMessage message = getMessage();
        // The account is upper-cased with the default locale. A null account stays null.
        return message.getFromAccount()==null ? null : message.getFromAccount().toUpperCase();
    }

    /**
     * Hook for subclasses to supply the message that most getters read.
     */
    protected IMMessage getMessage(){
        return innerMsg;
    }

}
