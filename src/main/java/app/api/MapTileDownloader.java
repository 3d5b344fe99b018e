/*
 * Downloads a zipped tile archive for a URL into the cache directory, unzips it there and saves
 * the extraction path in AppPreferences, so later calls for that URL return the path without a
 * download. downloadTiles first looks for a request already running for the URL and, if one is
 * found, gives it a new completion callback. Otherwise it answers from the saved path, fails when
 * offline, or builds a TileRequest and hands it to BackgroundExecutor through enqueue. When a
 * request completes, its callback runs onDownloadFinished, which unzips, reports to the caller or
 * posts a MapRefreshEvent, and drops the URL from the in-flight state. downloadingUrls and
 * pendingRequests are changed together under a lock on downloadingUrls, and registered listeners
 * get download percent, unzip percent and queue counts.
 */
package app.api;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.selbero.azimov.model.AppPreferences;

import app.analytics.Analytics;
import app.config.ConfigStrings;
import events.EventBus;
import app.ui.VenueListFragment;

import util.Logger;
import app.util.NetworkUtil;
import app.util.StoragePaths;
import app.util.ZipExtractor;

import app.callbacks.CompletionCallback;
import app.callbacks.ProgressCallback;
import app.callbacks.TileResultCallback;

import app.privacy.UrlSanitizer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

public class MapTileDownloader {
    /**
     * Created on first use by getInstance, and every static helper works through this one object.
     */
    private static MapTileDownloader instance;
    private final ArrayList<TileDownloadListener> listeners = new ArrayList();
    /**
     * Keys of requests in flight. enqueue adds getKey() and onDownloadFinished removes the URL
     * string, so an entry clears only when the two are equal; isDownloading and downloadTiles read
     * it.
     */
    private final List<String> downloadingUrls = new CopyOnWriteArrayList();
    /**
     * Requests that were enqueued and have not yet finished, scanned by downloadTiles to find one
     * already running for a URL.
     */
    private final Queue<TileRequest> pendingRequests = new ConcurrentLinkedQueue();

    private MapTileDownloader() {
    }

    public static void startDownload(Context context, String url, TileResultCallback callback) {
        getInstance().downloadTiles(context, url, callback);
    }

    public static MapTileDownloader getInstance() {
        if (instance == null) {
            instance = new MapTileDownloader();
        }
        return instance;
    }

    /**
     * The callback's Boolean may be null; onDownloadFinished treats null as a failed download.
     */
    private CompletionCallback createCompletionCallback(Context context, File file, String url, TileResultCallback callback, TileRequest request) {
        return success -> this.onDownloadFinished(file, request, context, url, callback, success);
    }

    /**
     * Gives null for a malformed URL instead of throwing.
     */
    private File resolveFile(Context context, String url) {
        URL u = null;
        try {
            u = new URL(url);
        } catch (MalformedURLException ignored) {
        }
        return u != null ? cacheFileFor(context, u) : null;
    }

    private File cacheFileFor(Context context, URL url) {
        String name = new File(url.getFile()).getName();
        // No separator is inserted, so the file lands inside the cache directory only if that path
        // string ends with one.
        return new File(StoragePaths.getCacheDirectory(context) + name);
    }


    /**
     * Preference key whose stored value is the extraction path; once it is present, downloadTiles
     * returns that path without downloading.
     */
    public static String downloadedFlagKey(String urlString) {
        return urlString + "_tiles_downloaded";
    }

    public static boolean isDownloading(String urlString) {
        return getInstance().downloadingUrls.contains(urlString);
    }

    private void notifyProgress(String url, long downloaded, long total) {
        for (TileDownloadListener tileDownloadListener : listeners) {
            // The product is taken in long before dividing, so 512 of 2048 bytes gives 25; a total
            // of zero throws ArithmeticException.
            tileDownloadListener.onProgress(url, (int) ((100 * downloaded) / total));
        }
    }

    private void onDownloadFinished(File file, TileRequest request, Context context, String tileUrl, TileResultCallback resultCallback, Boolean completed) {
        if (completed == null) {
            completed = Boolean.FALSE;
        }
        // An unmodified (304) response still unzips the archive already on disk
        boolean updated = true;
        // A reported success always unzips, and a failure with a null file or request never does;
        // any other failure unzips only if the file exists and the status is 304.
        if (completed || file == null || request == null) {
            updated = completed;
        } else if (!file.exists() || request.getStatusCode() != 304) {
            updated = false;
        }
        String unzippedPath = null;
        if (updated) {
            unzippedPath = unzipOverlay(context, file, (downloaded, total) -> {
                for (TileDownloadListener tileDownloadListener : listeners) {
                    tileDownloadListener.onUnzipProgress(tileUrl, (int) (100L * downloaded / total));
                }
            }, tileUrl);
        }
        // Success means unzipping returned a path. The third argument is true here and false on
        // each early return in downloadTiles.
        if (resultCallback != null) {
            resultCallback.onResult(unzippedPath != null, unzippedPath, true);
        } else {
            EventBus.post(new VenueListFragment.MapRefreshEvent(tileUrl));
        }
        // Removing both under the lock used by enqueue and downloadTiles means a concurrent caller
        // sees a URL and its request either both present or both gone.
        synchronized (downloadingUrls) {
            downloadingUrls.remove(tileUrl);
            pendingRequests.remove(request);
        }
        // Runs after the removal, so with two downloads in flight and one finishing, listeners get
        // (0, 1).
        notifyQueueRemoved();
    }


    /**
     * The archive is opened twice: as a ZipFile only to count entries for progress, and as a
     * stream for extraction. Both close on exit, and any I/O error is logged with a sanitized URL
     * and gives null.
     */
    public static String unzipOverlay(Context context, File file, ProgressCallback callback, String tileUrl) {
        try {
        try (FileInputStream fileStream = new FileInputStream(file); ZipFile zipFile = new ZipFile(file)) {
            return unzipToDirectory(context, fileStream, zipFile.size(), callback, tileUrl);
        }
        } catch (FileNotFoundException e) {
            Logger.error("MapTileDownloader", "unzipOverlay File: " + UrlSanitizer.sanitize(tileUrl), e);
        } catch (ZipException e) {
            Logger.error("MapTileDownloader", "unzipOverlay Zip:" + UrlSanitizer.sanitize(tileUrl), e);
        } catch (IOException e) {
            Logger.error("MapTileDownloader", "unzipOverlay IO:" + UrlSanitizer.sanitize(tileUrl), e);
        }
        return null;
    }

    /**
     * The result directory name is the last URL path segment up to its first dot, 46 being '.'.
     * "venue.zip" gives "venue". A segment with no dot is used whole.
     */
    public static String unzipToDirectory(Context context, InputStream is, long zipSize, ProgressCallback callback, String tileUrl) {
        File cacheDir = new File(StoragePaths.getCacheDirectory(context));
        Uri uri = Uri.parse(tileUrl);
        String lastPathSegment = uri.getLastPathSegment();
        // A URL with no path segments gives null before anything is extracted.
        if (lastPathSegment == null) {
            return null;
        }
        int dotIndex = lastPathSegment.indexOf('.');
        File resultFile = new File(cacheDir, dotIndex >= 0 ? lastPathSegment.substring(0, dotIndex) : lastPathSegment);

        try {
            Logger.d("UNZIP", "start...");
            long start = System.currentTimeMillis();
            // Entries are extracted into the cache directory itself. resultFile is only the path
            // reported, computed from the URL and not checked against the archive's contents.
            ZipExtractor.extract(is, cacheDir, zipSize, callback);
            Logger.d("UNZIP", (System.currentTimeMillis() - start) + "ms");
        } catch (MalformedURLException e) {
            Logger.warn("MapTileDownloader", "unzipOverlay Wrong url: " + UrlSanitizer.sanitize(uri));
            return null;
        } catch (FileNotFoundException e) {
            Logger.warn("MapTileDownloader", "unzipOverlay File not found: " + UrlSanitizer.sanitize(uri));
            return null;
        } catch (IOException e) {
            Logger.warn("MapTileDownloader", "unzipOverlay Failed to unzip: " + UrlSanitizer.sanitize(uri));
            return null;
        } catch (SecurityException e) {
            Logger.error("MapTileDownloader", e.getMessage());
            return null;
        }
        String absolutePath = resultFile.getAbsolutePath();
        // Saving the path here is what lets later downloadTiles calls skip the network for this
        // URL.
        AppPreferences.getInstance().put(downloadedFlagKey(tileUrl), absolutePath);
        return absolutePath;
    }

    public void addListener(TileDownloadListener tileDownloadListener) {
        this.listeners.add(tileDownloadListener);
    }

    /**
     * Both collections are updated under the lock before execute is called, so downloadTiles can
     * find the request as soon as it is queued.
     */
    public void enqueue(TileRequest tileRequest) {
        synchronized (this.downloadingUrls) {
            this.pendingRequests.add(tileRequest);
            this.downloadingUrls.add(tileRequest.getKey());
        }
        BackgroundExecutor.getInstance().execute(tileRequest);
        notifyQueueChanged();
    }

    public void downloadTiles(Context context, String urlString, TileResultCallback resultCallback) {
        synchronized (downloadingUrls) {
            // A URL already in flight gets no second download. The matching pending request
            // receives a completion callback for this caller, and the method returns even when
            // resolveFile gives null; if no pending request matches, the normal path below runs.
            if (downloadingUrls.contains(urlString)) {
                // Every queued request is checked for a running download of this URL
                Iterator<TileRequest> iterator = pendingRequests.iterator();
                while (iterator.hasNext()) {
                    TileRequest next = iterator.next();
                    if (urlString.equals(next.getUrl())) {
                        File resolveFile = resolveFile(context, urlString);
                        if (resolveFile != null) {
                            next.setCompletionCallback(createCompletionCallback(context, resolveFile, urlString, resultCallback, next));
                        }
                        return;
                    }
                }
            }
        }

        // Checks run in this order: a malformed URL fails, a saved extraction path succeeds at
        // once, no connection fails, and only then is a download queued; every early exit still
        // notifies listeners.
        String downloadedKey = downloadedFlagKey(urlString);
        URL url = null;
        try {
            url = new URL(urlString);
        } catch (MalformedURLException e) {
            if (resultCallback != null) {
                resultCallback.onResult(false, null, false);
            }
            notifyQueueChanged();
            return;
        }
        if (AppPreferences.getInstance().hasKey(downloadedKey)) {
            String extractionPath = AppPreferences.getInstance().getString(downloadedKey, null);
            if (resultCallback != null) {
                resultCallback.onResult(true, extractionPath, false);
            }
            notifyQueueChanged();
            return;
        } else if (!NetworkUtil.isConnected()) {
            if (resultCallback != null) {
                if (context instanceof Activity) {
                    // Tracked only when there is a callback and the context is an Activity.
                    Analytics.track(ConfigStrings.getTrackingLabel());
                }
                resultCallback.onResult(false, null, false);
            }
            notifyQueueChanged();
            return;
        } else {
            ProgressCallback progressNotifier = (downloaded, total) -> MapTileDownloader.this.notifyProgress(urlString, downloaded, total);
            File localFile = cacheFileFor(context, url);
            // Download progress reaches listeners as a percent through notifyProgress.
            TileRequest request = new TileRequest(localFile, urlString, progressNotifier);
            request.setCompletionCallback(createCompletionCallback(context, localFile, urlString, resultCallback, request));
            enqueue(request);
            notifyQueueChanged();
        }
    }

    public void notifyQueueChanged() {
        for (TileDownloadListener tileDownloadListener : this.listeners) {
            // Both counts are the number of URLs in flight.
            tileDownloadListener.onQueueChanged(this.downloadingUrls.size(), this.downloadingUrls.size());
        }
    }

    public void notifyQueueRemoved() {
        for (TileDownloadListener tileDownloadListener : this.listeners) {
            tileDownloadListener.onQueueChanged(this.downloadingUrls.size() - 1, this.downloadingUrls.size());
        }
    }

    public void removeListener(TileDownloadListener tileDownloadListener) {
        this.listeners.remove(tileDownloadListener);
    }

    /**
     * Percent values come from the integer divisions in notifyProgress and onDownloadFinished;
     * onQueueChanged receives pending first, then total.
     */
    public interface TileDownloadListener {
        void onProgress(String url, int percent);

        void onUnzipProgress(String url, int percent);

        void onQueueChanged(int pending, int total);
    }
}
