/*
 * Stream helpers: a copy loop that reports progress to an optional listener, which can cancel it,
 * and a close that discards exceptions.
 */
package com.nostra13.universalimageloader.b;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class b {
    public static boolean a(InputStream is, OutputStream os, c listener) throws IOException {
        // The total is whatever available() reports, which may be 0; the stop rule treats that as
        // unknown.
        int total = is.available();
        int bytesCopied = 0;
        byte[] bytes = new byte[32768];
        boolean shouldStop1 = a(listener, 0, total);

        if (shouldStop1) {
            return false;
        } else {
            // Copies in 32 KB chunks. The end of the stream returns true, while a stop after any
            // chunk returns false with the output partly written.
            do {
                int bytesRead = is.read(bytes, 0, bytes.length);
                if (bytesRead == -1) {
                    return true;
                }

                os.write(bytes, 0, bytesRead);
                bytesCopied += bytesRead;
            } while (!a(listener, bytesCopied, total));

            return false;
        }
    }

    // stops only when the listener cancels before 75% of the data was copied, or at any point if the total is unknown
    private static boolean a(c listener, int current, int total) {
        boolean shouldStop = false;
        if (listener != null) {
            boolean shouldContinue = listener.a(current, total);
            // With a total of 1000, a cancel at 800 copied (80%) is ignored and copying goes on,
            // while a cancel at 700 (70%) stops.
            shouldStop = !shouldContinue && (total <= 0 || current * 100 / total < 75);
        }
        return shouldStop;
    }

    public static void a(Closeable closeable) {
        // Every exception from close is discarded, including a NullPointerException for a null
        // argument.
        try {
            closeable.close();
        } catch (Exception e) {
        }

    }
}
