/*
 * Edits the advanced settings of a PublishGroup passed in the launching intent, together with two
 * tag lists for who may and who may not take part. readIntentExtras must run before initViews and
 * refreshViews, because the switch listeners and every label read publishGroup. Row clicks open
 * other screens under request codes 100 to 104. onActivityResult merges what comes back into
 * publishGroup or the tag lists and redraws through refreshViews. On either back action,
 * returnResult hands the edited group and both lists to the caller, always with RESULT_OK.
 */
package com.velsarix.publish.page;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.chenenyu.router.annotation.Route;
import com.velsarix.calltogether.common_library.base.BaseActivity;
import com.velsarix.calltogether.common_library.model.Friend;
import com.velsarix.calltogether.common_library.model.PublishGroup;
import com.velsarix.calltogether.common_library.model.TagInfo;
import com.velsarix.calltogether.common_library.mta.MtaAnalytics;
import com.velsarix.calltogether.common_library.router.RouteProxy;
import com.velsarix.calltogether.common_library.uiview.SwitchView;
import com.velsarix.calltogether.common_library.utils.collection.CollectionUtils;
import com.velsarix.calltogether.common_library.utils.time.TimeFormatter;
import com.velsarix.calltogether.coredata.cathe.TagCache;
import com.velsarix.calltogether.coredata.network.rx.ApiSubscriber;
import com.velsarix.publish.R;
import com.velsarix.uiview.itemview.ItemArrowRightView;
import com.velsarix.uiview.time_picker.TimePicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

@Route("MoreSettingActivity")
public class MoreSettingActivity extends BaseActivity {

    /**
     * Rows whose content text refreshViews rewrites; onClick compares their view ids to route
     * clicks.
     */
    private ItemArrowRightView creditStintItem, noStintItem, friendStintItem, deadlineStintItem, editNoteItem;

    private TextView participationNotesView;
    private SwitchView allowInviteSwitch, needApplySwitch;

    private View inviteDivider;

    /**
     * Labels indexed directly by publishGroup.getCredit(), so the credit must be 0 to 3; a credit
     * of 2 shows stint_2_simple.
     */
    private int[] stintOptions = new int[]{R.string.no_stint, R.string.stint_1_simple,
            R.string.stint_2_simple, R.string.stint_3_simple};

    /**
     * Working copy returned to the caller; it is replaced as a whole when the credit or notice
     * screen returns under request code 100.
     */
    private PublishGroup publishGroup;

    /**
     * Selection for the allowed side; it is summarised on friendStintItem and turned into
     * allowable users and tag ids by saveTagSelection.
     */
    private ArrayList<TagInfo> allowTags;

    /**
     * Selection for the forbidden side, summarised on noStintItem; it is handled the same way as
     * allowTags.
     */
    private ArrayList<TagInfo> forbiddenTags;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_more_setting);
        setTitleRes(R.string.more_setting);
        // Extras are read first because the listeners set in initViews and all of refreshViews
        // dereference publishGroup.
        readIntentExtras();

        initViews();
        refreshViews();
    }


    private void initViews() {
        creditStintItem = (ItemArrowRightView) findViewById(R.id.item_credit_stint);
        noStintItem = (ItemArrowRightView) findViewById(R.id.item_without_stint);
        friendStintItem = (ItemArrowRightView) findViewById(R.id.item_friend_stint);
        deadlineStintItem = (ItemArrowRightView) findViewById(R.id.item_deadline_stint);
        participationNotesView = (TextView) findViewById(R.id.tv_participation_notes);
        allowInviteSwitch = (SwitchView) findViewById(R.id.switch_allow_member_invite);
        inviteDivider = findViewById(R.id.divider_for_switch_invite);
        needApplySwitch = (SwitchView) findViewById(R.id.switch_need_apply);
        editNoteItem = (ItemArrowRightView) findViewById(R.id.item_edit_note);

        // The activity itself is the click listener, so every row click ends up in onClick.
        creditStintItem.setOnClickListener(this);
        noStintItem.setOnClickListener(this);
        friendStintItem.setOnClickListener(this);
        deadlineStintItem.setOnClickListener(this);
        editNoteItem.setOnClickListener(this);
        allowInviteSwitch.getSwitchButton().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Switch changes go straight into publishGroup and are kept nowhere else, so
                // returnResult carries the new value.
                publishGroup.setOpenInvite(b);
                MtaAnalytics.getInstance().trackEvent("Advanced_OpenInvite");
            }
        });
        needApplySwitch.getSwitchButton().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                publishGroup.setNeedApply(b);
                MtaAnalytics.getInstance().trackEvent("Advanced_NeedApply");
            }
        });
    }

    private void readIntentExtras() {
        // These keys match the ones returnResult writes, so a result from this screen can be fed
        // back into it unchanged.
        publishGroup = (PublishGroup) getIntent().getSerializableExtra("ju_content");
        allowTags = (ArrayList<TagInfo>) getIntent().getSerializableExtra("tagList");
        forbiddenTags = (ArrayList<TagInfo>) getIntent().getSerializableExtra("tagList_other");
    }


    /**
     * Redraws every row from publishGroup and the two tag lists. It runs after setup and after
     * every successful result, so any state change must be in those fields to show up.
     */
    private void refreshViews() {
        if (TextUtils.isEmpty(publishGroup.getNotice())) {
            participationNotesView.setText(R.string.participation_note_tip);
        } else {
            participationNotesView.setText(publishGroup.getNotice());
        }
        editNoteItem.setContent(R.string.pub_goto_edit);

        creditStintItem.setContent(stintOptions[publishGroup.getCredit()]);

        noStintItem.setContent(R.string.no_stint);

        // A null or zero end time means no deadline was picked, so the row is labelled as tied to
        // the begin time; the deadline picker applies the same test.
        if (publishGroup.getEnrollEndTime() == null || publishGroup.getEnrollEndTime() == 0) {
            deadlineStintItem.setContent(R.string.pub_same_with_ju_begintime);
        } else {
            deadlineStintItem.setContent(TimeFormatter.formatDateTime(publishGroup.getEnrollEndTime()));
        }

        // Type 1 hides both the invite switch and its divider; every other type shows them.
        allowInviteSwitch.setVisibility(publishGroup.getType() == 1 ? View.GONE : View.VISIBLE);
        inviteDivider.setVisibility(publishGroup.getType() == 1 ? View.GONE : View.VISIBLE);
        allowInviteSwitch.setCheckedAnimated(publishGroup.isOpenInvite(), false);
        needApplySwitch.setCheckedAnimated(publishGroup.isNeedApply(), false);

        // Only type 2 shows the allowed-friends row, while the forbidden row stays visible for all
        // types.
        friendStintItem.setVisibility(publishGroup.getType() == 2 ? View.VISIBLE : View.GONE);

        // Allowed tags are summarised on friendStintItem and forbidden tags on noStintItem.
        showTagSummary(allowTags, friendStintItem);
        showTagSummary(forbiddenTags, noStintItem);
    }

    /**
     * Counts distinct friend ids across all selected tags and shows that count. A null or empty
     * list, or tags that hold no friends, show the no-stint label instead. For tag A with friends
     * 1 and 2 and tag B with friends 2 and 3, friend 2 is counted once and the row shows 3.
     */
    private void showTagSummary(List<TagInfo> selectedTags, ItemArrowRightView itemView) {
        if (CollectionUtils.isEmpty(selectedTags)) {
            itemView.setContent(R.string.no_stint);
        } else {
            List<String> friendIds = new ArrayList<>();
            for (TagInfo tag : selectedTags) {
                if (CollectionUtils.isEmpty(tag.getFriends())) {
                    continue;
                }
                for (Friend f : tag.getFriends()) {
                    if (!friendIds.contains(f.getId())) {
                        friendIds.add(f.getId());
                    }
                }
            }
            if (friendIds.size() == 0) {
                itemView.setContent(R.string.no_stint);
            } else {
                itemView.setContent(getString(R.string.pub_has_select_firend_count, friendIds.size()));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results change nothing. Any OK result, even one with an unmatched request
        // code, still runs refreshViews.
        if (resultCode == RESULT_OK) {
            if (requestCode == 100 && data != null) {
                //来自信用限制或参与说明
                publishGroup = (PublishGroup) data.getSerializableExtra("ju_content");
            } else if (requestCode == 101 && data != null) {
                //来自禁止标签，更改禁止标签
                forbiddenTags = (ArrayList<TagInfo>) data.getSerializableExtra("tagList");
                // Tag results are written into publishGroup at once, so its user and tag id lists
                // match what the summary row shows.
                saveTagSelection(forbiddenTags, false);
            } else if (requestCode == 102 && data != null) {
                //来自允许标签，更改允许标签，
                allowTags = (ArrayList<TagInfo>) data.getSerializableExtra("tagList");
                saveTagSelection(allowTags, true);
            } else if (requestCode == 103 && data != null) {
                //来自禁止，直接选人，
                updateFriendSelection(false, data.getStringArrayListExtra("tempChoice"));
            } else if (requestCode == 104 && data != null) {
                //来自允许，直接选人，
                updateFriendSelection(true, data.getStringArrayListExtra("tempChoice"));
            }


            refreshViews();
        }
    }

    /**
     * 若选好了好友列表，根据选定好友列表，更新tag及好友，并使用saveTagSelection()方法保存，再通过allow字段，指定具体是保存在允许参与条件下还是禁止参与条件下
     * 若没选好友列表，清空选中的tag和好友信息，并通过allow字段，指定具体是清空允许参数条件下的信息还是禁止参与条件下的信息
     *
     * @param allow              allow为true，代表正在更新允许参与的具体好友信息，反之则为禁止参与的具体好友信息
     * @param friendPlainIdArray 选中的好友id列表
     */
    private void updateFriendSelection(boolean allow, ArrayList<String> friendPlainIdArray) {
        // All chosen friend ids go into a single TagInfo with no id, which saveTagSelection reads
        // as a plain friend list. Even with no ids the list holds that one empty tag, so the group
        // gets empty user and tag lists rather than null. With ids a and b on the allow side,
        // allowable users become [a, b] and allowable tags [].
        ArrayList<TagInfo> allowableTagList = new ArrayList<>();
        TagInfo tagInfo = new TagInfo();
        List<Friend> friends = new ArrayList<>();

        if (!CollectionUtils.isEmpty(friendPlainIdArray)) {
            for (String friendId : friendPlainIdArray) {
                Friend allowable = new Friend();
                allowable.setId(friendId);
                friends.add(allowable);
            }
        }
        tagInfo.setFriends(friends);
        allowableTagList.add(tagInfo);

        // The field is replaced after saving, so the next tag or friend picker starts from this
        // selection.
        saveTagSelection(allowableTagList, allow);
        if (allow) {
            allowTags = allowableTagList;
        } else {
            forbiddenTags = allowableTagList;
        }
    }

    /**
     * Sorts the selected TagInfo entries into friend ids, taken from entries whose id is null or
     * empty, and tag ids, taken from all other entries. Both lists are written to the allow or
     * forbid side of publishGroup. A null or empty selection sets both lists on that side to null
     * instead.
     */
    private void saveTagSelection(List<TagInfo> selectedTagList, boolean allow) {

        if (!CollectionUtils.isEmpty(selectedTagList)) {
            //获取到Tag或者Friend

            List<String> userIds = new ArrayList<>();
            List<String> tagIds = new ArrayList<>();
            for (TagInfo tag : selectedTagList) {
                if (tag != null && TextUtils.isEmpty(tag.getId())) {
                    //tag的Id为空，意味着TagInfo代表的是好友列表
                    if (!CollectionUtils.isEmpty(tag.getFriends())) {
                        // Friend ids are not deduplicated here, unlike the count in
                        // showTagSummary.
                        for (Friend f : tag.getFriends()) {
                            userIds.add(f.getId());
                        }
                    }
                } else {
                    tagIds.add(tag.getId());
                }
            }

            if (allow) {
                //更新允许列表
                publishGroup.setAllowableUsers(userIds);
                publishGroup.setAllowableTags(tagIds);
            } else {
                //更新禁止列表
                publishGroup.setForbiddenUsers(userIds);
                publishGroup.setForbiddenTags(tagIds);
            }
        } else {
            //清空列表
            if (allow) {
                publishGroup.setAllowableUsers(null);
                publishGroup.setAllowableTags(null);
            } else {
                publishGroup.setForbiddenUsers(null);
                publishGroup.setForbiddenTags(null);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // The back control calls returnResult, which finishes the screen with the current edits.
        if (view.getId() == R.id.img_back) {
            returnResult();
        }
        if (view.getId() == deadlineStintItem.getId()) {
            MtaAnalytics.getInstance().trackEvent("Advanced_EnrollEndTime");
            // A begin time of 0 means it has not been set yet, so no deadline can be picked.
            if (publishGroup.getBeginTime() == 0) {
                showToast("请先设置局开始时间，再设置报名截止时间");
            } else {
                Calendar now = Calendar.getInstance();
                Calendar enrollCalendar = Calendar.getInstance();
                // The picker opens on the current deadline if one is set, otherwise on the begin
                // time; now is passed alongside it.
                enrollCalendar.setTimeInMillis(
                        publishGroup.getEnrollEndTime() != null && publishGroup.getEnrollEndTime() != 0
                                ? publishGroup.getEnrollEndTime() : publishGroup.getBeginTime());
                TimePicker.showTimePicker(this, now, enrollCalendar, new TimePicker.OnTimePickListener() {
                    @Override
                    public void onTimePick(long timestamp, String dateStr) {
                        // 截止时间最多比开始时间晚48小时
                        if (timestamp > publishGroup.getBeginTime() + 172800000L) {
                            showToast("报名截止时间不能超过局开始时间48小时");
                        } else {
                            // With a begin time T, a pick at T plus 49 hours is rejected and the
                            // old deadline stays. A pick at T plus 47 hours is stored and shown at
                            // once, without a full refreshViews.
                            publishGroup.setEnrollEndTime(timestamp);
                            deadlineStintItem.setContent(TimeFormatter.formatDateTime(publishGroup.getEnrollEndTime()));
                        }
                    }
                });
            }

        } else if (view.getId() == creditStintItem.getId()) {
            // The credit and notice editors both use request code 100 and return a whole
            // PublishGroup that replaces the field.
            RouteProxy.openBadCreditStint(this, 100, publishGroup);
        } else if (view.getId() == friendStintItem.getId()) {

            chooseFriends(true);

            MtaAnalytics.getInstance().trackEvent("Advanced_Visible");

        } else if (view.getId() == noStintItem.getId()) {

            chooseFriends(false);

        } else if (view.getId() == editNoteItem.getId()) {

            RouteProxy.openJoinJuNotice(this, 100, publishGroup);

            MtaAnalytics.getInstance().trackEvent("Advanced_Notice");

        }


    }

    /**
     * Checks the cached tags first. With no tags at all, the user goes straight to the friend
     * picker (104 allow, 103 forbid), seeded with the current user ids. Otherwise the tag picker
     * (102 allow, 101 forbid) opens with the current tag list. Errors only show a toast.
     */
    private void chooseFriends(final boolean allowable) {
        TagCache.getInstance().getTags().observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<List<TagInfo>, Boolean>() {
                    @Override
                    public Boolean call(List<TagInfo> tagInfos) {
                        return hasTags(tagInfos);
                    }

                    public Boolean hasTags(List<TagInfo> tagInfos) {
                        return !CollectionUtils.isEmpty(tagInfos);
                    }
                }).subscribe(new ApiSubscriber<Boolean>() {
            @Override
            protected void onSuccess(Boolean hasTags) {
                if (!hasTags) {
                    if (allowable) {
                        // The cast needs the stored user list to be an ArrayList or null; the
                        // lists built in saveTagSelection are ArrayLists.
                        RouteProxy.openChooseFriend(activity, 104, (ArrayList<String>) publishGroup.getAllowableUsers());
                    } else {
                        RouteProxy.openChooseFriend(activity, 103, (ArrayList<String>) publishGroup.getForbiddenUsers());
                    }
                } else {
                    if (allowable) {
                        RouteProxy.openChooseFriendGroupSimple(activity, 102, allowTags);
                    } else {
                        RouteProxy.openChooseFriendGroupSimple(activity, 101, forbiddenTags);
                    }
                }
            }

            @Override
            protected void onError(String msg) {
                showToast(msg);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back always returns RESULT_OK with the edits, so leaving this screen never discards
        // them.
        returnResult();
    }

    /**
     * setResult comes before finish so the caller receives the three extras under the same keys
     * readIntentExtras uses.
     */
    private void returnResult() {
        Intent intent = new Intent();
        intent.putExtra("ju_content", publishGroup);
        intent.putExtra("tagList", allowTags);
        intent.putExtra("tagList_other", forbiddenTags);
        setResult(RESULT_OK, intent);
        finish();
    }

}
