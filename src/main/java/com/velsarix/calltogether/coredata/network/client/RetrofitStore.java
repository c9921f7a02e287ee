/*
 * Builds one Retrofit client on first use and hands out cached API proxies from it. getInstance
 * returns the single instance created by a nested holder class. On its first call, getApiService
 * asks DefaultApiServiceFactory for four parts: a base URL taken from the environment host, an
 * OkHttp client with logging, a header interceptor and persisted cookies, a Gson converter and an
 * RxJava call adapter. It wraps the resulting Retrofit in an ApiServiceHolder, which keeps one
 * proxy per interface until it is removed or cleared. createApiService serves the ApiServiceStore
 * contract by returning that same holder.
 */
package com.velsarix.calltogether.coredata.network.client;

import com.velsarix.calltogether.common_library.EnvironmentManager;
import com.velsarix.calltogether.common_library.utils.Logger;
import com.velsarix.calltogether.coredata.network.core.ApiServiceFactory;
import com.velsarix.calltogether.coredata.network.core.ApiServiceStore;
import com.velsarix.calltogether.coredata.network.core.BaseApiOperation;
import com.velsarix.calltogether.coredata.network.persistent_cookiejar.PersistentCookieJar;
import com.velsarix.calltogether.coredata.network.persistent_cookiejar.persistence.SpfCookiePersistorImpl;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

public final class RetrofitStore implements ApiServiceStore {

    public static RetrofitStore getInstance() {
        return RetrofitStore.SingletonHolder.instance;
    }

    /**
     * Null until the first getApiService call, then reused for every later call in the process.
     */
    private ApiServiceHolder apiService;

    /**
     * 获取Retrofit实例保存对象
     */
    public ApiServiceHolder getApiService() {
        // The holder is built once and cached, so base URL or client changes after this point
        // never reach the Retrofit instance.
        if (apiService == null) {
            ApiServiceFactory factory = DefaultApiServiceFactory.create();
            Retrofit retrofit = null;
            try {
                retrofit = new Retrofit.Builder()
                        .baseUrl(factory.provideBaseUrl())
                        .client(factory.provideOkHttpClient())
                        .addConverterFactory(factory.provideConverterFactory())
                        .addCallAdapterFactory(factory.provideCallAdapterFactory())
                        .build();
            } catch (Exception e) {
                // On any build failure the stack trace is printed and retrofit stays null, yet the
                // holder below is still created and cached, so the build is not retried.
                e.printStackTrace();
            }
            apiService = new RetrofitStore.ApiServiceHolder(retrofit);
        }
        return apiService;
    }

    @Override
    public BaseApiOperation createApiService() throws Exception {
        // Build failures are caught inside getApiService, so this path does not rethrow them
        // despite the throws clause.
        return getApiService();
    }

    /**
     * 默认retrofit 请求工厂实现
     */
    public static final class DefaultApiServiceFactory implements ApiServiceFactory {
        /**
         * Each call returns a new factory, and the private constructor makes this the only way to
         * get one.
         */
        public static ApiServiceFactory create() {
            return new DefaultApiServiceFactory();
        }

        private DefaultApiServiceFactory() {
        }

        @Override
        public String provideBaseUrl() {
            // Read once when the Retrofit is built, so switching environments later does not
            // change the cached client's base URL.
            return EnvironmentManager.getInstance().getHostWithPort();
        }

        @Override
        public OkHttpClient provideOkHttpClient() throws Exception {
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
                @Override
                public void log(String message) {
                    Logger.log(getClass(), "retrofitBack = " + message);
                }
            });
            // BODY level logs request and response lines, headers and bodies, each prefixed with
            // "retrofitBack = ".
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            // Only PUT requests get a Cache-Control header, set with header() so it replaces any
            // existing value. Other methods pass through unchanged, and the response is rebuilt
            // without changes.
            Interceptor headerInterceptor = new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request originalRequest = chain.request();
                    Request request = originalRequest;
                    if (originalRequest.method().equals("PUT")) {
                        request = originalRequest.newBuilder().header("Cache-Control", "no-cathe").build();
                    }

                    Response originalResponse = chain.proceed(request);
                    Response.Builder newResponseBuilder = originalResponse.newBuilder();
                    return newResponseBuilder.build();
                }
            };
            // Only the connect timeout is set; read and write timeouts keep OkHttp defaults.
            // Application interceptors run in the order added, so the logger sees a PUT before the
            // header interceptor adds Cache-Control.
            return new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .cookieJar(PersistentCookieJar.create(SpfCookiePersistorImpl.create()))
                    .addInterceptor(loggingInterceptor)
                    .addInterceptor(headerInterceptor)
                    .build();
        }

        @Override
        public Converter.Factory provideConverterFactory() {
            return retrofit2.converter.gson.GsonConverterFactory.create();
        }

        @Override
        public CallAdapter.Factory provideCallAdapterFactory() {
            // Lets service methods return RxJava 1 Observables, which ResultTransformers and
            // SensitiveFilter then compose.
            return RxJavaCallAdapterFactory.create();
        }
    }

    /**
     * Lazily creates Retrofit proxies for interface classes and keeps them for reuse.
     */
    public static final class ApiServiceHolder extends BaseApiOperation {

        /**
         * Keyed by the interface's fully qualified name; each value is the proxy retrofit.create
         * made for that interface.
         */
        private final Map<String, Object> apiCache = new HashMap<>();

        public ApiServiceHolder(Retrofit retrofit) {
            super(retrofit);
        }

        @Override
        public <T> T provideApi(Class<T> clazz) {
            // First request creates and stores the proxy; e.g. two calls with
            // SensitiveService.class return the same object.
            if (apiCache.get(clazz.getName()) == null) {
                apiCache.put(clazz.getName(), retrofit.create(clazz));
            }
            return (T) apiCache.get(clazz.getName());
        }

        @Override
        public <T> void removeApi(Class<T> clazz) {
            // The next provideApi for this class creates a fresh proxy from the same Retrofit.
            apiCache.remove(clazz.getName());
        }

        @Override
        public void clear() {
            // Drops every cached proxy but keeps the Retrofit, so proxies are rebuilt on demand.
            apiCache.clear();
        }
    }

    /**
     * The JVM initializes this class once, on first access from getInstance, so exactly one
     * RetrofitStore is created without explicit locking.
     */
    private static final class SingletonHolder {
        private static final RetrofitStore instance = new RetrofitStore();
    }
}
