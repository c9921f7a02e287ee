/*
 * Produces a QR code bitmap for a ju on request and exposes the outcome through qrCodeBitmap,
 * which the page observes. generateQrCode hands the id and share message to the shared
 * QRCodeGenerator and routes its single outcome back into that field.
 */
package com.velsarix.calltogether.chat_module.ju_qrcode.vm;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MutableLiveData;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.widget.Toast;

import com.velsarix.calltogether.chat_module.ju_qrcode.generate.QRCodeGenerator;
import com.velsarix.calltogether.common_library.BaseApp;
import com.velsarix.calltogether.coredata.network.rx.ApiSubscriber;

/**
 * <p><strong>
 * 二维码
 * </strong></p>
 */
public final class JuQRCodeViewModel extends AndroidViewModel {

    @SuppressWarnings("WeakerAccess")
    public final MutableLiveData<Bitmap> qrCodeBitmap = new MutableLiveData<>();
    private QRCodeGenerator qrCodeService;

    public JuQRCodeViewModel(@NonNull Application application) {
        super(application);
        qrCodeService = QRCodeGenerator.getInstance();
    }

    /**
     * 生成二维码图片。
     * 图片将用在{@link #qrCodeBitmap}
     */
    public void generateQrCode(String juId, String shareMessage) {
        qrCodeService.loadQRCode(juId, shareMessage)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<Bitmap>() {
                    @Override
                    protected void onSuccess(Bitmap data) {
                        qrCodeBitmap.setValue(data);
                    }

                    @Override
                    protected void onFailure(String desc) {
                        // A failure still sets a null bitmap, so observers also hear about errors
                        // and can drop an old image. The toast uses the application context
                        // because this class keeps no activity reference.
                        qrCodeBitmap.setValue(null);
                        Toast.makeText(BaseApp.getAppContext(), desc, Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
