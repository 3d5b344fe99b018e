package discover;

/**
 * What the user is discovering: a type of object. While it is active, lists of several types leave
 * that type out (its own screen shows it). Nothing starts a discovery yet, so it is not active.
 */
public class DiscoverIntent {

    private static volatile String activeType;

    public boolean isActive() {
        return activeType != null;
    }

    public String getType() {
        return activeType;
    }
}
