/*
 * Shows up to three overlapping ProfileView avatars for a list of JuLeaguer members. bindLeaguers
 * sets each slot's placeholder and URL directly and returns. loadLeaguers fills the slots in the
 * same way but inside an RxJava Observable, which emits one null and completes once every shown
 * slot has reported its Glide load as finished. With overflow enabled and more than three members,
 * the third slot shows a "+n" text avatar instead of the third member. onMeasure makes every slot
 * a square of the cluster's height and spaces the slots so each overlaps the previous one.
 */
package com.velsarix.uiview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.velsarix.calltogether.common_library.utils.AvatarUtils;
import com.velsarix.calltogether.common_library.utils.collection.CollectionUtils;
import com.velsarix.calltogether.coredata.network.dto.ju.JuLeaguer;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class ProfileViewCluster extends RelativeLayout {

    /**
     * Exactly three slots, filled in layout order.
     */
    private ProfileView[] profileViews;
    /**
     * Count of finished loads for the current loadLeaguers subscription, shared by all of its
     * listeners and reset to zero each time a subscription starts.
     */
    private int finishedCount = 0;

    public ProfileViewCluster(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(getContext(), R.layout.view_profile_cluster, this);
        profileViews = new ProfileView[3];
        profileViews[0] = (ProfileView) findViewById(R.id.id_profile_0);
        profileViews[1] = (ProfileView) findViewById(R.id.id_profile_1);
        profileViews[2] = (ProfileView) findViewById(R.id.id_profile_2);
    }

    public void bindLeaguers(List<JuLeaguer> juLeaguers, boolean ifShowOverflow) {
        // A null or empty list hides the whole cluster.
        if (CollectionUtils.isEmpty(juLeaguers)) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // Every slot starts hidden, so slots beyond the member count stay hidden.
        for (ProfileView profileView : profileViews
                ) {
            profileView.setVisibility(GONE);
        }
        int length = Math.min(profileViews.length, juLeaguers.size());
        for (int i = 0; i < length; i++) {
            // Example: 5 members with overflow on give "+3", because the third slot stands for
            // members three to five; with exactly 3 members, the third member is shown normally.
            if (i == 2 && juLeaguers.size() > 3 && ifShowOverflow) {// 显示后面的+3
                String text = "+" + (juLeaguers.size() - 2);
                profileViews[i].setDefaultDrawable(AvatarUtils.getTextAvatarDrawable(getContext(), text,
                        text.length(), Color.WHITE, getResources().getColor(R.color.text_light_gray), profileViews[i].getLayoutParams().width));
                // The text avatar becomes the slot's default drawable, and the slot gets a null
                // URL.
                profileViews[i].setProfile(null);
            } else {
                profileViews[i].setDefaultDrawable(AvatarUtils.getSizedRoundAvatarDrawable(getContext(), juLeaguers.get(i).nickname,
                        1, profileViews[i].getLayoutParams().width));
                profileViews[i].setProfile(juLeaguers.get(i).profileImg);
            }
            profileViews[i].setVisibility(VISIBLE);
        }
    }

    public Observable<Object> loadLeaguers(final List<JuLeaguer> juLeaguers, final boolean ifShowOverflow) {
        return Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(final Subscriber<? super Object> subscriber) {
                // For an empty list it emits and completes at once, so a subscriber does not wait
                // for loads that never start.
                if (CollectionUtils.isEmpty(juLeaguers)) {
                    setVisibility(GONE);
                    subscriber.onNext(null);
                    subscriber.onCompleted();
                    return;
                }
                for (ProfileView profileView : profileViews
                        ) {
                    profileView.setVisibility(GONE);
                }
                // Completion comes when finishedCount reaches this value; for example, with 2
                // members the second finished callback emits.
                final int length = Math.min(profileViews.length, juLeaguers.size());
                finishedCount = 0;
                for (int i = 0; i < length; i++) {
                    Drawable drawable;
                    // The overflow slot loads a null URL with the "+n" round avatar as its failure
                    // placeholder, and it still counts toward completion through its listener.
                    if (i == 2 && juLeaguers.size() > 3 && ifShowOverflow) {// 显示后面的+3
                        String text = "+" + (juLeaguers.size() - 2);
                        drawable = AvatarUtils.getSizedRoundAvatarDrawable(getContext(), text,
                                text.length(), profileViews[i].getLayoutParams().width);
                        profileViews[i].loadProfile(null, drawable, new ProfileView.OnLoadListener() {
                            @Override
                            public void onLoadFinish() {
                                finishedCount++;
                                if (length == finishedCount) {
                                    subscriber.onNext(null);
                                    subscriber.onCompleted();
                                }
                            }
                        });
                    } else {
                        drawable = AvatarUtils.getSizedRoundAvatarDrawable(getContext(), juLeaguers.get(i).nickname,
                                1, profileViews[i].getLayoutParams().width);
                        profileViews[i].loadProfile(juLeaguers.get(i).profileImg, drawable, new ProfileView.OnLoadListener() {
                            @Override
                            public void onLoadFinish() {
                                finishedCount++;
                                if (length == finishedCount) {
                                    subscriber.onNext(null);
                                    subscriber.onCompleted();
                                }
                            }
                        });
                    }
                    profileViews[i].setVisibility(VISIBLE);
                }
            }
        }).subscribeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each slot is a square whose side is the height from the measure spec.
        int height = MeasureSpec.getSize(heightMeasureSpec);

        LayoutParams layoutParams;
        for (int i = 0; i < profileViews.length; i++) {
            layoutParams = (LayoutParams) profileViews[i].getLayoutParams();
            layoutParams.width = height;
            layoutParams.height
                    = height;
            // Each slot starts 46/56 of a side after the previous one, so neighbours overlap by
            // 10/56; with a height of 56 the left margins are 0, 46 and 92.
            layoutParams.leftMargin = i * (1 + 21 + 24) * height / 56;
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        }
        // The layout params are updated before super.onMeasure so that the RelativeLayout measures
        // with the new sizes and margins.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
