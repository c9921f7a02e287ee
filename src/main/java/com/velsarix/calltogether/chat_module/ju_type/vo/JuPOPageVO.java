/*
 * Wraps a JuPO and gives, for the ju's current type and a target type page, the lines of text
 * describing what a switch would change. The type is read from the wrapped object on every call,
 * and a new list is built on each request.
 */
package com.velsarix.calltogether.chat_module.ju_type.vo;

import com.velsarix.calltogether.coredata.db.po.JuPO;

import java.util.ArrayList;
import java.util.List;

public final class JuPOPageVO implements JuTypePageVO {
    private final JuPO po;

    /**
     * The po must not be null, because every getJuType call dereferences it.
     */
    public JuPOPageVO(JuPO po) {
        this.po = po;
    }

    @Override
    public int getJuType() {
        // This is read live rather than cached, so a later change to the wrapped JuPO's type
        // changes which texts are returned.
        return po.getJuType();
    }

    // 1: 公开局, 2: 好友局, 3: 私密局
    @Override
    public List<String> getLongContent(int pageNum) {
        // The method chooses by the pair (current type, target page) and only covers moves between
        // different types among 1 to 3.
        if (getJuType() == 1) {
            if (pageNum == 2) {
                List<String> list = new ArrayList<>();
                list.add("该局将从公开局变更为好友局");
                list.add("陌生人将无法在首页精彩活动中看到该局");
                list.add("仅好友能看到和加入该局");
                list.add("局设置中将多出“仅让谁看到”选项");
                list.add("局设置中将多出“是否允许邀请好友”选项");
                return list;
            } else if (pageNum == 3) {
                List<String> list = new ArrayList<>();
                list.add("该局将从公开局变更为私密局");
                list.add("该局将不会出现在首页精彩活动中");
                list.add("仅好友能看到和加入该局");
                list.add("仅被邀请、被分享的用户才可能加入该局");
                list.add("局设置中将多出“是否允许邀请好友”选项");
                return list;
            }
        }
        if (getJuType() == 2) {
            if (pageNum == 1) {
                List<String> list = new ArrayList<>();
                list.add("该局将从好友局变更为公开局");
                list.add("陌生人将可以在首页精彩活动中看到和加入该局");
                list.add("局设置中将没有“仅让谁看到”选项");
                list.add("局设置中将没有“是否允许邀请好友”选项");
                return list;
            } else if (pageNum == 3) {
                List<String> list = new ArrayList<>();
                list.add("该局将从好友局变更为私密局");
                list.add("该局将不会出现在首页精彩活动中");
                list.add("仅被邀请、被分享的用户才可能加入该局");
                list.add("局设置中将没有“仅让谁看到”选项");
                return list;
            }
        }
        if (getJuType() == 3) {
            if (pageNum == 1) {
                List<String> list = new ArrayList<>();
                list.add("该局将从私密局变更为公开局");
                list.add("陌生人将可以在首页精彩活动中看到和加入该局");
                return list;
            } else if (pageNum == 2) {
                List<String> list = new ArrayList<>();
                list.add("该局将从私密局变更为好友局");
                list.add("仅好友能看到和加入该局");
                list.add("局设置中将多出“仅让谁看到”选项");
                return list;
            }
        }
        // Null is returned when the page equals the current type or either value is outside 1 to
        // 3. For example, type 2 with pageNum 2 falls through every branch, so callers must handle
        // null.
        return null;
    }
}
