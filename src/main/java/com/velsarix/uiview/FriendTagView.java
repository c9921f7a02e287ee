/*
 * Shows a friend's name as a tag that switches between an outlined look and a solid look with
 * white text. The solid look is used both when the tag is deletable, which also reveals the clear
 * icon, and when it is checked.
 */
package com.velsarix.uiview;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class FriendTagView extends LinearLayout {

    private boolean deletable;
    private boolean checked;
    private TextView tagText;
    private ImageView clearImage;

    public FriendTagView(Context context) {
        super(context);

        initViews();
    }

    private void initViews() {
        // Inflates into this view itself, so the layout's children become its content and the
        // lookups below find them.
        inflate(getContext(), R.layout.view_friend_tag, this);

        tagText = (TextView) this.findViewById(R.id.text_tag);
        clearImage = (ImageView) this.findViewById(R.id.clearImg);
    }

    public void setName(String name) {
        tagText.setText(name);
    }

    /**
     * setDelete and setChecked write the same text colour and background, so whichever ran last
     * decides the look; only setDelete shows or hides the clear icon.
     */
    public void setDelete(boolean deletable) {
        this.deletable = deletable;
        clearImage.setVisibility(deletable ? View.VISIBLE : View.GONE);
        tagText.setTextColor(getResources().getColor(deletable ? R.color.white : R.color.text_link_color));
        this.setBackgroundResource(deletable ? R.drawable.shape_text_solid_tag_delete : R.drawable.shape_text_border_tag);
    }

    public boolean isDeletable() {
        return deletable;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        tagText.setTextColor(getResources().getColor(checked ? R.color.white : R.color.text_link_color));
        this.setBackgroundResource(checked ? R.drawable.shape_text_solid_tag_delete : R.drawable.shape_text_border_tag);
    }
}
