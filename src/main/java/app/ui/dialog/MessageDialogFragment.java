/*
 * Shows an AlertDialog with a title, a message, two buttons and an icon, taking its text from an
 * argument Bundle that MessageDialogBuilder fills under the same keys. The button listeners do
 * nothing here; subclasses change behaviour by overriding createPositiveListener,
 * createNegativeListener and shouldShowIcon.
 */
package app.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import app.actions.DialogActions;
import app.res2.ResourceIdsB;

import com.selbero.azimov.Controller;

public class MessageDialogFragment extends DialogFragment {
    String title;
    String message;
    String positiveText;
    String negativeText;

    public MessageDialogFragment() {
        DialogActions.DialogAction act = DialogActions.DialogAction.NO_ACTION;
        // Empty defaults let the dialog build when no arguments are set.
        title = "";
        message = "";
        positiveText = "";
        negativeText = "";
    }

    private static void onPositiveClick(DialogInterface dialog, int which) {
    }

    private static void onNegativeClick(DialogInterface dialog, int which) {
    }

    protected DialogInterface.OnClickListener createNegativeListener() {
        return (dialog, which) -> MessageDialogFragment.onNegativeClick(dialog, which);
    }

    protected DialogInterface.OnClickListener createPositiveListener() {
        return (dialog, which) -> MessageDialogFragment.onPositiveClick(dialog, which);
    }

    protected void readArguments(Bundle arguments) {
        // Bundle.getString returns the default for a null value too, so text the builder left null
        // reads back as "".
        this.title = arguments.getString("args_title", "");
        this.message = arguments.getString("args_message", "");
        this.negativeText = arguments.getString("args_negative", "");
        this.positiveText = arguments.getString("args_positive", "");
        // A missing id reads as 0, the first DialogAction; an id equal to or greater than the
        // number of constants throws ArrayIndexOutOfBoundsException.
        int argsId = arguments.getInt("args_id");
        DialogActions.DialogAction dialogAction = DialogActions.DialogAction.values()[argsId];
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            readArguments(arguments);
        }
        // Both buttons are always added, even when their text is empty.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setTitle(this.title).setMessage(this.message).setPositiveButton(this.positiveText, createPositiveListener()).setNegativeButton(this.negativeText, createNegativeListener());
        if (shouldShowIcon()) {
            builder.setIcon(ResourceIdsB.dialogIcon);
        }
        return builder.create();
    }

    protected boolean shouldShowIcon() {
        return true;
    }

    public static class MessageDialogBuilder {
        String message;
        int argsId;
        String negativeText;
        String title;
        String positiveText;

        private String getResourceString(int resourceId) {
            // Resolved through the application context, so no Activity is needed.
            return Controller.getAppContext().getString(resourceId);
        }

        /**
         * Unset fields are written as null and argsId as 0. This class has no setter for
         * negativeText or argsId, so only code in the same package can change them.
         */
        public Bundle build() {
            Bundle bundleD = new Bundle();
            bundleD.putString("args_message", this.message);
            bundleD.putString("args_negative", this.negativeText);
            bundleD.putString("args_positive", this.positiveText);
            bundleD.putString("args_title", this.title);
            bundleD.putInt("args_id", this.argsId);
            return bundleD;
        }

        public MessageDialogBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        public MessageDialogBuilder setPositiveButton(int resourceId) {
            this.positiveText = getResourceString(resourceId);
            return this;
        }

        public MessageDialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }
    }
}
