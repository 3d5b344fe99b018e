/*
 * Shows a list under an optional strip of rotating ad banners, with an empty view for when there
 * are no rows. setupList calls loadBannerAds before setupContent attaches a fresh ItemAdapter, so
 * the blank header row that makes room for the banner is added first. The banner floats over the
 * list in bannerContainer. refreshBannerHeight keeps that header as tall as the banner, and a
 * scroll listener slides the banner out when scrolling down and back in when scrolling up. onStart
 * and onStop resume and stop rotation, while loader results, setLoading and setListShown switch
 * between the list and the empty view.
 */
package app.ui;

import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import com.selbero.azimov.model.AdItem;
import com.selbero.azimov.model.AdRepository;
import com.selbero.azimov.model.ResourceUtils;
import com.selbero.azimov.view.AdBannerView;
import com.selbero.azimov.view.emptyview.EmptyView;

import app.api.AccountManager;
import app.config.AppConfig;
import items.ItemAdapter;
import res.AnimRes;
import app.res2.LayoutRes;
import app.res2.ResourceIds;
import app.res2.ResourceIdsB;
import app.res2.StringRes;

import java.util.ArrayList;
import androidx.loader.content.Loader;

public abstract class AdListFragment extends BaseFragment2 {

    /**
     * Created anew by every setupContent call, after which subclasses fill it.
     */
    protected ItemAdapter adapter;
    /**
     * Holds the first visible row seen by the previous scroll callback and is used to tell the
     * scroll direction; it starts at 0.
     */
    private double lastScrollY;
    /**
     * Stays null when no banners were returned, and every method that uses it checks for that
     * first.
     */
    private AdBannerView bannerView;
    private FrameLayout bannerContainer;
    /**
     * Blank list header sized to the banner's height so the first row is not hidden under the
     * banner; onDestroyView clears it so the next list view gets its own header.
     */
    private View headerView;
    private View listView;
    private EmptyView emptyView;

    private void loadBannerAds() {

        // The fragment itself is passed along with the context; an empty result leaves the banner,
        // the header and the scroll listener unset.
        ArrayList<AdItem> adItems = AdRepository.getBanners(
                getContext(),
                this);

        if (adItems.size() > 0) {
            // The rotation interval is converted from seconds to milliseconds, e.g. 2.5 seconds
            // gives 2500; each time a banner is shown, the listener resizes the header.
            bannerView = new AdBannerView(
                    this,
                    adItems,
                    (int) (AppConfig.getBannerRotationSeconds() * 1000.0),
                    new AdBannerView.AdBannerListener() {
                        @Override
                        public void onBannerShown(View bannerView) {
                            refreshBannerHeight();
                        }
                    });

            // The header is added only while headerView is null, so a list view never gets more
            // than one of these headers.
            if (headerView == null) {
                headerView = new View(getActivity());
                getListView().addHeaderView(headerView);
            }
            bannerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    // Only a change in width or height triggers a resize; a move that keeps the
                    // same size does not.
                    if ((right - left) != (oldRight - oldLeft) ||
                            (bottom - top) != (oldBottom - oldTop)) {
                        refreshBannerHeight();
                    }
                }
            });
            bannerView.setVisibility(View.VISIBLE);
            bannerContainer.addView(bannerView);
            bannerContainer.setVisibility(View.VISIBLE);
            bannerContainer.setContentDescription("banner ads");

            // Loaded once and reused for every hide; when it ends, the container is set invisible
            // so the banner stays hidden after the animation.
            final Animation hideAnimation = AnimationUtils.loadAnimation(getContext(), AnimRes.bannerHide);
            hideAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    bannerContainer.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });

            // Hides the banner while scrolling down and shows it again while scrolling up
            getListView().setOnScrollListener(new AbsListView.OnScrollListener() {
                boolean bannerVisible = true;

                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                     int totalItemCount) {

                    // Compares the first visible row with the previous one: lastScrollY 5 and
                    // firstVisibleItem 3 give -2, a scroll up, so the banner comes back; 3 then 6
                    // gives 3 and hides it; equal values change nothing. bannerVisible keeps the
                    // same animation from restarting on every callback.
                    if (firstVisibleItem - lastScrollY < 0) {
                        if (!bannerVisible) {
                            bannerContainer.startAnimation(AnimationUtils.loadAnimation(getContext(), AnimRes.bannerShow));
                            bannerContainer.setVisibility(View.VISIBLE);
                            // Rotation stopped by the hide is restarted together with the show
                            // animation.
                            bannerView.resume();
                            bannerView.startRotation();

                            bannerVisible = true;
                        }
                    } else if (firstVisibleItem - lastScrollY > 0) {
                        if (bannerVisible) {
                            bannerVisible = false;
                            bannerContainer.startAnimation(hideAnimation);
                            bannerView.stopRotation();
                        }
                    }

                    // Stored after the comparison, so the next callback compares against this row.
                    lastScrollY = firstVisibleItem;
                }
            });
        }
    }

    protected View.OnClickListener getAdClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty-view action that starts login with a null second argument; it is attached
                // only when hasEmptyAction returns true.
                AccountManager.getInstance().startLogin(getActivity(), null);
            }
        };
    }

    protected String getEmptyActionText() {
        return getString(StringRes.loginAction);
    }

    public Drawable getEmptyIcon() {
        return ResourceUtils.Drawables.from(getContext()).resource(ResourceIdsB.emptyListIcon).get();
    }

    public String getEmptyTitle() {
        return getString(StringRes.emptyTitle);
    }

    public String getEmptyMessage() {
        return getString(StringRes.emptyMessage);
    }

    public EmptyView getEmptyView() {
        return emptyView;
    }

    protected void showEmptyView(View root) {

        // The content is set up while the view is hidden, and updateEmptyState or setLoading
        // decide when it appears; a layout without an empty view skips all of this.
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);

            EmptyView.Builder builder = EmptyView.Builder.of(emptyView)
                    .title(getEmptyTitle())
                    .message(getEmptyMessage())
                    .image(getEmptyIcon());

            if (hasEmptyAction()) {
                builder.action(getAdClickListener(), getEmptyActionText());
            }

            builder.apply();
        }
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // A null cursor is treated the same as an empty one.
        boolean hasItems = data != null && data.getCount() > 0;
        updateEmptyState(hasItems);
    }

    public void setLoadingState(boolean loading) {
        setLoading(loading);
    }

    protected void resetEmptyState() {
        updateEmptyState(false);
    }

    protected void updateEmptyState(boolean hasItems) {
        if (emptyView != null) {
            if (hasItems) {
                emptyView.setVisibility(View.GONE);
            } else {
                // An empty result shows the view in state 0, while setLoading(false) uses state 1.
                emptyView.setState(0);
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(LayoutRes.listWithBanner, container, false);
        return root;
    }

    /**
     * The height is read in a runnable posted to the banner, so it runs after the pending layout.
     * A height of 0 leaves the header unchanged, and a header that onDestroyView has cleared ends
     * the run early.
     */
    protected void refreshBannerHeight() {

        if (bannerView == null) {
            return;
        }

        bannerView.post(new Runnable() {
            @Override
            public void run() {
                if (headerView == null) {
                    return;
                }
                int height = bannerView.getHeight();
                if (height > 0) {
                    headerView.setLayoutParams(
                            new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height));
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        // The adapter is detached before the base class tears down the view, and headerView is
        // cleared afterwards so a later loadBannerAds adds a new header to the new list.
        getListView().setAdapter(null);
        super.onDestroyView();
        headerView = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Rotation runs only while the fragment is started; onStop stops it again.
        if (bannerView != null) {
            bannerView.resume();
            bannerView.startRotation();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (bannerView != null) {
            bannerView.stopRotation();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        bannerContainer = (FrameLayout) view.findViewById(ResourceIds.bannerContainer);
        emptyView = (EmptyView) view.findViewById(ResourceIds.emptyView);
        // Kept as a plain View because only its visibility is changed here.
        listView = view.findViewById(android.R.id.list);

        // Sets up the empty view's content, still hidden, as soon as the views are found.
        showEmptyView(view);
    }

    /** The list's own layout has no progress view: the list shows or hides. */
    @Override
    public void setListShown(boolean shown) {
        if (listView != null) {
            listView.setVisibility(shown ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void setLoading(boolean loading) {
        if (emptyView == null || listView == null) {
            return;
        }

        // While loading, the list is shown and the empty view hidden; once loading ends the two
        // swap, and the empty view takes state 1 whether or not any rows arrived.
        if (loading) {
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.GONE);
            emptyView.setState(1);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void setupList() {
        // Banners are loaded first so the header exists before setupContent attaches the adapter.
        if (isAdSupported()) {
            loadBannerAds();
        }
        setupContent();
    }

    /**
     * Builds the list's content anew: an empty adapter that subclasses fill with their parts.
     */
    protected void setupContent() {
        adapter = new ItemAdapter();
        getListView().setAdapter(adapter);
    }

    /** Whether the list shows the ad banners over its rows. */
    protected boolean isAdSupported() {
        return true;
    }

    /**
     * Subclasses return true to add the login action to the empty view.
     */
    protected boolean hasEmptyAction() {
        return false;
    }
}
