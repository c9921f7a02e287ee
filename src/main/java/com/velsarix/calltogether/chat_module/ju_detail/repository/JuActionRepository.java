/*
 * Sends exit and dismiss requests for a ju to the server through JuApi, each with a single id
 * parameter. The API client and a database service are taken from their shared stores whenever
 * create() makes an instance.
 */
package com.velsarix.calltogether.chat_module.ju_detail.repository;

import com.velsarix.calltogether.chat_module.repository.ju.RequestParams;
import com.velsarix.calltogether.coredata.db.store.JuStore;
import com.velsarix.calltogether.coredata.network.api.JuApi;
import com.velsarix.calltogether.coredata.network.client.RetrofitStore;

import java.util.Map;

import rx.Observable;

public final class JuActionRepository {
    private JuApi              api             = RetrofitStore.getInstance().getApiService().provideApi(JuApi.class);
    private JuStore.JuDBService dbService = JuStore.getInstance().createDBService();

    /**
     * The constructor is private, so create() is the only way in. Each call builds a new instance
     * that looks up its own api and dbService.
     */
    public static JuActionRepository create() {
        return new JuActionRepository();
    }

    private JuActionRepository() {
    }

    public Observable<Object> exitJu(String juId) {
        Map<String, Object> params = new RequestParams.Builder()
                .put("id", juId)
                .build().getParams();
        return api.exitJu(params);
    }

    /**
     * Differs from exitJu only in the JuApi method called; both send the ju id under the key "id".
     */
    public Observable<Object> dismissJu(String juId) {
        Map<String, Object> params = new RequestParams.Builder()
                .put("id", juId)
                .build().getParams();
        return api.dismissJu(params);
    }
}
