/*
 * Compares the admins at load time with the current selection to drive the confirm button and
 * dialog text. CollectionUtils.disjunction gives the elements found in only one of the two lists,
 * compared by equals and count. retainAll then splits those into added ones (present in current)
 * and removed ones (present in initial).
 */
package com.velsarix.calltogether.chat_module.ju_leaguer.set_admin.vo;

import com.velsarix.calltogether.coredata.cathe.LeaguerNameResolver;
import com.velsarix.calltogether.coredata.network.dto.ju.JuLeaguer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

import lombok.RequiredArgsConstructor;
import org.apache.commons.collections4.CollectionUtils;

@RequiredArgsConstructor
public final class SetAdminPageVOImpl implements SetAdminPageVO {

    private final List<JuLeaguer> initialAdmins;
    private final List<JuLeaguer> currentAdmins;

    @Override
    public boolean rightBtnAvailable() {
        // Order is ignored. Initial [A, B] against current [B, A] gives an empty disjunction, so
        // the button is hidden, while current [A] gives {B}, so it is shown.
        return !CollectionUtils.disjunction((Iterable<?>) initialAdmins, (Iterable<?>) currentAdmins).isEmpty();
    }

    @Override
    public String getRightBtnTxt() {
        // Two current admins give "完成(2)", while an empty or null list gives the bare label.
        return currentAdmins != null && !currentAdmins.isEmpty() ?
                String.format(Locale.getDefault(), "完成(%d)", currentAdmins.size()) : "完成";
    }

    @Override
    public List<String> getSetAdminAlertContent() {
        // At most three lines: the added line, the removed line, and the fixed privileges line,
        // which always comes last.
        List<String> items = new ArrayList<>(2);
        if (!addedAdmins().isEmpty()) {
            items.add(buildAddedText());
        }

        if (!removedAdmins().isEmpty()) {
            items.add(buildRemovedText());
        }

        items.add("管理员特权：可踢人、可维护局相关信息、可组织报名");
        return items;
    }

    private String buildAddedText() {
        StringBuilder builder = new StringBuilder();
        // Each name is followed by a space, so the text reads "将设置 A B 为管理员".
        builder.append("将设置 ");
        for (JuLeaguer leaguer : addedAdmins()) {
            builder.append(LeaguerNameResolver.resolveName(leaguer));
            builder.append(" ");
        }
        builder.append("为管理员");
        return builder.toString();
    }

    private String buildRemovedText() {
        StringBuilder builder = new StringBuilder();
        builder.append("将取消");
        for (JuLeaguer leaguer : removedAdmins()) {
            builder.append(LeaguerNameResolver.resolveName(leaguer));
            builder.append(" ");
        }
        builder.append("的管理员身份");
        return builder.toString();
    }

    private Collection<JuLeaguer> addedAdmins() {
        Collection<JuLeaguer> changes = CollectionUtils.disjunction(initialAdmins, currentAdmins);
        // With initial [A, B] and current [B, C], the changes are {A, C}, so added is [C] and
        // removed is [A].
        return CollectionUtils.retainAll(currentAdmins, changes);
    }

    private Collection<JuLeaguer> removedAdmins() {
        Collection<JuLeaguer> changes = CollectionUtils.disjunction(initialAdmins, currentAdmins);
        return CollectionUtils.retainAll(initialAdmins, changes);
    }

}
