package app.util;

import java.util.HashSet;
import java.util.Set;

import androidx.fragment.app.Fragment;

import com.selbero.azimov.Controller;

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
}
