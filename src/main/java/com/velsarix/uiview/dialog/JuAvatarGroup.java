/*
 * Shows up to three participant photos from a list of URLs and sends clicks to either an image
 * viewer or an album page. setPhotos stores the list and fills the three slots; it hides the whole
 * container when the list is empty. The mode field chooses what a click does. Mode 1 opens the
 * viewer at the clicked slot's index, mode 2 opens the album editor with the stored title and
 * share flag, and any other value, including the default 0, ignores clicks. Clicks use whatever
 * list the last setPhotos call stored.
 */
package com.velsarix.uiview.dialog;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.velsarix.calltogether.common_library.BaseApp;
import com.velsarix.calltogether.common_library.router.RouteProxy;
import com.velsarix.calltogether.common_library.uiview.imageView.CTNetworkRoundedImageView;
import com.velsarix.uiview.R;

import java.util.List;

/**
 * 聚合参与者头像显示组件（最多显示3个头像）
 */
public class JuAvatarGroup implements View.OnClickListener {

    /**
     * 聚合参与人员照片布局
     */
    private View container;
    private CTNetworkRoundedImageView photoView1;
    private CTNetworkRoundedImageView photoView2;
    private CTNetworkRoundedImageView photoView3;
    private ImageView morePhotoView;
    private List<String> photoUrls;
    /**
     * shareTitle and sharable are only read when a click opens the album page in mode 2.
     */
    private String shareTitle;

    // 1：点击查看图片；2：点击打开相册页面
    private int mode;

    private boolean sharable;

    public JuAvatarGroup(View photoContainer) {
        photoView1 = photoContainer.findViewById(R.id.ju_img_photo_0);
        photoView2 = photoContainer.findViewById(R.id.ju_img_photo_1);
        photoView3 = photoContainer.findViewById(R.id.ju_img_photo_2);
        morePhotoView = photoContainer.findViewById(R.id.ju_more_img_photo);

        photoView1.setOnClickListener(this);
        photoView2.setOnClickListener(this);
        photoView3.setOnClickListener(this);
        morePhotoView.setOnClickListener(this);

        this.container = photoContainer;
        // The container is a click target too; in mode 1 a click on it opens the first photo.
        this.container.setOnClickListener(this);
    }

    public void setData(List<String> photoUrls, String shareTitle, boolean sharable) {
        setPhotos(photoUrls);
        this.shareTitle = shareTitle;
        this.sharable = sharable;
    }

    /**
     * 显示头像
     */
    public void setPhotos(List<String> photoUrls) {
        // Make every slot and the container visible again first, because an earlier call may have
        // hidden some of them.
        photoView1.setVisibility(View.VISIBLE);
        photoView2.setVisibility(View.VISIBLE);
        photoView3.setVisibility(View.VISIBLE);
        container.setVisibility(View.VISIBLE);
        this.photoUrls = photoUrls;
        int photoCount = photoUrls.size();
        // A list longer than three fills the same three slots as a list of exactly three; the
        // extra URLs are still passed on to the viewer and album.
        if (photoCount > 3) {
            photoView1.setImageUrl(photoUrls.get(0));
            photoView2.setImageUrl(photoUrls.get(1));
            photoView3.setImageUrl(photoUrls.get(2));
        } else if (photoCount == 3) {
            photoView1.setImageUrl(photoUrls.get(0));
            photoView2.setImageUrl(photoUrls.get(1));
            photoView3.setImageUrl(photoUrls.get(2));
        } else if (photoCount == 2) {
            photoView1.setImageUrl(photoUrls.get(0));
            photoView2.setImageUrl(photoUrls.get(1));
            // INVISIBLE rather than GONE keeps the empty slot's space, so the photos shown stay in
            // place.
            photoView3.setVisibility(View.INVISIBLE);
        } else if (photoCount == 1) {
            photoView1.setImageUrl(photoUrls.get(0));
            photoView2.setVisibility(View.INVISIBLE);
            photoView3.setVisibility(View.INVISIBLE);
        } else if (photoCount == 0) {
            // With no photos only the container is hidden; the slots were already set visible
            // above, so they show again once a later call fills the list.
            container.setVisibility(View.GONE);
        }
    }

    public void openPhoto(int idx) {
        // Uses the application context rather than the clicked view's context and passes the whole
        // stored list, so the viewer can move past the third photo.
        RouteProxy.openViewImageWithResource(BaseApp.getInstance().getApplicationContext(), photoUrls,
                idx,
                Color.GRAY,
                false, true);
    }

    /**
     * 3个头像点击
     */
    @Override
    public void onClick(View v) {
        if (getMode() == 1) {
            if (v.getId() == photoView1.getId()) {
                openPhoto(0);
            } else if (v.getId() == photoView2.getId()) {
                openPhoto(1);
            } else if (v.getId() == photoView3.getId()) {
                openPhoto(2);
            } else {
                // Clicks on the "more" view or the container open the viewer at index 0.
                openPhoto(0);
            }
        } else if (getMode() == 2) {
            // Receives the clicked view's context and the full stored list; 107 is passed through
            // unchanged.
            RouteProxy.openJuEditAlbum(v.getContext(), 107, shareTitle, photoUrls, sharable);
        }
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
