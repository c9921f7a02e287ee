/*
 * Builds rows for the friend-recommendation strip. View type 1 is a single recommended person with
 * a profile picture, title, subtitle, close icon and action button. Types 2 and 3 are action tiles
 * that have only an explanation text and the action button. The layout and cached views follow the
 * view type, while bindData chooses the label and content from item.getCount(). Count 1 therefore
 * has to arrive with view type 1 and other counts with type 2 or 3. Both clickable views carry the
 * bound item as their tag, so the shared listener can tell which row was tapped.
 */
package com.velsarix.explore.holder2;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velsarix.app.R;
import com.velsarix.calltogether.common_library.uiview.rv.RecyclerViewHolder;
import com.velsarix.explore.model.FriendRecommendItem;
import com.velsarix.uiview.ProfileView;

public class RecommendActionViewHolder extends RecyclerViewHolder<FriendRecommendItem> {

    private View.OnClickListener clickListener;

    public RecommendActionViewHolder(ViewGroup parent, View.OnClickListener listener, int viewType) {
        super(LayoutInflater.from(parent.getContext()).inflate(getLayoutRes(viewType), parent, false));
        clickListener = listener;
    }

    private static int getLayoutRes(int viewType) {
        int itemLayout;
        switch (viewType) {
            case 2:
            case 3:
                itemLayout = R.layout.item_recommend_action;
                break;
            default:
                itemLayout = R.layout.item_recommend_friend;
                break;
        }
        return itemLayout;
    }

    private ImageView closeImage;
    private TextView titleText;
    private TextView subtitleText;
    private TextView explanationText;
    private TextView actionButton;
    private ProfileView profileView;

    @Override
    public void initViews(int viewType) {
        // The close icon, profile and titles exist only in the type 1 layout, and the explanation
        // only in the action layout. The action button is looked up for every type, so both
        // layouts must contain tv_action.
        if (viewType == 1) {
            closeImage = itemView.findViewById(R.id.img_close);
            profileView = itemView.findViewById(R.id.profile_view);
            titleText = itemView.findViewById(R.id.tv_main);
            titleText.getPaint().setFakeBoldText(true);
            subtitleText = itemView.findViewById(R.id.tv_minor);
            closeImage.setOnClickListener(clickListener);
        } else {
            explanationText = itemView.findViewById(R.id.tv_explanation);
        }
        actionButton = itemView.findViewById(R.id.tv_action);
        actionButton.getPaint().setFakeBoldText(true);
        actionButton.setOnClickListener(clickListener);
    }

    @Override
    public void bindData(int position, FriendRecommendItem item, int viewType) {
        // The label depends on getCount() rather than viewType. For count 1, a status outside 0 to
        // 2 sets no text and leaves whatever label the recycled row last showed.
        switch (item.getCount()) {
            case 1:
                closeImage.setTag(item);
                if (item.getStatus() == 0) {
                    actionButton.setText("+好友");
                } else if (item.getStatus() == 1) {
                    actionButton.setText("已申请");
                } else if (item.getStatus() == 2) {
                    actionButton.setText("已添加");
                }
                break;
            case 2:
                actionButton.setText("关联通讯录");
                break;
            case 3:
                actionButton.setText("查看全部");
                break;
            default:
                break;
        }

        // The button is disabled only for a count-1 item whose status is not 0. For example, count
        // 1 with status 1 gives a disabled, gray button with the input background, while count 2
        // or 3 is always enabled whatever its status.
        boolean actionEnabled = item.getCount() != 1 || item.getStatus() == 0;
        actionButton.setEnabled(actionEnabled);
        actionButton.setTextColor(getResources().getColor(actionEnabled ? R.color.common_btn_text_color : R.color.text_light_gray));
        actionButton.setBackgroundResource(actionEnabled ? R.drawable.shape_common_button : R.drawable.shape_input_normal);
        actionButton.setTag(item);

        // This branch uses views that only type 1 has. Subtitle uses INVISIBLE rather than GONE,
        // so an empty subtitle keeps its space and the title does not shift.
        if (item.getCount() == 1) {
            titleText.setText(item.getSummary());
            subtitleText.setText(item.getSubtitle());
            subtitleText.setVisibility(TextUtils.isEmpty(item.getSubtitle()) ? View.INVISIBLE : View.VISIBLE);
            profileView.setDefaultProfile(item.getFriend().getNickname());
            profileView.setProfile(item.getName());
            profileView.setAuth(item.getAvatarUrl());
        } else {
            explanationText.setText(item.getSummary());
            // View type 2 makes the explanation bold with a 20-unit top margin and 28-unit text,
            // and type 3 uses 16 and 24. The size is given in pixels because getDimensionPixelSize
            // already returns pixels, and a scaled unit would convert it a second time.
            explanationText.getPaint().setFakeBoldText(viewType == 2);
            ((ViewGroup.MarginLayoutParams) explanationText.getLayoutParams()).topMargin =
                    getResources().getDimensionPixelOffset(viewType == 2 ? R.dimen.dp_750_20 : R.dimen.dp_750_16);
            explanationText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    getResources().getDimensionPixelSize(viewType == 2 ? R.dimen.dp_750_28 : R.dimen.dp_750_24));
        }
    }

}
