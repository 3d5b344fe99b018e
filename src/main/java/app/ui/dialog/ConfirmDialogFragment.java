package app.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import app.config.Strings;
import app.res2.StringRes;
import util.UiThread;

public class ConfirmDialogFragment extends DialogFragment {
    /** Argument: the confirm click shows the "Logging out" progress (default true). */
    public static final String ARG_LOGOUT = "logout";

    /** Told the user's answer: true when confirmed, false when cancelled. */
    public interface OnResultListener {
        void onResult(Boolean confirmed);
    }

    private OnResultListener onResultListener;

    public void setOnResultListener(OnResultListener listener) {
        onResultListener = listener;
    }

    /** Hands the answer to the listener, at most once. */
    public void notifyResult(boolean confirmed) {
        OnResultListener listener = onResultListener;
        onResultListener = null;
        if (listener != null) {
            listener.onResult(confirmed);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        notifyResult(false);
    }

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
        boolean logout = getArguments() == null || getArguments().getBoolean(ARG_LOGOUT, true);
        // Either button dismisses the dialog after reporting the answer.
        return new AlertDialog.Builder(activity).setMessage(Strings.getConfirmMessage()).setPositiveButton(StringRes.confirm, (dialog, which) -> { if (logout) ConfirmDialogFragment.onConfirmClicked(activity, dialog, which); notifyResult(true); }).setNegativeButton(StringRes.cancel, (dialog, which) -> notifyResult(false)).create();
    }
}
