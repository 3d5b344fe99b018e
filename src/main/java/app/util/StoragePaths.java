package app.util;

import android.content.Context;

import java.io.File;

/** Where the app keeps downloaded files. */
public final class StoragePaths {

    private StoragePaths() {
    }

    /** The app's cache directory, ending with a separator so a file name can be appended. */
    public static String getCacheDirectory(Context context) {
        return context.getCacheDir().getAbsolutePath() + File.separator;
    }
}
