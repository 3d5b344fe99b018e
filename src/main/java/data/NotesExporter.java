package data;

import android.app.Activity;

import app.message.Messages;
import app.res2.StringRes;

/**
 * Shares the user's notes. The app keeps no notes (nothing in it writes one), so it says that
 * there are none to share.
 */
public final class NotesExporter {

    private NotesExporter() {
    }

    public static void export(Activity activity) {
        Messages.get().withMessage(StringRes.no_notes).show();
    }
}
