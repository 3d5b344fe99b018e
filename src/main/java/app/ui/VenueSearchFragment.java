/*
 * Search-and-select screen. The action parameter, or "-1" when it is empty, picks a
 * FilterSelectionProvider; its selections appear as chips, and its loader fills the result list
 * for the typed query. Tapping a result marks it selected and adds it to the provider, and tapping
 * a chip removes it. The provider's change callback redraws all chips and is listened to only
 * between onResume and onPause. The save menu item writes the provider on a background thread and
 * closes the activity, while cancel just closes it.
 */
package app.ui;

import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CursorAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import navigation.ActionClick;

import adapter.SearchResultAdapter;

import app.api.BackgroundExecutor;
import app.config.AppStrings;

import com.selbero.azimov.view.ChipView;
import com.selbero.azimov.view.MaxHeightScrollView;

import contract.SelectionItem;
import contract.SelectionListener;
import contract.SelectionProvider;

import java.util.Collection;

import res.Layouts;
import app.res2.ResourceIds;
import res.Strings;

import search.FilterSelectionProvider;

import app.util.UiUtils;
import util.ActivityUtils;
import util.ViewUtils;

/**
 * Search screen that shows the current selections as chips above a result list.
 *
 * @see BaseFragment
 */
public class VenueSearchFragment extends BaseFragment implements SelectionListener, LoaderManager.LoaderCallbacks<Cursor> {

    private ViewGroup chipContainer;
    private ListView resultList;
    private EditText searchInput;

    private CursorAdapter resultAdapter;
    /**
     * Guards save: once set, further save taps return without starting another background write.
     */
    private volatile boolean refreshPending;
    private SelectionProvider resultProvider;

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        final ActionClick actionClick = getAction();
        String filterSerial = actionClick != null
                ? actionClick.getParameter()
                : null;

        if (TextUtils.isEmpty(filterSerial)) {
            filterSerial = "-1";
        }

        resultProvider = new FilterSelectionProvider(filterSerial);

        // Order matters: views must be found first, because the scroll limit, chips and search
        // input use chipContainer, searchInput and resultList.
        findViews();
        limitScrollHeight();
        addChips();
        setupSearchInput();
    }

    private void findViews() {
        final View rootView = getView();
        if (rootView != null) {
            chipContainer = rootView.findViewById(ResourceIds.chip_container);
            resultList = rootView.findViewById(ResourceIds.search_results);
            searchInput = rootView.findViewById(ResourceIds.search_input);
        }
    }

    private void limitScrollHeight() {
        final View baseView = getView();
        if (baseView == null) return;

        final MaxHeightScrollView chipScrollView = baseView.findViewById(ResourceIds.chip_scroll);
        final DisplayMetrics metrics = new DisplayMetrics();
        double yPercentage = 0;

        if (getActivity() != null) {
            getActivity().getWindowManager()
                    .getDefaultDisplay()
                    .getMetrics(metrics);

            // The chip area is capped at 13% of screen height, e.g. 2000 pixels gives 260; 92 is
            // used when the computed height is 0, such as when there is no activity.
            yPercentage = metrics.heightPixels * 0.13;
        }

        if (yPercentage == 0) {
            chipScrollView.setMaxHeight(92);
        } else {
            chipScrollView.setMaxHeight(yPercentage);
        }

        // Each relayout of the chip container scrolls the chip area to the bottom, so the last
        // chip stays visible.
        chipContainer.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) ->
                scrollToBottom(chipScrollView, v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom));
    }

    private void addChips() {
        for (SelectionItem chipModel : resultProvider.getSelections()) {
            ChipView chip = createChip(chipModel);
            chipContainer.addView(chip);
        }
    }

    /**
     * The chip view itself is not removed here; chips are rebuilt in onResultsChanged.
     */
    private void onChipRemoved(SelectionItem tag, View chipView) {
        resultProvider.remove(tag);
    }

    private void onResultClicked(AdapterView<?> parent, View view, int position, long id) {
        SelectionItem match = (SelectionItem) parent.getItemAtPosition(position);
        match.setSelected(true);

        resultProvider.add(match);
    }

    private static void scrollToBottom(MaxHeightScrollView chipScrollView, View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        chipScrollView.fullScroll(View.FOCUS_DOWN);
    }

    private void onPrimaryActionClicked(View view) {
        UiUtils.hideKeyboard(this);
        ActivityUtils.close(getActivity());
    }

    /**
     * Runs on the UI thread after the save finishes, switching the label to save and closing the
     * activity.
     */
    private void setActionLabel(View view) {
        ((TextView) view).setText(Strings.save);
        ActivityUtils.close(getActivity());
    }

    /**
     * Runs on the background executor, which keeps the write off the UI thread; the view update is
     * posted back to the UI thread.
     */
    private void refreshAfterDelay(View view) {
        resultProvider.save();
        UiUtils.runOnUiThread(() -> setActionLabel(view));
    }

    /**
     * The label switches to the uppercase saving text before the guards, so it changes even when
     * the save is skipped because one is pending or there is no action.
     */
    private void onSecondaryActionClicked(View view) {
        ((TextView) view).setText(getString(Strings.saving).toUpperCase());

        UiUtils.hideKeyboard(this);
        if (refreshPending)
            return;

        if (getAction() == null)
            return;

        refreshPending = true;
        BackgroundExecutor.getInstance().execute(
                () -> refreshAfterDelay(view));
    }

    /**
     * Each keystroke restarts loader 123542 with the query, replacing the previous search's
     * loader.
     */
    private void search(String query) {
        Bundle args = new Bundle();
        args.putString("args_search", query);

        LoaderManager.getInstance(this)
                .restartLoader(123542, args, this);
    }

    private ChipView createChip(SelectionItem chipModel) {
        ChipView chip = new ChipView(chipModel, getAction(), chipContainer);
        chip.init();
        chip.setOnClickListener(view -> onChipRemoved(chipModel, view));

        return chip;
    }

    private void setupSearchInput() {
        searchInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                search(text.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        searchInput.setHint(AppStrings.getSearchHint());

        // Starts without a cursor; search("") runs the first load, and onLoadFinished then swaps
        // the results in.
        resultAdapter = new SearchResultAdapter(getContext(),
                null);

        search("");

        resultList.setAdapter(resultAdapter);
        resultList.setOnItemClickListener(this::onResultClicked);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        final String match = args.getString("args_search", "");
        return resultProvider.createLoader(match);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        resultAdapter.swapCursor(data);
    }

    @Override
    public void onResultsChanged(Collection<SelectionItem> result) {
        chipContainer.removeAllViews();
        addChips();
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // The null check covers a reset that arrives before setupSearchInput has created the
        // adapter.
        if (resultAdapter != null)
            resultAdapter.swapCursor(null);
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        ViewUtils.addTextMenuItem(
                menu,
                getString(Strings.cancel).toUpperCase(),
                this::onPrimaryActionClicked);

        ViewUtils.addTextMenuItem(
                menu,
                getString(Strings.save).toUpperCase(),
                this::onSecondaryActionClicked);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(Layouts.venue_search, container, false);
    }

    @Override
    public void onPause() {
        super.onPause();

        // The null check is needed because resultProvider is set only in onActivityCreated.
        if (resultProvider != null) {
            resultProvider.removeListener(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (resultProvider != null) {
            // Paired with removeListener in onPause().
            resultProvider.addListener(this);
        }
    }

    @Override
    public void onStop() {
        UiUtils.hideKeyboard(this);
        super.onStop();
    }
}
