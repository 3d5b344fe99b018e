package location;

import android.text.TextUtils;

/**
 * What the map shows as its place: a title and a subtitle (e.g. "Hall A" and "Level 2").
 */
public class MapLocation {

    private final String title;
    private final String subtitle;

    public MapLocation(String title, String subtitle) {
        this.title = title;
        this.subtitle = subtitle;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    /** True when there is neither a title nor a subtitle. */
    public boolean isEmpty() {
        return TextUtils.isEmpty(title) && TextUtils.isEmpty(subtitle);
    }
}
