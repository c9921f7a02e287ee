/*
 * Registers the publish module's screens into the shared route map. Every key equals the
 * activity's simple class name. Because `Map.put` replaces values, a key reused by another table
 * resolves to whichever table runs last.
 */
package com.chenenyu.router;

import com.velsarix.publish.page.AddFavoriteActivity;
import com.velsarix.publish.page.AddressSettingActivity;
import com.velsarix.publish.page.BadCreditStintActivity;
import com.velsarix.publish.page.ChooseCityActivity;
import com.velsarix.publish.page.ChooseJuTypeActivity;
import com.velsarix.publish.page.CompleteGroupInfoActivity;
import com.velsarix.publish.page.JoinJuNoticeActivity;
import com.velsarix.publish.page.JuSupplementActivity;
import com.velsarix.publish.page.MoreSettingActivity;
import com.velsarix.publish.page.SearchAddressActivity;
import com.velsarix.publish.page.SearchCategoryActivity;
import com.velsarix.publish.page.SearchCityActivity;
import com.velsarix.publish.page.SendAddressActivity;
import com.velsarix.publish.page.ShowAddressActivity;

import java.util.Map;

public class PublishModuleRouteTable implements RouteTable {
    @Override
    public void handle(Map<String, Class<?>> routes) {
        // The order of these entries has no effect, since no key repeats within this table.
        routes.put("ShowAddressActivity", ShowAddressActivity.class);
        routes.put("BadCreditStintActivity", BadCreditStintActivity.class);
        routes.put("ChooseCityActivity", ChooseCityActivity.class);
        routes.put("AddressSettingActivity", AddressSettingActivity.class);
        routes.put("SendAddressActivity", SendAddressActivity.class);
        routes.put("JuSupplementActivity", JuSupplementActivity.class);
        routes.put("SearchCategoryActivity", SearchCategoryActivity.class);
        routes.put("SearchCityActivity", SearchCityActivity.class);
        routes.put("AddFavoriteActivity", AddFavoriteActivity.class);
        routes.put("MoreSettingActivity", MoreSettingActivity.class);
        routes.put("CompleteGroupInfoActivity", CompleteGroupInfoActivity.class);
        routes.put("SearchAddressActivity", SearchAddressActivity.class);
        routes.put("JoinJuNoticeActivity", JoinJuNoticeActivity.class);
        routes.put("ChooseJuTypeActivity", ChooseJuTypeActivity.class);
    }
}
