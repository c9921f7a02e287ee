/*
 * Registers the friend module's screens into the shared route map. Every key here equals the
 * activity's simple class name, so a caller can route by the name alone. Because `Map.put`
 * replaces values, a key reused by another table resolves to whichever table runs last.
 */
package com.chenenyu.router;

import com.velsarix.friend.page.AddContactsFriendActivity;
import com.velsarix.friend.page.AddFriendActivity;
import com.velsarix.friend.page.AllFriendActivity;
import com.velsarix.friend.page.BlackListActivity;
import com.velsarix.friend.page.ChooseFriendActivity;
import com.velsarix.friend.page.ChooseFriendCardActivity;
import com.velsarix.friend.page.ChooseFriendGroupActivity;
import com.velsarix.friend.page.CreateTagActivity;
import com.velsarix.friend.page.FriendInfoActivity;
import com.velsarix.friend.page.MoreFriendInfoActivity;
import com.velsarix.friend.page.Search2AddFriendActivity;
import com.velsarix.friend.page.SearchBlackListActivity;
import com.velsarix.friend.page.SearchContactActivity;
import com.velsarix.friend.page.SearchMyFriendActivity;
import com.velsarix.friend.page.SetFriendVisibleActivity;
import com.velsarix.friend.page.SetRemarkActivity;
import com.velsarix.friend.page.SetTagActivity;
import com.velsarix.friend.page.TagListActivity;
import com.velsarix.friend.page.Trans2FriendActivity;

import java.util.Map;

public class FriendModuleRouteTable implements RouteTable {
    @Override
    public void handle(Map<String, Class<?>> routes) {
        // These entries have no order dependency on each other, since each key is distinct within
        // this table.
        routes.put("SearchBlackListActivity", SearchBlackListActivity.class);
        routes.put("FriendInfoActivity", FriendInfoActivity.class);
        routes.put("ChooseFriendGroupActivity", ChooseFriendGroupActivity.class);
        routes.put("SetFriendVisibleActivity", SetFriendVisibleActivity.class);
        routes.put("ChooseFriendActivity", ChooseFriendActivity.class);
        routes.put("AllFriendActivity", AllFriendActivity.class);
        routes.put("AddFriendActivity", AddFriendActivity.class);
        routes.put("MoreFriendInfoActivity", MoreFriendInfoActivity.class);
        routes.put("CreateTagActivity", CreateTagActivity.class);
        routes.put("SearchContactActivity", SearchContactActivity.class);
        routes.put("SetRemarkActivity", SetRemarkActivity.class);
        routes.put("TagListActivity", TagListActivity.class);
        routes.put("AddContactsFriendActivity", AddContactsFriendActivity.class);
        routes.put("BlackListActivity", BlackListActivity.class);
        routes.put("SetTagActivity", SetTagActivity.class);
        // Keys keep the digit exactly as written, so "Search2AddFriendActivity" and
        // "Trans2FriendActivity" must be matched character for character.
        routes.put("Search2AddFriendActivity", Search2AddFriendActivity.class);
        routes.put("ChooseFriendCardActivity", ChooseFriendCardActivity.class);
        routes.put("Trans2FriendActivity", Trans2FriendActivity.class);
        routes.put("SearchMyFriendActivity", SearchMyFriendActivity.class);
    }
}
