// Stands for the ad service's page keys (an outside service): the screens ads can be placed on.
package app.navigation;

public final class AdPage {

    private static final AdPage MATCHES = new AdPage("matches");

    private final String name;

    private AdPage(String name) {
        this.name = name;
    }

    public static AdPage matches() {
        return MATCHES;
    }

    /** The page of that name; null for null, empty or unknown names. */
    public static AdPage fromName(String name) {
        return MATCHES.name.equals(name) ? MATCHES : null;
    }

    public String getName() {
        return name;
    }
}
