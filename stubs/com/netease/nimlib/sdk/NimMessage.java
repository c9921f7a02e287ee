// Stands in for the NetEase NIM SDK's messages (com.netease.nimlib.sdk), which are not served: the one
// IMMessage the stand-in makes, and its form on the wire to and from the IM server (backend.ImRoutes).
package com.netease.nimlib.sdk;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.netease.nimlib.sdk.avchat.model.AVChatAttachment;
import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.attachment.VideoAttachment;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.MemberPushOption;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class NimMessage implements IMMessage {
    private static final long serialVersionUID = 1L;
    private static final Gson GSON = new Gson();

    private String uuid = UUID.randomUUID().toString().replace("-", "");
    private String sessionId;
    private SessionTypeEnum sessionType;
    private MsgTypeEnum msgType;
    private MsgDirectionEnum direct = MsgDirectionEnum.Out;
    private MsgStatusEnum status = MsgStatusEnum.sending;
    private AttachStatusEnum attachStatus = AttachStatusEnum.def;
    private String content;
    private MsgAttachment attachment;
    private long time = System.currentTimeMillis();
    private String fromAccount = NimCore.account();
    private Map<String, Object> remoteExtension;
    private String pushContent;
    /**
     * memberPushOption and config are only kept here, since toWire leaves both out, so they have
     * no effect; the NIM SDK sends them with the message, for the server's push and storage
     * handling.
     */
    private MemberPushOption memberPushOption;
    private CustomMessageConfig config;
    private Map<String, Object> pushPayload;

    /** A new outgoing message of the logged-in account. */
    public NimMessage(String sessionId, SessionTypeEnum sessionType, MsgTypeEnum msgType, String content,
                      MsgAttachment attachment) {
        this.sessionId = sessionId;
        this.sessionType = sessionType;
        this.msgType = msgType;
        this.content = content;
        this.attachment = attachment;
    }

    /** The message as the IM server keeps it: no local state (direction, status, file paths). */
    JsonObject toWire() {
        JsonObject json = new JsonObject();
        json.addProperty("uuid", uuid);
        json.addProperty("sessionId", sessionId);
        json.addProperty("sessionType", sessionType.name());
        json.addProperty("msgType", msgType.name());
        json.addProperty("content", content);
        json.addProperty("attach", attachment == null ? null : attachment.toJson(true));
        json.add("ext", GSON.toJsonTree(remoteExtension));
        json.addProperty("pushContent", pushContent);
        json.add("payload", GSON.toJsonTree(pushPayload));
        return json;
    }

    /** A message the IM server handed this account: incoming and unread; a custom attachment goes through parser. */
    @SuppressWarnings("unchecked")
    static NimMessage fromWire(JsonObject json, MsgAttachmentParser parser) {
        MsgTypeEnum msgType = MsgTypeEnum.valueOf(json.get("msgType").getAsString());
        NimMessage message = new NimMessage(json.get("sessionId").getAsString(),
                SessionTypeEnum.valueOf(json.get("sessionType").getAsString()), msgType, string(json, "content"),
                attachment(msgType, string(json, "attach"), parser));
        message.uuid = json.get("uuid").getAsString();
        message.time = json.get("time").getAsLong();
        message.fromAccount = string(json, "from");
        message.direct = MsgDirectionEnum.In;
        message.status = MsgStatusEnum.unread;
        message.remoteExtension = (Map<String, Object>) plain(json.get("ext"));
        message.pushContent = string(json, "pushContent");
        message.pushPayload = (Map<String, Object>) plain(json.get("payload"));
        return message;
    }

    /** JSON as HashMap, ArrayList, String, Boolean, Long or Double. */
    private static Object plain(JsonElement json) {
        if (json == null || json.isJsonNull()) {
            return null;
        }
        if (json.isJsonObject()) {
            HashMap<String, Object> map = new HashMap<>();
            for (Map.Entry<String, JsonElement> entry : json.getAsJsonObject().entrySet()) {
                map.put(entry.getKey(), plain(entry.getValue()));
            }
            return map;
        }
        if (json.isJsonArray()) {
            ArrayList<Object> list = new ArrayList<>();
            for (JsonElement item : json.getAsJsonArray()) {
                list.add(plain(item));
            }
            return list;
        }
        JsonPrimitive primitive = json.getAsJsonPrimitive();
        if (primitive.isBoolean()) {
            return primitive.getAsBoolean();
        }
        if (primitive.isNumber()) {
            double number = primitive.getAsDouble();
            return number == Math.rint(number) && Math.abs(number) < 1e15 ? (Object) primitive.getAsLong() : number;
        }
        return primitive.getAsString();
    }

    private static String string(JsonObject json, String key) {
        JsonElement value = json.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static MsgAttachment attachment(MsgTypeEnum msgType, String json, MsgAttachmentParser parser) {
        if (json == null) {
            return null;
        }
        switch (msgType) {
            case image:
                return GSON.fromJson(json, ImageAttachment.class);
            case audio:
                return GSON.fromJson(json, AudioAttachment.class);
            case video:
                return GSON.fromJson(json, VideoAttachment.class);
            case avchat:
                return GSON.fromJson(json, AVChatAttachment.class);
            case custom:
                return parser == null ? null : parser.parse(json);
            default:
                return null;
        }
    }

    @Override
    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    @Override
    public String getSessionId() {
        return sessionId;
    }

    @Override
    public SessionTypeEnum getSessionType() {
        return sessionType;
    }

    @Override
    public MsgDirectionEnum getDirect() {
        return direct;
    }

    @Override
    public void setDirect(MsgDirectionEnum direct) {
        this.direct = direct;
    }

    @Override
    public MsgStatusEnum getStatus() {
        return status;
    }

    @Override
    public void setStatus(MsgStatusEnum status) {
        this.status = status;
    }

    @Override
    public MsgTypeEnum getMsgType() {
        return msgType;
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public MsgAttachment getAttachment() {
        return attachment;
    }

    @Override
    public void setAttachment(MsgAttachment attachment) {
        this.attachment = attachment;
    }

    @Override
    public AttachStatusEnum getAttachStatus() {
        return attachStatus;
    }

    void setAttachStatus(AttachStatusEnum attachStatus) {
        this.attachStatus = attachStatus;
    }

    @Override
    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    @Override
    public String getFromAccount() {
        return fromAccount;
    }

    @Override
    public void setFromAccount(String account) {
        this.fromAccount = account;
    }

    @Override
    public Map<String, Object> getRemoteExtension() {
        return remoteExtension;
    }

    @Override
    public void setRemoteExtension(Map<String, Object> remoteExtension) {
        this.remoteExtension = remoteExtension;
    }

    @Override
    public void setPushContent(String pushContent) {
        this.pushContent = pushContent;
    }

    @Override
    public void setMemberPushOption(MemberPushOption option) {
        this.memberPushOption = option;
    }

    @Override
    public void setConfig(CustomMessageConfig config) {
        this.config = config;
    }

    @Override
    public Map<String, Object> getPushPayload() {
        return pushPayload;
    }

    @Override
    public void setPushPayload(Map<String, Object> pushPayload) {
        this.pushPayload = pushPayload;
    }
}
