package screens;

import navigation.NavigationState;
import panes.PaneType;

/**
 * A screen of the main screen: what it shows, its title, and the pane it sits in.
 */
public interface ScreenContract {

    NavigationState getNavigationState();

    CharSequence getTitle();

    void setPaneType(PaneType paneType);

    PaneType getPaneType();

    boolean isTablet();
}
