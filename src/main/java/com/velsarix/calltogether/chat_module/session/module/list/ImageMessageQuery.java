/*
 * Builds the data an image list needs from a chat's messages. One stream gives the anchor's
 * position among image messages only, another gives the image paths in the same order, and
 * queryImagePaths zips them into one pair. Both streams filter the same list with isImageMessage,
 * so the index always points into the path list.
 */
package com.velsarix.calltogether.chat_module.session.module.list;

import android.text.TextUtils;
import android.util.Pair;

import com.velsarix.calltogether.im_library.core.entity.attachment.IMImgAttachment;
import com.velsarix.calltogether.im_library.core.entity.msg.IMMsg;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func2;

/**
 * 图片消息查询
 */

public final class ImageMessageQuery {
    /**
     * Returns a fresh object on each call. The class holds no state, so any instance behaves the
     * same.
     */
    public static ImageMessageQuery getInstance() {
        return new ImageMessageQuery();
    }

    private ImageMessageQuery() {
    }

    /**
     * 提取出消息列表中的图片，并返回给定消息在出参列表中的位置
     * @param anchor 锚（即图片消息）
     * @param imMsgList 消息列表
     * @return 二元组，图片列表，给定消息在消息列表中的位置（如图片消息列表中不存在，则为-1）
     */
    public Observable<Pair<Integer, List<String>>> queryImagePaths(final IMMsg anchor,
                                                                   final List<IMMsg> imMsgList) {
        // Each input emits exactly one list, so zip emits one pair. For example, [text, image A,
        // text, image B] with anchor B gives (1, [A, B]), a non-image anchor gives (-1, [A, B]),
        // and an empty list gives (-1, []).
        return Observable.zip(indexOfMessage(anchor, imMsgList),
                imagePathsOf(imMsgList),
                new Func2<Integer, List<String>, Pair<Integer, List<String>>>() {
                    @Override public Pair<Integer, List<String>> call(Integer index, List<String> paths) {
                        return Pair.create(index, paths);
                    }
                });
    }

    /**
     * 给定消息在图片消息列表中的位置
     * @param anchor 锚（即图片消息）
     * @param imMsgList 消息列表
     * @return 如果为图片消息，返回正确的位置；否则返回 -1
     */
    private Observable<Integer> indexOfMessage(final IMMsg anchor, final List<IMMsg> imMsgList) {
        return imageMessagesOf(imMsgList)
                .map(new Func1<List<IMMsg>, Integer>() {
                    // Linear scan by UUID using TextUtils.equals, which also treats two nulls as
                    // equal; the first match wins.
                    @Override public Integer call(List<IMMsg> imMsgList) {
                        int retIndex = -1;
                        for (int i = 0; i < imMsgList.size(); i++) {
                            IMMsg imMsg = imMsgList.get(i);
                            if (TextUtils.equals(anchor.getUUId(), imMsg.getUUId())) {
                                retIndex = i;
                                break;
                            }
                        }
                        return retIndex;
                    }
                });
    }

    /**
     * 提取消息中的图片路径
     * @param imMsgList 消息列表
     * @return 图片路径列表
     */
    private Observable<List<String>> imagePathsOf(List<IMMsg> imMsgList) {
        return Observable.from(imMsgList)
                .filter(new Func1<IMMsg, Boolean>() {
                    @Override public Boolean call(IMMsg imMsg) {
                        return isImageMessage(imMsg);
                    }
                })
                .map(new Func1<IMMsg, String>() {
                    @Override public String call(IMMsg imMsg) {
                        // The cast assumes every message that passes the type filter carries an
                        // IMImgAttachment. The local path is preferred, and the URL is used only
                        // when the path is null or empty.
                        IMImgAttachment attachment = (IMImgAttachment) imMsg.getAttachment();
                        return !TextUtils.isEmpty(attachment.getPath())
                                ? attachment.getPath()
                                : attachment.getUrl();
                    }
                })
                .toList();
    }

    private Observable<List<IMMsg>> imageMessagesOf(List<IMMsg> imMsgList) {
        return Observable.from(imMsgList)
                .filter(new Func1<IMMsg, Boolean>() {
                    @Override public Boolean call(IMMsg imMsg) {
                        return isImageMessage(imMsg);
                    }
                })
                .toList();
    }

    private boolean isImageMessage(IMMsg imMsg) {
        // Types 3 and 4 count as images. Changing this test changes the index and the path list
        // together, so they stay aligned.
        return imMsg.getMsgType() == 4
                || imMsg.getMsgType() == 3;
    }
}
