// Stand-in for the maker's library (not published): builds a Retrofit service (Gson, RxJava 1) for a base
// URL. When the system property "superclean.api.host" names a host such as http://localhost:8080,
// every base URL keeps its path and goes to that host instead, so runs and tests reach the local
// stand-in backend. Each request names the device in its deviceId header.
package com.common.android.library_common.http;

import com.common.android.library_common.util_common.DeviceIdUtils;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import java.util.concurrent.TimeUnit;

public class RetrofitFactory {
    public static final String HOST_PROPERTY = "superclean.api.host";
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                    .header("deviceId", DeviceIdUtils.getAndroidId()).build()))
            .build();

    public static String resolveBaseUrl(String baseUrl) {
        String host = System.getProperty(HOST_PROPERTY);
        if (host == null || host.isEmpty()) {
            return baseUrl;
        }
        HttpUrl target = HttpUrl.get(host);
        return HttpUrl.get(baseUrl).newBuilder()
                .scheme(target.scheme()).host(target.host()).port(target.port())
                .build().toString();
    }

    public static <T> T createService(Class<T> service, String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(resolveBaseUrl(baseUrl))
                .client(CLIENT)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(service);
    }
}
