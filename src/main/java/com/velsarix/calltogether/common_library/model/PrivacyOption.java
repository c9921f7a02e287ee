/*
 * Holds a user's privacy settings and converts them to and from JSON with Gson. parse returns null
 * for null input. toString serializes every field, so it yields JSON rather than a readable
 * summary.
 */
package com.velsarix.calltogether.common_library.model;

import com.google.gson.Gson;

public class PrivacyOption {
    public PrivacyOption() {
    }

    /**
     * Copies all six fields one by one. They are all primitives, so changing the copy later leaves
     * the source untouched.
     */
    public PrivacyOption(PrivacyOption privacy) {
        partyOpt = privacy.partyOpt;
        makeFriendsOpt = privacy.makeFriendsOpt;
        acceptLike = privacy.acceptLike;
        acceptFriend = privacy.acceptFriend;
        acceptSubscribe = privacy.acceptSubscribe;
        language = privacy.language;
    }

    public int getPartyOpt() {
        return partyOpt;
    }

    public void setPartyOpt(int partyOpt) {
        this.partyOpt = partyOpt;
    }

    public int getMakeFriendsOpt() {
        return makeFriendsOpt;
    }

    public void setMakeFriendsOpt(int makeFriendsOpt) {
        this.makeFriendsOpt = makeFriendsOpt;
    }

    public boolean getAcceptLike() {
        return acceptLike;
    }

    public void setAcceptLike(boolean acceptLike) {
        this.acceptLike = acceptLike;
    }

    public boolean getAcceptFriend() {
        return acceptFriend;
    }

    public void setAcceptFriend(boolean acceptFriend) {
        this.acceptFriend = acceptFriend;
    }

    public boolean getAcceptSubscribe() {
        return acceptSubscribe;
    }

    public void setAcceptSubscribe(boolean acceptSubscribe) {
        this.acceptSubscribe = acceptSubscribe;
    }

    public int getLanguage() {
        return language;
    }

    public void setLanguage(int language) {
        this.language = language;
    }

    /**
     * Gson reads and writes these fields by name, so renaming one changes its JSON key. A new
     * field also needs a line in the copy constructor.
     */
    int partyOpt;

    int makeFriendsOpt;

    /**
     * 是否接受收藏
     */
    boolean acceptLike;

    boolean acceptFriend;

    /**
     * 是否允许被关注
     */
    boolean acceptSubscribe;

    int language;

    public static PrivacyOption parse(String json) {
        // Malformed JSON makes Gson throw. Keys missing from the JSON leave their field at 0 or
        // false.
        return json == null ? null : new Gson().fromJson(json, PrivacyOption.class);
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
