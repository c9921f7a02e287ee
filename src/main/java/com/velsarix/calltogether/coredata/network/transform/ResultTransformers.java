/*
 * RxJava 1 transformers that unwrap server Result envelopes into their payloads. Each one flatMaps
 * every incoming Result through checkResult. An ok result emits its payload, while a failed one
 * emits a ServerThrowable carrying the whole Result. checkResult also broadcasts to
 * LoginExceptionReceiver when the failure code is -1 or -10, so any call composed with these
 * transformers can trigger that receiver as a side effect.
 */
package com.velsarix.calltogether.coredata.network.transform;

import android.content.Intent;

import com.velsarix.calltogether.common_library.BaseApp;
import com.velsarix.calltogether.common_library.utils.collection.CollectionUtils;
import com.velsarix.calltogether.common_library.utils.http.Result;
import com.velsarix.calltogether.coredata.network.core.DataCollection;
import com.velsarix.calltogether.coredata.service.LoginExceptionReceiver;
import com.velsarix.calltogether.coredata.service.ServerThrowable;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public final class ResultTransformers {

    public static <T> Observable.Transformer<Result<T>, T> resultTransformer() {
        return new Observable.Transformer<Result<T>, T>() {

            @Override
            public Observable<T> call(Observable<Result<T>> resultObservable) {
                return resultObservable.flatMap(new Func1<Result<T>, Observable<T>>() {
                    @Override
                    public Observable<T> call(Result<T> result) {
                        if (checkResult(result)) {
                            // getD() is emitted as is, even when null, which RxJava 1 permits.
                            return Observable.just(result.getD());
                        } else {
                            // The error ends the stream, and onError receives the ServerThrowable
                            // so callers can read the failed Result.
                            return Observable.error(new ServerThrowable(result));
                        }
                    }
                });
            }
        };
    }

    /**
     * 将 DataCollection 结果展开为列表, 数据为空时返回空列表
     */
    public static <T> Observable.Transformer<Result<DataCollection<T>>, List<T>> listResultTransformer() {
        return new Observable.Transformer<Result<DataCollection<T>>, List<T>>() {
            @Override
            public Observable<List<T>> call(Observable<Result<DataCollection<T>>> resultObservable) {
                return resultObservable.flatMap(new Func1<Result<DataCollection<T>>, Observable<List<T>>>() {
                    @Override
                    public Observable<List<T>> call(Result<DataCollection<T>> result) {
                        if (checkResult(result)) {
                            // Ok results never emit null here: if d is null or CollectionUtils
                            // reports l as empty, a new empty list is emitted, e.g. d = null gives
                            // [].
                            if (result.getD() != null && !CollectionUtils.isEmpty(result.getD().l)) {
                                return Observable.just(result.getD().l);
                            } else {
                                // A fresh ArrayList each time, so a subscriber may modify it
                                // without affecting other calls.
                                return Observable.just(new ArrayList<T>());
                            }

                        } else {
                            return Observable.error(new ServerThrowable(result));
                        }
                    }
                });
            }
        };
    }

    /**
     * Returns false for any result that is not ok. Codes -1 and -10 also send a broadcast first: c
     * = -10 sends extra_code -10, then the caller emits ServerThrowable, while c = 5 only errors.
     */
    private static <T> boolean checkResult(Result<T> response) {
        if (!response.getOk()) {
            if (response.getC() == -1 || response.getC() == -10) {
                // Explicit Intent on the application context, so it is delivered only to
                // LoginExceptionReceiver.
                Intent intent = new Intent(BaseApp.getApplication(), LoginExceptionReceiver.class);
                intent.putExtra("extra_code", response.getC());
                BaseApp.getApplication().sendBroadcast(intent);
            }
            return false;
        } else {
            return true;
        }
    }
}
