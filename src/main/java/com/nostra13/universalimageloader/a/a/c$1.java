package com.nostra13.universalimageloader.a.a;

import java.io.File;

/**
 * Computes the initial cache size and usage dates from the files already in the cache directory
 */
final class c$1 implements Runnable {
    final c a;

    c$1(c cache) {
        this.a = cache;
    }

    @Override
    public final void run() {
        // listFiles returns null if the directory is missing or unreadable; the size then stays 0.
        File[] cachedFiles = a.a.listFiles();
        if(cachedFiles != null) {
            int size = 0;
            File[] files = cachedFiles;
            int count = cachedFiles.length;

            for(int i = 0; i < count; ++i) {
                File cachedFile = files[i];
                size += a.b(cachedFile);
                // The on-disk modification time is the usage time for files from earlier runs.
                a.c.put(cachedFile, Long.valueOf(cachedFile.lastModified()));
            }

            // Replaces the counter with the total, not adding to it.
            a.b.set(size);
        }

    }
}
