/*
 * Shows a ju's album as a four-column photo grid where photos can be viewed, added and deleted.
 * The ju id, the image URL list and the owner/admin flag come from the launching Intent. imageUrls
 * is the list that changes, and refreshPhotos rebuilds both the displayed items and the parallel
 * photoPaths list from it. Owners and admins use the title's right text to toggle edit mode.
 * Uploaded images and deletions both send the full URL list to JuAlbumViewModel.updateJu, rebuild
 * the grid locally and set RESULT_OK for the caller.
 */
package com.velsarix.calltogether.chat_module.ju_album.v;

import android.app.Dialog;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.chenenyu.router.annotation.Route;
import com.velsarix.calltogether.chat_module.ju_album.vm.JuAlbumViewModel;
import com.velsarix.calltogether.chat_module.repository.ju.JuUpdateRequest;
import com.velsarix.calltogether.chat_module.repository.ju.JuViewModel;
import com.velsarix.calltogether.chat_module.repository.ju.Result2;
import com.velsarix.calltogether.chat_module.repository.ju.Status;
import com.velsarix.calltogether.common_library.base.BaseActivity;
import com.velsarix.calltogether.common_library.base.CTDialogFactory;
import com.velsarix.calltogether.common_library.base.TitleBar;
import com.velsarix.calltogether.common_library.model.Album;
import com.velsarix.calltogether.common_library.router.RouteProxy;
import com.velsarix.calltogether.common_library.uiview.rv.OnItemClickListener;
import com.velsarix.calltogether.common_library.uiview.rv.RecyclerItemDecoration;
import com.velsarix.calltogether.common_library.uiview.rv.RecyclerViewAdapter;
import com.velsarix.calltogether.common_library.uiview.rv.RecyclerViewHolder;
import com.velsarix.calltogether.common_library.utils.ImagePicker;
import com.velsarix.calltogether.coredata.db.po.JuPO;
import com.velsarix.calltogether.coredata.network.dto.ju.JuUpdate;
import com.velsarix.calltogether.coredata.service.FileUploadUtils;
import com.velsarix.mine.R;
import com.velsarix.mine.model.PhotoItem;
import com.velsarix.mine.holder.EditPhotoViewHolder;

import java.util.ArrayList;
import java.util.List;

@Route(value = "JuEditAlbumActivity")
public class JuEditAlbumActivity extends BaseActivity implements OnItemClickListener, FileUploadUtils.OnUploadListener, EditPhotoViewHolder.OnEventListener {
    private RecyclerView imageGrid;
    private RecyclerViewAdapter<PhotoItem> adapter;
    private List<PhotoItem> photos;
    /**
     * Same order as photos but without the add item. Because the add item is always last, the
     * adapter position of a real photo indexes straight into this list.
     */
    private List<String> photoPaths;
    private List<String> imageUrls;
    private String juId;
    /**
     * True while edit mode is on. Only the title's right text toggles it, in onClick.
     */
    private boolean editing;
    private JuAlbumViewModel viewModel;
    /**
     * When false there is no edit text and no add item, and items never enter edit mode.
     */
    private boolean isOwnerOrAdmin = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleRes(R.string.ju_photos);

        // Must run before refreshPhotos, which iterates the imageUrls read here.
        readIntentExtras(getIntent());

        setContentView(R.layout.page_edit_album);
        imageGrid = findViewById(R.id.image_grid);

        initViewModel();

        // photos must exist before setupRecyclerView because the adapter is built around this same
        // list object. Later refreshes clear and refill it in place, so the adapter keeps seeing
        // the current items.
        refreshPhotos();
        setupRecyclerView();

        setRightTextClickListener(this);

        // Asks the shared JuViewModel to load this ju; results for it arrive on juLiveData, which
        // observeViewModel watches.
        JuViewModel.getInstance().loadJu(juId);

        //监听各种事件的发出
        observeViewModel();
    }

    private void readIntentExtras(Intent intent) {
        // With no extras the fields keep their defaults: juId and imageUrls stay null and
        // isOwnerOrAdmin stays false.
        if (intent != null && intent.getExtras() != null && !intent.getExtras().isEmpty()) {
            juId = intent.getStringExtra("juId");
            Bundle bundle = getIntent().getExtras();
            imageUrls = bundle.getStringArrayList("imgList");
            isOwnerOrAdmin = bundle.getBoolean("isOwnerOrAdmin");
        }
    }

    private void initViewModel() {
        viewModel = ViewModelProviders.of(this).get(JuAlbumViewModel.class);
    }

    private void setupRecyclerView() {
        imageGrid.addItemDecoration(new RecyclerItemDecoration.Builder()
                .build());

        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        gridLayoutManager.setSmoothScrollbarEnabled(true);
        gridLayoutManager.setAutoMeasureEnabled(true);
        imageGrid.setLayoutManager(gridLayoutManager);

        // Every view holder is an EditPhotoViewHolder with this activity as its event listener,
        // which is how onDelete gets called.
        adapter = new RecyclerViewAdapter<PhotoItem>(this, photos, imageGrid) {
            @Override
            public RecyclerViewHolder onCreateViewHolder(Context context, ViewGroup parent, int viewType) {
                return new EditPhotoViewHolder(context, JuEditAlbumActivity.this);
            }
        };
        imageGrid.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
    }

    private void refreshPhotos() {
        if (isOwnerOrAdmin) {
            setRightTextRes(editing ? R.string.complete : R.string.edit);
        } else {
            setRightText("");
        }

        // The list is reused rather than replaced because the adapter holds this same instance.
        if (photos == null) photos = new ArrayList<>();
        photos.clear();

        for (String url : imageUrls) {
            Album album = new Album();
            album.setImg(url);

            PhotoItem photo = new PhotoItem();
            photo.setAlbum(album);
            // Items enter edit mode only for owners and admins, even if editing has been toggled.
            photo.setEditing(editing && isOwnerOrAdmin);
            photos.add(photo);
        }

        if (photoPaths == null) photoPaths = new ArrayList<>();
        photoPaths.clear();
        for (PhotoItem p : photos) {
            photoPaths.add(p.getAlbum().getImg());
        }

        // The add item is appended last, only outside edit mode and only below eight photos. Seven
        // URLs give eight items (seven plus add); eight URLs give eight items and no add item.
        if (isOwnerOrAdmin && photos.size() < 8 && !editing) photos.add(PhotoItem.createAddItem());
    }

    private void observeViewModel() {
        JuViewModel.getInstance().juLiveData.observe(this, new Observer<Result2<JuPO>>() {
            @Override
            public void onChanged(@Nullable Result2<JuPO> result) {
                if (juId.equals(result.getId()) && result.getStatus() == Status.succeed) {
                }
            }
        });

        viewModel.updateResult.observe(this, new Observer<Result2<JuPO>>() {
            @Override
            public void onChanged(@Nullable Result2<JuPO> result) {
                if (juId.equals(result.getId())) {
                    switch (result.getStatus()) {
                        default:
                            break;
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the title bar's right text toggles edit mode. The grid is then rebuilt with the new
        // editing flags, and the add item is shown or hidden.
        if (v.getId() == TitleBar.rightTitleTextBtnId) {
            editing = !editing;
            setRightTextRes(editing ? R.string.complete : R.string.edit);
            refreshPhotos();
            adapter.notifyDataSetChanged();
        }
    }

    // 点击img
    @Override
    public void onItemClick(View view, int position) {
        // Taps are ignored while in edit mode.
        if (!editing) {
            // type 1 is the trailing "add photo" item
            if (photos.get(position).getType() == 1) {
                ImagePicker imagePicker = new ImagePicker(this);
                imagePicker.setRequestCode(-1);
                // photos.size() counts the add item, so the pick limit keeps the total at eight.
                // With five photos the list holds six items, so at most three more can be picked.
                imagePicker.setMaxCount(9 - photos.size());
                imagePicker.start();
            } else {
                // position indexes photoPaths directly, because the add item, which that list
                // excludes, is always the last item.
                RouteProxy.openViewImageWithResource(this, photoPaths, position, Color.GRAY, false, true);
                openWithFadeAnim();
            }
        }
    }

    @Override
    public void onPermissionsRequested(List<String> filePaths, int requestCode) {
        // requestCode is ignored. Upload progress, completion and errors come back to this
        // activity as the OnUploadListener.
        FileUploadUtils.getInstance().uploadFiles(this, filePaths, this);
    }

    @Override public void onDelete(PhotoItem photo) {
        String message = "确定要删除吗？";
        CTDialogFactory.DialogBuilder dialogBuilder = new CTDialogFactory.DialogBuilder(this)
                .setMessage(message)
                .setLeftText(getString(R.string.cancel))
                .setRightText(getString(R.string.ok))
                .setListener(new CTDialogFactory.OnDialogButtonClickListener() {
                    @Override
                    public void onDialogButtonClick(Dialog dialog, int id) {
                        dialog.dismiss();
                        // Only button id 1 performs the delete; any other id just closes the
                        // dialog.
                        if (id == 1) {
                            // Removes only the first URL equal to the photo's image, so a
                            // duplicated URL loses one entry per delete. Breaking right after
                            // remove stops the loop from iterating the list it just changed.
                            for (String p : imageUrls) {
                                if (photo.getAlbum().getImg().equals(p)) {
                                    imageUrls.remove(p);
                                    break;
                                }
                            }
                            // The whole remaining list is sent as the album, and the grid is
                            // rebuilt at once without waiting for the server's result.
                            updateAlbum(juId, imageUrls);
                            refreshPhotos();
                            adapter.notifyDataSetChanged();
                            setResult(RESULT_OK);
                        }
                    }
                });
        dialogBuilder.create().show();
    }

    @Override public void onNext(int uploadedCount) {
    }

    @Override public void onComplete(List<String> uploadedFileUrls) {
        // Uploaded URLs are appended after the existing ones, then handled the same way as a
        // delete.
        imageUrls.addAll(uploadedFileUrls);
        updateAlbum(juId, imageUrls);
        refreshPhotos();
        adapter.notifyDataSetChanged();
        setResult(RESULT_OK);
    }

    @Override public void onCancel() {

    }

    @Override public void onError(String errorMessage) {
        // A failed upload only shows the message; imageUrls and the album stay unchanged.
        showToast(errorMessage);
    }

    /**
     * Builds a JuUpdate for this ju carrying the complete given list as its album. The view model
     * sends it and reports the outcome on updateResult.
     */
    private void updateAlbum(String juId, List<String> imageUrls) {
        JuUpdate juUpdate = new JuUpdateRequest.Builder(juId)
                .setAlbum(imageUrls)
                .build()
                .getUpdate();

        viewModel.updateJu(juUpdate);
    }
}
