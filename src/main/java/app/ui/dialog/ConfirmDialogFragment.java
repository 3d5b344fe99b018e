package app.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import app.config.ConfigStrings;
import app.res2.StringRes;
import app.util.UiThread;

public class ConfirmDialogFragment extends DialogFragment {
    /**
     * The activity is captured when the dialog is built and may be null. In that case the confirm
     * click only dismisses the dialog.
     */
    private static void onConfirmClicked(Activity activity, DialogInterface dialog, int which) {
        if (activity != null) {
            UiThread.showProgress(activity, activity.getString(StringRes.loggingOut) + "...");
            UiThread.setBusy(true);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Activity activity = getActivity();
        // A null negative listener still dismisses the dialog on Cancel.
        return new AlertDialog.Builder(activity).setMessage(ConfigStrings.getConfirmMessage()).setPositiveButton(StringRes.confirm, (dialog, which) -> ConfirmDialogFragment.onConfirmClicked(activity, dialog, which)).setNegativeButton(StringRes.cancel, null).create();
    }
}
