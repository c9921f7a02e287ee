/*
 * Static launcher facade over the router library. Each open method names a route by string,
 * attaches its arguments as extras under keys from the nested interfaces or literal strings, and
 * may add a request code, intent flags or activity options from RouteHelper before starting the
 * route with go on a Context, Activity or Fragment. The class keeps no state, so the methods can
 * be called in any order. Shorter overloads delegate to a fuller method and fill in fixed
 * defaults. A receiving screen finds its arguments only under the same key strings, so renaming a
 * constant or literal here changes what that screen reads.
 */
package com.velsarix.calltogether.common_library.router;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.chenenyu.router.IRouter;
import com.velsarix.calltogether.common_library.Constant;
import com.velsarix.calltogether.common_library.base.BaseActivity;
import com.velsarix.calltogether.common_library.model.Album;
import com.velsarix.calltogether.common_library.model.CTAddress;
import com.velsarix.calltogether.common_library.model.Friend;
import com.velsarix.calltogether.common_library.model.PublishGroup;
import com.velsarix.calltogether.common_library.model.TagInfo;
import com.velsarix.calltogether.common_library.model.VerifyBody;

import java.util.ArrayList;
import java.util.List;

import static android.content.Intent.FLAG_ACTIVITY_CLEAR_TASK;
import static android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP;
import static android.content.Intent.FLAG_ACTIVITY_NEW_TASK;
import static com.chenenyu.router.Router.build;

@SuppressWarnings("All")
public class RouteProxy {

    public static void openWelcome(Context context) {
        // NEW_TASK together with CLEAR_TASK makes Android clear the existing task before the
        // welcome screen starts, so Back cannot return to earlier screens. CLEAR_TASK takes effect
        // only when NEW_TASK is also set.
        build("WelcomeActivity").addFlags(FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TASK).go(context);
    }

    public static void openMainWithUrl(Context context, String url) {
        // Passes clearTop false, so the url is the only difference from openMainPage.
        openMain(context, false, url);
    }

    public static void openMainPage(Context context) {
        // Passes a null url and no CLEAR_TOP flag. Of these entry points, only a direct openMain
        // call with clearTop true adds the flag.
        openMain(context, false, null);
    }

    public static void openMain(Context context, boolean clearTop, String url) {
        // The builder is kept in a variable so that the flag can be added conditionally before go.
        // For example, openMain(ctx, true, "x") sends url "x" with FLAG_ACTIVITY_CLEAR_TOP set,
        // while clearTop false sends only the url.
        IRouter request = build("MainActivity").with(MainActivityParams.urlKey, url);
        if (clearTop) {
            request.addFlags(FLAG_ACTIVITY_CLEAR_TOP);
        }
        request.go(context);
    }

    public static void openMine(Fragment fragment, int requestCode) {
        // Options are derived from the fragment's host activity and the launch goes through the
        // fragment itself, so the fragment must be attached when this is called.
        build("MineActivity").requestCode(requestCode).activityOptions(RouteHelper.getSupportFragment(fragment.getActivity())).go(fragment);
    }

    public static void openAbout(Context context) {
        build("AboutActivity").go(context);
    }

    public static void openAddFavorite(Context context, int requestCode) {
        build("AddFavoriteActivity").requestCode(requestCode).go(context);
    }

    public static void openBind(Context context, int requestCode, Integer bindType, Integer loginType, String identifier) {
        // The bind and login types use the same key strings, "bind_type" and "login_type", as the
        // verification screen. A type value can therefore be passed on under the same names.
        build("BindActivity").requestCode(requestCode).with(BindActivityParams.bindTypeKey, bindType).with(BindActivityParams.loginTypeKey, loginType).with(BindActivityParams.identifierKey, identifier).go(context);
    }

    public static void openCreditRecord(Context context) {
        build("CreditRecordActivity").go(context);
    }

    public static void openJuEditAlbum(Context context, int requestCode, String juId, List<String> imgList,
                                       Boolean isOwnerOrAdmin) {
        // The image list, the owner-or-admin flag and the ju id travel as separate extras. The
        // list uses the key "imgList", which EditAlbumActivityParams also uses.
        build("JuEditAlbumActivity").requestCode(requestCode).with(JuEditAlbumActivityParams.imgListKey, imgList)
                .with(JuEditAlbumActivityParams.isOwnerOrAdminKey, isOwnerOrAdmin)
                .with(JuEditAlbumActivityParams.juIdKey, juId).go(context);
    }

    public static void openEditAlbum(Context context, int requestCode) {
        build("EditAlbumActivity").requestCode(requestCode).go(context);
    }

    public static void openEditAlbumWithList(Context context, ArrayList<Album> list, boolean isFriend) {
        // The album list is put into a Bundle with putSerializable and merged through
        // with(bundle). The receiver must therefore read it as a Serializable under "imgList", not
        // as a typed list extra.
        Bundle bundle = new Bundle();
        bundle.putSerializable(EditAlbumActivityParams.imgListKey, list);

        build("EditAlbumActivity").with(bundle).with(EditAlbumActivityParams.isFriendKey, isFriend).go(context);
    }

    public static void openFriendPrivacy(Context context) {
        build("FriendPrivacyActivity").go(context);
    }

    public static void openGenderSetting(Context context, int requestCode) {
        build("GenderSettingActivity").requestCode(requestCode).go(context);
    }

    public static void openGroupPrivacy(Context context) {
        build("GroupPrivacyActivity").go(context);
    }

    public static void openLogin(Context context) {
        build("LoginActivity").go(context);
    }

    public static void openSetNickAndProfile(Context context) {
        build("SetNickAndProfileActivity").go(context);
    }

    public static void openModifyInfo(Context context, int requestCode, Integer type, String content) {
        // The type and content use the plain keys "type" and "content", which other routes also
        // use for their own values.
        build("ModifyInfoActivity").requestCode(requestCode).with(ModifyInfoActivityParams.typeKey, type).with(ModifyInfoActivityParams.contentKey, content).go(context);
    }

    public static void openMultiImageSelector(Context context, int requestCode, Integer selectedPicNum, Integer maxSelectCount) {
        // The current count and the upper limit go under "selected_pic_num" and
        // "max_select_count". The selector receives both numbers instead of working out the
        // remaining count here.
        build("MultiImageSelectorActivity").requestCode(requestCode)
                .with(MultiImageSelectorActivityParams.selectPicNumKey, selectedPicNum)
                .with(MultiImageSelectorActivityParams.maxSelectCountKey, maxSelectCount).go(context);
    }

    public static void openPersonalInfo(Context context, Integer requestCode) {
        build("PersonalInfoActivity").requestCode(requestCode).go(context);
    }

    public static void openPreviewSelectImage(Fragment fragment, int requestCode, Boolean isPreview, Integer imageIndex,
                                              Integer whichActivityFrom,
                                              Integer maxSelectCount, ArrayList pictureList) {
        Bundle bundle = new Bundle();
        // The raw picture list travels as a Serializable in a Bundle. The limit is stored under
        // MultiImageSelectorActivityParams.maxSelectCountKey, so the preview and the selector read
        // it under the same name, "max_select_count".
        bundle.putSerializable(PreviewSelectImageActivityParams.picInfoListKey, pictureList);
        build("PreviewSelectImageActivity").requestCode(requestCode).with(bundle).with(PreviewSelectImageActivityParams.imageIndexKey, imageIndex).with(PreviewSelectImageActivityParams.isPreviewKey, isPreview)
                .with(PreviewSelectImageActivityParams.whichActivityFromKey, whichActivityFrom).with(MultiImageSelectorActivityParams.maxSelectCountKey, maxSelectCount).go(fragment);
    }

    public static void openPrivacyOption(Context context) {
        build("PrivacyOptionActivity").go(context);
    }

    public static void openQRCode(Context context, Integer type) {
        // The QR type is stored under "type".
        build("QRCodeActivity").with(QRParams.typeKey, type).go(context);
    }

    public static void openQRScan(Context context) {
        build("QRScanActivity").go(context);
    }

    public static void openSetting(Context context) {
        build("SettingActivity").go(context);
    }

    public static void openServerInfo(Context context) {
        build("ServerInfoActivity").go(context);
    }

    public static void openServerSetting(Context context) {
        build("ServerSettingActivity").go(context);
    }

    public static void openVerification(Context context, int requestCode, VerifyBody verifyBody,
                                        Integer loginType, Integer bindType) {
        // The verify body object is attached as one extra, next to the login and bind types.
        build("VerificationActivity").requestCode(requestCode).with(VerificationActivityParams.verifyBodyKey, verifyBody)
                .with(VerificationActivityParams.loginTypeKey, loginType).with(VerificationActivityParams.bindTypeKey, bindType).go(context);
    }

    public static void openViewImageWithResource(Context context, List<String> list, Integer imageIndex,
                                                 Integer imageDefaultRes, Boolean scanQRCode, boolean showIndicator) {
        // The default image is a resource id under "image_default_res". Otherwise this matches
        // openViewImageWithDrawable key for key.
        build("ViewImageActivity").with(ViewImageActivityParams.imagesKey, list).with(ViewImageActivityParams.imageIndexKey, imageIndex)
                .with(ViewImageActivityParams.imageDefaultResKey, imageDefaultRes).with(ViewImageActivityParams.scanQrCodeKey, scanQRCode)
                .with(ViewImageActivityParams.showIndicatorKey, showIndicator).go(context);
    }

    public static void openViewImageWithDrawable(Context context, List<String> list, Integer imageIndex,
                                                 String drawableUri, Boolean scanQRCode, boolean showIndicator) {
        // Same as openViewImageWithResource except that the default image is a String URI under
        // "image_default_drawable", so the receiver can check which of the two keys is present.
        build("ViewImageActivity").with(ViewImageActivityParams.imagesKey, list).with(ViewImageActivityParams.imageIndexKey, imageIndex)
                .with(ViewImageActivityParams.imageDefaultDrawableKey, drawableUri).with(ViewImageActivityParams.scanQrCodeKey, scanQRCode)
                .with(ViewImageActivityParams.showIndicatorKey, showIndicator).go(context);
    }

    public static void openSearchCity(Context context, int requestCode, Integer type, Integer deepLevel) {
        // Shares ChooseRegionActivityParams with openChooseCity. This route also sends
        // "deep_level", while openChooseCity sends only the type.
        build("SearchCityActivity").requestCode(requestCode).with(ChooseRegionActivityParams.typeKey, type).with(ChooseRegionActivityParams.deepLevelKey, deepLevel).go(context);
    }

    public static void openJuSupplement(Context context, int requestCode, String juTitle,
                                        String juIntroduce, ArrayList<String> juImageList, PublishGroup juContent,
                                        ArrayList<TagInfo> tagList, ArrayList<TagInfo> tagListOther) {

        // The three lists go into a Bundle as Serializables, and the title, introduction and
        // PublishGroup content are added as separate extras. openCompleteGroupInfo uses the same
        // CompleteJuParams keys, so both screens can read the same arguments.
        Bundle bundle = new Bundle();
        bundle.putSerializable(CompleteJuParams.tagListKey, tagList);
        bundle.putSerializable(CompleteJuParams.tagListOtherKey, tagListOther);
        bundle.putSerializable(CompleteJuParams.imageListKey, juImageList);

        build("JuSupplementActivity").requestCode(requestCode).with(bundle)
                .with(CompleteJuParams.juContentKey, juContent).with(CompleteJuParams.juTitleKey, juTitle)
                .with(CompleteJuParams.juIntroduceKey, juIntroduce).go(context);
    }

    public static void openCompleteGroupInfo(Context context, int requestCode, String juTitle,
                                             String juIntroduce, ArrayList<String> juImageList, PublishGroup juContent,
                                             ArrayList<TagInfo> tagList, ArrayList<TagInfo> tagListOther, CTAddress address) {
        // Builds the same Bundle and extras as openJuSupplement and also adds the CTAddress under
        // "address".
        Bundle bundle = new Bundle();
        bundle.putSerializable(CompleteJuParams.tagListKey, tagList);
        bundle.putSerializable(CompleteJuParams.tagListOtherKey, tagListOther);
        bundle.putSerializable(CompleteJuParams.imageListKey, juImageList);

        build("CompleteGroupInfoActivity").requestCode(requestCode).with(bundle)
                .with(CompleteJuParams.juContentKey, juContent).with(CompleteJuParams.juTitleKey, juTitle)
                .with(CompleteJuParams.juIntroduceKey, juIntroduce).with(CompleteJuParams.addressKey, address).go(context);
    }

    public static void openMoreSetting(Context context, int requestCode, PublishGroup juContent,
                                       ArrayList<TagInfo> tagList, ArrayList<TagInfo> tagListOther) {
        // Sends only the two tag lists and the PublishGroup content. There are no title,
        // introduction, image or address extras here.
        Bundle bundle = new Bundle();
        bundle.putSerializable(CompleteJuParams.tagListKey, tagList);
        bundle.putSerializable(CompleteJuParams.tagListOtherKey, tagListOther);
        build("MoreSettingActivity").requestCode(requestCode).with(bundle).with(CompleteJuParams.juContentKey, juContent).go(context);
    }

    public static void openBadCreditStint(Context context, int requestCode, PublishGroup juContent) {
        // Only the PublishGroup content is sent, under "ju_content".
        build("BadCreditStintActivity").requestCode(requestCode).with(CompleteJuParams.juContentKey, juContent).go(context);
    }

    public static void openAddressSetting(Context context, int requestCode, CTAddress address) {
        // The address goes under "address", the same string that openSearchAddress,
        // openCompleteGroupInfo and openShowAddress use.
        build("AddressSettingActivity").requestCode(requestCode).with(AddressSettingActivityParams.addressKey, address).go(context);
    }

    public static void openSearchCategory(Context context, int requestCode, int type) {
        build("SearchCategoryActivity").requestCode(requestCode).with(SearchCategoryActivityParams.typeKey, type).go(context);
    }

    public static void openSearchCategoryFromFragment(Fragment fragment, int requestCode, int type) {
        // Same extras as openSearchCategory, but the launch goes through the Fragment instead of a
        // Context.
        build("SearchCategoryActivity").requestCode(requestCode).with(SearchCategoryActivityParams.typeKey, type).go(fragment);
    }

    public static void openSearchAddress(Fragment fragment, int requestCode, CTAddress address) {
        build("SearchAddressActivity").requestCode(requestCode).with(AddressSettingActivityParams.addressKey, address).go(fragment);
    }

    public static void openChooseJuType(Context context) {
        // The context is cast to Activity to get the options, so a non-Activity context throws
        // ClassCastException before anything launches.
        build("ChooseJuTypeActivity").activityOptions(RouteHelper.getSupportFragment((Activity) context)).go(context);
    }

    public static void openChooseCity(Context context, int requestCode, int type) {
        build("ChooseCityActivity").requestCode(requestCode).with(ChooseRegionActivityParams.typeKey, type).go(context);
    }

    public static void openJoinJuNotice(Context context, int requestCode, PublishGroup juContent) {
        build("JoinJuNoticeActivity").requestCode(requestCode).with(CompleteJuParams.juContentKey, juContent).go(context);
    }

    public static void openPublishSuccess(Activity activity, Object list) {
        // The object is stored under the literal key "ju_base", which openChooseJuChat and
        // openInviteJuFriend also use.
        build("PublishSuccessActivity").
                with("ju_base", list).
                activityOptions(RouteHelper.getSupportFragment(activity)).
                go(activity);
    }

    public static void openComplaint(Context context) {
        build("ComplaintActivityParams").go(context);
    }

    public static void openSelectComplaintType(Context context, int requestCode, int type) {
        // The type uses the literal "type" instead of a constant.
        build("SelectComplaintTypeActivity").requestCode(requestCode).with("type", type).go(context);
    }

    public static void openJuList(Context context, int requestCode, int type) {
        build("JuListActivity").requestCode(requestCode).with(JuListParams.typeKey, type).go(context);
    }

    public static void openJuListWithId(Context context, int requestCode, int type, String juId) {
        // Adds the ju id under "juId" to the extras that openJuList sends.
        build("JuListActivity").requestCode(requestCode)
                .with(JuListParams.typeKey, type).with(JuListParams.juId, juId).go(context);
    }

    public static void openChooseJuChat(Context context, int requestCode, Object list, int type) {
        // Passes the ju_base object and a literal "type" extra along with the request code.
        build("ChooseJuChatActivity").requestCode(requestCode)
                .with("ju_base", list)
                .with("type", type).go(context);
    }

    public static void openSearchComplaintJu(Context context, int requestCode) {
        build("SearchComplaintJuActivity").requestCode(requestCode).go(context);
    }

    public static void openSelectComplaintCause(Context context, int requestCode) {
        build("SelectComplaintCauseActivity").requestCode(requestCode).go(context);
    }

    public static void openAddFriend(Context context) {
        build("AddFriendActivity").go(context);
    }

    public static void openAddContactsFriend(Context context) {
        build("AddContactsFriendActivity").go(context);
    }

    public static void openBlackList(Context context) {
        build("BlackListActivity").go(context);
    }

    public static void openAllFriend(Context context, int requestCode) {
        build("AllFriendActivity").requestCode(requestCode).go(context);
    }

    public static void openJuChat(Context context, String juId, String tid) {
        // Passes msgTime 0.
        openJuChatAt(context, juId, tid, 0);
    }
    public static void openJuChatAt(Context context, String juId, String tid, long msgTime) {
        // This route uses a path-style name, and the chat id goes under "juID" with a capital D,
        // unlike the "juId" key that JuParams and JuListParams use.
        build("/juChat").with("juID", juId)
                .with("tid", tid).with("msgTime", msgTime).go(context);
    }

    public static void openJuDetail(Context context, int requestCode, String juId) {
        // The id goes under "extras_ju_id", the same string used as a literal by openJuQRCode,
        // openKickJuLeaguer and the other member-management routes.
        build("JuDetailActivity").requestCode(requestCode)
                .with(JuDetailParams.juIdKey, juId).go(context);
    }

    public static void openEditJuTitle(Context context, String juId) {
        build("EditJuTitleActivity").with(EditJuTitleParams.juIdKey, juId).go(context);
    }

    public static void openJuQRCode(Context context, String juId, String shareId) {
        // Both keys are literals: "extras_ju_id" for the ju and "extras_share_id" for the share
        // id.
        build("JuQRCodeActivity").with("extras_ju_id", juId)
                .with("extras_share_id", shareId).go(context);
    }

    public static void openJuNotice(Context context, String juId) {
        // JuParams.juId is "juId". The notice routes read the id under this key, not under
        // "extras_ju_id".
        build("JuNoticeActivity").with(JuParams.juId, juId).go(context);
    }

    public static void openNotice(Context context, String juId) {
        build("/notice").with(JuParams.juId, juId).go(context);

    }

    public static void openMyJuMemo(Context context, String juId) {
        build("/myJuMemo").with(JuParams.juId, juId).go(context);

    }

    public static void openKickJuLeaguer(Context context, String juId) {
        // The literal "extras_ju_id" here matches JuDetailParams.juIdKey and
        // EditJuTitleParams.juIdKey, and the four routes that follow use it too.
        build("KickJuLeaguerActivity").with("extras_ju_id", juId).go(context);
    }

    public static void openJuTypeSelect(Context context, String juId) {
        build("JuTypeSelectActivity").with("extras_ju_id", juId).go(context);
    }

    public static void openSetAdmin(Context context, String juId) {
        build("SetAdminActivity").with("extras_ju_id", juId).go(context);
    }

    public static void openTransferOwner(Context context, String juId) {
        build("TransferOwnerActivity").with("extras_ju_id", juId).go(context);
    }

    public static void openAllMember(Context context, String juId) {
        build("AllMemberActivity").with("extras_ju_id", juId).go(context);
    }

    public static void openSearchJu(Context context) {
        build("SearchJuActivity").go(context);
    }

    public static void openPrivateChat(Context context, String friendId) {
        // Passes msgTime 0.
        openPrivateChatAt(context, friendId, 0);
    }
    public static void openPrivateChatAt(Context context, String friendId, long msgTime) {
        // The friend id and message time use the literal keys "friendId" and "msgTime".
        build("/pChat").with("friendId", friendId).with("msgTime", msgTime).go(context);
    }

    public static void openRecommendFriend(Fragment fragment, int requestCode) {
        build("RecommendFriendActivity").requestCode(requestCode).go(fragment);
    }

    public static void openSearchContact(Context context, int requestCode) {
        build("SearchContactActivity").requestCode(requestCode).go(context);
    }

    public static void openSearchMyFriend(Context context, int requestCode) {
        build("SearchMyFriendActivity").requestCode(requestCode).go(context);
    }

    public static void openSearch2AddFriend(Context context) {
        build("Search2AddFriendActivity").go(context);
    }

    public static void openFriendInfoWithSource(Context context, int requestCode, String friendId, int source) {
        // Fills in isApply false and a null associatedId, which openFriendInfo sends as 0L.
        openFriendInfo(context, requestCode, friendId, false, source, null);
    }

    public static void openFriendInfoApply(Context context, int requestCode, String friendId, boolean isApply) {
        // The source is fixed to Constant.juStatusDisbanded and associatedId is null.
        openFriendInfo(context, requestCode, friendId, isApply, Constant.juStatusDisbanded, null);
    }

    public static void openFriendInfo(Context context, int requestCode, String friendId, boolean isApply,
                                      int source, String associatedId) {
        // associatedId is sent as a long. A null string becomes 0L, and "123" becomes 123L. A
        // non-numeric or out-of-range string makes Long.parseLong throw NumberFormatException
        // before anything launches.
        build("FriendInfoActivity").requestCode(requestCode).with(FriendInfoActivityParams.friendId, friendId)
                .with(FriendInfoActivityParams.friendApplyKey, isApply).with(FriendInfoActivityParams.sourceKey, source)
                .with(FriendInfoActivityParams.associatedIdKey, associatedId == null ? 0L : Long.parseLong(associatedId)).go(context);
    }

    public static void openMoreFriendInfo(Context context, int requestCode, String friendId) {
        build("MoreFriendInfoActivity").requestCode(requestCode).with(FriendInfoActivityParams.friendId, friendId).go(context);
    }

    public static void openSearchBlackList(Context context, ArrayList<Friend> friendList) {
        // The friend list is passed as a Serializable in a Bundle under "black_list".
        Bundle bundle = new Bundle();
        bundle.putSerializable(SearchBlackListParams.blackListKey, friendList);
        build("SearchBlackListActivity").with(bundle).go(context);

    }

    public static void openSetTag(Context context, int requestCode, String friendId) {
        // Reuses FriendInfoActivityParams.friendId, "friendId", as the friend info and remark
        // routes do.
        build("SetTagActivity").requestCode(requestCode).with(FriendInfoActivityParams.friendId, friendId).go(context);
    }

    public static void openTagList(Context context, int requestCode) {
        build("TagListActivity").requestCode(requestCode).go(context);
    }

    public static void openCreateTag(Context context, int requestCode, TagInfo tagInfo) {
        // The TagInfo object goes under "tagInfo".
        build("CreateTagActivity").with(CreateTagActivityParams.tagInfo, tagInfo).requestCode(requestCode).go(context);
    }

    public static void openChooseFriend(Context context, int requestCode, ArrayList<String> list) {
        // Delegates with disEnable true, maxCount -1 and a null title.
        openChooseFriendWithTitle(context, requestCode, list, true, -1, null);
    }

    public static void openChooseFriendWithDisable(Context context, int requestCode, ArrayList<String> list, boolean disEnable, int maxCount) {
        openChooseFriendWithTitle(context, requestCode, list, disEnable, maxCount, null);
    }

    public static void openChooseFriendFromFragment(Fragment fragment, int requestCode, ArrayList<String> list,
                                                    boolean disEnable, int maxCount) {
        // Sends the same three ChooseFriendParam extras as openChooseFriendWithTitle but no title.
        // The launch goes through the Fragment.
        build("ChooseFriendActivity").with(ChooseFriendParam.lastChoicesParam, list)
                .with(ChooseFriendParam.supportDisChooseParam, disEnable)
                .with(ChooseFriendParam.maxNumberParam, maxCount).requestCode(requestCode).go(fragment);
    }

    public static void openChooseFriendWithTitle(Context context, int requestCode, ArrayList<String> list,
                                                 boolean disEnable, int maxCount, String title) {
        // The previous choices, the disable flag, the limit and the title all go under
        // ChooseFriendParam keys.
        build("ChooseFriendActivity").with(ChooseFriendParam.lastChoicesParam, list)
                .with(ChooseFriendParam.supportDisChooseParam, disEnable)
                .with(ChooseFriendParam.maxNumberParam, maxCount)
                .with(ChooseFriendParam.title, title)
                .requestCode(requestCode).go(context);

    }

    public static void openChooseFriendCard(Context context, int requestCode) {
        // Uses the ChooseFriendParam keys on a different route, with maxNumber fixed at 1 and
        // supportDisChoose false.
        build("ChooseFriendCardActivity").with(ChooseFriendParam.maxNumberParam, 1)
                .with(ChooseFriendParam.supportDisChooseParam, false).requestCode(requestCode).go(context);
    }

    public static void openInviteJuFriend(Context context, int requestCode, Object juBase, int type, ArrayList<String> list) {
        // Reuses ChooseFriendParam keys and adds the literal "type" and "ju_base" keys, which
        // openChooseJuChat also uses.
        build("InviteJuFriendActivity").with(ChooseFriendParam.supportDisChooseParam, false)
                .with(ChooseFriendParam.lastChoicesParam, list)
                .with("type", type)
                .with("ju_base", juBase)
                .requestCode(requestCode).go(context);
    }

    public static void openSetRemark(Context context, int requestCode, String content, String friendId) {
        // The remark text goes under "content" and the friend under "friendId".
        build("SetRemarkActivity").requestCode(requestCode).with(FriendInfoActivityParams.contentKey, content)
                .with(FriendInfoActivityParams.friendId, friendId).go(context);
    }

    public static void openChooseFriendGroupSimple(Context context, int requestCode, ArrayList<TagInfo> tagList) {
        // Delegates with command -1 and a null juId.
        openChooseFriendGroup(context, requestCode, tagList, -1, null);
    }

    public static void openChooseFriendGroup(Context context, int requestCode, ArrayList<TagInfo> tagList, int command, String juId) {
        Bundle bundle = new Bundle();
        // The tag list goes into a Bundle under "tagList", the same string as
        // CompleteJuParams.tagListKey. The juId and command come from FriendInfoActivityParams.
        bundle.putSerializable(FriendGroupParams.tagListParams, tagList);
        build("ChooseFriendGroupActivity").requestCode(requestCode).with(bundle).with(FriendInfoActivityParams.juIdParams, juId).with(FriendInfoActivityParams.commandParams, command).go(context);
    }

    public static void openSetFriendVisible(Context context, int requestCode, ArrayList<String> list, int command, String juId) {
        // Uses the same command and juId keys as openChooseFriendGroup, with the friend list under
        // "lastChoice".
        build("SetFriendVisibleActivity").requestCode(requestCode).with(ChooseFriendParam.lastChoicesParam, list).with(FriendInfoActivityParams.commandParams, command).with(FriendInfoActivityParams.juIdParams, juId).go(context);
    }

    public static void openExcitingEvent(Context context, String rCode) {
        // The context is cast to Activity, so a non-Activity context throws ClassCastException.
        // rCode goes under "r_code".
        build("ExcitingEventActivity").with("r_code", rCode).activityOptions(RouteHelper.getSupportFragment((Activity) context)).go(context);
    }

    public static void openInviteApp(Context context) {
        // The context must be an Activity because of the cast.
        build("InviteAppActivity").activityOptions(RouteHelper.getSupportFragment((Activity) context)).go(context);
    }

    public static void openMessageList(Context context) {
        // The context must be an Activity because of the cast.
        build("/messageList").activityOptions(RouteHelper.getSupportFragment((Activity) context)).go(context);
    }

    public static void openQRError(Context context, String content) {
        build("QRErrorActivity").with("content", content).go(context);
    }


    public static void openWebView(Context context, String content) {
        // Always uses request code 0. Callers that need their own code use openWebViewForResult,
        // which sends the same url key.
        build("WebViewActivity").requestCode(0).with(WebParams.urlKey, content).go(context);
    }

    public static void openWebViewForResult(Context context, int requestCode, String content) {
        build("WebViewActivity").requestCode(requestCode).with(WebParams.urlKey, content).go(context);
    }

    public static void openInviteDetail(Context context, int requestCode, String inviteId, boolean supportAction, boolean isRefuse) {
        // notification_flag is always false when the screen opens through this method. The other
        // three values come from the caller.
        build("/inviteDetail").requestCode(requestCode).with("inviteId", inviteId)
                .with("support_action", supportAction).with("notification_flag", false)
                .with("invite_refuse_by_other", isRefuse).go(context);
    }

    public static void openApplyDetail(Context context, int requestCode, String applyId, boolean isManagerRefuse) {
        // The context is cast to Activity for the options, so callers must pass an Activity.
        build("/applyDetail").requestCode(requestCode).with("applyId", applyId)
                .with("apply_refuse_by_manager", isManagerRefuse)
                .activityOptions(RouteHelper.getSupportFragment((Activity) context)).go(context);

    }

    public static void openSendAddress(Context context, int requestCode) {
        build("SendAddressActivity").requestCode(requestCode).go(context);
    }

    public static void openShowAddress(Context context, CTAddress list) {
        // Stored under the literal "address", the same string as
        // AddressSettingActivityParams.addressKey.
        build("ShowAddressActivity").with("address", list).go(context);
    }

    public static void openTakePhoto(Activity context, int requestCode) {
        // The context must be a BaseActivity, because openWithSlideAnim is called on it right
        // after the launch. Any other Activity throws ClassCastException after go has already run.
        build("TakePhotoActivity").requestCode(requestCode).activityOptions(RouteHelper.getSupportFragment(context)).go(context);
        ((BaseActivity) context).openWithSlideAnim();
    }

    public static void openPlayVideo(Activity context, Object imMessage, String headImagePath
    ) {
        // The message object and the path share PlayVideoParams keys. The message key
        // "_im_message" is the same string as TransmitParams.imMessageParam.
        build("PlayVideoActivity").with(PlayVideoParams.imMessageParam, imMessage)
                .with(PlayVideoParams.localFilePathParam, headImagePath)
                .activityOptions(RouteHelper.getSupportFragment(context))
                .go(context);
        ((BaseActivity) context).openWithSlideAnim();
    }

    public static void openTrans2JuChat(Context context, Object imMessage) {
        // The message object goes under "_im_message".
        build("Trans2JuChatActivity")
                .with(TransmitParams.imMessageParam, imMessage)
                .go(context);
    }

    public static void openTrans2Friend(Context context, Object imMessage) {
        build("Trans2FriendActivity").with(TransmitParams.imMessageParam, imMessage).go(context);
    }

    public static void openSearchSingleChat(Context context) {
        build("SearchSingleChatActivity").go(context);
    }

    public static void openSingleChatSetting(Context context, String friendId) {
        // Uses JuParams.friendId, "friendId".
        build("SingleChatSettingActivity").with(JuParams.friendId, friendId).go(context);
    }

    public static void openAtMember(Context context, String juId) {
        // AtMemberParams.juId is "juId", the same string as JuParams.juId.
        build("AtMemberActivity").with(AtMemberParams.juId, juId).go(context);
    }

    public static void openAudioCall(Context context, String friendId, long virtualId, long tid) {
        // The friend id, virtual id and tid go under "friend_id", "chat_id" and "time_stamp".
        // Those key names differ from the parameter names, and the receiver must use the key
        // strings.
        build("AudioCallActivity")
                .with(AudioCallParams.friendIdParams, friendId)
                .with(AudioCallParams.virtualIdParams, virtualId)
                .with(AudioCallParams.tidParams, tid)
                .go(context);
    }

    /**
     * "url" is also the value of WebParams.urlKey.
     */
    public interface MainActivityParams {
        String urlKey = "url";
    }

    /**
     * Two of these values are repeated in VerificationActivityParams.
     */
    public interface BindActivityParams {
        String bindTypeKey = "bind_type";
        String loginTypeKey = "login_type";
        String identifierKey = "identifier";
    }

    public interface JuEditAlbumActivityParams {
        String imgListKey = "imgList";
        String juIdKey = "juId";
        String isOwnerOrAdminKey = "isOwnerOrAdmin";
    }

    public interface EditAlbumActivityParams {
        String imgListKey = "imgList";
        String isFriendKey = "isFriend";
    }


    public interface ModifyInfoActivityParams {
        String typeKey = "type";

        String contentKey = "content";
    }

    /**
     * PreviewSelectImage routes use maxSelectCountKey as well.
     */
    public interface MultiImageSelectorActivityParams {
        String selectPicNumKey = "selected_pic_num";

        String maxSelectCountKey = "max_select_count";
    }

    public interface PreviewSelectImageActivityParams {
        String imageIndexKey = "image_index";

        String isPreviewKey = "is_preview";

        String whichActivityFromKey = "which_activity_from";

        String picInfoListKey = "pic_info_list";

    }

    public interface VerificationActivityParams {
        String verifyBodyKey = "verify_body";

        String loginTypeKey = "login_type";

        String bindTypeKey = "bind_type";
    }

    /**
     * The two default-image keys are alternatives, set by different launchers.
     */
    public interface ViewImageActivityParams {
        String imagesKey = "images";

        String imageIndexKey = "image_index";

        String imageDefaultResKey = "image_default_res";

        String scanQrCodeKey = "scan_qr_code";

        String showIndicatorKey = "show_indicator";

        String imageDefaultDrawableKey = "image_default_drawable";
    }

    public interface ChooseRegionActivityParams {
        String typeKey = "type";

        String deepLevelKey = "deep_level";
    }

    /**
     * Keys shared by five launchers: openJuSupplement, openCompleteGroupInfo, openMoreSetting,
     * openBadCreditStint and openJoinJuNotice.
     */
    public interface CompleteJuParams {
        String juTitleKey = "ju_title";

        String tagListKey = "tagList";

        String tagListOtherKey = "tagList_other";

        String addressKey = "address";

        String juIntroduceKey = "ju_introduce";

        String imageListKey = "ju_imagelist";

        String juContentKey = "ju_content";
    }

    public interface JuChooseParams {

    }

    public interface AddressSettingActivityParams {
        String addressKey = "address";
    }

    public interface SearchCategoryActivityParams {
        String typeKey = "type";
    }

    public interface ComplaintActivityParams {

    }

    /**
     * juId here has the same value as JuParams.juId.
     */
    public interface JuListParams {
        String typeKey = "type";
        String juId = "juId";
    }


    /**
     * A static field in a final class instead of an interface constant. Its value, "extras_ju_id",
     * matches the literal used by several routes.
     */
    public static final class JuDetailParams {
        public static String juIdKey = "extras_ju_id";
    }

    public static final class EditJuTitleParams {
        public static String juIdKey = "extras_ju_id";
    }

    /**
     * Used by the friend info, more info, tag, remark, group choice and visibility routes.
     * friendId, juIdParams and contentKey have the same values as keys in other interfaces.
     */
    public interface FriendInfoActivityParams {

        String friendApplyKey = "friend_apply";
        String sourceKey = "source";
        String associatedIdKey = "associatedId";
        String friendId = "friendId";

        String juIdParams = "juId";


        String contentKey = "content";
        String commandParams = "command";
    }

    public interface SearchBlackListParams {

        String blackListKey = "black_list";
    }


    public interface CreateTagActivityParams {
        String tagInfo = "tagInfo";
    }


    /**
     * Shared by every choose-friend route and by the card, invite and visibility routes.
     */
    public interface ChooseFriendParam {
        String supportDisChooseParam = "support_dis_choose";

        String lastChoicesParam = "lastChoice";

        String maxNumberParam = "max_number";

        String title = "title_text";
    }

    public interface FriendGroupParams {

        String tagListParams = "tagList";

    }

    public interface QRParams {

        String typeKey = "type";
    }

    public interface JuParams {
        String juId = "juId";

        String friendId = "friendId";

    }

    public interface WebParams {
        String urlKey = "url";
    }

    /**
     * Same value as PlayVideoParams.imMessageParam.
     */
    public interface TransmitParams {
        String imMessageParam = "_im_message";
    }

    public interface PreviewPhotoParams {
    }

    public interface PlayVideoParams {
        String localFilePathParam = "_local_file_path";

        String imMessageParam = "_im_message";
    }

    public interface AtMemberParams {
        String juId = "juId";
    }

    /**
     * The keys are named after the receiver's fields, not after these parameters.
     */
    public interface AudioCallParams {
        String friendIdParams = "friend_id";

        String virtualIdParams = "chat_id";

        String tidParams = "time_stamp";
    }

}
