/*
 * Builds and fills list rows for several kinds of exciting-event entries, picking both the layout
 * and the binding from the same integer view type. The static createItemView inflates the row
 * before the base constructor runs. initViews caches the child views for that type, and bindData
 * later writes one ExcitingEventItem into those cached fields. The two switches must agree case by
 * case, because each field is set for only one type and is read without a null check. The single
 * click listener from the constructor is shared by every clickable child.
 */
package com.velsarix.explore.holder2;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velsarix.app.R;
import com.velsarix.calltogether.common_library.uiview.imageView.CTNetworkRoundedImageView;
import com.velsarix.calltogether.common_library.uiview.rv.RecyclerViewHolder;
import com.velsarix.explore.model.ExcitingEventItem;
import com.velsarix.uiview.JuCardView;
import com.velsarix.uiview.PermissionView;

public class ExcitingViewHolder extends RecyclerViewHolder<ExcitingEventItem> {

    private View.OnClickListener clickListener;

    public ExcitingViewHolder(ViewGroup parent, int viewType, View.OnClickListener listener) {
        super(createItemView(parent, viewType));
        clickListener = listener;
    }

    /**
     * Types 3 and 4 share one layout, and any type without its own case, 0 included, falls back to
     * item_exciting_type0. A type such as 7 gets that layout, but initViews and bindData leave it
     * untouched.
     */
    public static View createItemView(ViewGroup parent, int viewType) {
        View itemView;
        switch (viewType) {
            case 5:
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_exciting_type_banner, parent, false);
                break;
            case 3:
            case 4:
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_exciting_type1, parent, false);
                break;
            case 1:
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_exciting_type2, parent, false);
                break;
            case 2:
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_exciting_type3, parent, false);
                break;
            default:
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_exciting_type0, parent, false);
                break;
        }
        return itemView;
    }

    private TextView contentText;
    private TextView cityText;
    private PermissionView permissionView;
    private JuCardView card;
    private CTNetworkRoundedImageView linkImage;

    /**
     * Each case fills only the fields its layout has; type 2 and unknown types fill none. So
     * bindData for a given type may only touch the fields set here for the same type.
     */
    @Override
    public void initViews(int viewType) {
        switch (viewType) {
            case 3:
            case 4:
                // For types 3 and 4 the row root itself is cast, so the item_exciting_type1
                // layout's root must be a JuCardView or this cast throws.
                card = (JuCardView) itemView;
                break;
            case 5:
                linkImage = (CTNetworkRoundedImageView) itemView.findViewById(R.id.img_link_url);
                linkImage.setDontLoadSameUrl(true);
                break;
            case 1:
                // For type 1 the inflated root must itself be a PermissionView; its background is
                // replaced in code with the shadow drawable.
                permissionView = (PermissionView) itemView;
                permissionView.setBackgroundResource(R.drawable.bg_shadow_12px);
                break;
            case 0:
                contentText = itemView.findViewById(R.id.tv_content);
                contentText.getPaint().setFakeBoldText(true);
                cityText = itemView.findViewById(R.id.text_city);
                cityText.getPaint().setFakeBoldText(true);
                // The listener is attached once here rather than per bind, because it does not
                // depend on the item.
                cityText.setOnClickListener(clickListener);
                break;
            default:
                // do nothing
                break;
        }
    }

    /**
     * Type 2 rows get no data, and type 1 only gets the shared listener, so their content comes
     * entirely from the layout.
     */
    @Override
    public void bindData(int position, ExcitingEventItem item, int viewType) {
        switch (viewType) {
            case 3:
            case 4:
                card.setData(item.juInfo);
                break;
            case 5:
                linkImage.setImageUrl(item.bgImage);
                break;
            case 1:
                permissionView.setApplyListener(clickListener);
                break;
            case 0:
                contentText.setText(item.title);
                // A null region hides the city label. A region whose name is empty still shows the
                // label, with the please_choose text: region name "" displays that prompt, while
                // "Paris" displays Paris.
                if (item.region != null) {
                    cityText.setVisibility(View.VISIBLE);
                    cityText.setText(TextUtils.isEmpty(item.region.getName()) ? getString(R.string.please_choose) : item.region.getName());
                } else {
                    cityText.setVisibility(View.GONE);
                }
                break;
            default:
                // do nothing
                break;
        }
    }

}
