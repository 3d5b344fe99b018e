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

import model.ActionClick;

import navigation.PresentationMode;

/**
 * Base for navigable screens. Navigation comes from the "navigation" Uri argument, and event bus
 * registration follows the lifecycle hooks below.
 */
public class BaseNavFragment extends DialogFragment implements NavigationScreen {
    protected boolean paused;

    public BaseNavFragment() {
        this.paused = false;
    }

    /**
     * Returns null when there are no arguments or no Uri. Each call builds a new ActionClick.
     */
    protected ActionClick parseNavigation() {
        final Bundle arguments = this.F0();
        if (arguments != null) {
            final Uri uri = (Uri) arguments.getParcelable("navigation");
            if (uri != null) {
                return new ActionClick(uri);
            }
        }
        return null;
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
        // Falls back to the Controller's application context while b() is null.
        if (this.b() != null) {
            return this.b().getApplicationContext();
        }
        return Controller.getInstance().getApplicationContext();
    }

    @Override
    public Dialog onCreateDialog(final Bundle bundle) {
        Dialog dialog;
        // An AlertDialog is built only when both "title" and "message" are present; otherwise the
        // default dialog is used.
        if (this.F0() != null && this.F0().containsKey("title") && this.F0().containsKey("message")) {
            dialog = new AlertDialog.Builder((Context)this.b()).setTitle((CharSequence)this.F0().getString("title")).setMessage((CharSequence)this.F0().getString("message")).create();
        }
        else {
            dialog = super.onCreateDialog(bundle);
        }
        return dialog;
    }

    public boolean hasNavigation() {
        return this.p3() != null;
    }

    protected void initFromBundle(final Bundle bundle) {
    }

    @Override
    public PresentationMode getPresentationMode() {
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
    public void F1(final Bundle bundle) {
        super.F1(bundle);
        this.onReadArguments(bundle);
        this.initFromBundle(bundle);
        if (this.usesEventBus()) {
            DiscoverIntent.register(this);
        }
    }

    @Override
    public void S1() {
        super.S1();
        if (this.usesEventBus()) {
            DiscoverIntent.unregister(this);
        }
    }

    @Override
    public void b2() {
        super.b2();
        this.paused = true;
        if (this.registersOnResume()) {
            DiscoverIntent.unregister(this);
        }
    }

    @Override
    public void g2() {
        super.g2();
        this.paused = false;
        if (this.registersOnResume()) {
            DiscoverIntent.register(this);
        }
    }

    @Override
    public CharSequence getTitle() {
        return parseNavigation().getTitle();
    }

    public void refreshOptionsMenu() {
        if (this.b() != null) {
            this.b().invalidateOptionsMenu();
        }
    }
}
