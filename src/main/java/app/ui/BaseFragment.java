/*
 * A base fragment that acts as a ComponentHost. Components registered with addComponent are held
 * by weak reference and receive the fragment's restore, start, resume, pause, save, stop and
 * destroy callbacks through dispatchLifecycle, which also prunes collected references. Navigation
 * comes from the "navigation" Uri and "side" string in the arguments bundle. The fragment joins
 * the event bus once its activity is created and leaves it in onDestroy. Screen tracking wraps
 * onStart and onStop only after enableTracking is called.
 */
package app.ui;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.selbero.azimov.Controller;

import app.component.Component;
import app.component.ComponentHost;
import app.mode.ComponentMode;
import navigation.ActionClick;
import navigation.NavigationState;
import app.tracking.Tracker;
import app.util.EventBusRegistrar;
import panes.PaneType;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class BaseFragment extends Fragment implements ComponentHost {

    /**
     * Weak references keep the host from holding components alive. The copy-on-write list lets
     * dispatchLifecycle iterate over a snapshot even if a component registers another during an
     * event.
     */
    private List<WeakReference<Component>> lifecycleComponents = new CopyOnWriteArrayList<>();
    /**
     * Cached parse of the navigation argument; it stays null until getNavigation finds one.
     */
    private ActionClick navigationUri = null;
    /**
     * Off by default; enableTracking sets it, and onStart and onStop read it.
     */
    private boolean trackingEnabled;

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Subclasses return false from isEventBusEnabled to skip registration; onDestroy
        // unregisters regardless.
        if (isEventBusEnabled()) {
            EventBusRegistrar.register(this);
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onDestroy() {
        // Components get destroy before the list is cleared, and the fragment leaves the event bus
        // before the superclass tears down.
        dispatchLifecycle(null, Component.Event.destroy);
        lifecycleComponents.clear();
        EventBusRegistrar.unregister(this);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Pause and stop reach components before the superclass call, while start and resume reach
        // them after it, so components run only inside the fragment's started window.
        dispatchLifecycle(null, Component.Event.pause);
        super.onPause();
    }

    @Override
    public boolean isActive() {
        // Returns true if any still-live component reports itself active; collected entries are
        // skipped here, not removed.
        for(WeakReference<Component> ref : lifecycleComponents) {
            Component component = ref.get();
            if(component != null && component.isActive()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public ActionClick getNavigation() {
        // Parses once and caches the result. With no arguments or no navigation Uri the field
        // stays null, and the bundle is read again on the next call.
        if(navigationUri == null) {
            Bundle bundle = getArguments();
            if(bundle != null) {
                Uri uri = bundle.getParcelable("navigation");
                if(uri != null) {
                    navigationUri = new ActionClick(uri);
                }
            }
        }
        return navigationUri;
    }

    /** The context of the screen that hosts this one. */
    public Context getHostContext() {
        return getContext();
    }

    /** The navigation this screen was opened with; see getNavigation(). */
    public ActionClick getAction() {
        return getNavigation();
    }

    /** The item this screen shows: the navigation it was opened with; see getNavigation(). */
    public ActionClick getItem() {
        return getNavigation();
    }

    /** The navigation this screen was opened with; see getNavigation(). */
    public ActionClick getActionClick() {
        return getNavigation();
    }

    /** The pane the screen sits in: the second one when opened with side=slave, else the only one. */
    public PaneType getPaneType() {
        return isSlave() ? PaneType.SLAVE : PaneType.INDEPENDENT;
    }

    /** Back, offered to the screen first: true when it handled it. Base screens leave it to the host. */
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        dispatchLifecycle(null, Component.Event.resume);
    }

    @Override
    public CharSequence getTitle() {
        ActionClick navigation = getNavigation();
        return navigation != null ? navigation.getTitle() : null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Components write into outState before the superclass saves its own state.
        dispatchLifecycle(outState, Component.Event.save);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        if(trackingEnabled) {
            // Tracking starts before super.onStart and stops before super.onStop.
            Tracker.startTracking(this);
        }
        super.onStart();
        dispatchLifecycle(null, Component.Event.start);
    }

    @Override
    public void onStop() {
        if(trackingEnabled) {
            Tracker.stopTracking(this);
        }
        dispatchLifecycle(null, Component.Event.stop);
        super.onStop();
    }

    /**
     * The component gets create at once with the given state. One added after onResume sees no
     * replayed start or resume; its next event is the next pause.
     */
    public void addComponent(Component component, Bundle savedInstanceState) {
        lifecycleComponents.add(new WeakReference<>(component));
        component.create(savedInstanceState);
    }

    /**
     * The "navigation" Uri argument as a NavigationState, or null without one.
     */
    public NavigationState getNavigationState() {
        // Unlike getNavigation, this builds a new NavigationState on each call and caches nothing.
        Bundle bundle = getArguments();
        Uri uri = bundle != null ? bundle.getParcelable("navigation") : null;
        return uri != null ? new NavigationState(uri) : null;
    }

    /** Lets the fragment add items to the options menu. */
    protected void enableOptionsMenu() {
        setHasOptionsMenu(true);
    }

    protected ActionBar getSupportActionBar() {
        FragmentActivity activity = getActivity();
        // Assumes the host is an AppCompatActivity; a detached fragment yields null.
        return activity == null ? null : ((AppCompatActivity)activity).getSupportActionBar();
    }

    @Override
    public Context getContext() {
        // Every getContext() call in subclasses, such as AboutFragment's string lookups, gets the
        // application context rather than the activity; activity-bound work needs getActivity().
        return Controller.getAppContext();
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        dispatchLifecycle(savedInstanceState, Component.Event.restore);
        super.onViewStateRestored(savedInstanceState);
    }

    public void addComponent(Component component) {
        addComponent(component, null);
    }

    /**
     * Returns true only when the side argument equals "slave". Missing arguments, a missing key or
     * any other value give false.
     */
    protected final boolean isSlave(){
        boolean isMaster = false;

        Bundle bundle = getArguments();
        if(bundle != null){
            String side = bundle.getString("side");
            isMaster = !TextUtils.isEmpty(side) && side.equals("slave");
        }

        return isMaster;
    }

    /** The activity that hosts this screen. */
    protected FragmentActivity getHostActivity() {
        return getActivity();
    }

    @Override
    public ComponentMode getMode() {
        // The mode is fixed at INDEPENDENT, and setMode below ignores its argument.
        return ComponentMode.INDEPENDENT;
    }

    @Override
    public void setMode(ComponentMode mode) {

    }

    /**
     * Sends one event to each live component in registration order. Collected references are
     * gathered and dropped afterward in one removeAll, because the copy-on-write iterator cannot
     * remove. The bundle matters only for create, restore and save; for example, onPause passes
     * null.
     */
    protected void dispatchLifecycle(Bundle bundle, Component.Event event) {
        Iterator<WeakReference<Component>> componentIterator = lifecycleComponents.iterator();
        List<WeakReference<Component>> toBeRemoved = new ArrayList<>();
        while(componentIterator.hasNext()) {
            final WeakReference<Component> ref = componentIterator.next();
            final Component component = ref.get();
            if (component != null) {
                switch (event) {
                    case create:
                        component.create(bundle);
                        break;
                    case restore:
                        component.restore(bundle);
                        break;
                    case resume:
                        component.resume();
                        break;
                    case pause:
                        component.pause();
                        break;
                    case save:
                        component.save(bundle);
                        break;
                    case destroy:
                        component.destroy();
                        break;
                    case start:
                        component.start();
                        break;
                    case stop:
                        component.stop();
                        break;
                }
            } else {
                toBeRemoved.add(ref);
            }
        }
        lifecycleComponents.removeAll(toBeRemoved);
    }

    protected void enableTracking() {
        trackingEnabled = true;
    }

    protected boolean isEventBusEnabled() {
        // Returns true by default; override it to keep a fragment off the event bus.
        return true;
    }
}
