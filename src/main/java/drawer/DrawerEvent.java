package drawer;

/**
 * Asks the screen's host to open, close or toggle the navigation drawer on one side
 * (Gravity.START or Gravity.END). A close may also lock the drawer shut.
 */
public class DrawerEvent {

    public enum Action {
        toggle,
        close
    }

    public final int gravity;
    public final Action action;
    public final boolean locked;

    public DrawerEvent(int gravity, Action action) {
        this(gravity, action, false);
    }

    public DrawerEvent(int gravity, Action action, boolean locked) {
        this.gravity = gravity;
        this.action = action;
        this.locked = locked;
    }
}
