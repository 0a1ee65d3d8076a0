package com.google.gson.internal.a;

import com.google.gson.annotations.SerializedName;
import com.google.gson.stream.JsonToken;
import com.google.gson.t;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Maps each constant to its JSON name in both directions. SerializedName replaces the constant
 * name when present.
 */
final class q<T extends Enum<T>> extends t {
    private final Map<String, T> a = new HashMap<>();
    private final Map<T, String> b = new HashMap<>();

    public q(Class<T> enumClass) {
        try {
            for (T constant : enumClass.getEnumConstants()) {
                String name = constant.name();
                SerializedName serializedName = enumClass.getField(name).getAnnotation(SerializedName.class);
                String value = serializedName != null ? serializedName.a() : name;
                // If two constants share a JSON name, the later one wins in the read map.
                this.a.put(value, constant);
                this.b.put(constant, value);
            }
        } catch (NoSuchFieldException e) {
            // Every enum constant is a public field, so getField cannot fail here.
            throw new AssertionError();
        }
    }

    @Override
    public final Object a(com.google.gson.stream.a reader) {
        if (reader.f() != JsonToken.NULL) {
            // A string that matches no name reads as null rather than throwing.
            return (Enum) this.a.get(reader.h());
        }
        reader.j();
        return null;
    }

    @Override
    public final void a(com.google.gson.stream.b writer, Object value) throws IOException {
        Enum constant = (Enum) value;
        writer.b(constant == null ? null : this.b.get(constant));
    }
}
