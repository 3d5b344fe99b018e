/*
 * A venue category list that adds a map entry to the options menu, records a screen view on each
 * resume, and builds its list from VenueCategory queries. The header icon, detail class and source
 * type are fixed values read by the base class.
 */
package app.ui;

import android.graphics.drawable.Drawable;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.core.content.ContextCompat;

import app.config.AppConfig;
import app.config.AppStrings;
import app.detail.fragment.DetailFragment;
import app.res2.ResourceIdsA;
import app.res2.ResourceIdsB;

import app.screenview.ActionScreenView;
import app.screenview.ScreenViewTracker;

import com.selbero.azimov.model.ResourceUtils;
import com.selbero.azimov.model.VenueCategory;

import navigation.ActionClick;

import util.CategoryIcons;
import util.EventBusUtil;
import util.ListQuery;

public class VenueCategoryFragment extends CategoryListFragment2 {

    private static boolean onMapItemClick(MenuItem item) {
        EventBusUtil.post(new ActionClick("/map"));
        // Posts navigation to "/map" and returns false, so the menu click is not marked as
        // consumed.
        return false;
    }

    @Override
    protected Drawable getHeaderIcon() {
        return CategoryIcons.get(getContext(), CategoryIcons.Type.VENUE);
    }

    @Override
    protected Class<?> getDetailActivity() {
        return DetailFragment.class;
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        addMapMenuItem(menu);
    }

    protected void addMapMenuItem(Menu menu) {

        Drawable drawable = ContextCompat.getDrawable(getContext(), ResourceIdsB.mapIcon);

        // The icon is tinted before it is attached to the menu item.
        ResourceUtils.tintDrawable(getContext(), drawable, ResourceIdsA.menuIconTint);

        MenuItem item = menu.add(AppStrings.getMapTitle())
                .setIcon(drawable)
                .setOnMenuItemClickListener(item1 -> VenueCategoryFragment.onMapItemClick(item1));

        // The item always shows in the action bar, and it shows its text too only when configured.
        if (AppConfig.isActionbarShowVenueMapText()) {
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        } else {
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
    }


    /**
     * Tracking needs both an action and a non-null getContext(). Otherwise nothing is recorded.
     */
    protected void notifyVenueSelected() {
        if (getAction() != null && getContext() != null) {
            ScreenViewTracker.trackScreenViewWithDelegate(new ActionScreenView(getAction()));
        }
    }


    @Override
    public void onResume() {
        super.onResume();

        notifyVenueSelected();
    }

    @Override
    protected Class<?> getListActivity() {
        // Returns the runtime class, so a subclass uses itself as its list target.
        return getClass();
    }

    @Override
    protected ListQuery createLoader(long groupId, long parentId, String language_code, boolean liked) {
        // The query uses the parent id, language code and liked flag.
        return VenueCategory.createQuery(getActivity(), parentId, language_code, liked);
    }

    @Override
    protected String getSourceType() {
        return "venue_category";
    }
}
