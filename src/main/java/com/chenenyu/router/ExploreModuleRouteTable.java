/*
 * Registers the explore module's screens into the shared route map. Three keys are path-style and
 * three equal their simple class names.
 */
package com.chenenyu.router;

import com.velsarix.explore.page.ExcitingEventActivity;
import com.velsarix.explore.page.InvitationActivity;
import com.velsarix.explore.page.InviteAppActivity;
import com.velsarix.explore.page.JuApplyActivity;
import com.velsarix.explore.page.MessageListActivity;
import com.velsarix.explore.page.RecommendFriendActivity;

import java.util.Map;

public class ExploreModuleRouteTable implements RouteTable {
    @Override
    public void handle(Map<String, Class<?>> routes) {
        // Path-style keys: lookups by the class names of these three screens find nothing.
        routes.put("/inviteDetail", InvitationActivity.class);
        routes.put("/applyDetail", JuApplyActivity.class);
        routes.put("/messageList", MessageListActivity.class);
        routes.put("InviteAppActivity", InviteAppActivity.class);
        routes.put("ExcitingEventActivity", ExcitingEventActivity.class);
        routes.put("RecommendFriendActivity", RecommendFriendActivity.class);
    }
}
