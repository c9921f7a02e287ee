/*
 * Collects optional field changes for a Ju through a Builder and copies them, once, into a new
 * JuUpdate when the request is constructed. The id is required by the Builder constructor. Every
 * other field is a boxed type or a reference, left null unless its setter was called. For example,
 * a builder with only setTitle("x") yields an update whose title is "x" and whose beginTime,
 * minLeaguerNum and other fields are null. Changes made to the builder after build do not reach
 * the JuUpdate already made.
 */
package com.velsarix.calltogether.chat_module.repository.ju;

import com.velsarix.calltogether.coredata.network.dto.address.Address;
import com.velsarix.calltogether.coredata.network.dto.ju.JuCategory;
import com.velsarix.calltogether.coredata.network.dto.ju.JuUpdate;

import java.util.List;

public final class JuUpdateRequest {
    private final JuUpdate update;

    /**
     * Invoked by Builder.build. Every field is copied by plain assignment, so lists such as album
     * are shared, not copied.
     */
    public JuUpdateRequest(Builder builder) {
        update = new JuUpdate();
        update.id = builder.id;
        update.title = builder.title;
        update.notice = builder.notice;
        update.beginTime = builder.beginTime;
        update.enrollEndTime = builder.enrollEndTime;
        update.minLeaguerNum = builder.minLeaguerNum;
        update.maxLeaguerNum = builder.maxLeaguerNum;
        update.address = builder.address;
        update.openInvite = builder.openInvite;
        update.needApply = builder.needApply;
        update.disturb = builder.disturb;
        // The Builder has no setters for top or the allowable and forbidden lists, so these copy
        // null in every request built here.
        update.top = builder.top;
        update.category = builder.category;
        update.type = builder.type;
        update.allowableTags = builder.allowableTags;
        update.allowableUsers = builder.allowableUsers;
        update.forbiddenTags = builder.forbiddenTags;
        update.forbiddenUsers = builder.forbiddenUsers;
        update.album = builder.album;
    }

    /**
     * Returns the same JuUpdate on every call, so changes made through it are seen by every
     * holder.
     */
    public final JuUpdate getUpdate() {
        return update;
    }

    public static final class Builder {
        /**
         * Fixed at construction; it also becomes the failure id when JuViewModel.updateJu reports
         * an error.
         */
        private final String id;
        private String title;
        private String notice;
        /**
         * Boxed, so null ("not set") stays distinct from 0.
         */
        private Long beginTime;
        private Long enrollEndTime;
        /**
         * Boxed like the times, so an unset limit stays null rather than 0.
         */
        private Integer minLeaguerNum;
        private Integer maxLeaguerNum;
        private Address address;
        private Boolean openInvite;
        private Boolean needApply;
        private Boolean disturb;
        private Boolean top;
        private JuCategory category;
        private Integer type;
        private List<String> allowableUsers;
        private List<String> allowableTags;
        private List<String> forbiddenUsers;
        private List<String> forbiddenTags;
        private List<String> album;

        public Builder(String id) {
            this.id = id;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setNotice(String notice) {
            this.notice = notice;
            return this;
        }

        public Builder setBeginTime(Long beginTime) {
            this.beginTime = beginTime;
            return this;
        }

        public Builder setEnrollEndTime(Long enrollEndTime) {
            this.enrollEndTime = enrollEndTime;
            return this;
        }

        public Builder setMinLeaguerNum(Integer minLeaguerNum) {
            this.minLeaguerNum = minLeaguerNum;
            return this;
        }

        public Builder setMaxLeaguerNum(Integer maxLeaguerNum) {
            this.maxLeaguerNum = maxLeaguerNum;
            return this;
        }

        public Builder setCategory(JuCategory category) {
            this.category = category;
            return this;
        }

        public Builder setAddress(Address address) {
            this.address = address;
            return this;
        }

        public Builder setOpenInvite(Boolean openInvite) {
            this.openInvite = openInvite;
            return this;
        }

        public Builder setNeedApply(Boolean needApply) {
            this.needApply = needApply;
            return this;
        }

        public Builder setDisturb(Boolean disturb) {
            this.disturb = disturb;
            return this;
        }

        public Builder setType(Integer type) {
            this.type = type;
            return this;
        }

        public Builder setAlbum(List<String> album) {
            this.album = album;
            return this;
        }

        /**
         * Each call makes a separate request and a separate JuUpdate from the builder's current
         * values.
         */
        public JuUpdateRequest build() {
            return new JuUpdateRequest(this);
        }

    }
}
