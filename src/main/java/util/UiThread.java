package util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.lang.ref.WeakReference;

/**
 * Main-thread posting and small UI, text and intent helpers shared by the screens.
 */
public final class UiThread {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private static final UiThread INSTANCE = new UiThread();

    /** The progress shown by showProgress, until setBusy(false) closes it. */
    private static WeakReference<ProgressDialog> progress = new WeakReference<>(null);

    private UiThread() {
    }

    /** The one instance, for code that takes the main thread as a dependency. */
    public static UiThread getInstance() {
        return INSTANCE;
    }

    /**
     * Posts the task to the main thread; it runs after the current work there.
     */
    public static void post(Runnable task) {
        MAIN.post(task);
    }

    /**
     * Runs the task at once when called on the main thread, else posts it there.
     */
    public static void run(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            MAIN.post(task);
        }
    }

    public static void runOnUi(Runnable task) {
        run(task);
    }

    public static void runOnMainThread(Runnable task) {
        run(task);
    }

    public static boolean isNotEmpty(CharSequence value) {
        return value != null && value.length() > 0;
    }

    /**
     * @return <code>true</code> when the value holds more than white space
     */
    public static boolean hasText(CharSequence value) {
        return value != null && value.toString().trim().length() > 0;
    }

    public static boolean hasValue(CharSequence value) {
        return hasText(value);
    }

    public static int dpToPx(int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                Resources.getSystem().getDisplayMetrics()));
    }

    /**
     * @return <code>true</code> on a device whose smallest width is at least 600 dp
     */
    public static boolean isTablet() {
        Configuration configuration = Resources.getSystem().getConfiguration();
        return configuration.smallestScreenWidthDp >= 600;
    }

    /**
     * @return <code>true</code> while the activity is shown in landscape (whatever pane the screen sits in)
     */
    public static boolean isLandscape(Activity activity, panes.PaneType pane) {
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * @return <code>true</code> while the activity is neither finishing nor destroyed
     */
    public static boolean isActive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    public static boolean isRemoteUrl(String url) {
        if (url == null) {
            return false;
        }
        String scheme = Uri.parse(url).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    /**
     * @return <code>true</code> for a web address that opens outside the app
     */
    public static boolean isExternalUrl(String url) {
        return isRemoteUrl(url);
    }

    /**
     * Opens the address in the app that handles it (the browser for web addresses).
     */
    public static void openUrl(Activity activity, String url) {
        if (activity == null || url == null) {
            return;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            Logger.w("UiThread", "No app opens " + url, e);
        }
    }

    /**
     * Opens the mail app with a new message to the address.
     */
    public static void sendEmail(Activity activity, String email) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", email, null));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger.w("UiThread", "No mail app to write to " + email, e);
        }
    }

    /**
     * Opens the mail app with a new message, through a chooser with the given title.
     *
     * @param cc the addresses to copy, or null
     */
    public static void sendEmail(Context context, String[] to, String subject, String text, String[] cc, String chooserTitle) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_EMAIL, to);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        if (cc != null) {
            intent.putExtra(Intent.EXTRA_CC, cc);
        }
        Intent chooser = Intent.createChooser(intent, chooserTitle);
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(chooser);
        } catch (ActivityNotFoundException e) {
            Logger.w("UiThread", "No mail app to write to " + java.util.Arrays.toString(to), e);
        }
    }

    /**
     * @return the id of this installation (a UUID)
     */
    public static String getDeviceId(Activity activity) {
        return services.DeviceIds.getDeviceId(activity);
    }

    public static int dp(int dp) {
        return dpToPx(dp);
    }

    /**
     * @return <code>true</code> for a well-formed web address
     */
    public static boolean isValidUrl(String url) {
        return url != null && android.util.Patterns.WEB_URL.matcher(url).matches();
    }

    /**
     * Shows a short message over the activity.
     */
    public static void showMessage(Activity activity, String message) {
        Message.make(activity, message).show();
    }

    /**
     * A short message: {@code Message.make(activity, text).show()}.
     */
    public static final class Message {
        private final Activity activity;
        private final String text;

        private Message(Activity activity, String text) {
            this.activity = activity;
            this.text = text;
        }

        public static Message make(Activity activity, String text) {
            return new Message(activity, text);
        }

        public void show() {
            if (isActive(activity)) {
                android.widget.Toast.makeText(activity, text, android.widget.Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Starts the app again from the given activity: a fresh task, then a fresh process, so that
     * nothing of the current run is kept.
     */
    public static void restartApp(Activity activity, Class<?> startClass) {
        Intent intent = Intent.makeRestartActivityTask(new ComponentName(activity, startClass));
        activity.startActivity(intent);
        activity.finishAffinity();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * @return <code>true</code> when the app is built with Google Play services (its manifest
     * declares the Play services version it needs) and the device can get them, that is it has the
     * Play Store; a device without the Play Store runs the app on the platform's services alone
     */
    public static boolean isPlayServicesRequired(Context context) {
        PackageManager packageManager = context.getPackageManager();
        try {
            ApplicationInfo info = packageManager
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData == null || !metaData.containsKey("com.google.android.gms.version")) {
                return false;
            }
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        try {
            packageManager.getPackageInfo("com.android.vending", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Lets the window make room for the keyboard.
     */
    public static void prepareWindow(Activity activity) {
        if (activity != null) {
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                    | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    public static void showKeyboard(Activity activity, View input) {
        if (activity == null || input == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void hideKeyboard(Activity activity) {
        if (activity != null) {
            hideKeyboard(activity, activity.getCurrentFocus());
        }
    }

    public static void hideKeyboard(Activity activity, View view) {
        if (activity == null) {
            return;
        }
        View target = view != null ? view : activity.getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(target.getWindowToken(), 0);
        }
    }

    /**
     * Redraws the fragment's options menu after its content changed.
     */
    public static void refreshFragment(Fragment fragment) {
        FragmentActivity activity = fragment != null ? fragment.getActivity() : null;
        if (activity != null) {
            activity.invalidateOptionsMenu();
        }
    }

    /**
     * Shows a progress with the message over the activity while the app is busy; it replaces one
     * shown before and stays until {@link #setBusy(boolean)} clears the busy state.
     */
    public static void showProgress(Activity activity, String message) {
        run(() -> {
            closeProgress();
            if (isActive(activity)) {
                ProgressDialog dialog = new ProgressDialog(activity);
                dialog.setMessage(message);
                dialog.setIndeterminate(true);
                dialog.setCancelable(false);
                dialog.show();
                progress = new WeakReference<>(dialog);
            }
        });
    }

    /**
     * Ends (false) or starts (true) the busy state; ending it closes the progress of
     * {@link #showProgress}, starting it changes nothing else.
     */
    public static void setBusy(boolean busy) {
        if (!busy) {
            run(UiThread::closeProgress);
        }
    }

    private static void closeProgress() {
        ProgressDialog dialog = progress.get();
        progress = new WeakReference<>(null);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
