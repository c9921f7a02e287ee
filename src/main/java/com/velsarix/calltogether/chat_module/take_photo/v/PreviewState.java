/*
 * Manages the capture preview overlay inside a BaseActivity's layout. showPreview records the
 * captured file and whether it is a photo, shows layout_show, and shows the image view only for
 * photos. hidePreview hides the overlay again. The cancel and confirm buttons forward to an
 * OnActionListener, and confirm passes along the stored photo flag.
 */
package com.velsarix.calltogether.chat_module.take_photo.v;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.velsarix.calltogether.chat_module.R;
import com.velsarix.calltogether.common_library.base.BaseActivity;

import java.io.File;

public class PreviewState implements View.OnClickListener {

    public interface OnActionListener {
        void onChooseCancel();

        void onChooseSure(boolean isPhoto);
    }

    private OnActionListener listener;
    private View cancelButton;
    private View sureButton;
    private View previewLayout;
    private ImageView photoView;

    private boolean shown;
    /**
     * Holds the value from the last showPreview call; false if showPreview has not been called.
     */
    private boolean isPhoto;
    private String filePath;

    public PreviewState(BaseActivity activity, OnActionListener listener) {
        cancelButton = activity.findViewById(R.id.img_cancel);
        sureButton = activity.findViewById(R.id.img_sure);
        photoView = (ImageView) activity.findViewById(R.id.img_preview_photo);
        previewLayout = activity.findViewById(R.id.layout_show);
        cancelButton.setOnClickListener(this);
        sureButton.setOnClickListener(this);

        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == cancelButton.getId()) {
            listener.onChooseCancel();

        } else if (v.getId() == sureButton.getId()) {
            // Passes the flag from the most recent showPreview, which tells the listener whether
            // the file was a photo or a video.
            listener.onChooseSure(isPhoto);
        }
    }

    public void showPreview(String path, boolean isPhoto) {
        filePath = path;
        this.isPhoto = isPhoto;

        previewLayout.setVisibility(View.VISIBLE);
        if (isPhoto) {
            photoView.setVisibility(View.VISIBLE);
            Uri uri = Uri.fromFile(new File(path));
            photoView.setImageURI(uri);
        } else {
            // For a video, the image view is hidden and nothing else in this class displays the
            // clip.
            photoView.setVisibility(View.GONE);
        }
        shown = true;
    }

    public void hidePreview() {
        // Only clears the shown flag and hides the overlay; filePath and isPhoto keep their last
        // values.
        shown = false;
        previewLayout.setVisibility(View.GONE);
    }

    public boolean isShown() {
        return shown;
    }

}
