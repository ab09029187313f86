/*
 * Lazily created, process-wide holder of one Retrofit instance. provide reads the current base URL
 * on each call and rebuilds Retrofit, with Gson conversion and RxJava call adapting, only when
 * that URL differs from the one it was last built with.
 */
package com.galdenor.store.data;

import com.galdenor.store.utils.HttpUtil;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 持有 Retrofit 实例；基础地址变化时（如测试切换服务器）重新构建。
 */
public class DataServiceProvider {

    private static DataServiceProvider sInstance;

    private Retrofit mRetrofit;
    private String mBaseUrl;

    public static synchronized DataServiceProvider getInstance() {
        if (sInstance == null) {
            sInstance = new DataServiceProvider();
        }
        return sInstance;
    }

    public synchronized <T> T provide(Class<T> service) {
        String baseUrl = HttpUtil.getBaseUrl();
        // Compared with equals, so a URL that only gains or loses a trailing slash still counts as
        // a change and rebuilds.
        if (mRetrofit == null || !baseUrl.equals(mBaseUrl)) {
            mBaseUrl = baseUrl;
            mRetrofit = new Retrofit.Builder()
                    // Retrofit 要求基础地址以 "/" 结尾
                    .baseUrl(baseUrl.endsWith("/") ? baseUrl : baseUrl + "/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build();
        }
        // Returns a new service proxy per call; a proxy a caller already holds keeps the old base
        // URL after a switch.
        return mRetrofit.create(service);
    }
}
