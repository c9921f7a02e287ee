/*
 * Shows up to three album photos in fixed image slots from the inflated layout, plus an optional
 * photo-count label. setAlbumList copies the list, rebuilds a parallel list of image URLs and
 * calls refreshPhotos, which fills the slots in order and hides the unused ones. setShowCount
 * updates the label by itself, so the two setters can be called in either order. dispatchResult
 * forwards an upload outcome to the registered onAddListener.
 */
package com.velsarix.uiview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velsarix.calltogether.common_library.model.Album;
import com.velsarix.calltogether.common_library.uiview.imageView.CTNetworkRoundedImageView;
import com.velsarix.calltogether.common_library.utils.collection.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class PersonalAlbumView extends LinearLayout {

    /**
     * Whether the count label may show; the label still stays hidden while there are no albums.
     */
    private boolean showCount;
    /**
     * Parallel to albums, with one entry per album and null where the album itself is null.
     */
    private List<String> imageUrls;
    private List<CTNetworkRoundedImageView> photoViews;
    private TextView countView;
    /**
     * Private copy of the last list given to setAlbumList, so later changes to the caller's list
     * do not reach this view; it stays null until the first such call.
     */
    private List<Album> albums;

    private onAddListener addListener;

    public PersonalAlbumView(Context context) {
        super(context);
        imageUrls = new ArrayList<>();
        photoViews = new ArrayList<>();
        init();
    }

    public PersonalAlbumView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        imageUrls = new ArrayList<>();
        photoViews = new ArrayList<>();
        init();
    }

    public PersonalAlbumView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        imageUrls = new ArrayList<>();
        photoViews = new ArrayList<>();
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_personal_album, this);
        countView = (TextView) findViewById(R.id.text_photo_counts);
        CTNetworkRoundedImageView photoView0 = (CTNetworkRoundedImageView) findViewById(R.id.img_photo_0);
        photoViews.add(photoView0);

        CTNetworkRoundedImageView photoView1 = (CTNetworkRoundedImageView) findViewById(R.id.img_photo_1);
        photoViews.add(photoView1);

        CTNetworkRoundedImageView photoView2 = (CTNetworkRoundedImageView) findViewById(R.id.img_photo_2);
        photoViews.add(photoView2);

        // These settings are applied to every slot once, at construction, so refreshPhotos only
        // has to set URLs, tags and visibility.
        for (CTNetworkRoundedImageView photoView :
                photoViews) {
            photoView.setDontLoadSameUrl(true);
            photoView.setDefaultDrawableRes(R.color.text_light_gray);
        }
    }

    public void setAlbumList(List<Album> albumList) {

        // A null list becomes empty, so refreshPhotos then hides all three slots and the count
        // label.
        if (albumList == null) {
            albums = new ArrayList<>();
        } else {
            albums = new ArrayList<>(albumList);
        }

        imageUrls.clear();
        if (albumList != null) {
            for (Album album : albumList) {
                imageUrls.add(album != null ? album.getImg() : null);
            }
        }
        refreshPhotos();
    }

//    下面是显示图片的个数


    public void setShowCount(boolean showCount) {
        this.showCount = showCount;
        if (showCount && !CollectionUtils.isEmpty(albums)) {
            countView.setVisibility(View.VISIBLE);
            countView.setText(getResources().getString(R.string.photo_count, albums.size()));
        } else {
            countView.setVisibility(View.GONE);
        }
    }

    public void setOnAddListener(onAddListener addListener) {
        this.addListener = addListener;
    }

    private void refreshPhotos() {

        // This can only happen before setAlbumList has run, because setAlbumList never leaves
        // albums null.
        if (albums == null) {
            return;
        }

        if (showCount && albums.size() > 0) {
            countView.setVisibility(View.VISIBLE);
            countView.setText(getResources().getString(R.string.photo_count, albums.size()));
        } else {
            countView.setVisibility(View.GONE);
        }

        // 照片展示
        int length = Math.min(photoViews.size(), albums.size());
        for (int i = 0; i < length; i++) {
            Album album = albums.get(i);
            CTNetworkRoundedImageView photoView = photoViews.get(i);
            photoView.setVisibility(VISIBLE);
            // Tags the slot with its album index under R.id.all; a null album still makes its slot
            // visible but leaves that slot's previous image and R.id.bottom tag as they were.
            photoView.setTag(R.id.all, i);
            if (album != null) {
                photoView.setImageUrl(album.getImg());
                photoView.setTag(R.id.bottom, false);
            }
        }
        for (int j = length; j < photoViews.size(); j++) {
            photoViews.get(j).setVisibility(GONE);
        }
    }

    /**
     * A null or empty result list reports an error message, and any other list reports success
     * with that list; with no listener registered, the result is dropped.
     */
    public void dispatchResult(List<String> uploadedResList) {
        if (addListener != null) {
            if (CollectionUtils.isEmpty(uploadedResList)) {
                addListener.onError("操作失败");
            } else {
                addListener.onSuccess(uploadedResList);
            }
        }
    }


    /**
     * Callback for dispatchResult; when a listener is set, exactly one of these two methods runs
     * per call.
     */
    public interface onAddListener {
        void onSuccess(List<String> res);

        void onError(String msg);
    }
}
