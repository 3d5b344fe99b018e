/*
 * Shows a progress bar in a dialog and dismisses it when told that the work reached 100 percent or
 * finished. If there is no connection when the view is created, the bar is hidden and a
 * no-connection message is shown instead.
 */
package app.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import app.callbacks.ProgressListener;
import app.res2.LayoutRes;
import app.res2.ResourceIds;
import app.res2.StringRes;

import app.util.NetworkUtil;

public class ProgressDialogFragment extends DialogFragment implements ProgressListener {
    private ProgressBar progressBar;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Style and theme are set here in onCreate, before the dialog is built, which is when
        // setStyle has to be called.
        setStyle(1, 0);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        return layoutInflater.inflate(LayoutRes.progressDialog, container, false);
    }

    /**
     * Only valid after onViewCreated has assigned progressBar. Any value of 100 or more triggers
     * dismiss(), not just exactly 100.
     */
    @Override
    public void onProgress(int percentDone) {
        this.progressBar.setProgress(percentDone);
        if (percentDone >= 100) {
            dismiss();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.progressBar = (ProgressBar) view.findViewById(ResourceIds.progressBar);
        // Connectivity is checked only once, when the view is created; onProgress still updates
        // the hidden bar afterwards.
        if (!NetworkUtil.isConnected()) {
            TextView textView = (TextView) view.findViewById(ResourceIds.progressText);
            textView.setText(StringRes.noConnectionMessage);
            view.findViewById(ResourceIds.progressBar).setVisibility(8);
        }
    }

    @Override
    public void onFinished(String id) {
        // Does nothing while getView() returns null.
        if (getView() == null) {
            return;
        }
        dismiss();
    }
}
