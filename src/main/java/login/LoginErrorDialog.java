package login;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import app.res2.StringRes;
import sync.LoginResult;

/**
 * Tells the user that the event could not be loaded, with a button to try again.
 */
public class LoginErrorDialog {

    private final Activity activity;

    public LoginErrorDialog(Activity activity) {
        this.activity = activity;
    }

    /**
     * Shows the dialog for the sync result; the retry button runs the listener.
     */
    public void show(LoginResult result, DialogInterface.OnClickListener onRetry) {
        int message = result == LoginResult.ErrorInvalidEvent
                ? StringRes.loginErrorInvalidEvent
                : StringRes.genericErrorMessage;
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(StringRes.retryButton, onRetry)
                .create()
                .show();
    }
}
