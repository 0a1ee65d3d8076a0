package com.google.gson.internal.a;

import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonToken;
import com.google.gson.t;
import com.google.gson.u;

import java.io.IOException;
import java.sql.Time;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

public final class n extends t {
    public static final u a = new n$1();
    /**
     * Twelve-hour clock with the AM/PM marker of the default locale, e.g. "03:04:05 PM". No date
     * part is written.
     */
    private final DateFormat b = new SimpleDateFormat("hh:mm:ss a");

    @Override
    public final Object a(com.google.gson.stream.a reader) {
        return b(reader);
    }

    @Override
    public final void a(com.google.gson.stream.b writer, Object value) throws IOException {
        a(writer, (Time) value);
    }

    /**
     * Synchronized because the shared SimpleDateFormat is not thread-safe.
     */
    private synchronized Time b(com.google.gson.stream.a reader) {
        Time time;
        if (reader.f() == JsonToken.NULL) {
            reader.j();
            time = null;
        } else {
            try {
                time = new Time(this.b.parse(reader.h()).getTime());
            } catch (ParseException e) {
                // A string that does not match the pattern becomes JsonSyntaxException.
                throw new JsonSyntaxException(e);
            }
        }
        return time;
    }

    private synchronized void a(com.google.gson.stream.b writer, Time time) throws IOException {
        writer.b(time == null ? null : this.b.format(time));
    }
}
