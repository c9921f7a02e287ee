/*
 * The contract for the emoji panel: it takes the emoji list and one listener, which receives
 * either a chosen emoji or a delete press.
 */
package com.velsarix.calltogether.chat_module.component.reply.bottom_area.emotion;

import java.util.List;

public interface IReplyEmotionLayout {

    public interface OnItemClickListener{
        void emoji(EmojiVO emojiVO);
        void delete();
    }

    void setEmojiNeedAssets(List<EmojiVO> assets);

    void setOnItemClickListener(OnItemClickListener emojiItemClickListener);

}
