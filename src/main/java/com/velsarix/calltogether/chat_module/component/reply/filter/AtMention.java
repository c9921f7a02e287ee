package com.velsarix.calltogether.chat_module.component.reply.filter;

/**
 * 一次 @ 提及：被提及用户的 ID、显示名称，以及插入方式。
 * Position 1 means the '@' is still to be inserted (long press on an avatar); any other value means
 * it is already in the text (picked from the member list after typing '@').
 */
public class AtMention
{
    private final String userId;

    private final String name;

    private final int position;

    public AtMention(String userId, String name, int position)
    {
        this.userId = userId;
        this.name = name;
        this.position = position;
    }

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public int getPosition() {
        return position;
    }
}
