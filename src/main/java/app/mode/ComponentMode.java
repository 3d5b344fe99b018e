package app.mode;

/**
 * How a screen is shown in the main screen's panes.
 */
public enum ComponentMode {
    /** On its own, filling its pane */
    INDEPENDENT,
    /** The first pane, with the screen picked in the menu */
    MASTER
}
