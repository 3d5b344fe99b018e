package app.actions;

/**
 * What a message dialog does once the user answers it.
 */
public final class DialogActions {

    private DialogActions() {
    }

    public enum DialogAction {
        /** Nothing beyond closing the dialog */
        NO_ACTION
    }
}
