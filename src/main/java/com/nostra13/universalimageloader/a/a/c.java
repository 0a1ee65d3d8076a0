/*
 * Adds a size limit and least-recently-used eviction on top of the base file cache. The running
 * total of tracked sizes lives in b, in the units returned by b(File), and each file's last use
 * time lives in map c. The constructor starts a thread (c$1) that fills both from the files
 * already in the cache directory. Saving through a(File) evicts the oldest entries until the new
 * file fits. Both a(File) and a(String) record the current time in c and as the file's
 * modification time, so a later directory scan keeps the same order.
 */
package com.nostra13.universalimageloader.a.a;

import com.nostra13.universalimageloader.a.a.b.a;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class c extends a_2 {
    final AtomicInteger b;
    final Map<File, Long> c = Collections.synchronizedMap(new HashMap<>());
    /**
     * Upper bound for the total in b.
     */
    private final int d_3;

    public c(File cacheDir, a fileNameGenerator, int sizeLimit)
    {
        super(cacheDir, fileNameGenerator);
        this.d_3 = sizeLimit;
        this.b = new AtomicInteger();
        // The directory scan runs alongside callers; b is atomic and c synchronized so both
        // threads can update them.
        new Thread(new c$1(this)).start();
    }

    protected abstract int b(File file);

    @Override
    public final void a(File file) {
        int sizeL = this.b(file);
        int curLimit = this.b.get();

        // evict least recently used files until the new file fits into the limit
        while(this.d_3 < curLimit + sizeL) {
            int freedSize = this.a();
            // -1 means nothing is tracked any more; the file is still added, so the total can
            // exceed the limit.
            if(freedSize == -1) {
                break;
            }

            curLimit = this.b.addAndGet(-freedSize);
        }

        this.b.addAndGet(sizeL);
        Long currentTime = Long.valueOf(System.currentTimeMillis());
        file.setLastModified(currentTime.longValue());
        this.c.put(file, currentTime);
    }

    @Override
    public final File a(String key) {
        // Refreshing the use time on lookup moves the file to the back of the eviction order.
        File file = super.a(key);
        Long currentTime = Long.valueOf(System.currentTimeMillis());
        file.setLastModified(currentTime.longValue());
        this.c.put(file, currentTime);
        return file;
    }

    /**
     * Removes the least recently used file; returns its size, or -1 if nothing is tracked
     */
    private int a() {
        // Returns -1 only for an empty map; a tracked file that no longer exists on disk is
        // dropped from the map and counts as 0 freed.
        if(this.c.isEmpty()) {
            return -1;
        } else {
            File oldestFile = null;
            Set<Map.Entry<File, Long>> entries = this.c.entrySet();
            // Iterating a synchronizedMap view requires holding the map's lock, or a concurrent
            // put could break the iteration.
            synchronized(this.c) {
                Long oldestUsage = null;
                Iterator<Map.Entry<File, Long>> iterator = entries.iterator();

                while(true) {
                    Map.Entry<File, Long> entry;
                    Long lastValueUsage;
                    if(!iterator.hasNext()) {
                        break;
                    }

                    entry = iterator.next();
                    // Linear scan for the smallest timestamp; on ties the first entry seen stays.
                    if(oldestFile == null) {
                        oldestFile = entry.getKey();
                        oldestUsage = entry.getValue();
                    } else {
                        lastValueUsage = entry.getValue();
                        if(lastValueUsage.longValue() < oldestUsage.longValue()) {
                            oldestFile = entry.getKey();
                            oldestUsage = lastValueUsage;
                        }
                    }
                }
            }

            int removedSize = 0;
            if(oldestFile != null) {
                if(oldestFile.exists()) {
                    removedSize = this.b(oldestFile);
                    if(oldestFile.delete()) {
                        this.c.remove(oldestFile);
                    }
                } else {
                    this.c.remove(oldestFile);
                }
            }

            return removedSize;
        }
    }
}
