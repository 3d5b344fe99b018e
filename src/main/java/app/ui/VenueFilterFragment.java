/*
 * Filter panel for venues by category and favourites. showCategory rebuilds the list for one
 * category serial. At the top level (0 or -1) it offers an optional favourites toggle and a
 * categories header; inside a category it shows a back bar, a header and a "select all" row,
 * followed by a selectable venue list fed by loader 0. Selected venue ids live in one lazily
 * loaded set that row, group and item clicks change, that VenueCategory saves, and that feeds the
 * loader query, while the favourites flag lives in app preferences. Every change posts a
 * VenueFilterEvent and refreshes the count or reset control.
 */
package app.ui;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import adapter.SelectableItemAdapter;

import app.config.AppConfig;
import app.config.AppStrings;

import bus.EventHub;

import com.selbero.azimov.model.AppPreferences;
import com.selbero.azimov.model.ResourceUtils;
import com.selbero.azimov.model.VenueCategory;

import items.ItemAdapter;

import java.util.Locale;
import java.util.Set;

import res.Drawables;
import res.Layouts;
import app.res2.ResourceIds;
import res.Strings;

import app.util.UiUtils;
import util.ViewUtils;

public class VenueFilterFragment extends BaseFragment2 {

    /**
     * Mirrors the stored favourites preference; addFavoritesRow re-reads it and onFavoritesToggled
     * flips it before saving.
     */
    private boolean favoritesOn = false;
    /**
     * Category currently shown; 0 and -1 both mean the top level, and any other value means a
     * specific category.
     */
    private long categorySerial = 0;

    private SelectableItemAdapter venueAdapter;
    /**
     * Loaded lazily by getSelectedIds and changed in place, so it is read only through that
     * method.
     */
    private Set<Long> selectedIds;

    private void addFavoritesRow(ItemAdapter adapter, ViewGroup container) {
        LayoutInflater inflater = requireActivity().getLayoutInflater();

        View groupView = inflater.inflate(
                Layouts.filter_row,
                container,
                false);

        TextView titleView = groupView.findViewById(ResourceIds.row_title);
        titleView.setText(Strings.my_favorites);

        ImageView checkView = groupView.findViewById(ResourceIds.row_icon);
        favoritesOn = isFavoritesFilterOn();
        checkView.setSelected(favoritesOn);
        checkView.setContentDescription(getString(favoritesOn
                ? Strings.filter_selected
                : Strings.filter_not_selected));
        checkView.setOnClickListener(this::onFavoritesToggled);

        adapter.addView(groupView);
    }

    /**
     * Resets everything to the top level: empties and saves the selected ids, turns the favourites
     * preference off, rebuilds the root list and notifies listeners.
     */
    private void clearFilters() {
        getSelectedIds().clear();
        VenueCategory.saveSelectedIds(getContext(), getSelectedIds());

        favoritesOn = false;
        saveFavoritesFilter(favoritesOn);

        showCategory(-1);

        notifyFilterChanged();
    }

    /**
     * The serial is stored first, so it is kept even when the method returns early because the
     * view is not a view group.
     */
    private void showCategory(long categorySerial) {
        this.categorySerial = categorySerial;

        final ItemAdapter itemAdapter = new ItemAdapter();

        View listView = getView();
        if (!(listView instanceof ViewGroup))
            return;

        View categoryView = listView.findViewById(ResourceIds.category_back);
        View groupView = getView().findViewById(ResourceIds.venue_count);
        groupView.setVisibility(View.GONE);

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View parentView = inflater.inflate(
                Layouts.filter_row,
                (ViewGroup) listView,
                false);

        Set<Long> venueIds = new VenueCategory(this.categorySerial).getVenueIds(getContext());
        // Any serial other than 0 and -1 shows a sub-category level with a back bar, the category
        // name as header and a "select all" row; the count label was hidden above and only
        // updateVenueCount shows it again.
        if (this.categorySerial != 0 && this.categorySerial != -1) {
            categoryView.setVisibility(View.VISIBLE);
            categoryView.setOnClickListener(this::onCategoryClicked);

            String category = VenueCategory.getName(getActivity(), this.categorySerial);
            View categoryHeader = ViewUtils.HeaderBuilder.create(getActivity(), category)
                    .build();
            itemAdapter.addView(categoryHeader);

            View imageView = parentView.findViewById(ResourceIds.row_image);
            imageView.setVisibility(View.GONE);

            ImageView backView = parentView.findViewById(ResourceIds.row_icon);
            backView.setImageDrawable(ResourceUtils.loadDrawable(getContext(), Drawables.ic_back));

            TextView titleView = parentView.findViewById(ResourceIds.row_title);
            titleView.setText(Strings.select_all);

            View infoView = parentView.findViewById(ResourceIds.row_subtitle);
            infoView.setVisibility(View.GONE);

            imageView = parentView.findViewById(ResourceIds.row_accessory);
            imageView.setVisibility(View.GONE);

            itemAdapter.addView(parentView);

            // The initial check state is selected only when every venue in this category is
            // already selected.
            updateCheckState(parentView, venueIds);
            parentView.setOnClickListener(view -> onGroupClicked(venueIds, view));
        } else {
            // shrink parent
            categoryView.setVisibility(View.GONE);
            // The listener is removed and clickability cleared so the hidden back bar cannot move
            // to a parent level.
            categoryView.setOnClickListener(null);
            categoryView.setClickable(false);
            // The favourites header and toggle row appear only when the configuration enables the
            // favourites map filter.
            if (AppConfig.isMapFilterFavorites()) {
                itemAdapter.addView(ViewUtils.HeaderBuilder.create(getActivity(), AppStrings.getFavoritesHeader()).build());
                addFavoritesRow(itemAdapter, (ViewGroup) listView);
            }
            itemAdapter.addView(ViewUtils.HeaderBuilder.create(getActivity(), AppStrings.getCategoriesHeader()).build());
        }

        // Item clicks receive the "select all" row and this category's ids, so a single toggle can
        // recompute the group's check state.
        venueAdapter = new SelectableItemAdapter(getActivity(), "venue",
                view -> onItemClicked(parentView, venueIds, view),
                getSelectedIds());
        itemAdapter.addAdapter(venueAdapter);

        setListAdapter(itemAdapter);
        // Restarting loader 0 with the new serial delivers its cursor to the newly created venue
        // adapter through onLoadFinished.
        restartLoader(this.categorySerial);

        updateVenueCount();
    }

    /**
     * Loaded from storage on first use and cached; clearFilters and the click handlers change this
     * cached set and then save it.
     */
    private Set<Long> getSelectedIds() {
        if (selectedIds == null) {
            selectedIds = VenueCategory.loadSelectedIds(getContext());
        }

        return selectedIds;
    }

    private void updateCheckState(View groupView, Set<Long> venueIds) {
        if (groupView == null)
            return;

        // containsAll on an empty set is true, so a category without venues shows as selected.
        boolean allSelectedForDegree = getSelectedIds().containsAll(venueIds);

        View checkView = groupView.findViewById(ResourceIds.row_icon);
        checkView.setSelected(allSelectedForDegree);
        checkView.setContentDescription(getString(allSelectedForDegree
                ? Strings.filter_selected
                : Strings.filter_not_selected));
    }

    private void onFavoritesToggled(View checkView) {
        // The assignment inside the call flips the field first and then saves the new value; e.g.
        // false becomes true and true is stored.
        saveFavoritesFilter(favoritesOn = !favoritesOn);
        checkView.setSelected(favoritesOn);
        checkView.setContentDescription(getString(favoritesOn
                ? Strings.filter_selected
                : Strings.filter_not_selected));

        notifyFilterChanged();
    }

    private void onCategoryClicked(View categoryView) {
        showCategory(VenueCategory.getParentSerial(categorySerial));
    }

    /**
     * The new state is the inverse of the group icon; selecting adds every venue of the category,
     * and deselecting removes them all, including ones selected one by one earlier.
     */
    private void onGroupClicked(Set<Long> venueIds, View groupView) {
        View checkView = groupView.findViewById(ResourceIds.row_icon);
        boolean isSelected = !checkView.isSelected();
        checkView.setSelected(isSelected);
        checkView.setContentDescription(getString(isSelected ?
                Strings.filter_selected
                : Strings.filter_not_selected));

        if (isSelected) {
            getSelectedIds().addAll(venueIds);
        } else {
            getSelectedIds().removeAll(venueIds);
        }

        // Restarted so onCreateLoader rebuilds the query from the changed selected-id set.
        restartLoader(categorySerial);

        VenueCategory.saveSelectedIds(getContext(), getSelectedIds());

        notifyFilterChanged();
    }

    /**
     * Rows are tagged with their serial. A row whose check icon is visible is a selectable venue
     * and toggles; a row with a hidden icon is opened as a sub-category through showCategory.
     */
    private void onItemClicked(View parentView, Set<Long> venueIds, View view) {
        Object tag = view.getTag();
        if (tag instanceof Long) {
            long venueSerial = (long) tag;

            View checkView = view.findViewById(ResourceIds.row_icon);
            if (checkView.getVisibility() == View.VISIBLE) {
                boolean isSelected = !checkView.isSelected();
                checkView.setSelected(isSelected);
                checkView.setContentDescription(getString(isSelected ?
                        Strings.filter_selected
                        : Strings.filter_not_selected));
                if (isSelected) {
                    getSelectedIds().add(venueSerial);
                } else {
                    getSelectedIds().remove(venueSerial);
                }

                // Refreshes the "select all" row; e.g. selecting the last unselected venue of a
                // category turns it on.
                updateCheckState(parentView, venueIds);

                VenueCategory.saveSelectedIds(getContext(), getSelectedIds());

                notifyFilterChanged();
            } else {
                showCategory(venueSerial);
            }
        }
    }

    private void onResetClicked(View resetView) {
        clearFilters();
    }

    private void notifyFilterChanged() {
        EventHub.post(new VenueFilterEvent());
        updateVenueCount();
    }

    @Override
    protected void setupList() {
        // -1 opens the top level of the filter.
        showCategory(-1);
    }

    /**
     * Inside a category only the count of its selected venues is shown, e.g. 3 of its 10 venues
     * selected shows the count text with 3. At the top level the reset control shows instead, but
     * only when any venue is selected or favourites is on.
     */
    private void updateVenueCount() {
        View listView = getView();
        if (listView == null)
            return;

        View resetView = listView.findViewById(ResourceIds.reset_filters);
        TextView venueCountView = getView().findViewById(ResourceIds.venue_count);

        if (categorySerial != 0 && categorySerial != -1) {
            resetView.setVisibility(View.GONE);
            resetView.setOnClickListener(null);
            resetView.setClickable(false);

            Set<Long> venueIds = new VenueCategory(categorySerial).getVenueIds(getContext());
            Set<Long> selectedVenueIds = UiUtils.intersect(venueIds, getSelectedIds());

            if (selectedVenueIds.size() > 0) {
                venueCountView.setVisibility(View.VISIBLE);
                venueCountView.setText(
                        getString(Strings.venues_selected_count, selectedVenueIds.size()));
            } else {
                venueCountView.setVisibility(View.GONE);
            }
        } else {
            venueCountView.setVisibility(View.GONE);

            if (getSelectedIds().size() > 0 || isFavoritesFilterOn()) {
                resetView.setVisibility(View.VISIBLE);
                resetView.setOnClickListener(this::onResetClicked);
            } else {
                resetView.setVisibility(View.GONE);
                resetView.setOnClickListener(null);
                resetView.setClickable(false);
            }
        }
    }

    public static Boolean isFavoritesAvailable(Context context) {
        return AppConfig.isMapFilterCategories() && !VenueCategory.hasNoCategories(context);
    }

    /**
     * Reads the same preference key that saveFavoritesFilter writes, with false as the default.
     */
    public static boolean isFavoritesFilterOn() {
        return AppPreferences.getInstance().getBoolean("pref_map_filter_my_favorites_on", false);
    }

    /**
     * Uses loader id 0, the only id that onCreateLoader accepts; the serial travels in the args
     * under "venueCategorySerial".
     */
    private void restartLoader(long serial) {
        Bundle args = new Bundle();
        args.putLong("venueCategorySerial", serial);

        LoaderManager.getInstance(this)
                .restartLoader(0, args, this);
    }

    private static void saveFavoritesFilter(boolean favoritesOn) {
        AppPreferences.getInstance().putBoolean(
                "pref_map_filter_my_favorites_on",
                favoritesOn);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(Layouts.venue_filter, container, false);

        View progressView = view.findViewById(ResourceIds.progress);
        progressView.setVisibility(View.GONE);

        return view;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        if (id == 0) {
            long categorySerial = args.getLong("venueCategorySerial");
            // Selected ids are read when the loader is created and joined with commas; e.g. ids 3
            // and 8 become "3,8" or "8,3", since the set's iteration order decides.
            String commaDelimitedVenueIds = TextUtils.join(",", getSelectedIds());
            return VenueCategory.createLoader(getActivity(), categorySerial, commaDelimitedVenueIds, false);
        }

        // Any other id fails at once, because no other loader is started here.
        throw new IllegalArgumentException(String.format(Locale.getDefault(),
                "VenueFilter_F does not support loader with ID => %d",
                id));
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Clears the adapter's cursor so it stops using data that the loader is releasing.
        if (loader.getId() == 0) {
            if (venueAdapter != null) {
                venueAdapter.setCursor(null);
            }
        }
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        if (loader.getId() == 0) {
            venueAdapter.setCursor(data);
        }
    }
}
