package app.util;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.selbero.azimov.Controller;

import navigation.ActionClick;

/** Screen size and main-thread helpers. */
public final class UiUtils {

    private UiUtils() {
    }

    public static int dpToPx(int dp) {
        return util.UiThread.dpToPx(dp);
    }

    /** Scales a size given in scaled pixels (sp) to pixels, following the user's font size. */
    public static int scalePx(int sp) {
        return Math.round(sp * Controller.getContext().getResources().getDisplayMetrics().scaledDensity);
    }

    /** Whether the text is a whole number in decimal digits, as Integer.parseInt reads it. */
    public static boolean isNumeric(String text) {
        if (text == null || text.isEmpty()) {
            return false;
        }
        try {
            Integer.parseInt(text);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static void runOnUiThread(Runnable task) {
        util.UiThread.runOnMainThread(task);
    }

    /** Hides the soft keyboard of the fragment's screen, if it is attached. */
    public static void hideKeyboard(Fragment fragment) {
        if (fragment.getActivity() != null) {
            util.UiThread.hideKeyboard(fragment.getActivity());
        }
    }

    /** The elements that are in both sets, in a new set. */
    public static <T> Set<T> intersect(Set<T> a, Set<T> b) {
        Set<T> both = new HashSet<>(a);
        both.retainAll(b);
        return both;
    }

    /** Whether the link is a whole web address. */
    public static boolean isValidUrl(String url) {
        return util.UiThread.isValidUrl(url);
    }

    /** A link without a scheme ("www.example.org") as a web address ("http://www.example.org"). */
    public static String normalizeUrl(String url) {
        if (url == null || Uri.parse(url).getScheme() != null) {
            return url;
        }
        return "http://" + url;
    }

    /** Lets the screen cover the status bar, for a video. */
    public static void enterFullscreen(Activity activity) {
        if (activity != null) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public static void exitFullscreen(Activity activity) {
        if (activity != null) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /** Asks whether to call the phone number of a tel: link; yes opens the phone app with it. */
    public static void showCallDialog(Activity activity, String title, Uri number) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(number.getSchemeSpecificPart())
                .setPositiveButton(android.R.string.ok, (dialog, which) -> start(activity, new Intent(Intent.ACTION_DIAL, number)))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /** Opens the PDF in the app that shows PDFs. */
    public static void openPdf(String url, Activity activity) {
        start(activity, new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(url), "application/pdf"));
    }

    /** A content address of the app's file that other apps (the camera) may write to. */
    public static Uri getFileUri(Context context, File file) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".files", file);
    }

    /** After a picker or the camera answered: the camera no longer writes to its file. */
    public static void handlePickerResult(Intent data, Uri cameraUri) {
        if (cameraUri != null) {
            Controller.getContext().revokeUriPermission(cameraUri,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
    }

    private static void start(Activity activity, Intent intent) {
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            util.Logger.w("UiUtils", "No app opens " + intent.getData(), e);
        }
    }

    /**
     * Opens a link: {@code UrlOpener.with(activity, url).video().setFullscreen(true).open()}. A
     * video plays on the app's video screen, an external link in the app that handles it, any other
     * link on the app's screen for its path.
     */
    public static final class UrlOpener {
        private final Activity activity;
        private final String url;
        private boolean video;
        private boolean external;
        private boolean fullscreen;

        private UrlOpener(Activity activity, String url) {
            this.activity = activity;
            this.url = url;
        }

        public static UrlOpener with(Activity activity, String url) {
            return new UrlOpener(activity, url);
        }

        public UrlOpener video() {
            video = true;
            return this;
        }

        public UrlOpener external() {
            external = true;
            return this;
        }

        public UrlOpener setFullscreen(boolean fullscreen) {
            this.fullscreen = fullscreen;
            return this;
        }

        public void open() {
            if (external) {
                start(activity, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                return;
            }
            ActionClick action;
            if (video) {
                action = new ActionClick("/video");
                action.setParameter("media_source", url);
                action.setParameter("hide_action_bar", String.valueOf(fullscreen));
            } else {
                action = new ActionClick(url);
            }
            events.EventBus.post(action);
        }
    }
}
