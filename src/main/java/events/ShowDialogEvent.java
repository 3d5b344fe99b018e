package events;

import androidx.fragment.app.DialogFragment;

/**
 * Asks the main screen to show a dialog under a tag; a dialog already shown under that tag is
 * left as it is.
 */
public class ShowDialogEvent {

    private final DialogFragment dialog;
    private final String tag;

    public ShowDialogEvent(DialogFragment dialog, String tag) {
        this.dialog = dialog;
        this.tag = tag;
    }

    public DialogFragment getDialog() {
        return dialog;
    }

    public String getTag() {
        return tag;
    }
}
