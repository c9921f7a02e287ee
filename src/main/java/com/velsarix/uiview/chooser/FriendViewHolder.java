/*
 * Renders one row of a friend chooser list in one of two forms, chosen by the view type. Type 0
 * inflates a letter-group header whose whole view is a single TextView, and any other type
 * inflates a friend row. inflateItemView picks the layout, initViews looks up the matching views
 * once, and bindData fills them from an Item whose key is the group letter and whose value is a
 * FriendItem.
 */
package com.velsarix.uiview.chooser;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velsarix.calltogether.common_library.letter_index.Item;
import com.velsarix.calltogether.common_library.uiview.rv.RecyclerViewAdapter;
import com.velsarix.calltogether.common_library.uiview.rv.RecyclerViewHolder;
import com.velsarix.uiview.R;
import com.velsarix.uiview.ProfileView;
import com.velsarix.uiview.model.FriendItem;

/**
 *  用户列表项的ViewHolder，type 为 0 时是字母分组标题，否则是好友项
 */
public class FriendViewHolder extends RecyclerViewHolder<Item<FriendItem>> {

    // 左侧首字母
    private TextView letterText;

    // 主内容
    private TextView mainText;
    // 次要内容
    private TextView minorText;
    // 右侧选择图标
    private ImageView checkIcon;

    // 头像
    private ProfileView profileView;
    // 顶部分隔线
    private View topDivider;

    public FriendViewHolder(ViewGroup parent, int type) {
        super(inflateItemView(parent, type));
    }

    /**
     * Static because it runs inside the super(...) call, before any instance exists. attachToRoot
     * is false so the RecyclerView, not the inflater, adds the view to the parent.
     */
    private static View inflateItemView(ViewGroup parent, int type) {
        return LayoutInflater.from(parent.getContext()).inflate(type == 0 ? R.layout.item_letter : R.layout.item_choose_friend, parent, false);
    }

    @Override
    public void initViews(int type) {
        if (type == 0) {
            // For headers the item_letter root is itself the TextView, so this cast depends on
            // that layout's root type.
            letterText = (TextView) itemView;
        } else {
            mainText = (TextView) itemView.findViewById(R.id.text_main);
            minorText = (TextView) itemView.findViewById(R.id.text_minor);
            checkIcon = (ImageView) itemView.findViewById(R.id.img_checked);
            topDivider = itemView.findViewById(R.id.top_divider);
            profileView = (ProfileView) itemView.findViewById(R.id.profile_view);
        }
    }

    @Override
    public void bindData(int position, Item<FriendItem> item, int type) {
        if (type == 0) {    // 字母分组标题
            // The key must be non-null. The star key gets the starred-friends label instead of the
            // bare key.
            if (item.getKey().equals("★")) {
                letterText.setText("★ 星标好友");
            } else {
                letterText.setText(item.getKey());
            }
        } else {    // 好友项
            mainText.setText(item.getValue().getName());
            minorText.setText(item.getValue().getRemark());
            // TextUtils.isEmpty treats a null remark and an empty one alike, hiding the second
            // line so the name is not followed by a blank gap.
            minorText.setVisibility(TextUtils.isEmpty(item.getValue().getRemark()) ? View.GONE : View.VISIBLE);
            profileView.setDefaultProfile(item.getValue().getDefaultProfile());
            profileView.setProfile(item.getValue().getProfile());
            profileView.setAuth(item.getValue().getAuth());

            // Only -1, 0 and 1 set an icon. Any other value leaves the image from the row's
            // previous binding, because holders are recycled.
            switch (item.getValue().getCheckState()) {
                case -1:
                    checkIcon.setImageResource(R.drawable.multi_choose_disabled);
                    break;
                case 0:
                    checkIcon.setImageResource(R.drawable.multi_choose_unselected);
                    break;
                case 1:
                    checkIcon.setImageResource(R.drawable.multi_choose_selected);
                    break;
            }
            RecyclerViewAdapter adapter = (RecyclerViewAdapter) getRecyclerView().getAdapter();
            // The tag stores the position with header rows subtracted. With one header, adapter
            // position 3 is tagged 2.
            checkIcon.setTag(position - adapter.getHeaderCount());
            // 处理顶部的分隔线
            topDivider.setVisibility(item.isVisible() ? View.VISIBLE : View.GONE);
        }
    }
}
