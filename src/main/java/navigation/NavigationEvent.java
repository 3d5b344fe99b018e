package navigation;

/**
 * Asks the main screen to open the screen of a navigation.
 */
public class NavigationEvent {

    private final ActionClick action;

    public NavigationEvent(ActionClick action) {
        this.action = action;
    }

    public ActionClick getAction() {
        return action;
    }
}
