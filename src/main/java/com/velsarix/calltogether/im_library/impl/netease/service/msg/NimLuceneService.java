/*
 * Wraps the NetEase full-text message search in an RxJava Observable, so callers get the matching
 * index records across all sessions as one emission. The private constructor fetches the SDK
 * service and the error translator once. Each subscription then starts a new search, and its
 * callback ends the stream with either one result followed by completion, or with an error.
 */
package com.velsarix.calltogether.im_library.impl.netease.service.msg;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.lucene.LuceneService;
import com.netease.nimlib.sdk.search.model.MsgIndexRecord;
import com.velsarix.calltogether.im_library.core.error.IMErrorTranslator;
import com.velsarix.calltogether.im_library.core.service.msg.IMLuceneService;
import com.velsarix.calltogether.im_library.impl.netease.error.ErrorTranslatorImpl;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

public final class NimLuceneService implements IMLuceneService {
    private LuceneService luceneService;
    private IMErrorTranslator errorTranslator;
    /**
     * Each call builds a new instance, and each instance looks up the SDK service again.
     */
    public static NimLuceneService create() {
        return new NimLuceneService();
    }

    private NimLuceneService() {
        luceneService = NIMClient.getService(LuceneService.class);
        errorTranslator = ErrorTranslatorImpl.create();
    }

    @Override
    public Observable<List<MsgIndexRecord>> searchAllSession(final String keyword, final int limit) {
        // Nothing runs until a subscriber arrives, and every subscriber starts its own
        // searchAllSession request. The callback is the only place that signals the subscriber.
        return Observable.create(new Observable.OnSubscribe<List<MsgIndexRecord>>() {
            @Override
            public void call(final Subscriber<? super List<MsgIndexRecord>> subscriber) {
                luceneService.searchAllSession(keyword, limit).setCallback(new RequestCallback<List<MsgIndexRecord>>() {
                    @Override
                    public void onSuccess(List<MsgIndexRecord> msgIndexRecords) {
                        subscriber.onNext(msgIndexRecords);
                        subscriber.onCompleted();
                    }

                    @Override
                    public void onFailed(int i) {
                        // The translator turns a numeric SDK failure code into an exception, while
                        // a thrown exception is passed on unchanged.
                        subscriber.onError(errorTranslator.translateCode(i));
                    }

                    @Override
                    public void onException(Throwable throwable) {
                        subscriber.onError(throwable);
                    }
                });
            }
        });
    }
}
