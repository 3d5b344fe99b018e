package request;

import androidx.fragment.app.Fragment;

/**
 * Asks the main screen to show a fragment: a dialog fragment as a dialog, any other as a screen.
 */
public class FragmentRequest {

    private final Fragment fragment;
    private final String tag;

    public FragmentRequest(Fragment fragment, String tag) {
        this.fragment = fragment;
        this.tag = tag;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public String getTag() {
        return tag;
    }
}
