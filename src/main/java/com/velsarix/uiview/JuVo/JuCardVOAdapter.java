/*
 * Provides the card data straight from one wrapped JuPO. Each getter reads the record at call
 * time, so nothing is cached and values follow later changes to that object. For enrollment text,
 * one EnrollStatusVO is picked from the status and counts, and the enrollment deadline can then
 * override it. The message preview adds a sender name, looked up in the friend cache and then in
 * the member list, and can prefix a colored @-mention or draft marker.
 */
package com.velsarix.uiview.JuVo;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.velsarix.calltogether.common_library.BaseApp;
import com.velsarix.calltogether.common_library.UserSession;
import com.velsarix.calltogether.common_library.res.ResourceHelper;
import com.velsarix.calltogether.common_library.utils.time.TimeFormatter;
import com.velsarix.calltogether.coredata.cathe.FriendInfoCache;
import com.velsarix.calltogether.coredata.db.po.JuPO;
import com.velsarix.calltogether.coredata.network.dto.ju.JuLeaguer;
import com.velsarix.uiview.R;
import com.velsarix.uiview.JuVo.enroll_txt.DeadlineEnrollStatusVO;
import com.velsarix.uiview.JuVo.enroll_txt.DisbandedEnrollStatusVO;
import com.velsarix.uiview.JuVo.enroll_txt.EndedEnrollStatusVO;
import com.velsarix.uiview.JuVo.enroll_txt.EnrollStatusVO;
import com.velsarix.uiview.JuVo.enroll_txt.FormedEnrollStatusVO;
import com.velsarix.uiview.JuVo.enroll_txt.FrozenEnrollStatusVO;
import com.velsarix.uiview.JuVo.enroll_txt.FullEnrollStatusVO;
import com.velsarix.uiview.JuVo.enroll_txt.RemovedEnrollStatusVO;
import com.velsarix.uiview.JuVo.enroll_txt.ShortageEnrollStatusVO;
import com.velsarix.uiview.JuVo.enroll_txt.VacancyEnrollStatusVO;

import java.io.Serializable;
import java.util.List;

public final class JuCardVOAdapter implements Serializable, JuCardVO {
    private static final long serialVersionUID = 9142373507183008615L;

    private static final String STRING_SPACE = " ";

    private JuPO mJuPO;

    public JuCardVOAdapter(JuPO juPO) {
        mJuPO = juPO;
    }

    @Override
    public boolean isTop() {
        // A null pin flag counts as not pinned.
        return mJuPO.getTop() != null ? mJuPO.getTop() : false;
    }

    @Override
    public boolean isMute() {
        return mJuPO.getDisturb() != null && mJuPO.getDisturb();
    }

    @Override
    public String getTitle() {
        // With an empty title, the card shows the formatted begin time, a space and the category
        // name. Otherwise it shows the stored title unchanged.
        return TextUtils.isEmpty(mJuPO.getJuTitle()) ? TimeFormatter.formatJuTime(mJuPO.getJuBeginTime()) + " " + mJuPO.getJuCategoryName() : mJuPO.getJuTitle();
    }

    @Override
    public int getTitleTxtColor() {
        // Both title colors are stored color strings from the category parent, parsed into ARGB
        // ints.
        return Color.parseColor(mJuPO.getJuCategoryParentNameColor());
    }

    @Override
    public String getTypeSrc() {
        return mJuPO.getJuCategoryIcon();
    }

    @Override
    public int getTitleBackgroundColor() {
        return Color.parseColor(mJuPO.getJuCategoryParentNameBgColor());
    }

    /**
     * Returns an empty string when no status object is chosen. For example: status 2 with enough
     * people, status 3 with more people enrolled than the maximum, or a ju status outside 2 to 6.
     */
    @Override
    public CharSequence getJuEnrollStatus() {
        CharSequence text = "";
        EnrollStatusVO vo = null;
        Integer juJoinNum = mJuPO.getEnrollNum();
        Integer juMinLeaguer = mJuPO.getMinLeaguerNum();
        Integer juMaxLeaguer = mJuPO.getMaxLeaguerNum();
        // A record status of 4 beats every ju status and the deadline check, and returns the
        // removed text at once.
        if (mJuPO.getStatus() != null && mJuPO.getStatus() == 4) {
            return new RemovedEnrollStatusVO().getEnrollInfo();
        }
        switch (mJuPO.getJuStatus()) {
            case 2:
                // Status 2 only gives text while the ju is short of its minimum. For example, 3
                // enrolled with a minimum of 5 gives "3 人已报名 | 还差 2 人".
                if (juJoinNum < juMinLeaguer) {
                    vo = new ShortageEnrollStatusVO(juJoinNum, juMinLeaguer - juJoinNum);
                }
                break;
            case 3:
                // A maximum of zero or less means no upper limit, so only the enrolled count is
                // shown.
                if (juMaxLeaguer <= 0) {
                    vo = new FormedEnrollStatusVO(juJoinNum);
                } else {
                    // From the minimum up to one below the maximum, shows the free places. For
                    // example, 4 enrolled with a maximum of 6 leaves 2.
                    if (juMinLeaguer <= juJoinNum && juJoinNum < juMaxLeaguer) {
                        vo = new VacancyEnrollStatusVO(juJoinNum, juMaxLeaguer - juJoinNum);
                    } else if (juJoinNum.equals(juMaxLeaguer)) {
                        vo = new FullEnrollStatusVO(juJoinNum);
                    }
                }
                break;
            case 4:
                vo = new EndedEnrollStatusVO();
                break;
            case 5:
                vo = new DisbandedEnrollStatusVO();
                break;
            case 6:
                vo = new FrozenEnrollStatusVO();
                break;
        }

        // 招募中或已成局时，报名截止时间一到就显示报名截止
        if (mJuPO.getJuStatus() == 2 || mJuPO.getJuStatus() == 3) {
            // An end time of 0 means no deadline. Otherwise, once the current time reaches it, the
            // deadline text replaces whatever was chosen above, including the full or vacancy
            // text.
            if (mJuPO.getJuEnrollEndTime() != 0 && System.currentTimeMillis() >= mJuPO.getJuEnrollEndTime()) {
                vo = new DeadlineEnrollStatusVO(juJoinNum);
            }
        }

        if (vo != null) {
            text = vo.getEnrollInfo();
        }
        return text;
    }

    @Override
    public CharSequence getLatestMessageContent() {
        CharSequence text = "";
        // With no latest message the preview is empty, even when a draft or mention exists.
        if (!TextUtils.isEmpty(mJuPO.getLatestMessageContent())) {
            String senderId = mJuPO.getLatestMessageSenderId();
            String sender = "";
            // A name is only looked up for other users. The current user or a null sender gets no
            // name.
            if (!UserSession.getCurrentUserId().equals(senderId) && senderId != null) {
                sender = FriendInfoCache.getInstance().getDisplayName(senderId);
                if (TextUtils.isEmpty(sender)) {
                    // If the friend cache has no name, the first member with the same id supplies
                    // its remark, or its nickname when the remark is empty.
                    for (JuLeaguer leaguer : mJuPO.getJuLeaguers()) {
                        if (leaguer.id.equals(senderId)) {
                            if (TextUtils.isEmpty(leaguer.remark)) {
                                sender = leaguer.nickname;
                            } else {
                                sender = leaguer.remark;
                            }
                            break;
                        }
                    }
                }
            }

            // Type 1 puts the name right before the content, using 你 for your own messages. Type 2
            // shows the content alone. Any other type adds "name:" before messages from others.
            switch (mJuPO.getLatestMessageShowType()) {
                case 1:
                    if (UserSession.getCurrentUserId().equals(senderId) || senderId == null) {
                        text = "你" + mJuPO.getLatestMessageContent();
                    } else {
                        text = sender + mJuPO.getLatestMessageContent();
                    }
                    break;
                case 2:
                    text = mJuPO.getLatestMessageContent();
                    break;
                default:
                    if (UserSession.getCurrentUserId().equals(senderId) || senderId == null) {
                        text = mJuPO.getLatestMessageContent();
                    } else {
                        text = sender + ":" + mJuPO.getLatestMessageContent();
                    }
            }

            // A mention marker wins over a draft marker. Only the marker and the space after it
            // are colored.
            if (mJuPO.getAtMe() != null && mJuPO.getAtMe()) {
                String at = "[有人@我]";
                SpannableString content = new SpannableString(at + STRING_SPACE + text);
                content.setSpan(new ForegroundColorSpan(ResourceHelper.getInstance().getColor(R.color.text_link_color)), 0, (at + STRING_SPACE).length(), 0);
                text = content;
            } else if (!TextUtils.isEmpty(mJuPO.getDraftContent())) {
                String draft = "[草稿]";
                SpannableString content = new SpannableString(draft + " " + mJuPO.getDraftContent());
                content.setSpan(new ForegroundColorSpan(ResourceHelper.getInstance().getColor(R.color.badge)), 0, (draft + STRING_SPACE).length(), 0);
                text = content;
            }
        }
        return text;
    }

    @Override
    public int getUnreadCount() {
        return mJuPO.getUnReadCount() != null ? mJuPO.getUnReadCount() : 0;
    }

    @Override
    public int getBadgeColor() {
        // Muted jus use the muted badge color. A null mute flag counts as not muted.
        return BaseApp.getInstance().getResources().getColor(mJuPO.getDisturb() != null && mJuPO.getDisturb() ? R.color.badge_mute : R.color.badge);
    }

    @Override
    public List<JuLeaguer> getJuLeaguers() {
        return mJuPO.getJuLeaguers();
    }

    @Override
    public JuPO getWrapped() {
        return mJuPO;
    }

    @Override
    public CharSequence getLatestMessageTimestamp() {
        // A time is shown only when there is both a timestamp and non-empty message content.
        return mJuPO.getLatestMessageTimestamp() != null && !TextUtils.isEmpty(mJuPO.getLatestMessageContent()) ?
            TimeFormatter.formatMessageTime(mJuPO.getLatestMessageTimestamp()) : "";
    }
}
