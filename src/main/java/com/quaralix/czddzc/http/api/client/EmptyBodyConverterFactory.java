/*
 * Wraps the converter Retrofit would otherwise pick, so a reply whose declared length is zero
 * becomes null instead of reaching the parser. It must be added before the other converter
 * factories, as RetrofitClient does, because nextResponseBodyConverter only looks at factories
 * registered after this one.
 */
package com.quaralix.czddzc.http.api.client;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

/**
 * 将服务器返回的空内容转成null
 */
public class EmptyBodyConverterFactory extends Converter.Factory {
    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        final Converter<ResponseBody, ?> delegate = retrofit.nextResponseBodyConverter(this, type, annotations);

        return new Converter<ResponseBody, Object>() {
            @Override
            public Object convert(ResponseBody value) throws IOException {
                // contentLength is -1 when the length is unknown, for example with chunked
                // replies, so such bodies still go to the delegate.
                if (value.contentLength() == 0) {
                    return null;
                }
                return delegate.convert(value);
            }
        };
    }
}
