/*
 * Downloads one URL into a sibling ".part" file and reports progress as bytes arrive. On success
 * it moves the ".part" file onto the target file. When a copy exists, its modification time goes
 * out as If-Modified-Since. The response code is kept for callers. The completion callback, if
 * set, hears whether the target file was replaced.
 */
package app.api;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import app.callbacks.CompletionCallback;
import app.callbacks.ProgressCallback;
import util.Logger;

/**
 * Downloads one map tile archive to a local file. When the file is already there, the server is
 * asked only for a newer copy (a 304 answer leaves the file as it is and counts as not completed).
 */
public class TileRequest implements Runnable {

    private final File file;
    private final String url;
    private final ProgressCallback progress;
    /**
     * Volatile because it may be set from another thread than the one running the request; it is
     * read once at the end of run.
     */
    private volatile CompletionCallback completionCallback;
    /**
     * Stays 0 when the connection fails before any response arrives.
     */
    private volatile int statusCode;

    public TileRequest(File file, String url, ProgressCallback progress) {
        this.file = file;
        this.url = url;
        this.progress = progress;
    }

    public String getUrl() {
        return url;
    }

    /** Requests are keyed by their URL. */
    public String getKey() {
        return url;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setCompletionCallback(CompletionCallback completionCallback) {
        this.completionCallback = completionCallback;
    }

    @Override
    public void run() {
        boolean completed = false;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            if (file.exists()) {
                connection.setIfModifiedSince(file.lastModified());
            }
            statusCode = connection.getResponseCode();
            if (statusCode == HttpURLConnection.HTTP_OK) {
                // Is -1 when the server sends no length; progress is then not reported, since it
                // needs a positive total.
                long total = connection.getContentLengthLong();
                // Writing to a separate file keeps an existing tile intact if the download breaks
                // off.
                File partial = new File(file.getPath() + ".part");
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(partial)) {
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                        done += n;
                        if (progress != null && total > 0) {
                            progress.onProgress(done, total);
                        }
                    }
                }
                // The rename can fail when the target exists, so the old file is deleted and the
                // rename tried once more; if either step fails, completed stays false.
                completed = partial.renameTo(file) || (file.delete() && partial.renameTo(file));
            }
        } catch (IOException e) {
            Logger.warn("TileRequest", "download failed", e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        // Reading the field once means a concurrent setCompletionCallback cannot change it between
        // the null check and the call.
        CompletionCallback callback = completionCallback;
        if (callback != null) {
            callback.onComplete(completed);
        }
    }
}
