/*
 * Renders a compact share card for a ju event. bind sets a rounded vertical gradient in the
 * category colours, the unread flag, the category name, the formatted start time, a region name
 * and a member-count line right away. It then returns an Observable that, when subscribed, loads
 * the cover image and then the member avatars one after the other. Nothing is fetched until a
 * caller subscribes.
 */
package com.velsarix.uiview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.velsarix.calltogether.common_library.EnvironmentManager;
import com.velsarix.calltogether.common_library.uiview.imageView.CTNetworkImageView;
import com.velsarix.calltogether.common_library.utils.time.TimeFormatter;
import com.velsarix.calltogether.coredata.network.dto.ju.JuBase;

import rx.Observable;
import rx.Subscriber;

public class JuShareView extends FrameLayout {

    private CTNetworkImageView coverImage;
    private ProfileViewCluster profileCluster;
    private View bgView;
    private ImageView inviteFlagView;

    private TextView categoryText;
    private TextView beginTimeText;
    private TextView addressText;
    private TextView discussText;

    public JuShareView(Context context) {
        super(context);

        initViews(context);
    }

    private void initViews(Context context) {
        inflate(context, R.layout.view_ju_share, this);

        categoryText = (TextView) findViewById(R.id.tv_category);
        categoryText.getPaint().setFakeBoldText(true);

        beginTimeText = (TextView) findViewById(R.id.tv_begin_time);
        beginTimeText.getPaint().setFakeBoldText(true);

        addressText = (TextView) findViewById(R.id.tv_address);
        addressText.getPaint().setFakeBoldText(true);

        discussText = (TextView) findViewById(R.id.tv_discuss);

        coverImage = (CTNetworkImageView) findViewById(R.id.img_icon);
        profileCluster = (ProfileViewCluster) findViewById(R.id.profile_cluster);
        inviteFlagView = (ImageView) findViewById(R.id.img_invite_flag);
        bgView = findViewById(R.id.id_bg);
    }

    public Observable<Object> bind(JuBase juBase, boolean hasUnreadMsg) {
        // TOP_BOTTOM runs from bgColorL at the top to bgColorR at the bottom, matching the
        // gradient direction used on the poster.
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{
                Color.parseColor(juBase.category.parent.bgColorL),
                Color.parseColor(juBase.category.parent.bgColorR)});
        // The radius is 30 raw pixels, not a dimension resource, so it does not scale with screen
        // density.
        gradientDrawable.setCornerRadius(30);
        bgView.setBackground(gradientDrawable);

        // The flag is removed from layout (GONE) when there is no unread message, rather than only
        // hidden.
        inviteFlagView.setVisibility(hasUnreadMsg ? View.VISIBLE : View.GONE);

        categoryText.setText(juBase.category.name);

        beginTimeText.setText(TimeFormatter.formatBeginTime(juBase.beginTime));

        // fullRegion is looked up by key 3; when that key is absent, addressText keeps whatever
        // text it already had.
        if (juBase.address.fullRegion.containsKey(3)) {
            addressText.setText(juBase.address.fullRegion.get(3).name);
        }
        // A null juLeaguers is counted as 0 members; a list of five leaguers fills the string's
        // placeholder with 5.
        discussText.setText(getContext().getString(R.string.mp_ju_member_discuss, juBase.juLeaguers == null ? 0 : juBase.juLeaguers.size()));
        // concat subscribes to loadLeaguers only after the cover load completes, and the result
        // completes once both sources have completed.
        return Observable.concat(
                loadCoverImage(juBase.category.bgImage),
                profileCluster.loadLeaguers(juBase.juLeaguers, false));
    }

    /**
     * Emits one null item and completes after Glide reports either success or failure, so a failed
     * cover does not stop the avatars in bind's concat from loading; on failure the cover is set
     * to transparent.
     */
    private Observable<Object> loadCoverImage(final String category) {
        return Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                Glide.with(getContext())
                        .load(EnvironmentManager.getInstance().toServiceUrl(category))
                        .asBitmap()
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                coverImage.setImageBitmap(resource);
                                subscriber.onNext(null);
                                subscriber.onCompleted();
                            }

                            @Override
                            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                coverImage.setImageResource(R.color.transparent);
                                subscriber.onNext(null);
                                subscriber.onCompleted();
                            }
                        });
            }
        });
    }
}
