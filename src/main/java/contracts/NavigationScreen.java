package contracts;

import android.content.Context;

import navigation.ActionClick;
import navigation.PresentationMode;

/**
 * A screen opened for a navigation.
 */
public interface NavigationScreen {

    ActionClick getNavigationAction();

    /**
     * @return <code>true</code> when the screen handled the back press itself
     */
    boolean handleBackPressed();

    Context getAppContext();

    PresentationMode getPresentationMode();

    void setPresentationMode(PresentationMode mode);

    CharSequence getTitle();
}
