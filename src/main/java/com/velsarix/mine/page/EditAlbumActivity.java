/*
 * Shows a four-column grid of album photos that the user can view, add to and delete from, or only
 * view when the page is opened on another user's album. refreshPhotos rebuilds photoItems and
 * imageUrls from albums after every change, and the grid adapter is refreshed afterwards. Adding
 * runs the image picker, then an upload through FileUploadUtils, then onComplete posting the
 * uploaded paths. Deleting runs a confirmation dialog, then a delete request, then removal from
 * albums. Both successes set RESULT_OK so the caller can reload.
 */
package com.velsarix.mine.page;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.chenenyu.router.annotation.Route;
import com.velsarix.calltogether.common_library.UserSession;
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
import com.velsarix.calltogether.coredata.network.api.UserService;
import com.velsarix.calltogether.coredata.network.client.RetrofitStore;
import com.velsarix.calltogether.coredata.network.rx.ApiSubscriber;
import com.velsarix.calltogether.coredata.network.transform.ResultTransformers;
import com.velsarix.calltogether.coredata.service.FileUploadUtils;
import com.velsarix.mine.R;
import com.velsarix.mine.model.PhotoItem;
import com.velsarix.mine.holder.EditPhotoViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

@Route("EditAlbumActivity")
public class EditAlbumActivity extends BaseActivity implements OnItemClickListener, FileUploadUtils.OnUploadListener,
        EditPhotoViewHolder.OnEventListener {

    @BindView(R.id.image_grid)
    RecyclerView gridView;

    /**
     * Rows the grid shows: one per album plus, when allowed, a trailing add cell. The list is
     * created once and then cleared and refilled, never replaced.
     */
    private List<PhotoItem> photoItems;
    /**
     * Image addresses in album order, built before the add cell is appended so a grid position
     * maps to the same index here.
     */
    private List<String> imageUrls;
    private RecyclerViewAdapter<PhotoItem> adapter;
    private boolean editMode;
    /**
     * For the user's own album this is the list held by the session user, so additions and
     * removals made here also change the session user's album.
     */
    private List<Album> albums;
    /**
     * Set from the isFriend intent flag; when true the page never shows the edit button, editable
     * cells or the add cell.
     */
    private boolean friendView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_edit_album);
        setTitleRes(R.string.photos);
        setRightTextClickListener(this);
        friendView = getIntent().getBooleanExtra("isFriend", false);
        if (friendView) {
            albums = (List<Album>) getIntent().getSerializableExtra("imgList");
        } else {
            albums = UserSession.getInstance().getUser().getAlbum();
            // A session user with no album gets an empty list that is stored back, so later
            // additions land on the session user.
            if (albums == null) {
                albums = new ArrayList<>();
                UserSession.getInstance().getUser().setAlbum(albums);
            }
        }
        // refreshPhotos runs before setupGrid because the adapter is built with photoItems, which
        // is null until the first refresh.
        refreshPhotos();
        setupGrid();
    }

    private void setupGrid() {
        gridView.addItemDecoration(new RecyclerItemDecoration.Builder()
                .build());
        GridLayoutManager manager = new GridLayoutManager(this, 4);
        manager.setSmoothScrollbarEnabled(true);
        manager.setAutoMeasureEnabled(true);
        gridView.setLayoutManager(manager);
        adapter = new RecyclerViewAdapter<PhotoItem>(this, photoItems, gridView) {
            @Override
            public RecyclerViewHolder createViewHolder(Context context, ViewGroup parent, int viewType) {
                return new EditPhotoViewHolder(context, EditAlbumActivity.this);
            }
        };
        gridView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
    }

    private void refreshPhotos() {
        if (!friendView) {
            // With no albums the right text is set empty; otherwise it names the action the next
            // tap performs.
            setRightText(albums.size() > 0 ? getString(editMode ? R.string.complete : R.string.edit) : "");
        }
        if (photoItems == null) {
            photoItems = new ArrayList<>();
        }
        photoItems.clear();
        for (Album album : albums) {
            PhotoItem item = new PhotoItem();
            item.setAlbum(album);
            // Items become editable only in edit mode on the user's own album.
            item.setEditable(editMode && !friendView);
            photoItems.add(item);
        }

        if (imageUrls == null) {
            imageUrls = new ArrayList<>();
        }
        imageUrls.clear();
        for (PhotoItem item : photoItems) {
            imageUrls.add(item.getAlbum().getImg());
        }

        // Trailing "add photo" cell while the album has room and is not being edited
        if (!friendView && photoItems.size() < 8 && !editMode) {
            photoItems.add(PhotoItem.createAddItem());
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == TitleBar.rightTitleTextBtnId) {
            editMode = !editMode;
            setRightTextRes(editMode ? R.string.complete : R.string.edit);
            // Rebuilding after the toggle changes each item's editable flag and drops the add cell
            // while editing.
            refreshPhotos();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // Taps are ignored in edit mode; removal goes through onDelete instead.
        if (!editMode) {
            if (photoItems.get(position).getType() == 1) {
                ImagePicker picker = new ImagePicker(this);
                picker.setMode(-1);
                // The limit counts every row, including the add cell: 3 photos plus the add cell
                // gives 9 - 4 = 5.
                picker.setMaxCount(9 - photoItems.size());
                picker.show();
            } else {
                // position indexes imageUrls directly, which lines up because imageUrls holds one
                // entry per album in grid order.
                RouteProxy.openViewImageWithResource(this, imageUrls, position, Color.GRAY, false, true);
                openWithFadeAnim();
            }
        }
    }

    @Override
    public void onPermissionsRequested(List<String> paths, int type) {
        // The chosen paths are uploaded with this activity as listener, so onComplete receives the
        // uploaded paths.
        FileUploadUtils.getInstance().uploadFiles(this, paths, this);
    }

    @Override
    public void onDelete(final PhotoItem item) {
        new CTDialogFactory.DialogBuilder(this)
                .setMessage("确定要删除吗？")
                .setLeftText(getString(R.string.cancel))
                .setRightText(getString(R.string.ok))
                .setListener(new CTDialogFactory.OnDialogButtonClickListener() {
                    @Override
                    public void onDialogButtonClick(Dialog dialog, int whichButton) {
                        dialog.dismiss();
                        // Only button index 1 sends the delete request; the dialog is dismissed
                        // for either button.
                        if (whichButton == 1) {
                            HashMap<String, Object> params = new HashMap<>();
                            // The ids field takes a collection, here holding a single album id.
                            params.put("ids", Collections.singleton(item.getAlbum().getId()));
                            RetrofitStore.getInstance().getApiService().provideApi(UserService.class)
                                    .deleteAlbum(params)
                                    .subscribeOn(rx.schedulers.Schedulers.io())
                                    .compose(ResultTransformers.resultTransformer())
                                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                                    .subscribe(new ApiSubscriber<Object>(activity, true) {
                                        @Override
                                        protected void onSuccess(Object result) {
                                            // Removes the first album with the same id; the break
                                            // leaves the loop right after removal, so iteration
                                            // never continues over the changed list.
                                            for (Album album : albums) {
                                                if (album.getId().equals(item.getAlbum().getId())) {
                                                    albums.remove(album);
                                                    break;
                                                }
                                            }
                                            if (albums.isEmpty()) {
                                                editMode = false;
                                            }
                                            refreshPhotos();
                                            adapter.notifyDataSetChanged();
                                            setResult(RESULT_OK);
                                        }

                                        @Override
                                        protected void onError(String message) {
                                            showToast(message);
                                        }
                                    });
                        }

                    }
                })
                .create().show();
    }

    @Override
    public void onComplete(List<String> paths) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("imgs", paths);
        RetrofitStore.getInstance().getApiService().provideApi(UserService.class)
                .addAlbum(params)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .compose(ResultTransformers.<Album>listResultTransformer())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<List<Album>>() {
                    @Override
                    protected void onSuccess(List<Album> result) {
                        // The albums returned by the server, not the local paths, are appended, so
                        // new cells carry the server's ids and images.
                        albums.addAll(result);
                        refreshPhotos();
                        adapter.notifyDataSetChanged();
                        setResult(RESULT_OK);
                    }

                    @Override
                    protected void onError(String message) {
                        showToast(message);
                    }
                });
    }

    /**
     * Progress and cancel callbacks of the upload do nothing; an upload error is only shown as a
     * toast and no album request is sent.
     */
    @Override
    public void onNext(int position) {
    }

    @Override
    public void onError(String message) {
        showToast(message);
    }

    @Override
    public void onCancel() {

    }
}
