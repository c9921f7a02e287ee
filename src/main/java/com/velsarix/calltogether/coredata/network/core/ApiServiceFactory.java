/*
 * Contract for the four parts needed to build a Retrofit: base URL, OkHttp client, converter
 * factory and call adapter factory; building the client may throw.
 */
package com.velsarix.calltogether.coredata.network.core;

import okhttp3.OkHttpClient;

import retrofit2.CallAdapter;
import retrofit2.Converter;

public interface ApiServiceFactory {
    /**
     * 创建基础地址
     */
    String provideBaseUrl();

    /**
     * 配置 OkHttpClient 参数
     */
    OkHttpClient provideOkHttpClient() throws Exception;

    /**
     * 创建解析工厂
     */
    Converter.Factory provideConverterFactory();

    /**
     * 创建请求回调工厂
     */
    CallAdapter.Factory provideCallAdapterFactory();
}
