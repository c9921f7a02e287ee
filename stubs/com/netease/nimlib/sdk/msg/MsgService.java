// Stands in for NetEase NIM SDK's MsgService (com.netease.nimlib.sdk.msg), which is not served:
// sending through the IM server, and the logged-in account's local message history.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;

import java.util.List;

public interface MsgService {
    /** Reads back the JSON of custom attachments. */
    void registerCustomAttachmentParser(MsgAttachmentParser parser);

    /**
     * Up to limit messages of the anchor's session before (QUERY_OLD) or after (QUERY_NEW) the anchor,
     * the anchor itself left out; asc orders the result by time ascending, else descending.
     */
    InvocationFuture<List<IMMessage>> queryMessageListEx(IMMessage anchor, QueryDirectionEnum direction, int limit, boolean asc);

    InvocationFuture<Void> sendMessage(IMMessage message, boolean resend);

    /** Takes a message of the logged-in account back: the other members get a RevokeMsgNotification. */
    InvocationFuture<Void> revokeMessage(IMMessage message);

    /** Stores the message's status and attachment status. */
    void updateIMMessageStatus(IMMessage message);

    /** The session on screen. The stand-in posts no notifications, which is all this changes. */
    void setChattingAccount(String account, SessionTypeEnum sessionType);

    /** Keeps a message in the local history only; notify passes it to the status observers too. */
    InvocationFuture<Void> saveMessageToLocal(IMMessage message, boolean notify);

    void deleteChattingHistory(IMMessage message);

    void clearChattingHistory(String account, SessionTypeEnum sessionType);

    List<IMMessage> queryMessageListByUuidBlock(List<String> uuids);

    /** Ends with the file at the attachment's getPath()/getPathForSave(). */
    AbortableFuture<Void> downloadAttachment(IMMessage message, boolean thumb);
}
