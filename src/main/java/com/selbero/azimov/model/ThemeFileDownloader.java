/*
 * Fetches the theme files whose URLs the config lists into a "theme" folder under the cache
 * directory, on a background thread, and reports one success flag. download reads the URL list and
 * queues downloadAll, which saves each file in turn through save. A failed file is logged and
 * clears the flag, but the loop goes on with the rest.
 */
package com.selbero.azimov.model;

import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import app.api.BackgroundExecutor;
import app.res2.ConfigReader;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import util.Logger;

/**
 * Downloads the event's theme files (pictures and fonts that the event config lists) into the
 * app's cache folder.
 */
public final class ThemeFileDownloader {

    /**
     * One static client serves every download.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private ThemeFileDownloader() {
    }

    /**
     * Told whether every theme file was downloaded.
     */
    public interface Callback {
        void onResult(Boolean success);
    }

    /**
     * Downloads the files in the background; the callback runs there too.
     */
    public static void download(final Callback callback) {
        final String[] urls = ConfigReader.splitString("CONFIG_theme_file_urls", ",");
        BackgroundExecutor.getBackground().execute(() -> callback.onResult(downloadAll(urls)));
    }

    private static boolean downloadAll(String[] urls) {
        File folder = new File(CacheManager.getInstance().getDirectory(), "theme");
        // The result of mkdirs is not checked; if the folder is missing, opening the output stream
        // throws and that file counts as failed.
        folder.mkdirs();
        boolean success = true;
        for (String url : urls) {
            String name = Uri.parse(url.trim()).getLastPathSegment();
            // Blank entries and URLs with no last path segment are skipped without clearing the
            // flag.
            if (url.trim().isEmpty() || name == null) {
                continue;
            }
            try {
                save(url.trim(), new File(folder, name));
            } catch (IOException e) {
                Logger.w("ThemeFileDownloader", "Could not download " + url, e);
                success = false;
            }
        }
        return success;
    }

    private static void save(String url, File target) throws IOException {
        try (Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
            ResponseBody body = response.body();
            // A non-2xx status or a missing body becomes an IOException, so downloadAll counts it
            // as a failure.
            if (!response.isSuccessful() || body == null) {
                throw new IOException("HTTP " + response.code());
            }
            // Bytes go to a sibling ".part" file first, so the target name only appears once the
            // whole body is written.
            File part = new File(target.getPath() + ".part");
            try (InputStream input = body.byteStream(); OutputStream output = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = input.read(buffer)) != -1) {
                    output.write(buffer, 0, read);
                }
            }
            // A failed rename counts as a failed download.
            if (!part.renameTo(target)) {
                throw new IOException("Could not keep " + target);
            }
        }
    }
}
