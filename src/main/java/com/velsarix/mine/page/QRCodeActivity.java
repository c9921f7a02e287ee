/*
 * Shows the current user's profile with a QR code linking to their friend page, and lets the user
 * save the code as an image. loadData fills the header and starts generateQrCode only when the
 * type extra is 0 or absent. The code bitmap is built inside an Observable and shown when the
 * subscriber succeeds. qrBitmap is shared by the generate, save and destroy steps: saving does
 * nothing until it exists, and onDestroy recycles it.
 */
package com.velsarix.mine.page;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chenenyu.router.annotation.Route;
import com.google.zxing.WriterException;
import com.velsarix.calltogether.common_library.Constant;
import com.velsarix.calltogether.common_library.UserSession;
import com.velsarix.calltogether.common_library.base.BaseActivity;
import com.velsarix.calltogether.common_library.base.CTDialogFactory;
import com.velsarix.calltogether.common_library.model.User;
import com.velsarix.calltogether.common_library.utils.PermissionManager;
import com.velsarix.calltogether.common_library.utils.build.AppSystemUtils;
import com.velsarix.calltogether.common_library.utils.http.HttpUrlBuilder;
import com.velsarix.calltogether.common_library.utils.image.ImageUtils;
import com.velsarix.calltogether.common_library.utils.lib.QRCodeEncoder;
import com.velsarix.calltogether.coredata.network.rx.ApiSubscriber;
import com.velsarix.mine.R;
import com.velsarix.uiview.ProfileView;

import java.net.URLEncoder;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 我的二维码
 */
@Route("QRCodeActivity")
public class QRCodeActivity extends BaseActivity {

    @BindView(2131493054)
    ProfileView imgProfile;
    @BindView(2131493057)
    ImageView imgQrcode;
    @BindView(2131493391)
    TextView tvNick;
    @BindView(2131492923)
    TextView tvSave;
    @BindView(2131493138)
    View layoutSave;
    /**
     * Side length of the square QR bitmap.
     */
    @BindDimen(R.dimen.dp_750_340)
    int imgWidth;
    /**
     * Height cut from the bottom of the saved snapshot; the tip text's baseline sits half this
     * height above the new bottom.
     */
    @BindDimen(R.dimen.dp_750_100)
    int textHeight;

    /**
     * Only 0 leads to any loading; other values leave the screen unfilled.
     */
    private int type;
    private User user;
    private Bitmap qrBitmap;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_qrcode);
        ButterKnife.bind(this);
        loadData();
    }

    private void loadData() {
        type = getIntent().getIntExtra("type", 0);
        if (type == 0) {
            setTitleRes(R.string.my_qr_code);
            // The session user read here is later used to name the saved file, so saving depends
            // on this branch having run.
            user = UserSession.getInstance().getUser();
            imgProfile.setDefaultProfile(user.getNickname());
            imgProfile.setProfile(user.getProfileImg());
            imgProfile.setAuth(user.getVerification() != null ? user.getVerification().getIcon() : null);
            tvNick.setText(user.getNickname());
            tvNick.getPaint().setFakeBoldText(true);
            tvSave.getPaint().setFakeBoldText(true);
            generateQrCode();
        }
    }

    private void generateQrCode() {
        // The loading state stays until onSuccess or onFailure calls setLoadingState.
        showLoading();
        Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                try {
                    // Encodes the URL into an imgWidth by imgWidth bitmap. The field is written
                    // here and read later by onSuccess, onSaveImg and onDestroy.
                    qrBitmap = QRCodeEncoder.createQRCode(buildQrUrl(), imgWidth, imgWidth, 3);
                    subscriber.onNext(null);
                    subscriber.onCompleted();
                } catch (WriterException e) {
                    e.printStackTrace();
                    // An encoding failure ends the stream with an error instead of a value.
                    subscriber.onError(null);
                }
            }
        }).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new ApiSubscriber<Object>() {
                @Override
                protected void onSuccess(Object response) {
                    // Shows the bitmap that the encoding step stored and ends the loading state.
                    imgQrcode.setImageBitmap(qrBitmap);
                    setLoadingState(true);
                }

                @Override
                protected void onFailure(String message) {
                    setLoadingState(false);
                }
            });
    }

    private String buildQrUrl() {
        // Builds the friend-info link from Constant.qrHttpUrl plus /friendInfo, with the
        // URL-encoded current user id added as uid; for example, user id 42 adds uid 42.
        return HttpUrlBuilder.appendParam(Constant.qrHttpUrl + "/friendInfo", "uid", URLEncoder.encode(String.valueOf(UserSession.getCurrentUserId())));
    }

    @OnClick(2131492923)
    void onSaveImg() {
        // Does nothing until a QR code has been generated.
        if (qrBitmap != null) {
            // The drawing cache supplies a bitmap of the layout as it is currently drawn.
            layoutSave.setDrawingCacheEnabled(true);
            layoutSave.buildDrawingCache();

            // Crops 50 px from each side and cuts textHeight from the bottom. Example: a 1000x1400
            // layout with textHeight 100 gives a 900x1300 bitmap starting at x 50.
            Bitmap bitmap = Bitmap.createBitmap(layoutSave.getDrawingCache(), 50, 0,
                            layoutSave.getWidth() - 100,
                            layoutSave.getHeight() - textHeight);
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint();
            paint.setTextSize(tvSave.getTextSize());
            paint.setColor(getResources().getColor(R.color.text_link_color));
            paint.setFlags(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.FILL);
            paint.setFakeBoldText(true);

            String tips = getText(R.string.use_ju_to_add_friend).toString();
            int width = measureTextWidth(paint, tips);
            // Centers the tip horizontally, with its baseline half of textHeight above the bottom.
            // Example: a 900-wide bitmap and 400-wide text start at x 250.
            canvas.drawText(tips, (bitmap.getWidth() - width) / 2, bitmap.getHeight() - textHeight / 2, paint);

            // If the permission checked with code 105 is already granted, the image is saved at
            // once and the bitmap is recycled whether saving succeeded or not.
            if (PermissionManager.getInstance().hasPermission(this, 105)) {
                try {
                    ImageUtils.saveBitmap(activity, bitmap, user.getId() + ".jpg", true);
                    showToastRes(R.string.save_photo_success);
                } catch (Exception e) {
                    e.printStackTrace();
                    showToastRes(R.string.save_photo_failed);
                } finally {
                    bitmap.recycle();
                }
            } else {
                // Otherwise a listener is registered and the permission is requested. A grant does
                // nothing in the listener, so the user must tap save again.
                PermissionManager.getInstance().setOnPermissionRequestListener(new PermissionManager.OnPermissionRequestListener() {
                    @Override
                    public void onPermissionRequestSucceed(int requestCode) {
                    }

                    @Override
                    public void onPermissionRequestFailed(int requestCode, boolean requested) {
                        // When the system no longer asks, a dialog names the permission and
                        // opens the app settings when it reports button 1.
                        if (!requested) {
                            String permission = PermissionManager.getInstance().getPermissionName(requestCode);
                            String appName = getString(com.velsarix.calltogether.common_library.R.string.app_name);
                            new CTDialogFactory.DialogBuilder(activity)
                                    .setTitle("你关闭了" + permission + "权限")
                                    .setMessage(getString(R.string.how_to_open_permission, appName, appName, permission))
                                    .setLeftText("继续使用")
                                    .setRightText("去设置")
                                    .setListener(new CTDialogFactory.OnDialogButtonClickListener() {
                                        @Override
                                        public void onDialogButtonClick(Dialog dialog, int button) {
                                            dialog.dismiss();
                                            if (button == 1) {
                                                AppSystemUtils.openAppSettings(activity);
                                            }
                                        }
                                    }).create().show();
                        }
                    }
                });
                PermissionManager.getInstance().requestPermission(this, 105);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the QR bitmap's pixels once the screen is gone.
        if (qrBitmap != null) {
            qrBitmap.recycle();
        }
    }

    @Override
    protected void onReload2() {
        // A reload runs a new generation, which replaces qrBitmap.
        generateQrCode();
    }

    /**
     * Sums each character's width rounded up, so the result is never below the plain float sum.
     * Example: widths 10.2 and 9.5 give 11 + 10 = 21.
     */
    private int measureTextWidth(Paint paint, String str) {
        int width = 0;
        int size = str.length();
        float[] widths = new float[size];
        paint.getTextWidths(str, widths);
        for (int i = 0; i < size; i++) {
            width += (int) Math.ceil(widths[i]);
        }
        return width;
    }

}
