package actions;

/**
 * The kind of an action (for example "interests"); the registry keeps one handle per kind.
 */
public interface ActionType {
    String getName();
}
