package com.quaralix.czddzc.http.api.client;

import a.aa;
import a.ac;
import a.u;
import a.x;

import android.content.Context;

import c.m;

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
    public static int TIMEOUT_SHORT = 10;
    public static int TIMEOUT_LONG = 20;
    public static int CONNECT_TIMEOUT = TIMEOUT_SHORT;
    public static int READ_TIMEOUT = TIMEOUT_LONG;
    public static int WRITE_TIMEOUT = TIMEOUT_LONG;

    private Gson gson;
    private static RetrofitClient instance;

    private Object gankIOServer;
    private Object douBanServer;
    private Object tingServer;
    private Object dianDianServer;
    private Context context;
    private TokenListener tokenListener;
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

    private m.a_2 createRetrofitBuilder(String baseUrl) {
        m.a_2 builder = new m.a_2();
        builder.client(getOkClient());
        builder.baseUrl(baseUrl);
        //使用自定义的空内容解析工厂
        builder.addConverterFactory(new EmptyBodyConverterFactory());
        builder.addConverterFactory(c.b.b.c_2.create());
        builder.addConverterFactory(c.b.a.a_2.create(createGson()));
        builder.addCallAdapterFactory(c.a.a.e_2.create());
        return builder;
    }

    private Gson createGson() {
        if (gson == null) {
            GsonBuilder gsonBuilder = new GsonBuilder();
            gsonBuilder.setLenient(); // json宽松指定
            gsonBuilder.setFieldNamingStrategy(new JsonFieldNamingStrategy());
            gsonBuilder.serializeNulls();//如果返回值中为null，是否返回。
            gson = gsonBuilder.create();
        }
        return gson;
    }

    class HeaderInterceptor implements u {
        @Override
        public ac intercept(u.a_2 chain) throws IOException {
            aa.a_2 builder = chain.request().newBuilder();
            builder.addHeader("Accept", "application/json;versions=1");
            if (NetworkUtils.isNetworkConnected(context)) {
                int maxAge = 60; // 在线缓存在1分钟内可读取
                builder.addHeader("Cache-Control", "public, max-age=" + maxAge);
            } else {
                int maxStale = 60 * 60 * 24 * 28; // 离线时缓存保存4周

                builder.addHeader("Cache-Control", "public, only-if-cached, max-stale=" + maxStale);
            }

            if (tokenListener != null && tokenListener.getToken() != null) {
                builder.addHeader("token", tokenListener.getToken().getToken());
                builder.addHeader("secret", tokenListener.getToken().getSecret());
            }
            Map<String, String> syncHttpHeader = RequestHeaders.getAsyncHttpHeader(context);
            if (syncHttpHeader != null) {
                for (Map.Entry<String, String> stringStringEntry : syncHttpHeader.entrySet()) {
                    builder.addHeader(stringStringEntry.getKey(), stringStringEntry.getValue());
                }
            }
            return chain.proceed(builder.build());
        }


    }

    public x getUnsafeOkHttpClient() {
        x.a_2 builder = new x.a_2()
                .readTimeout(READ_TIMEOUT, TimeUnit.SECONDS)
                .connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(WRITE_TIMEOUT, TimeUnit.SECONDS)
                .addInterceptor(new HeaderInterceptor());
        builder.addInterceptor(createLoggingInterceptor());

        return builder.build();
    }

    //加载测试时可以显示信息的工具类
    private a.b.a_2 createLoggingInterceptor() {

        a.b.a_2 loggingInterceptor = new a.b.a_2(new a.b.a_2.b_2() {
            @Override
            public void log(String message) {
                Logger.i(message);
            }
        });
        if (debugMode) {
            loggingInterceptor.setLevel(a.b.a_2.a_3.BODY);
        } else {
            loggingInterceptor.setLevel(a.b.a_2.a_3.NONE);
        }
        return loggingInterceptor;
    }

    public x getOkClient() {
        return getUnsafeOkHttpClient();
    }

    public void setTokenListener(TokenListener tokenListener) {
        this.tokenListener = tokenListener;
    }

    /**
     * Custom {@link FieldNamingStrategy} implementation which resolves field names based
     * upon the {@link JSONField} annotation
     */
    private static class JsonFieldNamingStrategy implements FieldNamingStrategy {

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
