package app.mode;

/**
 * How a screen is shown in the main screen's panes.
 */
public enum ComponentMode {
    /** On its own, filling its pane */
    INDEPENDENT
}
