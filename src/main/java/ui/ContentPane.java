package ui;

import android.content.Context;

import navigation.ActionClick;
import panes.PaneType;

/**
 * A screen shown in a pane of the main screen: its navigation and title, the pane it sits in, and
 * Back.
 */
public interface ContentPane {

    ActionClick getNavigation();

    CharSequence getTitle();

    Context getHostContext();

    boolean isFiltered();

    PaneType getMode();

    void setMode(PaneType mode);

    /** @return true when the screen handled Back */
    default boolean onBackPressed() {
        return false;
    }
}
