/*
 * Gates an Observable behind a server-side text check. Null or empty content returns source
 * untouched. Otherwise the text is sent under key "text" through SensitiveService and unwrapped by
 * resultTransformer. On success the source is then subscribed; on failure the ServerThrowable
 * propagates and source never runs.
 */
package com.velsarix.calltogether.coredata.network.transform;

import android.text.TextUtils;

import com.velsarix.calltogether.coredata.network.api.SensitiveService;
import com.velsarix.calltogether.coredata.network.client.RetrofitStore;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

public class SensitiveFilter {

    public static <T> Observable<T> filterSensitive(final Observable<T> source, String content) {
        if (TextUtils.isEmpty(content)) {
            return source;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("text", content);

        // Source is subscribed only inside flatMap after the check emits, and the check's payload
        // is ignored.
        return RetrofitStore.getInstance().getApiService()
                .provideApi(SensitiveService.class)
                .check(params)
                .compose(ResultTransformers.resultTransformer())
                .flatMap(new Func1<Object, Observable<T>>() {
                    @Override
                    public Observable<T> call(Object o) {
                        return source;
                    }
                });
    }
}
