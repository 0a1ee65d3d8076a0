package com.google.gson.internal.a;

import com.google.gson.t;
import com.google.gson.u;

import java.sql.Date;

final class m$1 implements u {
    @Override
    public final <T> t<T> a(com.google.gson.e gson, com.google.gson.a.a<T> typeToken) {
        // Only an exact match counts: subclasses and every other type return null.
        if (typeToken.a == Date.class) {
            return (t<T>) new m();
        }
        return null;
    }
}
