package com.velsarix.calltogether.im_library.impl.netease.entity.msg.attachment;

import com.velsarix.calltogether.common_library.innerCall.VoteData;

import java.util.List;

/**
 * Attachment about vote in the message.
 */

public class VoteAttachment extends CustomAttachment {
    // title
    public String vTitle;
    // id
    public String vId;
    // url
    public String vURL;
    // option list
    public List<VoteData.Option> vOptions;

    /**
     * The no-arg constructor is needed for Gson. vOptions stays null when the key is absent.
     */
    public VoteAttachment() {
        super(ConstantAttachment.TYPE_VOTE);
    }
}
