/*
 * Shows either a list of categories or the entries of one chosen category, and swaps between them
 * with two cursor loaders. The shared state is selectedCategoryId. It is -1 at the top level and
 * is set from the navigation path, from a row click or from saved state; a back press clears it
 * again. setupContent builds the list only when the account is logged in, attendee-enabled and its
 * attendee data is ready. In that case it adds two sub-adapters to the inherited composite
 * adapter, restarts the matching loader and adds a favorites header once. Otherwise the
 * empty-state getters choose a login, register or settings prompt from the same account checks, in
 * the same order.
 */
package app.ui;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.loader.app.LoaderManager;

import navigation.ActionClick;
import model.FavoriteChangeEvent;

import adapters.AlphaIndexAdapter;
import adapters.SyncObjectItem;

import app.api.AccountManager;
import app.api.FeatureFlags;
import app.config.AppConfig;
import app.config.ConfigStrings;
import app.screenview.AttendeeListScreen;
import app.screenview.ScreenViewTracker;

import com.selbero.azimov.model.Category;
import com.selbero.azimov.model.EventModel;

import androidx.loader.content.Loader;

import res.Drawables;
import app.res2.LayoutRes;
import app.res2.ResourceIds;
import app.res2.StringRes;

import store.FavoriteRepository;

import util.EventBusUtil;
import ev.PathHasher;
import util.UiThread;
import org.greenrobot.eventbus.Subscribe;

public class CategoryListFragment extends AdListFragment {

    /**
     * Receives loader 0's cursor (the categories); a click on one of its rows goes to
     * selectCategory, which drills into that category.
     */
    private SyncObjectItem listAdapter;
    /**
     * Receives loader 1's cursor (the entries of selectedCategoryId); a click on one of its rows
     * goes to openCategory, which posts an EventModel.
     */
    private AlphaIndexAdapter categoryAdapter;

    private TextView countView;
    /**
     * Keeps the header from being added twice to the same ListView; onDestroyView resets it so a
     * new view gets its own header.
     */
    private boolean headerAdded;
    /**
     * -1 means no category is chosen and the top-level list is wanted; any other value is the id
     * passed to the loader 1 query.
     */
    private long selectedCategoryId = -1;


    /**
     * Turns the list action's path into an id with PathHasher. It returns -1 when there is no
     * action or the hash gives null. setupContent uses it to preselect a category, and
     * onBackPressed uses it to decide whether back may return to the top level.
     */
    private long findStoredId() {
        ActionClick actionClick = getListActionClick();
        if (actionClick != null) {
            Long saveId = PathHasher.hashToId(actionClick.getPath(), null);
            if (saveId != null) {
                return saveId;
            }
        }
        return -1;
    }

    /**
     * Fast scroll stays on at the top level and for most category names; it is turned off only
     * when the chosen category's name has one character or none. A null name leaves it on.
     */
    private void setupCategoryList() {
        ListView listView = getListView();
        categoryAdapter = new AlphaIndexAdapter(getActivity(), CategoryListFragment::openCategory);
        if(selectedCategoryId != -1) {
            Category category =  new Category(selectedCategoryId);
            String categoryName = category.name();
            if(categoryName != null && categoryName.length() <= 1) {
                listView.setFastScrollEnabled(false);
            } else {
                listView.setFastScrollEnabled(true);
            }
        } else {
            listView.setFastScrollEnabled(true);
        }
        adapter.addAdapter(categoryAdapter);
    }

    private void setupListAdapter() {
        listAdapter = new SyncObjectItem(getActivity(), this::selectCategory);
        adapter.addAdapter(listAdapter);
    }

    /**
     * The header is built only once per view and only when the favorites deep link has text.
     * countView is assigned before updateCount runs, so the first count is shown at once. Later
     * FavoriteChangeEvents refresh the same TextView.
     */
    private void addHeader() {
        String link = AppConfig.getFavoritesAttendeesDeepLink();
        if (!headerAdded && UiThread.hasText(link)) {
            headerAdded = true;
            View header = LayoutInflater.from(getContext()).inflate(LayoutRes.categoryHeader, null);
            TextView title = header.findViewById(ResourceIds.headerTitle);
            title.setText(ConfigStrings.getHeaderText());
            countView = header.findViewById(ResourceIds.countView);
            updateCount();
            getListView().addHeaderView(header);
            header.setOnClickListener(v -> openLink(link , v));
        }
    }

    /**
     * Plain login for a user who is not logged in; the content is not rebuilt here.
     */
    private void onLoginClick(View view) {
        AccountManager.getInstance().startLogin(getActivity(), null);
    }

    /**
     * A null or false result is ignored. Only a successful attendee login rebuilds the list.
     */
    private void onLoginResult(Boolean success) {
        if (success != null && success) {
            setupContent();
        }
    }

    /**
     * Used when the account is logged in but attendee login is still required; on success the
     * callback re-runs setupContent.
     */
    private void onLoginRequested(View view) {
        AccountManager.getInstance().loginWithResult(getActivity(), this::onLoginResult);
    }

    private static void openSettings(View v) {
        EventBusUtil.post(new ActionClick("/settings"));
    }

    /**
     * The row's tag must hold a Long id. Ids of zero or below are ignored, so placeholder rows do
     * nothing when clicked.
     */
    private static void openCategory(View view) {
        long categoryId = (long) view.getTag();
        if (categoryId > 0) {
            EventBusUtil.post(new EventModel(categoryId));
        }
    }

    /**
     * Stores the clicked category and rebuilds the content. Because the id is no longer -1,
     * restartLoader then picks loader 1 and sets the title to the category's name.
     */
    private void selectCategory(View view) {
        long categoryId = (long) view.getTag();
        if (categoryId > 0) {
            selectedCategoryId = categoryId;
            setupContent();
        }
    }

    private static void openLink(String link, View view) {
        EventBusUtil.post(new ActionClick(Uri.parse(link)));
    }

    /**
     * The action's index becomes a string filter shared by both queries; for example, index 3
     * gives "3". With no action, or an index of -1, the filter is null. Id 0 queries categories,
     * id 1 queries the entries of selectedCategoryId, and any other id gets no loader.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        ActionClick actionClick = getListActionClick();
        int index;
        String filter = null;
        if (actionClick != null &&
                (index = actionClick.getIndex()) > -1) {
            filter = Integer.toString(index);
        }
        switch (id) {
            case 0:
                return Category.queryByFilter(getActivity(), filter);
            case 1:
                return EventModel.queryByCategory(getActivity(), selectedCategoryId, filter);
            default:
                return null;
        }
    }

    /**
     * Loader 0 is chosen only when no category is selected and categories exist. With -1 and no
     * categories, loader 1 runs with id -1, and the title comes from a Category built for that id.
     */
    protected void restartLoader() {
        if(selectedCategoryId == -1 && Category.hasCategories(getContext())){
            setActivityTitle(getTitle());
            LoaderManager.getInstance(this).restartLoader(0, null, this);
        } else {
            Category category =  new Category(selectedCategoryId);
            setActivityTitle(category.name());
            LoaderManager.getInstance(this).restartLoader(1, null, this);
        }
    }

    /**
     * Shows the empty view on the fragment's root, when it exists, before setupContent either
     * fills the list or resets the empty state.
     */
    private void refreshHeader() {
        View header = getView();
        if (header != null) {
            showEmptyView(header);
        }
        setupContent();
    }

    protected void setActivityTitle(CharSequence title){
        Activity activity = getActivity();
        if(activity != null){
            activity.setTitle(title);
        }
    }

    /**
     * The content is rebuilt only while the empty view is visible, so a list that is already
     * filled is not rebuilt on every start. The screen view is tracked only when both an action
     * and a navigation state are present.
     */
    protected void refreshView() {
        View emptyView = getEmptyView();
        if (emptyView != null &&
                emptyView.getVisibility() == View.VISIBLE) {
            refreshHeader();
        }
        // Track the screen view
        if (getListActionClick() != null && getNavigationState() != null) {
            ScreenViewTracker.trackScreenViewWithDelegate(
                    new AttendeeListScreen(getListActionClick()));
        }
    }

    /**
     * Does nothing until addHeader has set countView, and again after onDestroyView clears it.
     */
    private void updateCount() {
        if (countView != null) {
            FavoriteRepository repository = new FavoriteRepository();
            countView.setText(String.valueOf(repository.getCount()));
        }
    }

    /**
     * The empty action shows in exactly the three states that getAdClickListener handles itself:
     * not logged in, attendee login required, or attendee disabled.
     */
    @Override
    protected boolean hasEmptyAction() {
        AccountManager accountManager = AccountManager.getInstance();
        return !accountManager.isLoggedIn() ||
                accountManager.isAttendeeLoginRequired() ||
                !accountManager.isAttendeeEnabled();
    }

    /**
     * No icon once the user is logged in with attendees enabled. Every other case gets the
     * empty-state drawable.
     */
    @Override
    public Drawable getEmptyIcon() {

        AccountManager accountManager = AccountManager.getInstance();
        return accountManager.isLoggedIn() &&
                accountManager.isAttendeeEnabled() ? null :
                ContextCompat.getDrawable(getContext(), Drawables.icEmptyState);
    }

    /**
     * The checks run in priority order: login, then registration, then the attendee_list feature
     * flag, then attendee enablement. After that comes a title that depends on the selection, and
     * null while data is not ready. For example, a logged-in user with data ready and
     * selectedCategoryId -1 gets allCategoriesTitle.
     */
    @Override
    public String getEmptyTitle() {
        AccountManager accountManager = AccountManager.getInstance();
        return !accountManager.isLoggedIn() ?
                ConfigStrings.getLoginHint() :
                accountManager.isAttendeeLoginRequired() ?
                        ConfigStrings.getRegisterHint() :
                        !FeatureFlags.getInstance().isEnabled(FeatureFlags.Feature.attendee_list) ?
                                ConfigStrings.getAttendeeListTitle() :
                                !accountManager.isAttendeeEnabled() ?
                                ConfigStrings.getSettingsHint() :
                                accountManager.isAttendeeDataReady() ? getString(selectedCategoryId == -1 ?
                                        StringRes.allCategoriesTitle :
                                        StringRes.categoryTitle):
                                        null;
    }

    /**
     * Every branch returns the same configured text, except one. The result is null only when
     * nothing blocks the list but the attendee data is not yet ready.
     */
    @Override
    public String getEmptyMessage() {
        AccountManager accountManager = AccountManager.getInstance();
        return !accountManager.isLoggedIn() ||
                accountManager.isAttendeeLoginRequired() ||
                !FeatureFlags.getInstance().isEnabled(FeatureFlags.Feature.attendee_list) ||
                !accountManager.isAttendeeEnabled() ?
                ConfigStrings.getEmptyMessageText() :
                accountManager.isAttendeeDataReady() ?
                ConfigStrings.getEmptyMessageText() :
                null;
    }

    /**
     * The label matches the listener that getAdClickListener returns for the same state, so the
     * button text and the click action always agree.
     */
    @Override
    public String getEmptyActionText() {

        AccountManager accountManager = AccountManager.getInstance();
        return !accountManager.isLoggedIn() ?
                getString(StringRes.loginTitle) :
                accountManager.isAttendeeLoginRequired() ?
                        getString(StringRes.registerTitle) :
                        !accountManager.isAttendeeEnabled() ?
                                getString(StringRes.settingsTitle) :
                                super.getEmptyActionText();
    }

    /**
     * Same order as getEmptyActionText: login, then attendee login with a result callback, then
     * settings. Otherwise the superclass's listener is used.
     */
    @Override
    protected View.OnClickListener getAdClickListener() {
        AccountManager accountManager = AccountManager.getInstance();
        if (!accountManager.isLoggedIn()) {
            return this::onLoginClick;
        } else if (accountManager.isAttendeeLoginRequired()) {
            return this::onLoginRequested;
        } else if (!accountManager.isAttendeeEnabled()) {
            return CategoryListFragment::openSettings;
        } else {
            return super.getAdClickListener();
        }
    }

    @Override
    protected boolean isAdSupported() {
        return true;
    }

    /**
     * The superclass runs first. An id from the navigation path then overrides any restored or
     * clicked selection, and the loader is restarted before the header is added.
     */
    @Override
    protected void setupContent() {
        super.setupContent();
        AccountManager accountManager = AccountManager.getInstance();
        if (accountManager.isLoggedIn() &&
                accountManager.isAttendeeEnabled() &&
                accountManager.isAttendeeDataReady()) {
            // -1 from findStoredId leaves the current selection as it is.
            long saveId = findStoredId();
            if (saveId != -1) {
                selectedCategoryId = saveId;
            }
            setupCategoryList();
            setupListAdapter();
            restartLoader();
            addHeader();
        } else {
            resetEmptyState();
        }
    }

    /**
     * Only one of the two sub-adapters holds a cursor at a time; the other gets null, so
     * categories and entries never show together. The composite adapter is then told about the
     * change, and the list is shown before the superclass handles the result.
     */
    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        switch (loader.getId()) {
            case 0:
                listAdapter.swapCursor(data);
                categoryAdapter.swapCursor(null);
                adapter.notifyDataSetChanged();
                break;
            case 1:
                categoryAdapter.swapCursor(data);
                listAdapter.swapCursor(null);
                adapter.notifyDataSetChanged();
                break;
        }
        // Enable listview
        setListShown(true);
        super.onLoadFinished(loader, data);
    }

    /**
     * The null checks cover a reset that arrives before setupContent has created the sub-adapters.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        switch (loader.getId()) {
            case 0:
                if (listAdapter != null) {
                    listAdapter.swapCursor(null);
                    adapter.notifyDataSetChanged();
                }
                break;
            case 1:
                if (categoryAdapter != null) {
                    categoryAdapter.swapCursor(null);
                    adapter.notifyDataSetChanged();
                }
                break;
        }

    }

    @Override
    public void onDestroyView() {
        // Clears the flag so a recreated view gets its header again. Dropping countView stops
        // updateCount from writing to a detached view.
        headerAdded = false;
        countView = null;
        super.onDestroyView();
    }

    @Override
    public boolean onBackPressed() {

        // Back returns from one category to the top level and consumes the event. A category that
        // came from the navigation path is not cleared; in that case, and at the top level, the
        // superclass handles back.
        if(selectedCategoryId > -1 && findStoredId() == -1){
            selectedCategoryId = -1;
            restartLoader();
            return true;
        }

        return super.onBackPressed();
    }

    @Override
    public void onStart() {
        super.onStart();
        refreshView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the chosen category across recreation; onViewCreated reads it back with the same
        // key.
        outState.putLong("SAVE_CATEGORY_SERIAL", selectedCategoryId);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if(savedInstanceState != null) {
            // Restored before the superclass handles the view, so the id is already in place for
            // anything that call triggers; -1 is the default when the key is missing.
            selectedCategoryId = savedInstanceState.getLong("SAVE_CATEGORY_SERIAL", -1);
        }
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * A readiness or login event may unblock the list, so the empty view and the content are
     * rebuilt.
     */
    @Subscribe
    public void onAttendeeDbReady(AccountManager.AttendeeDbReadyEvent event) {
        refreshHeader();
    }

    @Subscribe
    public void onAttendeeLogin(AccountManager.AttendeeLoginEvent event) {
        refreshHeader();
    }

    /**
     * Only the header count changes; the list is not reloaded.
     */
    @Subscribe
    public void onFavoriteChange(FavoriteChangeEvent event) {
        updateCount();
    }
}
