package app.ui;

import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.selbero.azimov.DualPanelActivity;

import navigation.ActionClick;
import panes.PaneType;

/**
 * Base of screens that make their own views: gives them their navigation and the one of the
 * main screen they sit in.
 */
public abstract class BaseViewFragment extends Fragment {

    /**
     * @return the navigation in the "navigation" argument, or null
     */
    public ActionClick getAction() {
        Bundle arguments = getArguments();
        Uri uri = arguments != null ? arguments.getParcelable("navigation") : null;
        return uri != null ? new ActionClick(uri) : null;
    }

    /**
     * @return the navigation this screen was opened on in the main screen (it carries the tab asked
     * for), or null outside the main screen
     */
    public ActionClick getBaseActivity() {
        FragmentActivity activity = getActivity();
        return activity instanceof DualPanelActivity ? getAction() : null;
    }

    @Override
    public void onDestroy() {
        // a screen that put itself on the event bus comes off it here
        app.util.EventBusRegistrar.unregister(this);
        super.onDestroy();
    }

    /**
     * @return <code>true</code> when the screen handled the back press itself
     */
    public boolean onBackPressed() {
        return false;
    }

    /**
     * @return the pane the screen sits in
     */
    public PaneType getUiMode() {
        return PaneType.INDEPENDENT;
    }

    /**
     * Tells the screen that the pane it sits in has changed.
     */
    public void onUiModeChanged(PaneType uiMode) {
    }
}
