package com.quaralix.czddzc.http.api.client;

import a.ad;

import c.m;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

/**
 * 将服务器返回的空内容转成null
 */
public class EmptyBodyConverterFactory extends c.e_2.a_2 {
    @Override
    public c.e_2<ad, ?> responseBodyConverter(Type type, Annotation[] annotations, m retrofit) {
        final c.e_2<ad, ?> delegate = retrofit.nextResponseBodyConverter(this, type, annotations);

        return new c.e_2<ad, Object>() {
            @Override
            public Object convert(ad value) throws IOException {
                if (value.contentLength() == 0) {
                    return null;
                }
                return delegate.convert(value);
            }
        };
    }
}
