/*
 * Rebuilds a CustomAttachment subclass from JSON: it reads the "type" field first, then lets Gson
 * parse the full text into the class matching that code. Any unrecognised type or malformed JSON
 * gives null instead of an attachment.
 */
package com.velsarix.calltogether.im_library.impl.netease.entity.msg.attachment;

import com.google.gson.Gson;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A custom attachment message parser, especially used for {@link CustomAttachment}.
 * {@see {@link MsgAttachmentParser}}
 */

public class CustomAttachmentParser implements MsgAttachmentParser {
    @Override
    public MsgAttachment parse(String data) {
        try {
            JSONObject object = new JSONObject(data);
            // optInt gives 0 when "type" is missing or not numeric, so such data is parsed as the
            // tip attachment.
            int type = object.optInt("type");
            if (type == ConstantAttachment.TYPE_UNKNOWN) {
                return null;
            }
            CustomAttachment attachment = null;
            switch (type) {
                case ConstantAttachment.TYPE_CARD:
                    // The full text is parsed a second time; Gson fills the fields whose names
                    // match JSON keys and overwrites the type set by the constructor.
                    attachment = new Gson().fromJson(data, CardAttachment.class);
                    break;
                case ConstantAttachment.TYPE_LOCATION:
                    attachment = new Gson().fromJson(data, LocationAttachment.class);
                    break;
                case ConstantAttachment.TYPE_TIP:
                    attachment = new Gson().fromJson(data, SelfDefineNotificationAttachment.class);
                    break;
                case ConstantAttachment.TYPE_JUSHARE:
                    attachment = new Gson().fromJson(data, JuShareAttachment.class);
                    break;
                case ConstantAttachment.TYPE_VOTE:
                    attachment = new Gson().fromJson(data, VoteAttachment.class);
                    break;
                case ConstantAttachment.TYPE_JUINVITE:
                    attachment = new Gson().fromJson(data, JuInviteAttachment.class);
                    break;
                // Codes with no case, such as 7, leave attachment null.
                default:
                    break;
            }
            return attachment;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
