// Stands for the ad service's banner controller (an outside service). This stand-in shows no ads:
// the banner view stays empty and hidden, and the listener is never told of a change.
package app.ads;

import android.view.View;
import android.widget.ImageSwitcher;

import app.listeners.StateChangeListener;
import app.navigation.AdPage;

public class SyncObjectItem {

    private final AdPage page;
    private final ImageSwitcher switcher;
    private final StateChangeListener listener;

    public SyncObjectItem(AdPage page, ImageSwitcher switcher, StateChangeListener listener) {
        this.page = page;
        this.switcher = switcher;
        this.listener = listener;
    }

    /** The page named by the text, or the fallback when the text names none. */
    public static AdPage getPageFromString(String name, AdPage fallback) {
        AdPage page = AdPage.fromName(name);
        return page != null ? page : fallback;
    }

    public AdPage getPage() {
        return page;
    }

    public void start() {
        hideAds();
    }

    public void stop() {
        hideAds();
    }

    /** There are no ads to show; the banner stays hidden. */
    public void showAds() {
        hideAds();
    }

    public void hideAds() {
        if (switcher != null) {
            switcher.setVisibility(View.GONE);
        }
    }
}
