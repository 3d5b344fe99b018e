package navigation;

/**
 * How a screen is presented in the main screen.
 */
public enum PresentationMode {
    /** On its own, filling its pane */
    INDEPENDENT
}
