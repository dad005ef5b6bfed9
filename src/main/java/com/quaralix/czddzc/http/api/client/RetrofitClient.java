/*
 * Builds and caches the Retrofit proxies used by the app, all with one setup: an OkHttp client
 * with header and logging interceptors, the empty-body, scalars and Gson converters in that order,
 * and the RxJava call adapter. init must be called before any request runs, because the
 * interceptor needs the context for connectivity checks and RequestHeaders needs it too.
 * setTokenListener optionally adds token headers. Each server getter creates its proxy on first
 * use and returns that same object afterwards, cast to the requested type.
 */
package com.quaralix.czddzc.http.api.client;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import android.content.Context;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import com.alibaba.fastjson.annotation.JSONField;
import com.quaralix.czddzc.utils.Logger;
import com.quaralix.czddzc.utils.NetworkUtils;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.FieldNamingStrategy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class RetrofitClient {
    /**
     * Timeouts are in seconds and are read when a client is built, so changes affect only proxies
     * created afterwards.
     */
    public static int TIMEOUT_SHORT = 10;
    public static int TIMEOUT_LONG = 20;
    public static int CONNECT_TIMEOUT = TIMEOUT_SHORT;
    public static int READ_TIMEOUT = TIMEOUT_LONG;
    public static int WRITE_TIMEOUT = TIMEOUT_LONG;

    private Gson gson;
    private static RetrofitClient instance;

    /**
     * One cached proxy per getter, stored as Object and cast back unchecked, so requesting another
     * interface class later gives a ClassCastException at the caller.
     */
    private Object gankIOServer;
    private Object douBanServer;
    private Object tingServer;
    private Object dianDianServer;
    private Context context;
    private TokenListener tokenListener;
    /**
     * Read when a client is built, so init must set it before the first proxy is created.
     */
    private boolean debugMode;

    public static RetrofitClient getInstance() {
        if (instance == null) {
            synchronized (RetrofitClient.class) {
                if (instance == null) {
                    instance = new RetrofitClient();
                }
            }
        }
        return instance;
    }

    public void init(Context context, boolean debugMode) {
        this.context = context;
        this.debugMode = debugMode;
        RequestHeaders.init(context);//获取手机相关信息
    }

    @SuppressWarnings("unchecked")
    public <T> T getDianDianServer(String baseUrl, Class<T> cls) {
        if (dianDianServer == null) {
            synchronized (RetrofitClient.class) {
                if (dianDianServer == null) {
                    dianDianServer = createRetrofitBuilder(baseUrl).build().create(cls);
                }
            }
        }
        return (T) dianDianServer;
    }

    @SuppressWarnings("unchecked")
    public <T> T getGankIOServer(Class<T> cls) {
        if (gankIOServer == null) {
            synchronized (RetrofitClient.class) {
                if (gankIOServer == null) {
                    gankIOServer = createRetrofitBuilder("https://gank.io/api/").build().create(cls);
                }
            }
        }
        return (T) gankIOServer;
    }

    @SuppressWarnings("unchecked")
    public <T> T getDouBanServer(Class<T> cls) {
        if (douBanServer == null) {
            synchronized (RetrofitClient.class) {
                if (douBanServer == null) {
                    douBanServer = createRetrofitBuilder("Https://api.douban.com/").build().create(cls);
                }
            }
        }
        return (T) douBanServer;
    }

    @SuppressWarnings("unchecked")
    public <T> T getTingServer(Class<T> cls) {
        if (tingServer == null) {
            synchronized (RetrofitClient.class) {
                if (tingServer == null) {
                    tingServer = createRetrofitBuilder("https://tingapi.ting.baidu.com/v1/restserver/").build().create(cls);
                }
            }
        }
        return (T) tingServer;
    }

    /**
     * Retrofit asks converter factories in the order they were added: the empty-body factory wraps
     * the next match, scalars claims String and primitive types, and Gson takes the rest. Each
     * call builds a new OkHttpClient.
     */
    private Retrofit.Builder createRetrofitBuilder(String baseUrl) {
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.client(getOkClient());
        builder.baseUrl(baseUrl);
        //使用自定义的空内容解析工厂
        builder.addConverterFactory(new EmptyBodyConverterFactory());
        builder.addConverterFactory(ScalarsConverterFactory.create());
        builder.addConverterFactory(GsonConverterFactory.create(createGson()));
        builder.addCallAdapterFactory(RxJavaCallAdapterFactory.create());
        return builder;
    }

    /**
     * The Gson instance is built on first use and shared by every proxy.
     */
    private Gson createGson() {
        if (gson == null) {
            GsonBuilder gsonBuilder = new GsonBuilder();
            // Lenient mode accepts malformed JSON such as unquoted names or single-quoted strings.
            gsonBuilder.setLenient(); // json宽松指定
            gsonBuilder.setFieldNamingStrategy(new JsonFieldNamingStrategy());
            // Applies only when serializing, writing null fields as JSON null; parsing is
            // unaffected.
            gsonBuilder.serializeNulls();//如果返回值中为null，是否返回。
            gson = gsonBuilder.create();
        }
        return gson;
    }

    class HeaderInterceptor implements Interceptor {
        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {
            Request.Builder builder = chain.request().newBuilder();
            builder.addHeader("Accept", "application/json;versions=1");
            // While online, cached replies up to 60 seconds old may be used; offline requests ask
            // only for cached copies up to 60*60*24*28 = 2419200 seconds stale.
            if (NetworkUtils.isNetworkConnected(context)) {
                int maxAge = 60; // 在线缓存在1分钟内可读取
                builder.addHeader("Cache-Control", "public, max-age=" + maxAge);
            } else {
                int maxStale = 60 * 60 * 24 * 28; // 离线时缓存保存4周

                builder.addHeader("Cache-Control", "public, only-if-cached, max-stale=" + maxStale);
            }

            // The listener is queried once for the check and once per header, so it should return
            // a consistent Token.
            if (tokenListener != null && tokenListener.getToken() != null) {
                builder.addHeader("token", tokenListener.getToken().getToken());
                builder.addHeader("secret", tokenListener.getToken().getSecret());
            }
            // addHeader appends rather than replaces, so with a listener set the request carries
            // token and secret values from both sources.
            Map<String, String> headers = RequestHeaders.getAsyncHttpHeader(context);
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    builder.addHeader(header.getKey(), header.getValue());
                }
            }
            return chain.proceed(builder.build());
        }


    }

    /**
     * The header interceptor is added first, so the logging interceptor sees and logs the added
     * headers.
     */
    public OkHttpClient createOkHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .readTimeout(READ_TIMEOUT, TimeUnit.SECONDS)
                .connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(WRITE_TIMEOUT, TimeUnit.SECONDS)
                .addInterceptor(new HeaderInterceptor());
        builder.addInterceptor(createLoggingInterceptor());

        return builder.build();
    }

    //加载测试时可以显示信息的工具类
    private HttpLoggingInterceptor createLoggingInterceptor() {

        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                Logger.i(message);
            }
        });
        if (debugMode) {
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        } else {
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        }
        return loggingInterceptor;
    }

    /**
     * Returns a newly built client on every call.
     */
    public OkHttpClient getOkClient() {
        return createOkHttpClient();
    }

    public void setTokenListener(TokenListener tokenListener) {
        this.tokenListener = tokenListener;
    }

    /**
     * Custom {@link FieldNamingStrategy} implementation which resolves field names based
     * upon the {@link JSONField} annotation
     */
    private static class JsonFieldNamingStrategy implements FieldNamingStrategy {

        /**
         * Uses the JSONField name when present, otherwise the unchanged Java field name, so
         * ApiResult's msg maps to "msg" either way.
         */
        @Override
        public String translateName(Field f) {
            JSONField jsonFieldAnnotation = f.getAnnotation(JSONField.class);
            if (jsonFieldAnnotation != null && jsonFieldAnnotation.name() != null) {
                /* If the field is annotated with @JSONField, return its name */
                return jsonFieldAnnotation.name();
            }

            return FieldNamingPolicy.IDENTITY.translateName(f);
        }
    }


}
