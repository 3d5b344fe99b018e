package navigation;

/**
 * Where a navigation leads, as the screen views that are tracked describe it.
 */
public interface NavDestination {

    /**
     * @return the web address the destination shows, if it is a web page
     */
    String url();

    /**
     * @param withQuery whether the query parameters are part of the text
     */
    String urlString(boolean withQuery);

    String title();

    /**
     * @return the data object the destination shows, or null when it names none
     */
    com.selbero.azimov.model.DataObject entity();
}
