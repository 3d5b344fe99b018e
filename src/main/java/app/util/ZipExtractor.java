/*
 * Unpacks a zip stream into a target directory entry by entry, creating directories and copying
 * each file through one 8 KB buffer. Every entry's resolved path is checked against the target
 * before anything is written, and any failure ends extraction with an IOException.
 */
package app.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import app.callbacks.ProgressCallback;

/** Unpacks a zip archive into a directory. */
public final class ZipExtractor {

    private ZipExtractor() {
    }

    /**
     * Extracts every entry of the stream under targetDir, reporting entries done of entryCount.
     * The stream is closed at the end.
     */
    public static void extract(InputStream is, File targetDir, long entryCount, ProgressCallback callback) throws IOException {
        // The trailing separator stops a sibling such as "out2" from passing the prefix check
        // meant for "out".
        String root = targetDir.getCanonicalPath() + File.separator;
        byte[] buffer = new byte[8192];
        long done = 0;
        try (ZipInputStream zip = new ZipInputStream(is)) {
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                File out = new File(targetDir, entry.getName());
                // Canonical paths resolve ".." parts, so an entry named "../x" lands outside the
                // target and aborts extraction.
                if (!out.getCanonicalPath().startsWith(root)) {
                    throw new IOException("Entry outside the target: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                } else {
                    out.getParentFile().mkdirs();
                    try (OutputStream os = new FileOutputStream(out)) {
                        int n;
                        while ((n = zip.read(buffer)) > 0) {
                            os.write(buffer, 0, n);
                        }
                    }
                }
                done++;
                // A count of zero or less means progress is never reported.
                if (callback != null && entryCount > 0) {
                    callback.onProgress(done, entryCount);
                }
            }
        }
    }
}
