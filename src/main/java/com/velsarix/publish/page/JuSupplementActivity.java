/*
 * Gathers the last details of a PublishGroup before it is published: its photos, its title and its
 * introduction. The PublishGroup and the earlier state arrive as Intent extras. readIntentExtras
 * fills imagePaths and photoItems, and initViews and refreshEmptyState then read them, so they
 * must run in that order. Picked photos go through FileUploadUtils and come back in onComplete,
 * while onDelete removes them; both rebuild photoItems from imagePaths. Title and introduction are
 * edited in an overlay and copied into plain TextViews, which hold the values that publish sends
 * and that returnResult hands back to the caller.
 */
package com.velsarix.publish.page;

import android.app.Dialog;
import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chenenyu.router.annotation.Route;
import com.velsarix.calltogether.common_library.base.BaseActivity;
import com.velsarix.calltogether.common_library.base.CTDialogFactory;
import com.velsarix.calltogether.common_library.base.TitleBar;
import com.velsarix.calltogether.common_library.model.Album;
import com.velsarix.calltogether.common_library.model.PublishGroup;
import com.velsarix.calltogether.common_library.model.TagInfo;
import com.velsarix.calltogether.common_library.mta.MtaAnalytics;
import com.velsarix.calltogether.common_library.router.RouteProxy;
import com.velsarix.calltogether.common_library.uiview.CTEditText;
import com.velsarix.calltogether.common_library.uiview.rv.OnItemClickListener;
import com.velsarix.calltogether.common_library.uiview.rv.RecyclerItemDecoration;
import com.velsarix.calltogether.common_library.uiview.rv.RecyclerViewAdapter;
import com.velsarix.calltogether.common_library.uiview.rv.RecyclerViewHolder;
import com.velsarix.calltogether.common_library.utils.ImagePicker;
import com.velsarix.calltogether.coredata.cathe.CategoryCache;
import com.velsarix.calltogether.coredata.network.api.JuApi;
import com.velsarix.calltogether.coredata.network.client.RetrofitStore;
import com.velsarix.calltogether.coredata.network.dto.ju.JuBase;
import com.velsarix.calltogether.coredata.network.rx.ApiSubscriber;
import com.velsarix.calltogether.coredata.network.transform.ResultTransformers;
import com.velsarix.calltogether.coredata.service.FileUploadUtils;
import com.velsarix.calltogether.coredata.viewModle.PublishAnimationViewModel;
import com.velsarix.mine.model.PhotoItem;
import com.velsarix.mine.holder.EditPhotoViewHolder;
import com.velsarix.publish.R;
import com.velsarix.publish.viewGroup.PublishStepCircle;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@Route("JuSupplementActivity")
public class JuSupplementActivity extends BaseActivity implements OnItemClickListener, FileUploadUtils.OnUploadListener,
        EditPhotoViewHolder.OnEventListener {
    @BindView(R.id.ju_image_grid)
    RecyclerView gridView;

    /**
     * Paths of the chosen photos, in display order. photoItems is always rebuilt from this list,
     * and it is also the album sent with publishGroup; readIntentExtras makes sure it is never
     * null.
     */
    private ArrayList<String> imagePaths;
    private PublishStepCircle stepCircle;   // 步骤圈
    /**
     * Copied into every PhotoItem built by refreshPhotoList and never changed on this page.
     */
    private boolean checkable = true;
    private LinearLayout continueAddPhotoView;      // 选择照片view 布局
    private RelativeLayout emptyAddPhotoView;       // 没有照片时候view布局
    private View dividerView;           // 分割线
    private RecyclerViewAdapter<PhotoItem> photoAdapter;
    /**
     * Backing list for photoAdapter. refreshPhotoList clears and refills this same instance rather
     * than assigning a new list, because this is the list object handed to the adapter.
     */
    private List<PhotoItem> photoItems;
    /**
     * Carried through unchanged, except when the more-settings screen (request 101) returns new
     * lists; passed to that screen and back to the caller.
     */
    private ArrayList<TagInfo> tagList;
    private ArrayList<TagInfo> otherTagList;
    /**
     * Starting text from the Intent, shown only when it is non-null and non-empty.
     */
    private String initialTitle;
    private String initialIntroduce;
    private RelativeLayout titleLayout;         // 标题布局
    private RelativeLayout titleFlowLayout;     // 标题的 悬浮布局
    private RelativeLayout introduceLayout;     // 介绍布局
    private RelativeLayout introduceFlowLayout; // 介绍的 浮动布局
    private TextView titleTextView, introduceTextView;  // 标题，介绍 布局中的文字
    private TextView titleCountText, introduceCountText;     // 标题，介绍 单位为个数
    private CTEditText titleEditText, introduceEditText;     // 标题，介绍 输入框
    private View firstView;
    /**
     * The editing overlay. Whether it is visible decides if onClick commits an edit or dispatches
     * the click by view id.
     */
    private View secondView;
    /**
     * The payload sent by publish. The more-settings result replaces it as a whole.
     */
    private PublishGroup publishGroup;  // 发布组

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_ju_supplement);
        ButterKnife.bind(this);

        setTitleRes(R.string.supplement_info);
        setRightTextRes(R.string.more_setting);
        setRightTextClickListener(this);

        // Must come before initViews: the adapter is built over photoItems, and the prefill reads
        // initialTitle and initialIntroduce, both set here.
        readIntentExtras();
        initViews();
        refreshEmptyState();
        observePublishFinish();
    }

    /**
     * The activity is the lifecycle owner, so this observer goes away when the page is destroyed.
     * Any publishEvent emission finishes the page without setting a result.
     */
    private void observePublishFinish() {
        PublishAnimationViewModel.getInstance().publishEvent.observe(this, new Observer<Void>() {
            @Override
            public void onChanged(@Nullable Void aVoid) {
                finish();
            }
        });
    }

    /**
     * With zero photos only the large empty add button shows. With one or more, the divider, the
     * photo strip and the smaller continue-add button show instead. Call this after every change
     * to photoItems.
     */
    private void refreshEmptyState() {
        if (photoItems.size() == 0) {
            emptyAddPhotoView.setVisibility(View.VISIBLE);
            dividerView.setVisibility(View.GONE);
            gridView.setVisibility(View.GONE);
            continueAddPhotoView.setVisibility(View.GONE);
        } else {
            emptyAddPhotoView.setVisibility(View.GONE);
            dividerView.setVisibility(View.VISIBLE);
            gridView.setVisibility(View.VISIBLE);
            continueAddPhotoView.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.btn_publish)
    void publish() {
        publishGroup.setTitle(titleTextView.getText().toString());
        // An empty introduction keeps the participation notes set under 更多设置.
        if (introduceTextView.length() > 0) {
            publishGroup.setNotice(introduceTextView.getText().toString());
        }
        RetrofitStore
                .getInstance()
                .getApiService()
                .provideApi(JuApi.class)
                .publish(publishGroup)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .compose(ResultTransformers.resultTransformer())
                .subscribe(new ApiSubscriber<JuBase>(this, true) {
                    @Override
                    protected void onSuccess(JuBase dto) {
                        // An empty category id marks a category that does not exist yet. It takes
                        // the id from the response and is added to CategoryCache.
                        if (TextUtils.isEmpty(publishGroup.getCategory().getId())) {
                            publishGroup.getCategory().setId(dto.category.id);
                            CategoryCache.getInstance().addSubItem(publishGroup.getCategory());
                        }
                        RouteProxy.openPublishSuccess(JuSupplementActivity.this.activity, dto);
                    }

                    @Override
                    protected void onFailure(String error) {
                        // On failure only a toast is shown; the page stays open with its state
                        // intact.
                        showToast(error);
                    }
                });

    }

    /**
     * Finds the views, routes their clicks to this activity's onClick, sets up the photo strip and
     * prefills the title and introduction.
     */
    private void initViews() {
        continueAddPhotoView = (LinearLayout) findViewById(R.id.continue_add_photo);
        emptyAddPhotoView = (RelativeLayout) findViewById(R.id.empty_add_photo);
        dividerView = findViewById(R.id.divider_for_supplement);
        continueAddPhotoView.setOnClickListener(this);
        emptyAddPhotoView.setOnClickListener(this);
        stepCircle = (PublishStepCircle) findViewById(R.id.psc_supplement);
        stepCircle.setPosition(3);

        gridView.addItemDecoration(new RecyclerItemDecoration.Builder()
                .setSpace(com.velsarix.sharemodule.R.dimen.dp_750_10)
                .build());
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setSmoothScrollbarEnabled(true);
        manager.setAutoMeasureEnabled(true);
        manager.setOrientation(RecyclerView.HORIZONTAL);
        gridView.setLayoutManager(manager);

        // Every row, whatever its type, gets an EditPhotoViewHolder with this activity as its
        // listener, so delete taps arrive in onDelete.
        photoAdapter = new RecyclerViewAdapter<PhotoItem>(this, photoItems, gridView) {
            @Override
            public RecyclerViewHolder createHolder(Context ctx, ViewGroup parent, int type) {
                return new EditPhotoViewHolder(ctx, JuSupplementActivity.this);
            }
        };
        gridView.setAdapter(photoAdapter);
        photoAdapter.setOnItemClickListener(this);

        titleLayout = (RelativeLayout) findViewById(R.id.rl_supplement_ju_title);
        titleFlowLayout = (RelativeLayout) findViewById(R.id.rl_supplement_ju_title_flow);
        introduceLayout = (RelativeLayout) findViewById(R.id.rl_supplement_ju_introduce);
        introduceFlowLayout = (RelativeLayout) findViewById(R.id.rl_supplement_ju_introduce_flow);
        titleTextView = (TextView) findViewById(R.id.tv_supplement_ju_title);
        introduceTextView = (TextView) findViewById(R.id.tv_supplement_ju_introduce);
        titleCountText = (TextView) findViewById(R.id.tv_title_text_num);
        introduceCountText = (TextView) findViewById(R.id.tv_introduce_text_num);
        titleEditText = (CTEditText) findViewById(R.id.cteditText_supplement_ju_title);
        introduceEditText = (CTEditText) findViewById(R.id.cteditText_supplement_ju_introduce);
        firstView = findViewById(R.id.first_view);
        secondView = findViewById(R.id.second_view);
        // The title and introduction rows, their floating boxes and the overlay all send clicks to
        // onClick. A tap on the overlay outside the active floating box is what commits an edit.
        titleLayout.setOnClickListener(this);
        titleFlowLayout.setOnClickListener(this);
        introduceLayout.setOnClickListener(this);
        introduceFlowLayout.setOnClickListener(this);
        secondView.setOnClickListener(this);
        // Only non-empty text is prefilled; otherwise the views keep their layout defaults.
        if (initialTitle != null && !"".equals(initialTitle)) {
            titleTextView.setText(initialTitle);
            titleEditText.setText(initialTitle);
        }
        if (initialIntroduce != null && !"".equals(initialIntroduce)) {
            introduceTextView.setText(initialIntroduce);
            introduceEditText.setText(initialIntroduce);
        }
        // The counter shows how many of the 15 allowed characters are left: 12 typed shows "3",
        // and 17 typed shows "-2", which onClick will not commit. The prefill above runs before
        // this watcher is attached, so the counter first updates when a tap on the title row sets
        // the text again.
        titleEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence sequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence sequence, int i, int i1, int i2) {
                titleCountText.setText(String.valueOf(15 - titleEditText.getText().length()));
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Same counting as the title, against 1000: with 990 characters typed the counter shows
        // "10".
        introduceEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence sequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence sequence, int i, int i1, int i2) {
                introduceCountText.setText(String.valueOf(1000 - introduceEditText.getText().length()));
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Reads the same keys that returnResult writes, so leaving the page and coming back restores
     * it. Requires the "ju_content" extra, because refreshPhotoList calls setAlbum on
     * publishGroup. A missing image list becomes an empty one.
     */
    private void readIntentExtras() {
        publishGroup = (PublishGroup) getIntent().getSerializableExtra("ju_content");
        initialTitle = (String) getIntent().getSerializableExtra("ju_title");
        initialIntroduce = (String) getIntent().getSerializableExtra("ju_introduce");
        imagePaths = (ArrayList<String>) getIntent().getSerializableExtra("ju_imagelist");
        tagList = (ArrayList<TagInfo>) getIntent().getSerializableExtra("tagList");
        otherTagList = (ArrayList<TagInfo>) getIntent().getSerializableExtra("tagList_other");

        if (imagePaths == null) {
            imagePaths = new ArrayList<>();
        }

        if (photoItems == null) {
            photoItems = new ArrayList<>();
        }

        refreshPhotoList();// 刷新照片列表
    }

    /**
     * Builds one PhotoItem per path in order, so index i in photoItems matches index i in
     * imagePaths; onItemClick relies on this when it opens the viewer. It also stores imagePaths
     * as the album of publishGroup.
     */
    private void refreshPhotoList() {
        if (photoItems == null) photoItems = new ArrayList<>();
        photoItems.clear();

        for (String path : imagePaths) {
            PhotoItem pi = new PhotoItem();
            Album album = new Album();
            album.setImg(path);
            pi.setAlbum(album);
            pi.setCheckable(checkable);
            photoItems.add(pi);
        }
        publishGroup.setAlbum(imagePaths);
    }

    @Override
    public void onBackPressed() {
        returnResult();
    }

    private void returnResult() {
        // Title and introduction come from the committed TextViews, so an open, uncommitted edit
        // is not returned.
        Intent intent = new Intent();
        intent.putExtra("ju_content", publishGroup);
        intent.putExtra("ju_title", titleTextView.getText().toString());
        intent.putExtra("ju_introduce", introduceTextView.getText().toString());
        intent.putExtra("ju_imagelist", imagePaths);
        intent.putExtra("tagList", tagList);
        intent.putExtra("tagList_other", otherTagList);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onClick(View view) {
        if (secondView.getVisibility() == View.VISIBLE) {
            if (titleFlowLayout.getVisibility() == View.VISIBLE && view.getId() != titleFlowLayout.getId()) {
                // For example, 16 characters shows the toast and returns, so the overlay and
                // keyboard stay open for correction.
                if (titleEditText.getText().length() > 15) {
                    showToast("局标题最多15个字");
                    return;
                }
                // Committing hides the overlay, copies the edit text into the TextView, hides the
                // keyboard and turns the status bar and title bar back to white.
                secondView.setVisibility(View.GONE);
                titleTextView.setText(titleEditText.getText());
                hideKeyboard(titleEditText);
                setStatusBarColor(getResources().getColor(R.color.white));
                setBarColor(getResources().getColor(R.color.white));
            }
            if (introduceFlowLayout.getVisibility() == View.VISIBLE && view.getId() != introduceFlowLayout.getId()) {
                // Above 1000 characters only the toast appears and the overlay stays open.
                if (introduceEditText.getText().length() > 1000)
                    showToast("最多只能输入1000字");
                else {
                    secondView.setVisibility(View.GONE);
                    introduceTextView.setText(introduceEditText.getText());
                    hideKeyboard(introduceEditText);
                    setStatusBarColor(getResources().getColor(R.color.white));
                    setBarColor(getResources().getColor(R.color.white));
                }
            }
        } else if (view.getId() == R.id.img_back) {
            returnResult();
        } else if (view.getId() == TitleBar.rightTitleTextBtnId) {
            // Request code 101 is the one onActivityResult handles for the returned settings.
            RouteProxy.openMoreSetting(this, 101, publishGroup, tagList, otherTagList);
            MtaAnalytics.getInstance().trackEvent("Sponsor_AdvancedBtn");
        } else if (view.getId() == R.id.continue_add_photo || view.getId() == R.id.empty_add_photo) {
            openImagePicker();
        } else if (view.getId() == titleLayout.getId()) {
            // Opens the overlay with the title box in front and copies the committed title into
            // the edit box with the caret at the end. It then shows the keyboard and turns the
            // status bar and title bar gray while editing.
            secondView.setVisibility(View.VISIBLE);
            titleFlowLayout.setVisibility(View.VISIBLE);
            introduceFlowLayout.setVisibility(View.INVISIBLE);
            titleEditText.setText(titleTextView.getText());
            titleEditText.setSelection(titleTextView.getText().length());
            showKeyboard(titleEditText);
            setStatusBarColor(getResources().getColor(R.color.text_very_light_gray_20));
            setBarColor(getResources().getColor(R.color.text_very_light_gray_20));
        } else if (view.getId() == introduceLayout.getId()) {
            secondView.setVisibility(View.VISIBLE);
            titleFlowLayout.setVisibility(View.INVISIBLE);
            introduceFlowLayout.setVisibility(View.VISIBLE);
            introduceEditText.setText(introduceTextView.getText());
            // The caret goes to the length of the edit box after setText, which equals the length
            // of the copied text.
            introduceEditText.setSelection(introduceEditText.getText().length());
            showKeyboard(introduceEditText);
            setStatusBarColor(getResources().getColor(R.color.text_very_light_gray_20));
            setBarColor(getResources().getColor(R.color.text_very_light_gray_20));
        }
    }

    private void showKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {

            // Focus is requested first because showSoftInput acts on the view that has focus.
            view.requestFocus();
            imm.showSoftInput(view, 0);
        }
    }

    /**
     * Hides the keyboard 100 ms later using the view's window token. Does nothing if the input
     * service is unavailable.
     */
    private void hideKeyboard(final View view) {
        final InputMethodManager imm
                = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                        }
                    });
                }
            }, 100);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 101 with RESULT_OK and data is handled: publishGroup and both tag lists are
        // replaced as a whole. Other request codes fall through the switch.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case 101:
                    publishGroup = (PublishGroup) data.getSerializableExtra("ju_content");
                    tagList = (ArrayList<TagInfo>) data.getSerializableExtra("tagList");
                    otherTagList = (ArrayList<TagInfo>) data.getSerializableExtra("tagList_other");
                    break;
            }
        }
    }

    @Override
    public void onItemClick(View v, int position) {
        PhotoItem pi = photoItems.get(position);
        if (pi.getType() == 1) {
            openImagePicker();
        } else {
            RouteProxy.openViewImageWithResource(this, imagePaths, position, Color.GRAY, false, true);
            openWithFadeAnim();
        }
    }

    private void openImagePicker() {
        ImagePicker imagePicker = new ImagePicker(this);
        imagePicker.setMode(-1);
        // The limit is 9 photos in total: with 4 shown, up to 5 more can be picked, and with 9
        // shown the count passed is 0.
        imagePicker.setMaxCount(9 - photoItems.size());
        imagePicker.start();
    }

    @Override
    public void onPermissionsRequested(List<String> vPaths, int type) {
        FileUploadUtils.getInstance().uploadFiles(this, vPaths, this);
    }

    @Override
    public void onNext(int position) {
    }

    @Override
    public void onDelete(final PhotoItem photoItem) {
        new CTDialogFactory.DialogBuilder(this)
                .setMessage("确定要删除吗？")
                .setLeftText(getString(com.velsarix.mine.R.string.cancel))
                .setRightText(getString(com.velsarix.mine.R.string.ok))
                .setListener(new CTDialogFactory.OnDialogButtonClickListener() {
                    @Override
                    public void onDialogButtonClick(Dialog dialog, int index) {
                        dialog.dismiss();
                        // Removes only the first path equal to the item's image, so if a path
                        // appears twice only one entry goes. The list is then rebuilt, the empty
                        // state refreshed and RESULT_OK set without data; a later returnResult
                        // replaces that result.
                        if (index == 1) {// 确定
                            // 从imagePaths中删除该照片
                            for (Iterator<String> iterator = imagePaths.iterator();
                                 iterator.hasNext(); ) {
                                String imgPath = iterator.next();
                                if (imgPath.equals(photoItem.getAlbum().getImg())) {
                                    iterator.remove();
                                    break;
                                }
                            }

                            refreshPhotoList();
                            refreshEmptyState();
                            photoAdapter.notifyDataSetChanged();
                            setResult(RESULT_OK);// 返回OK
                        }
                    }
                })
                .create()
                .show();
    }

    @Override
    public void onComplete(List<String> pathList) {
        imagePaths.addAll(pathList);
        refreshPhotoList();
        refreshEmptyState();
        photoAdapter.notifyDataSetChanged();
        setResult(RESULT_OK);// 返回OK
    }

    @Override
    public void onError(String error) {
        showToast(error);
    }

    @Override
    public void onCancel() {

    }
}
