/*
 * Shows one tile of a photo-editing grid, either a network image or an add-picture icon, with a
 * delete button whose visibility follows the item. Each bind stores the item on the delete button
 * as its tag. The single click handler reads that tag back and reports the item through the
 * listener given to the constructor.
 */
package com.velsarix.mine.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.velsarix.calltogether.common_library.uiview.imageView.CTNetworkRoundedImageView;
import com.velsarix.calltogether.common_library.uiview.rv.RecyclerViewHolder;
import com.velsarix.mine.R;
import com.velsarix.mine.model.PhotoItem;

public class EditPhotoViewHolder extends RecyclerViewHolder<PhotoItem> implements View.OnClickListener {
    private CTNetworkRoundedImageView photoImage;
    private ImageView deleteButton;

    private OnEventListener listener;

    public EditPhotoViewHolder(Context context, OnEventListener listener) {
        super(View.inflate(context, R.layout.item_photo_edit, null));
        this.listener = listener;
    }

    @Override
    public void initViews(int position) {
        photoImage = (CTNetworkRoundedImageView) itemView.findViewById(R.id.img_photo);
        deleteButton = (ImageView) itemView.findViewById(R.id.img_delete);
        // The light-gray colour resource is the default drawable for the image view.
        photoImage.setDefaultDrawableRes(R.color.text_light_gray);
        photoImage.setDontLoadSameUrl(true);
    }

    @Override
    public void bindData(int position, PhotoItem item, int type) {
        // type 1 is the "add photo" placeholder
        if (item == null || item.getType() == 1) {
            photoImage.setImageResource(R.drawable.ic_add_pic);
        } else {
            photoImage.setImageUrl(item.getJuInfo().getImg());
        }

        deleteButton.setVisibility(item.isDeletable() ? View.VISIBLE : View.GONE);
        // Keeping the item in the tag lets one listener instance serve every rebinding; a tap
        // always reports the item bound most recently.
        deleteButton.setTag(item);
        deleteButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The constructor accepts a null listener, in which case delete taps do nothing.
        if (listener != null) {
            listener.onDelete((PhotoItem) v.getTag());
        }
    }

    public interface OnEventListener {
        void onDelete(PhotoItem item);
    }

}
