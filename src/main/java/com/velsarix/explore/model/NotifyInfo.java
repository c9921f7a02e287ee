/*
 * Mutable holder for one notification: a type code, display text, a count and the NotifyMessage it
 * came from. Every field is set and read through plain accessors with no checks, so an unset int
 * reads as zero and an unset reference as null.
 */
package com.velsarix.explore.model;

import com.velsarix.calltogether.coredata.network.dto.message.NotifyMessage;

public class NotifyInfo {
    private int type;
    private String text;
    private int count;
    private NotifyMessage message;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public NotifyMessage getMessage() {
        return message;
    }

    public void setMessage(NotifyMessage message) {
        this.message = message;
    }

}
