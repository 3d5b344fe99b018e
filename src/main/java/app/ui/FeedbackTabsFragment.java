/*
 * Two-tab feedback screen. onCreateView inflates the layout and keeps the ViewPager. onViewCreated
 * then gives the pager a FeedbackPagerAdapter on the child fragment manager, binds and styles the
 * tab strip, clears any pending feedback update and sets up an optional banner. The adapter builds
 * one feedback list fragment per tab and tells it which tab it shows through a FeedbackTab value
 * in its arguments.
 */
package app.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.pritelor.core.model.ServiceLocator;
import com.selbero.azimov.view.PagerSlidingTabStrip;

import app.config.AppConfig;
import app.res2.LocalizedStrings;

import app.res2.LayoutRes;
import app.res2.ResourceIds;

import util.ImageLoader;
import app.util.TabStripStyler;
import util.WebLinks;

public class FeedbackTabsFragment extends BaseFragment {
    private ViewPager viewPager;

    @Override
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        final View inflate = layoutInflater.inflate(LayoutRes.fragment_feedback_tabs, viewGroup, false);
        // Kept in a field because onViewCreated, which runs after this method, attaches the
        // adapter and the tab strip to it.
        this.viewPager = (ViewPager) inflate.findViewById(ResourceIds.feedback_pager);
        return inflate;
    }

    private void showHelp(final View view) {
        // The clicked view is ignored; the link URL always comes from AppConfig.
        WebLinks.Builder.forUrl(this.getActivity(), AppConfig.getEvaluationBannerLinkUrl()).open();
    }

    private void setupBanner(final View view) {
        final ImageView imageView = (ImageView) view.findViewById(ResourceIds.feedback_banner);
        final String evaluationBannerPictureUrl = AppConfig.getEvaluationBannerPictureUrl();
        // Without a picture URL the banner keeps the visibility set in the layout and gets no
        // click handler.
        if (!TextUtils.isEmpty(evaluationBannerPictureUrl)) {
            imageView.setVisibility(View.VISIBLE);
            ImageLoader.Request.of(imageView, evaluationBannerPictureUrl).load();
            imageView.setOnClickListener(this::showHelp);
        }
    }

    @Override
    public void onViewCreated(final View view, final Bundle bundle) {
        super.onViewCreated(view, bundle);
        // The child fragment manager scopes the page fragments to this fragment rather than to the
        // activity.
        this.viewPager.setAdapter(new FeedbackPagerAdapter(this.getChildFragmentManager()));
        final PagerSlidingTabStrip pagerSlidingTabStrip = (PagerSlidingTabStrip) view.findViewById(ResourceIds.feedback_tabs);
        TabStripStyler.apply(pagerSlidingTabStrip);
        pagerSlidingTabStrip.setViewPager(this.viewPager);
        pagerSlidingTabStrip.setShouldExpand(true);
        // Opening this screen consumes the pending update by resetting it to null.
        if (ServiceLocator.getInstance().getFeedbackState().hasUpdate()) {
            ServiceLocator.getInstance().getFeedbackState().setUpdate(null);
        }
        this.setupBanner(view);
    }

    public static class FeedbackPagerAdapter extends FragmentPagerAdapter {

        public FeedbackPagerAdapter(final FragmentManager fragmentManager) {
            // Flag 1 is FragmentPagerAdapter's resume-only-current-fragment behavior, so only the
            // visible page reaches the resumed state.
            super(fragmentManager, 1);
        }

        @Override
        public CharSequence getPageTitle(final int position) {
            // Position 0 is the pending tab; every other position, which with a count of 2 means
            // position 1, is the completed tab.
            if (position == 0) {
                return LocalizedStrings.pendingTabTitle();
            }
            return LocalizedStrings.completedTabTitle();
        }

        @Override
        public Fragment getItem(final int position) {
            final Bundle bundle = new Bundle();
            // The tab type goes in as a Serializable enum under this key. FragmentPagerAdapter
            // calls getItem only when the page fragment is not already held by the manager.
            if (position == 0) {
                bundle.putSerializable("FeedbackViewPager_Fragment.KEY_TAB_TYPE", FeedbackTab.PENDING);
            }
            else {
                bundle.putSerializable("FeedbackViewPager_Fragment.KEY_TAB_TYPE", FeedbackTab.COMPLETED);
            }
            final Fragment fragment = ServiceLocator.getInstance().createFeedbackListFragment();
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public int getCount() {
            return 2;
        }
    }

    public enum FeedbackTab
    {
        PENDING,
        COMPLETED;
    }
}
