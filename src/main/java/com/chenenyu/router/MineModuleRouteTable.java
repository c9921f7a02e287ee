/*
 * Registers the mine module's screens into the shared route map. Each key equals its activity's
 * simple class name, except the complaint screen, whose key carries an extra suffix. Callers must
 * use the keys verbatim. Because `Map.put` replaces values, a key reused by another table resolves
 * to whichever table runs last.
 */
package com.chenenyu.router;

import com.velsarix.mine.page.AboutActivity;
import com.velsarix.mine.page.BindActivity;
import com.velsarix.mine.page.ChooseJuChatActivity;
import com.velsarix.mine.page.ComplaintActivity;
import com.velsarix.mine.page.CreditRecordActivity;
import com.velsarix.mine.page.EditAlbumActivity;
import com.velsarix.mine.page.FriendPrivacyActivity;
import com.velsarix.mine.page.GenderSettingActivity;
import com.velsarix.mine.page.GroupPrivacyActivity;
import com.velsarix.mine.page.JuListActivity;
import com.velsarix.mine.page.LoginActivity;
import com.velsarix.mine.page.MineActivity;
import com.velsarix.mine.page.ModifyInfoActivity;
import com.velsarix.mine.page.MultiImageSelectorActivity;
import com.velsarix.mine.page.PersonalInfoActivity;
import com.velsarix.mine.page.PreviewSelectImageActivity;
import com.velsarix.mine.page.PrivacyOptionActivity;
import com.velsarix.mine.page.QRCodeActivity;
import com.velsarix.mine.page.QRErrorActivity;
import com.velsarix.mine.page.QRScanActivity;
import com.velsarix.mine.page.SearchComplaintJuActivity;
import com.velsarix.mine.page.SelectComplaintCauseActivity;
import com.velsarix.mine.page.SelectComplaintTypeActivity;
import com.velsarix.mine.page.ServerInfoActivity;
import com.velsarix.mine.page.ServerSettingActivity;
import com.velsarix.mine.page.SetNickAndProfileActivity;
import com.velsarix.mine.page.SettingActivity;
import com.velsarix.mine.page.Trans2JuChatActivity;
import com.velsarix.mine.page.VerificationActivity;
import com.velsarix.mine.page.ViewImageActivity;
import com.velsarix.mine.page.WebViewActivity;

import java.util.Map;

public class MineModuleRouteTable implements RouteTable {
    @Override
    public void handle(Map<String, Class<?>> routes) {
        routes.put("SearchComplaintJuActivity", SearchComplaintJuActivity.class);
        routes.put("PersonalInfoActivity", PersonalInfoActivity.class);
        routes.put("ChooseJuChatActivity", ChooseJuChatActivity.class);
        routes.put("QRScanActivity", QRScanActivity.class);
        routes.put("AboutActivity", AboutActivity.class);
        routes.put("ServerSettingActivity", ServerSettingActivity.class);
        routes.put("SelectComplaintTypeActivity", SelectComplaintTypeActivity.class);
        routes.put("GenderSettingActivity", GenderSettingActivity.class);
        routes.put("BindActivity", BindActivity.class);
        // The key is "ComplaintActivityParams", not the class name, so looking up
        // "ComplaintActivity" returns no route.
        routes.put("ComplaintActivityParams", ComplaintActivity.class);
        routes.put("SettingActivity", SettingActivity.class);
        routes.put("WebViewActivity", WebViewActivity.class);
        routes.put("EditAlbumActivity", EditAlbumActivity.class);
        routes.put("CreditRecordActivity", CreditRecordActivity.class);
        // Similar to "Trans2FriendActivity" in the friend table but a distinct key, so the two
        // entries do not collide.
        routes.put("Trans2JuChatActivity", Trans2JuChatActivity.class);
        routes.put("SetNickAndProfileActivity", SetNickAndProfileActivity.class);
        routes.put("ViewImageActivity", ViewImageActivity.class);
        routes.put("SelectComplaintCauseActivity", SelectComplaintCauseActivity.class);
        routes.put("JuListActivity", JuListActivity.class);
        routes.put("ModifyInfoActivity", ModifyInfoActivity.class);
        routes.put("MineActivity", MineActivity.class);
        routes.put("FriendPrivacyActivity", FriendPrivacyActivity.class);
        routes.put("GroupPrivacyActivity", GroupPrivacyActivity.class);
        routes.put("MultiImageSelectorActivity", MultiImageSelectorActivity.class);
        routes.put("ServerInfoActivity", ServerInfoActivity.class);
        routes.put("QRErrorActivity", QRErrorActivity.class);
        routes.put("VerificationActivity", VerificationActivity.class);
        // Login is reached by the plain class-name key.
        routes.put("LoginActivity", LoginActivity.class);
        routes.put("PrivacyOptionActivity", PrivacyOptionActivity.class);
        routes.put("PreviewSelectImageActivity", PreviewSelectImageActivity.class);
        routes.put("QRCodeActivity", QRCodeActivity.class);
    }
}
