package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import navigation.ActionClick;
import app.res2.LayoutRes;
import app.res2.ResourceIds;
import app.util.TabStripStyler;

import com.selbero.azimov.view.PagerSlidingTabStrip;

public abstract class TabbedFragment extends BaseViewFragment implements ViewPager.OnPageChangeListener {

    protected ViewPager pager;
    protected PagerAdapter adapter;

    protected PagerSlidingTabStrip tabStrip;

    /**
     * Builds the fragment tag for a pager view id and an item index.
     *
     * @param viewId id of the view.
     * @param index  index of the item.
     * @return Name of a fragment.
     */
    public static String makeFragmentName(int viewId, int index) {
        // Follows the tag format used for ViewPager fragments; for example, view id 7 and index 2
        // give "android:switcher:7:2".
        return "android:switcher:" + viewId + ":" + index;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout_ attributes on the layout's root element are
        // not applied.
        View layout = inflater.inflate(LayoutRes.tabbedFragment, null);

        return layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Set up the pager
        setupPager(view);
    }

    @Override
    public void onPageScrollStateChanged(int position) {
        // Does nothing
    }

    @Override
    public void onPageSelected(int position) {
        // Does nothing
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Does nothing
    }

    /**
     * Gets the current fragment.
     *
     * @return The current fragment for the current pager position.
     */
    public Fragment getCurrentFragment() {
        return getFragment(pager.getCurrentItem());
    }

    /**
     * Returns the fragment at the given position, taken from the adapter when it is an
     * {@link FragmentStatePagerAdapter}, otherwise looked up by its tag.
     */
    public Fragment getFragment(int position) {
        if (adapter instanceof FragmentStatePagerAdapter) {
            return (Fragment) adapter.instantiateItem(pager, position);
        } else {
            // The tag lookup only finds fragments that were added under the name built by
            // makeFragmentName.
            return getChildFragmentManager().findFragmentByTag(makeFragmentName(pager.getId(), position));
        }
    }

    /**
     * The adapter is attached to the pager before the tab strip is bound to it. A tab requested by
     * the host activity, when it is greater than -1, overrides the one given in the arguments
     * because it is applied last.
     */
    protected void setupPager(View view) {

        // Obtain the view pager and create the adapter
        adapter = createAdapter();
        pager = view.findViewById(ResourceIds.idPager);
        pager.setAdapter(adapter);

        TabStripStyler.apply(tabStrip = (PagerSlidingTabStrip) getView().findViewById(ResourceIds.idTabStrip));
        tabStrip.setViewPager(pager);
        tabStrip.setOnPageChangeListener(this);

        // Select the tab passed in the arguments.
        if (getArguments() != null && getArguments().containsKey("KEY_SELECTED_TAB_POSITION")) {
            int index = getArguments().getInt("KEY_SELECTED_TAB_POSITION", 0);
            pager.setCurrentItem(index);
        }

        // Select the tab requested by the host activity.
        ActionClick action = getBaseActivity();

        if (action != null) {
            int index = action.getTabPosition();
            if (index > -1) {
                pager.setCurrentItem(index);
            }
        }

        // Hide or show the tab strip
        if (adapter.getCount() > 1) {
            tabStrip.setVisibility(View.VISIBLE);
        } else {
            tabStrip.setVisibility(View.GONE);
        }

        tabStrip.setShouldExpand(true);
    }

    protected abstract PagerAdapter createAdapter();
}
