/*
 * Adapts a network Emoji object to EmojiVO. It passes the tag through and turns the url field into
 * a path under the app's bundled emoji assets folder.
 */
package com.velsarix.calltogether.chat_module.component.reply.bottom_area.emotion;

import com.velsarix.calltogether.coredata.network.dto.emoji.Emoji;

public class EmojiWrapper implements EmojiVO {

    private Emoji emoji;

    public EmojiWrapper(Emoji emoji) {
        this.emoji = emoji;
    }

    @Override
    public String getTag() {
        return emoji.tag;
    }

    @Override
    public String getUrl() {
        return "file:///android_asset/emoji/default/" + emoji.url;
    }

}
