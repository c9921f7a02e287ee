/*
 * Picks images from the device's gallery. The grid shows the images of one folder ("全部" shows
 * all), newest first; the check area of a cell picks or unpicks the image up to the maximum, and
 * the cell itself opens PreviewSelectImageActivity over the folder's images. The preview button
 * opens the preview over the picks only. The preview hands its picks back the same way this page
 * hands them to its caller: "select_image_list" (the Image list) and "select_image_urls" (their
 * paths in the same order), with RESULT_OK to finish the picking and RESULT_CANCELED to go on.
 */
package com.velsarix.mine.page;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.chenenyu.router.annotation.Route;
import com.velsarix.calltogether.common_library.UserSession;
import com.velsarix.calltogether.common_library.base.BaseActivity;
import com.velsarix.calltogether.coredata.network.rx.ApiSubscriber;
import com.velsarix.mine.R;
import com.velsarix.uiview.multi_image_selector.adapter.FolderAdapter;
import com.velsarix.uiview.multi_image_selector.adapter.MultiImageSelectorAdapter;
import com.velsarix.uiview.multi_image_selector.bean.Image;
import com.velsarix.uiview.multi_image_selector.bean.ImageFolder;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The router annotation lets Router.build("MultiImageSelectorActivity") open this page.
 */
@Route("MultiImageSelectorActivity")
public class MultiImageSelectorActivity extends BaseActivity implements MultiImageSelectorAdapter.CheckBoxViewChangeListener {
    /**
     * Lets onActivityResult tell the preview's result apart from other results.
     */
    private static final int REQUEST_PREVIEW = 100;
    /** 每行图片数 */
    private static final int COLUMN_COUNT = 4;

    private GridView gridView;
    private TextView folderText;
    private ListView folderListView;
    private TextView previewText;
    /**
     * The adapter keeps its own picked paths, which must match selectedImages. onCheckBoxChange
     * toggles one path, and showFolder and onActivityResult reset the whole set.
     */
    private MultiImageSelectorAdapter imageAdapter;
    private FolderAdapter folderAdapter;

    /** 本次最多可选数量 */
    private int maxSelectCount;
    /** 全部图片 */
    private List<Image> allImages = new ArrayList<>();
    /** 当前文件夹的图片 */
    private ArrayList<Image> currentImages = new ArrayList<>();
    /** 已选图片，按选择顺序 */
    private ArrayList<Image> selectedImages = new ArrayList<>();

    /**
     * readArguments runs before updateCounter, which shows maxSelectCount. initViews runs before
     * both updateCounter and loadImages, whose callback uses folderAdapter and imageAdapter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_image_selector);
        setTitleText("图片");
        readArguments();
        initViews();
        updateCounter();
        loadImages();
    }

    /**
     * max_select_count is the most pictures the caller takes and selected_pic_num how many it
     * already holds, so this page allows the difference; without a maximum it allows 9.
     */
    private void readArguments() {
        int max = getIntent().getIntExtra("max_select_count", 9);
        int selected = getIntent().getIntExtra("selected_pic_num", 0);
        // For example, max 9 and selected 3 allow 6. Max 9 and selected 12 give max(-3, 0) = 0, so
        // every new pick is refused.
        maxSelectCount = Math.max(max - selected, 0);
    }

    private void initViews() {
        // Square cells fill the screen width. On a 1080 px wide screen each is 1080 / 4 = 270 px,
        // and the folder list's covers use the same size.
        int itemSize = getResources().getDisplayMetrics().widthPixels / COLUMN_COUNT;

        gridView = (GridView) findViewById(R.id.grid_images);
        gridView.setNumColumns(COLUMN_COUNT);
        // The grid starts empty and is filled by showFolder once loading is done.
        imageAdapter = new MultiImageSelectorAdapter(this, new ArrayList<String>(), itemSize, this);
        gridView.setAdapter(imageAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is valid for currentImages because showFolder gives the adapter that
                // same list.
                openPreview(currentImages, position);
            }
        });

        folderListView = (ListView) findViewById(R.id.lv_folders);
        folderAdapter = new FolderAdapter(this, itemSize);
        folderListView.setAdapter(folderAdapter);
        folderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showFolder(position);
                folderListView.setVisibility(View.GONE);
            }
        });

        folderText = (TextView) findViewById(R.id.tv_folder);
        folderText.setText("全部");
        folderText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The folder text toggles the folder list open and closed.
                folderListView.setVisibility(folderListView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });

        previewText = (TextView) findViewById(R.id.tv_preview);
        previewText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping preview with no picks does nothing; updateCounter also disables it then.
                if (!selectedImages.isEmpty()) {
                    openPreview(selectedImages, 0);
                }
            }
        });

        // The title's right text is shown only when there are picks, so this normally finishes
        // with at least one image.
        setRightTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult();
            }
        });
    }

    /**
     * Reads the gallery off the main thread and groups the images by their folder.
     */
    private void loadImages() {
        // The query runs on an io thread. The result comes back on the main thread, where the
        // adapters and views may be touched.
        Observable.fromCallable(new Callable<List<Image>>() {
            @Override
            public List<Image> call() {
                return queryImages();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<List<Image>>() {
                    @Override
                    protected void onSuccess(List<Image> images) {
                        allImages = images;
                        folderAdapter.setFolders(groupByFolder(images));
                        // Reshows whichever folder the folder adapter has selected, which also
                        // resets the grid and restores the picks.
                        showFolder(folderAdapter.getSelectedIndex());
                    }
                });
    }

    private List<Image> queryImages() {
        List<Image> images = new ArrayList<>();
        // Only rows with SIZE > 0 are read, newest DATE_ADDED first. The columns are read below by
        // index: 0 DATA, 1 DISPLAY_NAME, 2 DATE_ADDED.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATE_ADDED},
                MediaStore.Images.Media.SIZE + ">?", new String[]{"0"},
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        // A null cursor gives an empty list, so the grid and folder list stay empty.
        if (cursor == null) {
            return images;
        }
        try {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                // 跳过已被删除的文件
                if (path != null && new File(path).exists()) {
                    images.add(new Image(path, cursor.getString(1), cursor.getLong(2)));
                }
            }
        } finally {
            // The cursor is closed even if reading a row throws.
            cursor.close();
        }
        return images;
    }

    /**
     * LinkedHashMap keeps first-seen order, and the input is newest first, so folders come out
     * ordered by their newest image. For example, a/1.jpg, b/2.jpg, a/3.jpg give [a: 1, 3; b: 2],
     * with a's cover 1.jpg.
     */
    private List<ImageFolder> groupByFolder(List<Image> images) {
        LinkedHashMap<String, ImageFolder> folders = new LinkedHashMap<>();
        for (Image image : images) {
            File dir = new File(image.path).getParentFile();
            // A path with no parent directory gets no folder; such an image shows only under "全部".
            if (dir == null) {
                continue;
            }
            ImageFolder folder = folders.get(dir.getAbsolutePath());
            if (folder == null) {
                folder = new ImageFolder();
                folder.path = dir.getAbsolutePath();
                folder.name = dir.getName();
                // The newest image comes first, so it becomes the cover.
                folder.cover = image;
                folder.images = new ArrayList<>();
                folders.put(folder.path, folder);
            }
            folder.images.add(image);
        }
        return new ArrayList<>(folders.values());
    }

    /**
     * Index 0 of the folder list is "全部".
     */
    private void showFolder(int index) {
        folderAdapter.setSelectedIndex(index);
        ImageFolder folder = folderAdapter.getFolder(index);
        // getFolder gives null for the "全部" entry, which shows allImages. The list is copied into
        // a new ArrayList, which openPreview may later store in UserSession.
        currentImages = new ArrayList<>(folder == null ? allImages : folder.images);
        folderText.setText(folder == null ? "全部" : folder.name);
        imageAdapter.setImages(currentImages);
        // setImages clears the adapter's picks; the picks made in other folders are restored.
        imageAdapter.setSelectedPaths(pathsOf(selectedImages));
    }

    @Override
    public void onCheckBoxChange(int position) {
        // position indexes currentImages, the list the grid shows now.
        Image image = currentImages.get(position);
        // A tap on a picked image unpicks it. Otherwise it is picked unless the limit is reached.
        // With maxSelectCount 6 and 6 picks, the seventh tap only toasts.
        if (selectedImages.contains(image)) {
            selectedImages.remove(image);
        } else if (selectedImages.size() >= maxSelectCount) {
            showToast(String.format(getString(R.string.msg_amount_limit), maxSelectCount));
            return;
        } else {
            selectedImages.add(image);
        }
        // The adapter is toggled only after the list changes. The early return leaves the cell
        // unchecked, so both stay in step.
        imageAdapter.toggleSelection(image);
        updateCounter();
    }

    private void updateCounter() {
        // For example, 2 picks with a limit of 6 show "完成(2/6)" and "预览(2)".
        if (selectedImages.isEmpty()) {
            setRightText("完成");
            previewText.setText("预览");
        } else {
            setRightText("完成(" + selectedImages.size() + "/" + maxSelectCount + ")");
            previewText.setText("预览(" + selectedImages.size() + ")");
        }
        setRightVisible(!selectedImages.isEmpty());
        previewText.setEnabled(!selectedImages.isEmpty());
    }

    /**
     * Opens the preview at index of images, with the picks so far. PreviewSelectImageActivity
     * reads the images from UserSession unless they are the picks themselves.
     */
    private void openPreview(ArrayList<Image> images, int index) {
        // Identity, not equality: only the preview button passes selectedImages itself, while grid
        // taps pass currentImages. A copy of the picks would count as a folder.
        boolean isPreview = images == selectedImages;
        if (!isPreview) {
            UserSession.getInstance().items = images;
        }
        Intent intent = new Intent(this, PreviewSelectImageActivity.class);
        intent.putExtra("pic_info_list", new ArrayList<>(selectedImages));
        intent.putExtra("image_index", index);
        intent.putExtra("is_preview", isPreview);
        intent.putExtra("which_activity_from", 2);
        // The preview gets the same remaining limit, so it enforces the count this page uses.
        intent.putExtra("max_select_count", maxSelectCount);
        startActivityForResult(intent, REQUEST_PREVIEW);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // With no data, for example after leaving the preview by back, the picks stay as they
        // were.
        if (requestCode != REQUEST_PREVIEW || data == null) {
            return;
        }
        ArrayList<Image> picks = (ArrayList<Image>) data.getSerializableExtra("select_image_list");
        // The preview's list replaces the picks as a whole; a missing list leaves no picks.
        selectedImages.clear();
        if (picks != null) {
            selectedImages.addAll(picks);
        }
        // Any code other than RESULT_OK, not only RESULT_CANCELED, means going on with the
        // refreshed picks.
        if (resultCode == RESULT_OK) {
            finishWithResult();
        } else {
            imageAdapter.setSelectedPaths(pathsOf(selectedImages));
            updateCounter();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open folder list and only then leaves the page.
        if (folderListView.getVisibility() == View.VISIBLE) {
            folderListView.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    private void finishWithResult() {
        Intent data = new Intent();
        data.putExtra("select_image_list", selectedImages);
        data.putExtra("select_image_urls", pathsOf(selectedImages));
        // The result is RESULT_OK even with an empty list, as when the preview returns RESULT_OK
        // with no picks.
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Gives one path per image, in the same order as the list.
     */
    private static ArrayList<String> pathsOf(List<Image> images) {
        ArrayList<String> paths = new ArrayList<>();
        for (Image image : images) {
            paths.add(image.path);
        }
        return paths;
    }
}
