/*
 * Shows a list of images full screen in a swipeable pager, where the user can pick or unpick each
 * one up to a maximum, and hands the picks back to the caller. readArguments fills images,
 * selectedImages and the start index from the intent or saved state before onCreate builds any
 * view, and every later step reads those lists. Page changes, taps on the select control and the
 * send button all go through currentPosition and updateCounter, which keep the title index and the
 * send counter in step. Every exit path returns the picked Image list and their paths, with
 * RESULT_OK for send and RESULT_CANCELED otherwise.
 */
package com.velsarix.mine.page;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.chenenyu.router.annotation.Route;
import com.velsarix.calltogether.common_library.UserSession;
import com.velsarix.calltogether.common_library.base.BaseActivity;
import com.velsarix.calltogether.common_library.base.CTDialogFactory;
import com.velsarix.calltogether.common_library.uiview.HackyViewPager;
import com.velsarix.calltogether.common_library.utils.StatusBarUtils;
import com.velsarix.calltogether.common_library.utils.build.AndroidUtils;
import com.velsarix.calltogether.common_library.utils.build.AppSystemUtils;
import com.velsarix.mine.R;
import com.velsarix.uiview.multi_image_selector.bean.Image;

import java.util.ArrayList;
import java.util.Locale;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

@Route("PreviewSelectImageActivity")
public class PreviewSelectImageActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    private View topBar;
    private View bottomBar;
    /**
     * Tap target that wraps selectIcon; its clicks reach toggleSelection through onClick.
     */
    private View selectContainer;
    private TextView titleText;
    private TextView rightText;
    /** 选中按钮 */
    private ImageView selectIcon;
    /** 是否是预览图片 */
    private boolean isPreview;
    /** 来自哪个界面的图片预览 */
    private int fromActivity;

    /**
     * Each page view's id is set to its position in instantiateItem, and onPageSelected uses that
     * id to find the page being left.
     */
    private HackyViewPager viewPager;
    /** 初始索引 */
    private int initialPosition;
    /** 当前索引 */
    private int currentPosition;
    /** 最大选中数量 */
    private int maxSelectCount;

    /**
     * The hide animations only move the bars, so their listeners set the bars INVISIBLE when they
     * end. Before a show animation starts, toggleBars sets the bars VISIBLE.
     */
    private Animation hideTopAnim;
    private Animation showTopAnim;
    private Animation hideBottomAnim;
    private Animation showBottomAnim;

    /** 图片占位色 */
    private int placeholderColor;
    /** 数据源 */
    private ArrayList<Image> images;
    /**
     * Picks in the order they were made. When launch extras exist, readArguments leaves this
     * non-null, and it is returned to the caller on every exit path.
     */
    private ArrayList<Image> selectedImages;

    public boolean statusBarLight;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any view work, because the lists and positions read here feed the
        // adapter, the counter and the initial pick state below.
        readArguments(savedInstanceState);

        statusBarLight = StatusBarUtils.setLightStatusBar(getWindow(), true);

        // Hides the system status bar for the whole window while the preview is open.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.page_view_send_picture);
        setStatusBarVisible(false);
        setTitleBarVisible(false);
        AndroidUtils.setSecureFlag(this, true);
        // A non-empty list or an unset color leaves the placeholder gray; readArguments already
        // sets gray whenever extras exist.
        if (!images.isEmpty() || placeholderColor == 0) {
            placeholderColor = Color.GRAY;
        }

        topBar = findViewById(R.id.titleBarWithStatusBarContainer);
        showTopAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.in_from_up);
        hideTopAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.out_to_up);
        showBottomAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.in_from_bottom);
        hideBottomAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.out_to_bottom);
        hideTopAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                topBar.setVisibility(View.INVISIBLE);
            }
        });
        hideBottomAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                bottomBar.setVisibility(View.INVISIBLE);
            }
        });

        viewPager = (HackyViewPager) findViewById(R.id.pager);
        // The adapter gets the same list object as images, so its page count and the activity's
        // lookups by position agree.
        viewPager.setAdapter(new PreviewAdapter(images, this));
        // Opens at the requested or restored index; readArguments already set currentPosition to
        // the same value.
        viewPager.setCurrentItem(initialPosition);

        selectContainer = findViewById(R.id.selectImgLayout);
        selectIcon = (ImageView) findViewById(R.id.selectImg);
        bottomBar = findViewById(R.id.selectLayout);

        initViews();

        // The listener is attached after setCurrentItem, so the first jump to initialPosition does
        // not pass through onPageSelected.
        viewPager.setOnPageChangeListener(this);
        topBar.setVisibility(View.VISIBLE);
        bottomBar.setVisibility(View.VISIBLE);
        selectContainer.setVisibility(View.VISIBLE);
        selectContainer.setOnClickListener(this);

        // Default result if the activity ends in any other way; confirmSelection and
        // finishWithResult overwrite it.
        setResult(RESULT_CANCELED);

        // Lights the select icon when the starting image is already picked. In preview mode every
        // image starts picked, because selectedImages begins as a copy of images.
        for (Image selected : selectedImages) {
            if (images.get(currentPosition).equals(selected)) {
                selectIcon.setSelected(true);
                break;
            }
        }
    }

    /**
     * Binds the title texts and click targets, fills the counter, and makes room for the status
     * bar on newer systems.
     */
    private void initViews() {
        titleText = (TextView) findViewById(R.id.preview_title);
        rightText = (TextView) findViewById(R.id.preview_right_text);

        titleText.getPaint().setFakeBoldText(true);
        rightText.getPaint().setFakeBoldText(true);

        // The send text and the back arrow both report to onClick, which tells them apart by view
        // id.
        rightText.setOnClickListener(this);
        findViewById(R.id.preview_back).setOnClickListener(this);

        updateCounter();

        // On API 21 and up, the status bar spacer is sized to the real status bar height and
        // rootView is pushed down by the same amount, so the bar content is not drawn under the
        // status bar.
        if (Build.VERSION.SDK_INT >= 21) {
            View statusBarContainer = findViewById(R.id.statusBarContainer);
            statusBarContainer.setVisibility(View.VISIBLE);
            int statusBarHeight = StatusBarUtils.getStatusBarHeight(getApplicationContext());
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) statusBarContainer.getLayoutParams();
            layoutParams.height = statusBarHeight;
            View rootView = findViewById(R.id.rootView);

            layoutParams = (ViewGroup.MarginLayoutParams) rootView.getLayoutParams();
            layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin + statusBarHeight, layoutParams.rightMargin, layoutParams.bottomMargin);
            rootView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Rebuilds both texts from selectedImages and currentPosition. Example: 2 picks with a maximum
     * of 9, opened by a caller other than 1, show 完成(2/9); index 2 of 10 images shows 3/10 in the
     * title.
     */
    private void updateCounter() {
        if (selectedImages != null && !selectedImages.isEmpty()) {
            rightText.setText((fromActivity == 1 ? "发送(" : "完成(") + selectedImages.size() + "/" + maxSelectCount + ")");
            rightText.setEnabled(true);
        } else {
            rightText.setText(fromActivity == 1 ? "发送" : "完成");
            // The send text stays disabled while nothing is picked.
            rightText.setEnabled(false);
        }
        titleText.setText(String.format(Locale.CHINA, "%d/%d", currentPosition + 1, images.size()));
    }

    @Override
    public void onClick(View v) {
        // The select container maps to a pick toggle, the right text to sending and the back arrow
        // to leaving without sending.
        if (v.getId() == R.id.selectImgLayout) {
            toggleSelection();
        } else if (v.getId() == rightText.getId()) {
            confirmSelection();
        } else if (v.getId() == R.id.preview_back) {
            finishWithResult();
        }
    }

    /**
     * Reads the launch extras: start index, preview mode, caller code (default 2) and maximum
     * picks.
     */
    private void readArguments(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            initialPosition = bundle.getInt("image_index", 0);
            placeholderColor = Color.GRAY;
            isPreview = bundle.getBoolean("is_preview", false);
            fromActivity = bundle.getInt("which_activity_from", 2);
            maxSelectCount = bundle.getInt("max_select_count");

            // In preview mode the images and the picks come from the same extra, so every shown
            // image starts picked, and unpicking only removes it from the result.
            if (isPreview) {
                images = (ArrayList<Image>) bundle.getSerializable("pic_info_list");
                selectedImages = new ArrayList<>(images);
                if (selectedImages == null || selectedImages.isEmpty()) {
                    selectedImages = new ArrayList<>();
                }
            } else {
                // Otherwise the full list comes from the shared UserSession items, and only the
                // earlier picks arrive in the extra.
                images = (ArrayList<Image>) UserSession.getInstance().items;
                selectedImages = (ArrayList<Image>) bundle.getSerializable("pic_info_list");
                if (selectedImages == null || selectedImages.isEmpty()) {
                    selectedImages = new ArrayList<>();
                }
            }
        }

        // A saved pager position takes priority over the intent's index, so a recreated screen
        // returns to the image that was showing.
        if (savedInstanceState != null) {
            initialPosition = savedInstanceState.getInt("STATE_POSITION");
            // The saved picks replace those from the launch extras, keeping the user's edits.
            ArrayList<Image> savedSelection = (ArrayList<Image>) savedInstanceState.getSerializable("STATE_SELECTED");
            if (savedSelection != null) {
                selectedImages = savedSelection;
            }
        }
        currentPosition = initialPosition;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the pager's live item, which readArguments reads back as STATE_POSITION.
        int currentItem = viewPager.getCurrentItem();
        outState.putInt("STATE_POSITION", currentItem);
        outState.putSerializable("STATE_SELECTED", selectedImages);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // currentPosition still holds the previous page here. Because each page view's id is its
        // position, this lookup finds the page being left.
        View child = viewPager.findViewById(currentPosition);
        if (child != null) {
            PhotoView photoView = (PhotoView) child.findViewById(R.id.image);
            if (photoView != null) {
                Float baseScale = (Float) photoView.getTag();
                // Resets the page being left to its base zoom, anchored at the top-left with
                // animation. The base zoom is the fit scale stored as a tag for very tall images,
                // or 1 otherwise.
                photoView.setScale(baseScale != null ? baseScale : 1.0f, 0f, 0f, true);
                selectContainer.setVisibility(View.VISIBLE);
                // Recomputes the pick state for the new page: clear it, then set it if the new
                // image is among the picks.
                selectIcon.setSelected(false);
                for (Image selected : selectedImages) {
                    if (selected.equals(images.get(position))) {
                        selectIcon.setSelected(true);
                        break;
                    }
                }

                currentPosition = position;
                updateCounter();
                return;
            }
        }

        // When the old page view no longer exists, only the index and the counter are updated.
        currentPosition = position;
        updateCounter();
    }

    @Override
    protected void onDestroy() {
        // Drops the bitmaps still held by the pager's page views when the activity goes away.
        super.onDestroy();
        if (viewPager != null) {
            for (int i = 0; i < viewPager.getChildCount(); i++) {
                View view = viewPager.getChildAt(i);
                PhotoView photoView = (PhotoView) view.findViewById(R.id.image);
                if (photoView != null) {
                    photoView.setImageDrawable(null);
                }
            }
        }

        System.gc();
    }

    @Override
    public void finish() {
        super.finish();
        // Every finish uses the fade-out exit animation and no enter animation for the screen
        // below.
        this.overridePendingTransition(0, R.anim.scale_fade_out);
    }

    /**
     * Called on a photo tap, and uses the top bar's visibility as its state. Visible bars slide
     * out and the secure flag is cleared. Hidden bars are made visible first so the slide-in can
     * be seen, and the secure flag is set again.
     */
    private void toggleBars() {
        if (topBar.getVisibility() == View.VISIBLE) {
            topBar.startAnimation(hideTopAnim);
            bottomBar.startAnimation(hideBottomAnim);
            AndroidUtils.setSecureFlag(this, false);
        } else {
            topBar.setVisibility(View.VISIBLE);
            bottomBar.setVisibility(View.VISIBLE);
            bottomBar.startAnimation(showBottomAnim);
            topBar.startAnimation(showTopAnim);
            AndroidUtils.setSecureFlag(this, true);
        }
    }

    /**
     * Flips whether the current image is picked. A match is removed and the loop breaks at once,
     * so the list is not iterated after it changes. With no match the image is added, unless the
     * list already holds maxSelectCount entries. Example: with a maximum of 9 and 9 picks, tapping
     * an unpicked image only shows the limit dialog, while tapping a picked one drops the count to
     * 8.
     */
    private void toggleSelection() {
        boolean isSelected = false;
        for (Image selected : selectedImages) {
            if (selected.equals(images.get(currentPosition))) {
                selectedImages.remove(selected);
                isSelected = true;
                selectIcon.setSelected(false);
                break;
            }
        }
        if (!isSelected) {
            if (selectedImages.size() >= maxSelectCount) {
                // The message resource is a format string filled in with the maximum.
                showLimitDialog(String.format(getString(R.string.msg_amount_limit), maxSelectCount));
                return;
            }
            selectedImages.add(images.get(currentPosition));
            selectIcon.setSelected(true);
        }
        updateCounter();
    }

    /**
     * Single-button dialog whose button only dismisses it.
     */
    private void showLimitDialog(String message) {
        new CTDialogFactory.DialogBuilder(activity)
                .setMessage(message)
                .setRightText("知道了")
                .setListener(new CTDialogFactory.OnDialogButtonClickListener() {
                    @Override
                    public void onDialogButtonClick(Dialog dialog, int button) {
                        dialog.dismiss();
                    }
                })
                .create().show();
    }

    @Override
    public void onBackPressed() {
        // Back behaves like the back arrow: the picks are returned with RESULT_CANCELED.
        finishWithResult();
    }

    /**
     * Returns the picks with RESULT_OK as two extras: the Image list and a list of their paths in
     * the same order.
     */
    private void confirmSelection() {
        // With nothing picked, the image on screen is picked first. If the maximum blocks that,
        // the limit dialog shows and the empty list is still returned.
        if (selectedImages.isEmpty()) {
            toggleSelection();
        }
        Intent data = new Intent();
        ArrayList<String> selectedPaths = new ArrayList<>();
        for (Image image : selectedImages) {
            selectedPaths.add(image.path);
        }
        data.putExtra("select_image_list", selectedImages);
        data.putExtra("select_image_urls", selectedPaths);
        setResult(RESULT_OK, data);
        finish();
        finishWithFadeAnim();
    }

    /**
     * Builds the same extras as confirmSelection but with RESULT_CANCELED, so the edited picks
     * still reach the caller, marked as cancelled.
     */
    private void finishWithResult() {
        Intent data = new Intent();
        ArrayList<String> selectedPaths = new ArrayList<>();
        for (Image image : selectedImages) {
            selectedPaths.add(image.path);
        }
        data.putExtra("select_image_list", selectedImages);
        data.putExtra("select_image_urls", selectedPaths);
        setResult(RESULT_CANCELED, data);
        finish();
        finishWithFadeAnim();
    }

    /**
     * Builds one page per image: a PhotoView with a loading spinner, filled with a bitmap loaded
     * through Glide and zoomed so that tall images fit.
     */
    private class PreviewAdapter extends PagerAdapter {
        private ArrayList<Image> images;
        private LayoutInflater inflater;
        private Context context;

        PreviewAdapter(ArrayList<Image> images, Context context) {
            this.images = images;
            this.context = context;
            inflater = getLayoutInflater();
        }

        @Override
        public void destroyItem(ViewGroup view, int position, Object object) {
            // Clears the page's bitmap before the view is removed from the pager.
            PhotoView photoView = (PhotoView) ((View) object).findViewById(R.id.image);
            if (photoView != null) {
                photoView.setImageDrawable(null);
            }
            System.gc();

            ((ViewPager) view).removeView((View) object);
        }

        @Override
        public void finishUpdate(View container) {
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The page is inflated without being attached and is added to the container at the end
            // of this method.
            View view = inflater.inflate(R.layout.item_pager_image, container, false);
            // The position becomes the view id, which onPageSelected relies on to find this page
            // later.
            view.setId(position);
            final PhotoView photoView = (PhotoView) view.findViewById(R.id.image);
            final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.loading);

            // Reads the activity's list, the same object as this adapter's images.
            final String imageUrl = PreviewSelectImageActivity.this.images.get(position).path;
            // A tap on the photo shows or hides the top and bottom bars.
            photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View view, float x, float y) {
                    toggleBars();
                }
            });

            // Local paths without a scheme are loaded as file URLs
            String loadUrl = !imageUrl.startsWith("http") && !imageUrl.startsWith("file:") ? "file://" + imageUrl : imageUrl;

            // The spinner stays visible and the PhotoView stays GONE until the bitmap arrives.
            progressBar.setVisibility(View.VISIBLE);
            photoView.setVisibility(View.GONE);

            // Requests a bitmap, so onResourceReady receives a Bitmap that it hands to showBitmap.
            Glide.with(PreviewSelectImageActivity.this)
                    .load(loadUrl)
                    .asBitmap()
                    .placeholder(new ColorDrawable(placeholderColor))
                    .into(new
                            SimpleTarget() {
                                @Override
                                public void onResourceReady(Object resource,
                                        GlideAnimation animation) {
                                    showBitmap((Bitmap) resource, animation);
                                }

                                // Every image is zoomed to its computed scale from the top-left
                                // corner. Only images whose scale exceeds 3 store it as the page's
                                // base zoom and get a wider zoom range; for example, 4.17 gives a
                                // maximum of about 7.29 and a medium level of 4.17.
                                public void showBitmap(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                                    float scale = calculateScale(bitmap.getWidth(), bitmap.getHeight());

                                    progressBar.setVisibility(View.GONE);
                                    photoView.setVisibility(View.VISIBLE);
                                    photoView.setImageBitmap(bitmap);

                                    if (scale > 3) {
                                        photoView.setTag(scale);
                                        photoView.setMaximumScale(scale * 1.75f);
                                        photoView.setMediumScale(scale);
                                    }
                                    photoView.setScale(scale, 0f, 0f, true);
                                }
                            });

            container.addView(view, 0);
            return view;
        }

        /**
         * Returns 1 unless the image is larger than the screen in some dimension and taller in
         * proportion. The integer division is below 1 exactly when bitWidth*screenHeight <
         * screenWidth*bitHeight. Example on a 1080x1920 screen: a 1000x4000 image gives 4000/1920
         * × 1080/1000 = 2.25, which brings the fitted image to screen width. A 1200x8000 image is
         * wider than the screen, so it gets 8000/1920, about 4.17.
         */
        private float calculateScale(int bitWidth, int bitHeight) {
            int screenWidth = AppSystemUtils.getScreenWidth(getApplicationContext());
            int screenHeight = AppSystemUtils.getScreenHeight(getApplicationContext());

            float scale = 1.0f;

            if (bitWidth > screenWidth || bitHeight > screenHeight) {
                if (bitWidth * screenHeight / (screenWidth * bitHeight) < 1) {
                    if (bitWidth <= screenWidth) {
                        scale = (float) bitHeight / screenHeight * ((float) screenWidth / bitWidth);
                    } else {
                        scale = (float) bitHeight / screenHeight;
                    }
                }
            }

            return scale;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are keyed by their own root view, which instantiateItem returns.
            return view.equals(object);
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        /**
         * No adapter state is kept across recreation, and restoreState ignores whatever it
         * receives.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View container) {
        }
    }

}
