/*
 * A read-only emoji item: a tag string plus the image location that the list adapter loads.
 */
package com.velsarix.calltogether.chat_module.component.reply.bottom_area.emotion;

public interface EmojiVO {
    String getTag();
    String getUrl();
}
