/*
 * Orders event members by a fixed chain of rules: the organiser with role 1 first, then enrolled
 * members, then friends, then members with a non-empty nickname, then the earlier joinTime. The
 * first rule that differs decides the order.
 */
package com.velsarix.uiview.dialog;

import android.text.TextUtils;

import com.velsarix.calltogether.coredata.network.dto.ju.JuLeaguer;

import java.util.Comparator;

public class LeaguerComparator implements Comparator {

    /**
     * 聚会成员排序规则
     */
    @Override
    public int compare(Object o1, Object o2) {
        // This is a raw Comparator, so passing anything that is not a JuLeaguer throws
        // ClassCastException.
        JuLeaguer left = (JuLeaguer) o1;
        JuLeaguer right = (JuLeaguer) o2;
        return compareLeaguers(left, right);
    }

    /**
     * 组织者优先，其次已报名、好友、有昵称的成员，最后先加入的排在前面
     */
    public int compareLeaguers(JuLeaguer left, JuLeaguer right) {
        // Returns -1 or 1, or 0 when items are equal on every rule. Earlier joinTime
        // sorts first, and equal joinTime gives 0.
        int result = -1;
        // The result stays -1 when this test fails, that is, when left has role 1 and right does
        // not, so left sorts first.
        if (left.role != 1 || right.role == 1) {
            if (left.role != 1 && right.role == 1) {
                result = 1;
            } else if (!left.enrolled || right.enrolled) {
                if (right.enrolled && !left.enrolled) {
                    result = 1;
                } else if (!left.friend || right.friend) {
                    if (right.friend && !left.friend) {
                        result = 1;
                    } else if (TextUtils.isEmpty(left.nickname) || !TextUtils.isEmpty(right.nickname)) {
                        if (TextUtils.isEmpty(left.nickname) && !TextUtils.isEmpty(right.nickname)) {
                            result = 1;
                        } else if (right.joinTime - left.joinTime < 0) {
                            result = 1;
                        } else if (right.joinTime == left.joinTime) {
                            result = 0;
                        }
                    }
                }
            }
        }
        return result;
    }
}
