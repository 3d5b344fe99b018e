package app.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import app.api.AccountManager;
import app.config.Strings;
import app.res2.StringRes;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import util.Logger;
import util.UiThread;

public class ConfirmDialogFragment extends DialogFragment {
    /** Argument: the confirm click shows the "Logging out" progress (default true). */
    public static final String ARG_SHOW_PROGRESS = "showProgress";

    /** Told the user's answer: true when confirmed (after the logout), false when cancelled. */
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
     * The activity is captured when the dialog is built and may be null. In that case no progress
     * is shown.
     */
    private static void onConfirmClicked(Activity activity, DialogInterface dialog, int which) {
        if (activity != null) {
            UiThread.showProgress(activity, activity.getString(StringRes.loggingOut) + "...");
            UiThread.setBusy(true);
        }
    }

    /** Logs the account out, then closes the progress and reports the confirmed answer. */
    private void logout() {
        AccountManager.getInstance().logout()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> onLoggedOut(), e -> {
                    Logger.w("ConfirmDialogFragment", "Logout failed", e);
                    onLoggedOut();
                });
    }

    private void onLoggedOut() {
        UiThread.setBusy(false);
        notifyResult(true);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Activity activity = getActivity();
        boolean showProgress = getArguments() == null || getArguments().getBoolean(ARG_SHOW_PROGRESS, true);
        // Either button dismisses the dialog; confirm logs out before it reports the answer.
        return new AlertDialog.Builder(activity).setMessage(Strings.getConfirmMessage()).setPositiveButton(StringRes.confirm, (dialog, which) -> { if (showProgress) ConfirmDialogFragment.onConfirmClicked(activity, dialog, which); logout(); }).setNegativeButton(StringRes.cancel, (dialog, which) -> notifyResult(false)).create();
    }
}
