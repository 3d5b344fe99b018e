package com.selbero.azimov.model;

import android.content.Context;

import com.selbero.azimov.Controller;

import java.io.File;

/**
 * The folder where the app keeps cached files, packaged or downloaded.
 */
public final class CacheManager {

    private static CacheManager instance;

    private final File directory;

    private CacheManager(Context context) {
        directory = new File(context.getFilesDir(), "cache");
    }

    public static synchronized CacheManager getInstance() {
        if (instance == null) {
            instance = new CacheManager(Controller.getContext());
        }
        return instance;
    }

    /**
     * @return the cache folder, made if missing
     */
    public File getDirectory() {
        if (!directory.isDirectory()) {
            directory.mkdirs();
        }
        return directory;
    }

    /**
     * Deletes every cached file.
     */
    public synchronized void clear() {
        delete(directory);
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
