package com.google.gson.internal.a;

import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonToken;
import com.google.gson.t;
import com.google.gson.u;

import java.io.IOException;
import java.sql.Date;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * The shared SimpleDateFormat is not thread-safe, so both the read path and the write path are
 * synchronized on this adapter.
 */
public final class m extends t {
    public static final u a = new m$1();
    /**
     * Uses the default locale, so a value looks like "Jan 5, 2013".
     */
    private final DateFormat b = new SimpleDateFormat("MMM d, yyyy");

    @Override
    public final Object a(com.google.gson.stream.a reader) {
        return b(reader);
    }

    @Override
    public final void a(com.google.gson.stream.b writer, Object value) throws IOException {
        a(writer, (Date) value);
    }

    private synchronized Date b(com.google.gson.stream.a reader) {
        Date date;
        if (reader.f() == JsonToken.NULL) {
            reader.j();
            date = null;
        } else {
            try {
                // The parsed time is copied into a java.sql.Date. A parse failure surfaces as
                // JsonSyntaxException.
                date = new Date(this.b.parse(reader.h()).getTime());
            } catch (ParseException e) {
                throw new JsonSyntaxException(e);
            }
        }
        return date;
    }

    private synchronized void a(com.google.gson.stream.b writer, Date date) throws IOException {
        writer.b(date == null ? null : this.b.format(date));
    }
}
