package app.adapters;

import androidx.fragment.app.Fragment;

/** The venues section of the search results. */
public class VenueSearchAdapter extends CursorSectionAdapter {

    public VenueSearchAdapter(Fragment fragment) {
        super(fragment.requireContext());
    }

    @Override
    protected String getDetailPath() {
        return "/venue";
    }
}
