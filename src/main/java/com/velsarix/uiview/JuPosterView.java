/*
 * Builds a poster for a ju event. bind fills the texts and the organiser avatar at once, then
 * returns an Observable that, once subscribed, paints the category-coloured background, loads the
 * category icon and QR code through Glide, and loads the member avatars. That Observable emits a
 * single null after each of its four sources has emitted, so a caller can wait on it before using
 * the finished poster. Until a caller subscribes, none of those four loads start.
 */
package com.velsarix.uiview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.velsarix.calltogether.common_library.EnvironmentManager;
import com.velsarix.calltogether.common_library.UserSession;
import com.velsarix.calltogether.common_library.uiview.imageView.CTNetworkImageView;
import com.velsarix.calltogether.common_library.utils.AvatarUtils;
import com.velsarix.calltogether.common_library.utils.time.TimeFormatter;
import com.velsarix.calltogether.coredata.cathe.AddressFormatter;
import com.velsarix.calltogether.coredata.network.dto.ju.JuBase;
import com.velsarix.calltogether.coredata.network.dto.ju.JuLeaguer;

import java.util.Iterator;
import java.util.Locale;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func4;

public class JuPosterView extends FrameLayout {

    /**
     * Receives the bitmap composited by createPosterBackground; the gradient is not set in the
     * layout.
     */
    private ImageView bgImageView;
    private ProfileViewCluster profileCluster;
    private ProfileView profileView;
    private CTNetworkImageView iconImage;
    private CTNetworkImageView qrImage;

    private TextView timeText;
    private TextView dateText;
    private TextView weekText;
    private TextView categoryText;
    private TextView cityText;
    private TextView detailAddressText;
    private TextView nickText;
    private TextView titleText;

    public JuPosterView(@NonNull Context context) {
        super(context);

        initViews(context);
    }

    private void initViews(Context context) {
        inflate(context, R.layout.view_ju_poster, this);

        // 描边
        GradientDrawable gradientDrawable = new GradientDrawable();
        // Only a stroke and corner radius are set, with no fill colour, so just a rounded outline
        // in the link colour is drawn.
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setStroke(getResources().getDimensionPixelOffset(
                R.dimen.dp_750_3),
                getResources().getColor(R.color.text_link_color));
        gradientDrawable.setCornerRadius(
                getResources().getDimensionPixelOffset(R.dimen.dp_750_24));
        findViewById(R.id.ll_press).setBackground(gradientDrawable);

        bgImageView = (ImageView) findViewById(R.id.img_bg);
        profileCluster = (ProfileViewCluster) findViewById(R.id.profile_cluster);
        profileView = (ProfileView) findViewById(R.id.profile_view);
        iconImage = (CTNetworkImageView) findViewById(R.id.img_icon);
        qrImage = (CTNetworkImageView) findViewById(R.id.img_mp_qr);

        timeText = (TextView) findViewById(R.id.tv_time);
        dateText = (TextView) findViewById(R.id.tv_date);
        weekText = (TextView) findViewById(R.id.tv_week);
        categoryText = (TextView) findViewById(R.id.tv_category);
        cityText = (TextView) findViewById(R.id.tv_city);
        detailAddressText = (TextView) findViewById(R.id.tv_detail_address);
        nickText = (TextView) findViewById(R.id.tv_nick);
        titleText = (TextView) findViewById(R.id.tv_title);

        // Fake bold thickens the strokes when drawing, so these texts look bold even if the font
        // has no bold face.
        timeText.getPaint().setFakeBoldText(true);
        dateText.getPaint().setFakeBoldText(true);
        weekText.getPaint().setFakeBoldText(true);
        categoryText.getPaint().setFakeBoldText(true);
        detailAddressText.getPaint().setFakeBoldText(true);
        cityText.getPaint().setFakeBoldText(true);
        titleText.getPaint().setFakeBoldText(true);
        nickText.getPaint().setFakeBoldText(true);

        // Solid white rounded chip behind the weekday; its text colour is set per event in bind.
        GradientDrawable gradientDrawable1 = new GradientDrawable();
        gradientDrawable1.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable1.setColor(Color.WHITE);
        gradientDrawable1.setCornerRadius(
                getResources().getDimensionPixelOffset(R.dimen.dp_750_12));
        weekText.setBackground(gradientDrawable1);
    }

    /**
     * Expects juBase with non-null category, category.parent, address and juLeaguers, and colour
     * strings that Color.parseColor accepts, such as #RRGGBB; a null list or an unparsable colour
     * throws here before any Observable is returned.
     */
    public Observable<Object> bind(JuBase juBase, String mpQrImage) {
        timeText.setText(TimeFormatter.formatTime(juBase.beginTime));
        dateText.setText(TimeFormatter.formatDate(juBase.beginTime));
        weekText.setText(TimeFormatter.formatWeek(juBase.beginTime));
        // The weekday takes the parent category's name colour and sits on the white chip from
        // initViews.
        weekText.setTextColor(Color.parseColor(juBase.category.parent.nameColor));
        categoryText.setText(juBase.category.name);
        cityText.setText(AddressFormatter.formatCity(juBase.address));
        detailAddressText.setText(juBase.address.title);

        // The first leaguer with role 1 supplies the nickname and avatar; if no leaguer has that
        // role, the signed-in user from UserSession is shown instead.
        boolean found = false;
        for (JuLeaguer leaguer: juBase.juLeaguers){
            if (leaguer.role == 1){
                nickText.setText(leaguer.nickname);
                // The placeholder avatar is sized from profileView's current width, which is 0
                // until the view has been laid out.
                Drawable drawable = AvatarUtils.getRoundAvatarDrawable(getContext(), leaguer.nickname, profileView.getWidth());
                profileView.loadProfile(leaguer.profileImg, drawable, null);
                found = true;
                break;
            }
        }
        if (!found){
            nickText.setText(UserSession.getInstance().getUser().getNickname());
            Drawable drawable = AvatarUtils.getRoundAvatarDrawable(getContext(), UserSession.getInstance().getUser().getNickname(), profileView.getWidth());
            profileView.loadProfile(UserSession.getInstance().getUser().getNickname(), drawable, null);
        }

        // A null or empty title leaves titleText unchanged; otherwise it is wrapped in curly
        // quotes, so Hike is shown as “Hike”.
        if (!TextUtils.isEmpty(juBase.title)){
            titleText.setText(String.format(Locale.CHINA, "“%s”", juBase.title));
        }

        // zip pairs the first item of each source, so one item comes out only after all four have
        // emitted; the combiner drops their values and emits null, and an error from any source
        // ends the result with that error.
        return Observable.zip(
                createPosterBackground(juBase),
                loadIconImage(juBase.category.bgImage),
                loadQrImage(mpQrImage),
                profileCluster.loadLeaguers(juBase.juLeaguers, true),
                new Func4<Object, Object, Object, Object, Object>() {
                    @Override
                    public Object call(Object o, Object o2, Object o3, Object o4) {
                        return null;
                    }
                });
    }

    /**
     * Runs inside call on the subscribing thread and sets bgImageView directly, so it has to be
     * subscribed on the main thread.
     */
    private Observable<Object> createPosterBackground(final JuBase juBase) {
        return Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                // The decoded resource sets the background size; the output bitmap has the same
                // size and starts fully transparent.
                Bitmap backBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_poster_bg_out);
                Bitmap outputBitmap = Bitmap.createBitmap(backBitmap.getWidth(), backBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                // 生成空白底纹（默认全透明，没有颜色）
                Canvas outCanvas = new Canvas(outputBitmap);

                // 创建抗锯齿画笔
                Paint paint=new Paint();
                paint.setAntiAlias(true);

                // 放置底层图
                outCanvas.drawBitmap(backBitmap, 0, 0, paint);

                // 设置paint画笔只绘制两张图重叠的部分
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

                // With SRC_IN the gradient is kept only where the resource drawn above has alpha,
                // so the result is the resource's shape filled with the category gradient, and
                // transparent areas stay transparent.
                outCanvas.drawBitmap(createGradientBitmap(juBase, backBitmap.getWidth(), backBitmap.getHeight()), 0, 0, paint);

                // The image is set before onNext, so by the time the zip in bind sees this item
                // the background is already shown.
                bgImageView.setImageBitmap(outputBitmap);
                subscriber.onNext(null);
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Fills a bitmap of the given size with a vertical gradient, bgColorL at the top edge and
     * bgColorR at the bottom; the rectangle covers exactly the gradient range, so CLAMP never has
     * to extend it.
     */
    private Bitmap createGradientBitmap(JuBase juBase, int fillWidth, int fillHeight){
        Bitmap source = Bitmap.createBitmap(fillWidth, fillHeight, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(source);

        // 创建画笔
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        LinearGradient linearGradient = new LinearGradient(0,0,0,fillHeight, Color.parseColor(juBase.category.parent.bgColorL),Color.parseColor(juBase.category.parent.bgColorR), Shader.TileMode.CLAMP);
        paint.setShader(linearGradient);
        canvas.drawRect(0, 0, fillWidth, fillHeight, paint);

        return source;
    }

    /**
     * The Glide request finishes later, so the item comes from Glide's callback and not from call
     * itself; success and failure both emit one null and complete, so a missing icon does not hold
     * up the zip in bind.
     */
    private Observable<Object> loadIconImage(final String imgUrl){
        return Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                Glide.with(getContext())
                        .load(EnvironmentManager.getInstance().toServiceUrl(imgUrl))
                        .asBitmap()
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                iconImage.setImageBitmap(resource);
                                subscriber.onNext(null);
                                subscriber.onCompleted();
                            }

                            @Override
                            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                // On failure the icon is cleared to transparent rather than left
                                // with whatever it showed before.
                                iconImage.setImageResource(R.color.transparent);
                                subscriber.onNext(null);
                                subscriber.onCompleted();
                            }
                        });
            }
        });
    }

    /**
     * Works like loadIconImage for the QR code: one null item and completion on either outcome,
     * with a transparent image when loading fails.
     */
    private Observable<Object> loadQrImage(final String mpQrImage) {
        return Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                Glide.with(getContext())
                        .load(EnvironmentManager.getInstance().toServiceUrl(mpQrImage))
                        .asBitmap()
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                qrImage.setImageBitmap(resource);
                                subscriber.onNext(null);
                                subscriber.onCompleted();
                            }

                            @Override
                            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                qrImage.setImageResource(R.color.transparent);
                                subscriber.onNext(null);
                                subscriber.onCompleted();
                            }
                        });
            }
        });
    }
}
