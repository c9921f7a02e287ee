/*
 * Flat in-memory record of one ju for an ownerId, with 67 fields covering identity, list state,
 * the ju's address and category, its times and member limits, member and visibility lists, the
 * latest message and a draft. Besides scalar fields it carries a Map of SimpleRegion and several
 * Lists of JuLeaguer, Friend and String, all stored by reference. Every field is boxed or a
 * reference and may be null. The class only stores and returns values, with no validation,
 * defaults or rules tying one field to another, so consistency between related fields is up to the
 * code that fills it.
 */
package com.velsarix.calltogether.coredata.db.po;

import com.velsarix.calltogether.common_library.model.Friend;
import com.velsarix.calltogether.coredata.network.dto.address.SimpleRegion;
import com.velsarix.calltogether.coredata.network.dto.ju.JuLeaguer;

import java.util.List;
import java.util.Map;

/**
 * Entity mapped to table "my_ju_table".
 */
public class JuPO {

    /**
     * Long id, separate from the String juId and the Long teamId; nothing here ties the three
     * together.
     */
    private Long id;
    /**
     * ownerId and creatorId are independent fields; nothing requires them to match or differ.
     */
    private String ownerId;
    private String creatorId;
    /**
     * teamId is a Long while juId is a String, so lookups by either need the matching type.
     */
    private Long teamId;
    private String juId;
    /**
     * top, mute and disturb are Booleans that may be null; unboxing one in a condition such as if
     * (getMute()) throws NullPointerException.
     */
    private Boolean top;
    /**
     * Kept apart from top, so setting top to false leaves the last time in place unless the caller
     * clears it.
     */
    private Long lastTopTime;
    private Boolean mute;
    private Boolean disturb;
    /**
     * status and juStatus are two separate Integer fields, as are categoryName and juCategoryName;
     * each setter changes only its own field.
     */
    private Integer status;
    /**
     * role is an Integer stored as given; this class defines no set of allowed values.
     */
    private Integer role;
    private String categoryName;
    /**
     * The juAddress fields are set one by one; keeping id, title, address, coordinates and region
     * code from the same place is up to the caller.
     */
    private String juAddressId;
    private String juAddressTitle;
    private String juAddressAddress;
    /**
     * Coordinates are kept as strings and never parsed here, so a malformed value is stored as
     * given.
     */
    private String juAddressLat;
    private String juAddressLng;
    /**
     * juAddressRCode is a String, kept separate from the Integer keys of juAddressFullRegion.
     */
    private String juAddressRCode;
    private String juAddressDesc;
    /**
     * Map keyed by Integer; the getter returns the stored map itself, so changes made through it
     * alter this entity.
     */
    private Map<Integer, SimpleRegion> juAddressFullRegion;
    /**
     * juBeginTime and juEnrollEndTime are Long values with no ordering between them enforced here.
     */
    private Long juBeginTime;
    /**
     * juType is a bare Integer whose values are not checked here.
     */
    private Integer juType;
    /**
     * openInvite and needApply are independent nullable flags.
     */
    private Boolean openInvite;
    private Boolean needApply;
    /**
     * credit is stored as given, with no range check; a negative value is kept.
     */
    private Integer credit;
    /**
     * minLeaguerNum and maxLeaguerNum are not checked against each other or against enrollNum; a
     * min of 5 with a max of 3 is stored as given.
     */
    private Integer minLeaguerNum;
    private Integer maxLeaguerNum;
    private String juTitle;
    private String juNotice;
    /**
     * The juCategory and juCategoryParent values are separate strings; changing juCategoryId does
     * not refresh the name, icon or images.
     */
    private String juCategoryId;
    private String juCategoryName;
    private String juCategoryIcon;
    private String juCategoryBgImage;
    private String juCategoryParentId;
    private String juCategoryParentName;
    private String juCategoryParentNameColor;
    private String juCategoryParentNameBgColor;
    /**
     * BgColorL and BgColorR form a pair that is set separately; colours stay unparsed strings.
     */
    private String juCategoryParentBgColorL;
    private String juCategoryParentBgColorR;
    private Integer juStatus;
    /**
     * relationOfJu is an Integer stored as given, separate from role.
     */
    private Integer relationOfJu;
    private Long juEnrollEndTime;
    /**
     * enrollNum and memoNum are counts stored on their own; enrollNum is not derived from the size
     * of juLeaguers.
     */
    private Integer enrollNum;
    private Integer memoNum;
    /**
     * juLeaguers and invitees share the type List<JuLeaguer>; lists are kept by reference, so a
     * caller that later edits a list it passed in changes this entity too.
     */
    private List<JuLeaguer> juLeaguers;
    private List<JuLeaguer> invitees;
    /**
     * allowableUsers and forbiddenUsers hold Friend objects, while the matching tag lists hold
     * plain Strings.
     */
    private List<Friend> allowableUsers;
    private List<Friend> forbiddenUsers;
    private List<String> allowableTags;
    private List<String> forbiddenTags;
    /**
     * album is a List here, unlike the single String album in FriendInfoPO.
     */
    private List<String> album;
    /**
     * allowableCount and forbiddenCount are stored, not computed: with three users in
     * allowableUsers, allowableCount still returns whatever was last set.
     */
    private Integer allowableCount;
    private Integer forbiddenCount;
    /**
     * The latestMessage fields, lastUpdateTime and unReadCount are written one by one; nothing
     * here keeps them from the same message or updates lastUpdateTime on its own.
     */
    private String latestMessageId;
    private String latestMessageContent;
    /**
     * latestMessageTimestamp and lastUpdateTime are both Long and adjacent in the constructor, so
     * swapping them compiles silently.
     */
    private Long latestMessageTimestamp;
    private Long lastUpdateTime;
    private String latestMessageSenderId;
    private Integer latestMessageShowType;
    /**
     * unReadCount and unreadMsgTime are separate fields; setting the count to 0 does not clear the
     * time.
     */
    private Integer unReadCount;
    /**
     * delete, successTip, atMe and fold are further nullable Boolean flags with the same unboxing
     * caution as top.
     */
    private Boolean delete;
    private Boolean successTip;
    private Boolean atMe;
    private Boolean fold;
    /**
     * Unlike ChatterPO, draftTime is declared and passed before draftContent.
     */
    private Long draftTime;
    private String draftContent;
    private Long unreadMsgTime;

    /**
     * Leaves every field null, for filling through setters.
     */
    public JuPO() {
    }

    /**
     * Positional constructor taking all 67 fields in declaration order; runs of same-typed
     * parameters, such as the juAddress strings or the two List<JuLeaguer> arguments, mean a
     * swapped or shifted argument still compiles. Its order also differs from ChatterPO: here
     * latestMessageTimestamp is followed by lastUpdateTime before latestMessageSenderId.
     */
    public JuPO(Long id, String ownerId, String creatorId, Long teamId, String juId, Boolean top, Long lastTopTime, Boolean mute, Boolean disturb, Integer status, Integer role, String categoryName, String juAddressId, String juAddressTitle, String juAddressAddress, String juAddressLat, String juAddressLng, String juAddressRCode, String juAddressDesc, Map<Integer, SimpleRegion> juAddressFullRegion, Long juBeginTime, Integer juType, Boolean openInvite, Boolean needApply, Integer credit, Integer minLeaguerNum, Integer maxLeaguerNum, String juTitle, String juNotice, String juCategoryId, String juCategoryName, String juCategoryIcon, String juCategoryBgImage, String juCategoryParentId, String juCategoryParentName, String juCategoryParentNameColor, String juCategoryParentNameBgColor, String juCategoryParentBgColorL, String juCategoryParentBgColorR, Integer juStatus, Integer relationOfJu, Long juEnrollEndTime, Integer enrollNum, Integer memoNum, List<JuLeaguer> juLeaguers, List<JuLeaguer> invitees, List<Friend> allowableUsers, List<Friend> forbiddenUsers, List<String> allowableTags, List<String> forbiddenTags, List<String> album, Integer allowableCount, Integer forbiddenCount, String latestMessageId, String latestMessageContent, Long latestMessageTimestamp, Long lastUpdateTime, String latestMessageSenderId, Integer latestMessageShowType, Integer unReadCount, Boolean delete, Boolean successTip, Boolean atMe, Boolean fold, Long draftTime, String draftContent, Long unreadMsgTime) {
        this.id = id;
        this.ownerId = ownerId;
        this.creatorId = creatorId;
        this.teamId = teamId;
        this.juId = juId;
        this.top = top;
        this.lastTopTime = lastTopTime;
        this.mute = mute;
        this.disturb = disturb;
        this.status = status;
        this.role = role;
        this.categoryName = categoryName;
        this.juAddressId = juAddressId;
        this.juAddressTitle = juAddressTitle;
        this.juAddressAddress = juAddressAddress;
        this.juAddressLat = juAddressLat;
        this.juAddressLng = juAddressLng;
        this.juAddressRCode = juAddressRCode;
        this.juAddressDesc = juAddressDesc;
        this.juAddressFullRegion = juAddressFullRegion;
        this.juBeginTime = juBeginTime;
        this.juType = juType;
        this.openInvite = openInvite;
        this.needApply = needApply;
        this.credit = credit;
        this.minLeaguerNum = minLeaguerNum;
        this.maxLeaguerNum = maxLeaguerNum;
        this.juTitle = juTitle;
        this.juNotice = juNotice;
        this.juCategoryId = juCategoryId;
        this.juCategoryName = juCategoryName;
        this.juCategoryIcon = juCategoryIcon;
        this.juCategoryBgImage = juCategoryBgImage;
        this.juCategoryParentId = juCategoryParentId;
        this.juCategoryParentName = juCategoryParentName;
        this.juCategoryParentNameColor = juCategoryParentNameColor;
        this.juCategoryParentNameBgColor = juCategoryParentNameBgColor;
        this.juCategoryParentBgColorL = juCategoryParentBgColorL;
        this.juCategoryParentBgColorR = juCategoryParentBgColorR;
        this.juStatus = juStatus;
        this.relationOfJu = relationOfJu;
        this.juEnrollEndTime = juEnrollEndTime;
        this.enrollNum = enrollNum;
        this.memoNum = memoNum;
        // The lists are assigned directly, so the entity shares them with the caller.
        this.juLeaguers = juLeaguers;
        this.invitees = invitees;
        this.allowableUsers = allowableUsers;
        this.forbiddenUsers = forbiddenUsers;
        this.allowableTags = allowableTags;
        this.forbiddenTags = forbiddenTags;
        this.album = album;
        this.allowableCount = allowableCount;
        this.forbiddenCount = forbiddenCount;
        this.latestMessageId = latestMessageId;
        this.latestMessageContent = latestMessageContent;
        this.latestMessageTimestamp = latestMessageTimestamp;
        this.lastUpdateTime = lastUpdateTime;
        this.latestMessageSenderId = latestMessageSenderId;
        this.latestMessageShowType = latestMessageShowType;
        this.unReadCount = unReadCount;
        this.delete = delete;
        this.successTip = successTip;
        this.atMe = atMe;
        this.fold = fold;
        this.draftTime = draftTime;
        this.draftContent = draftContent;
        this.unreadMsgTime = unreadMsgTime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getCreatorId() {
        return creatorId;
    }

    public void setCreatorId(String creatorId) {
        this.creatorId = creatorId;
    }

    public Long getTeamId() {
        return teamId;
    }

    public void setTeamId(Long teamId) {
        this.teamId = teamId;
    }

    public String getJuId() {
        return juId;
    }

    public void setJuId(String juId) {
        this.juId = juId;
    }

    /**
     * May return null; Boolean.TRUE.equals(getTop()) gives a plain true or false without the risk
     * of unboxing null.
     */
    public Boolean getTop() {
        return top;
    }

    public void setTop(Boolean top) {
        this.top = top;
    }

    public Long getLastTopTime() {
        return lastTopTime;
    }

    public void setLastTopTime(Long lastTopTime) {
        this.lastTopTime = lastTopTime;
    }

    public Boolean getMute() {
        return mute;
    }

    public void setMute(Boolean mute) {
        this.mute = mute;
    }

    public Boolean getDisturb() {
        return disturb;
    }

    public void setDisturb(Boolean disturb) {
        this.disturb = disturb;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getRole() {
        return role;
    }

    public void setRole(Integer role) {
        this.role = role;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getJuAddressId() {
        return juAddressId;
    }

    public void setJuAddressId(String juAddressId) {
        this.juAddressId = juAddressId;
    }

    public String getJuAddressTitle() {
        return juAddressTitle;
    }

    public void setJuAddressTitle(String juAddressTitle) {
        this.juAddressTitle = juAddressTitle;
    }

    public String getJuAddressAddress() {
        return juAddressAddress;
    }

    public void setJuAddressAddress(String juAddressAddress) {
        this.juAddressAddress = juAddressAddress;
    }

    public String getJuAddressLat() {
        return juAddressLat;
    }

    public void setJuAddressLat(String juAddressLat) {
        this.juAddressLat = juAddressLat;
    }

    public String getJuAddressLng() {
        return juAddressLng;
    }

    public void setJuAddressLng(String juAddressLng) {
        this.juAddressLng = juAddressLng;
    }

    public String getJuAddressRCode() {
        return juAddressRCode;
    }

    public void setJuAddressRCode(String juAddressRCode) {
        this.juAddressRCode = juAddressRCode;
    }

    public String getJuAddressDesc() {
        return juAddressDesc;
    }

    public void setJuAddressDesc(String juAddressDesc) {
        this.juAddressDesc = juAddressDesc;
    }

    public Map<Integer, SimpleRegion> getJuAddressFullRegion() {
        return juAddressFullRegion;
    }

    /**
     * Replaces the whole map reference; null is accepted and later returned by the getter.
     */
    public void setJuAddressFullRegion(Map<Integer, SimpleRegion> juAddressFullRegion) {
        this.juAddressFullRegion = juAddressFullRegion;
    }

    public Long getJuBeginTime() {
        return juBeginTime;
    }

    public void setJuBeginTime(Long juBeginTime) {
        this.juBeginTime = juBeginTime;
    }

    public Integer getJuType() {
        return juType;
    }

    public void setJuType(Integer juType) {
        this.juType = juType;
    }

    public Boolean getOpenInvite() {
        return openInvite;
    }

    public void setOpenInvite(Boolean openInvite) {
        this.openInvite = openInvite;
    }

    public Boolean getNeedApply() {
        return needApply;
    }

    public void setNeedApply(Boolean needApply) {
        this.needApply = needApply;
    }

    public Integer getCredit() {
        return credit;
    }

    public void setCredit(Integer credit) {
        this.credit = credit;
    }

    public Integer getMinLeaguerNum() {
        return minLeaguerNum;
    }

    public void setMinLeaguerNum(Integer minLeaguerNum) {
        this.minLeaguerNum = minLeaguerNum;
    }

    public Integer getMaxLeaguerNum() {
        return maxLeaguerNum;
    }

    public void setMaxLeaguerNum(Integer maxLeaguerNum) {
        this.maxLeaguerNum = maxLeaguerNum;
    }

    public String getJuTitle() {
        return juTitle;
    }

    public void setJuTitle(String juTitle) {
        this.juTitle = juTitle;
    }

    public String getJuNotice() {
        return juNotice;
    }

    public void setJuNotice(String juNotice) {
        this.juNotice = juNotice;
    }

    public String getJuCategoryId() {
        return juCategoryId;
    }

    public void setJuCategoryId(String juCategoryId) {
        this.juCategoryId = juCategoryId;
    }

    public String getJuCategoryName() {
        return juCategoryName;
    }

    public void setJuCategoryName(String juCategoryName) {
        this.juCategoryName = juCategoryName;
    }

    public String getJuCategoryIcon() {
        return juCategoryIcon;
    }

    public void setJuCategoryIcon(String juCategoryIcon) {
        this.juCategoryIcon = juCategoryIcon;
    }

    public String getJuCategoryBgImage() {
        return juCategoryBgImage;
    }

    public void setJuCategoryBgImage(String juCategoryBgImage) {
        this.juCategoryBgImage = juCategoryBgImage;
    }

    public String getJuCategoryParentId() {
        return juCategoryParentId;
    }

    public void setJuCategoryParentId(String juCategoryParentId) {
        this.juCategoryParentId = juCategoryParentId;
    }

    public String getJuCategoryParentName() {
        return juCategoryParentName;
    }

    public void setJuCategoryParentName(String juCategoryParentName) {
        this.juCategoryParentName = juCategoryParentName;
    }

    public String getJuCategoryParentNameColor() {
        return juCategoryParentNameColor;
    }

    public void setJuCategoryParentNameColor(String juCategoryParentNameColor) {
        this.juCategoryParentNameColor = juCategoryParentNameColor;
    }

    public String getJuCategoryParentNameBgColor() {
        return juCategoryParentNameBgColor;
    }

    public void setJuCategoryParentNameBgColor(String juCategoryParentNameBgColor) {
        this.juCategoryParentNameBgColor = juCategoryParentNameBgColor;
    }

    public String getJuCategoryParentBgColorL() {
        return juCategoryParentBgColorL;
    }

    public void setJuCategoryParentBgColorL(String juCategoryParentBgColorL) {
        this.juCategoryParentBgColorL = juCategoryParentBgColorL;
    }

    public String getJuCategoryParentBgColorR() {
        return juCategoryParentBgColorR;
    }

    public void setJuCategoryParentBgColorR(String juCategoryParentBgColorR) {
        this.juCategoryParentBgColorR = juCategoryParentBgColorR;
    }

    public Integer getJuStatus() {
        return juStatus;
    }

    public void setJuStatus(Integer juStatus) {
        this.juStatus = juStatus;
    }

    public Integer getRelationOfJu() {
        return relationOfJu;
    }

    public void setRelationOfJu(Integer relationOfJu) {
        this.relationOfJu = relationOfJu;
    }

    public Long getJuEnrollEndTime() {
        return juEnrollEndTime;
    }

    public void setJuEnrollEndTime(Long juEnrollEndTime) {
        this.juEnrollEndTime = juEnrollEndTime;
    }

    public Integer getEnrollNum() {
        return enrollNum;
    }

    public void setEnrollNum(Integer enrollNum) {
        this.enrollNum = enrollNum;
    }

    public Integer getMemoNum() {
        return memoNum;
    }

    public void setMemoNum(Integer memoNum) {
        this.memoNum = memoNum;
    }

    /**
     * Returns the live list; adding to it changes this entity without a setter call.
     */
    public List<JuLeaguer> getJuLeaguers() {
        return juLeaguers;
    }

    /**
     * Replaces the reference only; the old list is left untouched.
     */
    public void setJuLeaguers(List<JuLeaguer> juLeaguers) {
        this.juLeaguers = juLeaguers;
    }

    public List<JuLeaguer> getInvitees() {
        return invitees;
    }

    public void setInvitees(List<JuLeaguer> invitees) {
        this.invitees = invitees;
    }

    public List<Friend> getAllowableUsers() {
        return allowableUsers;
    }

    public void setAllowableUsers(List<Friend> allowableUsers) {
        this.allowableUsers = allowableUsers;
    }

    public List<Friend> getForbiddenUsers() {
        return forbiddenUsers;
    }

    public void setForbiddenUsers(List<Friend> forbiddenUsers) {
        this.forbiddenUsers = forbiddenUsers;
    }

    public List<String> getAllowableTags() {
        return allowableTags;
    }

    public void setAllowableTags(List<String> allowableTags) {
        this.allowableTags = allowableTags;
    }

    public List<String> getForbiddenTags() {
        return forbiddenTags;
    }

    public void setForbiddenTags(List<String> forbiddenTags) {
        this.forbiddenTags = forbiddenTags;
    }

    public List<String> getAlbum() {
        return album;
    }

    public void setAlbum(List<String> album) {
        this.album = album;
    }

    /**
     * Returns the stored count, which may differ from getAllowableUsers().size().
     */
    public Integer getAllowableCount() {
        return allowableCount;
    }

    public void setAllowableCount(Integer allowableCount) {
        this.allowableCount = allowableCount;
    }

    public Integer getForbiddenCount() {
        return forbiddenCount;
    }

    public void setForbiddenCount(Integer forbiddenCount) {
        this.forbiddenCount = forbiddenCount;
    }

    public String getLatestMessageId() {
        return latestMessageId;
    }

    public void setLatestMessageId(String latestMessageId) {
        this.latestMessageId = latestMessageId;
    }

    public String getLatestMessageContent() {
        return latestMessageContent;
    }

    public void setLatestMessageContent(String latestMessageContent) {
        this.latestMessageContent = latestMessageContent;
    }

    public Long getLatestMessageTimestamp() {
        return latestMessageTimestamp;
    }

    public void setLatestMessageTimestamp(Long latestMessageTimestamp) {
        this.latestMessageTimestamp = latestMessageTimestamp;
    }

    /**
     * Null when never set; sorting by it must treat null explicitly.
     */
    public Long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(Long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public String getLatestMessageSenderId() {
        return latestMessageSenderId;
    }

    public void setLatestMessageSenderId(String latestMessageSenderId) {
        this.latestMessageSenderId = latestMessageSenderId;
    }

    public Integer getLatestMessageShowType() {
        return latestMessageShowType;
    }

    public void setLatestMessageShowType(Integer latestMessageShowType) {
        this.latestMessageShowType = latestMessageShowType;
    }

    /**
     * May be null; unboxing it into an int for arithmetic throws NullPointerException.
     */
    public Integer getUnReadCount() {
        return unReadCount;
    }

    public void setUnReadCount(Integer unReadCount) {
        this.unReadCount = unReadCount;
    }

    public Boolean getDelete() {
        return delete;
    }

    /**
     * Only changes the flag; no database row is removed by this call.
     */
    public void setDelete(Boolean delete) {
        this.delete = delete;
    }

    public Boolean getSuccessTip() {
        return successTip;
    }

    public void setSuccessTip(Boolean successTip) {
        this.successTip = successTip;
    }

    public Boolean getAtMe() {
        return atMe;
    }

    public void setAtMe(Boolean atMe) {
        this.atMe = atMe;
    }

    public Boolean getFold() {
        return fold;
    }

    public void setFold(Boolean fold) {
        this.fold = fold;
    }

    public Long getDraftTime() {
        return draftTime;
    }

    public void setDraftTime(Long draftTime) {
        this.draftTime = draftTime;
    }

    public String getDraftContent() {
        return draftContent;
    }

    public void setDraftContent(String draftContent) {
        this.draftContent = draftContent;
    }

    public Long getUnreadMsgTime() {
        return unreadMsgTime;
    }

    public void setUnreadMsgTime(Long unreadMsgTime) {
        this.unreadMsgTime = unreadMsgTime;
    }
}
