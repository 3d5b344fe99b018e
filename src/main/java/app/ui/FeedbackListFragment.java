/*
 * Lists the sessions of one feedback tab, completed or pending, through loader 0. The tab comes
 * from the arguments, falls back to PENDING, and is cached. setupContent builds a FeedbackAdapter
 * and hides the list until the first load. The loader is restarted on every start and whenever the
 * required feedback changes, so the list follows the store. A row click opens its session.
 */
package app.ui;

import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import androidx.loader.app.LoaderManager;

import adapters.FeedbackAdapter;

import app.config.AppConfig;
import app.config.ConfigStrings;

import com.pritelor.core.model.ServiceLocator;
import com.selbero.azimov.model.SessionModel;

import java.util.List;

import androidx.loader.content.Loader;

import app.res2.StringRes;

import store.FeedbackStore;
import org.greenrobot.eventbus.Subscribe;

public class FeedbackListFragment extends CursorListFragment {

    private FeedbackTabsFragment.FeedbackTab tabType;
    /**
     * Read by createAdapter when setupContent runs, so any replacement must be made before then.
     */
    protected View.OnClickListener itemClickListener = FeedbackListFragment::openItem;

    /**
     * Ids of zero or below are ignored.
     */
    private static void openItem(View view) {
        long sessionId = FeedbackAdapter.getTagId(view);
        if (sessionId > 0) {
            new SessionModel(sessionId).open();
        }
    }

    @Override
    public CharSequence getTitle() {
        return ConfigStrings.getFeedbackTitle();
    }

    @Override
    public String getEmptyMessage() {
        // The empty text follows the tab; any tab other than COMPLETED gets the pending message.
        return getTabType() == FeedbackTabsFragment.FeedbackTab.COMPLETED ?
                getString(StringRes.feedbackCompleted) :
                getString(StringRes.feedbackPending);
    }

    @Override
    public String getEmptyTitle() {
        return null;
    }

    @Override
    public Drawable getEmptyIcon() {
        return null;
    }

    @Override
    protected void setupContent() {
        super.setupContent();
        // createAdapter must return a FeedbackAdapter, because it is cast right away to set the
        // favorite icon and header options. The list stays hidden until onLoadFinished shows it.
        cursorAdapter = createAdapter();
        ((FeedbackAdapter) cursorAdapter)
                .setShowFavoriteIcon(AppConfig.isShowPendingFeedbackFavoriteIcon());
        adapter.addAdapter(cursorAdapter);
        ((FeedbackAdapter) cursorAdapter).setShowHeader(true);
        setListShown(false);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        switch (id) {
            case 0:
                return createCursor();
            default:
                return null;

        }
    }

    protected FeedbackAdapter createAdapter() {
        return ServiceLocator.getInstance()
                .createFeedbackAdapter(getActivity(), null, itemClickListener);
    }

    protected Loader<Cursor> createCursor() {
        // The tab's completed flag picks which stored feedback session ids to query; the loader
        // then loads exactly those sessions.
        List<Long> sessionIds = FeedbackStore.getFeedbackIds(
                getTabType() == FeedbackTabsFragment.FeedbackTab.COMPLETED);
        return SessionModel.queryByIds(getContext(), sessionIds);
    }

    /**
     * Resolved once and cached. A missing arguments bundle or key gives PENDING.
     */
    protected FeedbackTabsFragment.FeedbackTab getTabType() {
        if (tabType == null) {
            if (getArguments() != null &&
                    getArguments().containsKey("FeedbackViewPager_Fragment.KEY_TAB_TYPE")) {
                tabType = (FeedbackTabsFragment.FeedbackTab) getArguments()
                        .getSerializable("FeedbackViewPager_Fragment.KEY_TAB_TYPE");
            } else {
                tabType = FeedbackTabsFragment.FeedbackTab.PENDING;
            }
        }

        return tabType;
    }

    protected void restartLoader() {
        LoaderManager.getInstance(this).restartLoader(0, null, this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Restarted on every start so feedback given elsewhere shows on return.
        restartLoader();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Subscribe
    public void onRequiredFeedbackChanged(FeedbackStore.RequiredFeedbackChanged event) {
        restartLoader();
    }
}
