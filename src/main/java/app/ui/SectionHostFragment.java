/*
 * Builds a search screen from two child fragments: a search bar that gets a copy of this
 * fragment's arguments, and a results area. The results area is a single results list, or, when
 * tabbed search is enabled, a pager with one results tab per category name. The search bar is
 * found or created in onCreate. onViewCreated adds it together with the results fragment in one
 * transaction, and only when the bar is not yet added.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentPagerAdapter;

import com.selbero.azimov.model.Category;

import app.config.AppConfig;
import app.config.AppStrings;

import app.res2.LayoutRes;
import app.res2.ResourceIds;

public class SectionHostFragment extends BaseFragment {


    private SearchBarFragment contentFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The search bar fragment is created here, once per L1 call, or taken from the restored
        // child fragments, and reused when the view is recreated.
        Fragment existing = getChildFragmentManager().findFragmentById(ResourceIds.search_bar_container);
        // A search bar restored by the child fragment manager is reused, so it is not created a
        // second time.
        if (existing instanceof SearchBarFragment) {
            contentFragment = (SearchBarFragment) existing;
            return;
        }
        contentFragment = SearchBarFragment.newInstance(AppStrings.getSearchTitle());
        if (getArguments() != null) {
            // Merged with putAll, so keys the bar got from newInstance stay unless this fragment's
            // arguments use the same key.
            contentFragment.getArguments().putAll(getArguments());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(LayoutRes.fragment_section_host, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This check keeps a restored or already-added bar from being added again, and with it any
        // second results fragment.
        if (!contentFragment.isAdded()) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.add(ResourceIds.search_bar_container, contentFragment);
            if (AppConfig.isTabbedSearchEnabled()) {
                TabbedFragment fragment = new TabbedHostFragment();
                Bundle args = new Bundle();
                // Category names are stored under KEY_ARRAY_NAMES, which NamedPagerAdapter reads
                // back to count and title the tabs.
                String[] names = Category.getNames(true);
                args.putStringArray("KEY_ARRAY_NAMES", names);
                fragment.setArguments(args);
                transaction.add(ResourceIds.search_results_container, fragment);
            } else {
                SearchResultsFragment fragment = new SearchResultsFragment();
                transaction.add(ResourceIds.search_results_container, fragment);
            }

            // One commit adds the bar and the results fragment together.
            transaction.commit();
        }
    }
    
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // This screen adds no menu items.
    }

    /**
     * Its adapter is built from this fragment's own arguments, so it relies on the names array
     * that SectionHostFragment puts there.
     */
    public static class TabbedHostFragment extends TabbedFragment {
        /**
         * {@inheritDoc}
         */
        @Override
        protected androidx.viewpager.widget.PagerAdapter createAdapter() {
            return new NamedPagerAdapter(getChildFragmentManager(), getArguments());
        }

        static class NamedPagerAdapter extends FragmentPagerAdapter {
            private final String[] names;

            NamedPagerAdapter(FragmentManager fm, Bundle bundle) {
                super(fm, 1);
                // The names are read once; their count sets the number of tabs and each entry is a
                // tab title.
                names = bundle.getStringArray("KEY_ARRAY_NAMES");
            }

            /**
             * {@inheritDoc}
             */
            @Override
            public int getCount() {
                return names.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return names[position];
            }

            @Override
            public Fragment getItem(int position) {
                // The first tab gets -1L and every other tab its own position as a long: tab 0
                // gets -1, tab 3 gets 3.
                return SearchResultsFragment.newInstance(position == 0 ? -1L : position);
            }
        }
    }
}
