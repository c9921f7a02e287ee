/*
 * Shows a ju's QR code with its title, category and location, and saves a snapshot of that card to
 * storage. onCreate reads the ju and share ids, shows loading and asks JuQRCodeViewModel for the
 * bitmap. The shared JuViewModel's juLiveData supplies the ju details for the matching id. The
 * bitmap that arrives is kept in qrBitmap, which gates the save tap. Saving renders layoutSave to
 * a bitmap, crops it and draws a hint line. It writes the file as juId plus ".jpg" only if
 * permission 105 is already granted, and otherwise requests that permission.
 */
package com.velsarix.calltogether.chat_module.ju_qrcode.v;

import android.app.Dialog;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chenenyu.router.annotation.Route;
import com.velsarix.calltogether.chat_module.R;
import com.velsarix.calltogether.chat_module.ju_qrcode.vm.JuQRCodeViewModel;
import com.velsarix.calltogether.chat_module.ju_qrcode.vo.JuQRCodePageVOImpl;
import com.velsarix.calltogether.chat_module.ju_qrcode.vo.QRCodePageVO;
import com.velsarix.calltogether.chat_module.repository.ju.JuViewModel;
import com.velsarix.calltogether.chat_module.repository.ju.Result2;
import com.velsarix.calltogether.common_library.base.BaseActivity;
import com.velsarix.calltogether.common_library.base.CTDialogFactory;
import com.velsarix.calltogether.common_library.utils.PermissionManager;
import com.velsarix.calltogether.common_library.utils.image.ImageUtils;
import com.velsarix.calltogether.common_library.utils.build.AppSystemUtils;
import com.velsarix.calltogether.coredata.db.po.JuPO;

@Route("JuQRCodeActivity")
public final class JuQRCodeActivity extends BaseActivity {

    private JuQRCodeViewModel viewModel;

    private String juId;
    private String shareId;
    /**
     * Last bitmap from the view model; it is null until one arrives, and while it is null a save
     * tap does nothing.
     */
    private Bitmap qrBitmap;

    private TextView tvTitle;
    private TextView tvCategory;
    private TextView tvLocation;
    private ImageView ivQrcode;
    private View layoutSave;
    private TextView tvSave;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Ids must be read before loadData, which passes them to generateQrCode; both stay null
        // when the intent has no extras.
        parseIntent(getIntent());
        initViewModel();
        setContentView(R.layout.activity_ju_qrcode);

        // bindViews must come before initViews, which sets the click listener on tvSave.
        bindViews();
        initViews();
        loadData();
        observeData();
    }

    private void parseIntent(Intent intent) {
        if (intent != null && intent.getExtras() != null && !intent.getExtras().isEmpty()) {
            juId = intent.getStringExtra("extras_ju_id");
            shareId = intent.getStringExtra("extras_share_id");
        }
    }

    private void initViewModel() {
        viewModel = ViewModelProviders.of(this).get(JuQRCodeViewModel.class);
    }

    private void initViews() {
        setTitleText("局二维码");
        // The activity itself is the listener; taps land in onClick below, after super.onClick
        // runs.
        tvSave.setOnClickListener(this);
    }


    private void bindViews() {
        tvTitle = findViewById(R.id.tv_title);
        tvCategory = findViewById(R.id.tv_category);
        // Fake bold is applied on the paint, so the text looks bold without a bold typeface.
        tvCategory.getPaint().setFakeBoldText(true);
        tvLocation = findViewById(R.id.tv_location);
        ivQrcode = findViewById(R.id.iv_qrcode);
        tvSave = findViewById(R.id.tv_save);
        tvSave.getPaint().setFakeBoldText(true);
        layoutSave = findViewById(R.id.layout_save);
    }

    private void loadData() {
        // Loading shown here is ended by the bitmap observer's setLoadingState call.
        showLoading();

        viewModel.generateQrCode(juId, shareId);
        JuViewModel.getInstance().loadJu(juId);
    }

    private void observeData() {
        JuViewModel.getInstance().juLiveData.observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                onJuChanged((Result2<JuPO>)o);
            }

            public void onJuChanged(@Nullable Result2<JuPO> response) {
                // Any status for this id is shown, unlike the notice screen, which waits for a
                // succeeded result.
                if (juId.equals(response.getId())) {
                    showJuInfo(response.getData());
                }
            }
        });

        viewModel.qrCodeBitmap.observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                onBitmapChanged((Bitmap)o);
            }

            public void onBitmapChanged(@Nullable Bitmap bitmap) {
                qrBitmap = bitmap;
                // A null bitmap keeps the previous image but clears qrBitmap, so saving stays
                // disabled; setLoadingState receives whether a bitmap arrived.
                if (bitmap != null) {
                    ivQrcode.setImageBitmap(bitmap);
                }
                setLoadingState(bitmap != null);
            }
        });
    }

    private void showJuInfo(JuPO ju) {
        QRCodePageVO vo = new JuQRCodePageVOImpl(ju);
        tvTitle.setText(vo.getJuTitle());
        // An empty title hides the view instead of leaving a blank line.
        tvTitle.setVisibility(TextUtils.isEmpty(vo.getJuTitle()) ? View.GONE : View.VISIBLE);
        tvLocation.setText(vo.getLocation());
        tvCategory.setText(vo.getJuCategory());
    }

    @Override
    protected void onReload2() {
        loadData();
    }

    /**
     * Sums each character's width rounded up, so the result is never below the exact width; two
     * characters of 10.2 px give 22, and empty text gives 0.
     */
    private int measureText(Paint paint, String text) {
        int textLength = text.length();
        float[] widths = new float[textLength];
        paint.getTextWidths(text, widths);
        int textWidth = 0;
        for (int i = 0; i < textLength; i++) {
            textWidth += (int) Math.ceil(widths[i]);
        }
        return textWidth;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        if (v.getId() == tvSave.getId() && qrBitmap != null) {
            // Crop the save area and draw the hint line into its bottom margin
            layoutSave.setDrawingCacheEnabled(true);
            layoutSave.buildDrawingCache();
            // paddingBottom is both the height cut from the bottom and the space that positions
            // the hint line.
            int paddingBottom = getResources().getDimensionPixelOffset(R.dimen.dp_750_100);
            // Crops 50 px from each side and paddingBottom from the bottom: an 800x1200 layout
            // with paddingBottom 100 gives a 700x1100 bitmap.
            Bitmap bitmap = Bitmap.createBitmap(
                    layoutSave.getDrawingCache(),
                    50, 0, layoutSave.getWidth() - 100,
                    layoutSave.getHeight() - paddingBottom);
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint();
            paint.setTextSize(tvSave.getTextSize());
            paint.setColor(getResources().getColor(R.color.text_link_color));
            paint.setFlags(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.FILL);
            paint.setFakeBoldText(true);
            String text = getText(R.string.use_ju_to_create_ju).toString();
            // Centers the line horizontally: with a 700 px bitmap and 300 px of text it starts at
            // x 200.
            int start = (bitmap.getWidth() - measureText(paint, text)) / 2;
            // The baseline sits half of paddingBottom above the bitmap's bottom edge, y 1050 in
            // the example above.
            canvas.drawText(text, start, bitmap.getHeight() - paddingBottom / 2, paint);

            // The snapshot is written only when permission 105 is already held; the bitmap is
            // recycled after the attempt, whether it succeeded or failed.
            if (PermissionManager.getInstance().checkPermission(activity, 105)) {
                try {
                    ImageUtils.saveBitmap(this, bitmap, juId + ".jpg", true);
                    showToastRes(R.string.save_photo_success);
                } catch (Exception e) {
                    e.printStackTrace();
                    showToastRes(R.string.save_photo_failed);
                } finally {
                    bitmap.recycle();
                }
            } else {
                // onPermissionRequestSucceed is empty, so after a grant the user must tap save
                // again to write the file.
                PermissionManager.getInstance().addListener(new PermissionManager.OnPermissionRequestListener() {
                    @Override
                    public void onPermissionRequestSucceed(int permission) { }

                    @Override
                    public void onPermissionRequestFailed(int permission, boolean requested) {
                        // After a plain refusal no dialog appears; it is for a system that no
                        // longer asks.
                        if (!requested) {
                            String permissionName = PermissionManager.getInstance().getPermissionName(permission);
                            String appName = getString(com.velsarix.calltogether.common_library.R.string.app_name);
                            new CTDialogFactory.DialogBuilder(activity)
                                    .setTitle("你关闭了" + permissionName + "权限")
                                    .setMessage(getString(R.string.how_to_open_permission, appName, appName, permissionName))
                                    .setLeftText("继续使用")
                                    .setRightText("去设置")
                                    .setListener(new CTDialogFactory.OnDialogButtonClickListener() {
                                        @Override
                                        public void onDialogButtonClick(Dialog dialog, int which) {
                                            dialog.dismiss();
                                            // Every button dismisses the dialog; only button index
                                            // 1 also opens the app's system settings.
                                            if (which == 1) {
                                                AppSystemUtils.openAppSettings(activity);
                                            }
                                        }
                                    })
                                    .create().show();
                        }
                    }
                });
                PermissionManager.getInstance().requestPermission(this, 105);
            }
        }
    }
}
