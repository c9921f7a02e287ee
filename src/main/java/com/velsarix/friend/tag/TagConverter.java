/*
 * Turns TagInfo into the two list models used by the tag screens and builds a comma-separated
 * string of member display names. Both converters return null for null input and fill the second
 * text field with joinFriendNames. toChooseItem adds the member count to the name, while toTagItem
 * marks the item muted. Display names come from the cached FriendInfo, remark before nickname, and
 * fall back to the Friend's own nickname when the cache has no entry.
 */
package com.velsarix.friend.tag;

import android.text.TextUtils;

import com.velsarix.calltogether.common_library.model.Friend;
import com.velsarix.calltogether.common_library.model.FriendInfo;
import com.velsarix.calltogether.common_library.model.TagInfo;
import com.velsarix.calltogether.common_library.utils.collection.CollectionUtils;
import com.velsarix.calltogether.coredata.cathe.FriendInfoCache;
import com.velsarix.friend.model.ChooseGroupItem;
import com.velsarix.friend.model.FriendTagBase;

import java.util.ArrayList;
import java.util.List;

public class TagConverter {

	public static FriendTagBase toChooseItem(TagInfo info){
		FriendTagBase tagbase;
		if(info==null){
			tagbase=null;
		}else{
			tagbase=new FriendTagBase();
			tagbase.setTagInfo(info);
			// A null friends list counts as zero; for example, tag "Work" with three friends
			// becomes "Work(3)".
			tagbase.setName(info.getName()+"("+(info.getFriends()==null?0:info.getFriends().size())+")");
			tagbase.setId(joinFriendNames(info));
		}
		
		return tagbase;
	}
	
	public static List<FriendTagBase> toChooseItems(List<TagInfo> infos){
		List<FriendTagBase> items=new ArrayList<>();
		if(!CollectionUtils.isEmpty(infos)){
			for(TagInfo info:infos){
				// Null entries in infos become null items, so the result has the same length as
				// the input.
				items.add(toChooseItem(info));
			}
		}
		return items;
	}
	
	public static ChooseGroupItem toTagItem(TagInfo info){
		ChooseGroupItem tagbase;
		if(info==null){
			tagbase=null;
		}else{
			tagbase=new ChooseGroupItem();
			tagbase.setTagInfo(info);
			// A muted ChooseGroupItem gets TagChooseHolder's plain style with the check image
			// shown.
			tagbase.setMuted(true);
			tagbase.setName(info.getName());
			tagbase.setId(joinFriendNames(info));
		}
		
		return tagbase;
	}
	
	
	public static String joinFriendNames(TagInfo info){
		String ids;
		// A null info or an empty friend list gives null, not "", and the holders hide the line in
		// both cases.
		if(info==null||CollectionUtils.isEmpty(info.getFriends())){
			ids=null;
		}else{
			StringBuilder idBuilder=new StringBuilder();
			if(info.getFriends()!=null){
				for(Friend id:info.getFriends()){
					FriendInfo f=FriendInfoCache.getInstance().getFriendInfo(id.getId());
					if(f!=null){
					 // A non-empty remark takes priority over the cached nickname.
					 idBuilder.append(TextUtils.isEmpty(f.getRemark())? f.getNickname():f.getRemark());
					}else{
						idBuilder.append(id.getNickname());
					}
					// A comma follows every friend except the last, so friends A, B and C give
					// "A,B,C".
					if(info.getFriends().indexOf(id)!=info.getFriends().size()-1){
						   idBuilder.append(",");
					   }
				}
			}
			ids=idBuilder.toString();
		}
		return ids;
	}
}
