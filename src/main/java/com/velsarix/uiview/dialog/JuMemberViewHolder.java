/*
 * Binds one member grid tile. The view depends on the item's mode: mode 0 is a member avatar, mode
 * 2 is the overflow count text, mode 3 is a blank placeholder. Two overlay icons show the
 * organiser flag and the enrolled flag.
 */
package com.velsarix.uiview.dialog;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velsarix.calltogether.common_library.uiview.rv.RecyclerViewHolder;
import com.velsarix.calltogether.common_library.utils.AvatarUtils;
import com.velsarix.uiview.R;
import com.velsarix.uiview.ProfileView;

public class JuMemberViewHolder extends RecyclerViewHolder<LeaguerDialogInfo> {
    private ImageView ownerIcon, enrollIcon;
    private ProfileView profileView;

    public JuMemberViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_member, parent, false));
    }

    /**
     * 聚会成员item信息
     */
    @Override
    public void findViews(int position) {
        // bindData uses the views stored here, so these lookups must run before any bind.
        profileView = (ProfileView) itemView.findViewById(R.id.profile_view);
        ownerIcon = (ImageView) itemView.findViewById(R.id.img_owner);
        enrollIcon = (ImageView) itemView.findViewById(R.id.img_enroll);
    }

    @Override
    public void bindData(int position, LeaguerDialogInfo info, int payloadSize) {
        // Recycled holders may still show the icons from their last item, so they are cleared
        // before the switch.
        ownerIcon.setVisibility(View.GONE);
        enrollIcon.setVisibility(View.GONE);
        switch (info.getMode()) {
            case 0: {
                // A round avatar made from the nickname is set as the fallback, and then the
                // profile image URL stored in title is loaded over it.
                Drawable d = AvatarUtils.getRoundAvatarDrawable(getContext(), info.getContent(), getResources().getDimensionPixelSize(R.dimen.dp_750_92));
                profileView.setDefaultDrawable(d);
                profileView.setProfile(info.getTitle());
                break;
            }
            case 2: {
                int textColor = getContext().getResources().getColor(R.color.text_light_gray);
                // Draws the "N+" label from content as a text avatar in light grey on white.
                // setProfile(null) drops any image left by a recycled member tile.
                Drawable drawable = AvatarUtils.getTextAvatarDrawable(getContext(), info.getContent(), info.getContent().length(), Color.WHITE, textColor, getResources().getDimensionPixelSize(R.dimen.dp_750_92));
                profileView.setDefaultDrawable(drawable);
                profileView.setProfile(null);
                break;
            }
            case 3: {
                int color = getContext().getResources().getColor(R.color.unit_color_bg);
                // An empty text avatar filled with the unit background colour serves as a blank
                // cell.
                Drawable drawable = AvatarUtils.getTextAvatarDrawable(getContext(), "", 0, color, Color.WHITE, getResources().getDimensionPixelSize(R.dimen.dp_750_92));
                profileView.setDefaultDrawable(drawable);
                profileView.setProfile(null);
            }
        }
        // checked is set from role 1 and enabled from enrolled by the presenter, so these lines
        // decide both icons.
        ownerIcon.setVisibility(info.isChecked() ? View.VISIBLE : View.GONE);
        enrollIcon.setVisibility(info.isEnabled() ? View.VISIBLE : View.GONE);
    }
}
