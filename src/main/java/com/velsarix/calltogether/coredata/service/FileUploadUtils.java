/*
 * Uploads a list of local files through a process-wide singleton. It first asks SignService for
 * one upload token per file, then PUTs each file to its token's URL. Per-run state is shared
 * between the chain and the subscriber: the file cursor, the success count, the collected token
 * keys, the listener and an optional progress dialog. reset must run before each new run, because
 * a second call replaces the first run's subscription and listener. Progress, errors and
 * completion go to the listener on the main thread, and cancel unsubscribes and reports onCancel.
 */
package com.velsarix.calltogether.coredata.service;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.velsarix.calltogether.common_library.base.CTDialogFactory;
import com.velsarix.calltogether.common_library.model.UploadToken;
import com.velsarix.calltogether.common_library.utils.Logger;
import com.velsarix.calltogether.coredata.ResourceIds;
import com.velsarix.calltogether.coredata.network.api.SignService;
import com.velsarix.calltogether.coredata.network.client.RetrofitStore;
import com.velsarix.calltogether.coredata.network.rx.ApiSubscriber;
import com.velsarix.calltogether.coredata.network.transform.ResultTransformers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class FileUploadUtils {

    /**
     * The instance is created lazily by getInstance and shared by every caller, so at most one
     * upload run is active at a time.
     */
    private static FileUploadUtils instance;
    private OnUploadListener listener;
    private Subscription subscription;
    /**
     * Index of the next file to pair with an incoming token. It advances once per token in arrival
     * order.
     */
    private int uploadIndex = 0;
    private int successCount = 0;
    private Dialog progressDialog;
    /**
     * Token keys are recorded as each file's upload is started. onComplete receives a copy so
     * later resets do not empty the caller's list.
     */
    private List<String> uploadedKeys = new ArrayList<>();

    public interface OnUploadListener {
        void onNext(int uploadCount);

        void onError(String msg);

        void onComplete(List<String> uploadedKeys);

        void onCancel();
    }

    private FileUploadUtils() {
    }


    public static FileUploadUtils getInstance() {
        if (instance == null) {
            instance = new FileUploadUtils();
        }
        return instance;
    }

    public void uploadFiles(final List<String> files, OnUploadListener listener) {
        // This overload passes no context, so no progress dialog is shown.
        uploadFiles(null, files, listener);
    }

    public void uploadFiles(Context context, final List<String> files, OnUploadListener listener) {
        reset();
        HashMap<String, Object> args = new HashMap<>();
        // The sign request asks for exactly files.size() tokens, and type 2 is sent as given.
        args.put("type", 2);
        args.put("count", files.size());
        // The listener is set after reset, so a run cancelled by reset is not reported to its own
        // listener.
        this.listener = listener;
        subscription = RetrofitStore.getInstance().getApiService().provideApi(SignService.class)
                .sign(args)
                .subscribeOn(Schedulers.io())
                .compose(ResultTransformers.listResultTransformer())
                .flatMap(new Func1<List<UploadToken>, Observable<UploadToken>>() {
                    @Override
                    public Observable<UploadToken> call(List<UploadToken> tokenList) {
                        // The token list is flattened so that each token drives one file upload in
                        // the next flatMap.
                        return Observable.from(tokenList);
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .flatMap(new Func1<UploadToken, Observable<Void>>() {
                    @Override
                    public Observable<Void> call(UploadToken uploadToken) {
                        // Tokens are matched to files by order: the first token gets files.get(0),
                        // the second gets files.get(1), and so on. More tokens than files would
                        // make get throw.
                        File file = new File(files.get(uploadIndex++));
                        RequestBody requestBodyWrapper = RequestBody.create(MediaType.parse("application/octet_stream"), file);
                        Map<String, Object> args = new HashMap<>();
                        args.put("url", uploadToken.getUrl());
                        args.put("file", requestBodyWrapper);
                        uploadedKeys.add(uploadToken.getKey());

                        // Each PUT is subscribed on the IO scheduler. flatMap merges them, so
                        // uploads can run concurrently and finish in any order.
                        return RetrofitStore.getInstance().getApiService().provideApi(SignService.class)
                                .putFile(uploadToken.getUrl(), requestBodyWrapper)
                                .subscribeOn(Schedulers.io());
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<Void>() {

                    @Override
                    protected void onSuccess(Void aVoid) {
                        // The counter rises once per finished upload, whichever file it was.
                        successCount++;
                        Logger.log(getClass(), "onNext 完成 " + successCount + "张");
                        if (FileUploadUtils.this.listener != null) {
                            FileUploadUtils.this.listener.onNext(successCount);
                        }
                        if (progressDialog != null) {
                            TextView progressText = progressDialog.findViewById(ResourceIds.ViewIdRes.tv_progress);
                            // The dialog shows the number of the next file. With 3 files, the
                            // first success changes it from "1/3" to "2/3".
                            progressText.setText(String.format(Locale.CHINA, "%d/%d张", successCount + 1, files.size()));
                        }
                    }

                    @Override
                    protected void onFailure(String msg) {
                        Logger.log(this.getClass(), msg);
                        if (FileUploadUtils.this.listener != null) {
                            FileUploadUtils.this.listener.onError(msg);
                        }
                        // On failure the dialog is closed and nulled so later callbacks do not
                        // touch a dismissed dialog.
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                            progressDialog = null;
                        }
                    }

                    @Override
                    protected void onFinish() {
                        Logger.log(this.getClass(), "上传成功");
                        if (FileUploadUtils.this.listener != null) {
                            // onFinish reports completion with every key collected so far.
                            FileUploadUtils.this.listener.onComplete(new ArrayList<>(uploadedKeys));
                        }
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                            progressDialog = null;
                        }
                    }
                });

        // A dialog needs an Activity context, so other contexts, including null, get no progress
        // UI. The dialog is created after the upload chain has already been subscribed.
        if (context != null && context instanceof Activity) {
            showProgressDialog(context, files.size());
        }
    }

    private void showProgressDialog(Context context, int totalCount) {
        View view = View.inflate(context, ResourceIds.LayoutRes.view_upload, null);
        TextView progressText = view.findViewById(ResourceIds.ViewIdRes.tv_progress);
        progressText.setText(String.format(Locale.CHINA, "%d/%d张", successCount + 1, totalCount));
        progressDialog = new CTDialogFactory.DialogBuilder(context)
                .setRightText(context.getText(ResourceIds.StringRes.cancel))
                .setTitle("正在上传…")
                .setCustomView(view)
                .setListener(new CTDialogFactory.OnDialogButtonClickListener() {
                    @Override
                    public void onDialogButtonClick(Dialog dialog, int which) {
                        dialog.dismiss();
                        progressDialog = null;
                        // Pressing the dialog button dismisses the dialog and then runs the same
                        // cancel path as a direct call, including onCancel on the listener.
                        cancel();
                    }
                })
                .create();
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    /**
     * Counters and keys are cleared and any previous run is unsubscribed. The old listener is not
     * told that its run was cancelled.
     */
    private void reset() {
        uploadIndex = successCount = 0;
        uploadedKeys.clear();
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
            subscription = null;
        }
    }

    public void cancel() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
            subscription = null;
        }
        if (listener != null) {
            listener.onCancel();
        }
    }

}
