/*
 * Shows a list with ads, fills the list's empty view with a title, message and icon, and ties the
 * list's ad playback and screen registration to the start/stop lifecycle. onViewCreated finds the
 * list and sets up its empty view. onStart resumes the list and registers the screen, and onStop
 * undoes both in the reverse order.
 */
package app.ui;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selbero.azimov.model.ResourceUtils;
import com.selbero.azimov.view.AzimovAdListView;
import com.selbero.azimov.view.emptyview.EmptyView;

import util.UiThread;

import registry.ScreenRegistry;

import navigation.ActionClick;

import res.DrawableRes;
import app.res2.LayoutRes;
import app.res2.ResourceIds;
import app.res2.StringRes;

/**
 * List fragment with ad support
 */
public class AdListFragment2 extends BaseFragment {
    /**
     * AzimovAdListView
     */
    protected AzimovAdListView adListView;

    /**
     * Inflates the layout
     *
     * @param inflater           inflater
     * @param container          parent
     * @param savedInstanceState bundle
     * @return view view
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(LayoutRes.ad_list_fragment, container, false);
    }

    /**
     * Resume
     */
    @Override
    public void onStart() {
        super.onStart();
        // The list is null until onViewCreated has run, so a start before that only registers the
        // screen.
        if (adListView != null) {
            adListView.resume();
        }
        ScreenRegistry.register(this);
    }

    /**
     * Pause
     */
    @Override
    public void onStop() {
        // Unregister first and call super last, so this is the mirror image of onStart.
        ScreenRegistry.unregister(this);
        if (adListView != null) {
            adListView.pause();
        }
        super.onStop();
    }

    /**
     * onViewCreated
     *
     * @param view               view
     * @param savedInstanceState saved bundle
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adListView = (AzimovAdListView) view.findViewById(ResourceIds.ad_list);
        EmptyView emptyView =
                (EmptyView) adListView.findViewById(ResourceIds.empty_view);
        // The text and image come from the three overridable getters below, so a subclass can
        // change the empty state without touching this setup.
        EmptyView.Builder.of(emptyView).message(getEmptyMessage()).title(getEmptyTitle())
                .image(getEmptyIcon()).apply();
        adListView.setEmptyView(emptyView);
        adListView.setEmptyState(0);
        adListView.setAdsEnabled(true);
    }

    protected String getSourceType() {
        // Falls back to "favorites" when getActionClick returns null or when UiThread.hasValue
        // rejects the navigation's source.
        String sourceType = "favorites";
        ActionClick action = getActionClick();
        if (action != null) {
            String t = action.getSource();
            if (UiThread.hasValue(t)) {
                sourceType = t;
            }
        }
        return sourceType;
    }

    public Drawable getEmptyIcon() {
        return ResourceUtils.Drawables.from(getActivity()).resource(DrawableRes.empty_icon).get();
    }

    public String getEmptyTitle() {
        return getString(StringRes.empty_title);
    }

    public String getEmptyMessage() {
        return getString(StringRes.empty_message);
    }
}
