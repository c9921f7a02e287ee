/*
 * Registers the chat module's screens into a shared route map, with each key mapped to an activity
 * class. Most keys repeat the simple class name, but a few use a path style starting with "/", and
 * one name differs from its class. Callers must use these keys exactly as written. Because
 * `Map.put` replaces any earlier value under the same key, a key also registered by another table
 * resolves to whichever table runs last.
 */
package com.chenenyu.router;

import com.velsarix.calltogether.chat_module.AudioCallActivity;
import com.velsarix.calltogether.chat_module.InviteJuFriendActivity;
import com.velsarix.calltogether.chat_module.PublishSuccessActivity;
import com.velsarix.calltogether.chat_module.atUser.AtMemberActivity;
import com.velsarix.calltogether.chat_module.ju_album.v.JuEditAlbumActivity;
import com.velsarix.calltogether.chat_module.ju_chat.view.JuChatActivity;
import com.velsarix.calltogether.chat_module.ju_detail.v.JuDetailActivity;
import com.velsarix.calltogether.chat_module.ju_leaguer.all_member.view.AllMemberActivity;
import com.velsarix.calltogether.chat_module.ju_leaguer.kick_leaguer.v.KickJuLeaguerActivity;
import com.velsarix.calltogether.chat_module.ju_leaguer.set_admin.v.SetAdminActivity;
import com.velsarix.calltogether.chat_module.ju_leaguer.transfer_owner.v.TransferOwnerActivity;
import com.velsarix.calltogether.chat_module.ju_memo.view.JuMemoActivity;
import com.velsarix.calltogether.chat_module.ju_notice.v.EditJuNoticeActivity;
import com.velsarix.calltogether.chat_module.ju_qrcode.v.JuQRCodeActivity;
import com.velsarix.calltogether.chat_module.ju_title.v.EditJuTitleActivity;
import com.velsarix.calltogether.chat_module.ju_type.v.JuTypeSelectActivity;
import com.velsarix.calltogether.chat_module.private_chat.v.PrivateChatActivity;
import com.velsarix.calltogether.chat_module.searchSingleChat.v.SearchSingleChatActivity;
import com.velsarix.calltogether.chat_module.search_ju.v.SearchJuActivity;
import com.velsarix.calltogether.chat_module.singleChatSetting.SingleChatSettingActivity;
import com.velsarix.calltogether.chat_module.take_photo.v.PlayVideoActivity;
import com.velsarix.calltogether.chat_module.take_photo.v.TakePhotoActivity;
import com.velsarix.calltogether.chat_module.viewNotice.ViewNoticeActivity;

import java.util.Map;

public class ChatModuleRouteTable implements RouteTable {
    @Override
    public void handle(Map<String, Class<?>> routes) {
        routes.put("AtMemberActivity", AtMemberActivity.class);
        routes.put("SearchJuActivity", SearchJuActivity.class);
        // Path-style key: a lookup by "JuMemoActivity" finds nothing here.
        routes.put("/myJuMemo", JuMemoActivity.class);
        routes.put("TransferOwnerActivity", TransferOwnerActivity.class);
        routes.put("EditJuTitleActivity", EditJuTitleActivity.class);
        // The key leaves out the "Edit" prefix of `EditJuNoticeActivity`, so a lookup by the
        // class's own name misses.
        routes.put("JuNoticeActivity", EditJuNoticeActivity.class);
        routes.put("JuDetailActivity", JuDetailActivity.class);
        routes.put("AllMemberActivity", AllMemberActivity.class);
        routes.put("SingleChatSettingActivity", SingleChatSettingActivity.class);
        routes.put("TakePhotoActivity", TakePhotoActivity.class);
        // Path-style key for the group chat screen.
        routes.put("/juChat", JuChatActivity.class);
        routes.put("PublishSuccessActivity", PublishSuccessActivity.class);
        routes.put("InviteJuFriendActivity", InviteJuFriendActivity.class);
        routes.put("JuTypeSelectActivity", JuTypeSelectActivity.class);
        routes.put("PlayVideoActivity", PlayVideoActivity.class);
        routes.put("JuQRCodeActivity", JuQRCodeActivity.class);
        routes.put("JuEditAlbumActivity", JuEditAlbumActivity.class);
        routes.put("SetAdminActivity", SetAdminActivity.class);
        // Path-style key: "/pChat" opens `PrivateChatActivity`.
        routes.put("/pChat", PrivateChatActivity.class);
        // Path-style key: "/notice" opens `ViewNoticeActivity`, which is a different screen from
        // the one under "JuNoticeActivity".
        routes.put("/notice", ViewNoticeActivity.class);
        routes.put("KickJuLeaguerActivity", KickJuLeaguerActivity.class);
        routes.put("SearchSingleChatActivity", SearchSingleChatActivity.class);
        routes.put("AudioCallActivity", AudioCallActivity.class);
    }
}
