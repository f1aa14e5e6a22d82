package com.elrolix.iqikai.aiclass.offlineclassroom;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Small file cache of serialized objects under cacheDir/ACache, one file per key named by the
 * key's MD5. A value is written to a temporary file and renamed into place, and all access is
 * serialized, so a reader never sees a half-written value.
 */
public class ACache {
    /**
     * Static, because get builds a new ACache each call. All instances share one directory and
     * must share one lock.
     */
    private static final Object LOCK = new Object();

    private final File dir;

    private ACache(File dir) {
        this.dir = dir;
    }

    public static ACache get(Context context) {
        return new ACache(new File(context.getCacheDir(), "ACache"));
    }

    private File file(String key) {
        // The key never becomes a file name directly.
        return new File(dir, HashKit.md5(key));
    }

    /**
     * Failures to write are ignored, as for any cache.
     */
    public void put(String key, Serializable value) {
        synchronized (LOCK) {
            // Checked on every write, because the cache directory can be emptied between calls.
            if (!dir.isDirectory() && !dir.mkdirs()) {
                return;
            }
            File target = file(key);
            // The temporary file sits in the same directory, so the rename never crosses file
            // systems.
            File tmp = new File(dir, target.getName() + ".tmp");
            try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(tmp))) {
                out.writeObject(value);
            } catch (IOException e) {
                tmp.delete();
                return;
            }
            // If the rename fails, any earlier value for the key stays as it was.
            if (!tmp.renameTo(target)) {
                tmp.delete();
            }
        }
    }

    /**
     * The stored value, or null when the key is absent or its file cannot be read.
     */
    public Object getAsObject(String key) {
        synchronized (LOCK) {
            File file = file(key);
            if (!file.isFile()) {
                return null;
            }
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
                return in.readObject();
            } catch (IOException | ClassNotFoundException | RuntimeException e) {
                return null;
            }
        }
    }

    public void remove(String key) {
        synchronized (LOCK) {
            file(key).delete();
        }
    }
}
