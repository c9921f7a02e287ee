/*
 * Turns the allowable users and tag ids stored on a JuPO into two new lists, one of user ids and
 * one of TagInfo objects, building them afresh on each call.
 */
package com.velsarix.calltogether.chat_module.ju_detail.vo.allow;

import com.velsarix.calltogether.common_library.model.Friend;
import com.velsarix.calltogether.common_library.model.TagInfo;
import com.velsarix.calltogether.common_library.utils.collection.CollectionUtils;
import com.velsarix.calltogether.coredata.db.po.JuPO;

import java.util.ArrayList;
import java.util.List;

public final class AllowableMapper {
    public static ArrayList<String> getAllowableUserIds(final JuPO ju) {
        ArrayList<String> userIds = new ArrayList<>();
        // A null or empty user list yields an empty list; otherwise ids follow the users' order.
        if (CollectionUtils.isEmpty(ju.getAllowableUsers())) {
            userIds = new ArrayList<>(0);
        } else {
            for (Friend item : ju.getAllowableUsers()) {
                userIds.add(item.getId());
            }
        }
        return userIds;
    }

    public static ArrayList<TagInfo> getAllowableTagInfos(final JuPO ju) {
        ArrayList<TagInfo> tagInfos = new ArrayList<>();
        if (!CollectionUtils.isEmpty(ju.getAllowableTags())) {
            for (String tagId : ju.getAllowableTags()) {
                tagInfos.add(tagFromId(tagId));
            }
        }
        // Appended after the tag entries in every case, so the result has one more element than
        // there are tag ids: two tag ids give three TagInfos, the last holding the user list even
        // when it is null or empty.
        tagInfos.add(tagFromFriends(ju.getAllowableUsers()));
        return tagInfos;
    }

    private static TagInfo tagFromId(final String id) {
        TagInfo tagInfo = new TagInfo();
        tagInfo.setId(id);
        return tagInfo;
    }

    private static TagInfo tagFromFriends(final List<Friend> friends) {
        TagInfo tagInfo = new TagInfo();
        tagInfo.setFriends(friends);
        return tagInfo;
    }
}
