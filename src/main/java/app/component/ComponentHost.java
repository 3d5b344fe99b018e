package app.component;

import app.mode.ComponentMode;
import navigation.ActionClick;

/**
 * A screen that hosts components and shows a navigation.
 */
public interface ComponentHost {

    /**
     * @return <code>true</code> while any of its components is active
     */
    boolean isActive();

    ActionClick getNavigation();

    CharSequence getTitle();

    ComponentMode getMode();

    void setMode(ComponentMode mode);
}
