/*
 * Converts between chat messages and memo JSON. serializeMessage builds a typed memo from an IM
 * message by its message type, stamps sender, message id, session id and time, and turns it into
 * JSON. parseMemo reads such JSON back by its numeric "type" field, and type 100 is narrowed
 * further by obj.type. toViewData pairs the parsed memo with display names, avatar and a mark line
 * for one stored memo item.
 */
package com.velsarix.calltogether.chat_module.ju_memo.convert;

import android.text.TextUtils;

import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.netease.nimlib.sdk.msg.attachment.VideoAttachment;
import com.velsarix.calltogether.common_library.utils.time.TimeFormatter;
import com.velsarix.calltogether.coredata.json.GsonUtil;
import com.velsarix.calltogether.coredata.network.dto.memo.AudioMemo;
import com.velsarix.calltogether.coredata.network.dto.memo.BaseMemo;
import com.velsarix.calltogether.coredata.network.dto.memo.CardMemo;
import com.velsarix.calltogether.coredata.network.dto.memo.ImageMemo;
import com.velsarix.calltogether.coredata.network.dto.memo.LocationMemo;
import com.velsarix.calltogether.coredata.network.dto.memo.MemoItem;
import com.velsarix.calltogether.coredata.network.dto.memo.TextMemo;
import com.velsarix.calltogether.coredata.network.dto.memo.VideoMemo;
import com.velsarix.calltogether.coredata.network.dto.memo.VoteMemo;
import com.velsarix.calltogether.im_library.core.entity.attachment.IMImgAttachment;
import com.velsarix.calltogether.im_library.core.entity.msg.IMMsg;
import com.velsarix.calltogether.im_library.impl.netease.entity.msg.attachment.CardAttachment;
import com.velsarix.calltogether.im_library.impl.netease.entity.msg.attachment.LocationAttachment;
import com.velsarix.calltogether.im_library.impl.netease.entity.msg.attachment.NEAudioAttachmentAdapter;
import com.velsarix.calltogether.im_library.impl.netease.entity.msg.attachment.VoteAttachment;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class MemoConverter {
	
	/**
	 * memo is null when the content cannot be parsed or has an unknown type, so callers must
	 * handle that case.
	 */
	public static MemoViewData toViewData(MemoItem item) {
		MemoViewData viewData = new MemoViewData();
		viewData.item = item;
		viewData.memo = parseMemo(item.content);
		// Remark wins over nickname: remark "" and nickname "nick" gives "nick".
		viewData.displayName = TextUtils.isEmpty(item.mUser.getRemark()) ? item.mUser.getNickname() : item.mUser.getRemark();
		viewData.nickname = item.mUser.getNickname();
		viewData.avatarUrl = item.mUser.getProfileImg();
		// The mark line uses item.user, not item.mUser, with the same remark-first rule.
		String userDispName = TextUtils.isEmpty(item.user.getRemark()) ? item.user.getNickname() : item.user.getRemark();
		// Formatted as the name, a space, the marker text, then the formatted createTime.
		viewData.markDescription = String.format(Locale.CHINA, "%s 标记于%s", userDispName, TimeFormatter.formatTime(item.createTime));
		return viewData;
	}
	
	private static BaseMemo parseMemo(String content) {
		try {
			// The content is parsed here only to read the type; Gson then fills the chosen memo
			// class from the same string.
			JSONObject json = new JSONObject(content);
			switch (json.optInt("type")) {
				// Codes mirror buildMemo: 0 text, 1 image, 2 audio, 3 video, 4 location, 100 card
				// or vote.
				case 100:
					// Custom message: the concrete kind is the "type" inside "obj"
					JSONObject subContent = json.optJSONObject("obj");
					// A missing "obj" makes subContent null and is treated like an unknown sub-type.
					switch (subContent == null ? 0 : subContent.optInt("type")) {
						// obj.type 1 is read as a card and 4 as a vote; any other sub-type breaks
						// out and the method returns null.
						case 1:
							return GsonUtil.getInstance().fromJson(content, CardMemo.class);
						case 4:
							return GsonUtil.getInstance().fromJson(content, VoteMemo.class);
					}
					break;
				case 2:
					return GsonUtil.getInstance().fromJson(content, AudioMemo.class);
				case 3:
					return GsonUtil.getInstance().fromJson(content, VideoMemo.class);
				case 4:
					return GsonUtil.getInstance().fromJson(content, LocationMemo.class);
				case 1:
					return GsonUtil.getInstance().fromJson(content, ImageMemo.class);
				case 0:
					return GsonUtil.getInstance().fromJson(content, TextMemo.class);
				// Unknown top-level types also end with null.
				default:
					break;
			}
		} catch (JSONException e) {
			// Malformed JSON is logged and yields null rather than throwing.
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Fields common to every memo are filled here after buildMemo picks the concrete type.
	 */
	public static String serializeMessage(IMMsg message) {
		BaseMemo memo = buildMemo(message);
		memo.from = message.getFromId();
		memo.mid = message.getUUId();
		memo.sid = message.getSessionId();
		// Time is stored in seconds: 12345 ms becomes 12.
		memo.time = System.currentTimeMillis() / 1000;
		return GsonUtil.getInstance().toJson(memo);
	}

	private static BaseMemo buildMemo(IMMsg message) {
		BaseMemo memo = null;
		// Message types come in pairs that map to one memo type; anything not listed is stored as
		// text.
		switch (message.getMsgType()) {
			case 17:
			case 18:
				AudioMemo audioMemo = new AudioMemo();
				audioMemo.type = 2;
				// Assumes the attachment of types 17 and 18 is an NEAudioAttachmentAdapter.
				AudioAttachment attachment = ((NEAudioAttachmentAdapter) message.getAttachment()).getAudioAttachment();
				// Length in whole seconds, rounded up and capped at 60
				int len = (int) ((attachment.getDuration() + 999) / 1000);
				// Rounding examples: 1500 ms gives 2, 61000 ms gives 61 and is capped to 60, and 0
				// ms gives 0.
				audioMemo.aLen = len >= 60 ? 60 : len;
				audioMemo.aURL = attachment.getUrl();
				memo = audioMemo;
				break;
			case 3:
			case 4:
				ImageMemo imageMemo = new ImageMemo();
				imageMemo.type = 1;
				IMImgAttachment imgAttachment = (IMImgAttachment) message.getAttachment();
				imageMemo.imgW = imgAttachment.getWidth();
				imageMemo.imgH = imgAttachment.getHeight();
				imageMemo.imgUrl = imgAttachment.getUrl();
				imageMemo.imgtTUrl = imgAttachment.getThumbUrl();
				memo = imageMemo;
				break;
			case 19:
			case 20:
				VideoMemo videoMemo = new VideoMemo();
				videoMemo.type = 3;
				VideoAttachment videoAttachment = (VideoAttachment) message.getAttachment();
				videoMemo.vW = videoAttachment.getWidth();
				videoMemo.vH = videoAttachment.getHeight();
				// Duration is divided by 1000 with integer division, so 1999 ms gives 1.
				videoMemo.vLen = Math.round(videoAttachment.getDuration() / 1000);
				videoMemo.vUrl = videoAttachment.getUrl();
				videoMemo.vtTUrl = videoAttachment.getThumbUrl();
				memo = videoMemo;
				break;
			case 5:
			case 6:
				LocationMemo locationMemo = new LocationMemo();
				locationMemo.type = 4;
				// The location attachment itself becomes obj, and Gson serializes it with the
				// memo.
				locationMemo.obj = ((LocationAttachment) message.getAttachment());
				memo = locationMemo;
				break;
			case 13:
			case 14:
				VoteMemo voteMemo = new VoteMemo();
				// Vote and card both use top-level type 100; parseMemo tells them apart by
				// obj.type.
				voteMemo.type = 100;
				voteMemo.obj = (VoteAttachment) message.getAttachment();
				memo = voteMemo;
				break;
			case 7:
			case 8:
				CardMemo cardMemo = new CardMemo();
				cardMemo.type = 100;
				cardMemo.obj = (CardAttachment) message.getAttachment();
				memo = cardMemo;
				break;
			default:
				// Covers any message type not listed above, and only getContent is kept.
				TextMemo textMemo = new TextMemo();
				memo = textMemo;
				textMemo.type = 0;
				textMemo.text = message.getContent();
				break;
		}
		return memo;
	}
}
