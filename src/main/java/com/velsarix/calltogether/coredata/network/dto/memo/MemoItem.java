/*
 * Standalone record, not a BaseMemo subtype: id, text content, creation time, two Friend
 * references and a message id.
 */
package com.velsarix.calltogether.coredata.network.dto.memo;

import com.velsarix.calltogether.common_library.model.Friend;

public class MemoItem {
    public String id;
    public String content;
    public long createTime;
    public Friend user;
    public Friend mUser;
    public String messageId;
}
