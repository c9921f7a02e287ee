/*
 * ViewHolder for letter-indexed member lists. View type 0 is a section header that shows the Item
 * key, and every other type is a member row. The layout is picked at creation from the view type
 * and an edit-mode flag. initViews and bindData branch on the same view type, so each holder only
 * touches the fields its layout filled. Member rows show the selection state when the layout has a
 * check icon, then the avatar, the auth text and the user name.
 */
package com.velsarix.calltogether.chat_module.ju_leaguer.all_member.view;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velsarix.calltogether.chat_module.R;
import com.velsarix.calltogether.chat_module.ju_chat.vo.ju_leaguer.JuLeaguerVO;
import com.velsarix.calltogether.common_library.letter_index.Item;
import com.velsarix.calltogether.common_library.uiview.rv.RecyclerViewHolder;
import com.velsarix.uiview.ProfileView;

public final class AllMemberViewHolder extends RecyclerViewHolder<Item<JuLeaguerVO>> {

    /**
     * Null in section holders, and also in row holders whose layout has no iv_check view.
     */
    private ImageView checkIcon;
    private ProfileView avatarView;
    private TextView nameView;
    private TextView authView;
    private TextView sectionTitleView;

    /**
     * Defaults to edit mode, so callers that want the plain layout must use createWithMode with
     * false.
     */
    public static AllMemberViewHolder create(ViewGroup parent, int viewType) {
        return createWithMode(parent, viewType, true);
    }

    public static AllMemberViewHolder createWithMode(ViewGroup parent, int viewType, boolean isEditMode) {
        // The layout is inflated before the constructor runs, so the holder's view type is fixed
        // by this call.
        return new AllMemberViewHolder(inflateItemView(parent, viewType, isEditMode));
    }

    private AllMemberViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Section holders only fill sectionTitleView, and row holders only fill the row fields.
     * Binding a holder with a different viewType from the one it was built with would touch null
     * fields.
     */
    @Override
    public void initViews(int viewType) {
        // view type 0 is a section header, every other type is a member row
        switch (viewType) {
            case 0:
                initSectionViews();
                break;
            default:
                initItemViews();
                break;
        }
    }

    @Override
    public void bindData(int position, Item<JuLeaguerVO> data, int viewType) {
        switch (viewType) {
            case 0:
                bindSectionTitle(data);
                break;
            default:
                bindItemData(data);
                break;
        }
    }

    private static View inflateItemView(ViewGroup parent, int viewType, boolean isEditMode) {
        // The default label comes first, but Java still sends 0 to case 0, so headers never fall
        // into the member layouts.
        switch (viewType) {
            default:
                // Edit mode uses listitem_edit_ju_leaguer, and non-edit mode uses
                // listitem_at_ju_leaguer. The flag only matters for member rows.
                if (isEditMode) {
                    return LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.listitem_edit_ju_leaguer, parent, false);
                } else {
                    return LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.listitem_at_ju_leaguer, parent, false);
                }
            case 0:
                return LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.listitem_section_ju_leaguer, parent, false);
        }
    }

    private void initSectionViews() {
        sectionTitleView = (TextView) itemView.findViewById(R.id.tv_section_title);
    }

    private void initItemViews() {
        checkIcon = (ImageView) itemView.findViewById(R.id.iv_check);
        avatarView = (ProfileView) itemView.findViewById(R.id.iv_avatar);
        nameView = (TextView) itemView.findViewById(R.id.sort_keyword);
        // The name is made bold through the text paint, not through a typeface.
        nameView.getPaint().setFakeBoldText(true);
        authView = (TextView) itemView.findViewById(R.id.text_auth);
    }

    private void bindSectionTitle(Item<JuLeaguerVO> data) {
        // Headers show the Item key, not its label or value.
        sectionTitleView.setText(data.getKey());
    }

    private void bindItemData(Item<JuLeaguerVO> data) {
        JuLeaguerVO vo = data.getValue();

        // the check icon only exists in the selectable layouts
        if (checkIcon != null) {
            // A status other than these three does not set the image, so a recycled holder keeps
            // the icon from its last bind.
            switch (vo.getStatus()) {
                case checked:
                    checkIcon.setImageResource(R.drawable.multi_choose_selected);
                    break;

                case unchecked:
                    checkIcon.setImageResource(R.drawable.multi_choose_unselected);
                    break;

                case disabled:
                    checkIcon.setImageResource(R.drawable.multi_choose_disabled);
                    break;
            }
        }

        // The default profile is built from the nickname, while the name text further down uses
        // getUserName.
        avatarView.setDefaultProfile(vo.getNickName());
        avatarView.setProfile(vo.getAvatarUrl());
        avatarView.setAuth(vo.getAuthUrl());
        authView.setText(vo.getAuthContent());
        // The auth line is hidden when the content is null or empty, so it takes no space in the
        // row.
        authView.setVisibility(TextUtils.isEmpty(vo.getAuthContent()) ?
                View.GONE : View.VISIBLE);
        nameView.setText(vo.getUserName());
    }
}
