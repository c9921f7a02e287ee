/*
 * Builds a card-detail link for a ju and share id and encodes it as a QR code bitmap. Each
 * getInstance call creates a new generator. loadQRCode returns a deferred Observable, so the URL
 * building and encoding run only on subscription, on whichever thread the subscriber picks. Any
 * exception thrown there reaches the subscriber as onError.
 */
package com.velsarix.calltogether.chat_module.ju_qrcode.generate;

import android.graphics.Bitmap;

import com.velsarix.calltogether.common_library.Constant;
import com.velsarix.calltogether.common_library.utils.http.HttpUrlBuilder;
import com.velsarix.calltogether.common_library.utils.lib.QRCodeEncoder;
import com.velsarix.calltogether.coredata.json.GsonUtil;
import com.velsarix.calltogether.coredata.network.api.ShareApi;
import com.velsarix.calltogether.coredata.network.client.RetrofitStore;

import java.net.URLEncoder;
import java.util.concurrent.Callable;

import rx.Observable;

public final class QRCodeGenerator {

    private ShareApi shareApi;
    private GsonUtil dataManager;

    /**
     * Keeps the last bitmap encoded by this instance.
     */
    private Bitmap qrBitmap;

    public static QRCodeGenerator getInstance() {
        return new QRCodeGenerator();
    }

    private QRCodeGenerator() {
        shareApi = RetrofitStore.getInstance().getApiService()
                .provideApi(ShareApi.class);
        dataManager = GsonUtil.getInstance();
    }

    public Observable<Bitmap> loadQRCode(final String juId, final String shareId) {
        return Observable.fromCallable(new Callable<Bitmap>() {
            @Override
            public Bitmap call() throws Exception {
                return loadBitmap();
            }

            // Encodes the card detail link as a 340x340 QR code
            Bitmap loadBitmap() throws Exception {
                String detailUrl = buildCardDetailUrl(juId, shareId);
                qrBitmap = QRCodeEncoder.encode(detailUrl, 340, 340, 3);
                return qrBitmap;
            }
        });
    }

    private String buildCardDetailUrl(String juId, String shareId) throws Exception {
        String detailUrl = Constant.qrHttpUrl + "/cardDetail";
        // Both ids are URL-encoded before being appended as the juId and shareId query parameters
        // of Constant.qrHttpUrl plus "/cardDetail".
        detailUrl = HttpUrlBuilder.appendParam(detailUrl, "juId", URLEncoder.encode(juId));
        return HttpUrlBuilder.appendParam(detailUrl, "shareId", URLEncoder.encode(shareId));
    }
}
