/*
 * Turns a params object into loopj RequestParams by reflection, with every value sent as its
 * String.valueOf text.
 */
package com.quaralix.czddzc.base.params;

import com.alibaba.fastjson.annotation.JSONField;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Request params built from the subclass's fields, each under its @JSONField name (else its own
 * name); null fields are left out.
 */
public class BaseParams {

    public RequestParams getParams() {
        RequestParams params = new RequestParams();
        // Walks from the runtime class up to, but not including, BaseParams. Fields of
        // intermediate classes such as BasePageParams are therefore sent as well. For example,
        // EvaluateParams(5, "ok", 4) yields orderId=5, content=ok, score=4.
        for (Class<?> c = getClass(); c != BaseParams.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                // Static constants and compiler-added fields, such as an inner class's outer
                // reference, are not request data.
                if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) continue;
                field.setAccessible(true);
                Object value;
                try {
                    value = field.get(this);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
                // Nullable boxed fields let callers drop a key by passing null. Primitive fields
                // cannot be null, so they are always sent.
                if (value == null) continue;
                JSONField json = field.getAnnotation(JSONField.class);
                String name = json != null && !json.name().isEmpty() ? json.name() : field.getName();
                params.put(name, String.valueOf(value));
            }
        }
        return params;
    }
}
