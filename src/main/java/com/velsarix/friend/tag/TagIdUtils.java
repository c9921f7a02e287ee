/*
 * Splits a tag list by whether each TagInfo has an id. collectTagIds gathers the non-empty ids,
 * and collectFriendIds gathers member friend ids only from tags whose id is empty. Both skip null
 * entries; a null list throws NullPointerException at the loop.
 */
package com.velsarix.friend.tag;

import android.text.TextUtils;

import com.velsarix.calltogether.common_library.model.Friend;
import com.velsarix.calltogether.common_library.model.TagInfo;
import com.velsarix.calltogether.common_library.utils.collection.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签的工具
 */
public final class TagIdUtils
{

    /**
     * 解析出标签id队列
     */
    public static List<String> collectTagIds(ArrayList<TagInfo> tagList)
    {
        List<String> tagIds = new ArrayList<String>();
        for (TagInfo info : tagList)
        {
            if (info == null)
            {
                continue;
            }
            if (!isTagIdEmpty(info))
            {
                tagIds.add(info.getId());
            }
        }
       
        return tagIds;
    }
    
    /**
     * 解析出标签关联的好友id队列
     */
    public static List<String> collectFriendIds(ArrayList<TagInfo> tagList)
    {
        List<String> friendIds = new ArrayList<String>();
        for (TagInfo info : tagList)
        {
            if (info == null)
            {
                continue;
            }
            // Only tags without an id contribute members. A tag with id "t1" adds nothing here;
            // its id is collected by collectTagIds instead.
            if (isTagIdEmpty(info))
            {
                friendIds.addAll(toFriendIds(info.getFriends()));
            }
        }
        return friendIds;
    }

    private static boolean isTagIdEmpty(TagInfo info)
    {
        return TextUtils.isEmpty(info.getId());
    }
    
    private static List<String> toFriendIds(List<Friend> friends)
    {
        List<String> list ;
        if(CollectionUtils.isEmpty(friends))
        {
            // A null or empty friend list gives an empty list, so addAll in collectFriendIds
            // always receives a list.
            list = new ArrayList<String>(0);
        }else
        {
            list = new ArrayList<String>();
            for(Friend f : friends)
            {
                // Friend ids are added in list order, so the result follows each tag's member
                // order.
                list.add(f.getId());
            }
        }
        return list;
    }
}
