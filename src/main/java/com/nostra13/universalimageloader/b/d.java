/*
 * Static logging front end over android.util.Log. a, b, c and d with a message log at debug (3),
 * info (4), warn (5) and error (6) priority, and a(Throwable) logs an error with its stack trace.
 * All of them go through one private method that formats the text and prints it under the tag
 * f.a_3.
 */
package com.nostra13.universalimageloader.b;

import android.util.Log;

import com.nostra13.universalimageloader.core.f;

public final class d {
    /**
     * When true, every log call returns at once without formatting.
     */
    private static volatile boolean a = false;

    public static void a(String message, Object... args) {
        a(3, (Throwable) null, message, args);
    }

    public static void b(String message, Object... args) {
        a(4, (Throwable) null, message, args);
    }

    public static void c(String message, Object... args) {
        a(5, (Throwable) null, message, args);
    }

    public static void a(Throwable ex) {
        a(6, ex, null);
    }

    public static void d(String message, Object... args) {
        a(6, (Throwable) null, message, args);
    }

    private static void a(int priority, Throwable ex, String message, Object... args) {
        if (a) {
            return;
        }

        // Formatting only runs when arguments are passed, so a message containing '%' with no
        // arguments prints literally.
        if (args.length > 0) {
            message = String.format(message, args);
        }
        // A throwable adds its stack trace below the message, and supplies its own message when
        // none was given.
        if (ex != null) {
            if (message == null) {
                message = ex.getMessage();
            }
            message = String.format("%1$s\n%2$s", message, Log.getStackTraceString(ex));
        }

        Log.println(priority, f.a_3, message);
    }
}
