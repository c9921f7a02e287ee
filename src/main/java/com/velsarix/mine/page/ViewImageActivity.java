/*
 * Shows a list of image URLs as a full-screen, swipeable, zoomable gallery that opens at a chosen
 * index. readIntentExtras fills the image list and placeholder settings from the launching intent.
 * onCreate then builds the pager, whose inner adapter inflates one page per URL, loads it through
 * Glide as a bitmap and picks a starting zoom from the bitmap's size against the screen. Each page
 * layout gets its position as view id, which lets onPageSelected find the page being left and put
 * its zoom back to the starting value. A counter title and an optional dot indicator follow the
 * current page, and a tap on any photo closes the gallery.
 */
package com.velsarix.mine.page;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.BitmapTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.chenenyu.router.annotation.Route;
import com.velsarix.calltogether.common_library.BaseApp;
import com.velsarix.calltogether.common_library.EnvironmentManager;
import com.velsarix.calltogether.common_library.uiview.HackyViewPager;
import com.velsarix.calltogether.chat_module.component.reply.page_indicator.CirclePageIndicator;
import com.velsarix.calltogether.common_library.utils.AvatarUtils;
import com.velsarix.calltogether.common_library.utils.StatusBarUtils;
import com.velsarix.calltogether.common_library.utils.TextFormatter;
import com.velsarix.mine.R;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

@Route("ViewImageActivity")
public class ViewImageActivity extends Activity implements ViewPager.OnPageChangeListener {
    /**
     * URL strings from the "images" extra; the same list object is handed to the adapter and also
     * feeds the title count and the indicator check.
     */
    private ArrayList<String> images;
    private ArrayList<String> pendingImages = new ArrayList<>();
    /**
     * Holds one false entry per image, added in readIntentExtras.
     */
    private ArrayList<Boolean> originalLoadedFlags = new ArrayList<>();
    private HackyViewPager viewPager;
    /**
     * Page shown before the latest selection; onPageSelected reads it to find the page being left,
     * then moves it to the new position.
     */
    private int currentPosition;
    private View titleBarContainer;
    private TextView titleView;
    private Animation hideAnimation;
    private Animation showAnimation;
    /**
     * Overwritten from "show_indicator" (default false) whenever the intent has extras, so this
     * initializer only applies without extras.
     */
    private boolean showIndicator = true;
    /**
     * Start page: the "image_index" extra, or the saved pager position after the activity is
     * recreated.
     */
    private int imageIndex;
    /**
     * Placeholder resource id; -1 when the extra is absent, and only values above zero are used as
     * a placeholder.
     */
    private int defaultResId;
    /**
     * Used as placeholder when no positive resource id is given; built from the
     * "image_default_drawable" avatar name, or set to plain gray in onCreate.
     */
    private Drawable defaultDrawable;
    private boolean scanQrCode;
    CirclePageIndicator indicator;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before the adapter is built, because the adapter and the placeholder choice
        // read images and the defaults set here.
        readIntentExtras(savedInstanceState);

        // 全屏显示
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.page_view_image);

        // From Lollipop on, a strip as tall as the status bar is shown and the title bar gets the
        // same top margin, e.g. a 72 px status bar gives a 72 px strip and a 72 px margin, so the
        // title sits below the status bar area.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View statusBarContainer = this.findViewById(R.id.statusBarContainer);
            statusBarContainer.setVisibility(View.VISIBLE);
            int statusBarHeight = StatusBarUtils.getStatusBarHeight(getApplicationContext());
            View titleBar = this.findViewById(R.id.titleBar);
            RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) titleBar.getLayoutParams();
            lp1.topMargin = statusBarHeight;
            titleBar.setLayoutParams(lp1);
            RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) statusBarContainer.getLayoutParams();
            lp2.height = statusBarHeight;
            statusBarContainer.setLayoutParams(lp2);
        }

        // 设置默认显示图片
        if (defaultResId < 0 && defaultDrawable == null ) {
            // Gray is the fallback only when the id is still the missing-extra value -1 and no
            // avatar drawable was supplied.
            defaultDrawable = new ColorDrawable(Color.GRAY);
        }

        titleBarContainer = this.findViewById(R.id.titleBarWithStatusBarContainer);
        titleView = (TextView) this.findViewById(R.id.title);

        showAnimation = AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.in_from_up);
        hideAnimation = AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.out_to_up);

        // At the end of the hide animation the title bar is set invisible, so it stays hidden
        // after the animation stops.
        this.hideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                ViewImageActivity.this.titleBarContainer.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        viewPager = (HackyViewPager) findViewById(R.id.pager);
        viewPager.setAdapter(new ImagePagerAdapter(images, this));
        // Sets the pager and currentPosition together, so the first onPageSelected treats the
        // starting page as the one being left.
        viewPager.setCurrentItem(currentPosition = imageIndex);

        updateTitle();

        this.indicator = (CirclePageIndicator) this.findViewById(R.id.indicator);
        this.indicator.setViewPager(this.viewPager);
        this.indicator.setFillColor(this.getResources().getColor(R.color.white));
        this.indicator.setReturnedOnPageChangeListener(this);
        this.updateIndicatorVisibility();
        this.viewPager.addOnPageChangeListener(this);
    }

    private void readIntentExtras(Bundle savedInstanceState) {
        Intent intent = this.getIntent();
        Bundle intentExtras = intent.getExtras();

        if (intentExtras != null) {
            images = intentExtras.getStringArrayList("images");
            imageIndex = intentExtras.getInt("image_index", 0);
            defaultResId = intentExtras.getInt("image_default_res", -1);
            String avatarImageName = intentExtras.getString("image_default_drawable");
            if (avatarImageName != null) {
                defaultDrawable = AvatarUtils.getAvatarDrawable(BaseApp.getInstance(), avatarImageName);
            }
            scanQrCode = intentExtras.getBoolean("scan_qr_code", false);
            for (int i = 0; i < images.size(); i++) {
                originalLoadedFlags.add(false);
            }
            showIndicator = intentExtras.getBoolean("show_indicator", false);
        }

        // 恢复保存的状态
        if (savedInstanceState != null) {
            // A saved position wins over the "image_index" extra, so a recreated activity reopens
            // on the page it last showed.
            imageIndex = savedInstanceState.getInt(ZOOM_POSITION);
        }
    }

    private void updateTitle() {
        // Shows the 1-based position over the adapter count, e.g. item 2 of 5 gives "3/5".
        this.titleView.setText((viewPager.getCurrentItem() + 1) + "/" + viewPager.getAdapter().getCount());
    }

    private void updateIndicatorVisibility() {
        // 有两个以上图片并且要求显示指示器的时候才显示指示器
        if (images.size() < 2 || !showIndicator) {
            // Hidden with fewer than two images or when the extra did not ask for it; nothing here
            // shows it again.
            this.indicator.setVisibility(View.GONE);
        }
    }

    private static final String ZOOM_POSITION = "STATE_POSITION";

    public void onSaveInstanceState(Bundle state) {
        // Stores the current page under ZOOM_POSITION for readIntentExtras to read when the
        // activity is recreated.
        state.putInt(ZOOM_POSITION, viewPager.getCurrentItem());
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Pages carry their position as view id (set in instantiateItem), so this finds the page
        // being left if it is still attached to the pager.
        View view = viewPager.findViewById(this.currentPosition);
        if(view != null) {
            PhotoView imageView = (PhotoView) view.findViewById(R.id.image);

            if (imageView != null) {
                // The tag is set only for pictures whose starting scale exceeded 3; others go back
                // to scale 1, e.g. a tag of 5.21 restores 5.21 and no tag restores 1.
                Float secondScale = (Float)imageView.getTag();
                imageView.setScale(secondScale != null ? secondScale.floatValue() : 1, 0, 0, true);
            }
        }

        this.currentPosition = position;
        updateTitle();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the drawable of each page still attached, so the views no longer hold their
        // bitmaps, before asking for a garbage collection.
        if(viewPager != null) {
            for (int i = 0; i < viewPager.getChildCount(); i++) {
                PhotoView photoView = (PhotoView) viewPager.getChildAt(i).findViewById(R.id.image);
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
        // Runs after super.finish so closing uses scale_fade_out and no enter animation.
        overridePendingTransition(0, R.anim.scale_fade_out);
    }


    /**
     * Pager adapter whose page objects are the inflated layouts themselves; it builds each page,
     * starts its Glide load and works out the starting zoom.
     */
    private class ImagePagerAdapter extends PagerAdapter {

        private ArrayList<String> images;
        private LayoutInflater inflater;
        private Context context;
        private int screenWidth;
        private int screenHeight;

        ImagePagerAdapter(ArrayList<String> images, Context context) {
            this.images = images;
            this.context = context;
            inflater = getLayoutInflater();
            // Screen size is read once here and used by calculateScale for every bitmap.
            screenWidth = TextFormatter.ScreenUtils.getScreenWidth(context);
            screenHeight = TextFormatter.ScreenUtils.getScreenHeight(context);
        }

        @Override
        public int getItemPosition(Object object) {
            View view = (View)object;
            Object tag = view.getTag();
            // The tag holds the page URL after any "OUT_IMAGE" prefix is removed; a page whose tag
            // is still in the activity's list keeps its slot, others get POSITION_NONE and are
            // rebuilt after notifyDataSetChanged.
            return ViewImageActivity.this.images.contains(tag) ? POSITION_UNCHANGED : POSITION_NONE;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            PhotoView imageView = (PhotoView) ((View)object).findViewById(R.id.image);
            if (imageView != null) {
                imageView.setImageDrawable(null);
            }
            System.gc();
            container.removeView((View) object);
        }

        @Override
        public void startUpdate(View container) {
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object instantiateItem(ViewGroup view, int position) {
            View imageLayout = inflater.inflate(R.layout.item_pager_image, view, false);
            // Position as id is what lets onPageSelected look this page up later.
            imageLayout.setId(position);
            final PhotoView imageView = (PhotoView) imageLayout.findViewById(R.id.image);
            final ProgressBar textLoading =  (ProgressBar) imageLayout.findViewById(R.id.loading);
            View loadOriginalLayout = imageLayout.findViewById(R.id.loadOriginalLayout);
            TextView textLoadOriginal = (TextView) imageLayout.findViewById(R.id.textLoadOriginal);
            View cancelLoadLayout = imageLayout.findViewById(R.id.cancelLoadLayout);
            TextView textLoadPercent = (TextView) imageLayout.findViewById(R.id.textLoadPercent);
            View imgClose = imageLayout.findViewById(R.id.imgClose);

            String imageUrl = images.get(position);
            // Entries may carry an "OUT_IMAGE" prefix; it is removed before the URL is tagged and
            // resolved.
            if (imageUrl.startsWith("OUT_IMAGE")) {
                imageUrl = imageUrl.substring("OUT_IMAGE".length());
            }
            imageLayout.setTag(imageUrl);

            loadOriginalLayout.setVisibility(View.GONE);
            imageView.setOnLongClickListener(null);

            imageView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View view, float x, float y) {
                    ViewImageActivity.this.finish();
                }
            });

            String url = EnvironmentManager.getInstance().toServiceUrl(imageUrl);
            // The spinner shows and the photo stays gone until one of the Glide callbacks below
            // swaps them.
            textLoading.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);

            BitmapTypeRequest<String> request = Glide.with(ViewImageActivity.this).load(url).asBitmap();
            // A positive resource id takes priority over the drawable; with neither, no
            // placeholder is set.
            if (defaultResId > 0) {
                request.placeholder(defaultResId);
            } else if (defaultDrawable != null) {
                request.placeholder(defaultDrawable);
            }
            // Caches on disk, skips Glide's fade and delivers the raw bitmap to this target, so
            // the scale can be worked out from its pixel size.
            request.diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {

                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    float secondScale = calculateScale(resource.getWidth(), resource.getHeight());
                    textLoading.setVisibility(View.GONE);
                    imageView.setVisibility(View.VISIBLE);
                    imageView.setImageBitmap(resource);
                    // Only starting scales above 3 raise the zoom limits and are kept in the tag;
                    // e.g. 5.21 gives medium 5.21 and maximum about 9.11, while 2.25 leaves
                    // PhotoView's own limits.
                    if (secondScale > 3) {
                        imageView.setTag(Float.valueOf(secondScale));
                        imageView.setMaximumScale(secondScale * 1.75f);
                        imageView.setMediumScale(secondScale);
                    }
                    // Zooms, animated, to the computed scale around the view's top-left point.
                    imageView.setScale(secondScale, 0.0f, 0, true);
                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    // On failure the spinner goes away, the photo shows the drawable Glide passes
                    // in and zoom is set to 1.
                    super.onLoadFailed(e, errorDrawable);
                    textLoading.setVisibility(View.GONE);
                    imageView.setVisibility(View.VISIBLE);
                    imageView.setImageDrawable(errorDrawable);
                    float secondScale = 1;
                    imageView.setScale(secondScale, 0.0f, 0, true);
                }
            });

            view.addView(imageLayout, 0);
            return imageLayout;
        }

        /**
         * Returns a zoom factor on top of the view's first fitted display. Only an image that
         * exceeds the screen on some side and is taller in proportion than the screen gets more
         * than 1; with a fit-center display, a narrow one then spans the screen width and a wide
         * one shows at its own pixel height.
         */
        private float calculateScale(int width, int height) {
            float secondScale;
            if (width > this.screenWidth || height > this.screenHeight) {
                // Integer division: the result is 0 whenever the image is taller in proportion
                // than the screen. E.g. screen 1080x1920 and image 1080x10000 give
                // 1920*1080/(1080*10000) = 0.
                float h_w_s = screenHeight*width / (this.screenWidth*height);
                if (h_w_s < 1.0f) {
                    if (width <= this.screenWidth) {
                        // Continuing the example, (10000/1920)*(1080/1080) is about 5.21; a
                        // 1000x4000 image gives about 2.083*1.08 = 2.25.
                        secondScale = (height/(float)this.screenHeight)*(this.screenWidth/(float)width);
                    } else {
                        // Height ratio alone, e.g. 8000/1920 is about 4.17 for a 2000x8000 image.
                        secondScale = height/(float)this.screenHeight;
                    }
                } else {
                    secondScale = 1;
                }
            } else {
                secondScale = 1;
            }
            return secondScale;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Page objects are the layouts, so the view itself is the match.
            return view.equals(object);
        }

        @Override
        public void finishUpdate(View container) {
        }

        @Override
        public Parcelable saveState() {
            // No adapter state is kept; the activity saves the current position instead.
            return null;
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {
        }
    }
}
