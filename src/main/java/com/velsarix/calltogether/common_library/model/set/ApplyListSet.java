/*
 * Carries two lists in one object: NewFriend entries and ApplyFriend entries that still need
 * handling. Plain getters and setters store and return the same references, with no copying,
 * validation or defaulting, so a list that was never set reads back as null.
 */
package com.velsarix.calltogether.common_library.model.set;

import com.velsarix.calltogether.common_library.model.ApplyFriend;
import com.velsarix.calltogether.common_library.model.NewFriend;

import java.util.List;

public class ApplyListSet {

    private List<NewFriend> newFriends;
    private List<ApplyFriend> needProcessApply;

    public List<NewFriend> getNewFriends() {
        return newFriends;
    }

    public void setNewFriends(List<NewFriend> newFriends) {
        this.newFriends = newFriends;
    }

    public List<ApplyFriend> getNeedProcessApply() {
        return needProcessApply;
    }

    public void setNeedProcessApply(List<ApplyFriend> needProcessApply) {
        this.needProcessApply = needProcessApply;
    }
}
