package com.google.gson.internal.a;

import com.google.gson.t;

import java.io.IOException;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

/**
 * Reads always go to the delegate. Only writing may switch adapters, based on the value's runtime
 * type.
 */
final class o<T> extends t<T> {
    private final com.google.gson.e a_3;
    private final t<T> b;
    private final Type c;

    o(com.google.gson.e gson, t<T> delegate, Type type) {
        this.a_3 = gson;
        this.b = delegate;
        this.c = type;
    }

    @Override
    public final T a(com.google.gson.stream.a reader) {
        return this.b.a(reader);
    }

    @Override
    public final void a(com.google.gson.stream.b writer, T value) throws IOException {
        t adapter = this.b;
        Type type = this.c;
        /* Use the runtime type of the value when the declared type is not specific enough */
        if (value != null && (type == Object.class || (type instanceof TypeVariable) || (type instanceof Class))) {
            type = value.getClass();
        }
        // The lookup happens only when the runtime class differs from the declared type.
        if (type != this.c) {
            adapter = this.a_3.a(com.google.gson.a.a.a(type));
            // A k found for the runtime type gives way to a declared delegate that is not a k.
            if ((adapter instanceof k) && !(this.b instanceof k)) {
                adapter = this.b;
            }
        }
        adapter.a(writer, value);
    }
}
