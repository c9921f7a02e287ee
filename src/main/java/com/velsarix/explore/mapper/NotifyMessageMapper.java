/*
 * Converts one NotifyMessage into a NotifyInfo list item, turning the message type and
 * notification flag into the row type that MessageViewHolder switches on, and keeping the original
 * message on the item.
 */
package com.velsarix.explore.mapper;

import com.velsarix.calltogether.coredata.network.dto.message.NotifyMessage;
import com.velsarix.explore.model.NotifyInfo;

public class NotifyMessageMapper {

    // Item types: 1 invite, 2 friend apply, 3 ju apply, 4 friend notification, 5 ju notification
    public static NotifyInfo toItem(NotifyMessage notifyMessage) {
        NotifyInfo item = new NotifyInfo();
        // Message types 1 and 2 both become type 5 when they are notifications. An unlisted
        // message type never calls setType, so the item keeps NotifyInfo's default type.
        switch (notifyMessage.getType()) {
            case 1:
                item.setType(notifyMessage.isNotification() ? 5 : 1);
                break;
            case 2:
                item.setType(notifyMessage.isNotification() ? 5 : 3);
                break;
            case 3:
                item.setType(notifyMessage.isNotification() ? 4 : 2);
                break;
            default:
                break;
        }
        item.setMessage(notifyMessage);
        return item;
    }

}
