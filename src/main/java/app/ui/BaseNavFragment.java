/*
 * Base fragment, usable as a dialog, for screens that can be navigated to. It derives its
 * navigation action, title and dialog content from the arguments bundle, and ties optional
 * DiscoverIntent registration to the lifecycle. A Uri stored under "navigation" is wrapped in a
 * new ActionClick on every query, so getAction, getNavigationAction, hasNavigation and getTitle
 * always read the current arguments. Subclasses opt in by returning true from usesEventBus
 * (registered from onActivityCreated until onDestroyView) or from registersOnResume (registered
 * from onResume until onPause). They fill in state through the empty onReadArguments and
 * initFromBundle hooks.
 */
package app.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import bus.DiscoverIntent;

import com.selbero.azimov.Controller;

import contracts.NavigationScreen;

import navigation.ActionClick;

import navigation.PresentationMode;

public class BaseNavFragment extends DialogFragment implements NavigationScreen {
    /**
     * Set true in onPause and false in onResume, so subclasses can tell whether the fragment is
     * between those two callbacks.
     */
    protected boolean paused;

    public BaseNavFragment() {
        this.paused = false;
    }

    /**
     * Returns null when there are no arguments or no Uri under "navigation". Otherwise it builds a
     * new ActionClick on each call, so two calls give distinct objects.
     */
    protected ActionClick parseNavigation() {
        final Bundle arguments = this.getArguments();
        if (arguments != null) {
            final Uri uri = (Uri) arguments.getParcelable("navigation");
            if (uri != null) {
                return new ActionClick(uri);
            }
        }
        return null;
    }

    /** The navigation the screen was opened with, or null; see parseNavigation(). */
    public ActionClick getAction() {
        return this.parseNavigation();
    }

    @Override
    public ActionClick getNavigationAction() {
        return this.parseNavigation();
    }

    @Override
    public boolean handleBackPressed() {
        return false;
    }

    @Override
    public Context getAppContext() {
        // Falls back to the Controller's application context while getActivity() is null.
        if (this.getActivity() != null) {
            return this.getActivity().getApplicationContext();
        }
        return Controller.getInstance().getApplicationContext();
    }

    @Override
    public Dialog onCreateDialog(final Bundle bundle) {
        Dialog dialog;
        // Both keys must be present, or the default DialogFragment dialog is used. containsKey
        // only tests presence, so a key stored with a null value still selects the AlertDialog.
        if (this.getArguments() != null && this.getArguments().containsKey("title") && this.getArguments().containsKey("message")) {
            dialog = new AlertDialog.Builder(this.getActivity()).setTitle(this.getArguments().getString("title")).setMessage(this.getArguments().getString("message")).create();
        }
        else {
            dialog = super.onCreateDialog(bundle);
        }
        return dialog;
    }

    public boolean hasNavigation() {
        return this.parseNavigation() != null;
    }

    protected void initFromBundle(final Bundle bundle) {
    }

    @Override
    public PresentationMode getPresentationMode() {
        // Default for screens that don't override it; setPresentationMode below ignores its
        // argument, so the value here never changes.
        return PresentationMode.INDEPENDENT;
    }

    public void onReadArguments(final Bundle bundle) {
    }

    public boolean usesEventBus() {
        return false;
    }

    public boolean registersOnResume() {
        return false;
    }

    @Override
    public void setPresentationMode(final PresentationMode mode) {
    }

    @Override
    public void onActivityCreated(final Bundle bundle) {
        super.onActivityCreated(bundle);
        // The hooks run in this order, and before bus registration, so a subscriber has read its
        // arguments before it can receive events.
        this.onReadArguments(bundle);
        this.initFromBundle(bundle);
        if (this.usesEventBus()) {
            DiscoverIntent.register(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onActivityCreated for subclasses whose usesEventBus
        // returns true.
        if (this.usesEventBus()) {
            DiscoverIntent.unregister(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        this.paused = true;
        // Only subclasses that return true from registersOnResume are registered, and only while
        // resumed.
        if (this.registersOnResume()) {
            DiscoverIntent.unregister(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        this.paused = false;
        if (this.registersOnResume()) {
            DiscoverIntent.register(this);
        }
    }

    @Override
    public CharSequence getTitle() {
        final ActionClick action = parseNavigation();
        // A screen opened without a navigation action has a null title.
        return action != null ? action.getTitle() : null;
    }

    public void refreshOptionsMenu() {
        // getActivity is null when the fragment is detached, and the menu refresh is then skipped.
        if (this.getActivity() != null) {
            this.getActivity().invalidateOptionsMenu();
        }
    }
}
