package panes;

/**
 * The pane of the main screen that a screen sits in.
 */
public enum PaneType {
    /** The only pane, on a phone */
    INDEPENDENT,
    /** The first pane, with the screen picked in the menu */
    MASTER,
    /** The second pane, with what was opened from the first */
    SLAVE
}
